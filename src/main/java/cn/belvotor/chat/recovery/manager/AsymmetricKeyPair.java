/*
 * Pairs two key parameter objects that are set once at construction; getPublic and getPrivate
 * return them as given.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * A public key with its private key.
 */
public class AsymmetricKeyPair {
    public final Marker publicParam;
    public final Marker privateParam;

    public AsymmetricKeyPair(Marker publicParam, Marker privateParam) {
        this.publicParam = publicParam;
        this.privateParam = privateParam;
    }

    public Marker getPublic() {
        return publicParam;
    }

    public Marker getPrivate() {
        return privateParam;
    }
}
