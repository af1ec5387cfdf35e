/*
 * Looks up GOST R 34.10-2001 curves through Bouncy Castle's ECGOST3410NamedCurves. Unlike
 * CurveNames and CurveRegistry, it returns the library's ECDomainParameters directly without
 * wrapping them.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cryptopro.ECGOST3410NamedCurves;
import org.bouncycastle.crypto.params.ECDomainParameters;

import java.util.Enumeration;

/**
 * The named GOST R 34.10-2001 curves, by name or by OID.
 */
public class CurveTable {
    public static Enumeration getNames() {
        return ECGOST3410NamedCurves.getNames();
    }

    public static ECDomainParameters getByName(String name) {
        return ECGOST3410NamedCurves.getByName(name);
    }

    /**
     * The OID is rebuilt from its dotted id string, and the library's result, including null, is
     * returned as is.
     */
    public static ECDomainParameters getByOid(ObjectIdentifier oid) {
        return ECGOST3410NamedCurves.getByOID(new ASN1ObjectIdentifier(oid.getId()));
    }
}
