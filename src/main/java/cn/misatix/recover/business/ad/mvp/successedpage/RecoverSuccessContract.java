/*
 * Pairs the success-page view, which receives onFeedBackSuccess, with a presenter contract whose
 * feedBackAdd takes feedback content and a mobile number.
 */
package cn.misatix.recover.business.ad.mvp.successedpage;

import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;

public interface RecoverSuccessContract {

    interface SuccessPageView extends BaseView {

        void onFeedBackSuccess();

    }

    interface FeedBackView extends BasePresenter2<SuccessPageView> {

        void feedBackAdd(String content, String mobile);

    }
}
