// Stand-in for the Alipay SDK (not served here): hands a sign-in result URL back; nothing signs in here.
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;

public class AuthResultSender {
    public static void sendResult(Activity activity, String resultUrl) {
    }
}
