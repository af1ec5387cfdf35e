/*
 * Holds an object identifier as dotted text that Bouncy Castle checks on construction, and can
 * rebuild the Bouncy Castle primitive from that text.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An object identifier such as 1.2.840.113549.
 */
public class ObjectIdentifier extends Asn1Primitive {
    public final String id;

    public ObjectIdentifier(String id) {
        // ASN1ObjectIdentifier rejects malformed text with an exception, so id only ever holds
        // text it accepts.
        this.id = new ASN1ObjectIdentifier(id).getId();
    }

    public static ObjectIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof ObjectIdentifier) {
            return (ObjectIdentifier) obj;
        }
        // Other input goes through toPrimitive, and the cast throws ClassCastException if the
        // result is another primitive.
        return (ObjectIdentifier) toPrimitive(obj);
    }

    public ObjectIdentifier branch(String branchId) {
        // Appends one level, e.g. 1.2.840 with 113549 gives 1.2.840.113549, and the result is
        // parsed again.
        return new ObjectIdentifier(id + "." + branchId);
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public ASN1Primitive toBc() {
        return new ASN1ObjectIdentifier(id);
    }
}
