/*
 * Drives paid and free recovery orders for a FreeOrderContract.OrderView: it submits orders, loads
 * goods lists and text or business config, and reports each result through view callbacks.
 * Attaching a view also subscribes to WXPayEvent on the RxBus, so a payment result posted
 * elsewhere reaches the view as an order status change. After payment, waitBeforePay opens the
 * non-cancelable loading dialog and loadOrderDetail's callbacks close it. A detail with pay status
 * 2 then triggers loadCustomerService, which stores the customer service value and posts
 * UpdateServiceConfigEvent.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.BussinessConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class PayPresenter extends BasePresenter<FreeOrderContract.OrderView>
        implements FreeOrderContract.OrderPresenter {
    @Override
    public void attachView(FreeOrderContract.OrderView mainContractView) {
        // super.attachView runs first, so mView is set before any WXPayEvent can reach
        // onWxPayEvent.
        super.attachView(mainContractView);
        subscribeWxPay();
    }

    public final void subscribeWxPay() {
        // Each attach adds a new subscription. observeOn moves delivery to the main thread, so the
        // handler can touch the view directly.
        addSubscribe(RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wxPayEvent -> {
                    onWxPayEvent(wxPayEvent);
                }));
    }

    /**
     * Forwards the event's back result unchanged. The declared Exception fits it to the RxJava
     * Consumer lambda that calls it.
     */
    private void onWxPayEvent(WXPayEvent wxPayEvent) throws Exception {
        mView.onOrderStatusChanged(wxPayEvent.getBackResult());
    }

    /**
     * Places a paid order. It sends "2" as the first argument with the form fields, goods id and
     * payment channel, and maps isHurry to "1" when true and "0" when false. On success the view
     * gets the order together with the channel passed in here.
     */
    public void submitPaidOrder(String type, String phone, String qq, String wechat, String equipment, String work
            , String remark, String goodsId, String payChannel, boolean isHurry) {
        // Copied into a final local so the anonymous subscriber below can hand it to
        // onOrderMadeWithMessage.
        final String pay_channel = payChannel;
        new StringBuilder().append("recover_type:").append(type);
        new StringBuilder().append("user_phone_number:").append(phone);
        new StringBuilder().append("user_wechat_number").append(wechat);
        new StringBuilder().append("user_equipment_info").append(equipment);
        new StringBuilder().append("user_remark").append(remark);
        new StringBuilder().append("goods_id").append(goodsId);
        new StringBuilder().append("pay_channel").append(payChannel);
        new StringBuilder().append("is_urgent:").append(isHurry);
        // The dialog opened here is closed in both onNext and onError.
        mView.showLoadingDialog();
        addSubscribe(OrderApi.makeOrderOfRecovery("2", type, phone, qq, wechat, equipment, work, remark, goodsId, payChannel, isHurry ? "1" : "0")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean bean) {
                        mView.dismissLoadingDialog();
                        mView.onOrderMadeWithMessage(bean, pay_channel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Places a recovery order with no goods or payment. It sends "3" as the first argument and
     * empty strings for the goods id and pay channel, and uses the same "1"/"0" mapping for
     * isHurry. Success goes to onOrderMade with no channel.
     */
    public void submitRecoveryOrder(String type, String phone, String qq, String wechat, String equipment, String work, String blr, boolean isHurry) {
        mView.showLoadingDialog();
        new StringBuilder().append("user_phone_number:").append(phone);
        new StringBuilder().append("user_qq_number:").append(qq);
        new StringBuilder().append("user_wechat_number:").append(wechat);
        new StringBuilder().append("user_equipment_info:").append(equipment);
        new StringBuilder().append("user_check_result:").append(work);
        new StringBuilder().append("user_remark:").append(blr);
        new StringBuilder().append("is_urgent:").append(isHurry ? "1" : "0");
        addSubscribe(OrderApi.makeOrderOfRecovery("3", type, phone, qq, wechat, equipment, work, blr, "", "", isHurry ? "1" : "0")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<MakeOrderBean>(mView) {
                    @Override
                    public void onNext(MakeOrderBean bean) {
                        mView.dismissLoadingDialog();
                        mView.onOrderMade(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Both ints become strings by concatenation; for example, payStatus 1 and payChannel 2 are
     * sent as "1" and "2".
     */
    public void loadGoods(int payStatus, int payChannel) {
        mView.showLoadingDialog();
        addSubscribe(OrderApi.goodsList(payStatus + "", payChannel + "")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<GoodListBean>(mView) {
                    @Override
                    public void onNext(GoodListBean bean) {
                        mView.dismissLoadingDialog();
                        mView.onGoodListLoaded(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Makes the same goodsList request as loadGoods, but passes the redirect_type string as the
     * second argument unchanged. Results land in the same onGoodListLoaded callback.
     */
    public void loadGoodsByType(int payStatus, String redirect_type) {
        mView.showLoadingDialog();
        addSubscribe(OrderApi.goodsList(payStatus + "", redirect_type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<GoodListBean>(mView) {
                    @Override
                    public void onNext(GoodListBean bean) {
                        mView.dismissLoadingDialog();
                        mView.onGoodListLoaded(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        mView.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Loads text config without a loading dialog. Errors only pass through the ErrorSubscriber
     * base and the stack trace.
     */
    public void loadTextConfig(String type) {
        addSubscribe(OrderApi.textConfigList(type)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<TextConfigBean>(mView) {
                    @Override
                    public void onNext(TextConfigBean bean) {
                        bean.toString();
                        mView.onConfigLoaded(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Holds a non-cancelable dialog for a fixed 6 seconds, then calls onDataEmpty on the main
     * thread. Only the timer's error path closes the dialog here; the success path leaves it open.
     */
    public void waitBeforePay() {
        mView.showLoadingDialogOfNoCancelable();
        addSubscribe(Observable.timer(6L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> hideWaitOnTimer(aLong),
                        throwable -> dismissOnTimerError(throwable)));
    }

    private void hideWaitOnTimer(Long aLong) throws Exception {
        mView.onDataEmpty();
    }

    private void dismissOnTimerError(Throwable throwable) throws Exception {
        mView.dismissLoadingDialogOfNoCancelable();
    }

    /**
     * Closes the non-cancelable dialog in both outcomes and always hands the detail to the view
     * first. A pay status of exactly 2 goes on to loadCustomerService; any other value, for
     * example 1, shows a payment-failure toast.
     */
    public void loadOrderDetail(String orderId) {
        addSubscribe(OrderApi.callbackgetOrderDetailRecovery(orderId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<CallbackGetOrderDetailBean>(mView) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean bean) {
                        mView.dismissLoadingDialogOfNoCancelable();
                        mView.onOrderDetailLoaded(bean);
                        if (bean.getPay_status() == 2) {
                            loadCustomerService();
                        } else {
                            mView.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissLoadingDialogOfNoCancelable();
                    }
                }));
    }

    /**
     * Skips RxUtils.handleResult, so the raw BaseResponse reaches saveCustomerService. Failures go
     * to logError rather than to the view.
     */
    public final void loadCustomerService() {
        addSubscribe(OrderApi.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(baseResponse -> saveCustomerService(baseResponse),
                        throwable -> logError(throwable)));
    }

    /**
     * Parses the response data's string form as a JSON object. optString yields an empty string
     * when the customer_service key is absent, and that value is stored under the same key. The
     * event is posted only after the value is saved. Null or non-object data throws, and because
     * this runs as the onNext consumer, RxJava routes the exception to logError.
     */
    public static void saveCustomerService(BaseResponse response) throws Exception {
        String data = response.getData().toString();
        JSONObject test2 = new JSONObject(data);
        test2.toString();
        SPCommonUtil.set("customer_service", test2.optString("customer_service"));
        RxBus.getDefault().post(new UpdateServiceConfigEvent());
    }

    public static void logError(Throwable throwable) throws Exception {
        throwable.getMessage();
    }

    /**
     * Fetches the chat_record_middle_page business config without a dialog and passes that field
     * to the view through onError2.
     */
    public void loadChatRecordPage() {
        //相关配置
        addSubscribe(OrderApi.businessConfigList("chat_record_middle_page")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new ErrorSubscriber<BussinessConfigBean>(mView) {
                    @Override
                    public void onNext(BussinessConfigBean bean) {
                        bean.toString();
                        mView.onError2(bean.getChat_record_middle_page());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }
}
