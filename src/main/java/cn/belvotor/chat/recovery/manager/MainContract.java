/*
 * Defines the presenter and view for the main screen in a model-view-presenter split. The
 * presenter, bound to a MainView through BasePresenter2, takes requests to load data, check for
 * and apply updates, count unread feedback, toggle a feature and handle clicks. The view receives
 * the results (goods lists, update info, unread counts, refund numbers) along with loading,
 * progress, empty, error and no-network states.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;

import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.my.UserRefundNumBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;

import java.util.List;

public interface MainContract {

    interface MainPresenter extends BasePresenter2<MainView> {
        void loadData();

        void softUpdate();

        void checkUpdate();

        void userUnreadFeedbackCount();

        void setFeatureEnabled(boolean enabled);

        void onClickView(View id);
    }

    interface MainView extends BaseView {

        void showError3();

        void showEmpty();

        void hideLoading();

        void showToast2(String msg);

        void hideProgress();

        void showProgress();

        void onLoadFinished();

        void showNoNetwork();

        void showGoodList(GoodListBean value);

        void showSoftUpdate(SoftUpdateBean value);

        void showUnreadCount(int unreadCount);

        void showRefundNumbers(List<UserRefundNumBean> value);

        void showBtnOfNeedWritePermissionSuccess(View btn);
    }
}
