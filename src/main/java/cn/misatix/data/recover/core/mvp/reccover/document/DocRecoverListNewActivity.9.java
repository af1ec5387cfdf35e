package cn.misatix.data.recover.core.mvp.reccover.document;

import android.text.TextUtils;
import android.view.View;
import androidx.lifecycle.Observer;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import java.util.List;

public class DocRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2>
        implements RecoverContract.ClickListener, RecoverListCallback,
        View.OnClickListener {

    // Reacts to scan state changes and updates the screen's views, progress text, buttons and file list.
    public class ScanObserver implements Observer<ImageScan> {
        @Override
        public void onChanged(ImageScan imageScan) {
            DocRecoverListNewActivity activity = DocRecoverListNewActivity.this;
            // Each state branch returns, so exactly one branch handles each emitted value.
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                getHeaderTitleView(activity).setVisibility(View.GONE);
                getScanImageIcon(activity).setVisibility(View.GONE);
                getHeaderActionLayout(activity).setVisibility(View.GONE);
                getHeaderLayout(activity).setVisibility(View.GONE);
                getBottomBarLayout(activity).setVisibility(View.VISIBLE);
                getCollapsingToolbar(activity).setVisibility(View.VISIBLE);
                // Scrolling stays off for the whole scan and is turned back on only when the view
                // model reports the scan as finished.
                StatusBarUtil2.disableScroll(getCollapsingToolbar(activity));
                getScanViewModel(activity).onScanStarted();
                getScanProgressText(activity).setText("正在扫描中");
                // Under this package name the default scanning text is replaced by a different
                // one.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    getScanProgressText(activity).setText("正在深度扫描文档...");
                }
                if (getFileSelectAdapter(activity) != null) {
                    getFileSelectAdapter(activity).setFileList(getScanViewModel(activity).getFileList());
                }
                return;
            }
            if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                List list = getScanViewModel(activity).getFileList();
                setFileSelectList(activity, list);
                if (!ListUtils.isNullOrEmpty(list)) {
                    getFileRecyclerView(activity).setVisibility(View.VISIBLE);
                    getEmptyLayout(activity).setVisibility(View.GONE);
                }
                if (null != getFileSelectAdapter(activity)) {
                    // The adapter receives this event's list 200 ms later, while the count texts
                    // below update at once.
                    getFileRecyclerView(activity).postDelayed(() -> {
                        submitList(list);
                    }, 200);
                    getFilterSizeText(activity).setText(list.size() + "");
                    getScanCountText(activity).setText(list.size() + "");
                    int index = imageScan.getCurrentIndex();
                    if (getScanFileCount(activity) != 0) {
                        // Integer percentage of files scanned, e.g. index 37 of 200 gives 3700 /
                        // 200 = 18. The zero-count check above keeps this from dividing by zero,
                        // and progress stays unchanged until a count is known.
                        int progress = index * 100 / getScanFileCount(activity);
                        // keep the shown percentage between 1 and 99 until the scan ends
                        if (progress == 0) {
                            progress = 1;
                        }
                        if (progress >= 100) {
                            progress = 99;
                        }
                        getScanStatusText(activity).setText(String.valueOf(progress));
                        getFilterTypeText(activity).setText("已扫描到" + progress + "%");
                        getLoadingProgress(activity).setProgress(progress);
                    }
                }
                return;
            }
            // ADD_DATA needs no screen update here.
            if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                return;
            }
            if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                getScanViewModel(activity).onScanEnded();
                getHeaderTitleView(activity).setVisibility(View.VISIBLE);
                getHeaderActionLayout(activity).setVisibility(View.VISIBLE);
                getHeaderLayout(activity).setVisibility(View.VISIBLE);
                getBottomBarLayout(activity).setVisibility(View.GONE);
                getScanResultLayout(activity).setVisibility(View.VISIBLE);
                // Under this package name the select-all text and icon are made fully visible and
                // clickable once the scan ends.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(activity).setAlpha(1.0f);
                    getSelectAllText(activity).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getScanProgressText(activity).setText("扫描完成");
                getStopScanButton(activity).setText("全选");
                getSelectAllText(activity).setText("全选");
                // After a completed scan every found file starts out selected.
                setAllSelected(activity, true);
                getScanStatusText(activity).setText(String.valueOf(100));
                getFilterTypeText(activity).setText("已扫描到100%");
                getLoadingProgress(activity).setProgress(100);
                int count = getFileSelectAdapter(activity).getData().size();
                // The title shows the found count only when a pending path is set, e.g.
                // "path(12)".
                if (!TextUtils.isEmpty(getPendingPath(activity)))
                    getTitleCountText(activity).setText(getPendingPath(activity) + "(" + count + ")");
                if (getScanViewModel(activity).isScanFinished()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(activity));
                    updateButtons(activity);
                    if (ListUtils.isNullOrEmpty(getScanViewModel(activity).getFileList())) {
                        getFileRecyclerView(activity).setVisibility(View.GONE);
                        getEmptyLayout(activity).setVisibility(View.VISIBLE);
                    }
                }
                refreshList(activity);
                // Decides between the list and the empty layout by the view model's list, not the
                // adapter's data counted above.
                if (ListUtils.isNullOrEmpty(getScanViewModel(activity).getFileList())) {
                    getFileRecyclerView(activity).setVisibility(View.GONE);
                    getEmptyLayout(activity).setVisibility(View.VISIBLE);
                    getSaveLayout(activity).setVisibility(View.GONE);
                } else {
                    getFileRecyclerView(activity).setVisibility(View.VISIBLE);
                    getEmptyLayout(activity).setVisibility(View.GONE);
                    onFilesFound(activity);
                }
                return;
            }
            // Selection changed, so only the visible rows are redrawn and the list stays as it is.
            if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                if (getFileSelectAdapter(activity) != null) {
                    getFileSelectAdapter(activity).notifyDataSetChanged();
                }
                return;
            }
            // CLICK needs no screen update here.
            if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {
                return;
            }
            // Restores the same layout as END_SCAN, but leaves progress at its last value, does
            // not call onScanEnded and does not mark every file as selected.
            if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                getHeaderTitleView(activity).setVisibility(View.VISIBLE);
                getHeaderActionLayout(activity).setVisibility(View.VISIBLE);
                getHeaderLayout(activity).setVisibility(View.VISIBLE);
                getBottomBarLayout(activity).setVisibility(View.GONE);
                getScanResultLayout(activity).setVisibility(View.VISIBLE);
                if (ListUtils.isNullOrEmpty(getScanViewModel(activity).getFileList())) {
                    getFileRecyclerView(activity).setVisibility(View.GONE);
                    getEmptyLayout(activity).setVisibility(View.VISIBLE);
                    getSaveLayout(activity).setVisibility(View.GONE);
                } else {
                    getFileRecyclerView(activity).setVisibility(View.VISIBLE);
                    getEmptyLayout(activity).setVisibility(View.GONE);
                    onFilesFound(activity);
                }
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(activity).setAlpha(1.0f);
                    getSelectAllText(activity).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1.0f);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                int count = getFileSelectAdapter(activity).getData().size();
                if (!TextUtils.isEmpty(getPendingPath(activity)))
                    getTitleCountText(activity).setText(getPendingPath(activity) + "(" + count + ")");
                refreshList(activity);
                if (getScanViewModel(activity).isScanFinished()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbar(activity));
                    updateButtons(activity);
                }
            }
        }

        /**
         * Replaces the adapter's file list with the given list.
         */
        private void submitList(List list) {
            getFileSelectAdapter(DocRecoverListNewActivity.this).setFileList(list);
        }
    }

}
