/*
 * Turns the running app's package name into custom-scheme deep links that open its own login,
 * main, VIP purchase and recovery-success screens, and fires those links as view intents. Each URL
 * builder reads the package name from AppContextHolder's application on every call and switches
 * over the PKG_ constants to pick a short host, then appends a fixed path and query; an unmatched
 * package yields an empty string. The open methods turn a built string into an ACTION_VIEW intent
 * and skip the launch when the string is empty. The remaining methods answer whether the pay
 * entry, the package list and ad mode apply, and show a login-failure toast. Nothing is cached:
 * every method is static and derives its answer from the package name or SimplifyUtil at call
 * time.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyUtil;

/**
 * Holds no instance state; the only inputs are the method arguments, the application's package
 * name and the SimplifyUtil flags, so calls can be made in any order.
 */
public class SchemeRouter {

    /**
     * Each PKG_ value is compared with getPackageName() through a String switch, which uses
     * equals(), so a match must be exact and case-sensitive; a build whose package differs by one
     * character falls through to the default branch of every switch.
     */
    public static final String PKG_ZLD_CHAT_RECOVERY_MANAGER = "cn.belvotor.chat.recovery.manager";
    public static final String PKG_MSHD_CHAT_RECOVERY = "cn.mashanghudong.chat.recovery";
    public static final String PKG_ZXH_WECHAT_RECOVERY_HELPER = "cn.zhixiaohui.wechat.recovery.helper";
    public static final String PKG_GTEAM_DATAREC_RECOVER = "com.gteam.datarec.recover";
    public static final String PKG_ZLD_FRIEND_RECOVERY = "cn.belvotor.friend.recovery";
    public static final String PKG_DATAREC_WXREC_HELPER = "com.datarec.wxrec.helper";
    public static final String PKG_YXZ_RECOVERY_RESTORE_WECHAT = "com.yxz.recovery.restore.wechat";
    public static final String PKG_ZXH_PHOTORECOVERY_DISKDIGGER = "cn.zxh.recovery.photorecovery.diskdigger";
    public static final String PKG_ZLJ_WECHAT_RECOVER_HELPER = "com.zlj.wechat.recover.restore.helper";
    public static final String PKG_MSHD_PICTURE_RECOVERY = "cn.mashanghudong.picture.recovery";
    public static final String PKG_ZLD_PHOTO_SCANNER_PRO = "cn.belvotor.photo.scanner.pro";
    public static final String PKG_MSHD_OCR_SCANNER = "cn.mashanghudong.ocr.scanner";
    public static final String PKG_YZM_PICTURE_SCANNER_SPIRIT = "cn.yunzhimi.picture.scanner.spirit";
    public static final String PKG_ZXH_PICTURE_SCANNER_MASTER = "cn.zhixiaohui.picture.scanner.master";
    public static final String PKG_YXZ_PHOTO_RECOVERY_DISKDIGGER = "cn.yunxiaozhi.photo.recovery.restore.diskdigger";
    public static final String PKG_ZXH_PICTURE_RECOVER_REPAIR = "cn.zhixiaohui.picture.recover.repair";
    public static final String PKG_ZLJ_PICTURE_RECOVER_MASTER = "com.zlj.picture.recover.restore.master";
    public static final String PKG_MSHD_RECOVERY_MASTER = "cn.mashanghudong.recovery.master";
    public static final String PKG_ZLD_DATA_RECOVERY = "cn.belvotor.data.recovery";
    public static final String PKG_YZM_TOPSPEED_RECOVERY = "cn.yunzhimi.topspeed.recovery";
    public static final String PKG_ZXH_PHONE_RECOVERY = "cn.zhixiaohui.phone.recovery";
    public static final String PKG_ZLJ_DATA_RECOVER_ELF = "com.zlj.data.recover.restore.elf";
    public static final String PKG_YXZ_DATA_RECOVERY_CLEARER = "cn.yunxiaozhi.data.recovery.clearer";
    public static final String PKG_MSHD_IMAGE_MANAGEMENT_REC = "cn.mashanghudong.image.management.rec";
    public static final String PKG_YZM_IMAGE_TO_TEXT_OCR = "cn.yunzhimi.imagetotext.ocr";
    public static final String PKG_YXZ_VIDEO_DATA_RECOVERY = "cn.yunxiaozhi.video.data.recovery";

    public static final String EMPTY_PKG_1 = "";
    public static final String EMPTY_PKG_2 = "";
    public static final String EMPTY_PKG_3 = "";

    /**
     * Every listed case and the default branch return SimplifyUtil.isShowPay(), so the answer is
     * whatever that call returns for any package, listed or not; the package lookup does not
     * change the result.
     */
    public static boolean shouldShowPayEntry() {
        String pkgName = AppContextHolder.getApplication().getPackageName();
        switch (pkgName) {
            case PKG_ZLD_CHAT_RECOVERY_MANAGER:
            case PKG_MSHD_CHAT_RECOVERY:
            case PKG_ZXH_WECHAT_RECOVERY_HELPER:
            case PKG_GTEAM_DATAREC_RECOVER:
            case PKG_ZLD_FRIEND_RECOVERY:
            case PKG_YXZ_RECOVERY_RESTORE_WECHAT:
            case PKG_ZXH_PHOTORECOVERY_DISKDIGGER:
            case PKG_ZLJ_WECHAT_RECOVER_HELPER:
            case PKG_MSHD_PICTURE_RECOVERY:
            case PKG_ZLD_PHOTO_SCANNER_PRO:
            case PKG_YZM_PICTURE_SCANNER_SPIRIT:
            case PKG_ZXH_PICTURE_SCANNER_MASTER:
            case PKG_YXZ_PHOTO_RECOVERY_DISKDIGGER:
            case PKG_ZXH_PICTURE_RECOVER_REPAIR:
            case PKG_ZLJ_PICTURE_RECOVER_MASTER:
            case PKG_MSHD_RECOVERY_MASTER:
            case PKG_ZLD_DATA_RECOVERY:
            case PKG_YZM_TOPSPEED_RECOVERY:
            case PKG_ZXH_PHONE_RECOVERY:
            case PKG_ZLJ_DATA_RECOVER_ELF:
            case PKG_YXZ_DATA_RECOVERY_CLEARER:
            case PKG_MSHD_IMAGE_MANAGEMENT_REC:
            case PKG_YZM_IMAGE_TO_TEXT_OCR:
            case PKG_YXZ_VIDEO_DATA_RECOVERY:
                return SimplifyUtil.isShowPay();
            default:
                return SimplifyUtil.isShowPay();
        }
    }

    /**
     * Returns true for the 18 package names in the case list and false otherwise, including for
     * PKG_GTEAM_DATAREC_RECOVER, PKG_ZLD_FRIEND_RECOVERY, PKG_YXZ_RECOVERY_RESTORE_WECHAT,
     * PKG_ZXH_PHOTORECOVERY_DISKDIGGER, PKG_ZLJ_WECHAT_RECOVER_HELPER and
     * PKG_YXZ_VIDEO_DATA_RECOVERY, which the URL builders below do handle.
     */
    public static boolean isWhitelistedPackage() {
        String pkgName = AppContextHolder.getApplication().getPackageName();
        switch (pkgName) {
            case PKG_ZLD_CHAT_RECOVERY_MANAGER:
            case PKG_MSHD_CHAT_RECOVERY:
            case PKG_ZXH_WECHAT_RECOVERY_HELPER:
            case PKG_MSHD_PICTURE_RECOVERY:
            case PKG_ZLD_PHOTO_SCANNER_PRO:
            case PKG_YZM_PICTURE_SCANNER_SPIRIT:
            case PKG_ZXH_PICTURE_SCANNER_MASTER:
            case PKG_YXZ_PHOTO_RECOVERY_DISKDIGGER:
            case PKG_ZXH_PICTURE_RECOVER_REPAIR:
            case PKG_ZLJ_PICTURE_RECOVER_MASTER:
            case PKG_MSHD_RECOVERY_MASTER:
            case PKG_ZLD_DATA_RECOVERY:
            case PKG_YZM_TOPSPEED_RECOVERY:
            case PKG_ZXH_PHONE_RECOVERY:
            case PKG_ZLJ_DATA_RECOVER_ELF:
            case PKG_YXZ_DATA_RECOVERY_CLEARER:
            case PKG_MSHD_IMAGE_MANAGEMENT_REC:
            case PKG_YZM_IMAGE_TO_TEXT_OCR:
                return true;
            default:
                return false;
        }
    }

    public static String getLoginSchemeUrl() {
        String pkgName = AppContextHolder.getApplication().getPackageName();
        switch (pkgName) {
            case PKG_ZLD_CHAT_RECOVERY_MANAGER:
                return "scheme://zld-chat-recovery/loginActy";
            case PKG_MSHD_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery/loginActy";
            case PKG_ZXH_WECHAT_RECOVERY_HELPER:
                return "scheme://zxh-chat-recovery/loginActy";
            case PKG_GTEAM_DATAREC_RECOVER:
                return "scheme://gt1-data-recovery/loginActy";
            case PKG_ZLD_FRIEND_RECOVERY:
                return "scheme://zld-wx-recovery/loginActy";
            case PKG_YXZ_RECOVERY_RESTORE_WECHAT:
                return "scheme://yxz-wx-recovery/loginActy";
            case PKG_ZXH_PHOTORECOVERY_DISKDIGGER:
                return "scheme://zxh-pic-recovery/loginActy";
            case PKG_ZLJ_WECHAT_RECOVER_HELPER:
                return "scheme://zlj-wx-recovery/loginActy";
            case PKG_MSHD_PICTURE_RECOVERY:
                return "scheme://mshd-pic-recovery/loginActy";
            case PKG_ZLD_PHOTO_SCANNER_PRO:
                return "scheme://zld-photoscanner/loginActy";
            case PKG_YZM_PICTURE_SCANNER_SPIRIT:
                return "scheme://yzm-photoscanner/loginActy";
            case PKG_ZXH_PICTURE_SCANNER_MASTER:
                return "scheme://zxh-photoscanner/loginActy";
            case PKG_YXZ_PHOTO_RECOVERY_DISKDIGGER:
                return "scheme://yxz-photoscanner/loginActy";
            case PKG_ZXH_PICTURE_RECOVER_REPAIR:
                return "scheme://zxh-photoscanner/loginActy";
            case PKG_ZLJ_PICTURE_RECOVER_MASTER:
                return "scheme://zlj-photoscanner/loginActy";
            case PKG_MSHD_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery/loginActy";
            case PKG_ZLD_DATA_RECOVERY:
                return "scheme://zld-data-recovery/loginActy";
            case PKG_YZM_TOPSPEED_RECOVERY:
                return "scheme://yzm-data-recovery/loginActy";
            case PKG_ZXH_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery/loginActy";
            case PKG_ZLJ_DATA_RECOVER_ELF:
                return "scheme://zlj-data-recovery/loginActy";
            case PKG_YXZ_DATA_RECOVERY_CLEARER:
                return "scheme://yxz-data-recovery/loginActy";
            case PKG_MSHD_IMAGE_MANAGEMENT_REC:
                return "scheme://mshd-pic-recovery/loginActy";
            case PKG_YZM_IMAGE_TO_TEXT_OCR:
                return "scheme://yzm-scanner/loginActy";
            case PKG_YXZ_VIDEO_DATA_RECOVERY:
                return "scheme://yxz-video-recovery/loginActy";
            // An unknown package gets an empty string, which openLoginActivity reads as no route
            // and then does nothing.
            default:
                return "";
        }
    }

    public static String getMainSchemeUrl() {
        String pkgName = AppContextHolder.getApplication().getPackageName();
        return "scheme://" + pkgName + "/mainActy";
    }

    public static String getVipComboUrl(String payPos) {
        String pkgName = AppContextHolder.getApplication().getPackageName();
        switch (pkgName) {
            case PKG_ZLD_CHAT_RECOVERY_MANAGER:
                return "scheme://zld-chat-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_MSHD_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZXH_WECHAT_RECOVERY_HELPER:
                return "scheme://zxh-chat-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_GTEAM_DATAREC_RECOVER:
                return "scheme://gt1-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZLD_FRIEND_RECOVERY:
                return "scheme://zld-wx-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YXZ_RECOVERY_RESTORE_WECHAT:
                return "scheme://yxz-wx-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZXH_PHOTORECOVERY_DISKDIGGER:
                return "scheme://zxh-pic-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZLJ_WECHAT_RECOVER_HELPER:
                return "scheme://zlj-wx-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_MSHD_PICTURE_RECOVERY:
                return "scheme://mshd-pic-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZLD_PHOTO_SCANNER_PRO:
                return "scheme://zld-photoscanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YZM_PICTURE_SCANNER_SPIRIT:
                return "scheme://yzm-photoscanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZXH_PICTURE_SCANNER_MASTER:
                return "scheme://zxh-photoscanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YXZ_PHOTO_RECOVERY_DISKDIGGER:
                return "scheme://yxz-photoscanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZXH_PICTURE_RECOVER_REPAIR:
                return "scheme://zxh-photoscanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZLJ_PICTURE_RECOVER_MASTER:
                return "scheme://zlj-photoscanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_MSHD_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZLD_DATA_RECOVERY:
                return "scheme://zld-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YZM_TOPSPEED_RECOVERY:
                return "scheme://yzm-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZXH_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_ZLJ_DATA_RECOVER_ELF:
                return "scheme://zlj-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YXZ_DATA_RECOVERY_CLEARER:
                return "scheme://yxz-data-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_MSHD_IMAGE_MANAGEMENT_REC:
                return "scheme://mshd-pic-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YZM_IMAGE_TO_TEXT_OCR:
                return "scheme://yzm-scanner/vipCombo?is_back=true&key_click_postion=" + payPos;
            case PKG_YXZ_VIDEO_DATA_RECOVERY:
                return "scheme://yxz-video-recovery/vipCombo?is_back=true&key_click_postion=" + payPos;
            // An unmatched package returns an empty string whatever payPos is, so callers must
            // check for empty before parsing it into a Uri.
            default:
                return "";
        }
    }

    /**
     * Builds the query first, then picks the host by package, so the query text is assembled even
     * when the result is the empty default. The four values are inserted verbatim in the order
     * main hint, minor hint, source type, file count; callers pass them already in the form they
     * should take inside a query string.
     */
    public static String getSuccessPageUrl(String mainHint, String reHint, String reSuccessFrom, int fileNum) {
        String paramStr = "/reSuccess?key_main_hint=" + mainHint + "&key_minor_hint=" + reHint + "&key_source_type=" + reSuccessFrom + "&key_file_num=" + fileNum;
        String pkgName = AppContextHolder.getApplication().getPackageName();
        switch (pkgName) {
            case PKG_ZLD_CHAT_RECOVERY_MANAGER:
                return "scheme://zld-chat-recovery" + paramStr;
            case PKG_MSHD_CHAT_RECOVERY:
                return "scheme://mshd-chat-recovery" + paramStr;
            case PKG_ZXH_WECHAT_RECOVERY_HELPER:
                return "scheme://zxh-chat-recovery" + paramStr;
            case PKG_GTEAM_DATAREC_RECOVER:
                return "scheme://gt1-data-recovery" + paramStr;
            case PKG_ZLD_FRIEND_RECOVERY:
                return "scheme://zld-wx-recovery" + paramStr;
            case PKG_YXZ_RECOVERY_RESTORE_WECHAT:
                return "scheme://yxz-wx-recovery" + paramStr;
            case PKG_ZXH_PHOTORECOVERY_DISKDIGGER:
                return "scheme://zxh-pic-recovery" + paramStr;
            case PKG_ZLJ_WECHAT_RECOVER_HELPER:
                return "scheme://zlj-wx-recovery" + paramStr;
            case PKG_MSHD_PICTURE_RECOVERY:
                return "scheme://mshd-pic-recovery" + paramStr;
            case PKG_ZLD_PHOTO_SCANNER_PRO:
                return "scheme://zld-photoscanner" + paramStr;
            case PKG_YZM_PICTURE_SCANNER_SPIRIT:
                return "scheme://yzm-photoscanner" + paramStr;
            case PKG_ZXH_PICTURE_SCANNER_MASTER:
                return "scheme://zxh-photoscanner" + paramStr;
            case PKG_YXZ_PHOTO_RECOVERY_DISKDIGGER:
                return "scheme://yxz-photoscanner" + paramStr;
            case PKG_ZXH_PICTURE_RECOVER_REPAIR:
                return "scheme://zxh-photoscanner" + paramStr;
            case PKG_ZLJ_PICTURE_RECOVER_MASTER:
                return "scheme://zlj-photoscanner" + paramStr;
            case PKG_MSHD_RECOVERY_MASTER:
                return "scheme://mshd-data-recovery" + paramStr;
            case PKG_ZLD_DATA_RECOVERY:
                return "scheme://zld-data-recovery" + paramStr;
            case PKG_YZM_TOPSPEED_RECOVERY:
                return "scheme://yzm-data-recovery" + paramStr;
            case PKG_ZXH_PHONE_RECOVERY:
                return "scheme://zxh-data-recovery" + paramStr;
            case PKG_ZLJ_DATA_RECOVER_ELF:
                return "scheme://zlj-data-recovery" + paramStr;
            case PKG_YXZ_DATA_RECOVERY_CLEARER:
                return "scheme://yxz-data-recovery" + paramStr;
            case PKG_MSHD_IMAGE_MANAGEMENT_REC:
                return "scheme://mshd-pic-recovery" + paramStr;
            case PKG_YZM_IMAGE_TO_TEXT_OCR:
                return "scheme://yzm-scanner" + paramStr;
            case PKG_YXZ_VIDEO_DATA_RECOVERY:
                return "scheme://yxz-video-recovery" + paramStr;
            default:
                return "";
        }
    }

    /**
     * Opens the login screen for the running package through its scheme URL rather than an
     * explicit class, so the system resolves the target activity from the scheme and host it
     * declares.
     */
    public static void openLoginActivity(BaseActivity baseActivity) {
        String schemaUrl = getLoginSchemeUrl();
        // Skipping the launch here keeps Uri.parse and startActivity away from the empty string
        // that getLoginSchemeUrl returns for an unlisted package; the call then returns silently
        // with no feedback to the user.
        if (TextUtils.isEmpty(schemaUrl)) {
            return;
        }
        // If no installed activity declares this scheme and host, startActivity throws
        // ActivityNotFoundException, which reaches the caller.
        baseActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl)));
    }

    /**
     * position travels with the intent as an int extra under key_for_tab, so the receiving screen
     * gets the tab index in addition to the URI.
     */
    public static void openMainActivity(BaseActivity baseActivity, int position) {
        String schemaUrl = getMainSchemeUrl();
        if (TextUtils.isEmpty(schemaUrl)) {
            return;
        }
        // The intent is built before the extra is added because putExtra must be applied to the
        // same Intent object that is passed to startActivity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemaUrl));
        intent.putExtra("key_for_tab", position);
        baseActivity.startActivity(intent);
    }


    /**
     * Ad mode: ads are on (not closed for this user), so the ad screens handle recovery progress
     * and results through their events.
     */
    public static boolean isAdMode() {
        // Reads SimplifyUtil.isCloseAd() on every call and inverts it; nothing is stored here, so
        // the answer always reflects the flag's current value.
        return !SimplifyUtil.isCloseAd();
    }

    /** Tells the user the third-party login could not start (its app is missing or it failed). */
    public static void showLoginFailedTip(Activity activity) {
        // The activity supplies the context the toast is created from, and Toast.makeText must run
        // on a thread with a Looper, normally the main thread, or it throws.
        Toast.makeText(activity, "登录失败，请确认已安装对应应用后重试", Toast.LENGTH_SHORT).show();
    }
}
