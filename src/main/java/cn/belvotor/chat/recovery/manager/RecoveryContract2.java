/*
 * Declares a presenter and view pair for a recovery screen. The presenter is tied to RecoveryView
 * through BasePresenter2 and takes start, button clicks, a chosen path and a file path to check.
 * The view opens a page, toggles progress and shows errors, ads, missing network, check results, a
 * total size, operation records and permission outcomes.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;

import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;

import java.util.List;

public interface RecoveryContract2 {

    interface RecoveryPresenter extends BasePresenter2<RecoveryView> {

        void start();

        /**
         * Each click handler takes a View, which comes back through the matching
         * permission-success method on the view.
         */
        void onCameraButtonClick(View view);
        void onWriteButtonClick(View view);

        void onPathChosen(String path);

        void checkStandard(String filePath);
    }

    interface RecoveryView extends BaseView {

        void openPage(Context context, int type);

        void showProgress();

        void hideProgress();

        void showError2();

        void showAds(List<GetAdBean> adBeans);

        void showNoNetwork();

        void showStandardResult(CheckStandardBean bean);

        void showTotalSize(long length);

        void showOperationRecords(List<UserOperationRecordBean> extractDataList);

        void showStandardCheck(CheckStandardBean bean);

        void showBtnOfNeedCameraPermissionSuccess(View view);

        void showBtnOfNeedWritePermissionSuccess(View view);
    }

}
