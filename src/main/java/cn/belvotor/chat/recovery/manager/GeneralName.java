/*
 * Wraps one Asn1TaggedObject2 whose tag number selects the name form. getInstance converts loose
 * objects, and the ASN.1 form returned is the tagged object itself, tag included.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * One form of name (DNS name, URI, directory name, ...), told apart by its tag.
 */
public class GeneralName extends Asn1Object implements ASN1Choice {
    public final Asn1TaggedObject2 name;

    public GeneralName(Asn1TaggedObject2 name) {
        this.name = name;
    }

    public static GeneralName getInstance(Object obj) {
        // Null and existing GeneralName instances are returned as they are, not copied; anything
        // else goes through Asn1TaggedObject2.getInstance.
        if (obj == null || obj instanceof GeneralName) {
            return (GeneralName) obj;
        }
        return new GeneralName(Asn1TaggedObject2.getInstance(obj));
    }

    public static GeneralName getInstance(Asn1TaggedObject2 obj, boolean explicit) {
        return getInstance(obj.getObject());
    }

    public int getTagNo() {
        return name.getTagNo();
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return name;
    }
}
