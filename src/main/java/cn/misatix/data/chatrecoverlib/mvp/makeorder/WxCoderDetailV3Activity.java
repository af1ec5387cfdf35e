/*
 * Shows an engineer's booking page for one recovery or clearing service, collects the user's
 * phone, WeChat, QQ and note, and submits a free or paid order through PayPresenter. Startup reads
 * the engineer, service type and check result from the intent and binds the views. It then asks
 * the presenter for goods prices (paid mode only) and for a comma-separated set of text-config
 * keys. Their answers fill the explanation list, the scene labels, the agreement line and the
 * dialog tips. The submit button walks a chain of login, phone and dialog checks before
 * submitPayRequest, and the presenter's order callback routes to WeChat Pay, Alipay in an Rx
 * chain, or an H5 confirmation page. Payment results and order-status callbacks end in a success
 * dialog whose text depends on free mode and the urgent switch.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.backup.RecoverSceneV5Adapter;
import cn.misatix.data.chatrecoverlib.view.MyLabelsV3View;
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
import io.reactivex.Observable;

/**
 * Acts as the presenter's OrderView, so most callbacks below run in answer to PayPresenter
 * requests. As View.OnClickListener it serves the five clickable areas registered in initView.
 */
public class WxCoderDetailV3Activity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {

    /**
     * Intent-extra keys written by buildArguments and read back by getBundleData, so both sides
     * must use these same constants.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";
    public TextView numsText;
    public TextView priceText;
    public TextView goodsNameText;
    public TextView yearsText;
    public TextView nameText;
    public TextView levelText,submitPriceText;
    public TextView descripText;
    public TextView serviceNameText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public TextView submitText;
    public EditText qqEdit;
    public TextView urgentPriceText;
    public EditText contentEdit;
    public RecyclerView explainRecycler;
    public ImageView headerImage;
    public NestedScrollView scrollView;
    public WxServiceExplainAdapter explainAdapter;
    /**
     * Service type from the intent. It drives free mode, the config keys requested, the config
     * branch parsed and whether back shows a confirm dialog.
     */
    public int recoverType;
    /**
     * Set when the presenter returns a made order; onDataEmpty uses it to reload that order's
     * detail.
     */
    public String orderSn;
    public CheckResultDialog serviceDialog;
    /**
     * payConfig comes from ck7 and stays null until onConfigLoaded parses it, and until then
     * showServiceDialog does nothing; configString comes from ck8 and supplies the success dialog
     * text.
     */
    public RecoverPageConfigBean.ConfigStringBean payConfig,configString;
    public LinearLayout paymentLayout;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public TextView paymentTitle1, paymentTitle2;
    public ExitDialog cancelDialog;
    public RecyclerView sceneRecycler;
    /**
     * First goods id from onGoodListLoaded. It stays null for engineer levels that get no goods
     * request and is sent as it stands with paid orders.
     */
    public String goodsId;
    public BaseObserver<String> payObserver;
    public RecoverSceneV5Adapter sceneAdapter;
    public GoodListBean.GoodsPriceArrayBean goodsPrice;
    public MyLabelsV3View labelsView;
    public RecoverPageConfigBean.ConfigBean configBean;
    public TextView titleText;
    public boolean isFree;
    public int scrollOffset;//滚动的偏移量,只需要让NestedScrollView 滚动一次即可,否则会多次叠加,导致滚动过多
    public TipDialog backDialog;
    /**
     * Lets showPaymentDialog show the tip dialog only on the first paid submit within this
     * activity instance.
     */
    public boolean firstDialog = true;
    public UrgentDialog urgentDialog;
    public LinearLayout priceLayout,jiajiLayout;
    public String checkResult;
    public EngineerBean engineer;
    public TextView jiajiText,jiajiText1;
    /**
     * Whether the urgent add-on is chosen. It is reset to false on each goods load and sent with
     * both kinds of order.
     */
    public boolean jiajiSelected = false;
    public ImageView jiajiIcon;
    public String dialogTip,urgentTip,normalTip,jiajiTip;
    /**
     * Parsed from the goods price strings. They stay null until goods load, so the urgent toggle
     * ignores taps before then.
     */
    public Float goodsTruePrice,urgentPrice;

    /**
     * Packs the three extras that getBundleData reads. The engineer travels as a Serializable, so
     * EngineerBean must stay serializable.
     */
    public static Bundle buildArguments(int recoverType,String checkResult,EngineerBean engineer){
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_RECOVER_TYPE,recoverType);
        arguments.putString(KEY_CHECK_RESULT,checkResult);
        arguments.putSerializable(KEY_DATA,engineer);
        return arguments;
    }

    /**
     * Missing extras leave recoverType at 0 and engineer and checkResult null. Later setup reads
     * engineer directly, so callers must pass the bundle from buildArguments.
     */
    public final void getBundleData(){
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            recoverType = arguments.getInt(KEY_RECOVER_TYPE);
            engineer = (EngineerBean) arguments.getSerializable(KEY_DATA);
            checkResult = arguments.getString(KEY_CHECK_RESULT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_detail_v3;
    }

    @Override
    public void initEventAndData() {
        // Free mode hides the price and urgent rows and relabels the button. It also decides which
        // explanation key is requested below and which order call is made on submit.
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        if(isFree){
            priceLayout.setVisibility(View.GONE);
            jiajiLayout.setVisibility(View.GONE);
            submitText.setText("免费预约");
        }else{
            priceLayout.setVisibility(View.VISIBLE);
            jiajiLayout.setVisibility(View.VISIBLE);
            submitText.setText("立即购买");
        }

        if(!isFree){
            // Engineer level picks the goods query: levels 2, 3 and 4 map to second arguments 19,
            // 20 and 21. Any other level requests nothing, leaving goodsId and both prices unset.
            switch (engineer.getLevel()){
                case 2:
                    mPresenter.loadGoods(6,19);
                    break;
                case 3:
                    mPresenter.loadGoods(6,20);
                    break;
                case 4:
                    mPresenter.loadGoods(6,21);
                    break;
            }
        }

        // Each service type sets its title and requests one explanation key chosen by free mode,
        // the shared keys ck7, ck8, ck9 and ck21 to ck24, and one type-specific page key. For
        // example, type 3 in paid mode requests ck15,ck7,ck8,ck9,ck40,ck21,ck22,ck23,ck24. These
        // cases must stay in step with the switch in onConfigLoaded, which reads back the same
        // keys; unlisted types fall to the default branch.
        switch (recoverType){

            default:
                serviceNameText.setText("微信好友恢复检测");
                mPresenter.loadTextConfig((isFree?"ck1":"ck14")+",ck7,ck8,ck9,ck38,ck21,ck22,ck23,ck24");
                break;
            case 3:
                serviceNameText.setText("微信聊天记录恢复检测");
                mPresenter.loadTextConfig((isFree?"ck2":"ck15")+",ck7,ck8,ck9,ck40,ck21,ck22,ck23,ck24");
                break;
            case 16:
                serviceNameText.setText("WxId加好友服务");
                mPresenter.loadTextConfig((isFree?"ck3":"ck16")+",ck7,ck8,ck9,ck32,ck21,ck22,ck23,ck24");
                break;
            case 14:
                serviceNameText.setText("QQ消息恢复");
                mPresenter.loadTextConfig((isFree?"ck4":"ck17")+",ck7,ck8,ck9,ck28,ck21,ck22,ck23,ck24");

                break;
            case 17:
                serviceNameText.setText("QQ消息清除");
                mPresenter.loadTextConfig((isFree?"ck5":"ck18")+",ck7,ck8,ck9,ck37,ck21,ck22,ck23,ck24");

                break;
            case 18:
                serviceNameText.setText("微信消息清除");
                mPresenter.loadTextConfig((isFree?"ck6":"ck19")+",ck7,ck8,ck9,ck36,ck21,ck22,ck23,ck24");
                break;
            case 15:
                serviceNameText.setText("QQ好友恢复检测");
                mPresenter.loadTextConfig((isFree?"ck30":"ck34")+",ck7,ck8,ck9,ck39,ck21,ck22,ck23,ck24");
                break;
        }
    }

    @Override
    public void initToolbar() {
        // Reads the extras before initView, because initView dereferences engineer at once.
        // initEventAndData then relies on both the extras and the bound views.
        getBundleData();

        StatusBarUtil.initStatusBar(this);
        changStatusDark(false);

        initView();
    }

    /**
     * Binds every view field and fills the engineer card. The explanation and scene adapters are
     * created here so that onConfigLoaded can feed them later.
     */
    public final void initView() {
        titleText = findViewById(R.id.tv_navigation_bar_center);
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        levelText = findViewById(R.id.tv_level);
        descripText = findViewById(R.id.tv_descrip);
        serviceNameText = findViewById(R.id.tv_service_name);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);

        paymentTitle1 = findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = findViewById(R.id.tv_payment_title_2);
        submitPriceText = findViewById(R.id.tv_submit_price);
        priceLayout = findViewById(R.id.ll_price);
        jiajiLayout = findViewById(R.id.ll_jiaji);
        jiajiText1 = findViewById(R.id.tv_jiaji1);
        jiajiIcon = findViewById(R.id.iv_ck_jiaji);
        jiajiText = findViewById(R.id.tv_jiaji);
        submitText = findViewById(R.id.tv_btn_submit);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        priceText = findViewById(R.id.tv_price);
        goodsNameText = findViewById(R.id.tv_goods_name);
        jiajiLayout.setOnClickListener(this);

        labelsView = findViewById(R.id.mylabel);
        yearsText = findViewById(R.id.tv_years);
        numsText = findViewById(R.id.tv_nums);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        findViewById(R.id.ll_payment).setOnClickListener(this);

        initExplainList();

        nameText.setText(engineer.getName());
        // Levels 3 and 4 get their own label, colour and background; every other level, including
        // 2, shows the default ordinary-engineer style.
        switch (engineer.getLevel()){
            default:
                levelText.setText("普通工程师");
                levelText.setTextColor(Color.parseColor("#A46656"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer2);
                break;
            case 3://中级工程师
                levelText.setText("中级工程师");
                levelText.setTextColor(Color.parseColor("#070C30"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer1);
                break;
            case 4:
                levelText.setText("高级工程师");
                levelText.setTextColor(Color.parseColor("#A46656"));
                levelText.setBackgroundResource(R.drawable.shape_bg_level_engineer);
                break;
        }
        descripText.setText("擅长："+engineer.getSkill());
        Glide.with(this).load(engineer.getAvatar()).circleCrop().into(headerImage);

        sceneRecycler = findViewById(R.id.rv_sence);
        sceneRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sceneAdapter = new RecoverSceneV5Adapter();
        sceneRecycler.setAdapter(sceneAdapter);

        yearsText.setText(engineer.getWork_time_str());
        // The empty-string prefix turns the int into text, so setText(CharSequence) is called
        // instead of setText(int), which would treat the number as a resource id.
        numsText.setText(""+engineer.getRecover_order_number());

    }

    @Override
    public void inject() {
        // Creates the presenter only when none has been assigned yet.
        if(mPresenter==null){
            mPresenter = new PayPresenter();
        }
    }

    @Override
    public void onConfigLoaded(TextConfigBean textConfigBeans) {

        try {
            Gson gson =new Gson();
            List<String> listexplain = new ArrayList<>();
            Log.e("isFree","isFree:"+isFree);
            // Reads back, for the same type, the keys requested in initEventAndData. The
            // explanation key is parsed as a JSON string array, and the page key as a ConfigBean
            // for the scenes and labels.
            switch (recoverType){

                default:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk1():textConfigBeans.getCk14(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck38 = textConfigBeans.getCk38();
                    configBean = new Gson().fromJson(ck38, RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 3:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk2():textConfigBeans.getCk15(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck40 = textConfigBeans.getCk40();
                    configBean = new Gson().fromJson(ck40, RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 16:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk3():textConfigBeans.getCk16(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck32 = textConfigBeans.getCk32();
                    configBean = new Gson().fromJson(ck32, RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 14:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk4():textConfigBeans.getCk17(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck28 = textConfigBeans.getCk28();
                    configBean = new Gson().fromJson(ck28, RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 17:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk5():textConfigBeans.getCk18(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck37 = textConfigBeans.getCk37();
                    configBean = new Gson().fromJson(ck37, RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 18:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk6():textConfigBeans.getCk19(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck36 = textConfigBeans.getCk36();
                    configBean = new Gson().fromJson(ck36, RecoverPageConfigBean.ConfigBean.class);

                    break;

                case 15:
                    listexplain = gson.fromJson(isFree?textConfigBeans.getCk30():textConfigBeans.getCk34(), new TypeToken<ArrayList<String>>(){}.getType());
                    String ck39 = textConfigBeans.getCk39();
                    configBean = new Gson().fromJson(ck39, RecoverPageConfigBean.ConfigBean.class);
                    break;

            }
            // Gson returns null for a null string, so listexplain can be null when the key is
            // absent.
            Log.e("listexplain.size():",(listexplain == null ? 0 : listexplain.size())+"");

            explainAdapter.setNewInstance(listexplain);

            // ck8, ck7 and ck9 are shared by all types: ck8 holds the success-dialog text, ck7 the
            // pre-payment dialog switch and content, and ck9 the agreement row.
            configString = gson.fromJson(textConfigBeans.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            payConfig = gson.fromJson(textConfigBeans.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(textConfigBeans.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only in paid mode, and only when its switch reads exactly
            // "on".
            paymentLayout.setVisibility(isFree?View.GONE:(paymentAgreement.getOnoff().equals("on") ? View.VISIBLE : View.GONE));
            String agreement = paymentAgreement.getTitle();
            // A title holding 《 before 》 is split there. Any exception in this block skips every
            // later step, leaving the tips and scene lists unset. Example: "我已阅读《支付协议》" gives
            // "我已阅读" and "《支付协议》".
            if (agreement.indexOf("《") >= 0 && agreement.indexOf("》") > agreement.indexOf("《")) {
                String menu1 = agreement.substring(0, agreement.indexOf("《"));
                paymentTitle1.setText(menu1);
                String menu2 = agreement.substring(agreement.indexOf("《"), agreement.indexOf("》") + 1);
                paymentTitle2.setText(menu2);
            }

            // Tips used later: dialogTip by the exit dialog, urgentTip by the first payment tip,
            // normalTip by the paid success dialog with urgent off, and jiajiTip when the urgent
            // row is tapped while urgent is off.
            dialogTip = textConfigBeans.getCk21();
            urgentTip = textConfigBeans.getCk22();
            normalTip = textConfigBeans.getCk23();
            jiajiTip = textConfigBeans.getCk24();


            // The same config content feeds both the scene grid and the label view.
            sceneAdapter.setNewInstance(configBean.getContent());
            labelsView.setLabels(configBean.getContent());


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onGoodListLoaded(GoodListBean goodListBean) {
        // Only the first price entry is used, and an empty array throws here. Both price strings
        // must parse as floats; otherwise Float.valueOf throws after the urgent price text is set
        // but before the other price texts are filled.
        goodsPrice = goodListBean.getGoods_price_array().get(0);
        goodsId = goodsPrice.getGoods_id();
        String price = goodsPrice.getGoods_true_price();
        urgentPriceText.setText(goodsPrice.getUrgent_price());
        urgentPrice = Float.valueOf(goodsPrice.getUrgent_price());
        goodsTruePrice = Float.valueOf(price);
        // Example: price "19.9" shows the currency symbol followed by 19.9 inside full-width
        // brackets.
        submitPriceText.setText("（ "+ CurrencyUtil.getCurrencySymbol()+price+" ）");

        priceText.setText(""+price);
        goodsNameText.setText(goodsPrice.getGoods_name_alias()+"：");

        // Clears any earlier urgent choice so the button shows the base price for the newly loaded
        // goods.
        jiajiSelected = false;
        refreshJiajiPrice();

    }

    @Override
    public void onOrderStatusChanged(int status) {
        // Status 0 hands control back to waitBeforePay; any other status is ignored here.
        if (status == 0) mPresenter.waitBeforePay();
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean orderDetailBean) {
        // Only pay status 2 shows the success dialog; any other status leaves the page unchanged.
        if (orderDetailBean.getPay_status() == 2) {
            showUrgentDialog();
        }
    }

    @Override
    public void onDataEmpty() {
        // Uses the order number stored in onOrderMadeWithMessage, which is null before any order
        // has been returned that way.
        mPresenter.loadOrderDetail(orderSn);
    }

    @Override
    public void onOrderMade(MakeOrderBean orderBean) {
        // Shows the success dialog as soon as the order is made, with no payment step in between.
        showUrgentDialog();
    }


    public final void initExplainList() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
    }

    @Override
    public void onClick(View v) {

        // Drops rapid repeat taps before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            showExitDialog();
        } else if (id == R.id.ll_container_pay) {
            // Submit checks run in order: login, then a non-empty phone, then the phone format.
            // Each failure stops the flow with a toast or a redirect.
            if(!SimplifyUtil.checkLogin()){
                SchemeRouter.openLoginActivity(WxCoderDetailV3Activity.this);
                return;
            }
            if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                showToast("请输入手机号");
                int []locations=new int[2];
                phoneEdit.getLocationOnScreen(locations);
                // Passes the phone field's on-screen Y so the scroll view can bring the field into
                // view.
                scrollToPhoneInput(locations[1]);
                return;
            }
            if(!PhoneValidator.isPhoneNumber(phoneEdit.getText())){
                showToast("请输入正确的手机号码");
                return;
            }

            // Free orders and urgent-on paid orders go straight to showServiceDialog. Paid orders
            // with urgent off first pass through showPaymentDialog and its one-time tip.
            if (isFree){
                showServiceDialog();
            }else if(!SimplifyUtil.isUrgentOn()){
                showPaymentDialog();
            }else{
                showServiceDialog();
            }

        } else if (id == R.id.tv_copy_phone) {
            if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                showToast("请输入手机号");
                int []locations=new int[2];
                phoneEdit.getLocationOnScreen(locations);
                scrollToPhoneInput(locations[1]);
                return;
            }
            if(!PhoneValidator.isPhoneNumber(phoneEdit.getText())){
                showToast("请输入正确的手机号码");
                return;
            }
            // Copies the validated phone number into the WeChat field after the same empty and
            // format checks as submit.
            wxEdit.setText(phoneEdit.getText().toString());

        } else if (id == R.id.ll_payment) {
            String title = paymentAgreement.getTitle();
            int index_s = title.indexOf("《");
            int index_e = title.indexOf("》");
            // Opens the agreement URL and uses the text between the brackets as the page title;
            // for example, "同意《服务条款》" gives "服务条款".
            startActivity(CommonWebviewActivity.class,CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), title.substring(index_s+1,index_e)));
        } else if (id == R.id.ll_jiaji) {
            // Toggling needs the urgent switch on and both prices loaded. With the switch off,
            // only the tip toast is shown.
            if(SimplifyUtil.isUrgentOn()){
                if (goodsTruePrice == null || urgentPrice == null) return;
                jiajiSelected = !jiajiSelected;
                refreshJiajiPrice();
            }else{
                showToast(jiajiTip);
            }
        }

    }

    /**
     * Makes the Alipay SDK's blocking pay call with its loading indicator and returns the raw
     * result string. It is called only from the map step in payWithAlipay.
     */
    private String runAlipayTask(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        String result = alipay.pay(orderInfo, true);
        return result;
    }

    @Override
    public void onOrderMadeWithMessage(MakeOrderBean orderBean, String payType) {
        // Stores the order number first so later detail lookups can find it. payType "1" and "2"
        // pay in-app; any other value saves the number under pay_order_sn and opens the H5
        // confirmation page.
        orderSn = orderBean.getOrder_sn();
        if(payType.equals("1")){//微信支付
            payWithWechat(orderBean.getUrl());
        }else if(payType.equals("2")){//支付宝支付
            payWithAlipay(orderBean.getUrl());
            Log.e("url:",orderBean.getUrl());
        }else{//其他付款方式
            SPUserUitl.set("pay_order_sn",orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(orderBean,payType,"微信恢复工程师预约","微信恢复工程师预约"));

            // Type 9 additionally launches a WeChat mini program, using the app's registered
            // WeChat app id, the order's appid as the program id and the order url as the page
            // path.
            if(payType.equals("9")){//打开微信小程序
                String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = orderBean.getAppid();  //填小程序原始id
                req.path = orderBean.getUrl();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                api.sendReq(req);
            }

        }
    }

    public void scrollToPhoneInput(int locationY) {
        // Runs only while scrollOffset is 0. Example: a phone field at screen Y 1500 and a scroll
        // view top at 200 give dy 1300, passed to both fling and smoothScrollBy; scrollOffset then
        // holds 200, and later calls do nothing.
        if (scrollOffset == 0) {
            int [] ints=new int[2];
            scrollView.getLocationOnScreen(ints);
            scrollOffset = ints[1];
            int dy = locationY-scrollOffset;
            scrollView.fling(dy);
            scrollView.smoothScrollBy(0, dy);
        }
    }

    public void payWithAlipay(String url){

        // The blocking pay call runs inside map, and its result string goes to handlePayResult.
        // The subscription is kept so onDestroy can dispose it, and any exception from the SDK
        // ends in onError with a failure toast.
        payObserver = Observable.just(url)
                .map(s -> {
                    String s1 = runAlipayTask(s);
                    return s1;
                }).compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                                   @Override
                                   public void onError(Throwable e) {
                                       super.onError(e);
                                       showToast("支付失败");
                                   }

                                   @Override
                                   public void onNext(String o) {
                                       handlePayResult(o);
                                   }
                               }
                );

    }

    /**
     * Does nothing when no payment has started or the subscription is already disposed.
     */
    public final void disposePayObserver() {
        if (payObserver != null && !payObserver.isDisposed()) payObserver.dispose();
    }

    /**
     * Both branches send the same form fields, device id, check result and urgent flag; only paid
     * orders add goodsId and the pay method. A free submit ignores both arguments.
     */
    public final void submitPayRequest(String goodsId, String payMethod) {
        if(!isFree){
            mPresenter.submitPaidOrder("" + recoverType, phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), checkResult, contentEdit.getText().toString(), goodsId, payMethod,jiajiSelected);
        }else{
            mPresenter.submitRecoveryOrder("" + recoverType, phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), checkResult, contentEdit.getText().toString(),jiajiSelected);
        }
    }

    public void showExitDialog() {
        if (cancelDialog == null) {
            cancelDialog = new ExitDialog(this);
        }
        // Content and listener are set again on every call, so the dialog always shows the latest
        // dialogTip.
        cancelDialog.setContent(dialogTip);
        cancelDialog.setOnCancelClickListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Only types 3, 2 and 14 ask for confirmation; every other type finishes at once. Back
        // presses also come through here.
        if (recoverType == 3
                || recoverType == 2
                || recoverType == 14) {
            cancelDialog.show();
        } else {
            finish();
        }
    }

    public final void showServiceDialog() {
        // Does nothing until ck7 has been parsed in onConfigLoaded.
        if(payConfig==null) return;
        if(isFree){
            submitPayRequest("", "");
            return;
        }
        // When the pre-payment switch is not "on", a paid order goes out at once with pay method
        // "2". Otherwise the dialog's button sends the same request and reads goodsId at click
        // time.
        if (!payConfig.getOnoff().equals("on")) {
            submitPayRequest(goodsId, "2");
            return;
        }
        if (serviceDialog == null) {
            serviceDialog = new CheckResultDialog(this);
        }
        serviceDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay(WxCoderDetailV3Activity.this, getGoodsId(WxCoderDetailV3Activity.this), "2");
            }
        });
        serviceDialog.setContent(payConfig.getContent());
        serviceDialog.show();
    }

    @Override
    public void onError2(String msg) {

    }

    public void handlePayResult(String result) {
        // Only the result status is checked. "9000" continues through waitBeforePay, "4000",
        // "4001" and "6002" show their toasts, and "6001" or any other value does nothing.
        AlipayResult alipayResult = new AlipayResult(result);
        String resultStatus = alipayResult.getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.waitBeforePay();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6001")) {
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public final void payWithWechat(String result) {
        // Parses a query-style string into PayReq fields. Example: "appid=wx1&sign=a=b" maps appid
        // to wx1 and sign to a=b. A piece with no "=" maps to an empty string, and pieces with an
        // empty key are dropped.
        String[] split = result.split("&");
        HashMap<String, String> hashMap = new HashMap<>();
        for(int s = 0; s < split.length; s++) {
            // 只按第一个"="拆分，值里可能含有"="
            String[] split1 = split[s].split("=", 2);
            if (!TextUtils.isEmpty(split1[0])) {
                hashMap.put(split1[0], split1.length > 1 ? split1[1] : "");
            }
        }
        // Any single parsed pair is enough to send the request; fields absent from the string stay
        // null in the PayReq.
        if (hashMap.size() > 0) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, hashMap.get("appid"));
            PayReq request = new PayReq();
            request.appId = hashMap.get("appid");
            request.partnerId = hashMap.get("partnerid");
            request.prepayId = hashMap.get("prepayid");
            request.packageValue = hashMap.get("package");
            request.nonceStr = hashMap.get("noncestr");
            request.timeStamp = hashMap.get("timestamp");
            request.sign = hashMap.get("sign");
            msgApi.sendReq(request);
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the Alipay subscription before teardown so that its result is no longer
        // delivered to this activity.
        disposePayObserver();
        super.onDestroy();
    }

    /**
     * 首次下单前先弹出提示，之后直接进入支付说明
     */
    public final void showPaymentDialog() {
        if (backDialog == null) {
            backDialog = new TipDialog(this);
        }
        backDialog.setContent(urgentTip);
        backDialog.setOnConfirmListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                showServiceDialog();
            }
        });
        // The tip dialog's confirm button leads to showServiceDialog. After the first call the tip
        // is skipped and showServiceDialog runs directly.
        if (firstDialog) {
            backDialog.show();
            firstDialog = false;
        }else{
            showServiceDialog();
        }
    }

    /**
     * 下单成功后的提示弹窗
     */
    public final void showUrgentDialog() {
        if (urgentDialog == null) {
            urgentDialog = new UrgentDialog(this);
        }
        // Urgent on, or free mode, uses the ck8 text; only paid mode with urgent off uses
        // normalTip.
        if(SimplifyUtil.isUrgentOn()){
            urgentDialog.setContent(configString.getContent());
        }else{
            if(isFree){
                urgentDialog.setContent(configString.getContent());
            }else{
                urgentDialog.setContent(normalTip);
            }
        }

        urgentDialog.show();
    }

    /**
     * Needs both prices to be non-null while selected, which onClick and onGoodListLoaded ensure.
     * The selected branch adds the decimal strings exactly, so "19.9" plus "10.0" shows 29.9.
     */
    public final void refreshJiajiPrice(){
        if(jiajiSelected){
            jiajiText.setTextColor(Color.parseColor("#FF5E00"));
            jiajiText1.setTextColor(Color.parseColor("#FF5E00"));
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            jiajiIcon.setImageResource(R.mipmap.ic_jiaji_s);
            BigDecimal b1 = new BigDecimal(Float.toString(goodsTruePrice));

            // 通过Float.toString将float类型的数转换为String类型
            BigDecimal b2 = new BigDecimal(Float.toString(urgentPrice));

            // 通过BigDecimal的add方法进行加法运算
            BigDecimal b3 = b1.add(b2);

            // 通过BigDecimal的floatValue(方法)将BigDecimal类型的数转换为float类型
            float f = b3.floatValue();
            submitPriceText.setText("（ "+ CurrencyUtil.getCurrencySymbol()+f+" ）");
        }else{
            // The unselected branch restores the gray style and shows only the base price.
            jiajiText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiText1.setTextColor(getResources().getColor(R.color.text_gray_222222));
            jiajiIcon.setImageResource(R.mipmap.ic_jiaji_n);
            jiajiLayout.setBackgroundResource(R.drawable.shape_bg_jiaji);
            submitPriceText.setText("（ "+ CurrencyUtil.getCurrencySymbol()+ goodsTruePrice +" ）");
        }
    }

    /**
     * Static bridge that lets the service dialog's inner listener submit on behalf of the given
     * activity.
     */
    public static void requestPay(WxCoderDetailV3Activity wxCoderDetailActivity, String goodid, String payMethod) {
        wxCoderDetailActivity.submitPayRequest(goodid, payMethod);
    }

    /**
     * Returns the goods id current at call time, so the dialog picks up a value loaded after the
     * dialog was built.
     */
    public static String getGoodsId(WxCoderDetailV3Activity wxCoderDetailActivity) {
        return wxCoderDetailActivity.goodsId;
    }


    /**
     * Static bridge that reopens the service dialog for the given activity; it adds no checks of
     * its own.
     */
    public static void onPaymentDialogConfirmed(WxCoderDetailV3Activity wxCoderDetailActivity) {
        wxCoderDetailActivity.showServiceDialog();
    }
}
