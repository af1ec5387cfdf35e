/*
 * Runs a VIP membership purchase screen. It shows the user's membership status, a grid of price
 * combos with their privilege texts, a marquee, and a pay-channel picker. The presenter reports
 * back through the VipViewCallback methods: onGoodListLoaded fills goodsPriceList and selects the
 * first combo, and onOrderCreated stores orderSn and sends the order to a WeChat app-pay request,
 * an Alipay PayTask inside an Rx chain, an H5 confirm screen, or a WeChat mini-program.
 * selectedPosition, goodsPriceList and the channel chosen in payChannelView together decide the
 * price shown. Back presses walk a chain of praise, promotion and keep-user dialogs before the
 * screen closes.
 */
package cn.belvotor.chat.recovery.manager.ui.my.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.PraiseDialog;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.VipPresenter;
import cn.belvotor.chat.recovery.manager.PromptDialog;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.MarqueeAdapter;
import cn.belvotor.chat.recovery.manager.PayProtocolDialog;
import cn.belvotor.chat.recovery.manager.TimeFormatUtils;
import cn.belvotor.chat.recovery.manager.ReminderDialog;
import cn.belvotor.chat.recovery.manager.ExperienceVipDialog;
import cn.belvotor.chat.recovery.manager.PromotionDialog;
import cn.belvotor.chat.recovery.manager.VipView;
import cn.belvotor.chat.recovery.manager.PurchaseHistoryAdapter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.ui.login.AccountActivity;
import cn.belvotor.chat.recovery.manager.ui.my.adapter.ComboDesAdapter;
import cn.belvotor.chat.recovery.manager.ui.my.adapter.ComboVIPAdapter;
import cn.misatix.app.general.module.mvp.marqueeview.MarqueeView;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.AdditionConfigBean;
import cn.misatix.data.http.core.bean.other.ExportConfigNewBean;
import cn.misatix.data.http.core.bean.other.PraiseCloseConfigBean;
import cn.misatix.data.http.core.bean.other.PurchaseHistoryBean;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.widget.PayChannelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;

public class BuyVipActivity extends BaseServiceActivity<VipPresenter> implements VipView.VipViewCallback {
    /**
     * Read both as a Bundle extra and as a URI query parameter in getBundleData, so the same key
     * works for intents and deep links.
     */
    public static final String KEY_IS_BACK = "is_back";
    public static final String KEY_CLICK_POSITION = "key_click_postion";
    /**
     * When true, onRefreshFinished closes the screen as soon as SimplifyUtil.checkIsGoh() reports
     * true.
     */
    public boolean isBack = false;
    /**
     * Index into goodsPriceList of the highlighted combo. onComboItemClick compares clicks against
     * it, and onPayChannelSelected reprices with it.
     */
    public int selectedPosition = 0;
    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.iv_header)
    public QMUIRadiusImageView ivHeader;
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.tv_nilkname)
    public TextView tvNilkname;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.ll_userinfo)
    public LinearLayout llUserInfo;
    @BindView(R.id.ll_wx)
    public LinearLayout llWx;
    @BindView(R.id.iv_wx)
    public ImageView ivWx;
    @BindView(R.id.ll_ali)
    public LinearLayout llAli;
    @BindView(R.id.iv_ali)
    public ImageView ivAli;
    @BindView(R.id.tv_btn_submit)
    public TextView tvBtnSubmit;
    @BindView(R.id.rl_topBar)
    public RelativeLayout rlTopBar;
    @BindView(R.id.rl_container_userinfo)
    public RelativeLayout rlContainerUserinfo;
    @BindView(R.id.rv_combo)
    public RecyclerView rvCombo;
    @BindView(R.id.mqv_purchaseHistory)
    public MarqueeView marqueeView;
    @BindView(R.id.tv_submit_price)
    public TextView tvSubmitPrice;
    @BindView(R.id.iv_navigation_bar_right)
    public ImageView ivNavigationBarRight;
    @BindView(R.id.tv_pay_protocol)
    public TextView tvPayProtocol;
    @BindView(R.id.ll_pay_protocol)
    public LinearLayout llPayProtocol;
    @BindView(R.id.tv_old_price)
    public TextView tvOldPrice;
    @BindView(R.id.ll_container_privilege)
    public LinearLayout llContainerPrivilege;
    @BindView(R.id.tv_privilege_tag)
    public TextView tvPrivilegeTag;
    @BindView(R.id.rv_privilege)
    public RecyclerView rvPrivilege;
    @BindView(R.id.tv_wx_recover)
    public TextView tvWxRecover;
    @BindView(R.id.ll_marqueeView)
    public LinearLayout llMarqueeView;
    @BindView(R.id.tv_but_hit_title)
    public TextView tvBuyHitTitle;
    @BindView(R.id.tv_but_hit_des)
    public TextView tvBugHitDes;
    @BindView(R.id.ll_container_pay)
    public LinearLayout llContainerPay;
    @BindView(R.id.scrollview)
    public NestedScrollView scrollview;
    @BindView(R.id.payChannelView)
    public PayChannelView payChannelView;
    public int initialIndex = 1;
    /**
     * Holds the Rx subscription of the last Alipay call. onDestroy disposes it, so
     * handleAlipayResult is not invoked after the screen is destroyed.
     */
    public Disposable2 payDisposable;
    public PurchaseHistoryAdapter purchaseHistoryAdapter;
    public ExperienceVipDialog experienceVipDialog;
    public PromotionDialog promotionDialog;
    public PayProtocolDialog payProtocolDialog;
    public PraiseDialog praiseDialog;
    public ComboVIPAdapter comboAdapter;
    public ComboDesAdapter privilegeAdapter;
    /**
     * Set by onOrderCreated and read by queryOrderStatus. Each new order overwrites it, so only
     * the latest order can be queried.
     */
    public String orderSn;
    public String selectedGoodsId;
    public String selectedGoodsName;
    /**
     * The four default fields come from the first price entry in onGoodListRefreshed.
     * handleBackPress offers the promotion dialog only when defaultTruePrice and defaultGoodsId
     * are both non-empty.
     */
    public String defaultTruePrice;
    public String defaultGoodsId;
    public String defaultGoodsPrice;
    public String defaultGoodsName;
    public PromptDialog buyHitDialog;
    /**
     * Passed to the order-detail query and to H5PayConfirmActivity. It stays empty unless an extra
     * supplies it, and a deep link without the parameter sets it to null.
     */
    public String clickPosition = "";
    /**
     * Set once the promotion dialog is actually shown. After that, handleBackPress skips straight
     * to the keep-user dialog or finish.
     */
    public boolean promotionDialogShown = false;
    /**
     * The same list instance is handed to ComboVIPAdapter in initAdapters. Later reassignments
     * must therefore be followed by replaceData, as onGoodListLoaded does.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList = new ArrayList<>();
    public List<GoodListBean.GoodsDescribeArrayBean.DescribeArrayBean> describeList = new ArrayList<>();
    public ReminderDialog keepUserHitDialog;

    /**
     * The channel argument is unused; payChannelView is queried again instead. isTrue is false, so
     * the recommend text set for the combo is not rewritten.
     */
    private void onPayChannelSelected(int channelType) {
        updatePriceDisplay(false, selectedPosition);
    }

    /**
     * Clicking the already selected combo returns early, which avoids a redundant replaceData and
     * price refresh.
     */
    private void onComboItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position == selectedPosition) return;
        selectCombo(position);
    }

    @Override
    public void onStringLoaded(String key) {
    }

    @Override
    public void onGoodListLoaded(GoodListBean goodListBean) {
        // Both lists are assigned before selectCombo(0), because selectCombo reads goodsPriceList.
        // An empty price list leaves the display untouched and only resets selectedPosition to 0.
        goodsPriceList = goodListBean.getGoods_price_array();
        comboAdapter.replaceData(goodsPriceList);
        describeList = goodListBean.getGoods_describe_array().getDescribe_array();
        privilegeAdapter.replaceData(describeList);
        selectCombo(0);
    }

    @Override
    public void onPayResult(int payStatus) {
        // Only status 0 starts waiting for the server-side result. Any other status is ignored
        // here.
        if (payStatus == 0) {
            mPresenter.waitPayResult();
        }
    }

    @Override
    public void onOrderPaid(CallbackGetOrderDetailBean paidOrderDetail) {
        mPresenter.userDetail();
    }

    @Override
    public void queryOrderStatus() {
        // Queries the order created last, tagged with the entry position and the currently
        // selected combo's name.
        mPresenter.callbackGetOrderDetail(orderSn, clickPosition, selectedGoodsName);
    }

    @Override
    public void onOrderCreated(MakeOrderBean orderResponse, String payType) {
        // Dispatch on payType: "1" parses the url as a key=value string for WeChat app pay, and
        // "2" runs it through Alipay. Any other type stores the order number and opens the H5
        // confirm screen. For example, payType "9" first opens the confirm screen and then also
        // launches the WeChat mini-program.
        orderSn = orderResponse.getOrder_sn();
        if (payType.equals("1")) {
            payWithWeChat(orderResponse.getUrl());
            return;
        }
        if (payType.equals("2")) {
            payWithOrderUrl(orderResponse.getUrl());
            return;
        }
        // Persisted under pay_order_sn in user preferences before leaving this screen for the H5
        // flow.
        SPUserUitl.set("pay_order_sn", orderSn);
        startActivity(H5PayConfirmActivity.class,
                H5PayConfirmActivity.createArguments(orderResponse, payType, clickPosition, selectedGoodsName));
        if (payType.equals("9")) {
            // The WeChat app id is taken from the share SDK's WeChat platform configuration, not
            // from the order response. The order supplies only the mini-program user name and
            // path.
            String WX_APP_ID = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = orderResponse.getAppid();
            req.path = orderResponse.getUrl();
            req.miniprogramType = 0;
            api.sendReq(req);
        }
    }

    @Override
    public void onRefreshFinished() {
        // The header and status texts are refreshed first. A screen opened with isBack then closes
        // itself as soon as checkIsGoh() becomes true.
        refreshUserInfo();
        if (isBack) {
            if (SimplifyUtil.checkIsGoh()) {
                finish();
                return;
            }
        }
    }

    /**
     * Extras are read first, then URI data overrides both values. For example,
     * "?is_back=TRUE&key_click_postion=home" gives isBack true (parseBoolean ignores case) and
     * clickPosition "home". A missing is_back gives false, and a missing position gives null.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isBack = bundle.getBoolean(KEY_IS_BACK, false);
            clickPosition = bundle.getString(KEY_CLICK_POSITION, "");
        }
        Uri data = getIntent().getData();
        if (data != null) {
            String isBackStr = data.getQueryParameter(KEY_IS_BACK);
            clickPosition = data.getQueryParameter(KEY_CLICK_POSITION);
            try {
                isBack = Boolean.parseBoolean(isBackStr);
            } catch (Exception e) {
                isBack = false;
                clickPosition = "";
            }
        }
    }

    /**
     * Setup runs in a fixed order: visibility toggles from stored config, then pay-channel setup,
     * then the adapters, then the goods request. The adapters must exist before loadGoodsList,
     * because onGoodListLoaded calls replaceData on them.
     */
    @Override
    public void initEventAndData() {
        tvWxRecover.setVisibility(View.GONE);
        if (SimplifyUtil.isShowBuyHit()) {
            tvBuyHitTitle.setVisibility(View.VISIBLE);
            tvBugHitDes.setVisibility(View.VISIBLE);
            tvBuyHitTitle.setText((String) SPCommonUtil.get("buy_hit_title", ""));
            tvBugHitDes.setText((String) SPCommonUtil.get("buy_hit_des", ""));
        } else {
            tvBuyHitTitle.setVisibility(View.GONE);
            tvBugHitDes.setVisibility(View.GONE);
        }
        if (SimplifyUtil.isShowPrivilegeTag()) {
            tvPrivilegeTag.setVisibility(View.VISIBLE);
            tvPrivilegeTag.setText((String) SPCommonUtil.get("privilege_tag_title", ""));
        } else {
            tvPrivilegeTag.setVisibility(View.GONE);
        }
        if (SimplifyUtil.isShowPayProtocol()) {
            llPayProtocol.setVisibility(View.VISIBLE);
            tvPayProtocol.setText((String) SPCommonUtil.get("pay_protocol_title", ""));
        } else {
            llPayProtocol.setVisibility(View.GONE);
        }
        // The same channel string drives both which channels are visible and which one starts
        // selected.
        String showPayChannel = SimplifyUtil.getShowPayChannel();
        Boolean[] showPayChannelBoolean = SimplifyUtil.getShowPayChannelBoolean(showPayChannel);
        payChannelView.setPayChannelView(showPayChannelBoolean);
        payChannelView.setInitDefSelectPayChannel(showPayChannel);
        payChannelView.setOnSelectPayChangeListener(this::onPayChannelSelected);
        initAdapters();
        mPresenter.loadGoodsList();
        // Promotion goods are requested only when the promotion dialog is enabled and checkIsGoh()
        // is false.
        if (SimplifyUtil.isShowPromotionDialog()) {
            if (!SimplifyUtil.checkIsGoh()) {
                mPresenter.loadPromotionGoods();
            }
        }
        // The marquee shows either configured banner text or purchase history. After that, the buy
        // hint dialog may pop up.
        loadMarqueeBanner();
        showBuyHitDialog();
        onUserLoggedIn();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_combo;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.initStatusBar(BuyVipActivity.this, getWindow());
        // The extras are parsed here, so isBack and clickPosition are filled as part of toolbar
        // setup.
        getBundleData();
        refreshUserInfo();
    }

    @Override
    public void inject() {
        // A presenter is created only if none has been assigned yet, so calling inject again keeps
        // the existing instance.
        if (mPresenter == null) {
            mPresenter = new VipPresenter();
        }
    }

    @Override
    public void bindServiceFloat() {
        String layoutState = "rl_customer_service==null:" + (customerServiceLayout == null);
        // The float is optional in the layout. When present, customer-service config entry 2
        // decides its visibility, click target and title.
        if (customerServiceLayout != null) {
            customerServiceLayout.setVisibility(ConfigManager.isCustomerServiceEnabled(2) ? View.VISIBLE : View.GONE);
            customerServiceLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    startActivity(CustomerServiceActivity.class, CustomerServiceActivity.createArguments("wx_app_id_placeholder",
                            "wecom_corp_id_placeholder", ConfigManager.getCustomerService(2).getShow_text()));
                }
            });
            serviceFloatTitle.setText(ConfigManager.getCustomerService(2).getShow_text());
            // Lets the user drag the customer-service float once its listener and title are set.
            enableFloatDrag();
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
    public void onErrorMessage(String message) {
        // Both paths end in the app store. A non-empty message is first copied to the clipboard as
        // plain text with an empty label.
        if (TextUtils.isEmpty(message)) {
            AppLinkUtil.openAppStore(mActivity);
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("", message);
        cm.setPrimaryClip(mClipData);
        AppLinkUtil.openAppStore(mActivity);
    }

    @Override
    public void onPurchaseHistoryLoaded(List<PurchaseHistoryBean> historyList) {
        // A null or empty history hides the whole marquee container instead of starting an empty
        // marquee.
        if (!ListUtils.isNullOrEmpty(historyList)) {
            llMarqueeView.setVisibility(View.VISIBLE);
            purchaseHistoryAdapter = new PurchaseHistoryAdapter(historyList);
            marqueeView.setAdapter(purchaseHistoryAdapter);
            marqueeView.startMarquee();
        } else {
            llMarqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGoodListRefreshed(GoodListBean goodListBean) {
        // Only a null list is guarded, and the defaults are read from index 0. goods_true_price is
        // concatenated with "" so it is stored as a string.
        if (goodListBean != null && goodListBean.getGoods_price_array() != null) {
            defaultTruePrice = goodListBean.getGoods_price_array().get(0).getGoods_true_price() + "";
            defaultGoodsPrice = goodListBean.getGoods_price_array().get(0).getGoods_price();
            defaultGoodsId = goodListBean.getGoods_price_array().get(0).getGoods_id();
            defaultGoodsName = goodListBean.getGoods_price_array().get(0).getGoods_name();
        }
    }

    /**
     * Marks exactly the entry at index as selected and every other entry as unselected, then
     * redraws the grid. It then records the combo's id and name and refreshes both prices. The
     * caller must pass an index below the list size, because no bounds check is made.
     */
    public void selectCombo(int index) {
        selectedPosition = index;
        if (goodsPriceList != null && goodsPriceList.size() > 0) {
            for (int i = 0; i < goodsPriceList.size(); i++) {
                if (index == i) {
                    goodsPriceList.get(i).setSelec(true);
                } else {
                    goodsPriceList.get(i).setSelec(false);
                }
            }
            comboAdapter.replaceData(goodsPriceList);
            selectedGoodsId = goodsPriceList.get(index).getGoods_id();
            selectedGoodsName = goodsPriceList.get(index).getGoods_name();
            // isTrue is true here, so the recommend label on payChannelView follows the new
            // combo's discount channel.
            updatePriceDisplay(true, index);
            updateOldPrice(goodsPriceList.get(index));
        }
    }

    @Override
    public void onUserDetailLoaded(UserDetailBean userDetailBean) {
        // Announces the refreshed user data through RxBus instead of updating views directly.
        RxBus.getInstance().post(new UpdataUserInfoEvent());
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * When checkMode() or checkIsGoh() is true, the screen simply finishes. Otherwise the first
     * option that applies wins: the praise dialog, then the promotion dialog (once), then the
     * keep-user dialog, and finally finish.
     */
    public final void handleBackPress() {
        if (!SimplifyUtil.checkMode()) {
            if (!SimplifyUtil.checkIsGoh()) {
                PraiseCloseConfigBean praiseCloseConfig = SimplifyUtil.getPraiseCloseConfit();
                if (praiseCloseConfig != null) {
                    int min = praiseCloseConfig.getRetention_user_time_min();
                    int max = praiseCloseConfig.getRetention_user_time_max();
                    // A missing start time defaults to 0, so the elapsed value becomes the full
                    // current epoch milliseconds and the window check fails unless max is huge.
                    long startAppTime = (long) SPCommonUtil.get("start_app_time", 0L);
                    // 判断是否满足显示好评弹窗的时间条件
                    if (!SimplifyUtil.isPraiseClose() && !SimplifyUtil.checkMode() && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isFiveStar()) {
                        if (praiseCloseConfig.getVipPage_praise_close() == 1) {
                            // The window is exclusive and in seconds. With min 30, max 300 and the
                            // app started 60 s ago, 60000 lies strictly between 30000 and 300000,
                            // so the praise dialog is shown.
                            if (System.currentTimeMillis() - startAppTime > min * 1000 && System.currentTimeMillis() - startAppTime < max * 1000) {
                                if (!SimplifyUtil.checkIsGoh()) {
                                    showPraiseDialog();
                                    return;
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(defaultTruePrice) && !TextUtils.isEmpty(defaultGoodsId)) {
                    if (!promotionDialogShown) {
                        showPromotionDialog(defaultGoodsPrice, defaultTruePrice, defaultGoodsName);
                        return;
                    }
                }
                if (SimplifyUtil.isShowBugPageKeepUserHit()) {
                    showKeepUserHitDialog();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Maps the Alipay result status: only "9000" makes the presenter wait for the order result.
     * "4000", "4001" and "6002" each show their own toast. "6001" and any unlisted status show
     * nothing.
     */
    public void handleAlipayResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result);
        String resultStatus = alipayResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.waitPayResult();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (!resultStatus.equals("6001")) {
            if (resultStatus.equals("6002")) {
                showToast(getString(R.string.toast_network));
            }
        }
    }

    /**
     * Disposes only a subscription that exists and is still live, so repeated calls are harmless.
     */
    public final void disposeRequest() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // The payment subscription is disposed before the base class tears down the activity.
        disposeRequest();
        super.onDestroy();
    }

    public final void loadMarqueeBanner() {
        ExportConfigNewBean exportConfig = ConfigManager.getExportConfig();
        if (exportConfig != null) {
            List<String> bannerTextList = exportConfig.getVip_banner_txt();
            if (!ListUtils.isNullOrEmpty(bannerTextList)) {
                MarqueeAdapter marqueeTextAdapter = new MarqueeAdapter(bannerTextList);
                marqueeView.setAdapter(marqueeTextAdapter);
                marqueeView.startMarquee();
                return;
            }
        }
        // Purchase history is fetched only when no banner text is configured.
        mPresenter.loadPurchaseHistory();
    }

    /**
     * Combos use a 3-column grid and privileges a 2-column grid. Both adapters start on the
     * current list objects, which are later replaced through replaceData.
     */
    public final void initAdapters() {
        comboAdapter = new ComboVIPAdapter(goodsPriceList);
        rvCombo.setLayoutManager(new GridLayoutManager(this, 3));
        rvCombo.setAdapter(comboAdapter);
        comboAdapter.setOnItemClickListener(this::onComboItemClick);

        privilegeAdapter = new ComboDesAdapter(describeList);
        rvPrivilege.setLayoutManager(new GridLayoutManager(this, 2));
        rvPrivilege.setAdapter(privilegeAdapter);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.ll_container_pay, R.id.ll_userinfo,
            R.id.tv_vip_agreement, R.id.tv_wx_recover, R.id.tv_pay_protocol})
    public void onViewClicked(View view) {
        String webTitle;
        // Rapid repeated taps are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                handleBackPress();
                break;
            case R.id.ll_container_pay:
                // Paying needs a logged-in user, and a guest is sent to the account screen
                // instead. Once logged in, tapping the user info area does nothing.
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                showPayProtocolAlert();
                break;
            case R.id.ll_userinfo:
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                break;
            case R.id.tv_vip_agreement:
                AppLinkUtil.openMembershipAgreement(this);
                break;
            case R.id.tv_wx_recover:
                startActivity(OrderWxRecoverActivity.class);
                break;
            case R.id.tv_pay_protocol:
                // Strips the 《 》 brackets from the configured protocol title for the web page
                // title. For example, "《Pay Terms》" becomes "Pay Terms".
                webTitle = ((String) SPCommonUtil.get("pay_protocol_title", "")).replace("《", "").replace("》", "");
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms((String) SPCommonUtil.get("pay_protocol_url", ""), webTitle));
                break;
            default:
                break;
        }
    }

    /**
     * The selected channel number is sent as a string pay type. onOrderCreated later compares that
     * string to "1", "2" and "9".
     */
    public final void submitVipOrder() {
        int selectPayChannel = payChannelView.getSelectPayChannel();
        mPresenter.makeOrderOfVip(selectedGoodsId, String.valueOf(selectPayChannel));
    }

    /**
     * The protocol dialog appears only when the "pay_protocol_alert" addition config exists with
     * is_show 1. The order is then made only after the user agrees. The dialog is reused, but its
     * data and listener are reset on every tap.
     */
    public final void showPayProtocolAlert() {
        AdditionConfigBean PAY_PROTOCOL_ALERT = ConfigManager.getAdditionConfig("pay_protocol_alert");
        if (PAY_PROTOCOL_ALERT != null && PAY_PROTOCOL_ALERT.getIs_show() == 1) {
            if (payProtocolDialog == null) {
                payProtocolDialog = new PayProtocolDialog(this);
            }
            payProtocolDialog.setData(PAY_PROTOCOL_ALERT);
            payProtocolDialog.setListener(new PayProtocolDialog.PayProtocolDialogListener() {
                @Override
                public void onAgree() {
                    submitVipOrder();
                }
            });
            payProtocolDialog.show();
            return;
        }
        submitVipOrder();
    }

    /**
     * The avatar is loaded with a placeholder and centre crop. The texts then cover three states:
     * guest, logged in without checkIsGoh(), and logged in with checkIsGoh().
     */
    public final void refreshUserInfo() {
        RequestBuilder<Drawable> headerRequestBuilder = Glide.with(BuyVipActivity.this).load(SimplifyUtil.getHeaderUrl()).placeholder(R.mipmap.def_header);
        headerRequestBuilder = headerRequestBuilder.centerCrop();
        headerRequestBuilder.into(ivHeader);
        if (SimplifyUtil.checkLogin()) {
            tvNilkname.setText(SimplifyUtil.getNickName());
            tvDate.setVisibility(View.VISIBLE);
            if (SimplifyUtil.checkIsGoh()) {
                ivVip.setVisibility(View.VISIBLE);
                tvBtnSubmit.setText("立即续费");
                // A stored flag of 1 shows a permanent membership text. Any other value shows the
                // end time instead.
                int isAllLifeVip = (int) SPUserUitl.get("is_all_lift_vip", 0);
                if (isAllLifeVip == 1) {
                    tvDate.setText("会员有效期至永久");
                } else {
                    long vipEndTime = (long) SPUserUitl.get("vip_end_time", 0L);
                    // vip_end_time is stored in seconds and converted to milliseconds for
                    // formatting. For example, 86400 becomes 86400000.
                    tvDate.setText(TimeFormatUtils.formatDateTime(vipEndTime * 1000) + "到期，购买后有效期将顺延");
                }
            } else {
                tvBtnSubmit.setText("立即开通");
                ivVip.setVisibility(View.GONE);
                tvDate.setText("未获得会员");
            }
        } else {
            // Guests still see the pay area. Tapping it routes them to login.
            llContainerPay.setVisibility(View.VISIBLE);
            tvNilkname.setText("游客模式");
            tvDate.setText("登录可体验");
        }
    }

    /**
     * Parses "k=v&k=v" into a map. The split on the first "=" only keeps later "=" signs inside
     * the value, so "sign=ab==" yields "ab==". Empty keys are skipped, and nothing is sent when no
     * pair was parsed.
     */
    public final void payWithWeChat(String payInfo) {
        String[] keyValues = payInfo.split("&");
        Map<String, String> parameterMap = new HashMap<>();
        for (int i = 0; i < keyValues.length; i++) {
            String[] pair = keyValues[i].split("=", 2);
            if (!TextUtils.isEmpty(pair[0])) {
                parameterMap.put(pair[0], pair[1]);
            }
        }
        if (parameterMap.size() > 0) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, parameterMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = parameterMap.get("appid");
            request.partnerId = parameterMap.get("partnerid");
            request.prepayId = parameterMap.get("prepayid");
            request.packageValue = parameterMap.get("package");
            request.nonceStr = parameterMap.get("noncestr");
            request.timeStamp = parameterMap.get("timestamp");
            request.sign = parameterMap.get("sign");
            wxapi.sendReq(request);
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns its result string. It is only reached
     * through the Rx chain in payWithOrderUrl, which applies RxUtils.rxSchedulerHelper.
     */
    private String payWithAlipay(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        return alipay.pay(orderInfo, true);
    }

    /**
     * Shows the discount price only when the selected channel equals the combo's
     * pay_discount_channel, and the true price otherwise. For example, with discount channel 2,
     * choosing channel 2 shows pay_discount_price and switching to 1 shows goods_true_price.
     */
    public void updatePriceDisplay(boolean isTrue, int position) {
        int payDiscountChannel = goodsPriceList.get(position).getPay_discount_channel();
        String payDiscountExplanation = goodsPriceList.get(position).getPay_discount_explanation();
        if (isTrue) payChannelView.setRecommendText(payDiscountChannel, payDiscountExplanation);
        if (payDiscountChannel == payChannelView.getSelectPayChannel())
            tvSubmitPrice.setText(goodsPriceList.get(position).getPay_discount_price());
        else
            tvSubmitPrice.setText(goodsPriceList.get(position).getGoods_true_price());
    }

    /**
     * Built once, so its title and content come from preferences at first use only. Later calls
     * just show it again.
     */
    public final void showKeepUserHitDialog() {
        if (keepUserHitDialog == null) {
            keepUserHitDialog = new ReminderDialog(mActivity);
            keepUserHitDialog.setTitle((String) SPCommonUtil.get("buy_page_keep_user_hit_title", ""));
            keepUserHitDialog.setContent((String) SPCommonUtil.get("buy_page_keep_user_hit_des", ""));
        }
        keepUserHitDialog.show();
    }

    /**
     * A new dialog is built on each call. Agreeing dismisses it and stores false under
     * is_main_show_hit.
     */
    public final void showBuyHitDialog() {
        if (SimplifyUtil.isShowBugHit()) {
            buyHitDialog = new PromptDialog(this);
            buyHitDialog.setmOnDialogClickListener(new PromptDialog.OnDialogClickListener() {
                @Override
                public void onAgree() {
                    buyHitDialog.dismissDialog();
                    SPCommonUtil.set("is_main_show_hit", Boolean.FALSE);
                }

                @Override
                public void onCancel() {

                }
            });
            buyHitDialog.setTitle((String) SPCommonUtil.get("buy_page_hit_title", ""));
            buyHitDialog.setContent((String) SPCommonUtil.get("buy_page_hit_des", ""));
            buyHitDialog.show();
        }
    }

    /**
     * Requires getPraiseCloseConfit() to be non-null, as handleBackPress checks before calling.
     * Choosing the experience option only sets the click flag, and closing finishes the screen.
     */
    public final void showPraiseDialog() {
        if (praiseDialog == null) {
            praiseDialog = new PraiseDialog(this);
        }
        praiseDialog.setPraiseConfig(SimplifyUtil.getPraiseCloseConfit().getInduce_praise_config());
        praiseDialog.setListener(new PraiseDialog.PraiseDialogListener() {
            @Override
            public void onExperienceVip() {
                setClickExperienceVip(true);
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        praiseDialog.show();
    }

    /**
     * The pay button orders the default goods, not the selected combo, and requires login. Cancel
     * finishes the screen.
     */
    public final void showPromotionDialog(String defaultGoodsPrice, String defaultTruePrice, String defaultGoodsName) {
        if (SimplifyUtil.isTodayShowPromotionDialog()) {
            if (!SimplifyUtil.isTimeInterval()) {
                finish();
            }
        }
        promotionDialog = new PromotionDialog(this, this, defaultGoodsPrice, defaultTruePrice, defaultGoodsName);
        promotionDialog.setOnDialogClickListener(new PromotionDialog.DialogClickListener() {
            @Override
            public void onPay(int paytype) {
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                mPresenter.makeOrderOfVip(defaultGoodsId, String.valueOf(paytype));
            }

            @Override
            public void cancel() {
                finish();
            }
        });
        // If the dialog was already shown today, it reappears only when isTimeInterval() is true.
        // Otherwise the current time is recorded under show_promotiondialog and the dialog is
        // shown.
        if (SimplifyUtil.isTodayShowPromotionDialog()) {
            if (SimplifyUtil.isTimeInterval()) {
                promotionDialogShown = true;
                promotionDialog.show();
            }
        } else {
            SPCommonUtil.set("show_promotiondialog", System.currentTimeMillis());
            promotionDialog.show();
            promotionDialogShown = true;
        }
    }

    /**
     * Agreeing as a guest sends the user to login. A logged-in user instead requests a random
     * comment and records the experience click and its time. Cancel dismisses the dialog and
     * finishes the screen.
     */
    public final void showExperienceVipDialog() {
        if (experienceVipDialog == null) {
            experienceVipDialog = new ExperienceVipDialog(mActivity);
        }
        experienceVipDialog.setOnDialogClickListener(new ExperienceVipDialog.ExperienceVipDialogListener() {
            @Override
            public void onAgree() {
                experienceVipDialog.dismiss();
                if (!SimplifyUtil.checkLogin()) {
                    showToast(getString(R.string.toast_login_send_vip));
                    startActivity(AccountActivity.class);
                } else {
                    mPresenter.loadRandomComment();
                    setClickExperienceVip(true);
                    setClickExperienceVipTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onCancel() {
                experienceVipDialog.dismiss();
                finish();
            }
        });
        experienceVipDialog.show();
    }

    /**
     * A price-detail text is shown plainly, and setFlags(0) clears any strike-through left from an
     * earlier combo. Failing that, goods_price is shown struck through. With neither, the text is
     * cleared.
     */
    public final void updateOldPrice(GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean) {
        if (!TextUtils.isEmpty(goodsPriceArrayBean.getGoods_price_detail())) {
            tvOldPrice.setText(goodsPriceArrayBean.getGoods_price_detail());
            tvOldPrice.getPaint().setFlags(0);
        } else if (!TextUtils.isEmpty(goodsPriceArrayBean.getGoods_price())) {
            tvOldPrice.setText(goodsPriceArrayBean.getGoods_price());
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOldPrice.getPaint().setAntiAlias(true);
        } else {
            tvOldPrice.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the experience flag is set, every pause refreshes its timestamp.
        if (isClickExperienceVip()) {
            setClickExperienceVipTime(System.currentTimeMillis());
        }
    }

    /**
     * 异步订单支付
     */
    public void payWithOrderUrl(String orderUrl) {
        // Wraps the blocking Alipay call in an Observable and keeps the disposable for onDestroy.
        // The returned status string goes to handleAlipayResult. An exception thrown by the pay
        // call reaches onError, which shows a failure toast.
        payDisposable = Observable.just(orderUrl)
                .map(url -> payWithAlipay(url))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handleAlipayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

}
