/*
 * Drives a paid order screen for a WeChat recovery check. It reads the recovery type, check result
 * and page config from the launching intent, fills the header, explanation list and payment
 * agreement from that config, and asks PayPresenter for page data and a goods list, selecting the
 * first item once the list arrives. The pay button checks login and the phone number, then submits
 * pay type "2", after a confirmation dialog if the config turns one on. When the presenter returns
 * the order, the pay type chooses WeChat SDK payment, an Alipay task or an H5 confirm page, and
 * later status callbacks can lead to a success dialog. A free-order banner is configured from JSON
 * handed to onError2.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.annotation.SuppressLint;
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
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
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
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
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
import java.util.Map;
import io.reactivex.Observable;

/**
 * After a successful Alipay result this class calls waitBeforePay. It calls waitBeforePay again on
 * status 0, loads order details on onDataEmpty, and shows the success dialog when the detail
 * reports pay status 2.
 */
public class PayWxOrderActivity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {

    /**
     * These keys are shared by buildArguments and getBundleData, so a caller must fill the extras
     * through buildArguments or with the same keys.
     */
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_FOR_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_FOR_CONFIG_DATA = "key_for_config_data";

    /**
     * 3 selects the chat-record header and any other value the friend header. It stays 0 when the
     * intent carries no extras.
     */
    public int recoverType;
    public String checkResult;
    /**
     * Must be non-null: initExplainView, checkAndSubmit, showSubmitSucceedDialog and the agreement
     * click all dereference it without a check.
     */
    public RecoverPageConfigBean pageConfig;

    public ImageView ivHeader;
    public TextView tvName;
    public EditText etPhone;
    public EditText etWx;
    public EditText etQq;
    public EditText edContent;
    public TextView tvSubmitPrice;
    public NestedScrollView scrollView;
    public LinearLayout llPayment;
    public TextView tvPaymentTitle1,tvPaymentTitle2;
    public RelativeLayout rlFreeOrder;
    public TextView tvFreeOrder, tvFreeOrderSub;
    /**
     * Stays 0 until the first scrollTo records the scroll view's screen top, and scrollTo only
     * scrolls while it is still 0.
     */
    public int scrollOffset;
    public CheckResultDialog beforeSubmitDialog;
    public UrgentDialog submitSucceedDialog;
    /**
     * Null until onError2 runs; while it is null, clicks on the free-order banner do nothing.
     */
    public RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;

    public PayPopup payPopup;

    /**
     * Index into goodsList of the highlighted item; selectGood clears this index before moving it,
     * so it must be valid for the current list.
     */
    public int selectedIndex = 0;

    /**
     * Builds the extras that getBundleData reads back; pageConfig goes in as a Serializable and
     * comes back through getSerializable with a cast.
     */
    public static Bundle buildArguments(int recoverType, String checkResult, RecoverPageConfigBean pageConfig) {
        Bundle args = new Bundle();
        args.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        args.putString(KEY_FOR_CHECK_RESULT, checkResult);
        args.putSerializable(KEY_FOR_CONFIG_DATA, pageConfig);
        return args;
    }

    public RecyclerView rvGood, rvExplain;
    public WxOrderGoodAdapter goodAdapter;
    /**
     * Replaced wholesale by onGoodListLoaded, so the adapter and this field share the same list
     * instance.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    public String goodsId;
    public String goodsTruePrice;
    /**
     * Set when the presenter returns an order, and used by onDataEmpty to ask for that order's
     * details.
     */
    public String orderSn;

    /**
     * Holds only the latest Alipay subscription; a new startAlipayPay call overwrites it without
     * disposing the previous one.
     */
    public Disposable2 disposable;

    /**
     * Called from onDestroy so that an Alipay result arriving after the screen closes no longer
     * reaches handleAlipayResult.
     */
    public final void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void initEventAndData() {
        // Relies on initToolbar having run first, because ivHeader and tvName are only set in
        // initView.
        if (recoverType != 3) {
            ivHeader.setImageResource(R.mipmap.ic_from_wx_friend);
            tvName.setText("微信好友恢复检测");
        } else {
            ivHeader.setImageResource(R.mipmap.ic_from_wx_msg);
            tvName.setText("微信聊天记录恢复检测");
        }
        mPresenter.loadChatRecordPage();
        mPresenter.loadGoods(6, 2);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        // getBundleData must come before initView, since initExplainView reads pageConfig to fill
        // the list and the agreement row.
        getBundleData();
        initView();
    }

    @Override
    public void inject() {
        // Creates a presenter only when none is set yet, so an instance supplied earlier is kept.
        if (null == mPresenter) {
            mPresenter = new PayPresenter();
        }
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 for a missing key, and recoverType then selects the friend header.
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_FOR_CHECK_RESULT);
            pageConfig = (RecoverPageConfigBean) bundle.getSerializable(KEY_FOR_CONFIG_DATA);
        }
    }

    public final void initView() {
        ivHeader = findViewById(R.id.iv_header);
        tvName = findViewById(R.id.tv_name);
        etPhone = findViewById(R.id.et_phone);
        etWx = findViewById(R.id.et_wx);
        etQq = findViewById(R.id.et_qq);
        edContent = findViewById(R.id.ed_content);
        tvSubmitPrice = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        llPayment = findViewById(R.id.ll_payment);
        tvPaymentTitle1 = findViewById(R.id.tv_payment_title_1);
        tvPaymentTitle2 = findViewById(R.id.tv_payment_title_2);
        rlFreeOrder = findViewById(R.id.rl_free_order);
        tvFreeOrder = findViewById(R.id.tv_free_order);
        tvFreeOrderSub = findViewById(R.id.tv_free_order_sub);

        // Runs after the view lookups above because it uses llPayment and both agreement title
        // views.
        initExplainView();
        initGoodList();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);
    }

    public final void initExplainView() {
        rvExplain = findViewById(R.id.rv_explain);

        final BaseQuickAdapter<String, BaseViewHolder> explainAdapter = new WxServiceExplainAdapter();
        rvExplain.setLayoutManager(new LinearLayoutManager(this));
        rvExplain.setAdapter(explainAdapter);
        explainAdapter.setNewInstance(pageConfig.getService_explain().getContent_pay());
        // Only the exact string "on" shows the agreement row; any other value, including different
        // case, hides it.
        llPayment.setVisibility(pageConfig.getPayment_agreement().getOnoff().equals("on")?View.VISIBLE:View.GONE);
        String title = pageConfig.getPayment_agreement().getTitle();
        // A title holding "《" before "》" is split there. For the title "阅读并同意《支付协议》" the first
        // view shows "阅读并同意" and the second shows "《支付协议》", brackets included.
        int start = title.indexOf("《");
        int end = title.indexOf("》");
        // When either bracket is missing or they are out of order, both title views keep the text
        // from the layout.
        if (start >= 0 && end > start) {
            tvPaymentTitle1.setText(title.substring(0, start));
            tvPaymentTitle2.setText(title.substring(start, end+1));
        }
        llPayment.setOnClickListener(this);
    }

    public final void initGoodList() {
        rvGood = findViewById(R.id.rv_good);
        rvGood.setLayoutManager(new GridLayoutManager(this, 2));
        goodAdapter = new WxOrderGoodAdapter();
        rvGood.setAdapter(goodAdapter);
        // Any tap on a goods cell moves the selection to that cell and updates the price shown on
        // the pay button.
        goodAdapter.setOnItemClickListener((adapter, view, position) -> onGoodItemClick(adapter, view, position));
    }

    private void onGoodItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectGood(position);
    }

    @SuppressLint("SetTextI18n")
    public void selectGood(int index) {
        // Clears the old item before marking the new one, so re-selecting the current index leaves
        // it selected. Both rows are refreshed through notifyItemChanged.
        goodsList.get(selectedIndex).setSelec(false);
        goodAdapter.notifyItemChanged(selectedIndex);
        goodsList.get(index).setSelec(true);
        goodAdapter.notifyItemChanged(index);
        selectedIndex = index;
        goodsId = goodsList.get(index).getGoods_id();
        goodsTruePrice = goodsList.get(index).getGoods_true_price();
        // With a currency symbol of "¥" and a true price of "68", the button text becomes "（ ¥68
        // ）".
        tvSubmitPrice.setText("（ "+CurrencyUtil.getCurrencySymbol()+goodsTruePrice + " ）");
    }

    @Override
    public void onConfigLoaded(TextConfigBean bean) {

    }

    @Override
    public void onGoodListLoaded(GoodListBean bean) {
        // An empty list leaves no selection and no price text; checkAndSubmit then returns early
        // because goodsList is empty.
        goodsList = bean.getGoods_price_array();
        goodAdapter.setNewInstance(goodsList);
        if (goodAdapter.getData().size() > 0) {
            selectGood(0);
        }
    }

    @Override
    public void onOrderMade(MakeOrderBean body) {
    }

    @Override
    public void onOrderMadeWithMessage(MakeOrderBean body, String payType) {
        // Pay type "1" parses body.getUrl() as WeChat pay parameters, and "2" hands it to Alipay
        // as the order string. Every other type opens the H5 confirm page.
        orderSn = body.getOrder_sn();
        if (payType.equals("1")) {
            payByWechat(body.getUrl());
        } else if (payType.equals("2")) {
            // 支付宝支付
            startAlipayPay(body.getUrl());
        } else {
            // Only this branch stores the order number in shared preferences, before the H5 page
            // is opened.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(body, payType, "微信恢复工程师预约", "微信恢复工程师预约"));
            // For type "9" the H5 page is opened and a WeChat mini program is launched as well,
            // using the order's appid and url.
            if (payType.equals("9")) {
                IWXAPI wxapi = null;
                String wechatAppId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                wxapi = WXAPIFactory.createWXAPI(mActivity, wechatAppId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = body.getAppid();// 填小程序原始id
                req.path = body.getUrl();// 拉起小程序页面的可带参路径，不填默认拉起小程序首页 栗如：pages/buy_orangeAdd/index.html&label_name=label1&note=1
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                wxapi.sendReq(req);
            }
        }
    }

    public static void startPay(PayWxOrderActivity that, String goodsId, String type) {
        that.submitOrder(goodsId, type);
    }

    /**
     * Only "9000" leads on to waitBeforePay. "6001" and any code not listed here end silently
     * without a toast.
     */
    public void handleAlipayResult(String res) {
        AlipayResult payResult = new AlipayResult(res);
        String resultStatus = payResult.getResultStatus();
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

    public void startAlipayPay(String orderString) {
        // PayTask.pay blocks until the Alipay flow returns, so the map step must run off the main
        // thread; which thread it uses depends on the schedulers that RxUtils.rxSchedulerHelper
        // applies.
        disposable = Observable.just(orderString).map(s -> payWithAlipay(s)).compose(RxUtils.rxSchedulerHelper()).subscribeWith(new BaseObserver<String>(null) {
            @Override
            public void onNext(String resultInfo) {
                handleAlipayResult(resultInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("支付失败");
            }
        });
    }

    /**
     * Passing true to pay lets the Alipay SDK show its own loading indicator; the raw result
     * string goes to handleAlipayResult.
     */
    private String payWithAlipay(String orderInfo) throws Exception {
        PayTask alipay = new PayTask(mActivity);
        String result = alipay.pay(orderInfo, true);
        return result;
    }

    public final void payByWechat(String payParam) {
        // Splits on the first "=" only, so a value may itself contain "=". For "appid=A&sign=x=y"
        // the map becomes appid→A and sign→x=y.
        String[] payParams = payParam.split("&");
        Map<String, String> paramsMap = new HashMap<>();
        for (int i = 0; i < payParams.length; i++) {
            String item = payParams[i];
            String[] params = item.split("=", 2);
            // Entries with an empty key, such as those produced by a doubled "&" or a leading "=",
            // are skipped.
            if (!TextUtils.isEmpty(params[0])) {
                paramsMap.put(params[0], params[1]);
            }
        }

        // A key absent from the string leaves the matching PayReq field null; the request is sent
        // anyway.
        if (paramsMap.size() > 0) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, paramsMap.get("appid"));
            PayReq req = new PayReq();
            req.appId = paramsMap.get("appid");
            req.partnerId = paramsMap.get("partnerid");
            req.prepayId = paramsMap.get("prepayid");
            req.packageValue = paramsMap.get("package");
            req.nonceStr = paramsMap.get("noncestr");
            req.timeStamp = paramsMap.get("timestamp");
            req.sign = paramsMap.get("sign");
            api.sendReq(req);
        }
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean body) {
        // Any pay status other than 2 is ignored here, so nothing is shown while payment is still
        // pending.
        if (body.getPay_status() == 2) {
            showSubmitSucceedDialog();
        }
    }

    @Override
    public void onOrderStatusChanged(int status) {
        // Status 0 triggers another wait, so the wait repeats for as long as the presenter keeps
        // reporting 0.
        if (status == 0) {
            mPresenter.waitBeforePay();
        }
    }

    @Override
    public void onDataEmpty() {
        // Uses the orderSn saved in onOrderMadeWithMessage; before any order is made it is still
        // null.
        mPresenter.loadOrderDetail(orderSn);
    }

    /**
     * Static accessors read the fields at the moment of the call, so the confirmation listener
     * picks up the selection current at click time.
     */
    public static int getSelectedIndex(PayWxOrderActivity that) {
        return that.selectedIndex;
    }

    public static List getGoodsList(PayWxOrderActivity that) {
        return that.goodsList;
    }

    /**
     * Passes the phone, QQ, WeChat and content fields in this order, with the recovery type as a
     * string and the device's Android ID.
     */
    public final void submitOrder(String goodsId, String payType) {
        mPresenter.submitPaidOrder(recoverType + "", etPhone.getText().toString(), etQq.getText().toString(), etWx.getText().toString(),
                SimplifyUtil.getAndroidID(), checkResult, edContent.getText().toString(), goodsId, payType, false);
    }

    public void scrollTo(int top) {
        // After the first call records the offset, later calls do nothing. Example: scroll view
        // top at 200 and phone field at 900 gives an offset of 700.
        if (scrollOffset == 0) {
            final int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];

            // Both a fling and a smooth scroll by the same offset are started.
            int offset = top - scrollOffset;
            scrollView.fling(offset);
            scrollView.smoothScrollBy(0, offset);
        }
    }

    public final void checkAndSubmit() {
        // This path always submits pay type "2", and nothing until goodsList holds an entry.
        // The dialog instance is reused, and its listener and content are reset on every call.
        if (goodsList.isEmpty()) {
            return;
        }
        // With the hint turned on, the dialog's listener submits the goods selected when the user
        // confirms, not when the dialog opened.
        if (pageConfig.getBefore_submit_hint().getOnoff().equals("on")) {
            if (beforeSubmitDialog == null) {
                beforeSubmitDialog = new CheckResultDialog(this);
            }
            beforeSubmitDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPay(PayWxOrderActivity.this, ((GoodListBean.GoodsPriceArrayBean) getGoodsList(PayWxOrderActivity.this).get(getSelectedIndex(PayWxOrderActivity.this))).getGoods_id(), "2");
                }
            });
            beforeSubmitDialog.setContent(pageConfig.getBefore_submit_hint().getContent());
            beforeSubmitDialog.show();
        }else{
            // Without the hint, the selected goods are submitted at once.
            submitOrder(goodsList.get(selectedIndex).getGoods_id(), "2");
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks the base class treats as repeated, so a double tap does not submit two
        // orders.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_container_pay) {
            // Login is checked before the phone number, so a logged-out user is sent to login even
            // with an empty field.
            if (!SimplifyUtil.checkLogin()){
                SchemeRouter.openLoginActivity(this);
                return;
            }
            // An empty phone field shows a toast and scrolls toward the field's current screen
            // position through scrollTo.
            if (TextUtils.isEmpty(etPhone.getText().toString())){
                showToast("请输入手机号");
                int[] location = new int[2];
                etPhone.getLocationOnScreen(location);
                scrollTo(location[1]);
                return;
            }
            if (!PhoneValidator.isPhoneNumber(etPhone.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            checkAndSubmit();
        } else if (id == R.id.ll_payment) {
            String title = pageConfig.getPayment_agreement().getTitle();
            int start = title.indexOf("《");
            int end = title.indexOf("》");
            // Takes the text between the brackets as the web page title; for "阅读并同意《支付协议》" it is
            // "支付协议".
            String s = title.substring(start + 1, end);
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(pageConfig.getPayment_agreement().getProtocol_url(), s));
        } else if (id == R.id.rl_free_order) {
            if (!SimplifyUtil.checkLogin()){
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (freeOrderConfig != null){
                // Jump status 1 opens the service URL with user parameters appended, 2 validates
                // the phone and then opens a result page, and 3 opens the V2 free-order screen.
                // Other values do nothing.
                switch (freeOrderConfig.getJump_status()){
                    case 1:
                        startActivity(CommonWebviewActivity.class,
                                CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()), "官方客服"));
                        break;
                    case 2:
                        if (TextUtils.isEmpty(etPhone.getText().toString())){
                            showToast("请输入手机号");
                            int[] location = new int[2];
                            etPhone.getLocationOnScreen(location);
                            scrollTo(location[1]);
                            return;
                        }
                        if (!PhoneValidator.isPhoneNumber(etPhone.getText())) {
                            showToast("请输入正确的手机号码");
                            return;
                        }
                        showLoadingDialog();
                        // Branch 2 sends no request: it shows the loading dialog for 1000 ms and
                        // then opens FreeOrderResultActivity.
                        rlFreeOrder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                startActivity(FreeOrderResultActivity.class);
                            }
                        }, 1000);
                        break;
                    case 3:
                        // Passes the header text currently shown, which initEventAndData chose
                        // from recoverType.
                        startActivity(FreeWxOrderV2Activity.class, FreeWxOrderV2Activity.createArguments(recoverType, tvName.getText().toString()));
                        break;
                }
            }
        }
    }

    @Override
    public void onError2(String errorData) {
        // Parses the string as a full page-config JSON and keeps only its go_counsel part for the
        // free-order banner.
        Gson gson = new Gson();
        RecoverPageConfigBean bean = gson.fromJson(errorData, RecoverPageConfigBean.class);
        freeOrderConfig = bean.getGo_counsel();
        // Only "on" shows the banner with its title and subtitle; any other value hides it.
        if (freeOrderConfig.getOnoff().equals("on")){
            rlFreeOrder.setVisibility(View.VISIBLE);
            tvFreeOrder.setText(freeOrderConfig.getTitle());
            tvFreeOrderSub.setText(freeOrderConfig.getTitle_sub());
        }else{
            rlFreeOrder.setVisibility(View.GONE);
        }
    }

    public final void showPayDialog(GoodListBean.GoodsPriceArrayBean data) {
        if (payPopup == null) {
            // The popup and its channel flags are built once and then reused, so channel
            // visibility is fixed at first display.
            Boolean[] payChannelBoolean = SimplifyUtil.getShowPayChannelBoolean();
            payPopup = new PayPopup(mActivity, payChannelBoolean);
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The discount text and the listener are replaced on every call, so each channel submits
        // the goods passed in this time.
        payPopup.setPayDiscount(data.getPay_discount_channel(), data.getPay_discount_explanation());
        // Each channel callback submits the same goods with its own pay type string, which
        // onOrderMadeWithMessage later uses to pick the payment path.
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                startPay(PayWxOrderActivity.this, data.getGoods_id(), "6");
            }

            @Override
            public void onPayChannel1() {
                startPay(PayWxOrderActivity.this, data.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel7() {
                startPay(PayWxOrderActivity.this, data.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel10() {
                startPay(PayWxOrderActivity.this, data.getGoods_id(), "10");
            }

            @Override
            public void onPayChannel9() {
                startPay(PayWxOrderActivity.this, data.getGoods_id(), "9");
            }

            @Override
            public void onPayChannel2() {
                startPay(PayWxOrderActivity.this, data.getGoods_id(), "2");
            }
        });
        payPopup.showPopupWindow();
    }

    public final void showSubmitSucceedDialog() {
        // The dialog is created once and reused; its content is reset from pageConfig on every
        // show.
        if (submitSucceedDialog == null) {
            submitSucceedDialog = new UrgentDialog(this);
        }
        submitSucceedDialog.setContent(pageConfig.getSubmit_succeed_hint().getContent());
        submitSucceedDialog.show();
    }

    @Override
    public void onDestroy() {
        // The request is disposed before super.onDestroy, so a pending Alipay result is dropped
        // while the activity is finishing.
        disposeRequest();
        super.onDestroy();
    }
}
