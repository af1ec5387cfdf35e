package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.custom.sec.SecP224K1FieldElement;

import java.math.BigInteger;

/**
 * Element of the prime field of PrimeFieldCurve (p = PrimeFieldCurve.FIELD_PRIME).
 */
public class PrimeCurveFieldElement extends FieldElement {
    public PrimeCurveFieldElement(BigInteger x) {
        super(new SecP224K1FieldElement(x));
    }
}
