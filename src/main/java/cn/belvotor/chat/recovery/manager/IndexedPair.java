/*
 * Holds an integer index paired with an octet-string value as an ASN.1 SEQUENCE. It is built
 * either from a plain int and value or by reading a parsed sequence, and it encodes back to DER in
 * the same two-field order.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class IndexedPair extends Asn1Object {

    public Asn1Integer index;
    public Asn1OctetString value;


    public IndexedPair(int index, Asn1OctetString value) {
        this.index = new Asn1Integer(index);
        this.value = value;
    }
    /**
     * Reads elements strictly by position: the first becomes the index and the second the value,
     * and any later elements are not read.
     */
    public IndexedPair(Asn1Sequence sequence) {
        Enumeration en = sequence.getObjects();

        index = Asn1Integer.getInstance(en.nextElement());
        value = Asn1OctetString.getInstance(en.nextElement());
    }



    /**
     * Returns an existing IndexedPair as is and null for null, and otherwise parses the object as
     * a sequence.
     */
    public static IndexedPair getInstance(Object o) {
        if (o instanceof IndexedPair) {
            return (IndexedPair) o;
        }
        if (o != null) {
            return new IndexedPair(Asn1Sequence.getInstance(o));
        }

        return null;
    }



    /**
     *  IndexedPair ::= SEQUENCE {
     *      index INTEGER,
     *      value OCTETSTRING
     *  }
     */
    @Override
    public Asn1Primitive toAsn1Primitive() {
        ObjectList v = new ObjectList();
        v.addItem(index);
        v.addItem(value);
        return new DerSequence(v);
    }

    public int getIndexValue(){
        return index.getValue().intValue();
    }

    public Asn1OctetString getValue(){
        return value;
    }

}
