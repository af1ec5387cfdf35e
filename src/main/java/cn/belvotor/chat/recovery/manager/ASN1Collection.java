package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1Primitive;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A SEQUENCE whose elements are kept in a Vector.
 */
public abstract class ASN1Collection extends Asn1Primitive {
    public final Vector elements = new Vector();

    // The elements as a DER sequence.
    public Asn1Primitive getDERObject() {
        Asn1Encodable[] array = new Asn1Encodable[size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = getObjectAt(i);
        }
        return new DerSequence(array);
    }

    // The plain form of the same sequence; DER is the only form here.
    public Asn1Primitive getDERObjectPrimary() {
        return getDERObject();
    }

    public synchronized Asn1Encodable getObjectAt(int index) {
        return (Asn1Encodable) elements.elementAt(index);
    }

    public synchronized Enumeration getObjects() {
        return elements.elements();
    }

    public synchronized int size() {
        return elements.size();
    }

    @Override
    public ASN1Primitive toBc() {
        return getDERObject().toBc();
    }
}
