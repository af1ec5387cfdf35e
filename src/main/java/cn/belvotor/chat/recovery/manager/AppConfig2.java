package cn.belvotor.chat.recovery.manager;

public class AppConfig2 {
    // WeChat's data size, as the backup service's stats lines report it.
    public static long apkDataSize;
}
