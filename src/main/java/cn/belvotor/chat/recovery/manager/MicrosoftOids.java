/*
 * Constant object identifiers under one arc of the private-enterprise branch 1.3.6.1.4.1, each
 * built once from its dotted-decimal string when the interface is first initialized. Several
 * constants form prefix chains, where a child repeats its parent's digits plus one more arc.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Object identifiers under the 1.3.6.1.4.1.11591 arc.
 */
public interface MicrosoftOids {

    /**
     * Interface fields are implicitly public static final, so any implementing class can use these
     * names unqualified.
     */
    public static final ObjectIdentifier baseOid = new ObjectIdentifier("1.3.6.1.4.1.11591.1");
    public static final ObjectIdentifier partnerOid = new ObjectIdentifier("1.3.6.1.4.1.11591.2");
    /**
     * partnerAppOid extends partnerOid by .1, and partnerAppSubOid extends partnerAppOid by a
     * further .1.
     */
    public static final ObjectIdentifier partnerAppOid = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1");
    public static final ObjectIdentifier partnerAppSubOid = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1.1");
    public static final ObjectIdentifier oid3 = new ObjectIdentifier("1.3.6.1.4.1.11591.3");
    /**
     * oid12_2 is the only child of oid12 defined here.
     */
    public static final ObjectIdentifier oid12 = new ObjectIdentifier("1.3.6.1.4.1.11591.12");
    public static final ObjectIdentifier oid12_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.12.2");

    public static final ObjectIdentifier oid13 = new ObjectIdentifier("1.3.6.1.4.1.11591.13");

    /**
     * oid13_2 is the parent of the twelve constants that follow, numbered in three groups: 1–4,
     * 21–24 and 41–44.
     */
    public static final ObjectIdentifier oid13_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2");
    public static final ObjectIdentifier oid13_2_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.1");
    public static final ObjectIdentifier oid13_2_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.2");
    public static final ObjectIdentifier oid13_2_3 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.3");
    public static final ObjectIdentifier oid13_2_4 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.4");
    /**
     * Field names mirror the trailing arcs, so oid13_2_21 is 13.2.21 and not a child of 13.2.2.
     */
    public static final ObjectIdentifier oid13_2_21 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.21");
    public static final ObjectIdentifier oid13_2_22 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.22");
    public static final ObjectIdentifier oid13_2_23 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.23");
    public static final ObjectIdentifier oid13_2_24 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.24");
    public static final ObjectIdentifier oid13_2_41 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.41");
    public static final ObjectIdentifier oid13_2_42 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.42");
    public static final ObjectIdentifier oid13_2_43 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.43");
    public static final ObjectIdentifier oid13_2_44 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.44");

    public static final ObjectIdentifier oid14 = new ObjectIdentifier("1.3.6.1.4.1.11591.14");

    /**
     * The single child of oid14, one arc below it.
     */
    public static final ObjectIdentifier oid14_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.14.1");
}
