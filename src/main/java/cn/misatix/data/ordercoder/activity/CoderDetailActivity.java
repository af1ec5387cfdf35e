/*
 * Shows one engineer's profile for a manual data-recovery booking and turns the user's contact
 * form into either a free submitted order or a paid order. The base activity calls initToolbar,
 * which reads the extras built by getBundle or getBundleWithoutFrom, binds the views in initView
 * and asks the OrderPresenter for the goods list and business config; the presenter answers
 * through the OrderContract.View callbacks. A tap on the pay container checks login and the form,
 * then the engineer service status picks either submitOrder or the PayPopup, whose chosen channel
 * goes to makeOrderOfVip. onOrderMade routes the new order to WeChat, Alipay or an H5 cashier; a
 * finished Alipay payment starts the presenter's countdown, and the order-detail callbacks
 * re-query orderSn and open PaySuccessActivity.
 */
package cn.misatix.data.ordercoder.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.AppModeUtil;
import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.ErrorSubscriber;
import cn.belvotor.chat.recovery.manager.OrderContract;
import cn.belvotor.chat.recovery.manager.OrderPresenter;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;
import cn.misatix.data.ordercoder.R;
import cn.misatix.data.ordercoder.bean.CoderBean;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
 * Acts as the view for OrderPresenter and as the single click listener for the navigation,
 * payment-row, pay-container and free-order views. initView looks up the same ids whichever layout
 * getLayoutId picked, so every layout variant must keep those ids.
 */
public class CoderDetailActivity extends BaseActivity<OrderPresenter> implements OrderContract.View, View.OnClickListener {
    /**
     * These three keys are shared by the static bundle builders and getBundleData, so a caller
     * must use the builders or the same keys.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FROM = "key_from";
    public RelativeLayout navBar;
    public ImageView navLeftIcon;
    public ScrollView scrollView;
    public TextView navLeftClose;
    public TextView navRight;
    public TextView titleView;
    public ImageView headerImage;
    public TextView hint1View;
    public TextView hint2View;
    public TextView nameView;
    public TextView priceView;
    public TextView descView;
    public TextView levelView;
    public TextView recoverPriceView;
    public EditText phoneEdit;
    public EditText qqEdit;
    public EditText contentEdit;

    public LinearLayout llContainerPay;
    public LinearLayout llWx;
    public LinearLayout llAli;
    public ImageView wxIcon;
    public ImageView aliIcon;
    public TextView submitPriceView;
    public TextView submitButton;
    public TextView freeOrderView;
    public TextView freeOrderSubView;
    public RelativeLayout freeOrderLayout;
    public RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;
    /**
     * Set to 1 by the WeChat row and to 2 by the Alipay row in onClick, which also swaps the
     * checked icons to match.
     */
    public int payChannel = 1;
    /**
     * Stored by onOrderMade before any payment starts, so onRetryOrderDetail can re-query the same
     * order later.
     */
    public String orderSn;
    /**
     * Built lazily on the first showPayPopup call and reused afterwards, so the channel flags from
     * getShowPayChannelBoolean are read only once.
     */
    public PayPopup payPopup;

    public CoderBean coderBean;
    public String title;
    /**
     * 0 when the extra is missing; 0 selects the engineer service status and any other value the
     * disk status, both here and in onClick.
     */
    public int fromType; // 来源界面
    @Override
    public int getLayoutId() {
        // Mode 1 and 2 pick their own layout variants; mode 0 and every other value fall back to
        // the default layout.
        int mode = AppModeUtil.getMode();
        switch (mode) {
            case 1:
                return R.layout.activity_coder_detail1 ;
            case 2:
               return R.layout.activity_coder_detail2;
            default:
               return R.layout.activity_coder_detail;
        }
    }

    /**
     * Builds the extras that getBundleData reads back; the CoderBean goes in as a Serializable, so
     * it must stay serializable.
     */
    public static Bundle getBundle(CoderBean coderBean, String title, int from) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, coderBean);
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_FROM, from);
        return bundle;
    }

    /**
     * Leaves out the from value, so getBundleData reads fromType as 0 and the engineer service
     * status is used.
     */
    public static Bundle getBundleWithoutFrom(CoderBean coderBean, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, coderBean);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    /**
     * Assumes the intent carries extras and a CoderBean, because initView dereferences coderBean
     * right away.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        coderBean = (CoderBean) bundle.getSerializable(KEY_DATA);
        title = bundle.getString(KEY_TITLE);
        fromType = bundle.getInt(KEY_FROM, 0);
    }

    @Override
    public void initToolbar() {
        // getBundleData must run before initView, which reads coderBean, title and fromType; the
        // title text is set after initView because initView is what assigns titleView.
        StatusBarUtil.setTranslucentStatus(this);
        changStatusDark(false);
        getBundleData();
        initView();
        titleView.setText("工程师介绍详情");
        // Fills goodsPriceList, which showPayPopup reads. The pay discount is only set after this
        // list has arrived.
        mPresenter.loadGoodsList();
    }

    /**
     * Binds every view, wires click handling, styles the navigation bar by app mode, and fills the
     * price and hint texts according to the package name, the simplify mode and the engineer
     * status.
     */
    public final void initView() {
        titleView=findViewById(R.id.tv_navigation_bar_center);
        nameView=findViewById(R.id.tv_name);
        priceView=findViewById(R.id.tv_price);
        levelView=findViewById(R.id.tv_level);
        descView=findViewById(R.id.tv_descrip);
        phoneEdit=findViewById(R.id.et_phone);
        contentEdit=findViewById(R.id.ed_content);
        qqEdit=findViewById(R.id.et_qq);
        wxIcon=findViewById(R.id.iv_wx);
        aliIcon=findViewById(R.id.iv_ali);
        recoverPriceView=findViewById(R.id.tv_recover_price);
        submitPriceView=findViewById(R.id.tv_submit_price);
        submitButton=findViewById(R.id.tv_btn_submit);
        headerImage=findViewById(R.id.iv_header);
        hint1View=findViewById(R.id.tv_hit1);
        hint2View=findViewById(R.id.tv_hit2);
        llWx=findViewById(R.id.ll_wx);
        llAli=findViewById(R.id.ll_ali);
        llContainerPay=findViewById(R.id.ll_container_pay);
        navLeftIcon=findViewById(R.id.iv_navigation_bar_left);
        navLeftClose=findViewById(R.id.tv_navigation_bar_left_close);
        freeOrderView = findViewById(R.id.tv_free_order);
        freeOrderLayout = findViewById(R.id.rl_free_order);
        freeOrderSubView = findViewById(R.id.tv_free_order_sub);
        navRight=findViewById(R.id.tv_navigation_bar_right);
        navBar=findViewById(R.id.rl_navigation_bar);
        scrollView= findViewById(R.id.scroll_view);

        // All five clickable views share this activity as listener; onClick tells them apart by
        // view id.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_wx).setOnClickListener(this);
        findViewById(R.id.ll_ali).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        freeOrderLayout.setOnClickListener(this);

        // Mode 0 gives a transparent bar with a white title unless the package is the one named
        // here; modes 1 and 2 give a white bar with dark title and dark status icons; other modes
        // keep the layout's own styling.
        int mode = AppModeUtil.getMode();
        switch (mode) {
            case 0: {
                if (!getPackageName().equals("com.gteam.datarec.recover")) {
                    navBar.setBackgroundResource(R.color.transparent);
                    titleView.setTextColor(getResources().getColor(R.color.white));
                    navLeftIcon.setImageResource(R.mipmap.navback);
                    changStatusDark(false);
                }
            }
            break;
            case 1:
            case 2: {
                navBar.setBackgroundResource(R.color.white);
                titleView.setTextColor(getResources().getColor(R.color.text_gray_222222));
                navLeftIcon.setImageResource(R.mipmap.base_return_icon);
                changStatusDark(true);
            }
            break;
        }

        nameView.setText(coderBean.getName());

        // Texts depend on the package name: the first package shows per-visit prices, the second
        // only fee labels, packages outside the long list get hints chosen by checkMode, and
        // packages inside it get hints chosen by the service status.
        if (AppUtils.getAppPackageName().equals("com.gteam.datarec.recover")) {
            changStatusDark(true);
            priceView.setText("¥" + coderBean.getPrice()+ "/次");
            recoverPriceView.setText("¥" + coderBean.getRecover_price()+ "/次");
            hint1View.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需另行和工程师沟通价格");

        }
        else if (AppUtils.getAppPackageName().equals("cn.yunxiaozhi.video.data.recovery")) {
            priceView.setText("检测费：¥" + coderBean.getPrice());
            recoverPriceView.setText("恢复费：¥" + coderBean.getRecover_price());
        }
        else if (!(AppUtils.getAppPackageName().equals("cn.mashanghudong.chat.recovery") ||
        AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master") ||
        AppUtils.getAppPackageName().equals("cn.zhixiaohui.picture.scanner.master") ||
        AppUtils.getAppPackageName().equals("cn.zhixiaohui.phone.recovery")
        || AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
        || AppUtils.getAppPackageName().equals("cn.belvotor.chat.recovery.manager")
        || AppUtils.getAppPackageName().equals("cn.yunzhimi.imagetotext.ocr")
         || AppUtils.getAppPackageName().equals("cn.belvotor.data.recovery")
         || AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master")
         ||AppUtils.getAppPackageName().equals("cn.zhixiaohui.picture.scanner.master")
        ||AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")
         ||AppUtils.getAppPackageName().equals("cn.yunzhimi.picture.scanner.spirit")||AppUtils.getAppPackageName().equals("cn.zhixiaohui.wechat.recovery.helper"))) {
            hint2View.setText("2、人工恢复需一对一远程服务，需电脑配合操作，如身边无电脑请勿预约；\n" +
                    "3、工作时间(9:00 - 18:00)三小时内响应，非工作时间下单在次日工作时间依次顺序提供服务；");
            // With checkMode on, both prices are hidden and the button invites a free detection
            // booking; otherwise both fees are shown and the hint quotes the recovery price.
            if (SimplifyUtil.checkMode()) {
                priceView.setVisibility(View.GONE);
                recoverPriceView.setVisibility(View.GONE);
                submitButton.setText("免费预约检测");
                hint1View.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需另行和工程师沟通价格");
            }else {
                priceView.setText("检测费：¥" + coderBean.getPrice());
                recoverPriceView.setText("恢复费：¥" + coderBean.getRecover_price());
                hint1View.setText("1、下单支付的是检测费并非恢复费用,检测后如需恢复,需另行支付￥"
                        + coderBean.getRecover_price() + "的恢复费");
            }
        }else {
            priceView.setText("检测费：¥" + coderBean.getPrice());
            recoverPriceView.setText("恢复费：¥" + coderBean.getRecover_price());

            // Chosen by fromType exactly as onClick does, so the texts shown here match the path
            // that submitting will take.
            String serviceStatus = SimplifyUtil.getEngineerServiceStatus();
            if (fromType == 0) {
                 serviceStatus = SimplifyUtil.getEngineerServiceStatus();
            }else {
                serviceStatus = SimplifyUtil.getEngineerDiskStatus();
            }

            // Status "3" means paid detection: only the detection price stays visible, and onClick
            // will open the payment popup instead of submitting for free.
            if (serviceStatus.equals("3")) {
                priceView.setVisibility(View.VISIBLE);
                recoverPriceView.setVisibility(View.GONE);
                submitButton.setText("立即预约");
                hint1View.setText("1、此服务为免费咨询和付费检测，检测后如需恢复，需另行和工程师沟通价格");
            }else {
                priceView.setVisibility(View.GONE);
                recoverPriceView.setVisibility(View.GONE);
                submitButton.setText("立即预约");

                // Because && binds tighter than ||, checkMode only gates the first package here;
                // every other package in this condition gets this hint whatever checkMode returns.
                if (SimplifyUtil.checkMode()&&AppUtils.getAppPackageName().equals("cn.belvotor.chat.recovery.manager")||   AppUtils.getAppPackageName().equals("cn.mashanghudong.chat.recovery") || AppUtils.getAppPackageName().equals("cn.yunzhimi.imagetotext.ocr") || AppUtils.getAppPackageName().equals("cn.belvotor.data.recovery")
                        || AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master")
                        ||AppUtils.getAppPackageName().equals("cn.zhixiaohui.picture.scanner.master")||AppUtils.getAppPackageName().equals("cn.zhixiaohui.wechat.recovery.helper") ||AppUtils.getAppPackageName().equals("cn.yunzhimi.picture.scanner.spirit")) {
                    hint1View.setText("1.预约成功后请先与工程师沟通数据丢失和手机设备的情况");
                }
                else if (AppUtils.getAppPackageName().equals("cn.yunxiaozhi.data.recovery.clearer")){
                    hint1View.setText("1、此服务为免费咨询和免费检测，检测后工程师对数据丢失的情况进行评估，对数据能否恢复给出建议和判断。");
                }
                else if (AppUtils.getAppPackageName().equals("cn.zhixiaohui.phone.recovery")){
                    hint1View.setText("1、此服务为免费咨询和免费检测，检测后如数据有恢复的可能性，再按照工程师的建议进行恢复。");
                }else {
                    hint1View.setText("1、此服务为免费咨询和免费检测，检测后如需恢复，需另行和工程师沟通价格");
                }
            }

            hint2View.setText("2、人工恢复需一对一远程服务，需电脑配合操作，如身边无电脑请勿预约；\n" +
                    "3、工作时间(9:00 - 18:00)三小时内响应，非工作时间下单在次日工作时间依次顺序提供服务；");
        }

        // Runs after the branches above, so for this package it replaces whatever hint2 text they
        // set.
        if (AppUtils.getAppPackageName().equals("cn.mashanghudong.recovery.master")) {
            hint2View.setText("2.请确保要恢复的设备为本人所有，请勿用于非法用途；, \n" +
                    "3.数据恢复的程度取决于丢失数据的损坏情况，需要专业工程师使用专业检测工具分析后才能知道具体情况，但这并不代表您的数据可以100%恢复，我们会在公司核心专业技术基础上，最大程度找回您的数据");
        }

        // Requested only after all views are bound, so callbacks that update views find them
        // assigned.
        mPresenter.loadBusinessConfig();
        Glide.with(this).load(coderBean.getHead_url()).circleCrop()
                .placeholder(R.mipmap.def_header).into(headerImage);
        // The title from the extras prefills the content field, so the content check in onClick
        // passes without typing when the title is non-empty.
        contentEdit.setText(title);
        descView.setText("恢复场景：" + coderBean.getDescripe());
        levelView.setText(coderBean.getLevel());
    }

    @Override
    public void inject() {
        // Creates the presenter only once, even if inject is called again.
        if (mPresenter == null) {
            mPresenter = new OrderPresenter();
        }
    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void initEventAndData() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onOrderSubmitted() {
        // Reached after the free submitOrder path; closes this screen and opens PreorDerActivity.
        finish();
        startActivity(PreorDerActivity.class);
    }

    @Override
    public void onUserDetailLoaded(UserDetailBean userDetailBean) {

    }

    @Override
    public void onPayUrlLoaded(String s) {

    }

    @Override
    public void onCheckResult(int status) {
        // Only status 0 starts the countdown; any other status is ignored here.
        if (status == 0) {
            mPresenter.startCountdown();
        }
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {
        // Opens the success screen first and then finishes this one, so the user cannot return to
        // the order form.
        startActivity(PaySuccessActivity.class);
        finish();
    }

    @Override
    public void onRetryOrderDetail() {
        // Re-queries the order saved by onOrderMade; orderSn is null if no order was made.
        mPresenter.callbackGetOrderDetail(orderSn);
    }

    @Override
    public void onOrderMade(MakeOrderBean makeOrderBean, String payChannel) {
        // payChannel here is the string from the popup: "1" pays in the WeChat app, "2" with
        // Alipay, and every other channel goes to the H5 cashier.
        orderSn = makeOrderBean.getOrder_sn();
        if (payChannel.equals("1")) {
            payByWechat(makeOrderBean.getUrl());
        }else if (payChannel.equals("2")) {
            payAlipay(makeOrderBean.getUrl());
        } else {
            //支付到收银台
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(makeOrderBean, payChannel,"引导弹框_工程师下单","工程师下单"));
            // Channel "9" additionally launches a WeChat mini program, using the order's appid as
            // the program id and its url as the page path, with the app id registered for WeChat
            // sharing.
            if (payChannel.equals("9")) {
                String appIDWX = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI api = WXAPIFactory.createWXAPI(this.mActivity, appIDWX);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = makeOrderBean.getAppid(); // 填小程序原始id
                req.path = makeOrderBean.getUrl();                  //拉起的小程序页面路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);

            }
        }
    }


    @Override
    public void onGoodsListLoaded(GoodListBean goodListBean) {
        // Only stored; showPayPopup reads it the next time the popup is shown.
        goodsPriceList = goodListBean.getGoods_price_array();
    }

    /**
     * Null until onGoodsListLoaded runs; until then showPayPopup shows the popup without discount
     * info.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsPriceList;

    /**
     * Holds the scroll view's screen top after the first scrollToView call; while it is 0 the
     * scroll logic still runs.
     */
    public int scrollOffset;

    /**
     * 滚到相应view的位置
     */
    public void scrollToView(int offset) {
        // Only acts while scrollOffset is 0. Example: scroll view top at y=200 on screen and a
        // target at y=900 gives vy=700, so the view is flung and smoothly scrolled down by 700
        // pixels.
        if (scrollOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];
            int vy;
            vy = offset - scrollOffset;
            scrollView.fling(vy);
            scrollView.smoothScrollBy(0, vy);
        }
    }



    /**
     * Keeps the subscription of the latest Alipay call; each payAlipay call replaces it.
     */
    public ErrorSubscriber<String> subscriber;

    public void payAlipay(String orderInfo) {
        // executeAlipay runs inside map, so PayTask.pay, which blocks until the payment ends, runs
        // on the scheduler that rxSchedulerHelper sets up and the result is delivered to onNext.
        subscriber = Observable.just(orderInfo)
                .map(orderInf -> executeAlipay(orderInf))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new ErrorSubscriber<String>(null) {
                    @Override
                    public void onNext(String result) {
                        handleAlipayResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the user always sees a
                        // payment-failure toast.
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    private String executeAlipay(String orderInfo) throws Exception {
        return new PayTask(mActivity).pay(orderInfo, true);
    }
    /**
     * 阿里支付的时候，处理支付结果
     */
    public void handleAlipayResult(String result) {
        // "9000" starts the countdown; "4000", "4001" and "6002" each show their own toast; "6001"
        // is a user cancel and stays silent; any other code does nothing.
        AlipayResult ar = new AlipayResult(result);
        String resultStatus = ar.getResultStatus();

        if (resultStatus.equals("9000")) {
            mPresenter.startCountdown();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            if (resultStatus.equals("4000")) {
                // "订单支付失败"
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                // "订单支付失败"
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6001")) {
                // "您取消了支付"
            } else if (resultStatus.equals("6002")) {
                // "网络连接错误"
                showToast(getString(R.string.toast_network));
            }
        }
    }

    /**
     * 显示支付方式弹窗
     */
    public final void showPayPopup(String goodsId) {
        // Creates the popup at the bottom of the screen on first use; later calls only refresh the
        // discount and listener.
        if (payPopup == null) {
            Boolean[] showPayChannelBoolean =  SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, showPayChannelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // Discount info comes from the first goods entry. It is skipped while goodsPriceList is
        // null or empty.
        if (goodsPriceList != null && !goodsPriceList.isEmpty()) {
            int pay_discount_channel = goodsPriceList.get(0).getPay_discount_channel();
            String pay_discount_explanation = goodsPriceList.get(0).getPay_discount_explanation();
            payPopup.setPayDiscount(pay_discount_channel, pay_discount_explanation);
        }
        // The listener is set again on every call, so each channel button orders the goodsId
        // passed in the latest call.
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                // Each button passes its channel number as a string; onOrderMade receives that
                // same string and routes on it.
                mPresenter.makeOrderOfVip(goodsId, "6");

            }

            @Override
            public void onPayChannel1() {
                mPresenter.makeOrderOfVip(goodsId, "1");

            }

            @Override
            public void onPayChannel7() {
                mPresenter.makeOrderOfVip(goodsId, "7");

            }

            @Override
            public void onPayChannel10() {
                mPresenter.makeOrderOfVip(goodsId, "10");

            }

            @Override
            public void onPayChannel9() {
                mPresenter.makeOrderOfVip(goodsId, "9");

            }

            @Override
            public void onPayChannel2() {
                mPresenter.makeOrderOfVip(goodsId, "2");

            }
        });
        payPopup.showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too quickly after the previous one, so one tap cannot make two
        // orders.
        if (isFastRepeatClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_navigation_bar_left) {
            finish();
        } else if (viewId == R.id.ll_container_pay) {
            // Without a login the pay container opens the login scheme URL instead; an empty URL
            // makes the tap do nothing.
            if (!SimplifyUtil.checkLogin()) {
                String schemeUrl = SchemeRouter.getLoginSchemeUrl();
                if (TextUtils.isEmpty(schemeUrl)) {
                    return;
                }
                Intent s = new Intent(Intent.ACTION_VIEW,Uri.parse(schemeUrl));
                startActivity(s);
                return;
            }
            // Checks run in order: phone empty, QQ empty, content empty, phone format, QQ format;
            // the first failure shows its toast and stops.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入电话号码");
                return;
            }
            if (TextUtils.isEmpty(qqEdit.getText().toString())) {
                showToast("请输入联系QQ");
                return;
            }
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                showToast("请输入恢复内容");
                return;
            }
            if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())){
                showToast("请输入正确的手机号码");
                return;
            }
            // A QQ number needs a first digit 1–9 and at least four more digits: "12345" passes,
            // while "1234" and "01234" fail.
            if (!PhoneValidator.matchesPattern("[1-9][0-9]{4,}",qqEdit.getText())){
                showToast("请输入正确的QQ号码");
                return;
            }

            String serviceStatus;
            if (fromType == 0) {
                 serviceStatus = SimplifyUtil.getEngineerServiceStatus();
            }else {
                serviceStatus = SimplifyUtil.getEngineerDiskStatus();
            }

            // Status "3" opens the payment popup with the engineer id as goods id; any other
            // status submits the form as a free order.
            if (serviceStatus.equals("3")) {
                showPayPopup(coderBean.getId() + "");
            }else {
                mPresenter.submitOrder(phoneEdit.getText().toString(), qqEdit.getText().toString(), contentEdit.getText().toString());

            }


        } else if (viewId == R.id.ll_wx) {
            payChannel = 1;
            wxIcon.setImageResource(R.mipmap.i_file_item_checked);
            aliIcon.setImageResource(R.mipmap.i_file_item_unchecked);
        } else if (viewId == R.id.ll_ali) {
            payChannel = 2;
            aliIcon.setImageResource(R.mipmap.i_file_item_checked);
            wxIcon.setImageResource(R.mipmap.i_file_item_unchecked);
        }else if (viewId == R.id.rl_free_order) {
            // Unlike the pay container, this path opens the login screen directly through
            // SchemeRouter.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }

            // The tap is ignored until the free-order config has been loaded.
            if (freeOrderConfig == null) {
              return;
            }

            // Jump status 1 or 3 opens the service URL, with user parameters appended, in a web
            // view; any other status runs the local phone check.
            if (freeOrderConfig.getJump_status() == 1 || freeOrderConfig.getJump_status() == 3) {
                startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()), "官方客服"));
            }else {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showToast("请输入手机号");
                    // Scrolls toward the empty phone field by passing its on-screen top to
                    // scrollToView.
                    int[] location=new int[2];
                    phoneEdit.getLocationOnScreen(location);
                    scrollToView(location[1]);
                    return;
                }else {
                    if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())){
                        showToast("请输入正确的手机号码");
                        return;
                    }
                }
                // No request is sent on this path: after a 1000 ms delay the loading dialog closes
                // and FreeOrderResultActivity opens.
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

    public final void payByWechat(String url) {
        // Parses a query-style string such as "appid=a&partnerid=b&…" by splitting on "&" and then
        // "="; pairs with an empty key are skipped and a repeated key keeps its last value.
        String[] str = url.split("&");
        Map<String, String> payMap = new HashMap<>();
        for (int i = 0; i < str.length; i++) {
            String[] params = str[i].split("=");
            if (!TextUtils.isEmpty(params[0])) {
                payMap.put(params[0], params[1]);
            }
        }
        // If no pair was parsed, no WeChat request is sent; otherwise the map fills the PayReq
        // fields and the request goes out.
        if (payMap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, payMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = payMap.get("appid");
            req.partnerId = payMap.get("partnerid");
            req.prepayId = payMap.get("prepayid");
            req.packageValue = payMap.get("package");
            req.nonceStr = payMap.get("noncestr");
            req.timeStamp = payMap.get("timestamp");
            req.sign = payMap.get("sign");
            api.sendReq(req);
        }
    }

    @Override
    public void onFreeOrderConfigLoaded(String freeOrderInfo) {
        // The config arrives as JSON; only its go_counsel block is kept and drives the free-order
        // entry.
        RecoverPageConfigBean recoverPageConfigBean = new Gson().fromJson(freeOrderInfo, RecoverPageConfigBean.class);
        freeOrderConfig = recoverPageConfigBean.getGo_counsel();
        new Gson().toJson(freeOrderConfig);
        // Only the exact value "on" shows the free-order entry with its title and subtitle; any
        // other value hides it.
        if (freeOrderConfig.getOnoff().equals("on")) {
            freeOrderLayout.setVisibility(View.VISIBLE);
            freeOrderView.setText(freeOrderConfig.getTitle());
            freeOrderSubView.setText(freeOrderConfig.getTitle_sub());
        }else {
            freeOrderLayout.setVisibility(View.GONE);
        }

    }
}
