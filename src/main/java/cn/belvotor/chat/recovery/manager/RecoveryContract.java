/*
 * Pairs a view interface and a presenter interface for one screen that shows ads, standard-check
 * results and operation records. The presenter is typed to RecoveryView through BasePresenter2 and
 * takes clicks plus loadData and checkStandard requests. The view takes the loading, empty,
 * failure and result callbacks.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;

import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;

import java.util.List;

public interface RecoveryContract {
    interface RecoveryView extends BaseView {

        void showLoading();

        void hideLoading();

        void showNoData();

        void showAds(List<GetAdBean> adBannerBeans);

        void onLoadFailed();

        void showStandardResult(CheckStandardBean checkStandardBean);

        public void onClickRecover(View view);

        public void onClickHelp(View view);

        /**
         * pageType is a plain int with no constants declared here, so implementations decide which
         * values are valid.
         */
        void openPage(Context context, int pageType);

        void showOperationRecords(List<UserOperationRecordBean> recordBeans);

        void showStandardDetail(CheckStandardBean checkStandardBean);
    }

    interface StandardPresenter extends BasePresenter2<RecoveryView> {
        public void onClickStart(View view);

        void loadData();

        public void onClickCheck(View view);

        void checkStandard(String model);

    }
}
