/*
 * Holds an ordered list of ASN.1 elements that callers read by index or by enumeration. toBc turns
 * each element into its BouncyCastle primitive and wraps them, in list order, in a DER sequence.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A SEQUENCE of elements.
 */
public abstract class Asn1Sequence extends Asn1Primitive {
    /**
     * The list is mutable, and its order is the encoding order.
     */
    public final List<Asn1Encodable> elements = new ArrayList<>();

    public static Asn1Sequence getInstance(Object obj) {
        if (obj == null || obj instanceof Asn1Sequence) {
            return (Asn1Sequence) obj;
        }
        // Anything else goes through toPrimitive, and a result that is not a sequence fails this
        // cast with ClassCastException.
        return (Asn1Sequence) toPrimitive(obj);
    }

    public static Asn1Sequence getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    public int size() {
        return elements.size();
    }

    public Asn1Encodable getObjectAt(int index) {
        return elements.get(index);
    }

    public Enumeration getObjects() {
        return Collections.enumeration(elements);
    }

    @Override
    public ASN1Primitive toBc() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (Asn1Encodable e : elements) {
            v.add(e.toASN1Primitive().toBc());
        }
        return new DERSequence(v);
    }
}
