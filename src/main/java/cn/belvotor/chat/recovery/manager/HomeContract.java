/*
 * Pairs the start-up presenter with its screen. The presenter starts two timers, asks for
 * permissions and loads remote lists and tokens. The view is then called back once per outcome:
 * the lists loaded or failed, a timer elapsed, the permission result, or the counts updated.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;

import java.util.List;

/**
 * Contract of the start-up presenter AppInitPresenter: timers, permissions and the start-up data.
 */
public interface HomeContract {

    interface Presenter extends BasePresenter2<View2> {
        void startDelayedConfigTimer();

        void startDelayedInitTimer();

        void requestPermissions();

        void loadBaiduTokenForAccount(int type);

        void getCommonList();
    }

    interface View2 extends BaseView {
        void onCommonListError();

        void showScanFilePath(ScanFilePathBean scanFilePathBean);

        /**
         * Success and failure of the ad period config list arrive through separate callbacks, so a
         * view must handle both to leave the waiting state.
         */
        void onAdConfigListLoaded(List<GetAdTimePeriodConfigBean> list);

        void onAdConfigListError();

        void onGlobalConfigFinished();

        void onConfigTimerElapsed();

        void onInitTimerElapsed();

        void onPermissionsChecked(boolean granted);

        void onInitApp();

        void updateScanFreeNum(ScanFreeUseNumBean data);
    }
}
