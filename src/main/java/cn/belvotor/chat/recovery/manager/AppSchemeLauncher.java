/*
 * Maps the running app's package name to a fixed scheme URI and opens that URI with an ACTION_VIEW
 * intent. getAppScheme reads the package from the context held by AppGlobals2, so that context
 * must be set before either method runs. launchAppScheme relies on getAppScheme returning an empty
 * string for an unknown package, and then starts nothing.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppSchemeLauncher {
    public static final String PKG_PICTURE_RECOVERY = "cn.mashanghudong.picture.recovery";
    public static final String PKG_PHOTO_SCANNER = "cn.belvotor.photo.scanner.pro";
    public static final String PKG_OCR_SCANNER = "cn.mashanghudong.ocr.scanner";
    public static final String PKG_SPIRIT_SCANNER = "cn.yunzhimi.picture.scanner.spirit";
    public static final String PKG_MASTER_SCANNER = "cn.zhixiaohui.picture.scanner.master";
    public static final String PKG_DISKDIGGER = "cn.yunxiaozhi.photo.recovery.restore.diskdigger";
    public static final String PKG_PICTURE_REPAIR = "cn.zhixiaohui.picture.recover.repair";
    public static final String PKG_RESTORE_MASTER = "com.zlj.picture.recover.restore.master";
    /**
     * EMPTY_PKG_1 to EMPTY_PKG_3 hold empty strings, and no case in getAppScheme refers to them.
     */
    public static final String EMPTY_PKG_1 = "";
    public static final String PKG_IMAGE_MANAGEMENT = "cn.mashanghudong.image.management.rec";
    public static final String EMPTY_PKG_2 = "";
    public static final String EMPTY_PKG_3 = "";
    public static final String PKG_RECOVERY_MASTER = "cn.mashanghudong.recovery.master";
    public static final String PKG_DATA_RECOVERY = "cn.belvotor.data.recovery";
    public static final String PKG_TOPSPEED = "cn.yunzhimi.topspeed.recovery";
    public static final String PKG_PHONE_RECOVERY = "cn.zhixiaohui.phone.recovery";
    public static final String PKG_ELF_RESTORE = "com.zlj.data.recover.restore.elf";
    public static final String PKG_DATA_CLEARER = "cn.yunxiaozhi.data.recovery.clearer";
    public static final String PKG_IMAGE_TO_TEXT = "cn.yunzhimi.imagetotext.ocr";
    public static final String PKG_VIDEO_RECOVERY = "cn.yunxiaozhi.video.data.recovery";
    public static final String PKG_CHAT_RECOVERY = "cn.mashanghudong.chat.recovery";
    public static final String PKG_CHAT_MANAGER = "cn.belvotor.chat.recovery.manager";
    public static final String PKG_WECHAT_HELPER = "cn.zhixiaohui.wechat.recovery.helper";
    public static final String PKG_DATAREC = "com.gteam.datarec.recover";

    /**
     * Matches the exact package string, and several packages share one URI. For example,
     * PKG_MASTER_SCANNER and PKG_PICTURE_REPAIR both give the zxh-photoscanner URI, and
     * PKG_IMAGE_MANAGEMENT and PKG_PICTURE_RECOVERY both give mshd-pic-recovery. Any package not
     * listed gives an empty string. A null package name would make the String switch throw
     * NullPointerException.
     */
    public static String getAppScheme() {
        String pkgNow = AppGlobals2.getContext().getPackageName();
        switch (pkgNow) {
            case PKG_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery/appSet";
            case PKG_DATA_RECOVERY:
                return "scheme://zld-data-recovery/appSet";
            case PKG_TOPSPEED:
                return "scheme://yzm-data-recovery/appSet";
            case PKG_IMAGE_TO_TEXT:
                return "scheme://yzm-scanner/appSet";
            case PKG_VIDEO_RECOVERY:
                return "scheme://yxz-video-recovery/appSet";
            case PKG_PHOTO_SCANNER:
                return "scheme://zld-photoscanner/appSet";
            case PKG_SPIRIT_SCANNER:
                return "scheme://yzm-photoscanner/appSet";
            case PKG_MASTER_SCANNER:
                return "scheme://zxh-photoscanner/appSet";
            case PKG_DISKDIGGER:
                return "scheme://yxz-photoscanner/appSet";
            case PKG_PICTURE_REPAIR:
                return "scheme://zxh-photoscanner/appSet";
            case PKG_RESTORE_MASTER:
                return "scheme://zlj-photoscanner/appSet";
            case PKG_IMAGE_MANAGEMENT:
                return "scheme://mshd-pic-recovery/appSet";
            case PKG_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery/appSet";
            case PKG_PICTURE_RECOVERY:
                return "scheme://mshd-pic-recovery/appSet";
            case PKG_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery/appSet";
            case PKG_ELF_RESTORE:
                return "scheme://zlj-data-recovery/appSet";
            case PKG_DATA_CLEARER:
                return "scheme://yxz-data-recovery/appSet";
            case PKG_CHAT_MANAGER:
                return "scheme://zld-chat-recovery/appSet";
            case PKG_WECHAT_HELPER:
                return "scheme://zxh-chat-recovery/appSet";
            case PKG_DATAREC:
                return "scheme://gt1-data-recovery/appSet";
            default:
                return "";
        }
    }

    /**
     * If no activity on the device handles the URI, Android's startActivity throws
     * ActivityNotFoundException, and this method does not catch it.
     */
    public static void launchAppScheme(Context context) {
        String appscheme = getAppScheme();
        // TextUtils.isEmpty treats both null and the empty default as "no scheme", so the method
        // returns without starting anything.
        if (TextUtils.isEmpty(appscheme))
            return;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appscheme)));
    }
}
