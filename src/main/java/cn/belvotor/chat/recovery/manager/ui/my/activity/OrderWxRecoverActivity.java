/*
 * Lists manual WeChat-recovery booking products and takes payment for the one the user picks. The
 * presenter loads the goods into the list, and tapping an item after a login check remembers it
 * and opens a pay popup whose channel callbacks ask the presenter to create an order.
 * onOrderCreated stores the order number and starts WeChat app pay, Alipay, or an H5 confirmation
 * page, adding a mini program launch for channel "9". Success signals lead to waitPayResult, and a
 * paid order detail opens the success screen with the chosen item's remark. orderSn and
 * selectedGood are set early in this flow and read by later callbacks.
 */
package cn.belvotor.chat.recovery.manager.ui.my.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.VipPresenter;
import cn.belvotor.chat.recovery.manager.VipView;
import cn.belvotor.chat.recovery.manager.ui.login.AccountActivity;
import cn.belvotor.chat.recovery.manager.ui.my.adapter.OrderWxAdapter;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;

/**
 * 人工微信恢复预约：商品列表与支付
 */
public class OrderWxRecoverActivity extends BaseActivity<VipPresenter> implements VipView.VipViewCallback {

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.rv_good)
    public RecyclerView rvGood;

    // 支付弹框
    public PayPopup payPopup;
    // 商品数据
    public OrderWxAdapter goodsAdapter;
    /**
     * Holds the running Alipay subscription so onDestroy can dispose it; it stays null until the
     * first Alipay payment.
     */
    public Disposable2 payRequest;

    /**
     * Set on each item tap and read later in onOrderPaid, so it is always the item from the most
     * recent popup.
     */
    public GoodListBean.GoodsPriceArrayBean selectedGood;
    /**
     * Set in onOrderCreated from the server response and used by queryOrderStatus, so there is
     * only an order to query after one has been created.
     */
    public String orderSn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_wx_recover;
    }

    @Override
    public void inject() {
        // Creates a presenter only if none was assigned yet, so one set earlier is kept.
        if (mPresenter == null) {
            mPresenter = new VipPresenter();
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.initStatusBar(this, getWindow());
        tvNavigationBarCenter.setText("人工数据恢复");
    }

    @Override
    public void initEventAndData() {
        // Asks for goods of type 4; the list arrives through onGoodListLoaded, which fills the
        // goodsAdapter that initRecyclerView creates.
        mPresenter.loadGoodsListByType(4);
        initRecyclerView();

    }


    public final void initRecyclerView() {
        goodsAdapter = new OrderWxAdapter();
        rvGood.setLayoutManager(new LinearLayoutManager(this));
        rvGood.setAdapter(goodsAdapter);
        // Logged-out users are sent to the account screen and nothing is selected, so no order can
        // start without a login.
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!SimplifyUtil.checkLogin()) {
                startActivity(AccountActivity.class);
                return;
            }
            selectedGood = (GoodListBean.GoodsPriceArrayBean) adapter.getItem(position);
            showPayPopup(selectedGood);
        });
    }

    /**
     * 展示支付弹框
     *
     * @param goods 商品
     */
    public final void showPayPopup(GoodListBean.GoodsPriceArrayBean goods) {
        // The popup is built once and reused, so the channel flags from getShowPayChannelBoolean
        // are read only on the first show.
        if (payPopup == null) {
            Boolean[] booleans = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, booleans);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // 显示优惠
        int pay_discount_channel = goods.getPay_discount_channel();
        String pay_discount_explanation = goods.getPay_discount_explanation();
        // The discount channel and text are set again on every show because they belong to the
        // tapped item.
        payPopup.setPayDiscount(pay_discount_channel, pay_discount_explanation);

        // 按所选支付方式下单
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                mPresenter.makeOrderOfVip(goods.getGoods_id(), "6");
            }

            @Override
            public void onPayChannel1() {
                //微信支付
                mPresenter.makeOrderOfVip(goods.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel7() {
                mPresenter.makeOrderOfVip(goods.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel10() {
                mPresenter.makeOrderOfVip(goods.getGoods_id(), "10");
            }

            @Override
            public void onPayChannel9() {
                //微信小程序支付
                mPresenter.makeOrderOfVip(goods.getGoods_id(), "9");
            }

            @Override
            public void onPayChannel2() {
                //支付宝支付
                mPresenter.makeOrderOfVip(goods.getGoods_id(), "2");
            }
        });
        payPopup.showPopupWindow();
    }


    /**
     * 获取商品列表
     *
     * @param data 数据
     */
    @Override
    public void onGoodListLoaded(GoodListBean data) {
        // Replaces the whole list with the loaded price entries rather than appending to it.
        goodsAdapter.setNewInstance(data.getGoods_price_array());
    }

    @Override
    public void onGoodListRefreshed(GoodListBean data) {
    }

    /**
     * 历史记录
     *
     * @param purchaseHistory 历史记录
     */
    @Override
    public void onPurchaseHistoryLoaded(List<PurchaseHistoryBean> purchaseHistory) {
    }

    /**
     * 用户详情
     *
     * @param data 数据
     */
    @Override
    public void onUserDetailLoaded(UserDetailBean data) {
    }

    @Override
    public void onStringLoaded(String order_status) {
    }

    @Override
    public void queryOrderStatus() {
        // Uses the order number saved by the last onOrderCreated; before any order exists it is
        // null.
        mPresenter.queryOrderDetail(orderSn);
    }

    @Override
    public void onUserLoggedIn() {

    }

    /**
     * 获取创建支付订单响应
     *
     * @param response 订单信息
     * @param payWay   支付方式
     */
    @Override
    public void onOrderCreated(MakeOrderBean response, String payWay) {
        orderSn = response.getOrder_sn();
        // Channel "1" receives a key=value&... string for WeChat app pay and channel "2" receives
        // Alipay order info, both carried in the response's url field.
        if (payWay.equals("1")) {
            sendWxPayRequest(response.getUrl());
        } else if (payWay.equals("2")) {
            startAlipayPayment(response.getUrl());
        } else {
            // 其他支付方式
            SPUserUitl.set("pay_order_sn", orderSn);
            String title = "微信恢复工程师预约";
            String payWayStr = "微信恢复工程师预约";
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(response, payWay, title, payWayStr));
            if (payWay.equals("9")) {
                // Channel "9" also launches a WeChat mini program. It uses the WeChat app id from
                // the sharing platform config, the response's appid as the program id and its url
                // as the page path.
                String wx_appid = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, wx_appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = response.getAppid(); // 小程序原始id
                req.path = response.getUrl();  // 拉起小程序页面的路径
                req.miniprogramType = 0;// 0 正式版
                api.sendReq(req);
            }
        }
    }

    /**
     * 获取支付结果响应
     *
     * @param type 支付结果的状态码，0 为成功
     */
    @Override
    public void onPayResult(int type) {
        // Any other result code is ignored here.
        if (type == 0) {
            mPresenter.waitPayResult();
        }
    }

    /**
     * 获取订单详情响应
     *
     * @param orderData 订单信息
     */
    @Override
    public void onOrderPaid(CallbackGetOrderDetailBean orderData) {
        //支付成功
        if (orderData.getPay_status() == 2) {
            // Only pay status 2 opens the success screen, which receives the remark of the item
            // tapped last.
            startActivity(WxRecoverSuccessActivity.class, WxRecoverSuccessActivity.createArguments(selectedGood.getRemark()));
        }
    }

    @Override
    public void onErrorMessage(String msg) {
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onRefreshFinished() {
    }

    public final void cancelPayRequest() {
        // Disposes only a subscription that is still live, so calling this before any payment or
        // after one has completed does nothing.
        if (payRequest != null && !payRequest.isDisposed()) {
            payRequest.dispose();
        }
    }

    /**
     * 开启支付宝支付请求
     *
     * @param orderInfo 支付宝支付信息
     */
    public void startAlipayPayment(String orderInfo) {
        // The Alipay order info goes through payWithAlipay inside the stream, so PayTask's
        // blocking call runs under the schedulers that RxUtils applies. The result string goes to
        // handleAlipayResult, and any failure shows a "payment failed" toast.
        payRequest = Observable
                .just(orderInfo)
                .map(this::payWithAlipay)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(@NonNull String content) {
                        OrderWxRecoverActivity.this.handleAlipayResult(content);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        OrderWxRecoverActivity.this.showToast("支付失败");
                    }
                });
    }

    /**
     * 发送微信支付请求
     *
     * @param wxBaseParams 微信支付参数（key=value&...）
     */
    public final void sendWxPayRequest(String wxBaseParams) {
        // Example: "appid=wx1&sign=a=b" splits into "appid=wx1" and "sign=a=b"; the limit of 2 on
        // the inner split keeps "a=b" whole as the sign value.
        String[] params_arr = wxBaseParams.split("&");
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < params_arr.length; i++) {
            String param = params_arr[i];
            String[] value_arr = param.split("=", 2);
            // Empty segments, such as the one between "&&", give an empty key and are skipped
            // before value_arr[1] is read.
            if (!TextUtils.isEmpty(value_arr[0]))
                params.put(value_arr[0], value_arr[1]);
        }
        // With no parsed pairs no request is sent; keys missing from the string leave the matching
        // PayReq fields null.
        if (params.size() > 0) {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, params.get("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = params.get("appid");
            payReq.partnerId = params.get("partnerid");
            payReq.prepayId = params.get("prepayid");
            payReq.packageValue = params.get("package");
            payReq.nonceStr = params.get("noncestr");
            payReq.timeStamp = params.get("timestamp");
            payReq.sign = params.get("sign");
            wxApi.sendReq(payReq);
        }
    }

    /**
     * 执行支付宝支付请求
     *
     * @param orderInfo 支付信息
     */
    private String payWithAlipay(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        // Called from the stream in startAlipayPayment; it returns the raw result string that
        // AlipayResult later parses.
        return alipay.pay(orderInfo, true);
    }

    /**
     * 处理支付宝支付结果
     *
     * @param result 结果
     */
    public void handleAlipayResult(String result) {
        // Only "9000" goes on to waitPayResult. "4000", "4001" and "6002" each show a toast,
        // "6001" is silent, and any other status is ignored.
        final String resultStatus = new AlipayResult(result).getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.waitPayResult();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
            // 用户取消，不提示
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }


    @Override
    public void onDestroy() {
        // Disposes the Alipay subscription first so handleAlipayResult is not called after the
        // activity is destroyed.
        cancelPayRequest();
        super.onDestroy();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_navigation_bar_left})
    public void onViewClicked() {
        // The generated binding routes back-arrow clicks here, and this only closes the screen.
        finish();
    }

}
