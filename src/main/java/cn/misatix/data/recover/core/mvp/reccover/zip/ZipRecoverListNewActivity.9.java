package cn.misatix.data.recover.core.mvp.reccover.zip;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.AdManager2;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

public class ZipRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback, View.OnClickListener {

    public AdManager2 adController;
    public List<String> selectedPaths = new ArrayList<>();
    public boolean firstScan = true;

    @Override
    public void onPause() {
        super.onPause();
        // The time is only stored while the experience-VIP click flag is set.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdVisibility();
        // The ad is shown on resume only when checkIsGoh passes and the ad has already loaded.
        // adController may still be null here.
        if (SimplifyUtil.checkIsGoh()) {
            if (adController != null && adController.isLoaded()) {
                adController.show();
            }
        }
    }

    public LottieAnimationView scanAnimView;
    public LottieAnimationView finishAnimView;

    /**
     * The assets folder is set before the animation file is loaded, so the animation can find its
     * images.
     */
    public final void showScanFinishAnim() {
        scanAnimView.setVisibility(View.GONE);
        finishAnimView.setVisibility(View.VISIBLE);
        finishAnimView.setImageAssetsFolder("images");
        finishAnimView.setAnimation("scan_finsh_anim.json");
        finishAnimView.ooOO();
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // 开始扫描
        if (ListUtils.isNullOrEmpty(this.selectedPaths)) {
            // 没有勾选路径，则默认扫描全部路径
            firstScan = false;
            this.selectedPaths = new ArrayList<>();
            this.selectedPaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }else{
            firstScan = false;
        }
        // The presenter gets the paths before the scan state is reset and the scanner bound.
        mPresenter.scanPaths(this.selectedPaths);
        resetScanState();
        bindScanner();
    }

    @Override
    public void showWheelProgressDialog(int progress, String message) {
        // For whitelisted packages, progress goes out as an RxBus event instead of the base class
        // dialog.
        if (SchemeRouter.isWhitelistedPackage()) {
            RxBus.getDefault().post(new RecoverProgressAdEvent(this, progress, message, true));
        } else {
            super.showWheelProgressDialog(progress, message);
        }
    }

    @Override
    public void onImageItemChecked(ImageInfo file, int position) {
        // 勾选监听，目前不需要做任何操作
    }

    @Override
    public void onFileChosen(String filePath) {
    }

    @Override
    public AppCompatActivity getHostActivity() {
        return this;
    }

    @Override
    public boolean isAdEnabled() {
        // Always false, so the ad callbacks below are left empty.
        return false;
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoadFailed() {

    }

    /**
     * Reacts to each ImageScan state. START_SCAN hides the result views and shows the scan
     * progress. CHANGE pushes partial results and progress. END_SCAN and STOP bring the result
     * views back. ADD_DATA and CLICK are ignored.
     */
    public class ImageScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                ZipRecoverListNewActivity.getScanTitleText(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getCloseIcon(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getBottomBar(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getRootLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getScanProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                StatusBarUtil2.enableStatusBarOffset(ZipRecoverListNewActivity.getCollapsingToolbar(ZipRecoverListNewActivity.this));
                // The adapter below is filled after startScan, so it shows whatever results the
                // model holds at that moment.
                ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).startScan();
                ZipRecoverListNewActivity.getStatusText(ZipRecoverListNewActivity.this).setText("正在扫描中");
                // This overrides the status text set on the line above, for this one package only.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    ZipRecoverListNewActivity.getStatusText(ZipRecoverListNewActivity.this).setText("正在深度扫描压缩包...");
                }
                if (ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this) != null) {
                    ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this)
                            .setData(ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).getScanResults());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                List<ImageInfo> imageInfos = ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).getScanResults();
                ZipRecoverListNewActivity.setSelectedFiles(ZipRecoverListNewActivity.this, imageInfos);
                // An empty CHANGE leaves the list and progress layouts as they were. The list is
                // only revealed once results exist.
                if (!ListUtils.isNullOrEmpty(imageInfos)) {
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    ZipRecoverListNewActivity.getProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this) != null) {
                    // The adapter receives the list 200 ms later, on the main thread. The two
                    // counts below are set at once, so for that short time the text can be ahead
                    // of the visible list. The null check above only covers the moment of posting.
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this)
                            .postDelayed(() -> refreshAdapter(imageInfos), 200);
                    ZipRecoverListNewActivity.getExportText(ZipRecoverListNewActivity.this).setText(imageInfos.size() + "");
                    ZipRecoverListNewActivity.getSortLabelText(ZipRecoverListNewActivity.this).setText(imageInfos.size() + "");
                    int progress = imageScan.getProgress();
                    // A selected count of 0 skips the whole progress update, so the division below
                    // never runs on zero.
                    if (ZipRecoverListNewActivity.getSelectedCount(ZipRecoverListNewActivity.this) != 0) {
                        // 扫描中的进度限制在 1~99 之间
                        int a = progress * 100 / ZipRecoverListNewActivity.getSelectedCount(ZipRecoverListNewActivity.this);
                        // Worked example: progress 3 of a selected count of 400 gives 300 / 400 =
                        // 0, which is shown as 1; progress 400 of 400 gives 100, which is held at
                        // 99. The bar only reaches 100 in the END_SCAN branch.
                        if (a == 0) {
                            a = 1;
                        }
                        if (a >= 100) {
                            a = 99;
                        }
                        ZipRecoverListNewActivity.getSizeText(ZipRecoverListNewActivity.this).setText(String.valueOf(a));
                        ZipRecoverListNewActivity.getTypeText(ZipRecoverListNewActivity.this).setText("已扫描到" + a + "%");
                        ZipRecoverListNewActivity.getProgressBar(ZipRecoverListNewActivity.this).setProgress(a);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                // finishScan runs before isFinished is read further down. STOP never calls it, so
                // the footer update in STOP depends on the model having already finished.
                ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).finishScan();
                ZipRecoverListNewActivity.getScanTitleText(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getBottomBar(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getRootLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getScanProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getVipLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // Only this package re-enables the all-select text and icon once the scan is done.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setAlpha(1.0f);
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);

                }
                ZipRecoverListNewActivity.getStatusText(ZipRecoverListNewActivity.this).setText("扫描完成");
                ZipRecoverListNewActivity.getActionText(ZipRecoverListNewActivity.this).setText("全选");
                ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setText("全选");
                ZipRecoverListNewActivity.setAllSelected(ZipRecoverListNewActivity.this, true);
                ZipRecoverListNewActivity.getSizeText(ZipRecoverListNewActivity.this).setText(String.valueOf(100));
                ZipRecoverListNewActivity.getTypeText(ZipRecoverListNewActivity.this).setText("已扫描到100%");
                ZipRecoverListNewActivity.getProgressBar(ZipRecoverListNewActivity.this).setProgress(100);
                int count = ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this))) {
                    ZipRecoverListNewActivity.getFilterText(ZipRecoverListNewActivity.this)
                            .setText(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this) + "(" + count + ")");
                }
                if (ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).isFinished()) {
                    StatusBarUtil2.disableStatusBarOffset(ZipRecoverListNewActivity.getCollapsingToolbar(ZipRecoverListNewActivity.this));
                    ZipRecoverListNewActivity.invokeUpdateFooter(ZipRecoverListNewActivity.this);
                }
                ZipRecoverListNewActivity.invokeRefreshView(ZipRecoverListNewActivity.this);
                // With no results the list is hidden and the progress layout is shown in its
                // place. The bottom layout is also hidden, so nothing can be acted on.
                if (ListUtils.isNullOrEmpty(ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).getScanResults())) {
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                    ZipRecoverListNewActivity.getProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    ZipRecoverListNewActivity.getBottomLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    ZipRecoverListNewActivity.getFileRecyclerView(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    ZipRecoverListNewActivity.getProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                    ZipRecoverListNewActivity.invokeRefreshList(ZipRecoverListNewActivity.this);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                //选中图片
                if (ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this) != null) {
                    ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                // STOP restores the same views as END_SCAN. It does not set the 100% progress, the
                // status text or the select labels, so those keep their last scanning values.
                ZipRecoverListNewActivity.getScanTitleText(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getBottomBar(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getRootLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                ZipRecoverListNewActivity.getScanProgressLayout(ZipRecoverListNewActivity.this).setVisibility(View.GONE);
                ZipRecoverListNewActivity.getVipLayout(ZipRecoverListNewActivity.this).setVisibility(View.VISIBLE);

                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setAlpha(1.0f);
                    ZipRecoverListNewActivity.getAllSelectText(ZipRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);

                }

                ZipRecoverListNewActivity.invokeRefreshView(ZipRecoverListNewActivity.this);
                int count = ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this))) {
                    ZipRecoverListNewActivity.getFilterText(ZipRecoverListNewActivity.this)
                            .setText(ZipRecoverListNewActivity.getListTitle(ZipRecoverListNewActivity.this) + "(" + count + ")");
                }
                if (ZipRecoverListNewActivity.getScanViewModel(ZipRecoverListNewActivity.this).isFinished()) {
                    StatusBarUtil2.disableStatusBarOffset(ZipRecoverListNewActivity.getCollapsingToolbar(ZipRecoverListNewActivity.this));
                    ZipRecoverListNewActivity.invokeUpdateFooter(ZipRecoverListNewActivity.this);
                }
            }
        }

        private void refreshAdapter(List<ImageInfo> imageInfos) {
            ZipRecoverListNewActivity.getFileAdapter(ZipRecoverListNewActivity.this).setData(imageInfos);
        }
    }
}
