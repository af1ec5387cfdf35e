/*
 * Holds constants only, computed once at class load from the external storage root. Each output
 * folder lives under the DataRecovery root, and many of the photo names are aliases of one folder.
 * Several fragment arrays are the same array under other names.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Environment;

import java.io.File;

/**
 * Output folders of recovered files, and the path fragments the source filters match against.
 */
public class AppPaths2 {
    /**
     * This path has no trailing separator, so each subfolder below adds its own.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "DataRecovery";

    /** Recovered photos. */
    public static final String EXPORT_DIR = ROOT_DIR + File.separator + "Photo";
    /**
     * These six names all equal EXPORT_DIR, so changing EXPORT_DIR moves all of them.
     */
    public static final String RECOVER_DIR = EXPORT_DIR;
    public static final String IMAGE_DIR = EXPORT_DIR;
    public static final String RECOVER_PHOTO_PATH = EXPORT_DIR;
    public static final String imageDir = EXPORT_DIR;
    public static final String exportImageDir = EXPORT_DIR;
    public static final String picDir = EXPORT_DIR;
    /**
     * Video, documents and audio each get a sibling folder of Photo under the same root.
     */
    public static final String videoDir = ROOT_DIR + File.separator + "Video";
    public static final String docDir = ROOT_DIR + File.separator + "Document";
    public static final String mediaDir = ROOT_DIR + File.separator + "Audio";

    /** Voice folders whose files are encrypted (not playable). */
    public static final String[] ENCRYPTED_DIRS = {"/MicroMsg/", "/voice2/", "/com.tencent.mm/"};
    /**
     * These are three more names for ENCRYPTED_DIRS and share one array object, so writing an
     * element through any of the four names changes all of them.
     */
    public static final String[] ENCRYPTED_PATHS = ENCRYPTED_DIRS;
    public static final String[] ENCRYPTED_AUDIO_PATHS = ENCRYPTED_DIRS;
    public static final String[] encryptedAudioPaths = ENCRYPTED_DIRS;

    /** QQ and WeChat folders. */
    public static final String[] PRIMARY_SOURCE_PATHS = {"/tencent/QQ", "/com.tencent.mobileqq/", "/com.tencent.tim/", "/QQfile_recv/"};
    /**
     * /com.tencent.mm/ appears both here and in ENCRYPTED_DIRS, so a WeChat path can match both
     * lists.
     */
    public static final String[] SECONDARY_SOURCE_PATHS = {"/tencent/MicroMsg/", "/com.tencent.mm/", "/WeiXin/"};
    public static final String[] SOURCE_DIRS = {"/DCIM/", "/Pictures/Screenshots/", "/Screenshots/"};
    public static final String[] ALBUM_DIRS = {"/DCIM/Camera/", "/Pictures/", "/gallery3d/"};
    /**
     * /com.tencent. has no closing slash, so the text also occurs inside the paths of all package
     * folders that begin with it. EXCLUDED_APP_PATHS repeats the first two entries.
     */
    public static final String[] APP_DIRS = {"/com.tencent.", "/com.alibaba.android.rimet/", "/DingTalk/"};
    public static final String[] EXTRA_APP_DIRS = {"/com.sina.weibo/", "/com.ss.android.ugc.aweme/", "/com.smile.gifmaker/"};
    public static final String[] CACHE_APP_DIRS = {"/Android/data/", "/cache/", "/.thumbnails/"};
    public static final String[] MEDIA_APP_DIRS = {"/Music/", "/Movies/", "/netease/", "/kugou/"};
    public static final String[] TOOL_APP_DIRS = {"/Download/", "/UCDownloads/", "/baidu/"};
    public static final String[] OFFICE_APP_DIRS = {"/WPS/", "/cn.wps.moffice_eng/", "/Documents/"};
    public static final String[] EXCLUDED_APP_PATHS = {"/com.tencent.", "/com.alibaba.android.rimet/"};
    public static final String[] EXCLUDED_EXTRA_PATHS = {"/Download/", "/Documents/"};
    public static final String[] SOFT_APP_PATHS = {"/UCDownloads/", "/baidu/", "/QQBrowser/"};
    public static final String[] LIVE_APP_PATHS = {"/com.ss.android.ugc.aweme/", "/com.smile.gifmaker/", "/com.duowan.kiwi/"};
    /**
     * Entries without a trailing slash, such as /com.netease., also occur inside the paths of
     * every package folder that begins with that text.
     */
    public static final String[] GAME_APP_PATHS = {"/com.tencent.tmgp", "/com.netease.", "/com.miHoYo."};
    public static final String[] VIDEO_APP_PATHS = {"/com.tencent.qqlive/", "/com.youku.phone/", "/tv.danmaku.bili/"};
}
