/*
 * Defines the feedback screen's view and presenter roles. The presenter loads pages of feedback,
 * marks them read and submits new entries. It reports back through the view with the list or a
 * signal to reload.
 */
package cn.misatix.app.general.module.mvp.feedback;

import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;

import java.util.List;

public interface FeedbackContract {

    interface FeedbackView extends BaseView {

        void onUserStateChanged();

        void onUserLoggedIn();

        void showFeedbackList(List<UserFeedbackListBean> items);

    }

    interface FeedbackPresenter extends BasePresenter2<FeedbackView> {

        void loadFeedbackList(int page);

        void markAllRead();

        void feedBackAdd(String mobile, String description);

    }

}
