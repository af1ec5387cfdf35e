package cn.chongqing.zldkj.zldadlibrary.utils;

/**
 * Ad rules of the library that callers ask about.
 */
public class AdSimplifyUtil {

    /**
     * An app download started from an ad is always confirmed by the user first.
     */
    public static boolean isShowDialogOfDownloadApk() {
        return true;
    }
}
