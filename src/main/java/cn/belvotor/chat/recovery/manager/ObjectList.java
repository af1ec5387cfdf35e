/*
 * Collects ASN.1 elements in insertion order for building a sequence; add and addItem do the same.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements a sequence is built from, in order.
 */
public class ObjectList {
    public final List<Asn1Encodable> elements = new ArrayList<>();

    public void add(Asn1Encodable element) {
        elements.add(element);
    }

    public void addItem(Asn1Encodable element) {
        add(element);
    }

    public int size() {
        return elements.size();
    }

    public Asn1Encodable getObjectAt(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
        return elements.get(index);
    }
}
