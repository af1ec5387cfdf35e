/*
 * Runs the order page for one recovery or cleanup service: it reads a recoverType from the launch
 * extras, asks the presenter for text config keyed by that type, and fills the explain list,
 * labels, dialogs and payment row from the returned JSON. Prices arrive separately in
 * onGoodListLoaded and feed refreshJiajiPrice, which shows the total with or without the jiaji
 * surcharge. A tap on the pay row checks login and phone, then goes through payWithAgreement to
 * createPayOrder, which submits a free or paid order through the presenter. Paid orders return in
 * onOrderMadeWithMessage and go to WeChat pay, Alipay, or a confirmation page, while the
 * order-status callbacks can end in showUrgentDialog. State is shared through fields across these
 * callbacks, so config and goods must load before the dialogs and the price toggle read them.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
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
import cn.misatix.data.chatrecoverlib.mvp.backup.RecoverSceneV5Adapter;
import cn.misatix.data.chatrecoverlib.view.MyLabelsV3View;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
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

public class PayWxOrderV4Activity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {

    public static final String KEY_DATA = "key_for_data";
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";

    /**
     * Service type from the launch extras, 0 if absent; it picks the title, the config keys and
     * the exit behaviour, and it is sent with every order.
     */
    public int recoverType;
    /**
     * Whether the jiaji option is on; reset to false on each goods load and passed with every
     * order.
     */
    public boolean jiajiSelected = false;
    public EditText mEtPhone, mEtWx, mEtQq, mEdContent;
    public MyLabelsV3View mylabelsView;

    /**
     * Kept so onDestroy can dispose an Alipay call that is still running.
     */
    public BaseObserver<String> payObserver;
    public WxServiceExplainAdapter wxServiceExplainAdapter;
    public String wxTipText, dialogTitle , fallbackContent,jiajiTip;
    public TipDialog tipDialog;
    public ExitDialog exitDialog;
    /**
     * True until the tip dialog has been shown once; after that showPayResultDialog goes straight
     * to payWithAgreement.
     */
    public boolean firstShow = true;
    public RecoverSceneV5Adapter mAdapter;
    public RecyclerView recycleView_voice_scene;
    public UrgentDialog urgentDialog;
    public CheckResultDialog explainDialog;
    public TextView mTvNavigationBarCenter, mTvServiceName, mTvGoodsName;
    public ImageView mIvCheck;
    public TextView mTvJiaji, mTvJiaji1, mTvSubmitMoney, mTvBtnSubmit;
    public RecyclerView rv_explain;
    public LinearLayout llPayment, llPrice, llJiaji;
    public TextView tvPaymentTitle1, tvPaymentTitle2;
    public NestedScrollView svContainer;
    /**
     * Screen y of the scroll container, recorded once by scrollToY; 0 means it has not been
     * recorded yet.
     */
    public int svContainerBottom = 0;
    public TextView tv_urgent_price, tv_price;
    public String goodsId;
    public GoodListBean.GoodsPriceArrayBean data;
    /**
     * Parsed from the first goods entry and null until onGoodListLoaded; the jiaji toggle ignores
     * taps while either is null.
     */
    public Float urgentPrice, truePrice;
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    public RecoverPageConfigBean.ConfigStringBean urgent_dialog_config;
    public RecoverPageConfigBean.ConfigBean select_label_config;
    public RecoverPageConfigBean.ConfigStringBean payment_dialog_config;
    /**
     * Order number from the latest paid order, later passed to loadOrderDetail when onDataEmpty
     * fires.
     */
    public String mOrderSn;
    public boolean isFree;


    // 调用支付宝支付
    private String payByAlipay(String url) throws Exception {
        // Returns only when the Alipay flow ends, giving the raw result string that
        // handleAlipayResult parses.
        PayTask task = new PayTask(mActivity);
        String result = task.pay(url, true);
        return result;
    }

    /**
     * Builds the launch extras that getBundleData reads back.
     */
    public static Bundle buildArguments(int recoverType) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        return args;
    }

    @Override
    public void onConfigLoaded(TextConfigBean textConfig) {
        // All steps sit in one try, so an exception at any step skips the rest and leaves the
        // later fields as they were.
        try {
            Gson gson = new Gson();
            List<String> listexplain = new ArrayList<>();
            // Each case picks the free or paid explain-list key for its service; cases 17, 18, 22,
            // 23 and 24 also parse the label config used by the scene grid and the label view. Any
            // other type leaves listexplain as the empty list.
            switch (recoverType) {
                case 2:
                    listexplain = gson.fromJson(isFree ? textConfig.getCk1() : textConfig.getCk14(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 3: // 微信聊天记录恢复
                    listexplain = gson.fromJson(isFree ? textConfig.getCk2() : textConfig.getCk15(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 14: // QQ消息恢复
                    listexplain = gson.fromJson(isFree ? textConfig.getCk4() : textConfig.getCk17(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    break;
                case 17: // QQ消息清除
                    listexplain = gson.fromJson(isFree ? textConfig.getCk5() : textConfig.getCk18(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    select_label_config = new Gson().fromJson(textConfig.getCk37(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 18: // 微信消息清除
                    listexplain = gson.fromJson(isFree ? textConfig.getCk6() : textConfig.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    select_label_config = new Gson().fromJson(textConfig.getCk36(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 22: // 微信好友备份
                    listexplain = gson.fromJson(isFree ? textConfig.getCk29() : textConfig.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    select_label_config = new Gson().fromJson(textConfig.getCk33(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 23: // QQ好友备份
                    listexplain = gson.fromJson(isFree ? textConfig.getCk30() : textConfig.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    select_label_config = new Gson().fromJson(textConfig.getCk34(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                case 24: // 拉黑好友恢复
                    listexplain = gson.fromJson(isFree ? textConfig.getCk31() : textConfig.getCk19(), new TypeToken<ArrayList<String>>() {
                    }.getType());
                    select_label_config = new Gson().fromJson(textConfig.getCk35(), RecoverPageConfigBean.ConfigBean.class);
                    break;
                default:
                    break;
            }
            wxServiceExplainAdapter.setNewInstance(listexplain);
            urgent_dialog_config = gson.fromJson(textConfig.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            payment_dialog_config = gson.fromJson(textConfig.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);
            paymentAgreement = gson.fromJson(textConfig.getCk9(), RecoverPageConfigBean.PaymentAgreementBean.class);
            // The same label list feeds the scene grid here and mylabelsView further down.
            mAdapter.setNewInstance(select_label_config.getContent());

            // The agreement row is shown only for paid orders whose agreement onoff is exactly
            // "on".
            if (isFree || !paymentAgreement.getOnoff().equals("on") ) {
                llPayment.setVisibility(View.GONE);
            } else {
                llPayment.setVisibility(View.VISIBLE);
            }
            String title = paymentAgreement.getTitle();
            // A title holding 《 and then 》 is split there. "我已阅读《支付协议》" splits into "我已阅读" and
            // "《支付协议》", with the brackets kept in the second part.
            int index1=title.indexOf("《");
            int index2=title.indexOf("》");
            if (index1 >= 0 && index2 > index1) {
                tvPaymentTitle1.setText(title.substring(0,index1));
                tvPaymentTitle2.setText(title.substring(index1,index2+1));
            }

            // Texts for the exit dialog, the tip dialog, the fallback content in showUrgentDialog
            // and the jiaji toast.
            wxTipText = textConfig.getCk21();
            dialogTitle = textConfig.getCk22();
            fallbackContent = textConfig.getCk23();
            jiajiTip = textConfig.getCk24();
            mylabelsView.setLabels(select_label_config.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoodListLoaded(GoodListBean goodListBean) {
        // Only the first price entry is used, so the array must hold at least one. Prices are
        // decimal strings; for example "19.9" gives truePrice 19.9f.
        data = goodListBean.getGoods_price_array().get(0);
        goodsId = data.getGoods_id();
        String price = data.getGoods_true_price();
        tv_urgent_price.setText(data.getUrgent_price());
        urgentPrice = Float.valueOf(data.getUrgent_price());
        truePrice = Float.valueOf(price);
        mTvSubmitMoney.setText("（ " + CurrencyUtil.getCurrencySymbol() + price + " ）");
        tv_price.setText(price + "");
        mTvGoodsName.setText(data.getGoods_name_alias() + "：");
        // A fresh goods load always starts unselected, and refreshJiajiPrice then rewrites the
        // submit price without the surcharge.
        jiajiSelected = false;
        refreshJiajiPrice();
    }

    @Override
    public void onOrderStatusChanged(int payStatus) {
        // Status 0 asks the presenter to wait again; any other value does nothing here.
        if (payStatus == 0) {
            mPresenter.waitBeforePay();
        }
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean orderDetailBean) {
        // Only pay_status 2 opens the urgent dialog.
        if (orderDetailBean.getPay_status() == 2) {
            showUrgentDialog();
        }
    }


    @Override
    public void onDataEmpty() {
        // Fetches the detail of the order whose number was saved in onOrderMadeWithMessage.
        mPresenter.loadOrderDetail(mOrderSn);
    }

    @Override
    public void onError2(String errorMessage) {
    }

    @Override
    public void onOrderMade(MakeOrderBean orderBean) {
        // Opens the urgent dialog as soon as the presenter reports the order made.
        showUrgentDialog();
    }


    public final void getBundleData() {
        Bundle args = getIntent().getExtras();
        // Without extras recoverType keeps its default 0, which initEventAndData sends to its
        // default branch.
        if (args != null) {
            recoverType = args.getInt(KEY_RECOVER_TYPE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order_v4;
    }

    @Override
    public void initEventAndData() {
        // Reads recoverType and the views, so getBundleData and initView in initToolbar must
        // already have run.
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        if (isFree) {
            llPrice.setVisibility(View.GONE);
            llJiaji.setVisibility(View.GONE);
            mTvBtnSubmit.setText("免费预约");
        } else {
            llPrice.setVisibility(View.VISIBLE);
            llJiaji.setVisibility(View.VISIBLE);
            mTvBtnSubmit.setText("立即购买");

        }
        // Each branch sets the title and requests its explain-list key, chosen by isFree, plus
        // ck7, ck8, ck9, ck21 to ck24 and one more key; onConfigLoaded reads these back for the
        // same type. Type 2 has no case of its own and lands in the default branch.
        switch (recoverType) {
            case 3: // 微信聊天记录恢复
                mTvServiceName.setText("微信聊天记录恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck2" : "ck15")+",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
            case 14: // QQ消息恢复
                mTvServiceName.setText("QQ消息恢复");
                mPresenter.loadTextConfig((isFree ? "ck4" : "ck17")+",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
            case 17: // QQ消息清除
                mTvServiceName.setText("QQ消息清除");
                mPresenter.loadTextConfig((isFree ? "ck5" : "ck18")+",ck7,ck8,ck9,ck37,ck21,ck22,ck23,ck24");
                break;
            case 18: // 微信消息清除
                mTvServiceName.setText("微信消息清除");
                mPresenter.loadTextConfig((isFree ? "ck6" : "ck19")+",ck7,ck8,ck9,ck36,ck21,ck22,ck23,ck24");
                break;
            case 22: // 微信好友备份
                mTvServiceName.setText("微信好友备份");
                mPresenter.loadTextConfig((isFree ? "ck29" : "ck19")+",ck7,ck8,ck9,ck33,ck21,ck22,ck23,ck24");
                break;

            case 23: // QQ好友备份
                mTvServiceName.setText("QQ好友备份");
                mPresenter.loadTextConfig((isFree ? "ck30" : "ck19")+",ck7,ck8,ck9,ck34,ck21,ck22,ck23,ck24");
                break;

            case 24: // 拉黑好友恢复
                mTvServiceName.setText("拉黑好友恢复");
                mPresenter.loadTextConfig((isFree ? "ck31" : "ck19")+",ck7,ck8,ck9,ck35,ck21,ck22,ck23,ck24");
                break;

            default: // 微信好友恢复检测
                mTvServiceName.setText("微信好友恢复检测");
                mPresenter.loadTextConfig((isFree ? "ck1" : "ck14")+",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                break;
        }
    }

    @Override
    public void initToolbar() {
        // The extras are read before initView and before initEventAndData uses recoverType.
        getBundleData();
        StatusBarUtil.setTranslucentStatus(this);
        changStatusDark(false);
        initView();
    }

    public final void initView() {

        mTvNavigationBarCenter = findViewById(R.id.tv_navigation_bar_center);
        mTvServiceName = findViewById(R.id.tv_service_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtWx = findViewById(R.id.et_wx);
        mEtQq = findViewById(R.id.et_qq);
        mEdContent = findViewById(R.id.ed_content);
        svContainer = findViewById(R.id.scroll_view);
        llPayment = findViewById(R.id.ll_payment);
        tvPaymentTitle1 = findViewById(R.id.tv_payment_title_1);
        tvPaymentTitle2 = findViewById(R.id.tv_payment_title_2);
        mTvSubmitMoney = findViewById(R.id.tv_submit_price);
        llPrice = findViewById(R.id.ll_price);
        llJiaji = findViewById(R.id.ll_jiaji);
        mTvJiaji1 = findViewById(R.id.tv_jiaji1);
        mIvCheck = findViewById(R.id.iv_ck_jiaji);
        mTvJiaji = findViewById(R.id.tv_jiaji);
        mTvBtnSubmit = findViewById(R.id.tv_btn_submit);
        tv_urgent_price = findViewById(R.id.tv_urgent_price);
        tv_price = findViewById(R.id.tv_price);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        llJiaji.setOnClickListener(this);
        mylabelsView = findViewById(R.id.mylabel);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);
        llPayment.setOnClickListener(this);
        initExplainList();

        recycleView_voice_scene = findViewById(R.id.rv_sence);

        // Scene labels are laid out three per row.
        recycleView_voice_scene.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecoverSceneV5Adapter();
        recycleView_voice_scene.setAdapter(mAdapter);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }

    /**
     * 获取支付参数成功
     *
     * @param data
     * @param payType
     */
    @Override
    public void onOrderMadeWithMessage(MakeOrderBean data, String payType) {

        // Saved first so a later onDataEmpty can load this order's detail.
        mOrderSn = data.getOrder_sn();
        // 支付信息获取成功，进行支付
        if (payType.equals("1")) {// 微信支付
            payByWechat(data.getUrl());

        } else if (payType.equals("2")) {// 支付宝支付
            payWithAlipayUrl(data.getUrl());
        } else {// 其他支付方式跳转确认页，9为微信小程序
            // Persisted through SPUserUitl under "pay_order_sn" before the confirmation page
            // opens.
            SPUserUitl.set("pay_order_sn",mOrderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(data, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
            // For type "9" the confirmation page opens and the WeChat mini program is launched as
            // well, with the order's appid as the program user name and its url as the path.
            if (payType.equals("9")) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
                //拉起小程序请求
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = data.getAppid();//填写小程序gh_原始id
                req.path = data.getUrl();//拉起小程序页面路径及携带参数（需要urlencode）
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                wxApi.sendReq(req);
            }
        }

    }

    public void scrollToY(int y) {
        // 仅在首次记录滚动容器位置时滚动
        if (svContainerBottom == 0) {
            // Worked example: a container top at y=200 and a field at y=900 give a scroll of 700.
            // Once a non-zero top is recorded, later calls do nothing.
            int[] pos = new int[2];
            svContainer.getLocationOnScreen(pos);
            svContainerBottom = pos[1];
            svContainer.fling(y -svContainerBottom);
            svContainer.smoothScrollBy(0, y - svContainerBottom);
        }
    }

    /**
     * 支付宝支付
     */
    public void payWithAlipayUrl(String url) {
        // url is the order string from the paid order; payByAlipay runs inside map, on whatever
        // scheduler rxSchedulerHelper applies, and its result goes to handleAlipayResult, while
        // errors end in a failure toast.
        payObserver = Observable.just(url).map(
                        order -> payByAlipay(order))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String result) {
                        handleAlipayResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    public final void disposePayObserver() {
        if (payObserver != null && !payObserver.isDisposed()) {
            payObserver.dispose();
        }
    }

    public final void initExplainList() {
        rv_explain = findViewById(R.id.rv_explain);
        wxServiceExplainAdapter = new WxServiceExplainAdapter();
        rv_explain.setLayoutManager(new LinearLayoutManager(this));
        rv_explain.setAdapter(wxServiceExplainAdapter);
    }

    /**
     * 创建订单
     *
     * @param goodsId    商品id
     * @param payType    1微信 2支付宝
     */
    public final void createPayOrder( String goodsId, String payType) {
        // Free orders go to submitRecoveryOrder, which takes no goods id or pay type; paid orders
        // pass both. Both send recoverType as text, then phone, QQ, WeChat, the Android ID, an
        // empty string, the note and jiajiSelected.
        if(isFree){
            mPresenter.submitRecoveryOrder("" + recoverType, mEtPhone.getText().toString(), mEtQq.getText().toString(),
                    mEtWx.getText().toString(), SimplifyUtil.getAndroidID(), "", mEdContent.getText().toString(),jiajiSelected);

        }else {
            mPresenter.submitPaidOrder("" + recoverType, mEtPhone.getText().toString(), mEtQq.getText().toString(),
                    mEtWx.getText().toString(), SimplifyUtil.getAndroidID(), "", mEdContent.getText().toString(), goodsId, payType,jiajiSelected);
        }



    }

    /**
     * 取消支付弹窗
     */
    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        // Content is set on every call, so a reused dialog shows the latest loaded text.
        exitDialog.setContent(wxTipText);
        // 设置取消按钮被点击后，向外界提供监听
        exitDialog.setCancelClickListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Only types 2, 3 and 14 ask before leaving; every other type closes at once.
        if (recoverType == 3 || recoverType == 2 || recoverType == 14) {
            exitDialog.show();
        } else {
            finish();
        }
    }


    /**
     * Static pass-throughs that the anonymous listeners below use to reach this activity's methods
     * and goodsId.
     */
    public static void createPayOrderFor(PayWxOrderV4Activity pwoa, String goodsId, String type) {
        pwoa.createPayOrder( goodsId, type);
    }

    public static String getGoodsId(PayWxOrderV4Activity pwoa) {
        return pwoa.goodsId;
    }

    public static void startAgreementPay(PayWxOrderV4Activity pwoa) {
        pwoa.payWithAgreement();
    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are dropped before any branch runs.
        if (isFastRepeatClick()) return;
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            showExitDialog();
        } else if (id == R.id.ll_container_pay) {
            // Checks run in order: login, non-empty phone (scrolling to the field), valid phone.
            // Free orders and urgent-on paid orders then go to payWithAgreement, while paid orders
            // with urgent off first pass through showPayResultDialog.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                showToast("请输入手机号");
                int[] pos = new int[2];
                mEtPhone.getLocationOnScreen(pos);
                scrollToY(pos[1]);
                return;
            }
            if (!PhoneValidator.isPhoneNumber(mEtPhone.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            if (isFree) {
                payWithAgreement();
                return;
            }
            if (!SimplifyUtil.isUrgentOn()) {
                showPayResultDialog();
                return;
            }

            payWithAgreement();
        } else if (id == R.id.ll_payment) {
            // 跳转协议
            String title = paymentAgreement.getTitle();
            int index1=title.indexOf("《");
            int index2=title.indexOf("》");
            // The protocol page title is the text between the brackets, so "阅读《服务条款》" gives
            // "服务条款"; the title must hold 《 before 》.
            String titleName=title.substring(index1+1,index2);

            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), titleName));

        } else if (id == R.id.ll_jiaji) {
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(jiajiTip);
                return;
            }
            // Toggling needs both prices from onGoodListLoaded; until then the tap is ignored.
            if (truePrice == null || urgentPrice == null) return;
            jiajiSelected = !jiajiSelected;
            refreshJiajiPrice();

        } else if (id == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                showToast("请输入手机号");
                int[] pos = new int[2];
                mEtPhone.getLocationOnScreen(pos);
                scrollToY(pos[1]);
                return;
            }
            if (!PhoneValidator.isPhoneNumber(mEtPhone.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // Copies the checked phone into the WeChat field, after the same two checks as the pay
            // row.
            mEtWx.setText(mEtPhone.getText().toString());
        }
    }

    public final void showUrgentDialog() {
        if (urgentDialog == null) {
            urgentDialog = new UrgentDialog(this);
        }
        // Urgent on, or urgent off for a free order, shows the ck8 dialog text; only paid orders
        // with urgent off show fallbackContent. urgent_dialog_config must already be loaded.
        if (SimplifyUtil.isUrgentOn()) {
            urgentDialog.setContent(urgent_dialog_config.getContent());
        } else {
            if (isFree) {
                urgentDialog.setContent(urgent_dialog_config.getContent());

            } else {
                urgentDialog.setContent(fallbackContent);
            }
        }
        urgentDialog.show();
    }

    public final void showPayResultDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setContent(dialogTitle);
        // 设置确定按钮被点击后，向外界提供监听
        tipDialog.setConfirmClickListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                startAgreementPay(PayWxOrderV4Activity.this);
            }
        });
        // The tip dialog appears once per activity instance and its confirm leads to
        // payWithAgreement; later calls skip straight there.
        if (firstShow) {
            tipDialog.show();
            firstShow = false;
        } else {
            payWithAgreement();
        }
    }

    public final void payWithAgreement() {
        // Does nothing until onConfigLoaded has set payment_dialog_config.
        if (payment_dialog_config == null ) return;
        if (isFree) {
            createPayOrder("", "");
        } else {
            // Paid orders here always use payType "2": directly when the payment dialog onoff is
            // not "on", otherwise after the explain dialog's button.
            if (!payment_dialog_config.getOnoff().equals("on")) {
                createPayOrder(goodsId, "2");
                return;
            }
            if (explainDialog==null) {
                explainDialog = new CheckResultDialog(this);
            }
            explainDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createPayOrderFor(PayWxOrderV4Activity.this,getGoodsId(PayWxOrderV4Activity.this),"2");
                }
            });
            explainDialog.setContent(payment_dialog_config.getContent());
            explainDialog.show();
        }
    }


    /**
     * 处理支付宝支付结果
     *
     * @param result 支付宝返回值
     */
    public void handleAlipayResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result);
        String resultStatus = alipayResult.getResultStatus();
        // "9000" hands off to waitBeforePay; "4000", "4001" and "6002" each show their own string
        // resource, and any other status does nothing.
        if (resultStatus.equals("9000")) {

            mPresenter.waitBeforePay();

        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same exit rules as the toolbar arrow.
        showExitDialog();
    }

    // 根据加急选中状态刷新样式与价格
    public final void refreshJiajiPrice() {
        if (jiajiSelected) {
            mTvJiaji.setTextColor(Color.parseColor("#FF5E00"));
            mTvJiaji1.setTextColor(Color.parseColor("#FF5E00"));
            llJiaji.setBackgroundResource(R.drawable.shape_bg_wx_comb_s);
            mIvCheck.setImageResource(R.mipmap.ic_jiaji_s);
            // The sum is taken on the decimal text of each float, so "19.9" plus "10.0" gives
            // 29.9, and it becomes a float again only for display.
            BigDecimal price1 = new BigDecimal(Float.toString(truePrice));
            BigDecimal price2 = new BigDecimal(Float.toString(urgentPrice));
            float newPrice = price1.add(price2).floatValue();
            mTvSubmitMoney.setText("（ " + CurrencyUtil.getCurrencySymbol() + newPrice + " ）");
        } else {
            mTvJiaji.setTextColor(getResources().getColor(R.color.text_gray_222222));
            mTvJiaji1.setTextColor(getResources().getColor(R.color.text_gray_222222));
            mIvCheck.setImageResource(R.mipmap.ic_jiaji_n);
            llJiaji.setBackgroundResource(R.drawable.shape_bg_jiaji);
            // Unselected shows the base price alone.
            mTvSubmitMoney.setText("（ " + CurrencyUtil.getCurrencySymbol() + truePrice + " ）");
        }
    }

    @Override
    public void onDestroy() {
        // Disposing first stops a pending Alipay result from reaching handleAlipayResult after the
        // activity is gone.
        disposePayObserver();
        super.onDestroy();
    }

    public final void payByWechat(String url) {
        // url is a query string such as "appid=a&sign=b=="; splitting with limit 2 keeps any later
        // '=' in the value, so sign becomes "b==". Each segment with a non-empty key must contain
        // '='. An empty url yields one empty segment, so the map stays empty and no request is
        // sent.
        String[] dataArr = url.split("&");
        Map<String, String> valueMap = new HashMap<>();
        for (int i = 0; i < dataArr.length; i++) {
            String data = dataArr[i];
            String[] vs = data.split("=", 2);
            String key = vs[0];
            if (!TextUtils.isEmpty(key)) {
                String value = vs[1];
                valueMap.put(key, value);
            }
        }

        if (valueMap.size() > 0) {
            // The WeChat API and PayReq both use the appid from the string, and any key not
            // present becomes a null field.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, valueMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = valueMap.get("appid");
            req.partnerId = valueMap.get("partnerid");
            req.prepayId = valueMap.get("prepayid");
            req.packageValue = valueMap.get("package");
            req.nonceStr = valueMap.get("noncestr");
            req.timeStamp = valueMap.get("timestamp");
            req.sign = valueMap.get("sign");
            wxapi.sendReq(req);
        }
    }

}
