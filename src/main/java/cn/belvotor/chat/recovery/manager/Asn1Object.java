package cn.belvotor.chat.recovery.manager;

import java.io.IOException;
import java.util.Arrays;

/**
 * An ASN.1 structure. A subclass gives its primitive form under one of the names
 * toASN1Primitive, toAsn1Primitive, toPrimitive or toAsn1Object; each of the others leads to it.
 */
public abstract class Asn1Object implements Asn1Encodable {
    @Override
    public Asn1Primitive toASN1Primitive() {
        return toAsn1Primitive();
    }

    @Override
    public Asn1Primitive toAsn1Primitive() {
        return toPrimitive();
    }

    public Asn1Primitive toPrimitive() {
        return toAsn1Object();
    }

    public Asn1Primitive toAsn1Object() {
        return toASN1Primitive();
    }

    // The DER encoding.
    public byte[] getEncoded() throws IOException {
        return toASN1Primitive().toBc().getEncoded("DER");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Asn1Encodable)) {
            return false;
        }
        return toASN1Primitive().toBc().equals(((Asn1Encodable) o).toASN1Primitive().toBc());
    }

    @Override
    public int hashCode() {
        return toASN1Primitive().toBc().hashCode();
    }
}
