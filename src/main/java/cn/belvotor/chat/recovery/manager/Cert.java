/*
 * Holds one ASN.1 primitive and hands it back unchanged from toASN1Primitive; getInstance passes
 * null or a Cert through and converts anything else with Asn1Primitive.toPrimitive.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * One certificate (or other evidence) of a DVCS response, kept in its primitive form.
 */
public class Cert extends Asn1Object {
    public final Asn1Primitive value;

    public Cert(Asn1Primitive value) {
        this.value = value;
    }

    public static Cert getInstance(Object obj) {
        if (obj == null || obj instanceof Cert) {
            return (Cert) obj;
        }
        return new Cert(Asn1Primitive.toPrimitive(obj));
    }

    /**
     * One Cert per sequence element, in sequence order.
     */
    public static Cert[] getInstances(Asn1Sequence sequence) {
        Cert[] certs = new Cert[sequence.size()];
        for (int i = 0; i < certs.length; i++) {
            certs[i] = getInstance(sequence.getObjectAt(i));
        }
        return certs;
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        return value;
    }
}
