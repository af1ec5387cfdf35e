/*
 * Drives the help screen. Each request shows the loading dialog, runs an Rx call from ApiService
 * through the shared scheduler helper, and dismisses the dialog in both onNext and onError before
 * updating the view. Every subscription goes through addSubscription. Attaching a view also starts
 * listening on RxBus for UpdateServiceConfigEvent, which is forwarded to the view.
 */
package cn.misatix.data.business.base.mvp.service;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.other.HelpListPageBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HelpPresenterImpl extends BasePresenter<HelpContract.HelpView> implements HelpContract.HelpPresenter {

    @Override
    public void loadHelpList(String packageName, String deviceId) {
        mView.showLoadingDialog();
        // The help list passes through handleResult, so onNext receives the list itself rather
        // than a BaseResponse.
        addSubscription(
                ApiService.getHelpListPage(packageName, deviceId)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<List<HelpListPageBean>>(mView) {
                            @Override
                            public void onNext(List<HelpListPageBean> helpListPageBeans) {
                                mView.dismissLoadingDialog();
                                mView.showHelpList(helpListPageBeans);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base observer's error handling runs first; the dialog must
                                // still be dismissed here or it stays up after a failure.
                                super.onError(e);
                                mView.dismissLoadingDialog();
                            }
                        }));
    }

    @Override
    public void feedBackAdd(String content, String contact) {
        mView.showLoadingDialog();
        // No handleResult here: the raw BaseResponse reaches onNext and its status is checked by
        // hand.
        addSubscription(
                ApiService.feedBackAdd(content, contact)
                        .compose(RxUtils.rxSchedulerHelper())
                        .subscribeWith(new BaseObserver<BaseResponse>(mView) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                mView.dismissLoadingDialog();
                                // Status 1 means accepted: the server message is toasted and
                                // onFeedBackSuccess fires. Any other status, such as 0, only
                                // toasts the message.
                                if (baseResponse.getStatus() == 1) {
                                    mView.showToast(baseResponse.getMsg());
                                    mView.onFeedBackSuccess();
                                } else {
                                    mView.showToast(baseResponse.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mView.dismissLoadingDialog();
                            }
                        }));
    }

    public final void subscribeEvents() {
        // observeOn moves delivery to the main thread, because the view callback touches the UI
        // whatever thread posted the event.
        addSubscription(RxBus.getDefault().toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onConfigUpdated(event)));
    }

    private void onConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        mView.onServiceConfigUpdated();
    }

    @Override
    public void attachView(HelpContract.HelpView view) {
        super.attachView(view);
        // Events are subscribed after super.attachView so the view is attached before
        // onConfigUpdated can call mView.
        subscribeEvents();
    }
}
