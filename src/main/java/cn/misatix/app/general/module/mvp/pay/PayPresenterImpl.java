/*
 * Checks an order's payment status for the payment page and spreads the effects of a successful
 * payment. checkOrder fetches the order detail; status 2 is treated as paid, which clears the
 * saved order number, refreshes the stored user through loadUserThenShowResult, refreshes the
 * customer service setting and posts bus events before the view gets showPayResult. The three
 * user-triggered actions show and later hide a blocking loading dialog, while ACTION_CHECK runs
 * without one. Outcomes are also reported as analytics events tagged with the entry position and
 * goods type.
 */
package cn.misatix.app.general.module.mvp.pay;

import cn.belvotor.chat.recovery.manager.BasePresenter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import org.json.JSONObject;

public class PayPresenterImpl extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {
    /**
     * 查订单
     */
    public static final int ACTION_CHECK = 0;
    /**
     * 取消支付
     */
    public static final int ACTION_CANCEL = 1;
    /**
     * 确认支付
     */
    public static final int ACTION_CONFIRM = 2;
    /**
     * 待支付
     */
    public static final int CODE_PENDING = 3;

    @Override
    public void checkOrder(String orderSn, final int action, String clickPostion, String goodsType) {
        // Only user-triggered actions block the screen; every later path hides the dialog under
        // the same condition, so showing and hiding stay paired.
        if (action == ACTION_CANCEL || action == ACTION_CONFIRM || action == CODE_PENDING) {
            view.showLoadingDialogOfNoCancelable();
        }

        addDisposable(OrderApi.callbackGetOrderDetail(orderSn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(view) {
                    @Override
                    public void onNext(final CallbackGetOrderDetailBean bean) {
                        // For a paid order, showPayResult is deferred to loadUserThenShowResult,
                        // which also hides the loading dialog; PaySuccessEvent is posted right
                        // away, without waiting for that user request.
                        if (bean.getPay_status() == 2) {

                            //清除备份支付订单
                            SimplifyUtil.clearPayOrderSn();

                            loadUserThenShowResult(bean, action);
                            //发消息刷新vip数据
                            RxBus.getInstance().post(new PaySuccessEvent());
                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(), "Um_Event_VipSucceeded",
                                    "Um_Key_SourceEnterBuyPage", clickPostion,
                                    "Um_Key_VipType", goodsType);
                        } else {
                            //仅在非查单操作时隐藏
                            if (action == ACTION_CANCEL || action == ACTION_CONFIRM || action == CODE_PENDING) {
                                view.dismissLoadingDialogOfNoCancelable();
                            }

                            // Reports the unpaid result, e.g. a confirm with any status other than
                            // 2 makes the page show the failure toast and close; the logged
                            // failure reason carries the raw status.
                            view.showPayResult(bean, action);
                            //支付失败

                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed",
                                    "Um_Key_SourceEnterBuyPage", clickPostion,
                                    "Um_Key_VipType", goodsType,
                                    "Um_Key_UserID", SimplifyUtil.getUserId(),
                                    "Um_Key_FailureReason", "支付失败:" + bean.getPay_status());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No showPayResult follows a failed request, so the view is not told to
                        // close; ACTION_CHECK errors also skip the dialog and analytics steps.
                        super.onError(e);

                        if (action == ACTION_CANCEL || action == ACTION_CONFIRM || action == CODE_PENDING) {
                            view.dismissLoadingDialogOfNoCancelable();

                            ZldMobclickAgent.onEvent(view.getViewContext(), "Um_Event_VipFailed",
                                    "Um_Key_SourceEnterBuyPage", clickPostion,
                                    "Um_Key_VipType", goodsType,
                                    "Um_Key_UserID", SimplifyUtil.getUserId(),
                                    "Um_Key_FailureReason", e.getMessage());

                        }
                    }
                })
        );
    }

    /**
     * Errors go to handleServiceConfigError, which returns without acting, so a failed refresh
     * keeps the previously stored value.
     */
    public final void refreshServiceConfig() {
        addDisposable(OrderApi.getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(stringBaseResponse -> {
                    saveServiceConfig(stringBaseResponse);
                }, throwable -> handleServiceConfigError(throwable)));

    }

    public static void saveServiceConfig(BaseResponse stringBaseResponse) throws Exception {
        // The response data is rendered with toString and parsed as JSON; optString yields an
        // empty string when the customer_service key is missing, and that empty value still
        // overwrites the stored one. A parse failure thrown here reaches the error consumer in
        // refreshServiceConfig.
        String json = stringBaseResponse.getData().toString();

        JSONObject jsonObject = new JSONObject(json);
        jsonObject.toString();
        SPCommonUtil.set("customer_service", jsonObject.optString("customer_service"));
        RxBus.getInstance().post(new UpdateServiceConfigEvent());

    }

    public static void handleServiceConfigError(Throwable throwable) throws Exception {
        throwable.getMessage();

    }

    public void loadUserThenShowResult(CallbackGetOrderDetailBean bean, int action) {
        addDisposable(OrderApi.userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        // The stored user is replaced before UpdataUserInfoEvent is posted, so
                        // subscribers that read it see the fresh data.
                        SPUserUitl.setData(userDetailBean);
                        //刷新客服配置
                        refreshServiceConfig();
                        RxBus.getInstance().post(new UpdataUserInfoEvent());
                        //仅在非查单操作时隐藏
                        if (action == ACTION_CANCEL || action == ACTION_CONFIRM || action == CODE_PENDING) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }

                        view.showPayResult(bean, action);


                    }

                    @Override
                    public void onError(Throwable e) {
                        //仅在非查单操作时隐藏
                        if (action == ACTION_CANCEL || action == ACTION_CONFIRM || action == CODE_PENDING) {
                            view.dismissLoadingDialogOfNoCancelable();
                        }

                        view.showPayResult(bean, action);
                    }
                }));
    }

}
