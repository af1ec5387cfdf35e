package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.pqc.crypto.rainbow.util.ComputeInField;

/**
 * Vector and matrix arithmetic over GF(2^8) for the multivariate keys; inverse (null for a
 * singular matrix) and addSquareMatrix come from BouncyCastle's ComputeInField.
 */
public class FieldMatrixMath extends ComputeInField {
    public short[] multiplyVectorByScalar(short scalar, short[] vector) {
        return multVect(scalar, vector);
    }

    // The outer product: entry [i][j] is v1[i]·v2[j].
    public short[][] multiplyVectors(short[] v1, short[] v2) {
        return multVects(v1, v2);
    }

    public short[] addVectors(short[] v1, short[] v2) {
        return addVect(v1, v2);
    }

    public short[][] multiplyMatrixByScalar(short scalar, short[][] matrix) {
        return multMatrix(scalar, matrix);
    }
}
