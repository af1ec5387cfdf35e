/*
 * Wraps a parsed element without decoding its fields; toASN1Primitive hands back the same
 * primitive it holds.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class PolicyInfo extends Asn1Object {
    public final Asn1Primitive value;

    public PolicyInfo(Asn1Primitive value) {
        this.value = value;
    }

    public static PolicyInfo getInstance(Object obj) {
        // A null or an existing instance comes back as it is; anything else is converted through
        // Asn1Primitive.toPrimitive.
        if (obj == null || obj instanceof PolicyInfo) {
            return (PolicyInfo) obj;
        }
        return new PolicyInfo(Asn1Primitive.toPrimitive(obj));
    }

    /**
     * The explicit flag is not used; only the tagged object's inner object is wrapped.
     */
    public static PolicyInfo getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
