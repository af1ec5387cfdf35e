/*
 * Looks up named elliptic-curve parameters, first in CurveRegistry and then in CurveNames. Each
 * source is tried by name and then with the name read as an OID. The first match is wrapped as a
 * Bouncy Castle ECNamedCurveParameterSpec, and the method returns null when nothing matches.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;

import java.util.Enumeration;

public class CurveLookup {
    public static Enumeration getNameEnumeration() {
        return CurveNames.getNames();
    }

    public static ECNamedCurveParameterSpec getByName(String name) {
        CurveParams params = CurveRegistry.getByName(name);
        if (null == params) {
            try {
                params = CurveRegistry.getByOid(new ObjectIdentifier(name));
            } catch (IllegalArgumentException e) {
                // 名称不是合法的 OID 时忽略
            }

            if (null == params) {
                params = CurveNames.getByName(name);
                if (null == params) {
                    try {
                        params = CurveNames.getByOid(new ObjectIdentifier(name));
                    } catch (IllegalArgumentException e) {
                        // 名称不是合法的 OID 时忽略
                    }
                }
            }
        }

        // The spec keeps the caller's string as its name, so a lookup by OID yields a spec named
        // with that OID text.
        return null == params ? null : new ECNamedCurveParameterSpec(name, params.getCurve(), params.getGenerator(), params.getOrder(), params.getCofactor(), params.getSeed());
    }
}
