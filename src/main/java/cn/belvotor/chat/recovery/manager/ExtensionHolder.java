package cn.belvotor.chat.recovery.manager;

/**
 * @title: ExtensionHolder
 * @description: 扩展注册表包装类
 */
public class ExtensionHolder extends MessageBase2 {

    public ExtensionRegistry registry;


    /**
     * isClear goes to MessageBase2, and registry is stored as given without a check.
     */
    public ExtensionHolder(boolean isClear, ExtensionRegistry registry) {
        super(isClear);
        this.registry = registry;
    }

    public ExtensionRegistry getRegistry() {
        return this.registry;
    }
}
