/*
 * Connects OrderContract.View to mDataManager for ordering, goods listing, payment checking,
 * feedback and configuration loading. The order, goods and feedback requests show a loading dialog
 * and close it in both onNext and onError. Requests pass through RxUtils.rxSchedulerHelper, most
 * also through RxUtils.handleResult, and every subscription is registered through addSubscribe.
 * Payment confirmation takes two steps: startCountdown shows a non-cancelable dialog and after six
 * seconds asks the view to retry, then callbackGetOrderDetail closes that dialog and checks the
 * pay status.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {
    @Override
    public void makeOrderOfVip(String good_id, String remark) {
        mView.showLoadingDialog();
        addSubscribe(mDataManager.makeOrderOfCoder(good_id, remark).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        mView.dismissLoadingDialog();
                        mView.onOrderMade(makeOrderBean, remark);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // BaseObserver's own error handling runs first, then the trace is printed
                        // and the dialog closed.
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }


    /**
     * Sends the current user id with the contact numbers; the list in the reply is ignored, and
     * any successful reply triggers onOrderSubmitted.
     */
    public void submitOrder(String phone_num, String qq_num, String remark) {

        mView.showLoadingDialog();
        addSubscribe(mDataManager.orderCoder(SimplifyUtil.getUserId(), phone_num, qq_num, remark).compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<java.util.List<String>>(mView) {
                    @Override
                    public void onNext(java.util.List<String> string) {
                        mView.dismissLoadingDialog();
                        mView.onOrderSubmitted();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));


    }

    @Override
    public void attachView(OrderContract.View view) {
        // Each call adds a new set of event subscriptions, so attaching twice without clearing
        // them delivers every event twice.
        super.attachView(view);
        subscribeEvents();
    }

    public final void subscribeEvents() {
        // Events are observed on the Android main thread because each handler touches the view.
        addSubscribe(RxBus.getDefault().toObservable(WXPayEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxPayEvent -> {
                    mView.onCheckResult(wxPayEvent.getBackResult());
                }));
        // User-info updates and logins both restart the view through onViewStart.
        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(updataUserInfoEvent -> {
                    mView.onViewStart();
                }));
        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    mView.onViewStart();
                }));
    }


    @Override
    public void loadGoodsList() {

        mView.showLoadingDialog();
        // Requests the goods list with the fixed argument "1"; on error only the dialog is closed,
        // with no stack trace.
        addSubscribe(mDataManager.goodsList("1").compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(mView) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        mView.dismissLoadingDialog();
                        mView.onGoodsListLoaded(goodListBean);
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        mView.dismissLoadingDialog();
                    }
                }));


    }

    @Override
    public void callbackGetOrderDetail(final String orderNo) {

        // Shows no dialog of its own; it closes the non-cancelable one opened by startCountdown.
        addSubscribe(mDataManager.callbackGetOrderDetail1(orderNo)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(this.mView) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean userDetailBean) {

                        mView.dismissLoadingDialogOfNoCancelable();
                        // Only pay_status 2 counts as paid; any other value shows a payment-failed
                        // toast.
                        if (userDetailBean.getPay_status() == 2) {
                            mView.onOrderDetailLoaded(userDetailBean);
                        } else {
                            mView.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable th) {
                        super.onError(th);
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    @Override
    public void startCountdown() {
        mView.showLoadingDialogOfNoCancelable();
        // Waits six seconds, then asks the view to retry the order check; the dialog stays open
        // until callbackGetOrderDetail or the error path closes it.
        addSubscribe(Observable.timer(6L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    mView.onRetryOrderDetail();
                }, throwable -> {
                    mView.dismissLoadingDialogOfNoCancelable();
                }));

    }

    public void feedBackAdd(String contact, String content) {
        mView.showLoadingDialog();
        // Passes content before contact to the data manager and skips handleResult, so the status
        // is checked here: status 1 stops the view, anything else shows a booking-failed toast.
        addSubscribe(mDataManager.feedBackAdd(content, contact).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse>(mView) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        mView.dismissLoadingDialog();
                        if (baseResponse.getStatus() == 1) {
                            mView.onViewStop();
                        } else {
                            mView.showToast("预约失败");
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Does not call super.onError, so BaseObserver's error handling is
                        // bypassed in favor of the toast.
                        mView.showToast("预约失败");
                        mView.dismissLoadingDialog();
                    }
                }));
    }


    @Override
    public void userDetail() {
        // Uses a BaseObserver with a null view and shows no dialog. On success the user data is
        // stored first, then the view is updated, then the service config loads, so the config
        // loads only after a successful user-detail call.
        addSubscribe(mDataManager.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {

                        SPUserUitl.setData(userDetailBean);
                        mView.onUserDetailLoaded(userDetailBean);

                        loadServiceConfig();
                    }
                }));
    }


    public void loadBusinessConfig() {
        // Fetches the configuration under the "chat_record_middle_page" key and passes only that
        // field to the view; errors go to ErrorSubscriber and are printed.
        addSubscribe(mDataManager.businessConfigList("chat_record_middle_page")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<BussinessConfigBean>(mView) {

                    @Override
                    public void onNext(BussinessConfigBean data) {
                        data.toString();
                        mView.onFreeOrderConfigLoaded(data.getChat_record_middle_page());
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    public final void loadServiceConfig() {
        // Skips handleResult and hands the raw BaseResponse to saveCustomerService; errors,
        // including exceptions thrown inside that method, reach logError through RxJava's error
        // callback.
        addSubscribe(mDataManager.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(basicResponse -> {
                    saveCustomerService(basicResponse);
                }, throwable -> {
                    logError(throwable);
                }));
    }

    public static void logError(Throwable throwable) throws Exception {
        String result = throwable.getMessage();
        throwable.printStackTrace();
    }

    public static void saveCustomerService(BaseResponse response) throws Exception {

        // The data object is turned into text and re-parsed as JSON, so a value whose toString is
        // not a JSON object makes the JSONObject constructor throw.
        String data1 = response.getData().toString();
        JSONObject jsonObject = new JSONObject(data1);
        String str = jsonObject.toString();
        // optString returns a default instead of throwing when the key is missing, so the value is
        // still stored and the event still posted.
        String str1 = jsonObject.optString("customer_service");
        SPCommonUtil.set("customer_service", str1);
        // Posting the event after storing lets subscribers read the new value from SPCommonUtil.
        RxBus.getDefault().post(new UpdateServiceConfigEvent());
    }
}
