/*
 * privateKey is fixed at construction; isPrivate returns true for a private key.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Key parameters, public or private.
 */
public class MessageBase2 {
    public final boolean privateKey;

    public MessageBase2(boolean privateKey) {
        this.privateKey = privateKey;
    }

    public boolean isPrivate() {
        return privateKey;
    }
}
