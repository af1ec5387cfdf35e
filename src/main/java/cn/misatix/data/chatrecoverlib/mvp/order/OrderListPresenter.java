/*
 * Loads, comments on and deletes recovery orders for the order-list screen. It also reloads the
 * first page whenever an UpdateOrderListEvent or LoginEvent arrives on RxBus. attachView both
 * attaches the view and starts those event subscriptions. Each request shows the loading dialog
 * first and dismisses it on both success and error, and results return through View2 callbacks.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.chatrecoverlib.core.event.UpdateOrderListEvent;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.RxUtils;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderListPresenter extends BasePresenter<OrderListContract.View2> implements OrderListContract.Presenter {

    /**
     * page is passed through unchanged with 100 as the second argument, and the result list goes
     * to showOrderList as received.
     */
    public void loadOrderList(int page) {
        view.showLoadingDialog();
        addSubscription(ApiService.getRecoveryOrderList(page, 100)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<List<RecoveryOrderBean>>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ex.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<RecoveryOrderBean> results) {
                        view.dismissLoadingDialog();
                        view.showOrderList(results);
                    }


                })
        );
    }

    public void commentOrder(int orderId, String consult, String comment) {
        view.showLoadingDialog();

        // The two strings are sent as one value joined by a semicolon. Without
        // RxUtils.handleResult, the subscriber receives the raw BaseResponse.
        addSubscription(ApiService.commentRecoveryOrder(orderId, consult + ";" + comment)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ex.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse results) {
                        view.dismissLoadingDialog();
                        view.onCommentSuccess();
                    }


                })
        );
    }

    public void deleteOrder(int id, int position) {

        new StringBuilder().append("id:").append(id);

        view.showLoadingDialog();
        // The numeric id is sent as its decimal string, so 42 becomes "42".
        addSubscription(ApiService.delRecoveryOrder("" + id)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<BaseResponse>(view) {
                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        ex.printStackTrace();
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseResponse results) {
                        // The server message is shown as a toast on every response. A status of 1
                        // reports success for the given position, and any other status, such as 0,
                        // reports failure. A network error calls neither callback and only
                        // dismisses the dialog.
                        view.dismissLoadingDialog();
                        view.showToast(results.getMsg());
                        if (results.getStatus() == 1) {
                            view.onDeleteSuccess(position);
                        } else {
                            view.onDeleteFailed(position);
                        }
                    }


                })
        );
    }

    @Override
    public void attachView(OrderListContract.View2 view) {
        // Event subscriptions start only after super.attachView, so the view is attached before
        // any event can trigger a reload.
        super.attachView(view);
        subscribeEvents();
    }

    public final void subscribeEvents() {
        // Both handlers observe on the Android main thread and both reload page 1, so a login or
        // an order update shows the first page again.
        addSubscription(RxBus.getDefault().toObservable(UpdateOrderListEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onUpdateOrderListEvent(event)));

        addSubscription(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onLoginEvent(event)));

    }

    private void onUpdateOrderListEvent(UpdateOrderListEvent event) throws Exception {
        loadOrderList(1);
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        loadOrderList(1);
    }
}
