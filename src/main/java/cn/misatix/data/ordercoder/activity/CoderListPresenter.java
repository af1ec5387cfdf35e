/*
 * Relays a global finish event to the engineer list view. The subscription starts in attachView
 * right after the base attach. Events pass through RxUtils' scheduler helper, and then
 * onFinishActy hands each event's string to the view's onFinishActivity.
 */
package cn.misatix.data.ordercoder.activity;

import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.misatix.data.http.core.event.other.FinishActyEvent;
import cn.misatix.data.http.core.utils.RxUtils;

public class CoderListPresenter extends BasePresenter<CoderListContract.View2 > implements CoderListContract.Presenter {

    @Override
    public void attachView(CoderListContract.View2  view) {
        super.attachView(view);
        subscribeFinishEvent();
    }

    public final void subscribeFinishEvent() {
        addSubscribe(RxBus.getInstance().toObservable(FinishActyEvent.class)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(finishActyEvent -> onFinishActy(finishActyEvent)));
    }

    private void onFinishActy(FinishActyEvent finishActyEvent) throws Exception {
        mView.onFinishActivity(finishActyEvent.getActyStr());
    }
}
