/*
 * Drives the purchase screen: it loads goods lists, creates orders, follows up on payment results,
 * logs users in and caches user and config data. Each request is an Rx pipeline added through
 * addSubscribe, and its outcome is delivered to view callbacks. attachView must run first, because
 * it stores the view and registers event-bus listeners. A typical payment goes makeOrderOfVip,
 * then view.onOrderCreated, then waitPayResult, which after 6 seconds asks the view to query the
 * status, then callbackGetOrderDetail or queryOrderDetail. State is shared with other code through
 * the SPUserUitl and SPCommonUtil preferences and through RxBus events.
 */
package cn.belvotor.chat.recovery.manager;

import android.widget.Toast;

import cn.misatix.app.general.module.R;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.main.GetMarketingResultBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.GetCommentRandomBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import io.reactivex.ObservableSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class VipPresenter extends BasePresenter<VipView.VipViewCallback> implements VipView.Presenter {

    /**
     * Requests goods with the fixed type "1". The loading dialog opened here is closed in both
     * onNext and onError.
     */
    @Override
    public void loadGoodsList() {
        view.showLoadingDialog();
        addSubscribe(dataManager.goodsList("1").compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.onGoodListLoaded(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hands the error to BaseObserver, which was given the view, before
                        // closing the dialog.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }


    /**
     * Reports the fetched order to view.onOrderPaid whatever its status. from and goodName are
     * used only as analytics values under the entry-page and VIP-type keys.
     */
    @Override
    public void callbackGetOrderDetail(String orderNo,String from,String goodName) {
        addSubscribe(dataManager.callbackGetOrderDetail(orderNo)
                        .compose(RxUtils.rxSchedulerHelper())
                        .compose(RxUtils.handleResult())
                        .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(view) {
                                    @Override
                                    public void onNext(CallbackGetOrderDetailBean bean) {
                                        view.dismissLoadingDialogOfNoCancelable();
                                        view.onOrderPaid(bean);
                                        // Only pay status 2 counts as paid. Any other value, e.g.
                                        // 3, shows the failure toast and records the reason
                                        // "支付失败:3".
                                        if (bean.getPay_status() == 2) {
                                            //对接友盟:【内购】-【VIP购买成功】
                                            view.showToast("支付成功");
                                            // The success event goes through onEventOfNeesUserId
                                            // with no user-id key, while both failure paths pass
                                            // SimplifyUtil.getUserId() themselves.
                                            ZldMobclickAgent.onEventOfNeesUserId(view.getViewContext(),
                                                    "Um_Event_VipSucceeded",
                                                    "Um_Key_SourceEnterBuyPage",from,
                                                    "Um_Key_VipType",goodName);
                                        } else {
                                            view.showToast("支付失败");
                                            ZldMobclickAgent.onEvent(view.getViewContext(),
                                                    "Um_Event_VipFailed",
                                                    "Um_Key_SourceEnterBuyPage", from ,
                                                    "Um_Key_VipType", goodName,
                                                    "Um_Key_UserID", SimplifyUtil.getUserId(),
                                                    "Um_Key_FailureReason", "支付失败:"+bean.getPay_status());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // A request or result error is also logged as a failed
                                        // purchase, with the exception message as the failure
                                        // reason.
                                        view.dismissLoadingDialogOfNoCancelable();

                                        //对接友盟:【内购】-【VIP购买失败】
                                        ZldMobclickAgent.onEvent(view.getViewContext(),
                                                "Um_Event_VipFailed",
                                                "Um_Key_SourceEnterBuyPage", from,
                                                "Um_Key_VipType", goodName,
                                                "Um_Key_UserID", SimplifyUtil.getUserId(),
                                                "Um_Key_FailureReason", e.getMessage());
                                    }
                                }
                        ));
    }


    /**
     * Uses the IO scheduler helper and only caches the list in SPCommonUtil. BaseObserver gets
     * null, and the view is never called.
     */
    public void getCommonList() {
        addSubscribe(dataManager.getCommonList().compose(RxUtils.rxIOSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> commonListBeans) {
                        SPCommonUtil.setCommonList(commonListBeans);
                    }
                }));
    }

    /**
     * Sets IS_FIVE_STAR to 1 only when is_praise is 2. Any other value leaves an earlier flag as
     * it was, and errors end in the empty onError.
     */
    public final void getMarketingResult() {
        addSubscribe(dataManager.getMarketingResult().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GetMarketingResultBean>(null) {
                    @Override
                    public void onNext(@NonNull GetMarketingResultBean getMarketingResultBean) {
                        if (getMarketingResultBean.getIs_praise() == 2) {
                            SPCommonUtil.set("IS_FIVE_STAR", 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Two checks run before any request. For channel "7", the order is refused with a toast when
     * the app with the checked package is missing. A user who is not logged in gets
     * view.onStringLoaded(from) instead of an order.
     */
    @Override
    public void makeOrderOfVip(String apiName, String from) {

        //没有安装支付宝app校验
        if (from.equals("7") && AppUtils.getAppInfo("com.eg.android.AlipayGphone") == null) {
            Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }

        //判断是否已经登录了
        if (!SimplifyUtil.checkLogin()) {
            view.onStringLoaded(from);
            return;
        }
        view.showLoadingDialog();
        addSubscribe(dataManager.makeOrderOfVip(apiName, from).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        // The view receives the channel together with the created order.
                        view.onOrderCreated(makeOrderBean, from);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Listeners are registered only after the base class has stored the view, since every handler
     * calls view.
     */
    @Override
    public void attachView(VipView.VipViewCallback view) {
        super.attachView(view);
        registerEvents();
    }



    /**
     * Reports the same way as callbackGetOrderDetail, but through callbackGetOrderDetail1 and with
     * no analytics events. Status 2 again means paid.
     */
    public void queryOrderDetail(String orderNo) {
        addSubscribe(dataManager.callbackGetOrderDetail1(orderNo)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(view) {
                            @Override
                            public void onNext(CallbackGetOrderDetailBean bean) {
                                view.dismissLoadingDialogOfNoCancelable();
                                view.onOrderPaid(bean);
                                if (bean.getPay_status() == 2) {
                                    view.showToast("支付成功");
                                } else {
                                    view.showToast("支付失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.dismissLoadingDialogOfNoCancelable();
                            }
                        }
                ));
    }


    /**
     * 加载商品
     */
    public void loadGoodsListByType(int pagetype) {
        view.showLoadingDialog();
        addSubscribe(dataManager.goodsList(pagetype + "").compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.dismissLoadingDialog();
                        view.onGoodListLoaded(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 获取随机评论
     */
    public void loadRandomComment() {
        // The fetched comment text is delivered through onErrorMessage and followed by the
        // copied-comment toast. On error the view receives an empty string instead.
        addSubscribe(dataManager.getCommentRandomBean().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GetCommentRandomBean>(null) {
                    @Override
                    public void onNext(GetCommentRandomBean getCommentRandomBean) {
                        view.onErrorMessage(getCommentRandomBean.getContent());
                        view.showToast(AppGlobals.getApplication().getString(R.string.toast_copy_comment_suc));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onErrorMessage("");
                    }
                }));
    }

    /**
     * 获取客服配置
     */
    public final void fetchCustomerService() {
        String textType = "customer_service";
        addSubscribe(dataManager.getConfig(textType).compose(RxUtils.rxSchedulerHelper())
                .subscribe(baseResponse -> onCustomerServiceResponse(baseResponse),
                        throwable -> onCustomerServiceError(throwable)));
    }

    /**
     * 注册事件
     */
    public final void registerEvents() {
        // 监听微信支付的回调
        addSubscribe(RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event->onWxPayEvent(event)));

        addSubscribe(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event->onUserInfoUpdated(event)));

        addSubscribe(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event->onLoginEvent(event)));

        addSubscribe(RxBus.getDefault().toObservable(UpdateServiceConfigEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event->onServiceConfigUpdated(event)));
    }

    /**
     * On error the view gets null rather than a list, so onPurchaseHistoryLoaded has to accept
     * null as well as an empty list.
     */
    public void loadPurchaseHistory() {
        addSubscribe(dataManager.getPurchaseHistoryBean().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<PurchaseHistoryBean>>(null) {
                    @Override
                    public void onNext(List<PurchaseHistoryBean> purchaseHistoryBeans) {
                        view.onPurchaseHistoryLoaded(purchaseHistoryBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onPurchaseHistoryLoaded(null);
                    }
                }));
    }

    /**
     * Sends the arguments "1" and "2" and passes the result to onGoodListRefreshed. Unlike the
     * other list loads, it opens and closes no loading dialog.
     */
    public void loadPromotionGoods() {
        addSubscribe(dataManager.goodsPromotionList("1","2").compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(view) {
                    @Override
                    public void onNext(GoodListBean goodListBean) {
                        view.onGoodListRefreshed(goodListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Reached after onCustomerServiceResponse posts its event, so freshly stored customer-service
     * config ends in view.onUserLoggedIn.
     */
    private void onServiceConfigUpdated(UpdateServiceConfigEvent event) throws Exception {
        view.onUserLoggedIn();
    }

    private void onLoginEvent(LoginEvent event) throws Exception {
        view.onRefreshFinished();
    }

    private void onUserInfoUpdated(UpdataUserInfoEvent event) throws Exception {
        view.onRefreshFinished();
    }

    /**
     * Forwards the result carried by the WXPayEvent to the view unchanged.
     */
    private void onWxPayEvent(WXPayEvent event) throws Exception {
        view.onPayResult(event.getBackResult());
    }

    /**
     * Chains two requests. The login response is unwrapped by handleResult and fed to
     * fetchUserDetail, and the user-detail response is unwrapped again. The type is sent as text,
     * e.g. 2 becomes "2". On success the details are cached, then the common list and marketing
     * result are fetched before view.onLoadFinished. Either request failing reaches onError and
     * onLoadFailed.
     */
    public void login(int type, String code, String name, String gender, String photoUrl, String phone, String access_token, String openid) {
        view.showLoadingDialogOfNoCancelable();
        addSubscribe(dataManager.login(String.valueOf(type), code, name, gender, photoUrl, phone, access_token, openid)
                .compose(RxUtils.handleResult())
                .flatMap(this::fetchUserDetail)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(view) {
                    @Override
                    public void onNext(UserDetailBean bean) {
                        SPUserUitl.setData(bean);
                        view.dismissLoadingDialogOfNoCancelable();
                        getCommonList();
                        getMarketingResult();
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialogOfNoCancelable();
                        view.onLoadFailed();
                    }
                }));
    }

    /**
     * Saves the token and user id before building the userDetail request, so that request is
     * created only after the login values are stored.
     */
    private ObservableSource<BaseResponse<UserDetailBean>> fetchUserDetail(LoginBean bean) throws Exception {
        SPUserUitl.set("token", bean.getToken());
        SPUserUitl.set("user_id", bean.getUser_id());
        return dataManager.userDetail();
    }

    /**
     * Follows the same flow as makeOrderOfVip for the given userId, but with no login check.
     */
    public void makeCoderOrder(String userId, String from) {
        if (from.equals("7") && AppUtils.getAppInfo("com.eg.android.AlipayGphone") == null) {
            Toast.makeText(view.getViewContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }
        view.showLoadingDialog();
        addSubscribe(dataManager.makeOrderOfCoder(userId, from).compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(view) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        view.dismissLoadingDialog();
                        view.onOrderCreated(makeOrderBean, from);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        view.dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public void userDetail() {
        addSubscribe(dataManager.userDetail().compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean bean) {
                        SPUserUitl.setData(bean);
                        view.onUserDetailLoaded(bean);
                        fetchCustomerService();
                        RxBus.getDefault().post(new PaySuccessEvent());
                    }
                }));
    }

    /**
     * The timer's emitted value is ignored; only the fact that it fired matters.
     */
    private void onWaitTimeout(Long aLong) throws Exception {
        view.queryOrderStatus();
    }

    private void onWaitError(Throwable throwable) throws Exception {
        view.dismissLoadingDialogOfNoCancelable();
    }

    /**
     * Opens a non-cancelable dialog and, 6 seconds later, asks the view to query the order status.
     * Only a timer error closes the dialog here; otherwise it stays open for the order-detail
     * callbacks, which dismiss it.
     */
    @Override
    public void waitPayResult() {
        view.showLoadingDialogOfNoCancelable();
        addSubscribe(Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> onWaitTimeout(o),
                        throwable -> onWaitError(throwable)));
    }
    /**
     * Turns data into a string and parses it as a JSON object, then stores its customer_service
     * field under the same preference key. optString gives an empty string if the field is absent.
     * A JSONException, e.g. for data that is not an object, goes to the subscription's error
     * handler.
     */
    public static void onCustomerServiceResponse(BaseResponse baseResponse) throws Exception {
        String result = baseResponse.getData().toString();
        JSONObject jsonObject = new JSONObject(result);
        result = jsonObject.toString();
        SPCommonUtil.set("customer_service", jsonObject.optString("customer_service"));
        // Presenters that ran registerEvents receive this event.
        RxBus.getDefault().post(new UpdateServiceConfigEvent());
    }

    /**
     * Receives failures from fetchCustomerService. Nothing is stored and no event is posted, so
     * the previously saved customer_service value stays.
     */
    public static void onCustomerServiceError(Throwable throwable) throws Exception {
        String errorMsg = throwable.getMessage();
    }
}
