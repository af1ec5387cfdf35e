/*
 * Static front end for a media picker that keeps one GalleryBuilder in a static field and returns
 * a shared RxGalleryFinal so calls can be chained. init builds the builder, the configure methods
 * change it, and the open methods launch it with a subscriber that receives the picks. Static
 * files pass data between steps: takePhoto sets cameraFile, which notifyMediaStore later reads,
 * and startCrop sets cropFile, which insertCroppedImage later reads. The temp and crop directory
 * accessors forward to static state on MediaGridFragment.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;
import cn.belvotor.chat.recovery.manager.AbstractBinderAdapter;
import cn.belvotor.chat.recovery.manager.CropBeanHolder;
import cn.belvotor.chat.recovery.manager.DateUtils;
import cn.belvotor.chat.recovery.manager.GalleryBuilder;
import cn.belvotor.chat.recovery.manager.GalleryConfig;
import cn.belvotor.chat.recovery.manager.ImageConfig;
import cn.belvotor.chat.recovery.manager.ImageLoaderConfig;
import cn.belvotor.chat.recovery.manager.Logger2;
import cn.belvotor.chat.recovery.manager.MediaScanHelper;
import cn.belvotor.chat.recovery.manager.MediaSelection;
import cn.belvotor.chat.recovery.manager.R;

import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class RxGalleryFinal {

    public static final int REQUEST_CAMERA = 19001; //拍摄
    /**
     * Shared object returned by every chainable method. It holds no fields of its own, because all
     * state lives in the statics of this class.
     */
    public static RxGalleryFinal instance = new RxGalleryFinal();
    /**
     * Set by init and by openMediaPicker through init. openCrop, reset, configureMode and the
     * openWith/openImages/openVideos methods dereference it without a null check, so init must run
     * before them.
     */
    public static GalleryBuilder galleryBuilder;
    /**
     * Written by takePhoto before the camera starts; notifyMediaStore reads it afterwards to
     * register the new photo.
     */
    public static File cameraFile;   //拍摄 临时文件
    /**
     * MIME type used for every media scan and for the MediaStore rows inserted by takePhoto and
     * notifyMediaStore.
     */
    public static String mimeType = "image/jpeg"; //类型

    /**
     * Output file of the latest startCrop. Both insert methods stay idle while it is null.
     */
    public static File cropFile; //剪裁最新取到的影像

    public static class Constants {

        /**
         * Media type codes matched by the first switch in configureMode.
         */
        public static final int TYPE_VIDEO = 702;
        public static final int TYPE_IMAGE = 801;
        /**
         * Selection mode codes matched by the second switch in configureMode.
         */
        public static final int MODE_SINGLE = 1;
        public static final int MODE_MULTI = 2;

    }

    public RxGalleryFinal() {
    }

    /**
     * 创建测试路径
     */
    public static String createTestImagePath() {
        Random random = new Random();
        File mImageFile = null;
        String fileName;
        try {
            // Builds a name of the form immqy_<DateUtils.getNowString()>_<n>.jpg, where
            // nextInt(1024) gives n from 0 to 1023.
            fileName = String.format("immqy_%s_%s.jpg", DateUtils.getNowString(), "" + (random.nextInt(1024)));
            // Only forms the path under DCIM/IMMQY. Unlike takePhoto, it does not create the
            // directory.
            File outFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/IMMQY/");
            mImageFile = new File(outFile, fileName);
            Logger2.d("Test Path:" + mImageFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("e=>" + e.getMessage());
        }
        return mImageFile.getPath();
    }

    //通知媒体库更新文件
    public static void insertCroppedImage(Activity context, MediaScanHelper.ScanCallback callback) {
        // Before any startCrop this does nothing, so the callback is never called.
        if (cropFile != null)
            new MediaScanHelper(context).scanFile2(cropFile.getPath(), mimeType, callback);
    }

    //通知媒体库更新文件
    public static void insertImage(Activity context, String filepath, MediaScanHelper.ScanCallback callback) {
        // Scans the trimmed filepath argument, not cropFile, but only after startCrop has set
        // cropFile at least once.
        if (cropFile != null)
            new MediaScanHelper(context).scanFile2(filepath.trim(), mimeType, callback);
    }


    //开始剪裁
    public static void startCrop(Activity activity, String path, String orgPath) {
        // Only orgPath is checked; an empty or null value logs the problem and returns before any
        // crop screen opens.
        if (TextUtils.isEmpty(orgPath)) {
            Logger2.e("-裁剪没有图片-");
            return;
        }

        Uri uri = Uri.fromFile(new File(path));
        Uri org = Uri.fromFile(new File(orgPath));
        Intent intent = new Intent(activity, UCropActivity.class);
        Bundle bundle = new Bundle();
        // UCropActivity reads these two extras as the destination and source of the crop.
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", uri);
        bundle.putParcelable("com.yalantis.ucrop.InputUri", org);//要剪裁的原图
        // Records the destination so that insertCroppedImage can later scan the cropped result.
        cropFile = new File(uri.getPath());
        Logger2.d("输出：" + uri.getPath());
        Logger2.d("原图：" + org.getPath());
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because the request code is negative, no result returns to onActivityResult. The output
        // is tracked only through cropFile.
        activity.startActivityForResult(intent, -1);

    }


    /**
     * Writes to the GalleryConfig singleton rather than to galleryBuilder, so it works before
     * init.
     */
    public RxGalleryFinal setImageConfig(ImageConfig imageConfig) {
        GalleryConfig.getInstance().setImageConfig(imageConfig);
        return instance;
    }

    public static RxGalleryFinal setImageLoaderConfig(ImageLoaderConfig imageConfig) {
        GalleryConfig.getInstance().setImageLoaderConfig(imageConfig);
        return instance;
    }

    /**
     * 初始化 GalleryBuilder，使用 Glide 加载图片
     *
     * @param activity
     * @return
     */
    public static RxGalleryFinal init(Activity activity) {
        Objects.requireNonNull(activity, "context == null");
        // Each call replaces the builder, which drops any earlier configuration and subscriber.
        // Glide becomes the loader and the subscriber starts as null.
        galleryBuilder = GalleryBuilder.create(activity)
                .setImageLoader(ImageLoaderType.GLIDE)
                .setSubscriber(null);

        Logger2.d("==========" + instance + "====" + galleryBuilder);
        return instance;
    }

    /**
     * Returns null before init, so a caller chaining on the result must have called init first.
     */
    public static RxGalleryFinal setMultiSelect(boolean multi) {
        if (null == galleryBuilder) {
            return null;
        }

        // Radio is the single pick; without it the gallery lets several items be checked.
        galleryBuilder.configuration.setRadio(!multi);

        return instance;
    }

    public RxGalleryFinal openCrop() {
        galleryBuilder.openWithPermission();
        return instance;
    }

    /**
     * 工作入口 2
     *
     * @return
     */
    public static RxGalleryFinal openGallery() {
        if (null == galleryBuilder)
            return null;
        // Uses a local copy of the static builder for the rest of the call.
        final GalleryBuilder mBuilder = galleryBuilder;
        mBuilder.openWithPermission();
        return instance;
    }

    public RxGalleryFinal openGalleryWithCallback(AbstractBinderAdapter<CropBeanHolder> abstractBinderAdapter) {
        Logger2.d("----rxGalleryFinal---" + galleryBuilder);
        // Returns null instead of opening when init has not run.
        if (null == galleryBuilder)
            return null;

        final GalleryBuilder mBuilder = galleryBuilder;

        // Sets up crop-after-select with free cropping and Glide, attaches the subscriber, then
        // opens the gallery through the permission path.
        mBuilder.setRequireImageLoader().
                setCropAfterSelect().
                enableFreeCrop().
                setImageLoader(ImageLoaderType.GLIDE)
                .setSubscriber(abstractBinderAdapter)
                .openWithPermission();

        return instance;
    }


    /**
     * Only enables free crop on the existing builder and leaves every other setting as it was.
     */
    public RxGalleryFinal reset() {

        GalleryBuilder mBuilder = galleryBuilder;
        mBuilder.enableFreeCrop();
        return instance;
    }


    /**
     * Sets image loading and the subscriber without opening anything. A later openGallery or
     * openCrop launches the screen.
     */
    public RxGalleryFinal openWithVideoCallback(AbstractBinderAdapter<CropBeanHolder> abstractBinderAdapter) {
        GalleryBuilder mBuilder = galleryBuilder;
        mBuilder.setRequireImageLoader();
        mBuilder.setSubscriber(abstractBinderAdapter);

        return instance;
    }


    /**
     * Same steps as openWithVideoCallback, but for a subscriber typed on MediaSelection.
     */
    public RxGalleryFinal openWithImageCallback(AbstractBinderAdapter<MediaSelection> abstractBinderAdapter) {
        GalleryBuilder mBuilder = galleryBuilder;
        mBuilder.setRequireImageLoader();
        mBuilder.setSubscriber(abstractBinderAdapter);
        return instance;
    }

    /**
     * mt picks the media type and ot picks the selection mode; the two switches are independent.
     * For example, configureMode(801, 2) requires the image loader, disables crop and caps
     * selection at 9. An unknown value logs an error and leaves that setting untouched.
     */
    public RxGalleryFinal configureMode(int mt, int ot) {

        final GalleryBuilder mBuilder = galleryBuilder;
        switch (mt) {
            case Constants.TYPE_VIDEO:
                mBuilder.setVideoEnabled(true);
                break;
            case Constants.TYPE_IMAGE:
                mBuilder.setRequireImageLoader();
                break;
            default:
                Logger2.e("open type is error!!!");
                break;
        }

        switch (ot) {
            case Constants.MODE_SINGLE:
                mBuilder.setCropAfterSelect();
                break;
            case Constants.MODE_MULTI:
                mBuilder.disableCrop();
                mBuilder.setMaxCount(9);
                break;
            default:
                Logger2.e("open mt is error!!!");
                break;
        }

        return instance;
    }

    /**
     * Configures the builder for images without opening it, so an open call must follow.
     */
    public RxGalleryFinal openImages(AbstractBinderAdapter<MediaSelection> abstractBinderAdapter) {

        GalleryBuilder mBuilder = galleryBuilder;
        mBuilder.setRequireImageLoader();

        mBuilder.setSubscriber(abstractBinderAdapter);

        return instance;
    }

    /**
     * Turns on video and attaches the subscriber without opening.
     */
    public RxGalleryFinal openVideos(AbstractBinderAdapter<CropBeanHolder> abstractBinderAdapter) {
        GalleryBuilder mBuilder = galleryBuilder;
        mBuilder.setVideoEnabled(true);
        mBuilder.setSubscriber(abstractBinderAdapter);

        return instance;
    }

    /**
     * 打开默认图库，最大选择9个，使用universal imageloader加载图片
     *
     * @param context
     * @param abstractBinderAdapter
     */
    public static void openDefaultGallery(Activity context, AbstractBinderAdapter<MediaSelection> abstractBinderAdapter) {
        // Uses a new builder that is never stored in galleryBuilder, so the static chain is
        // untouched. It allows video, turns off cropping, caps the selection at 9 and loads with
        // Universal Image Loader.
        GalleryBuilder
                .create(context)
                .setVideoEnabled(true)
                .disableCrop()
                .setMaxCount(9)
                .setImageLoader(ImageLoaderType.UNIVERSAL)
                .setSubscriber(abstractBinderAdapter)
                .openWithPermission();
    }

    /**
     * 打开图片选择
     *
     * @param context
     * @param abstractBinderAdapter
     */
    public static void openImagePicker(Activity context, AbstractBinderAdapter<MediaSelection> abstractBinderAdapter) {
        // Uses a throwaway builder, as openDefaultGallery does. disableCrop and enableFreeCrop are
        // applied in that order.
        GalleryBuilder
                .create(context)
                .setRequireImageLoader()
                .disableCrop()
                .enableFreeCrop()
                .setImageLoader(ImageLoaderType.GLIDE)
                .setSubscriber(abstractBinderAdapter)
                .openWithPermission();
    }


    /**
     * Calls init first, so any earlier builder setup is discarded. The two branches differ only in
     * enableFreeCrop on the single path. isMulti sets neither a count nor radio here.
     */
    public static RxGalleryFinal openMediaPicker(Activity context, AbstractBinderAdapter<CropBeanHolder> abstractBinderAdapter, boolean isMulti) {

        init(context);
        if (isMulti) {
            galleryBuilder
                    .setRequireImageLoader()
                    .setCropAfterSelect()
                    .setImageLoader(ImageLoaderType.GLIDE)
                    .setSubscriber(abstractBinderAdapter)
                    .openWithPermission();

        } else {
            galleryBuilder
                    .setRequireImageLoader()
                    .setCropAfterSelect()
                    .enableFreeCrop()
                    .setImageLoader(ImageLoaderType.GLIDE)
                    .setSubscriber(abstractBinderAdapter)
                    .openWithPermission();
        }
        return instance;
    }


    /**
     * @param context
     * @param maxCount
     * @param abstractBinderAdapter
     */
    public static void openGalleryWithLimit(Activity context, int maxCount, AbstractBinderAdapter<MediaSelection> abstractBinderAdapter) {
        // maxCount goes to setMaxCount unchanged; this method applies no range check.
        GalleryBuilder
                .create(context)
                .setRequireImageLoader()
                .setMaxCount(maxCount)
                .disableCrop()
                .enableFreeCrop()
                .setImageLoader(ImageLoaderType.GLIDE)
                .setSubscriber(abstractBinderAdapter)
                .openWithPermission();
    }

    /**
     * 打开视频选择工作入口
     *
     * @param context
     * @param abstractBinderAdapter
     */
    public static void openVideoGallery(Activity context, AbstractBinderAdapter<CropBeanHolder> abstractBinderAdapter) {
        // Video picking with cropping turned off, on a builder that is not kept.
        GalleryBuilder
                .create(context)
                .disableCrop()
                .setVideoEnabled(true)
                .setImageLoader(ImageLoaderType.GLIDE)
                .setSubscriber(abstractBinderAdapter)
                .openWithPermission();
    }

    /**
     * 打开单选模式
     *
     * @param context
     * @param abstractBinderAdapter
     */
    public static void openSingleImage(Activity context, AbstractBinderAdapter abstractBinderAdapter) {
        // Accepts a raw AbstractBinderAdapter, so any element type can subscribe.
        GalleryBuilder
                .create(context)
                .setRequireImageLoader()
                .setCropAfterSelect()
                .enableFreeCrop()
                .setImageLoader(ImageLoaderType.GLIDE)
                .setSubscriber(abstractBinderAdapter)
                .openWithPermission();
    }


    /**
     * 拍照  工作入口1
     *
     * @param context Activity 或 Fragment
     * @return 错误码
     */
    public static int takePhoto(Object context) {
        // context must be an Activity or a Fragment attached to one, because activity is
        // dereferenced when the camera app is resolved.
        Objects.requireNonNull(context, "activity == null");

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        if (context instanceof Fragment) {
            // For a Fragment, the host activity supplies the package manager, content resolver and
            // toast context.
            activity = ((Fragment) context).getActivity();
        }

        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null result means no app can handle image capture. In that case a toast is shown and
        // -1 is returned.
        if (mIntent.resolveActivity(activity.getPackageManager()) != null) {
            // File names have one-second resolution, so two photos taken in the same second map to
            // the same file.
            String fileName = String.format("immqy_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));

            File outFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/IMMQY/");
            // Creates DCIM/IMMQY on first use so the camera app can write into it.
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            cameraFile = new File(outFile, fileName);
            String mImagePath = cameraFile.getAbsolutePath();
            Logger2.d("->mImagePath:" + mImagePath);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, mImagePath);
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
            }
            // Only one of the two checks can match. Starting from the Fragment sends the result to
            // that fragment's onActivityResult with REQUEST_CAMERA.
            if (context instanceof Activity)
                activity.startActivityForResult(mIntent, REQUEST_CAMERA);
            if (context instanceof Fragment)
                ((Fragment) context).startActivityForResult(mIntent, REQUEST_CAMERA);
            // 0 means the capture intent was started; -1 below means no camera app was found.
            return 0;
        } else {
            Toast.makeText(activity, R.string.gallery_device_camera_unable, Toast.LENGTH_SHORT).show();
        }
        return -1;
    }

    /**
     * 通知图库去更新
     *
     * @param context
     * @param callback
     */
    public static void notifyMediaStore(Activity context, MediaScanHelper.ScanCallback callback) {
        // takePhoto must have run first, because cameraFile is dereferenced on both paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            new MediaScanHelper(context).scanFile2(cameraFile.getPath(), mimeType, callback);
        } else {
            // On N and later, a row with a fixed title and display name is inserted for the photo
            // path. The NEW_PICTURE broadcast is sent only when the insert returns a Uri.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "title");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "filename.jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.ORIENTATION, 0);
            values.put(MediaStore.Images.Media.DATA, cameraFile.getPath());
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (null == uri) {
                    Logger2.e("Failed to insert MediaStore");
                }else {
                    Intent intent = new Intent("com.android.camera.NEW_PICTURE", uri);
                    context.sendBroadcast(intent);
                }
            } catch (Exception ignore) {
                Logger2.e("Failed to write MediaStore" + ignore);
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + cameraFile.getPath())));
        }
    }

    /**
     * Returns its argument so it can be used inline.
     */
    public static File setTempDir(File tempDir) {
        MediaGridFragment.setTempDir(tempDir);
        return tempDir;
    }

    /**
     * Forwards to MediaGridFragment and returns the same directory, as setTempDir does.
     */
    public static File setCropDir(File cropDir) {
        MediaGridFragment.setCropDir(cropDir);
        return cropDir;
    }

    public static void setTempDirPath(String mTempDirPath) {
        MediaGridFragment.setTempDirPath(mTempDirPath);
    }

    public static void setCropDirPath(String mCropDirPath) {
        MediaGridFragment.setCropDirPath(mCropDirPath);
    }
    /**
     * The getters read the directories back from MediaGridFragment's static state.
     */
    public static File getTempDir() {
        return MediaGridFragment.getTempDir();
    }

    public static File getCropDir() {
        return MediaGridFragment.getCropDir();
    }

    public static String getTempDirPath() {
        return MediaGridFragment.getTempDirPath();
    }

    public static String getCropDirPath() {
        return MediaGridFragment.getCropDirPath();
    }
}
