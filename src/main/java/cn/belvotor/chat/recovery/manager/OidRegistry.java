/*
 * Declares a fixed set of object identifiers as interface constants, derived from rootId through
 * branchOne by calling branch with dotted suffixes. As interface fields they are implicitly public
 * static final.
 */
package cn.belvotor.chat.recovery.manager;

public interface OidRegistry {
    ObjectIdentifier rootId = new ObjectIdentifier("1.2.643.7");
    /**
     * Interface constants initialize in declaration order, so rootId and branchOne must stay above
     * the constants built from them.
     */
    ObjectIdentifier branchOne = rootId.branch("1");

    ObjectIdentifier branchOneTwo = branchOne.branch("1.2.2");
    ObjectIdentifier branchOneThree = branchOne.branch("1.2.3");
    ObjectIdentifier branchFourOne = branchOne.branch("1.4.1");
    ObjectIdentifier branchFourTwo = branchOne.branch("1.4.2");

    ObjectIdentifier leafTwoOneOneOne = branchOne.branch("2.1.1.1");
    ObjectIdentifier leafTwoOneTwoOne = branchOne.branch("2.1.2.1");
    ObjectIdentifier leafTwoOneTwoTwo = branchOne.branch("2.1.2.2");
    ObjectIdentifier leafTwoOneTwoThree = branchOne.branch("2.1.2.3");
    ObjectIdentifier leafTwoFiveOneOne = branchOne.branch("2.5.1.1");
}
