/*
 * Fixed path fragments for matching file paths by app group. The first five fields point to
 * AppPaths2's own array objects, not copies, so those arrays are shared; the last two are defined
 * here, each fragment with a slash on both sides.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * Path fragments of the app groups the file source filters tell apart.
 */
public class FileTypeSuccess {
    public static final String[] AUDIO = AppPaths2.MEDIA_APP_DIRS;
    public static final String[] VIDEO = AppPaths2.VIDEO_APP_PATHS;
    public static final String[] IMAGE = AppPaths2.ALBUM_DIRS;
    public static final String[] AppType = AppPaths2.SOFT_APP_PATHS;
    public static final String[] MediaType = AppPaths2.LIVE_APP_PATHS;
    public static final String[] ZipTypes = {"/RAR/", "/ZArchiver/", "/Zip/"};
    public static final String[] WECHAT_PATH = {"/MicroMsg/Download/", "/WeiXin/", "/Weixin/"};
}
