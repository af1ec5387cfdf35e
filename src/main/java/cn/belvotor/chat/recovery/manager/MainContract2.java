/*
 * Main-screen contract split into requests from the screen, in Presenter, and callbacks into the
 * screen, in MainView. Every method in both interfaces returns void, so results travel only by the
 * presenter calling back into the view. Many view callbacks receive the Activity or Context to act
 * on as an argument.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Context;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;

import java.util.List;

/**
 * Contract between the main screen (MainActivity) and HomePresenter, which loads the start-up
 * data and relays the app's bus events to the screen.
 */
public interface MainContract2 {

    /**
     * Requests from the screen; since none returns a value, any data they produce must reach the
     * screen through MainView.
     */
    interface Presenter extends BasePresenter2<MainView> {
        void onPermissionCheck();

        void loadUserDetail();

        void requestStoragePermissions();

        void clearCache(Context context);

        void getMarketingResult();

        void getUserAccountNumList();

        void softUpdate();
    }

    /**
     * Callbacks the presenter makes into the screen; the Activity or Context parameters name the
     * screen each one is to act on.
     */
    interface MainView extends BaseView {
        void onAdTimePeriodsLoaded(List<GetAdTimePeriodConfigBean> adListBeanList);

        void loadUserAccounts();

        void onSoftUpdateLoaded(SoftUpdateBean bean);

        void switchTab(int position);

        void requestStoragePermission();

        void onLoadEmpty();

        void showScanDialog(Activity act);

        void showLocationAd(int type, String path, BaseActivity mActivity);

        void openFileScan(int type, Activity act);

        void showRecoverDialog(int type, String pkgName, String filePath, Activity recoverActivity);

        void showRegisterReadWritePermissionsSuccess();

        void showRecoverResult(Activity act, int source, String type, boolean isSuccess);

        void openFeedback();

        void onCleanFinished();

        void openCustomerService(Context act, String json);

        void onPreviewReady(Activity act);

        void onHostActivityReady(Activity act);

        void showAdTimePeriods(Activity act, List<GetAdTimePeriodConfigBean> adListBeanList);

        void setStatusBarDark(boolean isDark);

        void showExitConfirm(Activity recoverActivity, int exitType, String content);

        void openFile(Context context, String filePath);

        /**
         * onConfirm is handed to the view to run; this contract does not fix when or on which
         * thread.
         */
        void showConfirmTip(Activity act, String content, Runnable onConfirm);

        void showMessageTip(Activity act, String message);

        void onLoginStateChanged(boolean loggedIn);

        void onTabChanged(int index);
    }
}
