package cn.belvotor.chat.recovery.manager;

/**
 * The default multivariate parameter set: five layer bounds give four layers, and the last
 * minus the first, 27, is the number of public polynomials.
 */
public class LayerParameters extends CurveDomain {
    public LayerParameters() {
        super(6, 12, 17, 22, 33);
    }
}
