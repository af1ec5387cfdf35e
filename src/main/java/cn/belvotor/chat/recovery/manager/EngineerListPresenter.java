/*
 * Presents the engineer list screen: it fetches the list through the API with loading feedback
 * and, once a view is attached, reacts to user-info-update and logout events from the event bus.
 * Every subscription goes through addSubscription. The view field set by attachView is used from
 * the callbacks, so loadEngineerList needs an attached view.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.event.auth.LogoutEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.RxUtils;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EngineerListPresenter extends BasePresenter<EngineerListContract.EngineerListView> implements EngineerListContract.EngineerListPresenter {
    @Override
    public void attachView(EngineerListContract.EngineerListView engineerListView) {
        // The view is stored by the superclass before the event subscriptions are made, since
        // their handlers call it.
        super.attachView(engineerListView);
        subscribeEvents();
    }

    public void loadEngineerList() {
        ((EngineerListContract.EngineerListView) this.view).showLoadingDialog();
        // The loading dialog opened above is dismissed on both the success path and the error
        // path.
        addSubscription(this.api.getEngineerList().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult()).subscribeWith(new ErrorSubscriber<List<EngineerBean>>(this.view) {
            @Override
            public void onNext(List<EngineerBean> list) {
                ((EngineerListContract.EngineerListView) EngineerListPresenter.this.view).dismissLoadingDialog();
                ((EngineerListContract.EngineerListView) EngineerListPresenter.this.view).showEngineers(list);
            }

            @Override
            public void onError(Throwable th) {
                // The superclass handler runs first, then the dialog is closed.
                super.onError(th);
                th.printStackTrace();
                ((EngineerListContract.EngineerListView) EngineerListPresenter.this.view).dismissLoadingDialog();
            }
        }));
    }

    public final void subscribeEvents() {
        addSubscription(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onUserInfoUpdated(event)));
        addSubscription(RxBus.getDefault().toObservable(LogoutEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> onLogout(event)));
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
        ((EngineerListContract.EngineerListView) this.view).showLoading();
    }

    private void onLogout(LogoutEvent logoutEvent) throws Exception {
        ((EngineerListContract.EngineerListView) this.view).hideLoading();
    }
}
