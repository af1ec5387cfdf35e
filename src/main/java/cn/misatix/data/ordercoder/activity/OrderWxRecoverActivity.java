/*
 * Orders a manual data-recovery service. VipPresenter loads goods of type 4, and the screen shows
 * them as a grid or a list depending on the app mode. The user picks an item and a pay channel in
 * PayPopup, and the presenter creates the order and calls onOrderCreated. That method starts
 * WeChat pay, Alipay or an H5 confirm page, according to the channel string. Completion returns
 * through onPayResult or handlePayResult into waitPayResult, then through queryOrderStatus into
 * onOrderPaid. orderSn and selectedGoods carry state between these callbacks.
 */
package cn.misatix.data.ordercoder.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.AppModeUtil;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.VipPresenter;
import cn.belvotor.chat.recovery.manager.VipView;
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
import cn.misatix.data.ordercoder.R;
import cn.belvotor.chat.recovery.manager.ui.my.activity.WxRecoverSuccessActivity;
import cn.belvotor.chat.recovery.manager.ui.my.adapter.OrderWxAdapter;
import cn.misatix.data.ordercoder.adapter.OrderWxV1Adapter;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;

/**
 * Every presenter result is delivered to this class through VipViewCallback; the empty overrides
 * below are callbacks this screen leaves unused.
 */
public class OrderWxRecoverActivity extends BaseActivity<VipPresenter> implements VipView.VipViewCallback, View.OnClickListener {

    public TextView sceneView;
    public TextView titleView;
    public TextView submitPriceView;
    public RecyclerView goodsRecyclerView;
    public BaseQuickAdapter adapter;
    public PayPopup payPopup;

    /**
     * Starts empty and is replaced by the server list in onGoodListLoaded; selectGoods and the pay
     * bar index into it.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    public GoodListBean.GoodsPriceArrayBean selectedGoods;
    /**
     * Starts at 0, so the first selectGoods call clears the flag on position 0 before setting the
     * chosen one.
     */
    public int selectedIndex = 0;
    public String goodsTruePrice;
    /**
     * Holds the Alipay subscription so that onDestroy can cancel a payment still in progress.
     */
    public Disposable2 payDisposable;
    /**
     * Set in onOrderCreated and read by queryOrderStatus when the presenter polls the order.
     */
    public String orderSn;
    public String goodsId;

    @Override
    public int getLayoutId() {
        // Modes 1 and 2 get their own layouts; any other value uses the default layout.
        // initToolbar and setupAdapter split on the same modes, so a new mode has to be handled in
        // all three places.
        int channelType = AppModeUtil.getMode();
        if (channelType != 1) {
            if (channelType != 2) {
                return R.layout.activity_order_wx_recover;
            }
            return R.layout.activity_order_wx_recover2;
        }
        return R.layout.activity_order_wx_recover1;
    }


    @Override
    public void inject() {
        // The presenter is created only when none exists, so repeated inject calls keep the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new VipPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // The request is fired before initView and setupAdapter. onGoodListLoaded uses adapter and
        // submitPriceView, so its result must arrive after both have run.
        mPresenter.loadGoodsListByType(4);
        initView();
        setupAdapter();
    }

    @Override
    public void initToolbar() {
        int channelType = AppModeUtil.getMode();
        // Modes 1 and 2 use the normal status bar; every other mode uses a translucent one drawn
        // over the window.
        switch (channelType) {
            case 1:
            case 2:
                StatusBarUtil.setNormal(this);
                break;
            default:
                StatusBarUtil.setTranslucent(this, getWindow());
        }
    }

    /**
     * The back arrow and the pay bar both route their clicks to onClick.
     */
    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        goodsRecyclerView = findViewById(R.id.rv_good);
        sceneView = findViewById(R.id.tv_recovery_scene);
        submitPriceView = findViewById(R.id.tv_submit_price);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);

        titleView.setText("人工数据恢复");
        // The scene text is chosen by the running app's package name; any package that none of the
        // branches matches gets the last, general list.
        String pkgName = AppUtils.getAppPackageName();
        if (pkgName.equals("cn.mashanghudong.recovery.master")) {
            sceneView.setText("1、SD卡恢复\n2、U盘恢复\n3、移动硬盘恢复\n4、数码存储卡恢复\n5、笔记本硬盘恢复\n6、台式机硬盘恢复\n7、微信消息恢复\n8、微信好友找回\n9、数据越早恢复，成功率越高");
        } else if (pkgName.equals("cn.belvotor.data.recovery") ||
                pkgName.equals("cn.zhixiaohui.picture.scanner.master") ||
                pkgName.equals("cn.zhixiaohui.picture.recover.repair")) {
            sceneView.setText("1、SD卡恢复\n2、U盘恢复\n3、移动硬盘恢复\n4、SSD/HDD恢复\n5、数码存储卡恢复\n6、笔记本硬盘恢复\n7、台式机硬盘恢复\n8、行车记录仪恢复\n9、数据越早恢复，成功率越高");
        } else if (pkgName.equals("cn.zhixiaohui.phone.recovery")) {
            sceneView.setText("1、微信好友找回\n2、微信消息恢复\n3、微信消息清除\n4、照片恢复\n5、电脑恢复\n6、内存卡恢复\n7、U盘恢复\n8、移动硬盘恢复\n9、数据越早恢复，成功率越高");
        } else if (pkgName.equals("cn.yunxiaozhi.data.recovery.clearer")) {
            sceneView.setText("1、微信聊天记录恢复\n2、微信通讯录找回\n3、QQ聊天记录导出\n4、其他微信数据找回");
        } else if (pkgName.equals("cn.yunzhimi.picture.scanner.spirit")) {
            sceneView.setText("1、回收站恢复\n2、分区数据恢复\n3、硬盘故障恢复\n4、磁盘损坏恢复\n5、U盘存储卡恢复\n6、格式化恢复");
        } else {
            sceneView.setText("1、误删微信消息恢复\n2、微信数据库损坏恢复\n3、拉黑记录恢复\n4、查看手机上多个账号聊天记录\n5、误删微信好友恢复\n6、加回拉黑好友\n7、已知wx_id加好友\n8、找回照片、视频、音频、文档、短信等手机数据\n9、数据越早恢复，成功率越高");
        }
    }

    @Override
    public void onGoodListLoaded(GoodListBean goodsBean) {
        // The server list becomes goodsList and the adapter's data, and selection flags are set on
        // its items.
        goodsList = goodsBean.getGoods_price_array();
        adapter.setNewInstance(goodsList);
        // With an empty list nothing is selected, so goodsId and the price label stay unset.
        if (adapter.getData().size() > 0) {
            selectGoods(0);
        }
    }

    /**
     * Moves the highlight by clearing the flag on the old index and setting it on the new one,
     * notifying only those two rows. For example, moving from 0 to 2 redraws rows 0 and 2. When
     * the index is unchanged, the flag is cleared and then set again, so the item stays selected.
     * It then stores the item's id and true price and shows the price as "（ " + symbol + price + "
     * ）".
     */
    public void selectGoods(int index) {
        goodsList.get(selectedIndex).setSelec(false);
        adapter.notifyItemChanged(selectedIndex);
        goodsList.get(index).setSelec(true);
        adapter.notifyItemChanged(index);
        selectedIndex = index;
        goodsId = goodsList.get(index).getGoods_id();
        goodsTruePrice = goodsList.get(index).getGoods_true_price();
        submitPriceView.setText("（ " + CurrencyUtil.getCurrencySymbol() + goodsTruePrice + " ）");
    }


    public final void setupAdapter() {
        // In modes 1 and 2, a tap on the grid only moves the selection, and payment starts from
        // the pay bar. Other modes use a vertical list, where a tap checks login and then opens
        // the pay popup for that row.
        int channelType = AppModeUtil.getMode();
        switch (channelType) {
            case 1:
            case 2:
                adapter = new OrderWxV1Adapter();
                goodsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                goodsRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        selectGoods(position);
                    }
                });
                break;
            default:
                adapter = new OrderWxAdapter();
                goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                goodsRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // A user who is not logged in is sent to the login scheme URL through an
                        // ACTION_VIEW intent, and the tap is dropped. If the URL is empty, nothing
                        // opens.
                        if (!SimplifyUtil.checkLogin()) {
                            String url = SchemeRouter.getLoginSchemeUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                            return;
                        }
                        // In list mode selectedGoods comes from the tapped row rather than from
                        // selectedIndex; onOrderPaid later reads this item's remark.
                        selectedGoods = (GoodListBean.GoodsPriceArrayBean) adapter.getItem(position);
                        showPayPopup(selectedGoods);
                    }
                });
                break;
        }

    }

    /**
     * The popup is built once with the channel flags from SimplifyUtil and then reused. The
     * discount text and the listener are reset on each call, so the callbacks capture the current
     * item. Each channel sends the item id with its code as a string, and onOrderCreated receives
     * that code back as reqPayType.
     */
    public final void showPayPopup(GoodListBean.GoodsPriceArrayBean item) {
        if (payPopup == null) {
            Boolean[] booleans = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, booleans);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int pay_discount_channel = item.getPay_discount_channel();
        String pay_discount_explanation = item.getPay_discount_explanation();
        payPopup.setPayDiscount(pay_discount_channel, pay_discount_explanation);
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel1() {
                mPresenter.makeOrderOfVip(item.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel2() {
                mPresenter.makeOrderOfVip(item.getGoods_id(), "2");
            }

            @Override
            public void onPayChannel6() {
                mPresenter.makeOrderOfVip(item.getGoods_id(), "6");
            }

            @Override
            public void onPayChannel7() {
                mPresenter.makeOrderOfVip(item.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel9() {
                mPresenter.makeOrderOfVip(item.getGoods_id(), "9");
            }

            @Override
            public void onPayChannel10() {
                mPresenter.makeOrderOfVip(item.getGoods_id(), "10");
            }
        });
        payPopup.showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.ll_container_pay) {
            // The pay bar opens login through openLoginActivity, while the list tap goes through
            // the scheme URL.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            // Pays for the item highlighted by selectGoods.
            selectedGoods = goodsList.get(selectedIndex);
            showPayPopup(selectedGoods);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps handlePayResult from running on a destroyed screen after a late
        // Alipay result.
        cancelPayRequest();
        super.onDestroy();
    }

    public final void cancelPayRequest() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    @Override
    public void onOrderCreated(MakeOrderBean orderBean, String reqPayType) {
        // The order number is kept for queryOrderStatus.
        orderSn = orderBean.getOrder_sn();
        // For channel "1", url is parsed as WeChat pay parameters, and for "2" it is passed to
        // Alipay as the order string. Every other channel opens H5PayConfirmActivity.
        if (reqPayType.equals("1")) {
            launchWxPay(orderBean.getUrl());
        } else if (reqPayType.equals("2")) {
            startAlipayPay(orderBean.getUrl());
        } else {
            // The order number is also stored through SPUserUitl under the key pay_order_sn.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(orderBean, reqPayType, "微信恢复工程师预约", "微信恢复工程师预约"));
            // Channel 9 also launches a WeChat mini program, using the WeChat app id from the
            // platform config. The order's appid is sent as the mini program user name and its url
            // as the path.
            if (reqPayType.equals("9")) {
                String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = orderBean.getAppid();
                req.path = orderBean.getUrl();
                req.miniprogramType = 0;
                api.sendReq(req);
            }
        }
    }

    /**
     * Parses url as key=value pairs split on "&". The limit of 2 keeps any "=" inside a value, so
     * "sign=ab=c" gives the key sign and the value ab=c. Pairs with an empty key are skipped, and
     * a key missing from the string leaves that PayReq field null.
     */
    public final void launchWxPay(String urlStr) {
        String[] split = urlStr.split("&");
        HashMap<String, String> orderInfoMap = new HashMap<>();
        for (int x = 0; x < split.length; x++) {
            String[] split1 = split[x].split("=", 2);
            if (!TextUtils.isEmpty(split1[0])) {
                orderInfoMap.put(split1[0], split1[1]);
            }
        }

        // The request is sent only if at least one pair was parsed; the WeChat API is created with
        // the appid from the same string.
        if (orderInfoMap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, orderInfoMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = orderInfoMap.get("appid");
            request.partnerId = orderInfoMap.get("partnerid");
            request.prepayId = orderInfoMap.get("prepayid");
            request.packageValue = orderInfoMap.get("package");
            request.nonceStr = orderInfoMap.get("noncestr");
            request.timeStamp = orderInfoMap.get("timestamp");
            request.sign = orderInfoMap.get("sign");
            api.sendReq(request);
        }
    }

    @Override
    public void onUserLoggedIn() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onErrorMessage(String msg) {

    }

    @Override
    public void onRefreshFinished() {

    }

    @Override
    public void onPayResult(int pay_status) {
        // Only status 0 starts polling through waitPayResult; any other value is ignored here.
        if (pay_status == 0) {
            mPresenter.waitPayResult();
        }
    }

    @Override
    public void onOrderPaid(CallbackGetOrderDetailBean bean) {
        // The success page opens only for pay status 2 and receives the remark of selectedGoods.
        if (bean.getPay_status() == 2) {
            startActivity(WxRecoverSuccessActivity.class, WxRecoverSuccessActivity.createArguments(selectedGoods.getRemark()));
        }
    }

    @Override
    public void queryOrderStatus() {
        // Called by the presenter while it waits; it uses the orderSn saved in onOrderCreated.
        mPresenter.queryOrderDetail(orderSn);
    }

    @Override
    public void onGoodListRefreshed(GoodListBean goodListBean) {

    }

    @Override
    public void onUserDetailLoaded(UserDetailBean bean) {

    }

    @Override
    public void onStringLoaded(String message) {

    }

    @Override
    public void onPurchaseHistoryLoaded(List<PurchaseHistoryBean> purchaseRecordBeans) {

    }

    public void startAlipayPay(String payInfo) {
        // The map step runs PayTask.pay on the scheduler set by rxSchedulerHelper, and the
        // observer handles the result string. The disposable is kept so onDestroy can cancel it.
        payDisposable = Observable.just(payInfo)
                .map(payResp -> payWithAlipay(payResp))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {

                    @Override
                    public void onNext(String resMap) {
                        handlePayResult(resMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    private String payWithAlipay(String payInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        // pay blocks until the Alipay flow ends; true asks the SDK to show its loading UI.
        String authResult = alipay.pay(payInfo, true);
        return authResult;
    }

    public void handlePayResult(String resMap) {
        // Parses the raw result string and branches on resultStatus. 9000 starts the same polling
        // as the WeChat path. 4000, 4001 and 6002 each show a toast, while 6001 and any other code
        // do nothing.
        AlipayResult result = new AlipayResult(resMap);
        // 判断resultStatus 为9000则代表支付成功
        String resultInfo = result.getResultStatus();
        if (resultInfo.equals("9000")) {
            mPresenter.waitPayResult();
        } else if (resultInfo.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultInfo.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultInfo.equals("6001")) {
        } else if (resultInfo.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }
}
