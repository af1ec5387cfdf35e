/*
 * Collects a customer's contact details and problem description for one engineer, then files a
 * free booking or a paid order for a chat recovery or cleanup service. initToolbar reads the
 * intent extras and binds the views, and initEventAndData relies on it having run first.
 * initEventAndData decides free versus paid from recoverType and asks the presenter for page
 * config, goods and text config, whose callbacks fill the fields that click handling later reads.
 * A submit tap runs through login and phone checks, an optional agreement or service dialog,
 * submitPayment and submitOrderRequest. onOrderMadeWithMessage then sends the order to the WeChat
 * SDK, to Alipay off the main thread, or to an H5 page, and the order status and detail callbacks
 * end by showing the result dialog.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.Observable;

/**
 * 提交工单
 */
public class WxCoderDetailV2Activity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {
    /**
     * Keys that buildArguments writes and getBundleData reads back from the launching intent.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";
    /**
     * Chooses the service label, the text config keys and the exit behaviour, and through
     * SimplifyUtil.isFreeFunction whether the order is free.
     */
    public int recoverType;
    /**
     * Read from the extras; initView and the paid branch of initEventAndData dereference it, so
     * the activity needs it in its launch bundle.
     */
    public EngineerBean engineer;
    /**
     * Passed through unchanged in every order request.
     */
    public String checkResult;
    public ImageView avatarImage;
    public TextView nameText;
    public TextView levelText;
    public TextView descripText;
    public WxServiceExplainAdapter explainAdapter;
    public CheckResultDialog serviceDialog;
    /**
     * Parsed from ck8 in onConfigLoaded; showResultDialog reads its content.
     */
    public RecoverPageConfigBean.ConfigStringBean urgentConfig;
    /**
     * Parsed from ck7; while it is null, submitPayment does nothing, so no order can be sent
     * before the text config arrives.
     */
    public RecoverPageConfigBean.ConfigStringBean serviceConfig;
    /**
     * Parsed from ck9; its title fills the two payment labels and its URL backs the agreement
     * link.
     */
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public String dialogTitle;
    public String agreementTitle;
    public String urgentContent;
    /**
     * Text shown when the urgent row is tapped while the urgent add-on is switched off.
     */
    public String jiajiToast;
    public ExitDialog exitDialog;
    public UrgentDialog resultDialog;
    public RecyclerView explainRecycler;
    public EditText phoneEdit, wxEdit, qqEdit, contentEdit;
    public TipDialog agreementDialog;
    public NestedScrollView scrollView;
    /**
     * Set once in initEventAndData and read by every later branch that chooses between free and
     * paid handling.
     */
    public boolean isFree;
    /**
     * Saved from the last created order so onDataEmpty can ask for that order's detail again.
     */
    public String orderSn;
    public LinearLayout paymentLayout;
    public TextView paymentTitle1, paymentTitle2, submitPriceText, serviceNameText;
    public TextView centerTitleText;

    public LinearLayout priceLayout, urgentLayout;
    public TextView jiajiText1, jiajiText;
    public ImageView jiajiCheckImage;
    /**
     * State of the urgent add-on; it is sent with every order and reset to false whenever goods
     * load.
     */
    public boolean jiajiChecked = false;
    public TextView  submitButton, urgentPriceText, priceText;
    public TextView goodsNameText;
    /**
     * Null until onGoodListLoaded runs; refreshJiajiPrice unboxes both while the add-on is
     * checked, so the urgent toggle only flips once both are set.
     */
    public Float urgentPrice, truePrice;
    /**
     * Goods id of the first price entry; stays null for free orders and for engineer levels that
     * load no goods.
     */
    public String goodsId;
    public GoodListBean.GoodsPriceArrayBean goodsPrice;
    public RelativeLayout freeOrderLayout;
    public TextView freeOrderText;
    /**
     * Filled by onError2; the free-order row does nothing while it is null.
     */
    public RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;


    /**
     * Static bridge that lets the anonymous dialog listeners reach the instance methods.
     */
    public static void submitOrder(WxCoderDetailV2Activity helpDetailActivity, String goodsId, String payMode) {
        helpDetailActivity.submitOrderRequest(goodsId, payMode);

    }

    public static String getGoodsId(WxCoderDetailV2Activity helpDetailActivity) {
        return helpDetailActivity.goodsId;
    }

    public static void performSubmitPayment(WxCoderDetailV2Activity helpDetailActivity) {
        helpDetailActivity.submitPayment();
    }

    /**
     * Builds the extras bundle that getBundleData expects, using the same three keys.
     */
    public static Bundle buildArguments(int recoverType, String checkResult, EngineerBean engineerBean) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, recoverType);
        bundle.putString(KEY_CHECK_RESULT, checkResult);
        bundle.putSerializable(KEY_DATA, engineerBean);
        return bundle;
    }

    /**
     * Without extras the fields keep their defaults: recoverType 0, engineer and checkResult null.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            engineer = (EngineerBean) bundle.getSerializable(KEY_DATA);
            checkResult = bundle.getString(KEY_CHECK_RESULT);
        }
    }

    /**
     * Cleared after the agreement dialog is shown once, so later paid submits in the same activity
     * skip it.
     */
    public boolean firstPrompt = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_detail_v2;
    }

    @Override
    public void initEventAndData() {
        isFree = SimplifyUtil.isFreeFunction(recoverType);

        if (isFree) {
            priceLayout.setVisibility(View.GONE);
            urgentLayout.setVisibility(View.GONE);
            submitButton.setText("免费预约");
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            urgentLayout.setVisibility(View.VISIBLE);
            submitButton.setText("立即购买");
        }

        // Requested for free and paid orders alike, before the goods and text config.
        mPresenter.loadChatRecordPage();

        if (!isFree) {
            // Only levels 2, 3 and 4 load goods, from category 6 with ids 19, 20 and 21; for
            // example, a level 3 engineer calls loadGoods(6, 20). Any other level loads nothing,
            // so prices and goodsId stay null.
            switch (engineer.getLevel()) {
                case 2:
                    mPresenter.loadGoods(6, 19);
                    break;
                case 3:
                    mPresenter.loadGoods(6, 20);
                    break;
                case 4:
                    mPresenter.loadGoods(6, 21);
                    break;
            }
        }

        // The first config key depends on both type and free flag, and the rest are shared; for
        // example, type 14 when free requests "ck4,ck7,ck8,ck9,ck21,ck22,ck23,ck24". The default
        // branch also covers type 2, whose keys are ck1 and ck14.
        switch (recoverType) {

            case 3:
                serviceNameText.setText("微信聊天记录恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck2" : "ck15") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 14:
                serviceNameText.setText("QQ消息恢复");
                mPresenter.loadTextConfig((isFree ? "ck4" : "ck17") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 15:
                serviceNameText.setText("QQ好友恢复");
                mPresenter.loadTextConfig((isFree ? "ck26" : "ck27") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 17:
                serviceNameText.setText("QQ消息清除");
                mPresenter.loadTextConfig((isFree ? "ck5" : "ck18") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            case 18:
                serviceNameText.setText("微信消息清除");
                mPresenter.loadTextConfig((isFree ? "ck6" : "ck19") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
            default:
                serviceNameText.setText("微信好友恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14") + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24");
                break;
        }

    }

    @Override
    public void initToolbar() {
        // Extras must be read before initView, because initView reads engineer's name, level,
        // skill and avatar.
        getBundleData();
        StatusBarUtil.setTransparent(this);
        changStatusDark(false);
        initView();
    }

    public final void initView() {
        centerTitleText = (TextView) findViewById(R.id.tv_navigation_bar_center);
        avatarImage = (ImageView) findViewById(R.id.iv_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        levelText = (TextView) findViewById(R.id.tv_level);
        descripText = (TextView) findViewById(R.id.tv_descrip);
        serviceNameText = (TextView) findViewById(R.id.tv_service_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        wxEdit = (EditText) findViewById(R.id.et_wx);
        qqEdit = (EditText) findViewById(R.id.et_qq);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        paymentLayout = (LinearLayout) findViewById(R.id.ll_payment);
        paymentTitle1 = (TextView) findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = (TextView) findViewById(R.id.tv_payment_title_2);
        submitPriceText = (TextView) findViewById(R.id.tv_submit_price);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        urgentLayout = (LinearLayout) findViewById(R.id.ll_jiaji);
        jiajiText1 = (TextView) findViewById(R.id.tv_jiaji1);
        jiajiCheckImage = (ImageView) findViewById(R.id.iv_ck_jiaji);
        jiajiText = (TextView) findViewById(R.id.tv_jiaji);
        submitButton = (TextView) findViewById(R.id.tv_btn_submit);
        urgentPriceText = (TextView) findViewById(R.id.tv_urgent_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
        freeOrderLayout = (RelativeLayout) findViewById(R.id.rl_free_order);
        freeOrderText = (TextView) findViewById(R.id.tv_free_order);

        // All of these clicks land in onClick, which tells them apart by view id.
        urgentLayout.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.ll_payment).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);

        initExplainList();
        nameText.setText(engineer.getName());
        // Level 3 and level 4 get their own badge; every other level, including 2, shows the
        // ordinary badge.
        switch (engineer.getLevel()) {
            case 3:
                levelText.setText("中级工程师");
                levelText.setTextColor(Color.parseColor("#070C30"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer1);
                break;
            case 4:
                levelText.setText("高级工程师");
                levelText.setTextColor(Color.parseColor("#A46656"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer);
                break;
            default:
                levelText.setText("普通工程师");
                levelText.setTextColor(Color.parseColor("#A46656"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer2);
                break;
        }
        descripText.setText("擅长：" + engineer.getSkill());

        // Loads the avatar URL into the header image, cropped to a circle.
        Glide.with(this)
                .load(engineer.getAvatar())
                .circleCrop()
                .into(avatarImage);
    }

    @Override
    public void inject() {
        // Creates the presenter only once, so repeated calls keep the same instance.
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }

    @Override
    public void onConfigLoaded(TextConfigBean textConfigBean) {

        // Any failure while parsing, such as a missing ck9 entry, jumps to the catch, so the
        // fields after that step stay unset; a null serviceConfig then silently blocks
        // submitPayment.
        try {
            Gson gson = new Gson();
            List<String> expList = new ArrayList<>();
            // Reads the same key that initEventAndData asked for. A recoverType missing from these
            // cases keeps the empty list, so its explanation list stays empty even though a key
            // was requested.
            switch (recoverType) {
                case 2:
                    expList = gson.fromJson(isFree ? textConfigBean.getCk1() : textConfigBean.getCk14(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 3:
                    expList = gson.fromJson(isFree ? textConfigBean.getCk2() : textConfigBean.getCk15(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 14:
                    expList = gson.fromJson(isFree ? textConfigBean.getCk4() : textConfigBean.getCk17(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 15:
                    expList = gson.fromJson(isFree ? textConfigBean.getCk26() : textConfigBean.getCk27(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 17:
                    expList = gson.fromJson(isFree ? textConfigBean.getCk5() : textConfigBean.getCk18(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 18:
                    expList = gson.fromJson(isFree ? textConfigBean.getCk6() : textConfigBean.getCk19(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
            }
            explainAdapter.setNewInstance(expList);
            urgentConfig = gson.fromJson(textConfigBean.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            serviceConfig = gson.fromJson(textConfigBean.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(textConfigBean.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);

            // The payment agreement row appears only for paid orders whose ck9 switch is exactly
            // "on".
            paymentLayout.setVisibility(isFree || !paymentAgreement.getOnoff().equals("on") ? View.GONE : View.VISIBLE);
            String paymentText = paymentAgreement.getTitle();
            int titleStart = paymentText.indexOf("《");
            int titleEnd = paymentText.indexOf("》");

            // When the title holds 《 before 》, the first view gets the text before the mark and the
            // second gets the bracketed part with both marks; for example "同意《支付协议》" gives "同意"
            // and "《支付协议》".
            if (titleStart >= 0 && titleEnd > titleStart) {
                paymentTitle1.setText(paymentText.substring(0, titleStart));
                paymentTitle2.setText(paymentText.substring(titleStart, titleEnd + 1));
            }

            // These four texts are stored only if every earlier step in the try block succeeded.
            dialogTitle = textConfigBean.getCk21();
            agreementTitle = textConfigBean.getCk22();
            urgentContent = textConfigBean.getCk23();
            jiajiToast = textConfigBean.getCk24();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGoodListLoaded(GoodListBean goodListBean) {
        // Uses only the first price entry of the returned list.
        goodsPrice = goodListBean.getGoods_price_array().get(0);
        goodsId = goodsPrice.getGoods_id();
        String price = goodsPrice.getGoods_true_price();
        urgentPriceText.setText(goodsPrice.getUrgent_price());
        // Both prices come from strings, so a non-numeric value throws here and leaves goodsId set
        // but the prices null.
        urgentPrice = Float.valueOf(goodsPrice.getUrgent_price());
        truePrice = Float.valueOf(price);
        submitPriceText.setText("（ " + CurrencyUtil.getCurrencySymbol() + price + " ）");
        priceText.setText(price + "");
        goodsNameText.setText(goodsPrice.getGoods_name_alias() + "：");
        // The toggle is reset so the displayed total matches the newly loaded base price.
        jiajiChecked = false;
        // This overwrites the raw price text with the Float form; for example, "99.00" is shown as
        // "99.0".
        refreshJiajiPrice();
    }

    @Override
    public void onOrderStatusChanged(int order_status) {
        // Only status 0 starts the presenter's wait before checking payment; other statuses are
        // ignored here.
        if (order_status == 0) {
            mPresenter.waitBeforePay();
        }
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean bean) {
        // The result dialog appears only when pay_status is 2; other values show nothing.
        if (bean.getPay_status() == 2) {
            showResultDialog();
        }
    }

    @Override
    public void onDataEmpty() {
        // Looks up the detail of the order saved in orderSn, which is still null if no order was
        // created yet.
        mPresenter.loadOrderDetail(orderSn);
    }

    @Override
    public void onOrderMade(MakeOrderBean data) {
        // Shows the result dialog right away, with no payment step.
        showResultDialog();
    }

    @Override
    public void onOrderMadeWithMessage(MakeOrderBean bean, String pay_mode) {
        // The pay mode picks the path: "1" uses the WeChat SDK with the returned parameter string,
        // "2" runs Alipay, and any other mode stores the order number and opens the H5 confirm
        // page.
        orderSn = bean.getOrder_sn();
        if (pay_mode.equals("1")) {
            payWithWeChat(bean.getUrl());
        } else if (pay_mode.equals("2")) {
            payWithAlipayAsync(bean.getUrl());
        } else {
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(bean, pay_mode, "微信恢复工程师预约", "微信恢复工程师预约"));
            // Mode "9" also launches a WeChat mini program, using the returned appid as the
            // program's user name and the URL as its path; type 0 is the SDK's release type.
            if (pay_mode.equals("9")) {
                String APP_ID_WEIXIN = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI weixinapi = WXAPIFactory.createWXAPI(mActivity, APP_ID_WEIXIN);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.getAppid();
                req.path = bean.getUrl();
                req.miniprogramType = 0;
                weixinapi.sendReq(req);
            }

        }

    }

    /**
     * Stays 0 until the first successful scrollToPosition call stores the scroll view's top on
     * screen.
     */
    public int scrollOffset;

    /**
     * Scrolls by the distance between y and the scroll view's screen top; for example, a top at
     * 200 and a field at 900 gives dy 700. Because scrollOffset is then set, later calls do
     * nothing unless the stored top was 0.
     */
    public void scrollToPosition(int y) {
        if (scrollOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];
            int dy = y - scrollOffset;
            scrollView.fling(dy);
            scrollView.smoothScrollBy(0, dy);
        }
    }

    /**
     * PayTask.pay blocks, so it runs inside an Observable whose threading comes from
     * RxUtils.rxSchedulerHelper; the raw result string goes to handleAlipayResult, and any thrown
     * error shows a failure toast.
     */
    public void payWithAlipayAsync(String params) {
        payObserver = Observable.just(params)
                .map(param -> WxCoderDetailV2Activity.this.payWithAlipay(param))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String alipayResult) {
                        handleAlipayResult(alipayResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }

                });
    }

    /**
     * Kept so onDestroy can dispose a pending Alipay subscription.
     */
    public BaseObserver<String> payObserver;

    public final void disposePayObserver() {
        if (payObserver != null && !payObserver.isDisposed()) {
            payObserver.dispose();
        }
    }

    public final void initExplainList() {
        explainRecycler = (RecyclerView) findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
    }

    /**
     * Fields are read when the call is made. A free order sends neither goodsId nor payMode, while
     * a paid order passes both, together with the urgent flag in either case.
     */
    public final void submitOrderRequest(String goodsId, String payMode) {
        if (isFree) {
            mPresenter.submitRecoveryOrder(recoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(),
                    wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), checkResult,
                    contentEdit.getText().toString(), jiajiChecked);
        } else {
            mPresenter.submitPaidOrder(recoverType + "", phoneEdit.getText().toString(), qqEdit.getText().toString(),
                    wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), checkResult,
                    contentEdit.getText().toString(), goodsId, payMode, jiajiChecked);
        }
    }

    /**
     * Only types 2, 3 and 14 ask for confirmation, with the ck21 text; every other type closes at
     * once. The cancel button of the dialog finishes the activity.
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        exitDialog.setContent(dialogTitle);
        exitDialog.setCancelClickListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        if (recoverType == 3 || recoverType == 2 || recoverType == 14) {
            exitDialog.showDialog();
        } else {
            finish();
        }
    }

    /**
     * Free orders are sent right away with empty goods and pay mode. A paid order is sent with pay
     * mode "2" directly when the ck7 switch is not "on", or after the service dialog is confirmed
     * when it is.
     */
    public final void submitPayment() {
        if (serviceConfig == null) {
            return;
        }

        if (isFree) {
            submitOrderRequest("", "");
            return;
        }

        if (!serviceConfig.getOnoff().equals("on")) {
            submitOrderRequest(goodsId, "2");
            return;
        }

        if (serviceDialog == null) {
            serviceDialog = new CheckResultDialog(this);
        }

        serviceDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxCoderDetailV2Activity.submitOrder(WxCoderDetailV2Activity.this,
                        WxCoderDetailV2Activity.getGoodsId(WxCoderDetailV2Activity.this), "2");
            }
        });
        serviceDialog.setContent(serviceConfig.getContent());
        serviceDialog.show();
    }

    public final void showResultDialog() {
        if (resultDialog == null) {
            resultDialog = new UrgentDialog(this);
        }
        // The ck8 urgent config text is shown when urgent ordering is on or the order is free;
        // otherwise the ck23 text is used.
        if (SimplifyUtil.isUrgentOn()) {
            resultDialog.setContent(urgentConfig.getContent());
        } else {
            if (isFree) {
                resultDialog.setContent(urgentConfig.getContent());
            } else {
                resultDialog.setContent(urgentContent);
            }
        }
        resultDialog.show();
    }

    public final void showAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new TipDialog(this);
        }
        agreementDialog.setContent(agreementTitle);
        // Confirming the dialog goes on to submitPayment, the same step that later submits reach
        // without the dialog.
        agreementDialog.setConfirmClickListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                WxCoderDetailV2Activity.performSubmitPayment(WxCoderDetailV2Activity.this);
            }
        });
        // Only the first submission shows the prompt; later ones go straight to payment
        if (firstPrompt) {
            agreementDialog.showDialog();
            firstPrompt = false;
        } else {
            submitPayment();
        }
    }

    /**
     * The second argument asks the Alipay SDK to show its own loading indicator during the
     * blocking call.
     */
    private String payWithAlipay(String params) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        return alipay.pay(params, true);
    }

    public void handleAlipayResult(String alipayResult) {
        // Status 9000, Alipay's success code, hands off to the presenter to wait for the paid
        // order. 4000, 4001 and 6002 show toasts, 6001 (user cancel) is silent, and any other code
        // does nothing.
        AlipayResult res = new AlipayResult(alipayResult);
        String resultStatus = res.getResultStatus();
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

    @Override
    public void onBackPressed() {
        // Back goes through the same exit confirmation as the toolbar back button.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            showExitDialog();
        } else if (id == R.id.ll_container_pay) {
            // The submit order of checks is login, a non-empty phone and then a valid phone. After
            // that, a paid order with urgent ordering off goes through showAgreementDialog first;
            // free orders and paid orders with urgent on go straight to submitPayment.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            // An empty phone field also scrolls the page toward the field, but a malformed number
            // only shows a toast.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToPosition(location[1]);
                return;
            } else if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }

            if (isFree) {
                submitPayment();
            } else {
                if (!SimplifyUtil.isUrgentOn()) {
                    showAgreementDialog();
                } else {
                    submitPayment();
                }
            }
        } else if (id == R.id.ll_payment) {
            // The web page title is the text between the marks; for example, "同意《支付协议》" opens the
            // protocol URL titled "支付协议".
            String protocolTitle = paymentAgreement.getTitle();
            String parms = protocolTitle.substring(protocolTitle.indexOf("《") + 1, protocolTitle.indexOf("》"));
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), parms));
        } else if (id == R.id.ll_jiaji) {
            // With urgent ordering off, only a toast is shown; with it on, the toggle flips only
            // after both prices have loaded.
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(jiajiToast);
            } else if (truePrice != null && urgentPrice != null) {
                jiajiChecked = !jiajiChecked;

                refreshJiajiPrice();
            }
        } else if (id == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");

                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToPosition(location[1]);
                return;
            } else if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // After the same phone checks as submit, copies the phone number into the WeChat
            // field.
            wxEdit.setText(phoneEdit.getText().toString());
        } else if (id == R.id.rl_free_order) {
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }

            // jump_status 1 opens the customer service URL with user parameters appended.
            // Otherwise the phone is checked, a loading dialog shows for one second and the result
            // page opens; no request is sent in this branch.
            if (freeOrderConfig != null) {
                if (freeOrderConfig.getJump_status() == 1) {
                    startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()),
                            "官方客服"));
                } else {
                    if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                        showToast("请输入手机号");

                        int[] location = new int[2];
                        phoneEdit.getLocationOnScreen(location);
                        scrollToPosition(location[1]);
                        return;
                    } else if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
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
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pending Alipay subscription is disposed before the base class tears down, so its
        // callback cannot touch this activity after it is destroyed.
        disposePayObserver();
        super.onDestroy();
    }

    public final void payWithWeChat(String params) {

        // Splits the query-style string into key/value pairs; for example, "appid=A&prepayid=B"
        // gives {appid: A, prepayid: B}. Pieces with an empty key are skipped, and values are not
        // URL-decoded.
        String[] sss = params.split("&");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < sss.length; i++) {
            String[] str = sss[i].split("=");
            if (!TextUtils.isEmpty(str[0])) {
                map.put(str[0], str[1]);
            }
        }
        // The request is sent once any pair was parsed; a key that is missing leaves its PayReq
        // field null.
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
     * With the add-on checked, the row is highlighted and the total is the sum of both prices,
     * added as decimals built from their Float strings; for example, 99.9 and 10.1 give 110.0.
     * Unchecked, the row returns to gray and only truePrice is shown.
     */
    public final void refreshJiajiPrice() {
        if (jiajiChecked) {
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiText1.setTextColor(Color.parseColor("#FF5E00"));
            urgentLayout.setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_s);
            BigDecimal b1 = new BigDecimal(Float.toString(truePrice));
            BigDecimal b2 = new BigDecimal(Float.toString(urgentPrice));
            float f3 = b1.add(b2).floatValue();
            submitPriceText.setText("（ " + CurrencyUtil.getCurrencySymbol() + f3 + " ）");
        } else {
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiText1.setTextColor(getResources().getColor(R.color.text_gray_222222));
            urgentLayout.setBackgroundResource(R.drawable.shape_bg_jiaji);
            jiajiCheckImage.setImageResource(R.mipmap.ic_jiaji_n);
            submitPriceText.setText("（ " + CurrencyUtil.getCurrencySymbol() + truePrice + " ）");
        }
    }

    @Override
    public void onError2(String errorCode) {
        // The string is parsed as page config JSON, and only its go_counsel section is kept, for
        // the free-order row.
        RecoverPageConfigBean recoverPageConfigBean = new Gson().fromJson(errorCode, RecoverPageConfigBean.class);
        freeOrderConfig = recoverPageConfigBean.getGo_counsel();
        new Gson().toJson(freeOrderConfig);

        // The row is shown with the config title only when onoff is exactly "on"; any other value
        // hides it.
        if (freeOrderConfig.getOnoff().equals("on")) {
            freeOrderLayout.setVisibility(View.VISIBLE);
            freeOrderText.setText(freeOrderConfig.getTitle());
        } else {
            freeOrderLayout.setVisibility(View.GONE);
        }
    }
}
