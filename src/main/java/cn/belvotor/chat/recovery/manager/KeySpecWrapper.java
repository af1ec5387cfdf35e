/*
 * Wraps a DomainParams object as a KeySpec so it can pass through APIs that take key specs.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.spec.KeySpec;

// 包装参数对象的密钥规范类
public class KeySpecWrapper implements KeySpec {
    public DomainParams key;

    public KeySpecWrapper(DomainParams key) {
        this.key = key;
    }

    public DomainParams getKey() {
        return key;
    }
}
