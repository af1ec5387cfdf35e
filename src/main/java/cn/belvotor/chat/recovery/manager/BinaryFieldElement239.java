package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.math.ec.custom.sec.SecT239FieldElement;

import java.math.BigInteger;

/**
 * Element of GF(2^239) with the trinomial x^239 + x^158 + 1 of BinaryCurve239.
 */
public class BinaryFieldElement239 extends FieldElement {
    public BinaryFieldElement239(BigInteger x) {
        super(new SecT239FieldElement(x));
    }
}
