/*
 * Builds file names and absolute paths inside the application's external files directory. Each
 * directory method asks getExternalFilesDir for one named subfolder and appends File.separator, so
 * its result can be joined directly to a generated name. Android creates that subfolder if it is
 * missing. Name generators combine a prefix, values from FloatMath.randomInt and
 * System.currentTimeMillis, and an extension. The path methods join one directory with one fresh
 * name, so two calls normally return two different paths. Because each call rebuilds the path from
 * the Application object, AppGlobals2.getApplication() must already hold it.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.File;

public class FilePaths {

    /**
     * Unlike the other generators, this one adds no extension, so callers must add their own
     * suffix.
     */
    public static String createImageName() {
        return "img_" + String.valueOf(FloatMath.randomInt()) +
                String.valueOf(System.currentTimeMillis()) +
                String.valueOf(FloatMath.randomInt());
    }

    /**
     * Each call generates a new thumbnail name, so keep the returned string if the same file is
     * needed again later.
     */
    public static String thumbPath() {
        return documentThumbPath()+ createThumbName();
    }
    public static String idcImagePath() {
        return idcTmpPath() + FilePaths.createJpgName();
    }
    public static String tmpImagePath() {
        return tmpImgPath() + FilePaths.createJpgName();
    }

    public static String createThumbName() {
        return "thumb_" + String.valueOf(FloatMath.randomInt()) +
                String.valueOf(System.currentTimeMillis()) +
                String.valueOf(FloatMath.randomInt()) +
                ".jpg";
    }
    public static String ocrCameraImagePath() {
        return image2TextCameraPath() + FilePaths.createJpgName();
    }
    /**
     * The timestamp sits between two random values. Names created in the same millisecond can then
     * still differ, for example img_ + r1 + 1700000000000 + r2 + .jpg.
     */
    public static String createJpgName() {
        return "img_" + String.valueOf(FloatMath.randomInt()) +
                String.valueOf(System.currentTimeMillis()) +
                String.valueOf(FloatMath.randomInt()) +
                ".jpg";
    }

    /**
     * This name uses only the millisecond clock. Two calls within the same millisecond therefore
     * produce the same PDF name, and so the same outPdfPath.
     */
    public static String createPdfName() {
        return "pdf_" + String.valueOf(System.currentTimeMillis()) + ".pdf";
    }

    public static String outPdfPath() {
        return outPath() + FilePaths.createPdfName();
    }

    public static String createPngName() {
        return "img_" + String.valueOf(FloatMath.randomInt()) +
                String.valueOf(System.currentTimeMillis()) +
                String.valueOf(FloatMath.randomInt()) +
                ".png";
    }

    public static String ocrCameraPngPath() {
        return image2TextCameraPath() + FilePaths.createPngName();
    }

    public static String signaturePngPath() {
        return signaturePath() + FilePaths.createPngName();
    }

    public static String outZipPath() {
        return outPath() + createZipName();
    }

    /**
     * The name depends only on the timestamp, as with the PDF name. Callers that create several
     * archives quickly can get duplicate paths.
     */
    public static String createZipName() {
        return "zip_" + String.valueOf(System.currentTimeMillis()) + ".zip";
    }

    /**
     * The trailing separator is part of the contract. Every *Path() method that concatenates a
     * file name depends on it.
     */
    public static String appLogoQrcodePath() {
        return AppGlobals2.getApplication().getExternalFilesDir("appLogoQrcode").getAbsolutePath() + File.separator;
    }
    public static String image2TextCameraPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("Image2TextCamera").getAbsolutePath() + File.separator;
    }
    public static String errorLogPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("tmp/Error/Log").getAbsolutePath() + File.separator;
    }
    public static String documentThumbPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("DocumentThumb").getAbsolutePath() + File.separator;
    }
    public static String filterPicPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("tmp/filter_pic").getAbsolutePath() + File.separator;
    }
    public static String signaturePath() {
        return AppGlobals2.getApplication().getExternalFilesDir("signature").getAbsolutePath() + File.separator;
    }
    public static String outPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("outPath").getAbsolutePath() + File.separator;
    }
    public static String idcTmpPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("IdcTmp").getAbsolutePath() + File.separator;
    }
    public static String tmpImgPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("tmp/img").getAbsolutePath() + File.separator;
    }
    /**
     * The leading slash in the folder name still resolves under the app's external files
     * directory, because it is passed as a child name.
     */
    public static String sharePath() {
        return AppGlobals2.getApplication().getExternalFilesDir("/share").getAbsolutePath() + File.separator;
    }
    public static String tmpOcrPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("tmp/tmpOcr").getAbsolutePath() + File.separator;
    }
    public static String tmpPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("tmp").getAbsolutePath() + File.separator;
    }
    public static String tmpThumPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("tmp/thum").getAbsolutePath() + File.separator;
    }
    public static String zipPath() {
        return AppGlobals2.getApplication().getExternalFilesDir("/zip").getAbsolutePath() + File.separator;
    }
}
