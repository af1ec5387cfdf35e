/*
 * Fills the inherited elements list: left empty, with one element, with an array's entries in
 * order, or with an ObjectList's entries.
 */
package cn.belvotor.chat.recovery.manager;

public class DerSequence extends Asn1Sequence {
    public DerSequence() {
    }

    public DerSequence(Asn1Encodable element) {
        elements.add(element);
    }

    public DerSequence(Asn1Encodable[] array) {
        elements.addAll(java.util.Arrays.asList(array));
    }

    public DerSequence(ObjectList list) {
        elements.addAll(list.elements);
    }
}
