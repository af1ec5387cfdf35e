package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.ECFieldElement;

import java.math.BigInteger;

/**
 * An element of a curve's finite field. The arithmetic is handed on to the BouncyCastle element it
 * wraps, so both operands of a binary operation must come from the same field.
 */
public class FieldElement {
    protected final ECFieldElement value;

    public FieldElement(ECFieldElement value) {
        this.value = value;
    }

    public BigInteger toBigInteger() {
        return value.toBigInteger();
    }

    public boolean isZero() {
        return value.isZero();
    }

    public boolean isOne() {
        return value.isOne();
    }

    public FieldElement add(FieldElement b) {
        return new FieldElement(value.add(b.value));
    }

    public FieldElement addOne() {
        return new FieldElement(value.addOne());
    }

    public FieldElement multiply(FieldElement b) {
        return new FieldElement(value.multiply(b.value));
    }

    public FieldElement divide(FieldElement b) {
        return new FieldElement(value.divide(b.value));
    }

    public FieldElement square() {
        return new FieldElement(value.square());
    }

    public FieldElement invert() {
        return new FieldElement(value.invert());
    }

    public FieldElement sqrt() {
        return new FieldElement(value.sqrt());
    }

    /**
     * this^2 + x*y
     */
    public FieldElement squarePlusProduct(FieldElement x, FieldElement y) {
        return new FieldElement(value.squarePlusProduct(x.value, y.value));
    }

    /**
     * this*b + x*y
     */
    public FieldElement multiplyPlusProduct(FieldElement b, FieldElement x, FieldElement y) {
        return new FieldElement(value.multiplyPlusProduct(b.value, x.value, y.value));
    }
}
