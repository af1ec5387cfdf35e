package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Tells the user a permission was refused and offers the settings page.
 */
public class HintUtil {

    public static void showHint(Context context, String content) {
        AppLinkUtil.showGoSettingDialog(context, content);
    }
}
