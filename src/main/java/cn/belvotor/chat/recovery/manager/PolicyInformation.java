/*
 * Holds a parsed element as it stands, with no field access. getInstance wraps input, and
 * toASN1Primitive returns the primitive unchanged.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * An element read from a structure, kept in its primitive form.
 */
public class PolicyInformation extends Asn1Object {
    public final Asn1Primitive value;

    public PolicyInformation(Asn1Primitive value) {
        this.value = value;
    }

    public static PolicyInformation getInstance(Object obj) {
        // Null returns null and an instance returns itself, so repeated wrapping never nests.
        if (obj == null || obj instanceof PolicyInformation) {
            return (PolicyInformation) obj;
        }
        return new PolicyInformation(Asn1Primitive.toPrimitive(obj));
    }

    /**
     * Unwraps the tag and delegates to getInstance(Object); the explicit argument makes no
     * difference here.
     */
    public static PolicyInformation getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
