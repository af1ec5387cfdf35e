/*
 * Decides whether a set of Diffie-Hellman parameters is one of a list of accepted groups. The list
 * defaults to seven group constants from DhStandardGroups, loaded once into a shared static
 * Vector. matches walks the list and compares each entry by reference or by equal prime and
 * generator.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.DHParameters;

import java.math.BigInteger;
import java.util.Vector;

public class CipherSuiteMatcher implements DhGroupVerifier {
    public static final Vector DEFAULT_SUITES = new Vector();

    static {
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc2409_1024);
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc2409_1536);
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc3526_2048);
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc3526_3072);
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc3526_4096);
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc3526_6144);
        DEFAULT_SUITES.addElement(DhStandardGroups.rfc3526_8192);
    }

    /**
     * Held by reference, so the no-argument constructor shares the static default list, and later
     * edits to that list affect every such matcher.
     */
    public Vector suites;

    public CipherSuiteMatcher() {
        this(DEFAULT_SUITES);
    }

    public CipherSuiteMatcher(Vector cipherSuites) {
        this.suites = cipherSuites;
    }

    @Override
    public boolean matches(DHParameters cipherSuite) {
        for (int i = 0; i < this.suites.size(); ++i) {
            if (this.sameSuite(cipherSuite, (DHParameters) this.suites.elementAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only P and G are compared, so parameters that differ in other fields still count as the same
     * suite.
     */
    public boolean sameSuite(DHParameters first, DHParameters second) {
        return (first == second) || (this.equalIntegers(first.getP(), second.getP()) &&
                this.equalIntegers(first.getG(), second.getG()));
    }

    public boolean equalIntegers(BigInteger first, BigInteger second) {
        return first == second || first.equals(second);
    }
}
