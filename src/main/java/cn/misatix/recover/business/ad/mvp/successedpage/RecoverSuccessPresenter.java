/*
 * Sends user feedback through the data manager and reports the outcome to the success-page view.
 * feedBackAdd shows a loading dialog, runs the request on RxUtils' schedulers and registers the
 * subscription with addSubscribe. Status 1 shows the message and calls onFeedBackSuccess; any
 * other status only shows the message.
 */
package cn.misatix.recover.business.ad.mvp.successedpage;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.utils.RxUtils;

public class RecoverSuccessPresenter extends BasePresenter<RecoverSuccessContract.SuccessPageView> implements RecoverSuccessContract.FeedBackView {

    @Override
    public void feedBackAdd(String content, String mobile) {
        this.mView.showLoadingDialog();
        addSubscribe(mDataManager.feedBackAdd(content, mobile)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(this.mView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mView.dismissLoadingDialog();
                        if (baseResponse.getStatus() == 1) {
                            mView.showToast(baseResponse.getMsg());
                            mView.onFeedBackSuccess();
                        } else {
                            mView.showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Base handling runs first, then the loading dialog is closed, so both the
                        // success path and the error path dismiss it.
                        super.onError(t);
                        mView.dismissLoadingDialog();
                    }
                }));
    }
}
