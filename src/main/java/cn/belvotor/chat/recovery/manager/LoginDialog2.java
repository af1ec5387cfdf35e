/*
 * Builds an AlertDialog on each show call, with a cancel button and a login button. The login
 * button opens the URL from SchemeRouter.getLoginSchemeUrl through an ACTION_VIEW intent.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Asks the user to log in before exporting, and opens the login page.
 */
public class LoginDialog2 {
    public final Context context;

    public LoginDialog2(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle("请先登录").setMessage("登录后即可导出数据")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", (dialog, which) -> {
                    String url = SchemeRouter.getLoginSchemeUrl();
                    // With no login URL the button does nothing beyond the dialog's own dismissal.
                    if (!TextUtils.isEmpty(url)) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).show();
    }

    /**
     * Same as show.
     */
    public void showDialog() {
        show();
    }
}
