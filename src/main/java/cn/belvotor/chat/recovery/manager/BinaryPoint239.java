/*
 * Each constructor passes its curve, coordinates, optional extra zs coordinates and compression
 * flag to F2mPoint unchanged; the class adds no behavior of its own.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Point of BinaryCurve239, in lambda-projective coordinates.
 */
public class BinaryPoint239 extends F2mPoint {
    public BinaryPoint239(EcCurve curve, FieldElement x, FieldElement y) {
        super(curve, x, y);
    }

    public BinaryPoint239(EcCurve curve, FieldElement x, FieldElement y, boolean withCompression) {
        super(curve, x, y, withCompression);
    }

    public BinaryPoint239(EcCurve curve, FieldElement x, FieldElement y, FieldElement[] zs, boolean withCompression) {
        super(curve, x, y, zs, withCompression);
    }
}
