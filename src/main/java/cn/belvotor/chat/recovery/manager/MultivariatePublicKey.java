package cn.belvotor.chat.recovery.manager;

/**
 * The public map of a multivariate key pair: docLength polynomials, each given by its
 * upper-triangular quadratic coefficients, its linear coefficients and its constant.
 */
public class MultivariatePublicKey implements Marker {
    public int docLength;
    public short[][] coeffQuadratic;
    public short[][] coeffSingular;
    public short[] coeffScalar;

    public MultivariatePublicKey(int docLength, short[][] coeffQuadratic, short[][] coeffSingular, short[] coeffScalar) {
        this.docLength = docLength;
        this.coeffQuadratic = coeffQuadratic;
        this.coeffSingular = coeffSingular;
        this.coeffScalar = coeffScalar;
    }
}
