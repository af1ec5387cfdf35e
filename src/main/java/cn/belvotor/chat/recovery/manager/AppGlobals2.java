package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * AppContextHolder under the name most callers use, with getContext.
 */
public class AppGlobals2 extends AppContextHolder {

    public static Context getContext() {
        return getApplication();
    }
}
