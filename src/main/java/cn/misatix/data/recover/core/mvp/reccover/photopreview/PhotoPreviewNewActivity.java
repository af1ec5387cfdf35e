/*
 * Shows one recovered photo full-screen and lets the user export, share or delete it. Before the
 * presenter does the file work, each action passes through login checks, free-use counts, and ad
 * and VIP dialogs. Launch extras carry the image as JSON: getBundleData parses it, initView wires
 * the buttons, and a task on the disk IO executor decodes the bitmap and hands it to the main
 * thread for display and pinch zoom. Each click handler first records actionType and analyticsTag.
 * The dialog chain that runs later (ad guide, export guide, watch-ad reward) reads those two
 * fields to decide what to run and what to report.
 */
package cn.misatix.data.recover.core.mvp.reccover.photopreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import cn.belvotor.chat.recovery.manager.AdEventHelper;
import cn.belvotor.chat.recovery.manager.AdRecoverDialog;
import cn.belvotor.chat.recovery.manager.AdUnlockDialog;
import cn.belvotor.chat.recovery.manager.AnalyticsTracker;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CacheImageDecoder;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog2;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.CountdownDialog;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.ExportDialog;
import cn.belvotor.chat.recovery.manager.FileUtils4;
import cn.belvotor.chat.recovery.manager.FileInfoPop;
import cn.belvotor.chat.recovery.manager.ImageJsonUtil;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.PraiseDialog2;
import cn.belvotor.chat.recovery.manager.PreviewContract;
import cn.belvotor.chat.recovery.manager.PreviewPresenter;
import cn.belvotor.chat.recovery.manager.PushHelper;
import cn.belvotor.chat.recovery.manager.RatingDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.VipOpenDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.mvp.feedback.FeedbackInputDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.PreviewDelEvent;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.SimplifyAccountNumUtil;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.common.popup.FirstVipGuidePop;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.util.ImageType;

import com.bumptech.glide.Glide;
import com.liji.imagezoom.widget.PhotoViewAttacher;

import java.io.File;

public class PhotoPreviewNewActivity extends BaseServiceActivity<PreviewPresenter> implements PreviewContract.View {
    /**
     * KEY_IMAGE_INFO carries an ImageInfo serialized as a JSON string, which getBundleData turns
     * back into an object with ImageJsonUtil.
     */
    public static final String KEY_IMAGE_INFO = "imageInfo";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_IS_FREE = "key_is_free";
    public TextView tvPath;
    public RelativeLayout rlNavBar;
    public TextView tvHit;
    public TextView tvRecover;
    public LinearLayout rlRoot;
    public ImageView ivImage;
    public ImageView ivNavLeft;
    public View ivNavRight;
    public LinearLayout llHit;
    public LinearLayout llWatermarkRoot;
    public ImageView ivService;
    public TextView tvTitle;
    public LinearLayout llDelete;
    public ImageInfo imageInfo;
    /**
     * getBundleData overwrites this with the KEY_TYPE extra, and getInt yields 0 when that extra
     * is absent, so the initial 1 lasts only until the extras are read.
     */
    public int exportType = 1;
    /**
     * Inserted into the hint text, the button label, the confirm title and the success title, so
     * changing it renames the action everywhere on this screen.
     */
    public String exportLabel = "导出";
    /**
     * Passed to the VIP URLs and to VipOpenDialog as the click position. Each click handler
     * overwrites it before opening any dialog, so it names the button pressed most recently.
     */
    public String analyticsTag = "引导弹框_照片预览详情_导出";
    /**
     * Decides what exportByAction and showExportGuide do. The share, delete and export click
     * handlers set it to "分享", "删除" or "导出".
     */
    public String actionType = "导出";
    /**
     * Read from KEY_IS_FREE with default false. When true, share and export skip every quota and
     * ad check, and delete goes straight to its confirmation.
     */
    public boolean isFree;
    public RatingDialog ratingDialog;
    public FeedbackInputDialog feedbackDialog;
    public ConfirmDialog2 confirmDialog;
    public PraiseDialog2 praiseDialog;
    public AdUnlockDialog adDialog;
    public VipOpenDialog vipDialog;
    public ConfirmDialog3 deleteDialog;
    public ConfirmDialog3 shareDialog;
    public PraiseDialog praisePopup;
    /**
     * Cleared when the praise inducement closes, so the re-entered showAdGuideDialog skips the
     * praise branch instead of reopening it.
     */
    public boolean showPraise = true;
    public FirstVipGuidePop firstVipGuidePop;
    public ExportDialog guidePopup;
    public AdRecoverDialog exportDialog;
    public CountdownDialog countdownPopup;
    public FileInfoPop infoPopup;
    public AdEventHelper exportPopup;
    public int previewFlag;
    /**
     * Written on the disk IO thread by PreviewLoadTask and read and recycled on the main thread,
     * hence volatile. It stays null until a decode succeeds.
     */
    public volatile Bitmap previewBitmap;
    /**
     * Created only after ShowBitmapTask sets a decoded bitmap; the Glide path never reaches that
     * point.
     */
    public PhotoViewAttacher imageZoom;

    /**
     * Empty text keeps the dialog open and shows a toast. Otherwise the dialog closes and the
     * presenter receives the contact first and the text second.
     */
    private void submitFeedback(String text, String contact) {
        if (TextUtils.isEmpty(text)) {
            showToast("反馈内容不能为空");
            return;
        }
        feedbackDialog.dismiss();
        mPresenter.feedBackAdd(contact, text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_new_preview;
    }

    @Override
    public void initToolbar() {
        // The package name chooses the status bar treatment: one specific package uses
        // changStatusDark(true), and every other package uses StatusBarUtil.
        if (!getPackageName().equals("com.zlj.picture.recover.restore.master")) {
            StatusBarUtil.setStatusBarStyle(this, this.getWindow());
        } else {
            changStatusDark(true);
        }
        // initView, onRecoverClick and PreviewLoadTask all dereference imageInfo, so the extras
        // must be parsed here before initEventAndData runs.
        getBundleData();
    }

    /**
     * With no extras, getString on the null bundle throws; if fromJson yields null, the getImgPath
     * call throws instead.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        String imageInfoParam = bundle.getString(KEY_IMAGE_INFO);
        this.exportType = bundle.getInt(KEY_TYPE);
        this.isFree = bundle.getBoolean(KEY_IS_FREE, false);
        imageInfo = ImageJsonUtil.fromJson(imageInfoParam, ImageInfo.class);
        FileUtils4.prepareFile(imageInfo.getImgPath());
    }

    @Override
    public void inject() {
        // The presenter is created only once, so repeated inject calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new PreviewPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // Views and listeners must exist before the async load starts, because ShowBitmapTask
        // writes into ivImage.
        initView();
        loadPreviewAsync();
    }

    public final void initView() {
        rlRoot = findViewById(R.id.rl_root);
        ivImage = findViewById(R.id.iv_img);
        llWatermarkRoot = findViewById(R.id.ll_shuiyin_root);
        llHit = findViewById(R.id.ll_hit);
        rlNavBar = findViewById(R.id.rl_navigation_bar);
        ivNavLeft = findViewById(R.id.iv_navigation_bar_left);
        ivNavRight = findViewById(R.id.iv_navigation_bar_right);
        tvTitle = findViewById(R.id.tv_navigation_bar_center);
        tvPath = findViewById(R.id.tv_path);
        ivService = findViewById(R.id.iv_h_service);
        new StringBuilder().append("imgPath:").append(imageInfo.getImgPath());
        tvPath.setVisibility(View.GONE);
        llDelete = findViewById(R.id.ll_delete);
        findViewById(R.id.ll_share).setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Set before any dialog opens, so a later watch-ad reward or export guide acts as
                // a share and reports this position.
                analyticsTag = "引导弹框_照片预览详情_分享";
                actionType = "分享";
                ZldMobclickAgent.onEvent(PhotoPreviewNewActivity.this, "Um_Event_ClickShare",
                        "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "照片");
                // The gate applies when payment is offered and recovery is not free, or when
                // ad-unlocked free recovery is on. Outside it, the image is shared at once.
                if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree())
                        || SimplifyUtil.isShowAdFreeReorecover()) {
                    // A user who must log in is sent to the login scheme URL and nothing is
                    // shared. An empty URL makes the click do nothing.
                    if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
                        String loginUrl = SchemeRouter.getLoginSchemeUrl();
                        if (TextUtils.isEmpty(loginUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                        startActivity(intent);
                    } else {
                        // A free item, all-free ad recovery, or checkIsGoh each allow a direct
                        // share without spending a quota.
                        if (isFree) {
                            mPresenter.shareImage(imageInfo);
                        } else if (SimplifyUtil.isAdRecoverAllFree()) {
                            mPresenter.shareImage(imageInfo);
                        } else if (SimplifyUtil.checkIsGoh()) {
                            mPresenter.shareImage(imageInfo);
                        } else {
                            // With at least one watch-ad export left, the share happens directly.
                            // At 0 the ad guide opens at location 4, and a later reward can reach
                            // exportByAction, which shares because actionType is now "分享".
                            if (SimplifyUtil.getOneWatchAdFreeExportNum() >= 1) {
                                mPresenter.shareImage(imageInfo);
                            } else {
                                showAdGuideDialog("", 4);
                            }
                        }
                    }
                } else {
                    mPresenter.shareImage(imageInfo);
                }
            }
        });
        ivNavRight.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles the file info popup below the right nav button; a click while it is open
                // dismisses it.
                if (infoPopup != null) {
                    if (!infoPopup.isShowing()) {
                        infoPopup.showAsDropDown(ivNavRight);
                    } else {
                        infoPopup.dismiss();
                    }
                }
            }
        });
        ratingDialog = new RatingDialog(this);
        ratingDialog.setOnDialogClickListener(new RatingDialog.RatingListener() {
            @Override
            public void onRatingChanged(float star) {
                // Routes by star value. 0 shows an encouragement toast and keeps the dialog open.
                // Above 0 up to 4 (e.g. 3.5) swaps to the feedback dialog. Above 4 (e.g. 5) swaps
                // to the confirm dialog, whose confirm opens the app store.
                if (star == 0f) {
                    showToast("您的鼓励是对我们最大的支持");
                } else if (star <= 4 && star > 0) {
                    ratingDialog.dismissDialog();
                    feedbackDialog.show();
                } else {
                    ratingDialog.dismissDialog();
                    confirmDialog.showDialog();
                }
            }

            @Override
            public void cancel() {
            }
        });
        // confirmDialog and feedbackDialog are assigned after the rating listener is installed.
        // This works because the listener reads those fields only when a rating arrives.
        confirmDialog = new ConfirmDialog2(this);
        confirmDialog.setOnDialogClickListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void cancel() {
            }
        });
        feedbackDialog = new FeedbackInputDialog(this);
        feedbackDialog.setTitle("意见反馈");
        feedbackDialog.setOnDialogClickListener((text, contact) -> {
            submitFeedback(text, contact);
        });
        // When checkIsGoh is true, the watermark and hint rows are hidden. refreshUserInfo
        // repeats this when the state changes later.
        if (SimplifyUtil.checkIsGoh()) {
            llWatermarkRoot.setVisibility(View.GONE);
            llHit.setVisibility(View.GONE);
        } else {
            llWatermarkRoot.setVisibility(View.VISIBLE);
            llHit.setVisibility(View.VISIBLE);
        }
        tvRecover = findViewById(R.id.tv_recover);
        tvHit = findViewById(R.id.tv_hit);
        // Under checkIsGoh the hint drops the watermark-removal clause, matching the watermark row
        // hidden above.
        if (SimplifyUtil.checkIsGoh()) {
            tvHit.setText("当前预览的清晰度即" + exportLabel + "后的清晰度");
        } else {
            tvHit.setText("当前预览的清晰度即" + exportLabel + "后的清晰度，" + exportLabel + "后自动去除水印");
        }
        tvTitle.setText("照片预览");
        // For every package except the two named, the button reads "立即" plus exportLabel, and the
        // nav bar switches to a white title, a black background and the navback icon.
        if (!getPackageName().equals("com.zlj.picture.recover.restore.master") && !getPackageName().equals(
                "cn.zxh.recovery.photorecovery.diskdigger")) {
            tvRecover.setText("立即" + exportLabel);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            rlNavBar.setBackgroundResource(R.color.black);
            ivNavLeft.setImageResource(R.mipmap.navback);
        }
        // File.lastModified gives 0 for a missing file, so the popup and tv_time then show
        // whatever formatTime makes of 0.
        String createTime = TimeFormatUtils.formatTime(new File(imageInfo.getImgPath()).lastModified());
        infoPopup = new FileInfoPop(this, imageInfo.getImgPath(), "创建时间：" + createTime, "文件大小：" + imageInfo.getImgSizeStr());
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.ll_recover).setOnClickListener(v -> onRecoverClick(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> onHitCloseClick(v));
        llDelete.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                analyticsTag = "引导弹框_视频预览详情_删除";
                actionType = "删除";
                ZldMobclickAgent.onEvent(PhotoPreviewNewActivity.this, "Um_Event_ClickDel",
                        "Um_Key_ClickPosition", "预览页", "Um_Key_Type", "照片");
                // A free item or checkIsGoh opens the delete confirmation directly. In ad mode,
                // with the preview-delete ad enabled, recovery not all-free and exactly 0 watch-ad
                // exports left, a PreviewDelEvent is posted instead. That event carries a Runnable
                // that opens the confirmation, leaving it to the event's receiver to run it. In
                // every other case the confirmation opens at once.
                if (isFree ||
                        SimplifyUtil.checkIsGoh()) {
                    showDeleteConfirm();
                } else {
                    if (SchemeRouter.isAdMode() && SimplifyUtil.isShowPreviewDelAd() && !SimplifyUtil.isAdRecoverAllFree()
                            && SimplifyUtil.getOneWatchAdFreeExportNum() == 0) {
                        RxBus.getInstance().post(new PreviewDelEvent(PhotoPreviewNewActivity.this, "照片", new Runnable() {
                            @Override
                            public void run() {
                                showDeleteConfirm();
                            }
                        }));
                    } else {
                        showDeleteConfirm();
                    }
                }
            }
        });
        // The delete row is hidden whenever checkMode is true; its listener stays attached but a
        // GONE view receives no clicks.
        llDelete.setVisibility(SimplifyUtil.checkMode() ?
                View.GONE : View.VISIBLE);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvSize = findViewById(R.id.tv_size);
        // Null-checked so a layout without tv_time or tv_size still works.
        if (tvTime != null) {
            tvTime.setText(createTime);
        }

        if (tvSize != null) {
            tvSize.setText(imageInfo.getImgSizeStr());
        }
    }

    private void onHitCloseClick(View v) {
        llHit.setVisibility(View.GONE);
    }

    /**
     * Uses the same gate as the share button, but every allowed path ends in showShareConfirm,
     * whose confirm exports to local storage. With no watch-ad exports left, the ad guide opens at
     * location 4.
     */
    private void onRecoverClick(View v) {
        analyticsTag = "引导弹框_照片预览详情_导出";
        actionType = "导出";
        ZldMobclickAgent.onEvent(this, "Um_Event_ClickExport", "Um_Key_ClickPosition",
                "预览页", "Um_Key_Type", "照片");
        if ((SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) || SimplifyUtil.isShowAdFreeReorecover()) {
            if (SimplifyUtil.needLogin() && !SimplifyUtil.checkLogin()) {
                String loginUrl = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(loginUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                startActivity(intent);
            } else {
                if (isFree) {
                    showShareConfirm();
                } else if (SimplifyUtil.isAdRecoverAllFree()) {
                    showShareConfirm();
                } else if (SimplifyUtil.checkIsGoh()) {
                    showShareConfirm();
                } else {
                    SimplifyUtil.checkMode();
                    SimplifyAccountNumUtil.getRecoverFreeNum();
                    int watchAdFreeExportNum = SimplifyUtil.getOneWatchAdFreeExportNum();
                    if (watchAdFreeExportNum >= 1) {
                        showShareConfirm();
                    } else {
                        if (SimplifyUtil.isShowAdFreeReorecover()) {
                            showAdGuideDialog("", 4);
                        } else {
                            showAdGuideDialog("", 4);
                        }
                    }
                }

            }
        } else {
            showShareConfirm();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Decoding runs on the disk IO executor so large files stay off the main thread;
     * ShowBitmapTask then displays the result on the main thread.
     */
    public final void loadPreviewAsync() {
        PushHelper.getInstance().diskIO().execute(new PreviewLoadTask());
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // In ad mode, progress is posted on RxBus as a RecoverProgressAdEvent instead of using the
        // base class dialog. Closing posts progress 100 with the show flag false.
        if (SchemeRouter.isAdMode()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    @Override
    public void closeWheelProgressDialog() {
        if (SchemeRouter.isAdMode()) {
            RxBus.getInstance().post(new RecoverProgressAdEvent(this, 100, "扫描完成", false));
        } else {
            super.closeWheelProgressDialog();
        }
    }

    /**
     * Picks a decoder by image type. Plain images are sampled from the file path, except under
     * scoped storage, where loading hops to the UI thread. Cache images go through
     * CacheImageDecoder with the path plus head and tail indexes, using the scoped or direct
     * variant. Any other type leaves previewBitmap null, so nothing is shown.
     */
    public class PreviewLoadTask implements Runnable {
        @Override
        public void run() {
            // Does no work if the activity is already finishing when the executor picks up the
            // task, so no bitmap is decoded for a closing screen.
            if (isFinishing()) {
                return;
            }
            if (imageInfo.getImageType() == ImageType.IMAGE) {
                if (PermissionChecker.isScopedStorage()) {
                    runOnUiThread(() -> loadImageWithGlide());
                } else {
                    previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
                }
            } else if (imageInfo.getImageType() == ImageType.IMAGECACHE) {
                if (PermissionChecker.isScopedStorage()) {
                    previewBitmap = CacheImageDecoder.decodeScoped(imageInfo.getImgPath(),
                            imageInfo.getHeadIndex(), imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                } else {
                    previewBitmap = CacheImageDecoder.decodeDirect(imageInfo.getImgPath(),
                            imageInfo.getHeadIndex(), imageInfo.getTailIndex(), Bitmap.Config.ARGB_8888, 1);
                }
            }
            // Posted after every branch, including the runOnUiThread hop. If the Glide path or a
            // failed decode left previewBitmap null, ShowBitmapTask does nothing.
            PushHelper.getInstance().mainThread().execute(new ShowBitmapTask());
        }

        private void loadImageWithGlide() {
            // A path under Android/data is loaded through a DocumentFile URI from
            // PermissionUtils2, and Glide draws it straight into ivImage, falling back to ic_def
            // on error. previewBitmap stays null there, so no zoom attacher is made. Other paths
            // are decoded on the UI thread this method runs on.
            if (imageInfo.getImgPath().contains("Android/data")) {
                DocumentFile mDocumentFile = PermissionUtils2.getDocumentFile(PhotoPreviewNewActivity.this, imageInfo.getImgPath());
                Glide.with(ivImage)
                        .load(mDocumentFile.getUri())
                        .error(R.mipmap.ic_def)
                        .into(ivImage);
            } else {
                previewBitmap = decodeSampledBitmap(imageInfo.getImgPath());
            }
        }

        public class ShowBitmapTask implements Runnable {
            @Override
            public void run() {
                // The bitmap may be null after a failed decode; the zoom attacher wraps ivImage
                // only once the bitmap is set.
                if (previewBitmap != null && ivImage != null) {
                    ivImage.setImageBitmap(previewBitmap);
                    imageZoom = new PhotoViewAttacher(ivImage);
                }
            }
        }
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds, reads only the size; a
     * whole-number sample size then shrinks the longer side toward the screen size. Example on a
     * 1080x2340 screen: a 4000x3000 photo is wider than tall, 4000 > 1080, so sampleSize =
     * 4000/1080 = 3. A 3000x4000 photo uses its height, 4000/2340 = 1, so it decodes at full size.
     * Square images take the height branch.
     */
    public final Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 获取屏幕宽高
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int reqWidth = metrics.widthPixels;
        int reqHeight = metrics.heightPixels;

        // 计算采样率
        int sampleSize = 1;
        // If the bounds pass cannot decode the file, outWidth and outHeight are -1, so sampleSize
        // stays 1 and the second decode returns null.
        int width = options.outWidth;
        int height = options.outHeight;
        if (width > height) {
            if (width > reqWidth) {
                sampleSize = width / reqWidth;
            }
        } else {
            if (height > reqHeight) {
                sampleSize = height / reqHeight;
            }
        }

        // BitmapFactory rounds the sample size down to a power of two, so a computed 3 decodes as
        // 2.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Hops from the disk IO executor back to the main thread, so recycling happens on the thread
     * that draws ivImage.
     */
    public class RecycleTask implements Runnable {
        @Override
        public void run() {
            PushHelper.getInstance().mainThread().execute(new RecycleBitmapTask());
        }

        public class RecycleBitmapTask implements Runnable {
            @Override
            public void run() {
                // Nulling the field after recycle keeps ShowBitmapTask and any second recycle from
                // touching the freed bitmap; the view is then detached from it.
                if (previewBitmap != null) {
                    previewBitmap.recycle();
                    previewBitmap = null;
                }
                if (ivImage != null) {
                    ivImage.setImageBitmap(null);
                }
            }
        }
    }

    /**
     * Runs the action stored in actionType once the flow allows it: share goes to shareImage,
     * delete to saveImage, and any other value to exportImageToLocal.
     */
    public final void exportByAction() {
        if (actionType.equals("分享")) {
            mPresenter.shareImage(imageInfo);
        } else if (actionType.equals("删除")) {
            mPresenter.saveImage(imageInfo);
        } else {
            mPresenter.exportImageToLocal(imageInfo);
        }
    }

    @Override
    public void onExportSuccess(String outputPath) {
        new StringBuilder().append("outPath:").append(outputPath).append(FileUtils4.getFileInfo(outputPath));
        boolean exist = FileUtils4.getFileByPath(outputPath).exists();
        if (exist) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(outputPath));
            intent.setData(uri);
            sendBroadcast(intent);
            String title = "成功" + exportLabel + "该张照片";
            if (!SimplifyUtil.checkIsGoh()) {
                SimplifyUtil.subtractOneWatchAdFreeExportNum(1);
            }
            SimplifyUtil.addExportFileNum();
            AnalyticsTracker.getInstance().track(mActivity, 1, title, "recover_success_recover", 1, ratingDialog);
        }
    }

    /**
     * AdEventHelper is created once and reused. Under the new export config the reward runs the
     * stored action at once; otherwise the helper is set up with the remaining count, location 4
     * and the photo tag, then shown.
     */
    public final void showExportPopup(int watchAdFreeExportNum) {
        if (exportPopup == null) {
            exportPopup = new AdEventHelper(this);
        }
        if (SimplifyUtil.isNewExportConfig()) {
            exportByAction();
        } else {
            exportPopup.setup(watchAdFreeExportNum, 4, "recover_photo");
            exportPopup.show();
        }
    }

    /**
     * The popup instance is reused, and a new no-op close listener is installed on each call.
     */
    public final void showFirstVipGuide() {
        if (firstVipGuidePop == null) {
            firstVipGuidePop = new FirstVipGuidePop(this);
        }
        firstVipGuidePop.setOnColseListener(new FirstVipGuidePop.OnCloseListener() {
            @Override
            public void onClose() {

            }
        });
        firstVipGuidePop.showPopupWindow();
    }

    /**
     * The dialog is reused; content, close button, countdown value and listener are reset on each
     * call, so the latest caller's config applies. Confirm opens the VIP combo URL tagged with
     * analyticsTag, or does nothing if that URL is empty.
     */
    public final void showCountdownPopup(String text, int countDown) {
        if (countdownPopup == null) {
            countdownPopup = new CountdownDialog(this);
        }

        countdownPopup.setContent(text);
        countdownPopup.setShowClose(true);
        countdownPopup.setCountDown(countDown);
        countdownPopup.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                String vipUrl = SchemeRouter.getVipComboUrl(analyticsTag);
                if (TextUtils.isEmpty(vipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                startActivity(intent);
            }
        });
        countdownPopup.show();
    }


    /**
     * Decides which upsell or unlock step follows a blocked action, and a praise inducement can
     * take over first. The toast parameter is only passed on to showPraiseInduce.
     */
    public final void showAdGuideDialog(String toast, int ad_location) {
        if (vipDialog == null) {
            vipDialog = new VipOpenDialog(mActivity, analyticsTag);
        }
        if (adDialog == null) {
            adDialog = new AdUnlockDialog(mActivity);
        }
        // 大于新的用户留存时间段 并且显示弹框
        if (showPraise && SchemeRouter.shouldShowPayEntry()
                && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
            PraiseCloseConfigBean praiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
            if (praiseCloseConfit != null) {
                PraiseCloseConfigBean.FunctionPraiseConfigBean function_praise_config =
                        praiseCloseConfit.getFunction_praise_config();
                if (function_praise_config != null) {
                    int watch_ad_num = function_praise_config.getWatch_ad_num();
                    int watchAdNum = (int) SPCommonUtil.get("watch_ad_num", 0);
                    int retention_user_time_min = praiseCloseConfit.getRetention_user_time_min();
                    int retention_user_time_max = praiseCloseConfit.getRetention_user_time_max();
                    long startTime = (long) SPCommonUtil.get("start_app_time", 0L);
                    int isShowPraise = (int) SPCommonUtil.get("is_show_praise", 0);
                    // Every condition must hold: praise not closed, not checkMode, not isTryGoh,
                    // not isFiveStar, and the config close switch equal to 1. The stored watch-ad
                    // count must be at least watch_ad_num and is_show_praise must still be 0. Time
                    // since start_app_time must fall strictly inside the min and max seconds,
                    // converted to milliseconds. Example: min 600 and max 3600 allow between 10
                    // and 60 minutes after start.
                    if (!SimplifyUtil.isPraiseClose() &&
                            !SimplifyUtil.checkMode()
                            && !SimplifyUtil.isTryGoh()
                            && !SimplifyUtil.isFiveStar() &&
                            praiseCloseConfit.getFunction_praise_close()
                                    == 1 && watchAdNum >= watch_ad_num &&
                            System.currentTimeMillis() - startTime > retention_user_time_min * 1000
                            && System.currentTimeMillis() - startTime < retention_user_time_max * 1000
                            && isShowPraise == 0) {
                        // Returns so the ad guide waits. showPraiseInduce sets is_show_praise to
                        // 1, and on close it clears showPraise and calls back here, so this branch
                        // is skipped.
                        showPraiseInduce(toast, ad_location);
                        return;
                    }
                }
            }
        }
        // Listeners are re-registered on every call, so ad_location comes from this invocation.
        // onFiveStar requires login first, via a toast and the login URL; it then marks experience
        // VIP with the current time before opening the app store.
        adDialog.setAdOptions(new AdUnlockDialog.AdUnlockListener() {
            @Override
            public void onOpenVip() {
                String vipUrl = SchemeRouter.getVipComboUrl(analyticsTag);
                if (TextUtils.isEmpty(vipUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                startActivity(intent);
            }

            @Override
            public void onFiveStar() {
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_give_vip));
                    String loginUrl = SchemeRouter.getLoginSchemeUrl();
                    if (TextUtils.isEmpty(loginUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl));
                    startActivity(intent);
                    return;
                }
                setClickExperienceVip(true);
                setClickExperienceVipTime(System.currentTimeMillis());
                AppLinkUtil.openAppStore(mActivity);
            }

            @Override
            public void onReadAd() {
            }

            @Override
            public void cancel() {
            }

        }, ad_location, "recover_photo");
        vipDialog.setOnDialogClickListener(new VipOpenDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // When VIP guide config 3 has is_show 1, the countdown popup comes first.
                // Otherwise the VIP combo URL opens directly, or nothing happens if it is empty.
                VipGuideConfigBean vipConfigBean = ConfigManager.getVipGuideConfig(3);
                if (vipConfigBean != null && vipConfigBean.getIs_show() == 1) {
                    showCountdownPopup(vipConfigBean.getText(), vipConfigBean.getCountdown());
                } else {
                    String vipUrl = SchemeRouter.getVipComboUrl(analyticsTag);
                    if (TextUtils.isEmpty(vipUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                    startActivity(intent);
                }
            }

            @Override
            public void cancel() {
                new StringBuilder().append("ad_location:").append(ad_location);
                ExportConfigNewBean exportConfit = ConfigManager.getExportConfig();
                // Closing the VIP dialog does nothing under the new export config when the guide
                // popup is off and closeClick is 1. Otherwise it starts the export flow, provided
                // ads may unlock recovery and ad-free recovery is on.
                if (SimplifyUtil.isNewExportConfig() && exportConfit != null &&
                        exportConfit.getGuide_popup_show() == 0 &&
                        exportConfit.getAd_guidePopup_closeClick() == 1) {
                    return;
                }
                if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover()) {
                    startExportFlow();
                }
            }
        });
        vipDialog.setClickPosition(analyticsTag);
        // With payment offered and recovery not free, the export flow starts at once when ads can
        // unlock recovery and getAdNumFromSaveSuccess is nonzero. Otherwise the VIP dialog shows
        // when ad-free recovery is off. If it is on, the export flow starts when
        // first_guide_popup_show is nonzero or the new config applies and ads can still unlock;
        // failing that, the VIP dialog shows.
        if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
            if (SimplifyUtil.isCanWatchAdRecover() && SimplifyUtil.isShowAdFreeReorecover() && SimplifyUtil.getAdNumFromSaveSuccess() != 0) {
                startExportFlow();
            } else {
                int firstguide = (int) SPCommonUtil.get("first_guide_popup_show", 0);
                if (!SimplifyUtil.isShowAdFreeReorecover()) {
                    vipDialog.show();
                    return;
                }
                if ((firstguide != 0 || SimplifyUtil.isNewExportConfig()) && SimplifyUtil.isCanWatchAdRecover()) {
                    startExportFlow();
                } else {
                    vipDialog.show();
                }
            }
        } else {
            // Without a payment offer, this method acts only when ad-free recovery is on;
            // otherwise the call does nothing.
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (!SimplifyUtil.isCanWatchAdRecover()) {
                    // The limit toast differs by count: a positive remaining count says free uses
                    // are insufficient, and zero says the usage limit is reached.
                    if (SimplifyUtil.getOneWatchAdFreeExportNum() > 0) {
                        showToast("剩余免费使用数量不足");
                    } else {
                        showToast("您当前使用次数已达上限");
                    }
                } else {
                    startExportFlow();
                }
            }
        }
    }

    /**
     * Under the new export config, guide_popup_show 1, together with a payment offer, non-free
     * recovery and ad-free recovery on, opens the first VIP guide. Otherwise, including a null
     * config, the export guide opens if ads can still unlock recovery, else a limit toast shows.
     * The old config shows AdRecoverDialog, whose VIP button dismisses it and follows the same
     * countdown-or-URL path.
     */
    public final void startExportFlow() {
        if (exportDialog == null) {
            exportDialog = new AdRecoverDialog(this);
        }
        ExportConfigNewBean exportConfit = ConfigManager.getExportConfig();
        if (SimplifyUtil.isNewExportConfig()) {
            if (exportConfit != null && SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && SimplifyUtil.isShowAdFreeReorecover() &&
                    exportConfit.getGuide_popup_show() == 1) {
                showFirstVipGuide();
            } else {
                if (SimplifyUtil.isCanWatchAdRecover()) {
                    showExportGuide();
                } else {
                    showToast("您当前使用次数已达上限");
                }
            }
        } else {
            exportDialog.setListener(new AdRecoverDialog.DialogActionListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onVipClick() {
                    exportDialog.dismissDialog();
                    VipGuideConfigBean vipConfigBean = ConfigManager.getVipGuideConfig(3);
                    if (vipConfigBean != null && vipConfigBean.getIs_show() == 1) {
                        showCountdownPopup(vipConfigBean.getText(), vipConfigBean.getCountdown());
                    } else {
                        String vipUrl = SchemeRouter.getVipComboUrl(analyticsTag);
                        if (TextUtils.isEmpty(vipUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                        startActivity(intent);
                    }
                }

                @Override
                public void onFreeNumClick() {
                    exportDialog.dismissDialog();
                }
            });
            exportDialog.updateViews();
            exportDialog.show();
        }
    }

    /**
     * The config is used without a null check; showAdGuideDialog reaches this only after
     * confirming getPraiseCloseConfit is non-null, though the value is fetched again here.
     */
    public final void showPraiseInduce(String toast, int ad_location) {
        if (praisePopup == null) {
            praisePopup = new PraiseDialog(this);
        }
        PraiseCloseConfigBean praiseCloseConfit = SimplifyUtil.getPraiseCloseConfit();
        praisePopup.setPraiseConfig(praiseCloseConfit.getInduce_praise_config());
        praisePopup.setPraiseListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onClose() {
                showPraise = false;
                showAdGuideDialog(toast, ad_location);
            }

            @Override
            public void onPraise() {
                // Marks experience VIP; onPause then stamps the time when the user leaves the
                // screen.
                setClickExperienceVip(true);
            }
        });
        // Stored before showing, so the inducement check in showAdGuideDialog fails while
        // is_show_praise stays 1.
        SPCommonUtil.set("is_show_praise", 1);
        praisePopup.showDialog();
    }

    /**
     * The dialog is built once, with the first context passed; later calls reuse it and only
     * refresh the true praise config.
     */
    public final void showPraisePop(BaseActivity context) {
        if (praiseDialog == null) {
            praiseDialog = new PraiseDialog2(context);
        }
        praiseDialog.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getTrue_praise_config());
        praiseDialog.showDialog();
    }

    @Override
    public void onWatchAdAward(Context context, int watchAdFreeExportNum) {
        Class<?> activityClass = context.getClass();
        String name = activityClass.getName();
        boolean equals = name.equals(this.getClass().getName());
        if (equals) {
            showExportPopup(watchAdFreeExportNum);
        }
    }

    public final void showExportGuide() {
        if (guidePopup == null) {
            guidePopup = new ExportDialog(this);
        }
        // Picks the confirmation text from actionType; an unrecognized value leaves whatever
        // content the reused dialog already had.
        switch (actionType) {
            case "分享":
                guidePopup.setContent("确认分享该照片吗？");
                break;
            case "导出":
                guidePopup.setContent("确认导出这张照片吗？");
                break;
            case "删除":
                guidePopup.setContent("确认删除这张照片吗？");
                break;
        }
        guidePopup.setActionType(actionType);
        guidePopup.setOnColseListener(new ExportDialog.ExportGuideListener() {
            @Override
            public void onClose() {
                // Closing the guide re-offers the VIP dialog only when all of these hold: the new
                // config is on, guide popup is 0 and closeClick is 1. A payment offer and non-free
                // recovery are also required, and vipDialog must already exist from
                // showAdGuideDialog.
                ExportConfigNewBean exportConfit = ConfigManager.getExportConfig();
                if (SimplifyUtil.isNewExportConfig() && exportConfit != null &&
                        exportConfit.getGuide_popup_show() == 0 &&
                        exportConfit.getAd_guidePopup_closeClick() == 1) {
                    if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree()) {
                        if (vipDialog != null) {
                            vipDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onOpenVip() {
                VipGuideConfigBean vipConfigBean = ConfigManager.getVipGuideConfig(3);
                if (vipConfigBean != null && vipConfigBean.getIs_show() == 1) {
                    showCountdownPopup(vipConfigBean.getText(), vipConfigBean.getCountdown());
                } else {
                    String vipUrl = SchemeRouter.getVipComboUrl(analyticsTag);
                    if (TextUtils.isEmpty(vipUrl)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(vipUrl));
                    startActivity(intent);
                }
            }
        });
        guidePopup.showDialog();
    }

    @Override
    public void refreshUserInfo() {
        if (firstVipGuidePop != null)
            firstVipGuidePop.updateAgreementVisibility();
        if (SimplifyUtil.checkIsGoh()) {
            llWatermarkRoot.setVisibility(View.GONE);
            llHit.setVisibility(View.GONE);
            if (praisePopup != null)
                praisePopup.dismissDialog();
            if (firstVipGuidePop != null)
                firstVipGuidePop.dismiss();
        } else {
            llWatermarkRoot.setVisibility(View.VISIBLE);
            llHit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFileDeleted() {
        finish();
    }

    @Override
    public void onFeedbackSuccess() {
        showToast("非常感谢您的反馈，我们将努力改善！");
    }

    /**
     * The title is built from exportLabel on each call. The dialog is built once and updated, and
     * its listener is replaced each time. Confirm dismisses it, then exports the image to local
     * storage through the presenter.
     */
    public final void showShareConfirm() {
        String title = "确认" + exportLabel + "该张照片吗?";
        if (shareDialog == null) {
            shareDialog = new ConfirmDialog3(mActivity,
                    title, "取消", "确认");
        }
        shareDialog.setContent(title);
        shareDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                shareDialog.dismissDialog();
                mPresenter.exportImageToLocal(imageInfo);
            }

            @Override
            public void onCancel() {
                shareDialog.dismissDialog();
            }
        });
        shareDialog.showDialog();
    }

    /**
     * Follows the same reuse pattern as showShareConfirm. Confirm hands imageInfo to the
     * presenter's saveImage.
     */
    public final void showDeleteConfirm() {
        String title = "确认删除该张照片吗?";
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog3(mActivity,
                    title, "取消", "确认");
        }
        deleteDialog.setContent(title);
        deleteDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismissDialog();
                mPresenter.saveImage(imageInfo);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismissDialog();
            }
        });
        deleteDialog.showDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushHelper.getInstance().diskIO().execute(new RecycleTask());
    }

    public void handleUri(Uri treeUri) {
    }

    public interface ResultCallback {
        void onResult(boolean isValid, int requestId);
    }
}
