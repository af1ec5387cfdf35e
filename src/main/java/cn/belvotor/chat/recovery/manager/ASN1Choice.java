package cn.belvotor.chat.recovery.manager;

/**
 * Marks a CHOICE type: it is encoded as whichever alternative it holds, never tagged implicitly.
 */
public interface ASN1Choice {
}
