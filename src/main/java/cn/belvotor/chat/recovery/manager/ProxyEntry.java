/*
 * A key-value entry whose kind is always PROXY; storing the key and value is left to NamedValue.
 */
package cn.belvotor.chat.recovery.manager;

public class ProxyEntry extends NamedValue {
    public ProxyEntry(String key, String value) {
        super(key, value);
    }

    @Override
    public ItemKind getKind() {
        return ItemKind.PROXY;
    }
}
