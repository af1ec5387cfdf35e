/*
 * A shared singleton whose exit() and exitApp() both close the app by finishing all activities
 * through Blankj's ActivityUtils.
 */
package cn.belvotor.chat.recovery.manager;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Leaves the app by finishing every open activity.
 */
public class AppExitHelper {
    private static final AppExitHelper INSTANCE = new AppExitHelper();

    public static AppExitHelper getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        ActivityUtils.finishAllActivities();
    }

    public void exit() {
        exitApp();
    }
}
