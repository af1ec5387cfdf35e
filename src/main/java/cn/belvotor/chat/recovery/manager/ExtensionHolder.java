/*
 * Wraps a Bouncy Castle ECDomainParameters object together with the isClear flag passed on to
 * MessageBase2. The parameters are reachable both as a public field and through a getter.
 */
package cn.belvotor.chat.recovery.manager;

import org.bouncycastle.crypto.params.ECDomainParameters;

/**
 * @title: ExtensionHolder
 * @description: 扩展注册表包装类
 */
public class ExtensionHolder extends MessageBase2 {

    public ECDomainParameters registry;


    public ExtensionHolder(boolean isClear, ECDomainParameters registry) {
        super(isClear);
        this.registry = registry;
    }

    public ECDomainParameters getRegistry() {
        return this.registry;
    }
}
