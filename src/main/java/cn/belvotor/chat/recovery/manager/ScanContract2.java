/*
 * Declares a presenter and view pair for file scanning. The presenter is tied to ScanView through
 * BasePresenter2; it starts, cancels and resumes a scan, sets a mode, takes a selected path and
 * fetches a common list. The view shows scan states, loading, time-period configs, free-use counts
 * or their absence, and scan file paths.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;

import java.util.List;

public interface ScanContract2 {

    interface ScanPresenter extends BasePresenter2<ScanView> {

        void startScan();

        void cancelScan();

        void resumeScan();

        void setScanMode(int scanMode);

        void onPathSelected(String path);

        void getCommonList();
    }

    interface ScanView extends BaseView {

        void showTimePeriodConfigs(List<GetAdTimePeriodConfigBean> data);

        void showScanStarted();

        void showScanStopped();

        void showScanPaused();

        void showLoadingState(boolean show);

        void showScanCompleted();

        void showScanFailed();

        void showFreeUseNum(ScanFreeUseNumBean data);

        void showNoFreeUse();

        void showScanFilePath(ScanFilePathBean scanFilePathBean);
    }
}
