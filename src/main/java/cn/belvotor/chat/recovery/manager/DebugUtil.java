/*
 * Turns the debug flag held in Logger2 on or off, and writes a fixed "not debug mode" error line
 * through Logger2.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * @title: DebugUtil
 * @description: 日志调试开关
 */
public  class DebugUtil {
    public static final String TAG = "Test";
    
    
    /**
     * Writes to a static field of Logger2, so the setting applies to the whole process.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
    	Logger2.debugEnabled = debugEnabled;
    }

    public static void logNotDebugMode() {
        Logger2.e("not debug mode");
    }
}
