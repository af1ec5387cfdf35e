/*
 * Holds app-wide constants: web page addresses, an absolute camera-folder path, a set of
 * application package-name strings, membership codes, display names and level numbers, and three
 * empty strings.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

import java.io.File;

public class AppConstants {

    /**
     * 分享App
     */
    public static final String SHARE_APP_URL = "http://app.example/index/share/shareApp";

    public static final String REGISTER_PROTOCOL_URL = "http://app.example/index/help/registerProtocol";

    public static final String PRIVACY_DETAIL_URL = "http://app.example/index/help/privacyDetail";

    public static final String VIP_SERVICE_PROTOCOL_URL = "https://app.example/index/help/vipServiceProtocol";

    /**
     * Built once when the class is first initialised, from the external storage root, the standard
     * DCIM folder name and "Camera". It ends with a separator, so a file name can be appended
     * directly, e.g. root + "/DCIM/Camera/" + "a.jpg".
     */
    public static final String CAMERA_DIR =
            Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

    public static final String HELP_LIST_URL = "http://app.example/index/help/helpList";

    public static final String REFUND_LIST_URL = "http://app.example/index/tool/refundList";

    /**
     * Each of these is an Android application package name kept as a plain string; nothing in this
     * class reads or checks them.
     */
    public static final String PHOTO_SCANNER_PRO_PKG = "cn.belvotor.photo.scanner.pro";

    public static final String RECOVERY_MASTER_PKG = "cn.mashanghudong.recovery.master";

    public static final String SPIRIT_SCANNER_PKG = "cn.yunzhimi.picture.scanner.spirit";

    public static final String PICTURE_REPAIR_PKG = "cn.zhixiaohui.picture.recover.repair";

    public static final String MASTER_SCANNER_PKG = "cn.zhixiaohui.picture.scanner.master";

    public static final String OCR_SCANNER_PKG = "cn.mashanghudong.ocr.scanner";

    public static final String DATA_RECOVERY_PKG = "cn.belvotor.data.recovery";

    public static final String PICTURE_RECOVERY_PKG = "cn.mashanghudong.picture.recovery";

    public static final String IMAGE_MANAGEMENT_PKG = "cn.mashanghudong.image.management.rec";

    public static final String TOPSPEED_RECOVERY_PKG = "cn.yunzhimi.topspeed.recovery";

    public static final String PHONE_RECOVERY_PKG = "cn.zhixiaohui.phone.recovery";

    public static final String RESTORE_MASTER_PKG = "com.zlj.picture.recover.restore.master";

    public static final String DISKDIGGER_PKG = "cn.yunxiaozhi.photo.recovery.restore.diskdigger";

    public static final String DATA_CLEARER_PKG = "cn.yunxiaozhi.data.recovery.clearer";

    public static final String ELF_RESTORE_PKG = "com.zlj.data.recover.restore.elf";

    /**
     * Membership codes are Strings ("1", "3") while the levels below are ints (2, 3). A code and a
     * level with the same digit are still different types and values, so compare each only with
     * values of its own kind.
     */
    public static final String VIP_CODE_ONE ="1";
    public static final String GOLD_MEMBER_NAME ="黄金会员";
    public static final String VIP_CODE_TWO ="3";
    public static final String DIAMOND_MEMBER_NAME ="钻石会员";

    public static final int VIP_LEVEL_ONE =2;

    public static final int VIP_LEVEL_TWO =3;


    public static final String EMPTY_STRING_ONE = "";
    public static final String EMPTY_STRING_TWO = "";
    public static final String EMPTY_STRING_THREE = "";
}
