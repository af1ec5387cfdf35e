package cn.misatix.data.recover.core.mvp.reccover.video;
import android.text.TextUtils;
import android.view.View;
import androidx.lifecycle.Observer;
import cn.belvotor.chat.recovery.manager.RecoverListCallback;
import cn.belvotor.chat.recovery.manager.StatusBarUtil2;
import cn.belvotor.chat.recovery.manager.RecoverContract;
import cn.belvotor.chat.recovery.manager.RecoverFilePresenter2;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.recover.entity.ImageScan;
import java.util.List;

// Holds the scan-result observer that keeps the video list and its controls in step with the scan.
public class VideoRecoverListNewActivity extends BaseServiceActivity<RecoverFilePresenter2> implements RecoverContract.ClickListener, RecoverListCallback,
        View.OnClickListener {

    /**
     * Reacts to each ImageScan state on the video list screen. ADD_DATA and CLICK are deliberately
     * ignored, and any other state does nothing.
     */
    public class ScanResultObserver implements Observer<ImageScan> {

        @Override
        public void onChanged(ImageScan imageScan) {
            if (imageScan.getState() == ImageScan.ImageScanState.START_SCAN) {
                //开始扫描时回调
                getScanStateText(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getHeaderLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getSortLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getScanningLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getCollapsingToolbarLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // Scrolling stays disabled from here until a STOP or END_SCAN event finds the view
                // model reporting the scan complete.
                StatusBarUtil2.disableScroll(getCollapsingToolbarLayout(VideoRecoverListNewActivity.this));
                getScanViewModel(VideoRecoverListNewActivity.this).onScanStart();
                getScanStatusText(VideoRecoverListNewActivity.this).setText("正在扫描中");
                // For this one package name, the generic scanning text set just above is
                // overwritten.
                if (getPackageName().equals("cn.belvotor.photo.scanner.pro")) {
                    getScanStatusText(VideoRecoverListNewActivity.this).setText("正在深度扫描视频...");
                }
                if (getVideoAdapter(VideoRecoverListNewActivity.this) != null) {
                    getVideoAdapter(VideoRecoverListNewActivity.this)
                            .setDataList(getScanViewModel(VideoRecoverListNewActivity.this).getDataList());
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CHANGE) {
                //数据更新时回调
                List dataList = getScanViewModel(VideoRecoverListNewActivity.this).getDataList();
                setFileBeans(VideoRecoverListNewActivity.this, dataList);
                // An empty list does not switch to the empty layout here. Only END_SCAN decides
                // between the empty layout and the list.
                if (!ListUtils.isNullOrEmpty(dataList)) {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                }
                if (getVideoAdapter(VideoRecoverListNewActivity.this) != null) {
                    // The lambda captures the list read at this event and hands it to the adapter
                    // 200 ms later. The adapter is checked for null only here, before posting, not
                    // when updateList runs.
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).postDelayed(() -> updateList(dataList), 200);

                    getHeaderText(VideoRecoverListNewActivity.this).setText("" + dataList.size());
                    getSortText(VideoRecoverListNewActivity.this).setText("" + dataList.size());

                    // 更新进度条
                    int process = imageScan.getProgress();
                    // A total of zero would divide by zero, so in that case progress is left
                    // unchanged for this event.
                    if (getTotalCount(VideoRecoverListNewActivity.this) != 0) {
                        // Integer division truncates, so the value is clamped to 1..99. For
                        // example, 3 of 400 gives 0, which is shown as 1, and 400 of 400 gives
                        // 100, which is shown as 99. Only END_SCAN ever displays 100%.
                        int i = process * 100 / getTotalCount(VideoRecoverListNewActivity.this);
                        if (i == 0) {
                            i = 1;
                        }
                        if (i >= 100) {
                            i = 99;
                        }
                        getMatterRatioText(VideoRecoverListNewActivity.this).setText(String.valueOf(i));
                        getScanProgressText(VideoRecoverListNewActivity.this).setText("已扫描到" + i + "%");
                        getProgressBar(VideoRecoverListNewActivity.this).setProgress(i);
                    }
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.ADD_DATA) {
                //新增数据时无需处理

            } else if (imageScan.getState() == ImageScan.ImageScanState.END_SCAN) {
                //扫描结束回调
                getScanViewModel(VideoRecoverListNewActivity.this).onScanEnd();
                getScanStateText(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getHeaderLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getSortLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getScanningLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRecoverLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                // The select-all text and icon become usable again only for this package name.
                // Other packages leave them as they are.
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(VideoRecoverListNewActivity.this).setAlpha(1);
                    getSelectAllText(VideoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }
                getScanStatusText(VideoRecoverListNewActivity.this).setText("扫描完成");
                getRecoverAllText(VideoRecoverListNewActivity.this).setText("全选");
                getSelectAllText(VideoRecoverListNewActivity.this).setText("全选");
                // Select-all is switched on when a scan ends, but not when it is stopped.
                setSelectAll(VideoRecoverListNewActivity.this, true);
                getMatterRatioText(VideoRecoverListNewActivity.this).setText(String.valueOf(100));
                getScanProgressText(VideoRecoverListNewActivity.this).setText("已扫描到100%");
                getProgressBar(VideoRecoverListNewActivity.this).setProgress(100);
                // The count beside the file types comes from the adapter's data, not from the view
                // model's list.
                int count = getVideoAdapter(VideoRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getFileTypes(VideoRecoverListNewActivity.this))) {
                    getFileTypeText(VideoRecoverListNewActivity.this)
                            .setText(getFileTypes(VideoRecoverListNewActivity.this) + "(" + count + ")");
                }
                // Scrolling is re-enabled and the empty-result callback fires only when the view
                // model reports completion. An incomplete end leaves scrolling disabled.
                if (getScanViewModel(VideoRecoverListNewActivity.this).isScanComplete()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbarLayout(VideoRecoverListNewActivity.this));
                    invokeOnResultEmpty(VideoRecoverListNewActivity.this);
                }
                invokeOnScanStopped(VideoRecoverListNewActivity.this);
                // The empty layout and the hidden filter are decided from the view model's list
                // after the stop callback has run.
                if (ListUtils.isNullOrEmpty(getScanViewModel(VideoRecoverListNewActivity.this).getDataList())) {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                    getEmptyLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getFilterLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                } else {
                    getVideoRecyclerView(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                    getEmptyLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                    refreshShow(VideoRecoverListNewActivity.this);
                }
            } else if (imageScan.getState() == ImageScan.ImageScanState.CHECK) {
                //勾选状态变化，直接全部刷新

                if (getVideoAdapter(VideoRecoverListNewActivity.this) != null) {
                    // A change in check state can touch any row, so the whole adapter is
                    // refreshed.
                    getVideoAdapter(VideoRecoverListNewActivity.this).notifyDataSetChanged();
                }

            } else if (imageScan.getState() == ImageScan.ImageScanState.CLICK) {
                //点击item时无需处理

            } else if (imageScan.getState() == ImageScan.ImageScanState.STOP) {
                //停止扫描回调
                getScanStateText(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getHeaderLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getSortLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                getScanningLayout(VideoRecoverListNewActivity.this).setVisibility(View.GONE);
                getRecoverLayout(VideoRecoverListNewActivity.this).setVisibility(View.VISIBLE);
                if (getPackageName().equals("cn.zhixiaohui.phone.recovery")) {
                    getSelectAllText(VideoRecoverListNewActivity.this).setAlpha(1);
                    getSelectAllText(VideoRecoverListNewActivity.this).setClickable(true);
                    findViewById(R.id.iv_all_select).setAlpha(1);
                    findViewById(R.id.iv_all_select).setClickable(true);
                }

                // Unlike END_SCAN, a stop keeps the progress figures and select-all state
                // unchanged. It also calls the stop callback before the completion check rather
                // than after.
                int count = getVideoAdapter(VideoRecoverListNewActivity.this).getData().size();
                if (!TextUtils.isEmpty(getFileTypes(VideoRecoverListNewActivity.this))) {
                    getFileTypeText(VideoRecoverListNewActivity.this)
                            .setText(getFileTypes(VideoRecoverListNewActivity.this) + "(" + count + ")");
                }
                invokeOnScanStopped(VideoRecoverListNewActivity.this);
                if (getScanViewModel(VideoRecoverListNewActivity.this).isScanComplete()) {
                    StatusBarUtil2.enableScroll(getCollapsingToolbarLayout(VideoRecoverListNewActivity.this));
                    invokeOnResultEmpty(VideoRecoverListNewActivity.this);
                }
            }
        }

        /**
         * Runs from a delayed post and calls the adapter without a null check.
         */
        private void updateList(List beans) {
            getVideoAdapter(VideoRecoverListNewActivity.this).setList(beans);
        }
    }
}
