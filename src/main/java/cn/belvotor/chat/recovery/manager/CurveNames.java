/*
 * Looks up SEC 2 curve parameters through Bouncy Castle's SECNamedCurves and wraps them as
 * CurveParams.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.sec.SECNamedCurves;

import java.util.Enumeration;

/**
 * The SEC 2 named curves, by name or by OID.
 */
public class CurveNames {
    public static Enumeration getNames() {
        return SECNamedCurves.getNames();
    }

    public static CurveParams getByName(String name) {
        return CurveParams.of(SECNamedCurves.getByName(name));
    }

    /**
     * The OID is rebuilt from its dotted id string; an unknown OID gives null, because
     * CurveParams.of maps null to null.
     */
    public static CurveParams getByOid(ObjectIdentifier oid) {
        return CurveParams.of(SECNamedCurves.getByOID(new ASN1ObjectIdentifier(oid.getId())));
    }
}
