/*
 * Generates a layered multivariate key pair whose public key is a set of quadratic polynomials
 * built from random values in 0..255. createKeyPair first makes sure parameters exist.
 * generateAllKeys then runs four steps in a fixed order: a random invertible output map (matrixS,
 * vectorS), a random invertible input map (matrixQ, vectorQ), the random central layers, and
 * finally computePublicKeyLayers, which reads all three to build the public polynomials. The
 * fields carry state between these steps, and each call replaces the previous key's material.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.reflect.Array;
import java.security.SecureRandom;

public class MultivariateKeyGenerator implements AsymmetricKeyPairGenerator {
    public RandomParamsGenerator params;
    /**
     * Inverse of matrixS as returned by FieldMatrixMath.inverse; it goes into the private key.
     */
    public short[][] matrixT;
    public short[] vectorQ;
    public MultivariateKey[] layers;
    public short[] vectorS;
    public short[][] matrixS;
    /**
     * Number of central layers; layerSizes needs at least layerCount + 1 entries, because layer i
     * reads sizes i and i+1.
     */
    public int layerCount;
    public SecureRandom random;
    /**
     * Packed quadratic part of the public key: one row of n(n+1)/2 upper-triangular coefficients
     * per polynomial, where n is the last layer size.
     */
    public short[][] publicMatrixP;
    /**
     * Holds the constants of the unmixed polynomials during computePublicKeyLayers, then the final
     * public constants.
     */
    public short[] publicVector;
    /**
     * False until initialize runs; createKeyPair then falls back to default LayerParameters.
     */
    public boolean initialized = false;
    public int[] layerSizes;
    /**
     * Inverse of matrixQ; it goes into the private key.
     */
    public short[][] matrixP;
    public short[][] matrixQ;
    public short[][] publicMatrixMixed;

    public void initialize(KeyParameters generatorParams) {
        // Any other KeyParameters type throws ClassCastException.
        this.params = (RandomParamsGenerator) generatorParams;
        // A new SecureRandom is created here, whatever random source the parameters carry.
        this.random = new SecureRandom();
        this.layerSizes = this.params.getParameters().getLayerSizes();
        this.layerCount = this.params.getParameters().getLayerCount();
        this.initialized = true;
    }

    @Override
    public AsymmetricKeyPair generateKeyPair() {
        return createKeyPair();
    }

    @Override
    public void init(KeyParameters generatorParams) {
        initialize(generatorParams);
    }

    // Folds each symmetric quadratic form into its upper-triangular coefficients
    public final void packUpperTriangle(short[][][] quadratic) {
        // For n variables, each polynomial packs into n(n+1)/2 entries, in row order over j <= k.
        // With n = 3 the order is (0,0), (0,1), (0,2), (1,1), (1,2), (2,2).
        int i = quadratic[0].length;
        int i2 = ((i + 1) * i) / 2;
        int[] dims = new int[2];
        dims[1] = i2;
        dims[0] = quadratic.length;
        this.publicMatrixP = (short[][]) Array.newInstance(short.class, dims);
        for (int i3 = 0; i3 < quadratic.length; i3++) {
            int i4 = 0;
            for (int i5 = 0; i5 < i; i5++) {
                for (int i6 = i5; i6 < i; i6++) {
                    short[][] packed = this.publicMatrixP;
                    if (i6 == i5) {
                        packed[i3][i4] = quadratic[i3][i5][i6];
                    } else {
                        // Entries (j,k) and (k,j) both multiply x_j*x_k, so their FieldMath sum
                        // becomes the one stored coefficient.
                        packed[i3][i4] = FieldMath.add(quadratic[i3][i5][i6], quadratic[i3][i6][i5]);
                    }
                    i4++;
                }
            }
        }
    }

    /**
     * Composes the central layers with the input map and then the output map. The first loop
     * replaces each central variable j by row j of matrixQ dotted with the inputs, plus
     * vectorQ[j], and expands every product into quadratic, linear and constant parts. The second
     * loop mixes the resulting polynomials with matrixS and adds vectorS. It relies on the matrix
     * and layer generators having run first.
     */
    public final void computePublicKeyLayers() {
        FieldMatrixMath matrixMath = new FieldMatrixMath();
        int[] sizes = this.layerSizes;
        // m = last minus first layer size is the polynomial count, and n = last layer size is the
        // variable count.
        int i = sizes[sizes.length - 1] - sizes[0];
        int i2 = sizes[sizes.length - 1];
        int[] quadDims = new int[3];
        quadDims[2] = i2;
        quadDims[1] = i2;
        quadDims[0] = i;
        short[][][] quadratic = (short[][][]) Array.newInstance(short.class, quadDims);
        int[] linearDims = new int[2];
        linearDims[1] = i2;
        linearDims[0] = i;
        // publicMatrixMixed and publicVector first hold the unmixed linear and constant parts; at
        // the end they are replaced by the mixed results.
        this.publicMatrixMixed = (short[][]) Array.newInstance(short.class, linearDims);
        this.publicVector = new short[i];
        short[] spareRow = new short[i2];
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        while (true) {
            MultivariateKey[] layerArray = this.layers;
            if (i3 >= layerArray.length) {
                break;
            }
            short[][][] coeffA = layerArray[i3].getCoeffA();
            short[][][] coeffB = this.layers[i3].getCoeffB();
            short[][] coeffC = this.layers[i3].getCoeffC();
            short[] coeffD = this.layers[i3].getCoeffD();
            int i6 = coeffA[0].length;
            int i7 = coeffB[0].length;
            for (int i8 = 0; i8 < i6; i8++) {
                for (int i9 = 0; i9 < i6; i9++) {
                    for (int i10 = 0; i10 < i7; i10++) {
                        // a*(Q_j·x + q_j)*(Q_k·x + q_k) expands to a*Q_j*Q_k^T (quadratic),
                        // a*q_k*Q_j + a*q_j*Q_k (linear) and a*q_j*q_k (constant). The statements
                        // below add each part, with j offset by the B-coefficient width i7.
                        short[] scaledRow = matrixMath.multiplyVectorByScalar(coeffA[i8][i9][i10], this.matrixQ[i9 + i7]);
                        quadratic[i5 + i8] = matrixMath.addSquareMatrix(quadratic[i5 + i8], matrixMath.multiplyVectors(scaledRow, this.matrixQ[i10]));
                        this.publicMatrixMixed[i5 + i8] = matrixMath.addVectors(matrixMath.multiplyVectorByScalar(this.vectorQ[i10], scaledRow), this.publicMatrixMixed[i5 + i8]);
                        short[] scaledRow2 = matrixMath.multiplyVectorByScalar(coeffA[i8][i9][i10], this.matrixQ[i10]);
                        this.publicMatrixMixed[i5 + i8] = matrixMath.addVectors(matrixMath.multiplyVectorByScalar(this.vectorQ[i9 + i7], scaledRow2), this.publicMatrixMixed[i5 + i8]);
                        short[] sArr = this.publicVector;
                        int i11 = i5 + i8;
                        sArr[i11] = FieldMath.add(sArr[i11], FieldMath.multiply(FieldMath.multiply(coeffA[i8][i9][i10], this.vectorQ[i9 + i7]), this.vectorQ[i10]));
                    }
                }
                // Same expansion for the B coefficients, whose two indices address the first i7
                // variables without an offset.
                for (int i12 = 0; i12 < i7; i12++) {
                    for (int i13 = 0; i13 < i7; i13++) {
                        short[] scaledRow = matrixMath.multiplyVectorByScalar(coeffB[i8][i12][i13], this.matrixQ[i12]);
                        quadratic[i5 + i8] = matrixMath.addSquareMatrix(quadratic[i5 + i8], matrixMath.multiplyVectors(scaledRow, this.matrixQ[i13]));
                        this.publicMatrixMixed[i5 + i8] = matrixMath.addVectors(matrixMath.multiplyVectorByScalar(this.vectorQ[i13], scaledRow), this.publicMatrixMixed[i5 + i8]);
                        short[] scaledRow2 = matrixMath.multiplyVectorByScalar(coeffB[i8][i12][i13], this.matrixQ[i13]);
                        this.publicMatrixMixed[i5 + i8] = matrixMath.addVectors(matrixMath.multiplyVectorByScalar(this.vectorQ[i12], scaledRow2), this.publicMatrixMixed[i5 + i8]);
                        short[] sArr2 = this.publicVector;
                        int i14 = i5 + i8;
                        sArr2[i14] = FieldMath.add(sArr2[i14], FieldMath.multiply(FieldMath.multiply(coeffB[i8][i12][i13], this.vectorQ[i12]), this.vectorQ[i13]));
                    }
                }
                // Each C coefficient adds a scaled matrixQ row to the linear part and a scaled
                // vectorQ entry to the constant; D then adds a plain constant.
                for (int i15 = 0; i15 < i7 + i6; i15++) {
                    this.publicMatrixMixed[i5 + i8] = matrixMath.addVectors(matrixMath.multiplyVectorByScalar(coeffC[i8][i15], this.matrixQ[i15]), this.publicMatrixMixed[i5 + i8]);
                    short[] sArr3 = this.publicVector;
                    int i16 = i5 + i8;
                    sArr3[i16] = FieldMath.add(sArr3[i16], FieldMath.multiply(coeffC[i8][i15], this.vectorQ[i15]));
                }
                short[] sArr4 = this.publicVector;
                int i17 = i5 + i8;
                sArr4[i17] = FieldMath.add(sArr4[i17], coeffD[i8]);
            }
            // i5 is the output row where the next layer's polynomials start; the summed polynomial
            // counts must stay within m, or the row index runs past the arrays.
            i5 += i6;
            i3++;
        }
        int i18 = i;
        int i19 = i2;
        int[] mixedDims = new int[3];
        mixedDims[2] = i19;
        mixedDims[1] = i19;
        mixedDims[0] = i18;
        short[][][] mixedQuadratic = (short[][][]) Array.newInstance(short.class, mixedDims);
        int[] mixedLinearDims = new int[2];
        mixedLinearDims[1] = i19;
        mixedLinearDims[0] = i18;
        short[][] mixedLinear = (short[][]) Array.newInstance(short.class, mixedLinearDims);
        short[] mixedConstant = new short[i18];
        // Output row r becomes the sum over s of matrixS[r][s] times unmixed polynomial s, plus
        // vectorS[r].
        while (i4 < i18) {
            int i20 = 0;
            while (true) {
                short[][] outerMatrix = this.matrixS;
                if (i20 >= outerMatrix.length) {
                    break;
                }
                mixedQuadratic[i4] = matrixMath.addSquareMatrix(mixedQuadratic[i4], matrixMath.multiplyMatrixByScalar(outerMatrix[i4][i20], quadratic[i20]));
                mixedLinear[i4] = matrixMath.addVectors(mixedLinear[i4], matrixMath.multiplyVectorByScalar(this.matrixS[i4][i20], this.publicMatrixMixed[i20]));
                mixedConstant[i4] = FieldMath.add(mixedConstant[i4], FieldMath.multiply(this.matrixS[i4][i20], this.publicVector[i20]));
                i20++;
            }
            mixedConstant[i4] = FieldMath.add(mixedConstant[i4], this.vectorS[i4]);
            i4++;
        }
        // These assignments come after mixing because the loop above reads the unmixed values from
        // these same fields.
        this.publicMatrixMixed = mixedLinear;
        this.publicVector = mixedConstant;
        packUpperTriangle(mixedQuadratic);
    }

    public final void generateLayers() {
        this.layers = new MultivariateKey[this.layerCount];
        int i = 0;
        while (i < this.layerCount) {
            MultivariateKey[] layerArray = this.layers;
            int[] sizes = this.layerSizes;
            // Layer i takes sizes[i] and sizes[i+1], so a layerSizes array that is too short
            // throws ArrayIndexOutOfBoundsException.
            MultivariateKey layer = new MultivariateKey(sizes[i], sizes[i + 1], this.random);
            layerArray[i] = layer;
            i++;
        }
    }

    public AsymmetricKeyPair createKeyPair() {
        if (!this.initialized) {
            initRandomParams();
        }
        // Every call regenerates all the material, so the fields always reflect the newest pair.
        generateAllKeys();
        McEliecePrivateKeySpec p = new McEliecePrivateKeySpec(this.matrixT, this.vectorS, this.matrixP, this.vectorQ, this.layerSizes, this.layers);
        int[] sizes = this.layerSizes;
        // The public key's dimension is m = last minus first layer size, matching the polynomial
        // count built in computePublicKeyLayers.
        return new AsymmetricKeyPair(new MultivariatePublicKey(sizes[sizes.length - 1] - sizes[0], this.publicMatrixP, this.publicMatrixMixed, this.publicVector), p);
    }

    // Retries random matrices until one is invertible
    public final void generateInvertibleMatrixS() {
        // Builds an m×m matrix with entries in 0..255. Each pass refills every entry and asks
        // FieldMatrixMath.inverse for its inverse, repeating while that returns null, so matrixT
        // ends up as matrixS's inverse.
        int[] sizes = this.layerSizes;
        int i = sizes[sizes.length - 1] - sizes[0];
        int[] dims = new int[2];
        dims[1] = i;
        dims[0] = i;
        this.matrixS = (short[][]) Array.newInstance(short.class, dims);
        this.matrixT = (short[][]) null;
        FieldMatrixMath matrixMath = new FieldMatrixMath();
        while (this.matrixT == null) {
            for (int i2 = 0; i2 < i; i2++) {
                for (int i3 = 0; i3 < i; i3++) {
                    this.matrixS[i2][i3] = (short) (this.random.nextInt() & 255);
                }
            }
            this.matrixT = matrixMath.inverse(this.matrixS);
        }
        this.vectorS = new short[i];
        for (int i4 = 0; i4 < i; i4++) {
            this.vectorS[i4] = (short) (this.random.nextInt() & 255);
        }
    }

    // Retries random matrices until one is invertible
    public final void generateInvertibleMatrixT() {
        // Same retry loop at size n = last layer size: matrixP receives the inverse of matrixQ,
        // and matrixQ and vectorQ feed the substitution in computePublicKeyLayers.
        int[] sizes = this.layerSizes;
        int realN = sizes[sizes.length - 1];
        int[] dims = new int[2];
        dims[1] = realN;
        dims[0] = realN;
        this.matrixQ = (short[][]) Array.newInstance(short.class, dims);
        this.matrixP = (short[][]) null;
        FieldMatrixMath matrixMath = new FieldMatrixMath();
        while (this.matrixP == null) {
            for (int i = 0; i < realN; i++) {
                for (int i2 = 0; i2 < realN; i2++) {
                    this.matrixQ[i][i2] = (short) (this.random.nextInt() & 255);
                }
            }
            this.matrixP = matrixMath.inverse(this.matrixQ);
        }
        this.vectorQ = new short[realN];
        for (int i3 = 0; i3 < realN; i3++) {
            this.vectorQ[i3] = (short) (this.random.nextInt() & 255);
        }
    }

    /**
     * Fallback when init was never called: default LayerParameters with a fresh SecureRandom.
     */
    public final void initRandomParams() {
        initialize(new RandomParamsGenerator(new SecureRandom(), new LayerParameters()));
    }

    public final void generateAllKeys() {
        // The order matters, because computePublicKeyLayers reads matrixS, vectorS, matrixQ,
        // vectorQ and layers, all of which are set by the calls before it.
        generateInvertibleMatrixS();
        generateInvertibleMatrixT();
        generateLayers();
        computePublicKeyLayers();
    }
}
