package cn.belvotor.chat.recovery.manager;

import java.util.Enumeration;

public class CurveRegistry2 {

    public static Enumeration getCurveNames() {
        return CurveTable.getNames();
    }

    public static CurveInfo getCurveByName(String nm) {
        // Lookup tries the curve name first, then treats the string as an OID.
        ExtensionRegistry c = CurveTable.getByName(nm);
        if (c == null) {
            try {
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

        // The result keeps the caller's string as its name, which is the OID text when the curve
        // was found by OID.
        return new CurveInfo(nm, c.getCurve(), c.getG(), c.getN(), c.getH(), c.getSeed());
    }

}
