package cn.belvotor.chat.recovery.manager;

/**
 * SDK 配置，进程内唯一
 */
public class ConfigStore {
    public static ConfigStore instance;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }
}
