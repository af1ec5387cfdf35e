package cn.misatix.data.http.core.utils;

import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

/**
 * The scan settings: the file format to list ("全部" for all) and whether the gallery (DCIM) folders
 * of pictures and videos are scanned.
 */
public class SimplifySetConfigUtil {

    public static String getScanerVideoForamt() {
        return (String) SPCommonUtil.get("scaner_video_foramt", "全部");
    }

    public static boolean isScanerPicGalley() {
        return (boolean) SPCommonUtil.get("scaner_pic_galley", false);
    }

    public static boolean isScanerVideoGalley() {
        return (boolean) SPCommonUtil.get("scaner_video_galley", false);
    }
}
