/*
 * Drives the booking-and-payment page for one recovery service, chosen by the integer recoverType
 * passed in the launch Bundle. initToolbar reads that type and binds the views, and
 * initEventAndData then uses those views to set the header and ask the presenter for page config,
 * text config and, in paid mode, a goods list. The presenter callbacks fill in the explain list,
 * the dialog texts and the goods grid, and picking a goods item sets the shared price fields that
 * refreshPriceDisplay combines with the urgent toggle. A click on submit validates login and
 * phone, then sends a free or paid order. The reply is routed to WeChat pay, Alipay or an H5
 * confirm screen by its channel code.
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
import androidx.recyclerview.widget.GridLayoutManager;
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

public class PayWxOrderV2Activity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {

    /**
     * Extra key used by createArguments to store the service type and by getBundleData to read it
     * back.
     */
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";
    public static final String IS_FREE_KEY = "key_for_is_free";
    public static final String CHECK_RESULT_KEY = "key_for_check_result";
    /**
     * Service type that picks the header, the goods request, the text-config keys and which
     * explain list is parsed. It stays 0 when the Intent has no extras, and 0 falls to the default
     * branch.
     */
    public int recoverType;
    public ImageView headerImage;
    public TextView titleText;
    public TextView subtitleText;
    public EditText phoneInput;
    public EditText wxInput;
    public EditText qqInput;
    public EditText contentInput;
    public TextView submitPriceText;
    public NestedScrollView scrollView;
    public LinearLayout paymentLayout;
    public TextView paymentTitleLeft;
    public TextView paymentTitleRight;
    public TextView submitButton;
    public RecyclerView explainRecycler;
    public WxServiceExplainAdapter explainAdapter;
    public RecyclerView goodsRecycler;
    public BaseQuickAdapter goodsAdapter;
    /**
     * Set to false after the urgent tip has been shown once, so later submits skip the tip dialog.
     */
    public boolean firstPayTip = true;
    /**
     * Replaced wholesale by onGoodListLoaded. selectedIndex always indexes into this list.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    public String orderSn;
    public int selectedIndex;
    /**
     * Sent with every order. This class never assigns it anything other than its initial empty
     * value.
     */
    public String promoCode = "";
    public RecoverPageConfigBean.ConfigStringBean tipConfig;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public RecoverPageConfigBean.ConfigStringBean leaveConfig;
    public RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;
    public String payNoticeText;
    public String urgentTipText;
    public String urgentToast;
    public String exitDialogText;
    /**
     * Toggled by the urgent row. When true, the shown price is the goods price plus the urgent
     * surcharge, and the flag is sent with the order.
     */
    public boolean urgentChecked = false;
    /**
     * Screen Y of the scroll view's top. scrollToY acts only while this is 0, and it stores the
     * value on its first run.
     */
    public int scrollOffset;
    /**
     * goodsPrice and urgentPrice are set only by selectGood. They stay null until a goods item is
     * selected, and refreshPriceDisplay does nothing while either is null.
     */
    public Float goodsPrice;
    public Float urgentPrice;
    public String goodsTruePrice;
    public TextView urgentText;
    public ImageView urgentCheckImage;
    public LinearLayout urgentLayout;
    public TextView urgentPriceText;
    public String goodsId;
    public UrgentDialog noticeDialog;
    public CheckResultDialog serviceDialog;
    public ExitDialog exitDialog;
    public TipDialog payTipDialog;
    public TextView freeOrderTitle, freeOrderSubtitle;
    public RelativeLayout freeOrderLayout;
    public Disposable2 payDisposable;
    public ImageView stepFourImage;
    public TextView stepFourText;
    /**
     * Starts from SimplifyUtil.isFreeFunction. initEventAndData forces it to true for types 29 and
     * 30. It decides between the free and paid order calls and hides paid-only UI.
     */
    public boolean isFree = false;
    public PayPopup payPopup;

    /**
     * Builds the launch extras; getBundleData reads the same key back when the page opens.
     */
    public static Bundle createArguments(int recoverType) {
        Bundle bundle = new Bundle();
        bundle.putInt(RECOVER_TYPE_KEY, recoverType);
        return bundle;
    }

    /**
     * A missing extras Bundle leaves recoverType at 0, which initEventAndData treats like the
     * default case.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(RECOVER_TYPE_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_v2;
    }

    /**
     * Depends on the views bound in initView and on recoverType from getBundleData, so initToolbar
     * must have run first. Each case sets the header, requests goods with the matching type only
     * in paid mode, and asks for one explain key plus the shared keys ck7, ck8, ck9 and ck21 to
     * ck24.
     */
    @Override
    public void initEventAndData() {
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        // In free mode no goods are requested, so the goods list and urgent row are hidden, and
        // the button gets its booking label.
        if (isFree) {
            goodsRecycler.setVisibility(View.GONE);
            urgentLayout.setVisibility(View.GONE);
            submitButton.setText("预约检测");
        }
        //1.获取所有配置项
        mPresenter.loadChatRecordPage();
        //根据recoverType拉取不同的商品配置
        switch (recoverType) {
            case 3:
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                titleText.setText("微信聊天记录恢复检测");
                if (!isFree) {
                    mPresenter.loadGoods(6, 3);
                }
                // The first key depends on the mode. For example, paid type 3 builds
                // "ck15,ck7,ck8,ck9,ck21,ck22,ck23,ck24", and onConfigLoaded then reads getCk15
                // for the same type.
                mPresenter.loadTextConfig("ck" + (isFree ? "2," : "15,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                // Swaps the linear goods list built in initView for a two-column grid and hides
                // the urgent row. The clear cases 18 and 17 skip this, so they keep the list and
                // the urgent row.
                initGoodsGrid();
                break;
            case 15:
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                titleText.setText("QQ好友恢复");
                subtitleText.setVisibility(View.GONE);
                if (!isFree) {
                    mPresenter.loadGoods(6, 15);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "26," : "27,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGoodsGrid();
                break;
            case 14:
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                titleText.setText("QQ消息恢复");
                subtitleText.setVisibility(View.GONE);
                if (!isFree) {
                    mPresenter.loadGoods(6, 14);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "4," : "17,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGoodsGrid();
                break;
            case 29:
                // Set after the free-mode hide step above has already run, so no goods are
                // requested here. Submission and the config parsing still treat this type as free.
                isFree = true;
                headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
                titleText.setText("苹果手机恢复");
                subtitleText.setVisibility(View.GONE);
                mPresenter.loadTextConfig("ck55,ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 30:
                isFree = true;
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                titleText.setText("微信数据导出");
                subtitleText.setVisibility(View.GONE);
                mPresenter.loadTextConfig("ck56,ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 31:
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                titleText.setText("微信消息备份");
                subtitleText.setVisibility(View.GONE);
                if (!isFree) {
                    mPresenter.loadGoods(6, 31);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "58," : "59,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGoodsGrid();
                break;
            case 32:
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                titleText.setText("QQ消息备份");
                subtitleText.setVisibility(View.GONE);
                if (!isFree) {
                    mPresenter.loadGoods(6, 32);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "61," : "62,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGoodsGrid();
                break;
            case 18:
                headerImage.setImageResource(R.mipmap.ic_from_wx_msg);
                titleText.setText("微信消息清除");
                subtitleText.setText("永久删除微信消息， 消息防找回，定向删除消息");
                stepFourText.setText("清除数据");
                stepFourImage.setImageResource(R.mipmap.ic_wx_step_del);
                subtitleText.setVisibility(View.VISIBLE);
                if (!isFree) {
                    mPresenter.loadGoods(6, 18);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "6," : "19,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 17:
                headerImage.setImageResource(R.mipmap.ic_from_qq);
                titleText.setText("QQ消息清除");
                subtitleText.setText("永久删除QQ消息， 消息防找回，定向删除消息");
                stepFourText.setText("清除数据");
                stepFourImage.setImageResource(R.mipmap.ic_wx_step_del);
                subtitleText.setVisibility(View.VISIBLE);
                if (!isFree) {
                    mPresenter.loadGoods(6, 17);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "5," : "18,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            // Covers type 2 and any unlisted value, and always requests goods for type 2. For
            // example, recoverType 0 loads the type-2 goods and uses key ck14 or ck1.
            // onConfigLoaded has no case for 0, so its explain list stays empty.
            default:
                headerImage.setImageResource(R.mipmap.ic_from_wx_friend);
                titleText.setText("微信好友恢复检测");
                if (!isFree) {
                    mPresenter.loadGoods(6, 2);
                }
                mPresenter.loadTextConfig("ck" + (isFree ? "1," : "14,") + "ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                initGoodsGrid();
                break;
        }
    }

    /**
     * Runs the setup steps that initEventAndData relies on: status bar styling, reading
     * recoverType, then binding the views.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.setImmersive(this);
        changStatusDark(false);
        getBundleData();
        initView();
    }

    /**
     * Binds every view and registers this activity as the click listener. The urgent row starts
     * visible here and may be hidden later by initGoodsGrid or by free mode.
     */
    public final void initView() {
        headerImage = findViewById(R.id.iv_header);
        titleText = findViewById(R.id.tv_name);
        subtitleText = findViewById(R.id.tv_name_sub);
        phoneInput = findViewById(R.id.et_phone);
        wxInput = findViewById(R.id.et_wx);
        qqInput = findViewById(R.id.et_qq);
        contentInput = findViewById(R.id.ed_content);
        submitPriceText = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitleLeft = findViewById(R.id.tv_payment_title_1);
        paymentTitleRight = findViewById(R.id.tv_payment_title_2);
        submitButton = findViewById(R.id.tv_btn_submit);
        urgentLayout = findViewById(R.id.ll_jiaji);
        urgentCheckImage = findViewById(R.id.iv_ck_jiaji);
        urgentText = findViewById(R.id.tv_jiaji);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        urgentLayout.setOnClickListener(this);
        stepFourImage = findViewById(R.id.iv_step_4);
        stepFourText = findViewById(R.id.tv_step_4);
        freeOrderLayout = findViewById(R.id.rl_free_order);
        freeOrderTitle = findViewById(R.id.tv_free_order);
        freeOrderSubtitle = findViewById(R.id.tv_free_order_sub);
        urgentLayout.setVisibility(View.VISIBLE);
        // Must come after paymentLayout is bound above, because initExplainList registers the
        // click listener on it.
        initExplainList();
        initGoodsRecycler();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);
    }

    /**
     * Creates the presenter only when none was injected.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }

    /**
     * Moves the selection to position and copies that item's id, price and urgent surcharge into
     * the shared fields. Both goods adapters' click handlers call this, and onGoodListLoaded calls
     * it for item 0.
     */
    public void selectGood(int position) {
        GoodListBean.GoodsPriceArrayBean goodsPriceArrayBean = goodsList.get(position);
        // Items with is_urgent 3 cannot be selected while the urgent feature is off, but only when
        // a toast text has been loaded. With an empty urgentToast the item is selected normally.
        if (!SimplifyUtil.isUrgentOn() && goodsPriceArrayBean.getIs_urgent() == 3
                && !TextUtils.isEmpty(urgentToast)) {
            showToast(urgentToast);
            return;
        }
        // Clears the previous item before marking the new one. On the first call both indexes are
        // 0, so the same row is cleared and then reselected.
        goodsList.get(selectedIndex).setSelec(false);
        goodsAdapter.notifyItemChanged(selectedIndex);
        goodsList.get(position).setSelec(true);
        goodsAdapter.notifyItemChanged(position);
        selectedIndex = position;
        goodsId = goodsList.get(position).getGoods_id();
        goodsTruePrice = goodsList.get(position).getGoods_true_price();
        submitPriceText.setText("（ " + CurrencyUtil.getSymbol() + goodsTruePrice + " ）");
        urgentPriceText.setText(goodsList.get(selectedIndex).getUrgent_price());
        // Both prices are parsed with Float.valueOf, so a non-numeric price string from the server
        // throws NumberFormatException here.
        urgentPrice = Float.valueOf(goodsList.get(selectedIndex).getUrgent_price());
        goodsPrice = Float.valueOf(goodsTruePrice);
        // Re-applies the urgent surcharge if the toggle is already on, so switching goods keeps
        // the total consistent.
        refreshPriceDisplay();
    }

    /**
     * Parses the text config fetched by initEventAndData. Each explain entry is a JSON array of
     * strings, chosen by recoverType and mode with the same key pairs used in the request.
     */
    @Override
    public void onConfigLoaded(TextConfigBean textConfigBean) {
        // Everything runs inside one try, so an exception stops the remaining steps. Because ck21
        // to ck24 are assigned last, a failure earlier leaves exitDialogText null, and handleExit
        // then simply finishes.
        try {
            Gson gson = new Gson();
            List<String> listExplain = new ArrayList<>();
            switch (recoverType) {
                case 2:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk1() : textConfigBean.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 3:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk2() : textConfigBean.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 15:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk26() : textConfigBean.getCk27(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 14:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk4() : textConfigBean.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 29:
                    listExplain = gson.fromJson(textConfigBean.getCk55(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 30:
                    listExplain = gson.fromJson(textConfigBean.getCk56(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 31:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk58() : textConfigBean.getCk59(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 32:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk61() : textConfigBean.getCk62(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 18:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk6() : textConfigBean.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 17:
                    listExplain = gson.fromJson(isFree ? textConfigBean.getCk5() : textConfigBean.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
            }

            // An unlisted recoverType such as 0 reaches here with the initial empty list, so the
            // explain section shows no rows.
            explainAdapter.setNewInstance(listExplain);
            tipConfig = gson.fromJson(textConfigBean.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            leaveConfig = gson.fromJson(textConfigBean.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(textConfigBean.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row never shows in free mode. In paid mode it shows only when ck9's
            // onoff is exactly "on".
            paymentLayout.setVisibility(isFree ? View.GONE : (paymentAgreement.getOnoff().equals("on") ? View.VISIBLE : View.GONE));
            String title = paymentAgreement.getTitle();
            // Splits the title at the book-title marks into a plain prefix and the bracketed name.
            // For example, "Read 《Terms》" gives "Read " and "《Terms》". When either mark is missing
            // the texts stay unchanged.
            int start = title.indexOf("《");
            int end = title.indexOf("》");
            if (start >= 0 && end > start) {
                paymentTitleLeft.setText(title.substring(0, start));
                paymentTitleRight.setText(title.substring(start, end + 1));
            }
            exitDialogText = textConfigBean.getCk21();
            urgentTipText = textConfigBean.getCk22();
            payNoticeText = textConfigBean.getCk23();
            urgentToast = textConfigBean.getCk24();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list and auto-selects item 0, which fills goodsId and the prices. An empty list
     * leaves them unset, so handleSubmitPay refuses paid orders.
     */
    @Override
    public void onGoodListLoaded(GoodListBean goodListBean) {
        goodsList = goodListBean.getGoods_price_array();
        goodsAdapter.setNewInstance(goodsList);
        if (goodsAdapter.getData().size() > 0) {
            selectGood(0);
        }
    }

    /**
     * Status 0 sends the presenter back to waitBeforePay. Any other status is ignored here.
     */
    @Override
    public void onOrderStatusChanged(int payStatus) {
        if (payStatus == 0) {
            mPresenter.waitBeforePay();
        }
    }

    /**
     * Shows the notice dialog only when the fetched order has pay_status 2.
     */
    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
        if (callbackGetOrderDetailBean.getPay_status() == 2) {
            showPayNotice();
        }
    }

    /**
     * Fetches the detail of the last order this page created. orderSn is set in
     * onOrderMadeWithMessage.
     */
    @Override
    public void onDataEmpty() {
        mPresenter.loadOrderDetail(orderSn);
    }

    @Override
    public void onOrderMade(MakeOrderBean makeOrderBean) {
        showPayNotice();
    }

    /**
     * Stores the order number, then routes by channel code. Code "1" parses url as WeChat pay
     * parameters and code "2" hands url to the Alipay SDK. Any other code saves the order number
     * under "pay_order_sn" and opens the H5 confirm screen. Code "9" additionally launches a
     * WeChat mini program, with appid as its user name and url as its path.
     */
    @Override
    public void onOrderMadeWithMessage(MakeOrderBean msg, String payType) {
        orderSn = msg.getOrder_sn();
        if (payType.equals("1")) {
            launchWxPay(msg.getUrl());
        } else if (payType.equals("2")) {
            payAlipayAsync(msg.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(msg, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
            if (payType.equals("9")) {
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = msg.getAppid();
                req.path = msg.getUrl();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            }
        }
    }

    /**
     * Default goods display: a vertical list with the V2 adapter. initGoodsGrid later replaces it
     * for the grid-based types, and both click paths end in selectGood.
     */
    public final void initGoodsRecycler() {
        goodsRecycler = findViewById(R.id.rv_good);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new WxOrderGoodV2Adapter();
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onWxGoodClick(adapter, view, position));
    }

    /**
     * Runs the Alipay call inside the map step of a stream composed with
     * RxUtils.rxSchedulerHelper. The result string goes to handlePayResult, and any thrown error
     * shows the payment-failed toast. The Disposable is kept so onDestroy can cancel it.
     */
    public void payAlipayAsync(String msg) {
        payDisposable = Observable.just(msg).map(materUrl -> payWithAlipay(materUrl)).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        PayWxOrderV2Activity.this.handlePayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PayWxOrderV2Activity.this.showToast("支付失败");
                    }
                });
    }

    /**
     * Passes the server-supplied order string to PayTask and returns the raw result string for
     * AlipayResult to parse.
     */
    private String payWithAlipay(String msg) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        String result = alipay.pay(msg, true);
        return result;
    }

    /**
     * Result 9000 hands off to the presenter's waitBeforePay. 4000, 4001 and 6002 show their
     * toasts, 6001 is silent, and any other status does nothing.
     */
    public void handlePayResult(String s) {
        AlipayResult alipayResult = new AlipayResult(s);
        String resultStatus = alipayResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (resultStatus.equals("9000")) {
            // 判断支付状态
            mPresenter.waitBeforePay();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
            // 6001 不做提示
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    /**
     * Cancels the pending Alipay stream if one is still running.
     */
    public final void disposePay() {
        if (payDisposable != null && !payDisposable.isDisposed()) {
            payDisposable.dispose();
        }
    }

    /**
     * Replaces the adapter and layout manager set by initGoodsRecycler with a two-column grid. It
     * hides the urgent row, so types using the grid never show the urgent toggle.
     */
    public final void initGoodsGrid() {
        urgentLayout.setVisibility(View.GONE);
        goodsRecycler = findViewById(R.id.rv_good);
        goodsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        goodsAdapter = new WxOrderGoodAdapter();
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onQqGoodClick(adapter, view, position));
    }

    private void onWxGoodClick(BaseQuickAdapter adapter, View view, int position) {
        selectGood(position);
    }

    private void onQqGoodClick(BaseQuickAdapter adapter, View view, int position) {
        selectGood(position);
    }

    /**
     * Converts a target's screen Y into a scroll distance by subtracting the scroll view's own
     * screen top. For example, a target at 900 with the view top at 200 scrolls by 700. Once
     * scrollOffset is stored, later calls do nothing.
     */
    public void scrollToY(int y) {
        if (scrollOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];
            int need_y = y - scrollOffset;
            scrollView.fling(need_y);
            scrollView.smoothScrollBy(0, need_y);
        }
    }

    /**
     * Free mode ignores goods_id and payType and calls the recovery-order request. Paid mode sends
     * both. Both calls take the current field texts, the Android ID, promoCode and the urgent
     * flag.
     */
    public final void submitPayOrder(String goods_id, String payType) {
        if (isFree) {
            mPresenter.submitRecoveryOrder(recoverType + "", phoneInput.getText().toString(),
                    qqInput.getText().toString(), wxInput.getText().toString(),
                    SimplifyUtil.getAndroidID(), promoCode, contentInput.getText().toString(), urgentChecked);
        } else {
            mPresenter.submitPaidOrder(recoverType + "", phoneInput.getText().toString(),
                    qqInput.getText().toString(), wxInput.getText().toString(),
                    SimplifyUtil.getAndroidID(), promoCode, contentInput.getText().toString(), goods_id, payType, urgentChecked);
        }
    }

    /**
     * Finishes at once when no exit text was loaded. Otherwise the dialog is created once, and its
     * content and cancel listener are reset on each call. It is shown only for types 3, 2, 14 and
     * 15; every other type just finishes.
     */
    public void handleExit() {
        if (TextUtils.isEmpty(exitDialogText)) {
            finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog(PayWxOrderV2Activity.this);
        }
        exitDialog.setContent(exitDialogText);
        exitDialog.setCancelClickListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        if (recoverType == 3
                || recoverType == 2
                || recoverType == 14
                || recoverType == 15) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * The popup is built once, but the discount and the click listener are reset on each call, so
     * the channel callbacks capture the goods passed in this time. Each callback submits that
     * goods id with its own channel code.
     */
    public final void showPayPopup(GoodListBean.GoodsPriceArrayBean goods) {
        if (payPopup == null) {
            payPopup = new PayPopup(mActivity, SimplifyUtil.getShowPayChannelBoolean());
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int channelType = goods.getPay_discount_channel();
        String discountText = goods.getPay_discount_explanation();
        payPopup.setPayDiscount(channelType, discountText);
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                submitPayOrder(goods.getGoods_id(), "6");
            }

            @Override
            public void onPayChannel1() {
                submitPayOrder(goods.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel7() {
                submitPayOrder(goods.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel10() {
                submitPayOrder(goods.getGoods_id(), "10");
            }

            @Override
            public void onPayChannel9() {
                submitPayOrder(goods.getGoods_id(), "9");
            }

            @Override
            public void onPayChannel2() {
                submitPayOrder(goods.getGoods_id(), "2");
            }
        });
        payPopup.showPopupWindow();
    }

    /**
     * Returns silently for a paid order with no goods, or before ck7 has been parsed, so taps made
     * before config arrives do nothing. Free orders go straight through with empty id and channel.
     */
    public final void handleSubmitPay() {
        if (!isFree && ListUtils.isNullOrEmpty(goodsList)) {
            return;
        }
        if (leaveConfig == null) {
            return;
        }
        if (isFree) {
            submitPayOrder("", "");
            return;
        }
        // When ck7 is not "on", the selected goods is submitted at once with channel "2".
        // Otherwise the confirm dialog's button does the same submission.
        if (!leaveConfig.getOnoff().equals("on")) {
            submitPayOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
            return;
        }
        if (serviceDialog == null) {
            serviceDialog = new CheckResultDialog(PayWxOrderV2Activity.this);
        }
        serviceDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
            }
        });
        serviceDialog.setContent(leaveConfig.getContent());
        serviceDialog.show();
    }

    /**
     * Does nothing at all, not even a submit, when no urgent tip text was loaded. On the first
     * call the dialog is shown and its confirm button submits; later calls submit directly.
     * firstPayTip is cleared even if the dialog is dismissed without confirming.
     */
    public final void showUrgentTip() {
        if (urgentTipText == null) {
            return;
        }
        if (payTipDialog == null) {
            payTipDialog = new TipDialog(PayWxOrderV2Activity.this);
        }
        payTipDialog.setContent(urgentTipText);
        payTipDialog.setConfirmClickListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                handleSubmitPay();
            }
        });
        if (firstPayTip == true) {
            payTipDialog.show();
            firstPayTip = false;
        } else {
            handleSubmitPay();
        }
    }

    /**
     * Recomputes the submit price and the urgent row's look. Both prices go through Float.toString
     * into BigDecimal, so the sum uses their short decimal forms. For example, 19.9 plus 5.0 gives
     * 24.9. When unchecked, the raw goodsTruePrice string is shown unchanged.
     */
    public final void refreshPriceDisplay() {
        if (goodsPrice == null || urgentPrice == null) {
            return;
        }
        if (urgentChecked == true) {
            urgentText.setTextColor(Color.parseColor("#FF5E00"));
            urgentCheckImage.setImageResource(R.mipmap.ic_jiaji_s);
            BigDecimal b1 = new BigDecimal(Float.toString(goodsPrice));
            BigDecimal b2 = new BigDecimal(Float.toString(urgentPrice));
            float floatValue = b1.add(b2).floatValue();
            submitPriceText.setText("（ " + CurrencyUtil.getSymbol() + floatValue + " ）");
        } else {
            urgentText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            urgentCheckImage.setImageResource(R.mipmap.ic_jiaji_n);
            submitPriceText.setText("（ " + CurrencyUtil.getSymbol() + goodsTruePrice + " ）");
        }
    }

    /**
     * The system back key goes through the same exit-confirmation path as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Parses msg as RecoverPageConfigBean JSON and keeps its go_counsel block for the banner's
     * click handler. The banner shows with its titles only when onoff is exactly "on".
     */
    @Override
    public void onError2(String msg) {
        freeOrderConfig = new Gson().fromJson(msg, RecoverPageConfigBean.class).getGo_counsel();
        if (freeOrderConfig.getOnoff().equals("on")) {
            freeOrderLayout.setVisibility(View.VISIBLE);
            freeOrderTitle.setText(freeOrderConfig.getTitle());
            freeOrderSubtitle.setText(freeOrderConfig.getTitle_sub());
        } else {
            freeOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Repeated fast taps are dropped before any branch runs.
     */
    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            handleExit();

        } else if (i == R.id.ll_container_pay) {
            // Submit requires login, then a non-empty phone, then a phone that passes
            // PhoneValidator. An empty phone also scrolls to the field.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneInput.getLocationOnScreen(location);
                scrollToY(location[1]);
                return;
            }
            if (PhoneValidator.isPhoneNumber(phoneInput.getText()) == false) {
                showToast("请输入正确的手机号码");
                return;
            }
            if (isFree) {
                handleSubmitPay();
            } else {
                // Paid orders with the urgent feature off go through the one-time urgent tip
                // first. All other cases submit directly.
                if (!SimplifyUtil.isUrgentOn()) {
                    showUrgentTip();
                } else {
                    handleSubmitPay();
                }
            }

        } else if (i == R.id.ll_payment) {
            // Opens the agreement URL titled with the text between the marks; for example, "Read
            // 《Terms》" gives "Terms".
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(
                    paymentAgreement.getProtocol_url(),
                    paymentAgreement.getTitle().substring(paymentAgreement.getTitle().indexOf("《") + 1, paymentAgreement.getTitle().indexOf("》"))
            ));
        } else if (i == R.id.ll_jiaji) {
            // The toggle flips only when the urgent feature is on. Otherwise urgentToast is shown
            // and the price stays unchanged.
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(urgentToast);
                return;
            }
            urgentChecked = !urgentChecked;
            refreshPriceDisplay();

        } else if (i == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneInput.getLocationOnScreen(location);
                scrollToY(location[1]);
                return;
            }
            if (PhoneValidator.isPhoneNumber(phoneInput.getText()) == false) {
                showToast("请输入正确的手机号码");
                return;
            }
            wxInput.setText(phoneInput.getText().toString());

        } else if (i == R.id.rl_free_order) {
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (freeOrderConfig == null) {
                return;
            }
            // Jump status 2 validates the phone, shows a loader for one second and then opens the
            // result screen. Status 3 opens the free-order form with the type and the current
            // title. Status 1 opens the service URL with user parameters appended. Other values do
            // nothing.
            switch (freeOrderConfig.getJump_status()) {
                case 2:
                    if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                        showToast("请输入手机号");
                        int[] location = new int[2];
                        phoneInput.getLocationOnScreen(location);
                        scrollToY(location[1]);
                        return;
                    }
                    if (PhoneValidator.isPhoneNumber(phoneInput.getText()) == false) {
                        showToast("请输入正确的手机号码");
                        return;
                    }
                    showLoadingDialog();
                    freeOrderLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            startActivity(FreeOrderResultActivity.class);
                        }
                    }, 1000);
                    break;
                case 3:
                    startActivity(FreeWxOrderV2Activity.class, FreeWxOrderV2Activity.createArguments(
                            recoverType, titleText.getText().toString()
                    ));
                    break;
                case 1:
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(
                            AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()), "官方客服"));
                    break;
            }
        }
    }

    /**
     * Cancels any running Alipay stream before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        disposePay();
        super.onDestroy();
    }

    /**
     * Also registers paymentLayout's click listener, which is why initView calls this only after
     * binding that view.
     */
    public final void initExplainList() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
        paymentLayout.setOnClickListener(this);
    }


    /**
     * Parses a query-style "key=value&key=value" string into the fields of a WeChat PayReq.
     * Splitting with limit 2 keeps any '=' inside a value; for example, "sign=ab=c" gives sign
     * "ab=c". Entries with an empty key are skipped, and nothing is sent when no pair was parsed.
     */
    public final void launchWxPay(String miniPayOrderMsg) {
        PayReq request = new PayReq();
        String[] payInfo = miniPayOrderMsg.split("&");
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < payInfo.length; i++) {
            String[] kv = payInfo[i].split("=", 2);
            if (TextUtils.isEmpty(kv[0])) {
                continue;
            }
            params.put(kv[0], kv[1]);
        }
        if (params.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, params.get("appid"));
            request.appId = params.get("appid");
            request.partnerId = params.get("partnerid");
            request.prepayId = params.get("prepayid");
            request.packageValue = params.get("package");
            request.nonceStr = params.get("noncestr");
            request.timeStamp = params.get("timestamp");
            request.sign = params.get("sign");
            api.sendReq(request);
        }
    }

    /**
     * The dialog is created once and its text is reset on each call. It shows the ck8 content when
     * the urgent feature is on or the order is free, and the ck23 notice for paid orders with the
     * urgent feature off.
     */
    public final void showPayNotice() {
        if (noticeDialog == null) {
            noticeDialog = new UrgentDialog(PayWxOrderV2Activity.this);
        }
        if (SimplifyUtil.isUrgentOn()) {
            noticeDialog.setContent(tipConfig.getContent());
        } else {
            if (this.isFree) {
                noticeDialog.setContent(tipConfig.getContent());
            } else {
                noticeDialog.setContent(payNoticeText);
            }
        }
        noticeDialog.show();
    }

}
