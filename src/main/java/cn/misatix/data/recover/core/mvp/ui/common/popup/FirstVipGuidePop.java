/*
 * Sells a VIP combo from a bottom popup. It loads the goods list into a selectable grid and shows
 * the chosen price, then asks for a pay channel when the user taps buy. A logged-out buyer first
 * goes through WeChat or QQ login via Umeng; once logged in, the order is placed with the
 * remembered channel. The order response goes to the WeChat SDK, the Alipay SDK, or an H5 confirm
 * page. After an SDK success, a 6-second timer queries the order once, refreshes the user and
 * posts RxBus events. The selection index, goods fields, channel and order number are shared
 * state, and network subscriptions are kept in disposables until onDestroy.
 */
package cn.misatix.data.recover.core.mvp.ui.common.popup;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.AppUtils;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.VipPageLauncher;
import cn.belvotor.chat.recovery.manager.AppInstallUtil;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.CompositeDisposable;
import io.reactivex.ObservableSource;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.LoginBean;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.main.CommonListBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.UpdateServiceConfigEvent;
import cn.misatix.data.http.core.event.WXPayEvent;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.recover.core.R;
import cn.misatix.data.recover.core.mvp.ui.adapter.FirstVipComboVIPAdapter;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

/**
 * Its own onClick serves the views registered in initViews, while combo items are clicked through
 * the adapter listener.
 */
public class FirstVipGuidePop extends BasePopupWindow implements View.OnClickListener {
    /**
     * Needed as a BaseActivity because its loading dialogs, toasts and startActivity helper are
     * used throughout.
     */
    public BaseActivity activity;
    public final View contentView;

    public static final String TAG = "打印---FirstVipGuidePop";
    public OnCloseListener closeListener;

    public MarqueeView noticeMarquee;
    public RecyclerView comboRecycler;
    public FirstVipComboVIPAdapter comboAdapter;
    public TextView priceText;
    public LinearLayout agreementLayout;
    public CheckBox agreementCheckBox;

    public PayPopup payPopup;
    /**
     * Index in goodsPriceList of the highlighted combo. It starts at 0, so the first selectGoods
     * clears item 0 before marking the chosen one, and showPayPopup reads it for the discount
     * data.
     */
    public int selec = 0;
    public int pay_mode = 1;
    /**
     * Channel code kept across a login round trip. It is "1" from the constructor and is
     * overwritten by startPay; onLoggedIn and payIfPending use it when they place the order.
     */
    public String pay_chanel;
    /**
     * Source label sent to analytics in checkOrderPayResult and handed to H5PayConfirmActivity.
     */
    public String popupSource = "会员广告弹窗";
    public String goodsId;
    public String goodsName;
    /**
     * Filled by dispatchPay from the order response and read by queryPayResult when the polling
     * timer fires; it is null before the first order.
     */
    public String orderSn;

    public String goodsTruePrice;
    /**
     * Login-mode label for analytics. startWeChatLogin and startQqLogin set it before the auth
     * request, and until then it keeps its default.
     */
    public String platformName = "其他";
    /**
     * Passed unchanged into the ShowAdEvent posted by the watch-ad button.
     */
    public int adType = 4;
    /**
     * Replaced as a whole by onGoodsLoaded; it stays empty until the goods request succeeds, which
     * is why showPayPopup checks for empty.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    public CompositeDisposable disposables;
    /**
     * Guard read by payIfPending; while it is false, the login and user-info events do nothing
     * here.
     */
    public boolean pendingPay;

    /**
     * Order matters here: the layout must be inflated before initViews looks up its children, and
     * disposables must exist before registerEventBus and the goods request add to it.
     */
    public FirstVipGuidePop(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        pay_chanel = "1";
        contentView = createPopupById(R.layout.pop_first_vip_guide);
        setContentView(contentView);
        setPopupGravity(Gravity.BOTTOM);

        disposables = new CompositeDisposable();
        registerEventBus();
        initViews();
    }

    public static String getPlatformName(FirstVipGuidePop popup) {
        return popup.platformName;
    }

    /**
     * Banner texts come from the export config; the marquee is hidden when the config is null or
     * its text list is null or empty.
     */
    public final void initMarquee() {
        ExportConfigNewBean config = ConfigManager.getExportConfig();
        if (config != null) {
            List<String> banneTxt = config.getFind_popVip_banne_txt();
            if (!ListUtils.isNullOrEmpty(banneTxt)) {
                MarqueeAdapter marqueeAdapter = new MarqueeAdapter(banneTxt);
                noticeMarquee.setAdapter(marqueeAdapter);
                //开启轮播
                noticeMarquee.startFlipping();
            } else {
                noticeMarquee.setVisibility(View.GONE);
            }
        } else {
            noticeMarquee.setVisibility(View.GONE);
        }
    }

    /**
     * Each view is looked up right before the init step that uses it; initComboRecycler also
     * starts the goods request.
     */
    public final void initViews() {
        noticeMarquee = contentView.findViewById(R.id.mq_notice);
        initMarquee();

        comboRecycler = contentView.findViewById(R.id.rv_combo);
        initComboRecycler();

        priceText = contentView.findViewById(R.id.tv_submit_price);

        agreementCheckBox = contentView.findViewById(R.id.cb_agrreement);
        agreementLayout = contentView.findViewById(R.id.ll_agreement);
        // The agreement row is shown only to logged-out users, matching the check in onClick that
        // applies only to them.
        agreementLayout.setVisibility(SimplifyUtil.checkLogin() ? View.GONE : View.VISIBLE);

        contentView.findViewById(R.id.tv_watch_ad).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_more_combo).setOnClickListener(this);
        contentView.findViewById(R.id.ll_container_pay).setOnClickListener(this);
        //用户协议
        contentView.findViewById(R.id.tv_agreement).setOnClickListener(this);
        //隐私政策
        contentView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        //会员协议
        contentView.findViewById(R.id.tv_vip_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close dismisses, then notifies the listener, then logs the analytics event; the listener
        // is called only from this button, not when other buttons dismiss.
        if (id == R.id.iv_close) {
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
            //关闭
            ZldMobclickAgent.onEvent(activity, "Um_Event_NewMode_ADBuyGuideView", "Um_Key_Click", "点击关闭");
        } else if (id == R.id.tv_watch_ad) {
            //看视频免费导出
            dismiss();
            // Showing the ad is left to whoever subscribes to ShowAdEvent; this popup only
            // dismisses and posts the event with adType and its context.
            RxBus.getDefault().post(new ShowAdEvent(adType, getContext()));
            //点击免费导出(观看广告)
            ZldMobclickAgent.onEvent(activity, "Um_Event_NewMode_ADBuyGuideView", "Um_Key_Click", "点击免费导出(观看广告)");
        } else if (id == R.id.tv_more_combo) {
            // Casts the popup context to BaseActivity, so the popup must be created with one, as
            // the constructor requires.
            VipPageLauncher.launch(((BaseActivity) getContext()), "广告购买弹窗_更多套餐");
            dismiss();
        } else if (id == R.id.ll_container_pay) {
            // A logged-out user must tick the agreement box before buying; a logged-in user skips
            // the check because the row is hidden.
            if (!SimplifyUtil.checkLogin() && !agreementCheckBox.isChecked()) {
                ToastUtil.show("请先阅读并同意《用户协议》与《隐私政策》");
                return;
            }
            //点击立即购买
            ZldMobclickAgent.onEvent(activity, "Um_Event_NewMode_ADBuyGuideView", "Um_Key_Click", "点击立即购买");
            // Passes the goodsId of the current selection; if goods have not loaded, showPayPopup
            // returns without showing anything.
            showPayPopup(goodsId);
        } else if (id == R.id.tv_agreement) {
            //用户协议
            AppLinkUtil.openUserAgreement(activity);
        } else if (id == R.id.tv_privacy_policy) {
            //隐私政策
            AppLinkUtil.openPrivacyPolicy(activity);
        } else if (id == R.id.tv_vip_agreement) {
            //会员协议
            AppLinkUtil.openMembershipAgreement(activity);
        }
    }

    /**
     * All three subscriptions deliver on the main thread and live in disposables, so they stop
     * when onDestroy disposes it.
     */
    public final void registerEventBus() {
        disposables.add(RxBus.getDefault().toObservable(WXPayEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWxPayEvent));

        disposables.add(RxBus.getDefault().toObservable(UpdataUserInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserInfoUpdated));

        disposables.add(RxBus.getDefault().toObservable(LoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent));
    }

    private void onWxPayEvent(WXPayEvent wxPayEvent) throws Exception {
        onWxPayResult(wxPayEvent.getBackResult());
    }

    /**
     * Both user-info updates and login events lead to payIfPending, so a pending purchase can
     * resume after either one.
     */
    private void onUserInfoUpdated(UpdataUserInfoEvent updataUserInfoEvent) throws Exception {
        payIfPending();
    }

    private void onLoginEvent(LoginEvent loginEvent) throws Exception {
        payIfPending();
    }

    private void onComboItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        selectGoods(position);
    }

    /**
     * Uses a 3-column grid, replaced by a single-column list when the host package name equals
     * that one value. Item clicks go to selectGoods, and the goods request starts last, once the
     * adapter exists.
     */
    public final void initComboRecycler() {
        comboRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        if (getContext().getPackageName().equals("cn.zhixiaohui.picture.scanner.master")) {
            comboRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        comboAdapter = new FirstVipComboVIPAdapter();
        comboRecycler.setAdapter(comboAdapter);
        comboAdapter.setOnItemClickListener((adapter, view, position) -> onComboItemClick(adapter, view, position));
        loadGoodsList();
    }

    /**
     * On success, onGoodsLoaded fills the adapter and selects item 0; failures get only
     * BaseObserver's default handling.
     */
    public void loadGoodsList() {
        disposables.add(DataManager.getInstance().goodsList("1")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<GoodListBean>(null) {
                    @Override
                    public void onNext(GoodListBean goodsListBeans) {
                        onGoodsLoaded(goodsListBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Requires a ticked agreement box and an installed WeChat app, otherwise it shows a message
     * and returns. platformName is set before the auth call so the analytics label is ready when
     * umAuthListener finishes.
     */
    public final void startWeChatLogin() {
        if (!agreementCheckBox.isChecked()) {
            activity.showToast("请先阅读并同意《用户协议》与《隐私政策》");
            return;
        }
        if (!AppInstallUtil.isAppInstalled(activity, "com.tencent.mm")) {
            SchemeRouter.showLoginFailedTip(activity);
            return;
        }
        activity.showLoadingDialog();
        platformName = "微信";
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public final void startQqLogin() {
        if (!agreementCheckBox.isChecked()) {
            activity.showToast("请先阅读并同意《用户协议》与《隐私政策》");
            return;
        }
        // The QQ login is allowed when either the QQ or the TIM app is installed.
        if (!AppInstallUtil.isAppInstalled(activity, "com.tencent.mobileqq") && !AppInstallUtil.isAppInstalled(activity, "com.tencent.tim")) {
            SchemeRouter.showLoginFailedTip(activity);
            return;
        }
        activity.showLoadingDialog();
        platformName = "QQ";
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * Channel "7" first needs the Alipay app installed. A logged-out user is sent to startPay,
     * which remembers the channel and starts a login; onLoggedIn later places the order. A
     * logged-in user gets a loading dialog, the order request, and then dispatchPay.
     */
    public void makeOrder(String goodId, String payType) {
        if (payType.equals("7") && AppUtils.getAppInfo("com.eg.android.AlipayGphone") == null) {
            Toast.makeText(getContext(), "你未安装支付宝APP，暂无法进行支付宝支付。请改用其他支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SimplifyUtil.checkLogin()) {
            startPay(payType);
            return;
        }
        activity.showLoadingDialog();
        disposables.add(DataManager.getInstance().makeOrderOfVip(goodId, payType)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<MakeOrderBean>(null) {
                    @Override
                    public void onNext(MakeOrderBean makeOrderBean) {
                        activity.dismissLoadingDialog();
                        dispatchPay(makeOrderBean, payType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        activity.dismissLoadingDialog();
                        // An order failure closes the dialog and shows the server or network error
                        // message.
                        activity.showToast("下单失败：" + e.getMessage());
                    }
                }));
    }

    /**
     * The timer fires once, not repeatedly: after 6 seconds it triggers a single order query. The
     * non-cancelable dialog stays up until checkOrderPayResult or onPollError dismisses it.
     */
    public void startOrderPolling() {
        activity.showLoadingDialogOfNoCancelable();
        io.reactivex.disposables.Disposable disposable = Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onOrderPoll,
                        this::onPollError
                );
        disposables.add(disposable);
    }

    private void onOrderPoll(Long aLong) throws Exception {
        queryPayResult();
    }

    private void onPollError(Throwable throwable) throws Exception {
        activity.dismissLoadingDialogOfNoCancelable();
    }

    /**
     * Only code 0 starts polling; any other WeChat result leaves the popup as it is, without a
     * toast.
     */
    public void onWxPayResult(int BACK_RESULT) {
        if (BACK_RESULT == 0) {
            //支付成功
            startOrderPolling();
        }
    }

    /**
     * Refreshes the user regardless of pay status, so VIP state is reloaded even after a failed
     * check.
     */
    public void onOrderDetail(CallbackGetOrderDetailBean orderDetailDataBean) {
        refreshUserDetail();
    }

    /**
     * Splits the query-style string into a map; for example "appid=a&prepayid=p&sign=s" gives
     * three entries. Pieces with an empty key are skipped, and keys that are absent leave the
     * matching PayReq field null. No request is sent when the map is empty, and the app id comes
     * from the string itself.
     */
    public final void payWithWeChat(String url) {
        String[] parts = url.split("&");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String[] parts1 = parts[i].split("=");
            if (!TextUtils.isEmpty(parts1[0])) {
                map.put(parts1[0], parts1[1]);
            }
        }
        if (map.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, map.get("appid"));
            PayReq req = new PayReq();
            req.appId = map.get("appid");
            req.partnerId = map.get("partnerid");
            req.prepayId = map.get("prepayid");
            req.packageValue = map.get("package");
            req.nonceStr = map.get("noncestr");
            req.timeStamp = map.get("timestamp");
            req.sign = map.get("sign");
            api.sendReq(req);
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns its raw result string, which is why it runs
     * inside the map step of payAlipayUrl.
     */
    private String payWithAlipay(String infoStr) throws Exception {
        PayTask aliPay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        return aliPay.pay(infoStr, true);
    }

    public void queryPayResult() {
        checkOrderPayResult(orderSn, popupSource, goodsName);
    }

    /**
     * setNewInstance hands the adapter this same list, so the setSelec flags written by
     * selectGoods are what the adapter draws.
     */
    public void onGoodsLoaded(GoodListBean data) {
        goodsPriceList = data.getGoods_price_array();
        comboAdapter.setNewInstance(goodsPriceList);
        // Selecting index 0 assumes the returned list is not empty.
        selectGoods(0);
    }

    /**
     * The last login mode picks the provider. A QQ login stores 2, so the next login uses QQ; a
     * WeChat login stores 1, and the default 0 also leads to WeChat.
     */
    public void startPay(String pay_chanel) {
        this.pay_chanel = pay_chanel;
        int last_login_model = (int) SPCommonUtil.get("last_login_model", 0);
        if (last_login_model != 2) {
            startWeChatLogin();
        } else {
            startQqLogin();
        }
    }

    /**
     * Implements every Umeng auth callback as a no-op.
     */
    public UMAuthListener emptyAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };

    /**
     * Every outcome closes the loading dialog. On completion it reads the profile fields from the
     * result map and maps WeChat to login type 2 and QQ to type 1; other platforms are ignored.
     */
    public UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            activity.dismissLoadingDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            activity.dismissLoadingDialog();
            String uid = data.get("uid");
            String gender = data.get("gender");
            String iconurl = data.get("iconurl");
            String province = data.get("province");
            String city = data.get("city");
            String openid = data.get("openid");
            String unionid = data.get("unionid");
            String name = data.get("name");

            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                loginWithThirdParty(2, name, gender, iconurl, province, city, openid, unionid, getPlatformName(FirstVipGuidePop.this));
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                loginWithThirdParty(1, name, gender, iconurl, province, city, openid, unionid, getPlatformName(FirstVipGuidePop.this));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            new StringBuilder().append("onError: ").append(action).append(t.getMessage());
            activity.dismissLoadingDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            activity.dismissLoadingDialog();
        }
    };

    /**
     * The login call's response goes through saveLoginAndFetchDetail, which chains the user-detail
     * request, so onNext receives the user detail rather than the login result.
     */
    public void loginWithThirdParty(int login_type, String nickname, String sex, String avator_url, String province_name, String city_name,
                                    String openid, String unionid, String platformName) {
        activity.showLoadingDialogOfNoCancelable();

        disposables.add(DataManager.getInstance().login(String.valueOf(login_type),
                nickname, sex, avator_url, province_name, city_name,
                openid, unionid)
                .compose(RxUtils.handleResult())
                .flatMap(this::saveLoginAndFetchDetail)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        // After saving the user, it caches the common list and lets onLoggedIn
                        // place the order. It then tries a pending pay and broadcasts the
                        // user-info update.
                        SPUserUitl.setData(userDetailBean);
                        activity.dismissLoadingDialogOfNoCancelable();
                        activity.showToast("登录成功");
                        loadCommonList();
                        onLoggedIn();
                        resumePendingPay(FirstVipGuidePop.this);
                        RxBus.getDefault().post(new UpdataUserInfoEvent());
                        // Stores the opposite code: login_type 2 (WeChat) gives 1 and login_type 1
                        // (QQ) gives 2, matching the check in startPay.
                        SPCommonUtil.set("last_login_model", 3 - login_type);

                        ZldMobclickAgent.onEvent(activity.getViewContext(), "Um_Event_LoginSucceeded",
                                "Um_Key_LoginMode", platformName, "Um_Key_UserID", SimplifyUtil.getUserId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.dismissLoadingDialogOfNoCancelable();
                        SchemeRouter.showLoginFailedTip(activity);
                        ZldMobclickAgent.onEvent(activity.getViewContext(), "Um_Event_LoginFailed",
                                "Um_Key_LoginMode", platformName, "Um_Key_FailureReason", e.getMessage());
                    }
                }));
    }

    /**
     * orderSn is stored first so the later order query has it. "1" goes to the WeChat SDK and "2"
     * to Alipay; every other channel opens the H5 confirm page instead.
     */
    public void dispatchPay(MakeOrderBean data, String pay_chanel) {
        orderSn = data.getOrder_sn();
        if (pay_chanel.equals("1")) {
            payWithWeChat(data.getUrl());
        } else if (pay_chanel.equals("2")) {
            payAlipayUrl(data.getUrl());
        } else {
            // For these channels the order number is also saved under "pay_order_sn", and this
            // popup starts no polling itself; polling begins only from the WeChat result or
            // Alipay's 9000.
            SPUserUitl.set("pay_order_sn", orderSn);
            activity.startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(data, pay_chanel, popupSource, goodsName));
            if (pay_chanel.equals("9")) {
                // Channel "9" also opens a WeChat mini program, using the WeChat app id from the
                // Umeng PlatformConfig, the order's appid as the program name and its url as the
                // page path.
                String mWxAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, mWxAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = data.getAppid(); // 小程序原始id
                req.path = data.getUrl();            //拉起小程序页面的路径
                //可选打开 开发版，体验版和正式版
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                msgApi.sendReq(req);
            }
        }
    }

    /**
     * The raw Alipay result string is passed to handleAlipayResult; if the pay call throws, the
     * user sees a failure toast.
     */
    public void payAlipayUrl(String infoStr) {
        subscription = Observable.just(infoStr)
                .map(url -> payWithAlipay(url))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.showToast("支付失败");
                    }
                });
    }

    public Disposable2 subscription;

    /**
     * AlipayResult parses the status from the raw string. "9000" starts polling, while "4000",
     * "4001" and "6002" each show a resource toast. "6001" and any other code finish silently.
     */
    public void handleAlipayResult(String payResult) {
        AlipayResult alipayResult = new AlipayResult(payResult);
        String resultStatus = alipayResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            //支付成功
            startOrderPolling();
        } else {
            if (resultStatus.equals("4000")) {
                activity.showToast(activity.getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                activity.showToast(activity.getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
            } else if (resultStatus.equals("6002")) {
                activity.showToast(activity.getString(R.string.toast_network));
            }
        }
    }

    /**
     * Saves the token and user id from the login response and starts the customer-service config
     * load. It then returns the user-detail request, which becomes the rest of the login chain.
     */
    private ObservableSource<BaseResponse<UserDetailBean>> saveLoginAndFetchDetail(LoginBean loginBean) throws Exception {
        SPUserUitl.set("token", loginBean.getToken());
        SPUserUitl.set("user_id", loginBean.getUser_id());
        loadCustomerService();
        return DataManager.getInstance()
                .userDetail();
    }

    /**
     * Caches the common list in SPCommonUtil; failures are only printed.
     */
    public void loadCommonList() {
        disposables.add(DataManager.getInstance()
                .getCommonList()
                .compose(RxUtils.rxIOSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<CommonListBean>>(null) {
                    @Override
                    public void onNext(List<CommonListBean> data) {
                        SPCommonUtil.setCommonList(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                }));
    }

    /**
     * Example: with selec 0 and pos 2, item 0 is cleared and item 2 is marked, and both rows are
     * redrawn. Then selec becomes 2 and the goods id, name and price are copied from item 2. Both
     * indexes must be valid for the current list.
     */
    public void selectGoods(int pos) {
        goodsPriceList.get(selec).setSelec(false);
        comboAdapter.notifyItemChanged(selec);
        goodsPriceList.get(pos).setSelec(true);
        comboAdapter.notifyItemChanged(pos);

        selec = pos;
        //套餐id
        goodsId = goodsPriceList.get(pos).getGoods_id();
        goodsName = goodsPriceList.get(pos).getGoods_name();
        goodsTruePrice = goodsPriceList.get(pos).getGoods_true_price();
        // With a symbol "$" and a price "19.9", the text becomes "（ $19.9 ）".
        priceText.setText("（ " + CurrencyUtil.getCurrencySymbol() + goodsTruePrice + " ）");
    }

    /**
     * onOrderDetail runs before the status check, so the user is refreshed either way. Pay status
     * 2 counts as success; anything else shows a failure toast and logs the status. A request
     * error closes the dialog and logs the error without a toast.
     */
    public void checkOrderPayResult(String order_sn, String source, String name) {
        disposables.add(DataManager.getInstance()
                .callbackGetOrderDetail(order_sn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(null) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean userDetailBean) {
                        activity.dismissLoadingDialogOfNoCancelable();
                        onOrderDetail(userDetailBean);
                        if (userDetailBean.getPay_status() == 2) {
                            activity.showToast("支付成功");
                            //VIP支付成功
                            ZldMobclickAgent.onEventOfNeesUserId(activity, "Um_Event_VipSucceeded",
                                    "Um_Key_SourceEnterBuyPage", source, "Um_Key_VipType", name);
                        } else {
                            activity.showToast("支付失败");
                            //VIP支付失败
                            ZldMobclickAgent.onEvent(activity, "Um_Event_VipFailed",
                                    "Um_Key_SourceEnterBuyPage", source, "Um_Key_VipType", name,
                                    "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", "支付失败:" + userDetailBean.getPay_status());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        activity.dismissLoadingDialogOfNoCancelable();
                        //VIP支付失败
                        ZldMobclickAgent.onEvent(activity, "Um_Event_VipFailed",
                                "Um_Key_SourceEnterBuyPage", source, "Um_Key_VipType", name,
                                "Um_Key_UserID", SimplifyUtil.getUserId(), "Um_Key_FailureReason", e.getMessage());
                    }
                }));

    }

    /**
     * The response skips handleResult and goes straight to saveCustomerService; any error,
     * including a parse failure thrown there, goes to ignoreError.
     */
    public final void loadCustomerService() {
        disposables.add(DataManager.getInstance()
                .getConfig("customer_service")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribe(
                        response -> saveCustomerService((BaseResponse) response),
                        e -> ignoreError(e)
                ));
    }


    /**
     * On success it saves the user, posts UpdataUserInfoEvent through onUserDetailUpdated, reloads
     * the customer-service config and posts PaySuccessEvent. Errors get BaseObserver's default
     * handling.
     */
    public void refreshUserDetail() {
        disposables.add(DataManager.getInstance()
                .userDetail()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean userDetailBean) {
                        SPUserUitl.setData(userDetailBean);
                        onUserDetailUpdated(userDetailBean);
                        refreshCustomerService(FirstVipGuidePop.this);
                        RxBus.getDefault().post(new PaySuccessEvent());
                    }
                }));
    }

    /**
     * The data is turned into text and parsed as a JSON object; optString yields an empty string
     * when the key is missing. A non-object payload throws JSONException to the subscriber.
     */
    public static void saveCustomerService(BaseResponse response) throws Exception {
        String data = response.getData().toString();
        SPCommonUtil.set("customer_service", new JSONObject(data).optString("customer_service"));
        RxBus.getDefault().post(new UpdateServiceConfigEvent());
    }

    public void onUserDetailUpdated(UserDetailBean userDetailBean) {
        RxBus.getDefault().post(new UpdataUserInfoEvent());
    }

    public void updateAgreementVisibility() {
        // Uses the same login rule as initViews, for callers that need to refresh the row after a
        // login.
        agreementLayout.setVisibility(SimplifyUtil.checkLogin() ? View.GONE : View.VISIBLE);
    }

    public static void refreshCustomerService(FirstVipGuidePop popup) {
        popup.loadCustomerService();
    }

    /**
     * While a pay is pending, a user for whom checkIsGoh returns true gets the already-VIP toast
     * and the popup closes. Anyone else has an order placed with the stored goodsId and
     * pay_chanel.
     */
    public final void payIfPending() {
        if (pendingPay) {
            if (SimplifyUtil.checkIsGoh()) {
                activity.showToast("您已是尊贵的VIP用户");
                dismiss();
            } else {
                makeOrder(goodsId, pay_chanel);
            }
        }
    }

    public static void resumePendingPay(FirstVipGuidePop popup) {
        popup.payIfPending();
    }

    public static void ignoreError(Throwable throwable) throws Exception {
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending network, timer and event callbacks before the base popup
        // tears down.
        disposables.dispose();
        super.onDestroy();
    }

    public void onLoggedIn() {
        // Posts LoginEvent, which this popup also receives through registerEventBus and then
        // passes to payIfPending. After that it places the order with the remembered channel,
        // unless the user is already VIP, in which case only a toast is shown.
        RxBus.getDefault().post(new LoginEvent());
        if (!SimplifyUtil.checkIsGoh()) {
            makeOrder(goodsId, pay_chanel);
        } else {
            activity.showToast("您已是尊贵的VIP用户");
        }
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * 设置POP关闭监听
     */
    public void setOnColseListener(OnCloseListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        closeListener = listener;
    }

    /**
     * Returns without showing anything when no goods are loaded. The PayPopup is created once with
     * the channel visibility flags and reused. Each show refreshes the discount of the selected
     * combo and replaces the click listener, so channel taps use this call's goodid.
     */
    public final void showPayPopup(final String goodid) {
        if (goodsPriceList == null || goodsPriceList.isEmpty()) {
            return;
        }
        if (payPopup == null) {
            Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(getContext(), showPayChannelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // 设置支付渠道优惠信息
        int payDiscountChannel = goodsPriceList.get(selec).getPay_discount_channel();
        String payDiscountExplanation = goodsPriceList.get(selec).getPay_discount_explanation();
        payPopup.setPayDiscount(payDiscountChannel, payDiscountExplanation);

        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                // Each channel callback places the order with its own channel code; makeOrder
                // decides whether to log in first.
                makeOrder(goodid, "6");
            }

            @Override
            public void onPayChannel1() {
                // 微信支付
                makeOrder(goodid, "1");
            }

            @Override
            public void onPayChannel7() {
                makeOrder(goodid, "7");
            }

            @Override
            public void onPayChannel10() {
                makeOrder(goodid, "10");
            }

            @Override
            public void onPayChannel9() {
                // 微信小程序
                makeOrder(goodid, "9");
            }

            @Override
            public void onPayChannel2() {
                // 支付宝支付
                makeOrder(goodid, "2");
            }
        });
        payPopup.showPopupWindow();
    }
}
