/*
 * Looks up elliptic-curve domain parameters by name, falling back to parsing the string as an
 * object identifier, and wraps any match in an ECNamedCurveParameterSpec.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;

import java.util.Enumeration;

public class CurveRegistry2 {

    public static Enumeration getCurveNames() {
        return CurveTable.getNames();
    }

    public static ECNamedCurveParameterSpec getCurveByName(String nm) {
        ECDomainParameters c = CurveTable.getByName(nm);
        if (c == null) {
            try {
                // Runs only when the name lookup fails. A string ObjectIdentifier rejects ends the
                // search with null. On a match, the spec keeps the caller's string as its name,
                // even when it is an OID.
                ObjectIdentifier oid = new ObjectIdentifier(nm);
                c = CurveTable.getByOid(oid);
            } catch (IllegalArgumentException e) {
                // not a valid OID
                return null;
            }
        }
        if (c == null) {
            return null;
        }

        return new ECNamedCurveParameterSpec(nm, c.getCurve(), c.getG(), c.getN(), c.getH(), c.getSeed());
    }

}
