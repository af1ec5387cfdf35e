/*
 * Performs the same lookups as CurveNames, but over Bouncy Castle's X9.62 table; an unknown name
 * or OID yields null through CurveParams.of.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X962NamedCurves;

/**
 * The X9.62 named curves, by name or by OID.
 */
public class CurveRegistry {
    public static CurveParams getByName(String name) {
        return CurveParams.of(X962NamedCurves.getByName(name));
    }

    /**
     * Only the OID's dotted id string is passed on to the library.
     */
    public static CurveParams getByOid(ObjectIdentifier oid) {
        return CurveParams.of(X962NamedCurves.getByOID(new ASN1ObjectIdentifier(oid.getId())));
    }
}
