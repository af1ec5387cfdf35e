package cn.belvotor.chat.recovery.manager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.misatix.data.business.base.base.BaseActivity;

/**
 * Opens the VIP combo page through the app's scheme, with the position that led there, or the
 * login page.
 */
public class VipPageLauncher {

    public static void launch(BaseActivity activity, String clickPosition) {
        String url = SchemeRouter.getVipComboUrl(clickPosition);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launch(BaseActivity activity) {
        launch(activity, "");
    }

    public static void start(BaseActivity activity, String clickPosition) {
        launch(activity, clickPosition);
    }

    public static void toLogin(BaseActivity activity) {
        SchemeRouter.openLoginActivity(activity);
    }
}
