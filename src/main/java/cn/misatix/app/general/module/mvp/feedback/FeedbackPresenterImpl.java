package cn.misatix.app.general.module.mvp.feedback;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.my.UserFeedbackListBean;
import cn.misatix.data.http.core.event.FeedBackReadEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Drives the feedback screen through the data manager's reactive calls, and registers each
 * subscription with addSubscribe so the base presenter owns it. A successful page load shows the
 * list and then calls markAllRead. On status 1, markAllRead posts a FeedBackReadEvent on the
 * RxBus, and it drops its errors. Submitting shows a loading dialog and hides it on both success
 * and error. On status 1 it also records the feedback time, shows the server message and asks the
 * view to reload. Attaching a view also subscribes to service-config events, which make the view
 * reload.
 */
public class FeedbackPresenterImpl extends BasePresenter<FeedbackContract.FeedbackView> implements FeedbackContract.FeedbackPresenter {

    @Override
    public void loadFeedbackList(int page) {
        addSubscribe(mDataManager.userFeedbackList(String.valueOf(page))
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<UserFeedbackListBean>>(mView) {
                    @Override
                    public void onNext(List<UserFeedbackListBean> list) {
                        mView.showFeedbackList(list);
                        // Runs after every successful load, including an empty list, so opening
                        // the list marks all feedback as read on the server.
                        markAllRead();

                    }
                }));
    }

    @Override
    public void markAllRead() {
        // There is no handleResult step here, so onNext gets the raw BaseResponse and checks its
        // status itself.
        addSubscribe(mDataManager.editUserAllUnreadFeedback()
                .compose(RxUtils.rxIOSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(mView) {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getStatus() == 1)
                            RxBus.getInstance().post(new FeedBackReadEvent());
                    }

                }));
    }

    @Override
    public void feedBackAdd(String mobile, String description) {
        mView.showLoadingDialog();
        // The data manager takes the description first, so the arguments are passed in the reverse
        // of this method's order.
        addSubscribe(mDataManager.feedBackAdd(description, mobile)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(mView) {


                    @Override
                    public void onNext(BaseResponse response) {
                        // The loading dialog is dismissed before the status is checked, so it
                        // closes on both outcomes. The server message is shown either way.
                        mView.dismissLoadingDialog();
                        if (response.getStatus() == 1) {
                            SimplifyUtil.saveClickFeedBackTime();
                            mView.showToast(response.getMsg());
                            mView.onUserStateChanged();
                        } else {
                            mView.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calls the base error handling first, then closes the loading dialog it
                        // would otherwise leave open.
                        super.onError(e);
                        mView.dismissLoadingDialog();
                    }

                }));
    }

    /**
     * Declared to throw Exception so it fits the consumer that subscribe() expects.
     */
    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        mView.onUserLoggedIn();
    }

    @Override
    public void attachView(FeedbackContract.FeedbackView view) {
        super.attachView(view);
        // Subscribes after super.attachView, so mView is already set when an event arrives.
        subscribeConfigEvents();
    }

    // Reloads the view whenever the service config changes
    public final void subscribeConfigEvents() {
        // Switches to the main thread because the handler calls back into the view.
        addSubscribe(RxBus.getInstance().toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onServiceConfigUpdated));
    }
}
