/*
 * Produces key pairs from the parameters passed to init.
 */
package cn.belvotor.chat.recovery.manager;

public interface AsymmetricKeyPairGenerator {
    void init(KeyParameters parameters);

    AsymmetricKeyPair generateKeyPair();
}
