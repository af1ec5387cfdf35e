/*
 * Keeps extensions in a LinkedHashMap keyed by the identifier's dotted string, so toASN1Primitive
 * writes them in the order they were read. Lookups decode the stored octets on every call.
 */
package cn.belvotor.chat.recovery.manager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extensions of a certificate or response, by identifier.
 */
public class Extensions extends Asn1Object {
    public final Map<String, Extension> extensions = new LinkedHashMap<>();

    public static Extensions getInstance(Object obj) {
        if (obj == null || obj instanceof Extensions) {
            return (Extensions) obj;
        }
        Extensions result = new Extensions();
        Asn1Sequence seq = Asn1Sequence.getInstance(obj);
        for (int i = 0; i < seq.size(); i++) {
            Extension ext = Extension.getInstance(seq.getObjectAt(i));
            // A repeated identifier keeps its first position but takes the later value. The
            // rewritten sequence is then one element shorter.
            result.extensions.put(ext.extnId.getId(), ext);
        }
        return result;
    }

    public static Extensions getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(Asn1Sequence.getInstance(obj, explicit));
    }

    // The decoded value of the extension, or null when there is none.
    public Asn1Primitive getExtension(ObjectIdentifier oid) {
        // Same result as getExtensionParsedValue: null for an absent identifier, and
        // IllegalArgumentException when the stored value fails to decode.
        return getExtensionParsedValue(oid);
    }

    public Asn1Primitive getExtensionParsedValue(ObjectIdentifier oid) {
        Extension ext = extensions.get(oid.getId());
        return ext == null ? null : ext.getParsedValue();
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList v = new ObjectList();
        for (Extension ext : extensions.values()) {
            v.add(ext);
        }
        return new DerSequence(v);
    }
}
