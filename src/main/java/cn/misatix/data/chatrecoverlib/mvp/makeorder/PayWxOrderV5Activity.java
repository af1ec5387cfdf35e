/*
 * An Android order screen where the user books a chat recovery, clearing, backup or export
 * service, chosen by the recover type in the launching Bundle. It picks the goods package and
 * optional urgent surcharge, checks the phone number, submits the order through PayPresenter and
 * starts the chosen payment. initToolbar reads the type and binds the views. initEventAndData then
 * asks the presenter for page config, goods and text config. Results come back through the
 * OrderView callbacks (onGoodListLoaded, onConfigLoaded, onError2), which fill fields that the
 * click handlers read later. A paid order goes from onOrderMadeWithMessage to WeChat SDK pay,
 * Alipay PayTask or an H5 confirm page, then back to the presenter through waitBeforePay.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.view.MyLabelsV4View;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.PayPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;

/**
 * Acts as the presenter's view and as the click listener for every bound control; onClick tells
 * the controls apart by view id.
 */
public class PayWxOrderV5Activity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {


    /**
     * Bundle key for the int recover type; createArguments writes it and getBundleData reads it.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";

    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_IS_FREE = "key_for_is_free";

    public ImageView headerImage;
    public TextView titleView;
    public TextView subtitleView;
    public TextView recoverTypeText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;
    /**
     * Recover type from the launching Bundle. It selects titles, goods, config keys and the exit
     * behaviour; a missing Bundle leaves 0, which takes the default branch of initEventAndData.
     */
    public int recoverType;
    public TextView submitPriceView;
    public NestedScrollView scrollView;
    public RecyclerView goodsRecyclerView;
    public WxOrderGoodV4Adapter goodsAdapter;
    public RecyclerView explainRecyclerView;
    public WxServiceExplainAdapter explainAdapter;
    public LinearLayout paymentLayout;
    public TextView paymentTitle1, paymentTitle2;
    public MyLabelsV4View labelsView;
    /**
     * Index into goodsList of the selected package; it starts at 0, and selectGoods clears the old
     * index before setting the new one.
     */
    public int selectedGoodsIndex;
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    /**
     * Order number from the last made order; onDataEmpty uses it to reload the order detail.
     */
    public String orderSn;
    /**
     * Passed unchanged as the remark to both submit calls; no shown code changes it.
     */
    public String remark = "";
    public TextView submitButton;

    /**
     * 提示标题的配置
     */
    public RecoverPageConfigBean.ConfigStringBean configString, urgentConfigString;


    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public String goodsId;

    public String exitPrompt, serviceTip, defaultPrompt, urgentDisabledToast;
    public LinearLayout jiajiLayout;
    public ImageView jiajiCheckIcon;
    public TextView jiajiText, urgentPriceView;
    /**
     * Whether the urgent surcharge is chosen; it is toggled from the urgent row, added to the
     * shown price and sent with the order.
     */
    public boolean jiajiSelected = false;
    public LinearLayout freeOrderContainer;
    public TextView step4Text;
    public ImageView step4Icon;
    /**
     * True for free services: no goods are loaded, no agreement row is shown, and the order goes
     * through submitRecoveryOrder instead of the paid path.
     */
    public boolean isFree = false;
    public RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;
    public RelativeLayout freeOrderLayout;
    public TextView freeOrderTitle;
    public TextView freeOrderSubtitle;
    public PayPopup payPopup;
    public UrgentDialog urgentDialog;
    public ExitDialog exitDialog;
    public TipDialog tipDialog;
    /**
     * Screen y of the scroll view, cached by the first scrollToPhoneInput call that finds it
     * non-zero.
     */
    public int scrollOffset;
    /**
     * Lets the service tip dialog appear only once per screen instance; later submits skip it.
     */
    public boolean firstShow = true;
    public CheckResultDialog explainDialog;
    /**
     * Selected package price kept as the server's string, so the un-surcharged price shows exactly
     * as sent.
     */
    public String goodsTruePrice;
    /**
     * Numeric forms of the urgent and package prices, used only to add them; both stay null until
     * a package is selected.
     */
    public Float urgentPrice, goodsPrice;
    /**
     * Subscription of the running Alipay call, kept so cancelPayment can dispose it.
     */
    public Disposable2 payDisposable;

    /**
     * Builds the launch Bundle for this screen, holding only the recover type.
     */
    public static Bundle createArguments(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        return args;
    }


    /**
     * Fills the explain list, dialog texts, agreement row and labels from a text config whose
     * fields hold JSON. Every step runs inside one try, so an exception part way, such as a
     * missing agreement object, skips the remaining steps and leaves their fields as they were.
     */
    @Override
    public void onConfigLoaded(final TextConfigBean data) {
        try {
            Gson gson = new Gson();

            List<String> list = new ArrayList<>();
            // Picks the explain list for the type, using one key for free and another for paid.
            // Types 29 and 30 use a single key either way, and any type not listed keeps the empty
            // list.
            switch (recoverType) {

                case 3:
                    list = gson.fromJson(isFree ? data.getCk2() : data.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 2:
                    list = gson.fromJson(isFree ? data.getCk1() : data.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
                case 14:
                    list = gson.fromJson(isFree ? data.getCk4() : data.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
                case 15:
                    list = gson.fromJson(isFree ? data.getCk26() : data.getCk27(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
                case 17:
                    list = gson.fromJson(isFree ? data.getCk5() : data.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
                case 18:
                    list = gson.fromJson(isFree ? data.getCk6() : data.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
                case 29:

                    list = gson.fromJson(
                            data.getCk55(), new TypeToken<ArrayList<String>>() {
                            }.getType());

                    break;
                case 30:

                    list = gson.fromJson(
                            data.getCk56(), new TypeToken<ArrayList<String>>() {
                            }.getType());

                    break;
                case 31:

                    list = gson.fromJson(isFree ? data.getCk58() : data.getCk59(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
                case 32:

                    list = gson.fromJson(isFree ? data.getCk61() : data.getCk62(), new TypeToken<ArrayList<String>>() {
                    }.getType());

                    break;
            }


            new StringBuilder().append("listexplain.size():").append(list == null ? 0 : list.size());
            explainAdapter.setNewInstance(list);
            urgentConfigString = gson.fromJson(data.getCk8(),
                    RecoverPageConfigBean.ConfigStringBean.class);
            configString = gson.fromJson(data.getCk7(),
                    RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement =
                    gson.fromJson(data.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only for paid services whose agreement switch is exactly
            // "on".
            paymentLayout.setVisibility(!isFree && paymentAgreement.getOnoff().equals("on") ? View.VISIBLE : View.GONE);
            String title = paymentAgreement.getTitle();
            // A title holding 《 and then 》 is split there. Example: "Read 《Terms》" puts "Read " in
            // paymentTitle1 and "《Terms》" in paymentTitle2.
            int firstBook = title.indexOf("《");
            int lastBook = title.indexOf("》");
            if (firstBook >= 0 && lastBook > firstBook) {
                paymentTitle1.setText(title.substring(0, firstBook));
                paymentTitle2.setText(title.substring(firstBook, lastBook + 1));
            }
            // These prompts drive handleBackPress, showConfirmTip, showUrgentDialog and the urgent
            // toasts; each stays null if its key is absent.
            exitPrompt = data.getCk21();//退出
            serviceTip = data.getCk22();//服务提示
            defaultPrompt = data.getCk23();
            // 急速开关关闭时点击提示
            urgentDisabledToast = data.getCk24();
            // Label config defaults to key ck10 and is replaced for types 14/15, 17 and 18,
            // matching the extra keys those types request in initEventAndData.
            RecoverPageConfigBean.ConfigBean configBean = new Gson().fromJson(data.getCk10(),
                    RecoverPageConfigBean.ConfigBean.class);
            switch (recoverType) {
                case 14:
                case 15:
                    configBean =
                            new Gson().fromJson(data.getCk28(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 17:
                    configBean =
                            new Gson().fromJson(data.getCk37(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 18:
                    configBean =
                            new Gson().fromJson(data.getCk36(), RecoverPageConfigBean.ConfigBean.class);
                    break;

            }
            labelsView.setLabels(configBean.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the goods list and adapter data, then selects the first package, which sets the
     * prices and goodsId; an empty list selects nothing.
     */
    @Override
    public void onGoodListLoaded(final GoodListBean bean) {
        goodsList = bean.getGoods_price_array();

        new StringBuilder().append("goodsList.size():").append(goodsList.size());
        goodsAdapter.setNewInstance(goodsList);
        if (goodsAdapter.getData().size() > 0) {
            selectGoods(0);
        }
    }

    /**
     * Status 0 sends the presenter to waitBeforePay; other statuses are ignored here.
     */
    @Override
    public void onOrderStatusChanged(int status) {
        if (status == 0) {
            mPresenter.waitBeforePay();
        }
    }

    /**
     * Shows the urgent dialog only when the order detail's pay status is 2.
     */
    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean bean) {
        if (bean.getPay_status() == 2) {
            showUrgentDialog();
        }
    }

    /**
     * When the presenter reports no data, the order detail for the stored orderSn is fetched
     * again, and onOrderDetailLoaded decides what follows.
     */
    @Override
    public void onDataEmpty() {
        mPresenter.loadOrderDetail(orderSn);
    }

    /**
     * A made order without a pay type goes straight to the urgent dialog.
     */
    @Override
    public void onOrderMade(MakeOrderBean bean) {
        showUrgentDialog();
    }


    /**
     * Reads the recover type from the launching intent; with no extras, recoverType keeps its
     * default of 0.
     */
    public final void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_v5;
    }


    /**
     * Needs recoverType and the views bound by initToolbar (getBundleData, then initView), since
     * both are read at once.
     */
    @Override
    public void initEventAndData() {
        // isFree comes from the type here; types 29 and 30 also force it true below, after the
        // free layout block has already run.
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        new StringBuilder().append("isFree:").append(isFree);
        // Builds the goods list first, which also hides the urgent row that initView made visible.
        initGoodsRecycler();
        // Free services hide the goods and urgent rows, relabel the submit button and show the
        // free-order container.
        if (isFree) {
            goodsRecyclerView.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitButton.setText("预约检测");
            freeOrderContainer.setVisibility(View.VISIBLE);
        }
        // Asks for the page config; onError2 receives a config JSON string and uses it to set up
        // the free-order entry.
        mPresenter.loadChatRecordPage();
        // Each case sets the header image and titles, loads goods for paid services with the type
        // as second argument, and requests a comma-separated key list for onConfigLoaded. The
        // first key is the explain list key that onConfigLoaded picks for the same type.
        switch (recoverType) {
            case 3:
                headerImage.setImageResource(R.mipmap.ic_wx_v3);
                titleView.setText("微信聊天记录恢复检测");
                recoverTypeText.setText("微信聊天记录恢复检测");
                if (!isFree)
                    mPresenter.loadGoods(6, 3);
                mPresenter.loadTextConfig((isFree ? "ck2" : "ck15") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                // Most branches build the goods list again; each call creates a new adapter and
                // stores it in goodsAdapter, so later goods results go into the adapter from the
                // last call.
                initGoodsRecycler();
                break;
            case 14:
                headerImage.setImageResource(R.mipmap.ic_qq_v3);
                titleView.setText("QQ消息恢复");
                recoverTypeText.setText("QQ消息恢复");
                subtitleView.setVisibility(View.GONE);
                if (!isFree)
                    mPresenter.loadGoods(6, 14);
                mPresenter.loadTextConfig((isFree ? "ck4" : "ck17") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24,ck28");
                initGoodsRecycler();
                break;
            case 15:
                headerImage.setImageResource(R.mipmap.ic_qq_v3);
                titleView.setText("QQ好友恢复");
                recoverTypeText.setText("QQ好友恢复");
                subtitleView.setVisibility(View.GONE);
                if (!isFree)
                    mPresenter.loadGoods(6, 15);
                mPresenter.loadTextConfig((isFree ? "ck26" : "ck27") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24,ck28");
                initGoodsRecycler();
                break;
            case 17:
                headerImage.setImageResource(R.mipmap.ic_qq_v3);
                titleView.setText("QQ消息清除");
                recoverTypeText.setText("QQ消息清除");
                subtitleView.setText("永久删除QQ消息， 消息防找回，定向删除消息");
                step4Text.setText("清除数据");
                subtitleView.setVisibility(View.VISIBLE);
                if (!isFree)
                    mPresenter.loadGoods(6, 17);
                initGoodsRecycler();
                mPresenter.loadTextConfig((isFree ? "ck5" : "ck18") + ",ck7,ck8,ck9,ck37,ck21,ck22,ck23,ck24,ck28");
                break;
            case 18:
                headerImage.setImageResource(R.mipmap.ic_wx_v3);
                titleView.setText("微信消息清除");
                recoverTypeText.setText("微信消息清除");
                subtitleView.setText("永久删除微信消息， 消息防找回，定向删除消息");
                step4Text.setText("清除数据");
                subtitleView.setVisibility(View.VISIBLE);
                if (!isFree)
                    mPresenter.loadGoods(6, 18);
                initGoodsRecycler();
                mPresenter.loadTextConfig((isFree ? "ck6" : "ck19") + ",ck7,ck8,ck9,ck36,ck21,ck22,ck23,ck24");
                break;
            case 32:
                headerImage.setImageResource(R.mipmap.ic_qq_v3);
                titleView.setText("QQ消息备份");
                recoverTypeText.setText("QQ消息备份");
                subtitleView.setVisibility(View.GONE);
                if (!isFree)
                    mPresenter.loadGoods(6, 32);
                mPresenter.loadTextConfig((isFree ? "ck61" : "ck62") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                initGoodsRecycler();
                break;
            case 31:
                headerImage.setImageResource(R.mipmap.ic_wx_v3);
                titleView.setText("微信消息备份");
                recoverTypeText.setText("微信消息备份");
                subtitleView.setVisibility(View.GONE);
                if (!isFree)
                    mPresenter.loadGoods(6, 31);
                mPresenter.loadTextConfig((isFree ? "ck58" : "ck59") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                initGoodsRecycler();
                break;
            case 30:
                // Types 30 and 29 never load goods and request only the shared keys plus their own
                // explain key.
                isFree = true;
                headerImage.setImageResource(R.mipmap.ic_wx_v3);
                titleView.setText("微信数据导出");
                recoverTypeText.setText("微信数据导出");
                subtitleView.setVisibility(View.GONE);
                mPresenter.loadTextConfig("ck56,ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
            case 29:
                isFree = true;
                headerImage.setImageResource(R.mipmap.ic_qq_v3);
                titleView.setText("苹果手机恢复");
                recoverTypeText.setText("苹果手机恢复");
                subtitleView.setVisibility(View.GONE);

                mPresenter.loadTextConfig("ck55,ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
            // Any other type, including 0 from a missing Bundle, is shown as the default service
            // and loads goods with type 2.
            default:
                headerImage.setImageResource(R.mipmap.ic_wx_v3);
                titleView.setText("微信好友恢复检测");
                recoverTypeText.setText("微信好友恢复检测");
                if (!isFree)
                    mPresenter.loadGoods(6, 2);
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14") + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                initGoodsRecycler();
                break;
        }


    }

    /**
     * Status bar setup comes first; then the type is read before initView binds the views that
     * initEventAndData needs.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.setTransparentStatusBar(this);
        changStatusDark(true);
        getBundleData();
        initView();
    }

    /**
     * Binds the views and registers this activity as click listener for the urgent row, back
     * arrow, pay button, copy-phone button and free-order entry.
     */
    public final void initView() {

        headerImage = findViewById(R.id.iv_header);
        titleView = findViewById(R.id.tv_name);
        subtitleView = findViewById(R.id.tv_name_sub);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        submitPriceView = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitle1 = findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = findViewById(R.id.tv_payment_title_2);
        submitButton = findViewById(R.id.tv_btn_submit);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiCheckIcon = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        urgentPriceView = findViewById(R.id.tv_urgent_price);
        jiajiLayout.setOnClickListener(this);

        step4Icon = findViewById(R.id.iv_step_4);
        step4Text = findViewById(R.id.tv_step_4);

        freeOrderLayout = findViewById(R.id.rl_free_order);
        freeOrderTitle = findViewById(R.id.tv_free_order);
        freeOrderSubtitle = findViewById(R.id.tv_free_order_sub);
        freeOrderContainer = findViewById(R.id.ll_container_free);
        recoverTypeText = findViewById(R.id.tv_recover_type);
        labelsView = findViewById(R.id.labelview);

        jiajiLayout.setVisibility(View.VISIBLE);
        initExplainList();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);

    }


    /**
     * Creates the presenter only when none has been set, so an existing one is kept.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }


    /**
     * Selects the package at index, updates the adapter's selection flags and derives goodsId and
     * both prices. Float.valueOf throws NumberFormatException for a non-numeric price string.
     */
    public void selectGoods(int index) {
        GoodListBean.GoodsPriceArrayBean goods = goodsList.get(index);
        // With the urgent switch off, a package whose is_urgent is 3 is refused only when a toast
        // text exists; with an empty toast the selection still goes ahead.
        if (!SimplifyUtil.isUrgentOn() && goods.getIs_urgent() == 3) {
            if (!TextUtils.isEmpty(urgentDisabledToast)) {
                showToast(urgentDisabledToast);
                return;
            }
        }

        // The old selection is cleared before the new one is set; on the first call both steps use
        // index 0, so package 0 ends up selected.
        goodsList.get(selectedGoodsIndex).setSelec(false);
        goodsAdapter.notifyItemChanged(selectedGoodsIndex);

        goodsList.get(index).setSelec(true);
        goodsAdapter.notifyItemChanged(index);

        selectedGoodsIndex = index;
        goodsId = goodsList.get(index).getGoods_id();
        goodsTruePrice = goodsList.get(index).getGoods_true_price();
        submitPriceView.setText("（ " + CurrencyUtil.getCurrencySymbol() + goodsTruePrice + " ）");
        urgentPriceView.setText(goodsList.get(selectedGoodsIndex).getUrgent_price());
        // Parses the selected package's urgent and true prices so refreshPriceDisplay can add
        // them; the text fields show the raw strings.
        urgentPrice = Float.valueOf(goodsList.get(selectedGoodsIndex).getUrgent_price());
        goodsPrice = Float.valueOf(goodsTruePrice);
        refreshPriceDisplay();
    }

    /**
     * Routes a made paid order by pay type: "1" goes to WeChat SDK pay from a key=value string,
     * "2" to Alipay, and any other type opens the H5 confirm page.
     */
    @Override
    public void onOrderMadeWithMessage(MakeOrderBean bean, String payType) {
        orderSn = bean.getOrder_sn();
        if (payType.equals("1")) {
            launchWxPay(bean.getUrl());
        } else if (payType.equals("2")) {
            startAlipayPay(bean.getUrl());
        } else {
            // The order number is saved under "pay_order_sn" in SPUserUitl before the H5 page
            // opens.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(bean, payType, "微信恢复工程师预约", "微信恢复工程师预约"));

            // Type "9" also opens a WeChat mini program. The app id comes from the Umeng WeChat
            // platform config, the program id from bean.getAppid() and the page path from
            // bean.getUrl().
            if (payType.equals("9")) {
                String appid = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appid);
                //拉起小程序
                WXLaunchMiniProgram.Req miniProgramReq = new WXLaunchMiniProgram.Req();
                miniProgramReq.userName = bean.getAppid();  // 填小程序原始id
                miniProgramReq.path = bean.getUrl();  // 拉起小程序页面的可带参路径
                miniProgramReq.miniprogramType = 0;// 正式版
                api.sendReq(miniProgramReq);
            }
        }
    }


    /**
     * Maps an Alipay result string by status: "9000" sends the presenter to waitBeforePay, "4000",
     * "4001" and "6002" show their toasts, and "6001" or any other status does nothing.
     */
    public void handleAlipayResult(String resultInfo) {
        AlipayResult alipayResult = new AlipayResult(resultInfo);
        String resultStatus = alipayResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.waitBeforePay();

        } else {
            if (resultStatus.equals("4000")) {
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
            } else if (resultStatus.equals("6002")) {
                showToast(getString(R.string.toast_network));
            }
        }
    }

    /**
     * Disposes the Alipay subscription if it is still live, so its result no longer reaches
     * handleAlipayResult.
     */
    public final void cancelPayment() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow returns its result string, so it must not run on
     * the main thread.
     */
    private String payByAlipay(String toBePaidString) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        String resultInfo = alipay.pay(toBePaidString, true);
        return resultInfo;
    }

    /**
     * Runs the Alipay call in an Rx chain whose threads come from RxUtils.rxSchedulerHelper. A
     * result string goes to handleAlipayResult, and any thrown error shows a failure toast after
     * the base handling.
     */
    public void startAlipayPay(String orderInfo) {

        payDisposable = Observable.just(orderInfo).map(this::payByAlipay)
                .compose(RxUtils.rxSchedulerHelper()).
                subscribeWith(new BaseObserver<String>(null) {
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

    /**
     * Sets up the explain list and makes the agreement row clickable; paymentLayout must already
     * be bound, so this runs at the end of initView.
     */
    public final void initExplainList() {
        explainRecyclerView = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();

        explainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        explainRecyclerView.setAdapter(explainAdapter);

        paymentLayout.setOnClickListener(this);
    }


    /**
     * Free services call submitRecoveryOrder and ignore goodsId and payType; paid services call
     * submitPaidOrder with them. Both send the phone, QQ, WeChat and content fields, the device
     * id, the remark and the urgent flag.
     */
    public final void submitOrder(String goodsId, String payType) {
        if (isFree) {
            mPresenter.submitRecoveryOrder("" + recoverType, phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), remark,
                    contentEdit.getText().toString(), jiajiSelected);
        } else {
            mPresenter.submitPaidOrder("" + recoverType, phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), remark,
                    contentEdit.getText().toString(), goodsId, payType, jiajiSelected);
        }
    }

    /**
     * Parses a string like "appid=A&partnerid=P&sign=S" into a map and fills a WeChat PayReq from
     * it by exact key. A key not present leaves that request field null.
     */
    public final void launchWxPay(final String signUrl) {
        String[] values = signUrl.split("&");
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            // Each piece must hold key=value, and only the text after the first '=' up to any
            // second '=' is kept; a piece with an empty key is skipped.
            String[] single = values[i].split("=");
            if (!TextUtils.isEmpty(single[0]))
                map.put(single[0], single[1]);
        }

        // An empty map sends no request; otherwise the API is created with the parsed app id.
        if (map.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, map.get("appid"));
            PayReq request = new PayReq();
            request.appId = map.get("appid");
            request.partnerId = map.get("partnerid");
            request.prepayId = map.get("prepayid");
            request.packageValue = map.get("package");
            request.nonceStr = map.get("noncestr");
            request.timeStamp = map.get("timestamp");
            request.sign = map.get("sign");
            api.sendReq(request);
        }
    }

    /**
     * 滚动到输入位置
     */
    public void scrollToPhoneInput(int top) {
        // Runs only while no offset is cached: it stores the scroll view's screen y and scrolls by
        // the field's distance from it, e.g. field at 900 and scroll view at 200 scrolls 700. Once
        // the offset is non-zero, later calls do nothing.
        if (scrollOffset == 0) {
            final int[] scrollLocation = new int[2];
            scrollView.getLocationOnScreen(scrollLocation);
            scrollOffset = scrollLocation[1];
            top = top - scrollOffset;
            // The same distance is also passed to fling as a vertical velocity before the smooth
            // scroll.
            scrollView.fling(top);
            scrollView.smoothScrollBy(0, top);
        }
    }


    /**
     * Final gate before submitting. Paid services need goods loaded, and every service needs
     * configString from onConfigLoaded; without these it returns silently.
     */
    public final void checkAndSubmit() {
        if (!isFree) {
            if (ListUtils.isNullOrEmpty(goodsList)) return;
        }
        if (configString == null) return;
        if (isFree) {
            submitOrder("", "");
            return;
        }
        // With the explain switch not "on", the selected package is submitted at once with pay
        // type "2"; otherwise the explain dialog submits the same on confirm.
        if (!configString.getOnoff().equals("on")) {
            submitOrder(goodsList.get(selectedGoodsIndex).getGoods_id(), "2");
            return;
        }
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(this);
        }
        // The listener is set on each call, so confirm always submits the package selected at that
        // moment.
        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder(goodsList.get(selectedGoodsIndex).getGoods_id(),
                        "2");
            }
        });
        explainDialog.setContent(configString.getContent());
        explainDialog.show();
    }

    /**
     * Creates the urgent dialog once and sets its text on every call: the urgent config text when
     * the urgent switch is on or the service is free, else defaultPrompt.
     */
    public final void showUrgentDialog() {
        if (urgentDialog == null) {
            urgentDialog = new UrgentDialog(this);
        }
        if (SimplifyUtil.isUrgentOn()) {
            urgentDialog.setContent(urgentConfigString.getContent());
        } else {
            if (isFree) {
                urgentDialog.setContent(urgentConfigString.getContent());
            } else {
                urgentDialog.setContent(defaultPrompt);
            }
        }

        urgentDialog.show();
    }

    /**
     * Shows a bottom pay popup for one package; each channel callback submits that package with
     * its own number as pay type.
     */
    public final void showPayPopup(GoodListBean.GoodsPriceArrayBean goods) {
        // The popup and its enabled channels are fixed at first use; discount text and listener
        // are reset each call so they follow the package passed in.
        if (payPopup == null) {
            Boolean[] channel = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, channel);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int pay_discount_channel = goods.getPay_discount_channel();

        String pay_discount_explanation = goods.getPay_discount_explanation();
        payPopup.setPayDiscount(pay_discount_channel, pay_discount_explanation);
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                submitOrder(goods.getGoods_id(), "6");
            }

            @Override
            public void onPayChannel1() {
                submitOrder(goods.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel7() {
                submitOrder(goods.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel10() {
                submitOrder(goods.getGoods_id(), "10");
            }

            @Override
            public void onPayChannel9() {
                submitOrder(goods.getGoods_id(), "9");
            }

            @Override
            public void onPayChannel2() {
                submitOrder(goods.getGoods_id(), "2");
            }
        });
        payPopup.showPopupWindow();
    }


    /**
     * Needs serviceTip from config, else returns. The first call shows the tip, whose confirm runs
     * checkAndSubmit; later calls submit directly.
     */
    public final void showConfirmTip() {
        if (serviceTip == null) return;
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setContent(serviceTip);
        tipDialog.setOnConfirmClickListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                checkAndSubmit();
            }
        });
        // firstShow is cleared as soon as the dialog is shown, so closing it without confirming
        // still skips it next time.
        if (firstShow) {
            tipDialog.show();
            firstShow = false;
        } else {
            checkAndSubmit();
        }
    }

    /**
     * The system back press takes the same exit-prompt path as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onClick(View v) {
        // Fast repeat clicks are dropped before any branch runs.
        if (isFastRepeatClick()) return;
        int id = v.getId();

        if (id == R.id.iv_navigation_bar_left) {
            handleBackPress();
        } else if (id == R.id.ll_container_pay) {
            // Paying requires login, a non-empty phone (otherwise the screen scrolls to it) and a
            // valid phone number, checked in that order.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                final int[] phoneLocation = new int[2];
                phoneEdit.getLocationOnScreen(phoneLocation);
                int top = phoneLocation[1];
                scrollToPhoneInput(top);
                return;
            }
            if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // Free services and paid services with the urgent switch on submit now; paid services
            // with it off see the service tip first.
            if (isFree) {
                checkAndSubmit();
            } else {
                if (SimplifyUtil.isUrgentOn()) {
                    checkAndSubmit();
                } else {
                    showConfirmTip();
                }
            }
        } else if (id == R.id.ll_payment) {
            //跳转协议页面
            Class<CommonWebviewActivity> c = CommonWebviewActivity.class;
            String title = paymentAgreement.getTitle();
            int firstBook = title.indexOf("《");
            int lastBook = title.indexOf("》");
            // Opens the agreement URL with the text between 《 and 》 as page title, e.g. "Read
            // 《Terms》" gives "Terms"; the title must hold 《 before 》.
            String s = title.substring(firstBook + 1, lastBook);
            startActivity(c, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), s));        //打开网页
        } else if (id == R.id.ll_jiaji) {
            //选中急速后价格叠加
            //检测急速开关是否开启，
            // 开启正常使用，关闭文案提示
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(urgentDisabledToast);
                return;
            }
            // Toggles the surcharge and redraws the price; with the urgent switch off the toast is
            // shown and nothing changes.
            jiajiSelected = !jiajiSelected;
            refreshPriceDisplay();
        } else if (id == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                final int[] phoneLocation = new int[2];
                phoneEdit.getLocationOnScreen(phoneLocation);
                int top = phoneLocation[1];
                scrollToPhoneInput(top);
                return;
            }
            if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // Copies the validated phone number into the WeChat field.
            wxEdit.setText(phoneEdit.getText().toString());
        } else if (id == R.id.rl_free_order) {
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            // Acts on the page config's jump status: 1 opens the service URL with user parameters
            // added, 2 checks the phone, and 3 opens the free WeChat order screen with type and
            // title. A null config or any other status does nothing.
            if (freeOrderConfig != null) {
                int jumpStatus = freeOrderConfig.getJump_status();
                switch (jumpStatus) {
                    case 1:
                        //官方客服
                        startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()), "官方客服"));
                        break;
                    case 2:
                        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                            showToast("请输入手机号");
                            final int[] phoneLocation = new int[2];
                            phoneEdit.getLocationOnScreen(phoneLocation);
                            int top = phoneLocation[1];
                            scrollToPhoneInput(top);
                            return;
                        }
                        if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                            showToast("请输入正确的手机号码");
                            return;
                        }
                        showLoadingDialog();
                        // After a one-second loading dialog, the free-order result screen opens.
                        freeOrderLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                startActivity(FreeOrderResultActivity.class);
                            }
                        }, 1000);
                        break;
                    case 3:
                        startActivity(FreeWxOrderV2Activity.class, FreeWxOrderV2Activity.createArguments(recoverType, titleView.getText().toString()));
                        break;
                }
            }
        }
    }

    /**
     * Cancels any running Alipay call before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        cancelPayment();
        super.onDestroy();
    }

    /**
     * Hides the urgent row, then binds the goods list to a new adapter told the recover type; a
     * tap on a row calls selectGoods with its position.
     */
    public final void initGoodsRecycler() {
        jiajiLayout.setVisibility(View.GONE);
        goodsRecyclerView = findViewById(R.id.rv_good);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new WxOrderGoodV4Adapter();
        goodsAdapter.setGoodsType(recoverType);
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(this::onGoodsItemClick);
    }

    private void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectGoods(position);
    }

    /**
     * An empty exit prompt finishes at once. Otherwise the dialog is prepared, but only types 3,
     * 2, 14 and 15 show it, and its cancel button finishes the screen; all other types finish
     * directly.
     */
    public void handleBackPress() {
        if (TextUtils.isEmpty(exitPrompt)) {
            finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        exitDialog.setContent(exitPrompt);
        exitDialog.setOnCancelClickListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        if (recoverType == 3 || recoverType == 2 || recoverType == 14 || recoverType == 15) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 刷新显示价格
     */
    public final void refreshPriceDisplay() {
        // Does nothing until a package is selected, because both numeric prices start null.
        if (goodsPrice == null || urgentPrice == null) return;
        if (jiajiSelected) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiCheckIcon.setImageResource(R.mipmap.ic_jiaji_s);
            // Adds through decimal strings so float rounding does not show, e.g. 19.9 + 9.9 shows
            // 29.8 rather than a long binary fraction.
            float add = new BigDecimal(Float.toString(goodsPrice)).add(new BigDecimal(Float.toString(urgentPrice))).floatValue();
            submitPriceView.setText("（ " + CurrencyUtil.getCurrencySymbol() + add + " ）");

        } else {
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiCheckIcon.setImageResource(R.mipmap.ic_jiaji_n);
            // Without the surcharge, the package price string is shown as received.
            submitPriceView.setText("（ " + CurrencyUtil.getCurrencySymbol() + goodsTruePrice + " ）");
        }
    }

    /**
     * The string holds the page config JSON; its counsel block is kept in freeOrderConfig and
     * drives the free-order entry click.
     */
    @Override
    public void onError2(String err) {
        RecoverPageConfigBean recoverPageConfigBean = new Gson().fromJson(err, RecoverPageConfigBean.class);
        freeOrderConfig = recoverPageConfigBean.getGo_counsel();
        new StringBuilder().append("go_counsel:").append(new Gson().toJson(freeOrderConfig));
        // The free-order entry shows with its titles only when the counsel switch is exactly "on";
        // otherwise it is hidden.
        if (freeOrderConfig.getOnoff().equals("on")) {
            freeOrderLayout.setVisibility(View.VISIBLE);
            freeOrderTitle.setText(freeOrderConfig.getTitle());
            freeOrderSubtitle.setText(freeOrderConfig.getTitle_sub());
        } else {
            freeOrderLayout.setVisibility(View.GONE);
        }
    }
}
