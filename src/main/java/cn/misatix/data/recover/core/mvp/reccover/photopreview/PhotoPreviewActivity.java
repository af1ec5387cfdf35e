/*
 * Shows one recoverable photo full-screen and lets the user export (or recover) or delete it, with
 * export gated by login, free counts and ad or VIP dialogs. getBundleData, run from initToolbar,
 * parses the ImageInfo JSON and the action mode from the intent. initView needs both for its
 * labels, file time and size. initEventAndData then starts a background decode whose result
 * reaches the main thread through the volatile bitmap field, and onDestroy releases that bitmap
 * the same way. The confirm dialogs are created lazily, reused, and given fresh listeners each
 * time they are shown.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.PushHelper;
import cn.belvotor.chat.recovery.manager.AppPaths2;
import cn.belvotor.chat.recovery.manager.CacheImageDecoder;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.FileCopier;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.ImageRemovedEvent;
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.liji.imagezoom.widget.PhotoViewAttacher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoPreviewActivity extends BaseActivity {

    public static final String IMAGE_INFO_EXTRA = "imageInfo";
    public static final String KEY_TYPE_EXTRA = "key_type";
    /**
     * Atomic selection flag written only through setChecked.
     */
    public AtomicBoolean checked = new AtomicBoolean(false);

    /**
     * Overwritten from the intent in getBundleData. Bundle.getInt yields 0 when the extra is
     * absent, so a missing key_type selects the recover wording rather than this default of 1.
     */
    public int keyType = 1; // 1 导出  0 恢复
    public String actionText = "导出"; // 导出  恢复
    /**
     * Tracking position handed to the VIP dialog and the VIP URL. The delete and recover clicks
     * each overwrite it before opening their flows, so it always reflects the last action tapped.
     */
    public String guideEventKey = "引导弹框_照片预览详情_导出"; // 引导弹框打点

    public VipOpenDialog vipDialog;
    public AdUnlockDialog adDialog;

    public ConfirmDialog3 deleteDialog;

    public ConfirmDialog3 exportDialog;


    public interface OnSelectChangeListener {
        public void onSelectChanged(boolean isSelected, int position);
    }

    public class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    public ImageInfo imageInfo;

    /**
     * Written on the disk-IO thread by LoadBitmapTask and read or recycled on the main thread,
     * hence volatile.
     */
    public volatile Bitmap bitmap;

    public int currentPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public void inject() {


    }

    public LinearLayout rootLayout;

    public ImageView imageView;
    public LinearLayout watermarkLayout;
    public LinearLayout hintLayout;
    /**
     * Created only after a bitmap has been set on imageView, so it stays null if decoding yields
     * nothing.
     */
    public PhotoViewAttacher imageZoomView;

    public TextView titleText;
    public TextView createTimeText;
    public TextView fileSizeText;

    public RelativeLayout navigationBar;
    public ImageView backButton;
    public TextView pathText;
    public TextView deleteText;


    public TextView recoverText;
    public TextView hintText;

    @Override
    public void initEventAndData() {
        // Views are bound before the decode starts, so the main-thread callback normally finds
        // imageView set.
        initView();

        loadImageAsync();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.initStatusBar(this, getWindow());
        // initView reads imageInfo and actionText, so this parsing must have run before
        // initEventAndData.
        getBundleData();
    }

    public final void initView() {
        rootLayout = findViewById(R.id.rl_root);
        imageView = findViewById(R.id.iv_img);
        watermarkLayout = findViewById(R.id.ll_shuiyin_root);
        hintLayout = findViewById(R.id.ll_hit);
        createTimeText = findViewById(R.id.imgChicunTextView);
        fileSizeText = findViewById(R.id.imgDaxiaoTextView);
        navigationBar = findViewById(R.id.rl_navigation_bar);
        backButton = findViewById(R.id.iv_navigation_bar_left);
        titleText = findViewById(R.id.tv_navigation_bar_center);
        pathText = findViewById(R.id.tv_path);
        deleteText = findViewById(R.id.tv_delete);
        // Hides the delete action when the running app's package name is one of the four listed
        // ids.
        if (com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.alpha.photo.scanner.pro") || com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.beta.picture.recovery") || com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.gamma.photo.recovery.restore.diskdigger") || com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.gamma.data.recovery.clearer")) {
            deleteText.setVisibility(View.GONE);
        }
        pathText.setVisibility(View.GONE);

        // Watermark and hint rows are visible only when the pay entry is shown and checkIsGoh is
        // false; every other combination hides both.
        if (!SchemeRouter.shouldShowPayEntry()) {
            watermarkLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.GONE);
        } else {
            if (SimplifyUtil.checkIsGoh()) {
                watermarkLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.GONE);
            } else {
                watermarkLayout.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
            }
        }
        recoverText = findViewById(R.id.tv_recover);
        hintText = findViewById(R.id.tv_hit);
        // When checkIsGoh is true the hint drops the clause about the watermark being removed
        // after the action.
        if (SimplifyUtil.checkIsGoh()) {
            hintText.setText("当前预览的清晰度即" + actionText + "后的清晰度");
        } else {
            hintText.setText("当前预览的清晰度即" + actionText + "后的清晰度，" + actionText + "后自动去除水印");
        }
        recoverText.setText("立即" + actionText);
        titleText.setText("照片预览");
        titleText.setTextColor(getResources().getColor(R.color.white));
        navigationBar.setBackgroundResource(R.color.black);
        backButton.setImageResource(R.mipmap.navback);


        // File.lastModified returns 0 for a missing file, so the creation time shown then is the
        // formatting of 0.
        File FileImg = new File(imageInfo.getImgPath());
        String createTime = TimeFormatUtils.formatDateTime(FileImg.lastModified());
        createTimeText.setText("创建时间：" + createTime);
        fileSizeText.setText("文件大小：" + imageInfo.getImgSizeStr());
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(view -> finish());

        findViewById(R.id.tv_recover).setOnClickListener(this::onRecoverClicked);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        deleteText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                guideEventKey = "引导弹框_照片预览详情_删除";
                showDeleteDialog();
            }
        });
    }


    /**
     * Decision order: check mode in the listed package, or no pay entry, goes straight to the
     * confirm dialog. Otherwise a logged-in user gets the dialog if check-mode free recoveries
     * remain, if checkIsGoh is true, or if one-ad free exports remain. Else the ad dialog opens
     * with tag 4. For example, logged in, not in check mode, not Goh and zero ad-free exports
     * leads to showAdDialog.
     */
    private void onRecoverClicked(View view) {
        guideEventKey = "引导弹框_照片预览详情_导出";
        if (SimplifyUtil.checkMode() && com.blankj.utilcode.util.AppUtils.getAppPackageName().equals("com.example.alpha.data.recovery")) {
            showExportDialog();
            return;
        }
        if (!SchemeRouter.shouldShowPayEntry()) {
            showExportDialog();
            return;
        }
        if (SimplifyUtil.checkLogin()) {
            if (SimplifyUtil.checkMode() && SimplifyAccountNumUtil.getRecoverFreeNum() > 0) {
                showExportDialog();
            } else {
                if (!SimplifyUtil.checkIsGoh()) {
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showExportDialog();
                    } else {
                        showAdDialog("", 4);
                    }
                } else {
                    showExportDialog();
                }
            }

        } else {
            // Not logged in: opens the login scheme URL as a VIEW intent, or does nothing when no
            // URL is configured.
            String url = SchemeRouter.getLoginSchemeUrl();
            if(TextUtils.isEmpty(url)){
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * The dialog is built once and reused. Content and listener are set again on every call, so
     * each confirm acts on the current imageInfo.
     */
    public final void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog3(mActivity, "确认删除该张照片吗?", "取消", "确认");
        }
        deleteDialog.setContent("确认删除该张照片吗?");
        deleteDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismissDialog();
                deleteCurrentImage();
            }

            @Override
            public void onCancel() {
                deleteDialog.dismissDialog();
            }
        });
        deleteDialog.showDialog();
    }

    /**
     * A failed delete is only printed. The removal event is still posted on RxBus for subscribers
     * and the screen still closes.
     */
    public final void deleteCurrentImage() {
        List<ImageInfo> listdata = new ArrayList<>();
        listdata.add(imageInfo);
        try {
            FileCopier.deleteImageFiles(listdata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RxBus.getInstance().post(new ImageRemovedEvent(imageInfo));
        finish();
    }

    public void setChecked(boolean checked) {
        this.checked.set(checked);
    }

    private void onCloseClicked(View view) {
        hintLayout.setVisibility(View.GONE);
    }

    /**
     * Decoding runs on the disk-IO executor to keep file reads off the main thread.
     */
    public final void loadImageAsync() {
        PushHelper.getInstance().diskIO().execute(new LoadBitmapTask());
    }


    /**
     * Skips the decode when the activity is already finishing, and then posts no main-thread task.
     */
    public class LoadBitmapTask implements Runnable {

        @Override
        public void run() {
            if (!PhotoPreviewActivity.this.isFinishing()) {
                // Image types other than IMAGE and IMAGECACHE leave bitmap as it was, normally
                // null, and the show task then does nothing.
                if (imageInfo.getImageType() == ImageType.IMAGE) {
                    bitmap = decodeSampledBitmap(imageInfo.getImgPath());
                } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                    // Cache images are decoded from the byte range given by the head and tail
                    // indices at full size (sample 1) in ARGB_8888.
                    bitmap = CacheImageDecoder.decodeDirect(imageInfo.getImgPath(), imageInfo.getHeadIndex(), imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                }
                // Posted even when decoding returned null; the show task checks for that.
                PushHelper.getInstance().mainThread().execute(new ShowBitmapTask());
            }
        }

        public class ShowBitmapTask implements Runnable {
            @Override
            public void run() {
                // Zoom support is attached only after the bitmap is set, so the attacher works on
                // the loaded image.
                if (bitmap != null && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    imageZoomView = new PhotoViewAttacher(imageView);
                }
            }
        }
    }


    /**
     * Reads the JSON-encoded ImageInfo and the key type from the intent extras. Only a key type of
     * 0 switches actionText to the recover wording.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        String imageInfoStr = bundle.getString(IMAGE_INFO_EXTRA);
        keyType = bundle.getInt(KEY_TYPE_EXTRA);
        imageInfo = ImageJsonUtil.fromJson(imageInfoStr, ImageInfo.class);
        new StringBuilder().append("imageInfo.getImageType():").append(imageInfo.getImageType());
        new StringBuilder().append("imageInfo.getImgPath():").append(imageInfo.getImgPath());

        String extension = FileUtils4.getFileExtension(imageInfo.getImgPath());
        new StringBuilder().append("extension:").append(extension);

        if (keyType == 0) {
            actionText = "恢复"; // 导出  恢复
        }
    }

    /**
     * Same reuse pattern as the delete dialog. The content is rebuilt from actionText, for example
     * "确认恢复该张照片吗?" when keyType is 0.
     */
    public final void showExportDialog() {
        String content = "确认" + actionText + "该张照片吗?";
        if (exportDialog == null) {
            exportDialog = new ConfirmDialog3(mActivity, content, "取消", "确认");
        }
        exportDialog.setContent(content);
        exportDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                exportDialog.dismissDialog();
                exportImage();
            }

            @Override
            public void onCancel() {
                exportDialog.dismissDialog();
            }
        });
        exportDialog.showDialog();
    }

    public final void exportImage() {

        String recoverTargetPath = AppPaths2.RECOVER_PHOTO_PATH;
        FileUtils4.createOrExistsDir(recoverTargetPath);
        // Target name is built from the type ordinal, the dimensions and the current millis, for
        // example img_<ordinal>_1080x1920_<millis><suffix>. The timestamp keeps repeated exports
        // of the same photo from overwriting each other.
        String targetFile = recoverTargetPath
                + File.separator
                + "img"
                + "_"
                + imageInfo.getImageType().ordinal()
                + "_" + imageInfo.getImgWidth() + "x" + imageInfo.getImgHeight()
                + "_" + System.currentTimeMillis() + imageInfo.getImageSuffix().getFileSuffix();

        // Plain images are copied file to file; cache images are written by
        // FileCopier.saveCacheImage from the ImageInfo. A copy IOException is only printed.
        if (imageInfo.getImageType() == ImageType.IMAGE) {
            try {
                FileCopier.copyFile(new File(imageInfo.getImgPath()), new File(targetFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
            FileCopier.saveCacheImage(imageInfo, targetFile);
        }
        // Asks the media scanner to index the new file so it appears in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, android.net.Uri.fromFile(new File(targetFile))));
        File targetFile2 = FileUtils4.getFileByPath(targetFile);
        // The success event is tracked only when the target file actually exists after the copy.
        if (targetFile2.exists()) {

            String event = actionText + "成功";
            AnalyticsTracker.getInstance().track(mActivity, 1, event, "recover_success_recover", 1, null);
        }
        // In check mode a free recovery is recorded after every export attempt, whether or not the
        // file was written.
        if (SimplifyUtil.checkMode()) {
            SimplifyAccountNumUtil.recordRecoverFreeNumOfCheckMode();
        }
    }

    /**
     * Both dialogs are created once and reused. Listeners, content and click position are set
     * again on every call, and only the VIP dialog is shown here directly.
     */
    public final void showAdDialog(String content, int tag) {
        if (vipDialog == null) {
            vipDialog = new VipOpenDialog(mActivity, guideEventKey);
        }
        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String url = SchemeRouter.getVipComboUrl(guideEventKey);
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void onReadAd() {
                // For the two video ad types a loading dialog is shown and dismissed after 5000 ms
                // by a Handler on the current thread.
                String adFreeType = (String) SPCommonUtil.get("ad_free_reorecover_type", "");
                if ("video_full".equals(adFreeType) || "video_incentive".equals(adFreeType)) {
                    showLoadingDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFiveStar() {
            }

            @Override
            public void cancel() {
            }
        }, tag, "recover_photo");

        vipDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                String url = SchemeRouter.getVipComboUrl(guideEventKey);
                if(TextUtils.isEmpty(url)){
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void cancel() {
                // Cancelling the VIP dialog refreshes the ad dialog's layout.
                adDialog.updateLayout();
            }
        });
        vipDialog.setContent(content);
        vipDialog.setClickPosition(guideEventKey);
        vipDialog.show();
    }

    public final void onItemSelected(boolean isSelected, int position) {

    }

    public void handleUri(Uri uri) {

    }

    /**
     * Runs on the disk-IO executor, then hops to the main thread so recycling and clearing the
     * view happen where the view is used.
     */
    public class ReleaseBitmapTask implements Runnable {

        @Override
        public void run() {
            PushHelper.getInstance().mainThread().execute(new RecycleBitmapTask());
        }

        public class RecycleBitmapTask implements Runnable {
            @Override
            public void run() {
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // FLAG_SECURE is added before super.onCreate so the window is secure from its first frame;
        // screenshots and non-secure displays show no content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is queued after super.onDestroy on the same disk-IO executor as the load task.
        PushHelper.getInstance().diskIO().execute(new ReleaseBitmapTask());
    }

    /**
     * Reads only the bounds first, then picks an integer sample size from the longer side against
     * the matching screen dimension. For example, a 4000x3000 image on a 1080x1920 screen gives
     * 4000/1080 = 3. A 3000x4000 image gives 4000/1920 = 2.
     */
    public final Bitmap decodeSampledBitmap(String path) {
        new StringBuilder().append("path:").append(path);
        //判断是否需要压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        options.inSampleSize = 1;
        // A square image takes the height branch. An image no larger than the screen keeps sample
        // size 1.
        if (srcWidth > srcHeight) {
            if (srcWidth > screenWidth)
                options.inSampleSize = srcWidth / screenWidth;
        } else {
            if (srcHeight > screenHeight)
                options.inSampleSize = srcHeight / screenHeight;
        }
        options.inJustDecodeBounds = false;
        //真正解码Bitmap
        return BitmapFactory.decodeFile(path, options);
    }
}
