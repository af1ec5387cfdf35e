package cn.misatix.data.recover.core.mvp.reccover.aduio;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import cn.belvotor.chat.recovery.manager.AdSwitch;
import cn.belvotor.chat.recovery.manager.AppBarScrollUtil;
import cn.belvotor.chat.recovery.manager.AppEventBus;
import cn.belvotor.chat.recovery.manager.ImageItemCallback;
import cn.belvotor.chat.recovery.manager.RecoverListPresenter;
import cn.belvotor.chat.recovery.manager.ScanContract;
import cn.belvotor.chat.recovery.manager.SearchHelper;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.event.adevent.RecoverProgressAdEvent;
import cn.misatix.data.http.core.event.adevent.ShowScanResultAdEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageInfo;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import cn.misatix.data.recover.core.recover.viewmodel.FileScanViewModel;

import com.airbnb.lottie.LottieAnimationView;
import java.util.ArrayList;
import java.util.List;

public class AudioRecoverListNewActivity extends BaseServiceActivity<RecoverListPresenter>
        implements ScanContract.ScanView, ImageItemCallback, View.OnClickListener {

    public FileScanViewModel scanViewModel;
    public List<String> filePaths = new ArrayList<>();
    public boolean defaultPathPending = true;

    public LottieAnimationView scanAnimView;
    public LottieAnimationView emptyAnimation;

    public SearchHelper adLoadHelper;
    public TipDialog adBannerView;

    @Override
    public void onDestroy() {
        // The view model is cleared before super.onDestroy. The search helper exists only on some
        // paths, so it is released only if present.
        scanViewModel.clearAll();
        if (adLoadHelper != null) {
            adLoadHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down, an open search bar is closed and reset instead of leaving. Every
        // back-down path returns without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (adLoadHelper != null) {
                if (adLoadHelper.isSearchVisible()) {
                    adLoadHelper.hideSearchBar();
                    adLoadHelper.resetSearch();
                    return false;
                }
                onBackClicked();
                return false;
            }
            onBackClicked();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, so that getBundleData reads the new intent rather than the
        // one that started the activity.
        setIntent(intent);
        getBundleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timestamp is taken on the way out, and only while the experience-VIP click flag is
        // set.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAds();
        // Under checkIsGoh, a banner dialog still showing on return is dismissed.
        if (SimplifyUtil.checkIsGoh() && adBannerView != null && adBannerView.isShowing()) {
            adBannerView.dismiss();
        }
    }

    public final void playScanFinishAnimation() {
        scanAnimView.setVisibility(View.GONE);
        emptyAnimation.setVisibility(View.VISIBLE);
        // The image asset folder is set before the animation file, so the animation's images are
        // looked up in "images".
        emptyAnimation.setImageAssetsFolder("images");
        emptyAnimation.setAnimation("scan_finsh_anim.json");
        emptyAnimation.playAnimation();
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {
        // With no paths given, the scan falls back to the external storage root. The pending flag
        // is cleared in both branches.
        if (ListUtils.isNullOrEmpty(filePaths)) {
            defaultPathPending = false;
            filePaths = new ArrayList<>();
            filePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            defaultPathPending = false;
        }
        ((RecoverListPresenter) mPresenter).setScanPaths(filePaths);
        resetScanState();
        startScanning();
    }

    /**
     * Maps each scan state from the view model to the header, toolbar, list and progress views.
     * ADD_DATA and CLICK change nothing here.
     */
    public class ImageScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getShareIcon(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getCollapsingToolbar(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // Scrolling stays locked for the whole scan. END_SCAN and STOP unlock it only when
                // shouldShowResult is true.
                AppBarScrollUtil.disableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                getScanViewModel(AudioRecoverListNewActivity.this).onScanStart();
                getSelectAllText(AudioRecoverListNewActivity.this).setText("正在扫描中");
                // One package name gets its own scanning label, which replaces the generic one.
                if (getPackageName().equals("com.example.photo.scanner.pro")) {
                    getSelectAllText(AudioRecoverListNewActivity.this).setText("正在深度扫描音频...");
                }
                if (getFileAdapter(AudioRecoverListNewActivity.this) != null) {
                    getFileAdapter(AudioRecoverListNewActivity.this).setNewList(
                            getScanViewModel(AudioRecoverListNewActivity.this).getScanList());
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                List data = getScanViewModel(AudioRecoverListNewActivity.this).getScanList();
                setSelectedFiles(AudioRecoverListNewActivity.this, data);
                if (!ListUtils.isNullOrEmpty(data)) {
                    getFileRecyclerView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (getFileAdapter(AudioRecoverListNewActivity.this) != null) {
                    getFileRecyclerView(AudioRecoverListNewActivity.this)
                            .postDelayed(() -> updateFileList(data), 200L);
                    // Both fields show the item count, not a time or a byte size.
                    getTimeText(AudioRecoverListNewActivity.this).setText("" + data.size());
                    getTotalSizeText(AudioRecoverListNewActivity.this).setText("" + data.size());
                    int count = imageScan.getProgress();
                    // A checked count of zero skips the percent update entirely, which avoids a
                    // division by zero.
                    if (getCheckedCount(AudioRecoverListNewActivity.this) != 0) {
                        // Integer division, then clamped to 1..99 while scanning, so the bar never
                        // shows 0 or a full 100 before END_SCAN. For example, 3 of 400 gives 0 and
                        // is shown as 1, and 400 of 400 gives 100 and is shown as 99.
                        int percent = count * 100 / getCheckedCount(AudioRecoverListNewActivity.this);
                        if (percent == 0) {
                            percent = 1;
                        }
                        if (percent >= 100) {
                            percent = 99;
                        }
                        getScanTipText(AudioRecoverListNewActivity.this).setText(String.valueOf(percent));
                        getTypeText(AudioRecoverListNewActivity.this).setText("已扫描到" + percent + "%");
                        getLoadingProgress(AudioRecoverListNewActivity.this).setProgress(percent);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                // no UI transition needed
            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                getScanViewModel(AudioRecoverListNewActivity.this).onScanEnd();
                getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getSizeLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // For one package name the select-all controls are re-enabled at the end of the
                // scan. The same step is repeated for STOP.
                if (getPackageName().equals("com.example.phone.recovery")) {
                    getScanPercentText(AudioRecoverListNewActivity.this).setAlpha(1.0f);
                    getScanPercentText(AudioRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getSelectAllText(AudioRecoverListNewActivity.this).setText("扫描完成");
                getStopScanText(AudioRecoverListNewActivity.this).setText("全选");
                getScanPercentText(AudioRecoverListNewActivity.this).setText("全选");
                // Only a finished scan selects everything and forces 100%. STOP leaves the
                // selection and the last percent as they are.
                setAllSelected(AudioRecoverListNewActivity.this, true);
                getScanTipText(AudioRecoverListNewActivity.this).setText(String.valueOf(100));
                getTypeText(AudioRecoverListNewActivity.this).setText("已扫描到100%");
                getLoadingProgress(AudioRecoverListNewActivity.this).setProgress(100);
                // By END_SCAN the adapter must already exist, because its size is read here
                // without a null check.
                int size = getFileAdapter(AudioRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getSelectedPath(AudioRecoverListNewActivity.this))) {
                    getCountTextView(AudioRecoverListNewActivity.this)
                            .setText(getSelectedPath(AudioRecoverListNewActivity.this) + "(" + size + ")");
                }
                if (getScanViewModel(AudioRecoverListNewActivity.this).shouldShowResult()) {
                    AppBarScrollUtil.enableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                    triggerScanRefresh(AudioRecoverListNewActivity.this);
                }
                refreshSelectionUi(AudioRecoverListNewActivity.this);
                // An empty result hides both the list and the bottom actions. Ads are refreshed
                // only when something was found.
                if (ListUtils.isNullOrEmpty(getScanViewModel(AudioRecoverListNewActivity.this).getScanList())) {
                    getFileRecyclerView(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                    getEmptyLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getBottomActionLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    getFileRecyclerView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                    triggerRefreshAds(AudioRecoverListNewActivity.this);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                if (getFileAdapter(AudioRecoverListNewActivity.this) != null) {
                    getFileAdapter(AudioRecoverListNewActivity.this).notifyDataSetChanged();
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {
                // no special transition at top level
            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                getHeaderTextView(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getBottomBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getTopBarLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getToolbarLayout(AudioRecoverListNewActivity.this).setVisibility(View.GONE);
                getSizeLayout(AudioRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("com.example.phone.recovery")) {
                    getScanPercentText(AudioRecoverListNewActivity.this).setAlpha(1.0f);
                    getScanPercentText(AudioRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                int size = getFileAdapter(AudioRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getSelectedPath(AudioRecoverListNewActivity.this))) {
                    getCountTextView(AudioRecoverListNewActivity.this)
                            .setText(getSelectedPath(AudioRecoverListNewActivity.this) + "(" + size + ")");
                }
                refreshSelectionUi(AudioRecoverListNewActivity.this);
                if (getScanViewModel(AudioRecoverListNewActivity.this).shouldShowResult()) {
                    AppBarScrollUtil.enableScroll(getCollapsingToolbar(AudioRecoverListNewActivity.this));
                    // The result-ad event is posted only when checkIsGoh and checkMode are both
                    // false and isShowAdRecoverComplete is true. In every other case the plain
                    // scan refresh runs instead.
                    if (SimplifyUtil.checkIsGoh() || SimplifyUtil.checkMode() || !SimplifyUtil.isShowAdRecoverComplete()) {
                        triggerScanRefresh(AudioRecoverListNewActivity.this);
                    } else {
                        AppEventBus.getInstance().post(new ShowScanResultAdEvent(14, getScanCompleteMessage(AudioRecoverListNewActivity.this) + size + "个音频", AudioRecoverListNewActivity.this, getScanMessage(AudioRecoverListNewActivity.this)));
                    }
                }
            }
        }

        private void updateFileList(List list) {
            getFileAdapter(AudioRecoverListNewActivity.this).setNewList(list);
        }
    }

    @Override
    public void onImageRemoved(ImageInfo imageInfo, int position) {
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        // When the progress ad is enabled, progress goes out as an event instead of the base
        // dialog.
        if (AdSwitch.isProgressAdEnabled()) {
            AppEventBus.getInstance().post(new RecoverProgressAdEvent(this, progress, msg, true));
        } else {
            super.showWheelProgressDialog(progress, msg);
        }
    }

    @Override
    public boolean isRestoreMode() {
        // This screen always reports that it is not in restore mode.
        return false;
    }

    @Override
    public void onRecoverSuccess() {
    }

    @Override
    public void onDeleteSuccess() {
    }

    @Override
    public void onExportSuccess(String filepath) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return this;
    }
}
