/*
 * Declares a tree of object identifiers under the root 2.23.136, each built by calling branch on
 * its parent with one more arc. The six POLICY_TYPE values share POLICY_OID as parent, and
 * POLICY_SUBTYPE_1 hangs under POLICY_TYPE_6. Interface fields initialize in declaration order, so
 * each parent is declared before its children.
 */
package cn.belvotor.chat.recovery.manager;

public interface Oids {
    public static final ObjectIdentifier ROOT_OID = new ObjectIdentifier("2.23.136");
    public static final ObjectIdentifier CERT_OID = ROOT_OID.branch("1");
    public static final ObjectIdentifier POLICY_OID = CERT_OID.branch("1");
    public static final ObjectIdentifier POLICY_TYPE_1 = POLICY_OID.branch("1");
    public static final ObjectIdentifier POLICY_TYPE_2 = POLICY_OID.branch("2");
    public static final ObjectIdentifier POLICY_TYPE_3 = POLICY_OID.branch("3");
    public static final ObjectIdentifier POLICY_TYPE_4 = POLICY_OID.branch("4");
    public static final ObjectIdentifier POLICY_TYPE_5 = POLICY_OID.branch("5");
    public static final ObjectIdentifier POLICY_TYPE_6 = POLICY_OID.branch("6");
    public static final ObjectIdentifier POLICY_SUBTYPE_1 = POLICY_TYPE_6.branch("1");
}
