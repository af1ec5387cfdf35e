package cn.belvotor.chat.recovery.manager;

/**
 * Object identifier constants built as a tree, each one its parent plus one arc: blockAlgs21 is
 * 2.16.840.1.101.3.4.1.21. Interface fields are static final and initialised in declaration order,
 * so a parent must be declared before any of its branches.
 */
public interface ObjectIdentifiers {

    /**
     * 2.16.840.1.101.3.4
     */
    ObjectIdentifier nistOid = new ObjectIdentifier("2.16.840.1.101.3.4");

    /**
     * 2.16.840.1.101.3.4.2
     */
    ObjectIdentifier nistAlgs = nistOid.branch("2");

    ObjectIdentifier nistAlgs1 = nistAlgs.branch("1");
    ObjectIdentifier nistAlgs2 = nistAlgs.branch("2");
    ObjectIdentifier nistAlgs3 = nistAlgs.branch("3");
    ObjectIdentifier nistAlgs4 = nistAlgs.branch("4");
    ObjectIdentifier nistAlgs5 = nistAlgs.branch("5");
    ObjectIdentifier nistAlgs6 = nistAlgs.branch("6");
    ObjectIdentifier nistAlgs7 = nistAlgs.branch("7");
    ObjectIdentifier nistAlgs8 = nistAlgs.branch("8");
    ObjectIdentifier nistAlgs9 = nistAlgs.branch("9");
    ObjectIdentifier nistAlgs10 = nistAlgs.branch("10");
    ObjectIdentifier nistAlgs11 = nistAlgs.branch("11");
    ObjectIdentifier nistAlgs12 = nistAlgs.branch("12");
    ObjectIdentifier nistAlgs13 = nistAlgs.branch("13");
    ObjectIdentifier nistAlgs14 = nistAlgs.branch("14");
    ObjectIdentifier nistAlgs15 = nistAlgs.branch("15");
    ObjectIdentifier nistAlgs16 = nistAlgs.branch("16");
    /**
     * 2.16.840.1.101.3.4.1
     */
    ObjectIdentifier nistBlockAlgs = nistOid.branch("1");
    ObjectIdentifier blockAlgs1 = nistBlockAlgs.branch("1");
    ObjectIdentifier blockAlgs2 = nistBlockAlgs.branch("2");
    ObjectIdentifier blockAlgs3 = nistBlockAlgs.branch("3");
    ObjectIdentifier blockAlgs4 = nistBlockAlgs.branch("4");
    ObjectIdentifier blockAlgs5 = nistBlockAlgs.branch("5");
    ObjectIdentifier blockAlgs6 = nistBlockAlgs.branch("6");
    ObjectIdentifier blockAlgs7 = nistBlockAlgs.branch("7");
    ObjectIdentifier blockAlgs8 = nistBlockAlgs.branch("8");
    /**
     * Numbering jumps from 8 to 21 and from 28 to 41. Only the arcs listed here exist as
     * constants.
     */
    ObjectIdentifier blockAlgs21 = nistBlockAlgs.branch("21");
    ObjectIdentifier blockAlgs22 = nistBlockAlgs.branch("22");
    ObjectIdentifier blockAlgs23 = nistBlockAlgs.branch("23");
    ObjectIdentifier blockAlgs24 = nistBlockAlgs.branch("24");
    ObjectIdentifier blockAlgs25 = nistBlockAlgs.branch("25");
    ObjectIdentifier blockAlgs26 = nistBlockAlgs.branch("26");
    ObjectIdentifier blockAlgs27 = nistBlockAlgs.branch("27");
    ObjectIdentifier blockAlgs28 = nistBlockAlgs.branch("28");
    ObjectIdentifier blockAlgs41 = nistBlockAlgs.branch("41");
    ObjectIdentifier blockAlgs42 = nistBlockAlgs.branch("42");
    ObjectIdentifier blockAlgs43 = nistBlockAlgs.branch("43");
    ObjectIdentifier blockAlgs44 = nistBlockAlgs.branch("44");
    ObjectIdentifier blockAlgs45 = nistBlockAlgs.branch("45");
    ObjectIdentifier blockAlgs46 = nistBlockAlgs.branch("46");
    ObjectIdentifier blockAlgs47 = nistBlockAlgs.branch("47");
    ObjectIdentifier blockAlgs48 = nistBlockAlgs.branch("48");

    /**
     * Arc 3 under the root: 2.16.840.1.101.3.4.3.
     */
    ObjectIdentifier sigAlgs = nistOid.branch("3");

    /**
     * Same object as sigAlgs, not a copy. sigAlgs1 is 2.16.840.1.101.3.4.3.1.
     */
    ObjectIdentifier sigAlgsRoot = sigAlgs;
    ObjectIdentifier sigAlgs1 = sigAlgsRoot.branch("1");
    ObjectIdentifier sigAlgs2 = sigAlgsRoot.branch("2");
    ObjectIdentifier sigAlgs3 = sigAlgsRoot.branch("3");
    ObjectIdentifier sigAlgs4 = sigAlgsRoot.branch("4");
    ObjectIdentifier sigAlgs5 = sigAlgsRoot.branch("5");
    ObjectIdentifier sigAlgs6 = sigAlgsRoot.branch("6");
    ObjectIdentifier sigAlgs7 = sigAlgsRoot.branch("7");
    ObjectIdentifier sigAlgs8 = sigAlgsRoot.branch("8");
    ObjectIdentifier sigAlgs9 = sigAlgsRoot.branch("9");
    ObjectIdentifier sigAlgs10 = sigAlgsRoot.branch("10");
    ObjectIdentifier sigAlgs11 = sigAlgsRoot.branch("11");
    ObjectIdentifier sigAlgs12 = sigAlgsRoot.branch("12");
    ObjectIdentifier sigAlgs13 = sigAlgsRoot.branch("13");
    ObjectIdentifier sigAlgs14 = sigAlgsRoot.branch("14");
    ObjectIdentifier sigAlgs15 = sigAlgsRoot.branch("15");
    ObjectIdentifier sigAlgs16 = sigAlgsRoot.branch("16");
}
