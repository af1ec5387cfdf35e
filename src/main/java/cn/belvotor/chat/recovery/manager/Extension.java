/*
 * Converts one extension to and from its ASN.1 sequence: getInstance reads the identifier, an
 * optional flag and the octet string, toASN1Primitive writes them back, and getParsedValue decodes
 * the octets as a further ASN.1 object.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

/**
 * One X.509 extension: its identifier, whether it is critical, and its DER-encoded value.
 */
public class Extension extends Asn1Object {
    public static final ObjectIdentifier EXTENDED_KEY_USAGE = new ObjectIdentifier("2.5.29.37");
    public final ObjectIdentifier extnId;
    public final boolean critical;
    public final Asn1OctetString value;

    public Extension(ObjectIdentifier extnId, boolean critical, Asn1OctetString value) {
        this.extnId = extnId;
        this.critical = critical;
        this.value = value;
    }

    public static Extension getInstance(Object obj) {
        if (obj == null || obj instanceof Extension) {
            return (Extension) obj;
        }
        Asn1Sequence seq = Asn1Sequence.getInstance(obj);
        // The flag is read only from a three-element sequence. With two elements, critical is
        // false, and size() - 1 still points at the octet string.
        boolean critical = seq.size() == 3 && SubjectKeyInfo.getInstance(seq.getObjectAt(1)).isPresent();
        return new Extension(ObjectIdentifier.getInstance(seq.getObjectAt(0)), critical,
                Asn1OctetString.getInstance(seq.getObjectAt(seq.size() - 1)));
    }

    // The value decoded from its octets.
    public Asn1Primitive getParsedValue() {
        try {
            return Asn1Primitive.fromBytes(value.getOctets());
        } catch (IOException e) {
            // A malformed value is rethrown unchecked, so callers of Extensions.getExtension see
            // IllegalArgumentException rather than IOException.
            throw new IllegalArgumentException("can't convert extension: " + e);
        }
    }

    @Override
    public Asn1Primitive toASN1Primitive() {
        ObjectList v = new ObjectList();
        v.add(extnId);
        // The flag is written only when true, so a non-critical extension goes back out as a
        // two-element sequence.
        if (critical) {
            v.add(new SubjectKeyInfo(true));
        }
        v.add(value);
        return new DerSequence(v);
    }
}
