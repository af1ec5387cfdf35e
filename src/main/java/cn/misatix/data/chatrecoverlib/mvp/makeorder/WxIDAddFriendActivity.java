/*
 * Collects a WeChat ID, phone number, optional QQ and description for a recovery booking, lets the
 * user pick a price package and an urgent add-on, and submits a free or paid order through
 * PayPresenter. Setup reads the recover type from the intent and binds views, then
 * initEventAndData asks the presenter for goods and text config, and for page config unless check
 * mode is on. Results arrive later in the OrderView callbacks, which fill the package list,
 * explain list, dialog texts and agreement row. A tap on the pay container runs login and field
 * checks, an optional one-time tip dialog and an optional config-driven confirm dialog, then calls
 * submitOrder. The order response chooses WeChat pay, an Alipay task run through an Observable, or
 * an H5 confirm page, and later order callbacks can end in the prompt dialog.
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
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.ExitDialog;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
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
 * 功能：预约
 */
public class WxIDAddFriendActivity extends BaseActivity<PayPresenter>
        implements FreeOrderContract.OrderView, View.OnClickListener {

    /**
     * Bundle key under which createBundle stores the recover type that getBundleData reads back,
     * so callers building the intent should go through createBundle.
     */
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";
    public static final String CHECK_RESULT_KEY = "key_for_check_result";

    /**
     * Read from the intent extras and left at 0 when there are none; it is sent as a decimal
     * string with every order and decides free mode through SimplifyUtil.isFreeFunction.
     */
    public int recoverType;
    /**
     * Set once in initEventAndData; when true the urgent row is hidden, package prices stay
     * hidden, selectGood only moves the highlight and submitOrder takes the submitRecoveryOrder
     * path.
     */
    public boolean freeFunction;

    public ImageView headerImage;
    public TextView nameText;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public EditText contentEdit;
    public TextView submitPriceText;
    public WxServiceExplainAdapter explainAdapter;
    public RecyclerView explainRecycler;
    public LinearLayout paymentLayout;
    public TextView paymentTitle1;
    public TextView paymentTitle2;
    public TextView paymentSubmitText;
    public LinearLayout urgentLayout;
    public ImageView urgentCheckIcon;
    public TextView urgentText;
    public TextView urgentPriceText;
    public RelativeLayout freeOrderLayout;
    public TextView freeOrderText;
    public TextView freeOrderSubText;
    public PayPopup payPopup;
    public NestedScrollView scrollView;
    public WxOrderGoodV2Adapter goodAdapter;
    public RecyclerView goodRecycler;

    /**
     * Replaced wholesale by onGoodListLoaded; selectedIndex points into it, and
     * submitOrderWithConfig returns early while it is empty.
     */
    public List<GoodListBean.GoodsPriceArrayBean> goodList = new ArrayList<>();
    /**
     * Screen y of the scroll view, cached by the first scrollToView call; while it is non-zero,
     * later scrollToView calls do nothing.
     */
    public int scrollOffset;
    /**
     * Starts at 0, so the selectGood(0) after loading clears and then sets the same item.
     */
    public int selectedIndex;
    /**
     * Holds the Alipay subscription so onDestroy can dispose it and the result is not delivered
     * after the page is gone.
     */
    public Disposable2 paySubscription;
    public String goodsId;
    public String goodsTruePrice;
    /**
     * Order number of the latest order made here; onDataEmpty uses it to request that order's
     * detail.
     */
    public String orderSn;
    /**
     * Passed as the extra-info argument on every submit; nothing on this page changes it from
     * empty.
     */
    public String extraInfo = "";

    /**
     * Parsed in onConfigLoaded; it sets the agreement row's visibility and its two title parts,
     * and gives the URL opened when that row is tapped.
     */
    public RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    /**
     * Both come from text config; submitOrderWithConfig returns while normalConfig is null, and
     * urgentConfig supplies prompt dialog text.
     */
    public RecoverPageConfigBean.ConfigStringBean urgentConfig;
    public RecoverPageConfigBean.ConfigStringBean normalConfig;
    /**
     * Set only by onError2; its jump status decides what the free-consult entry does, and the tap
     * does nothing while it is null.
     */
    public RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;
    public ExitDialog exitDialog;
    public TipDialog checkDialog;
    public CheckResultDialog orderDialog;
    public UrgentDialog promptDialog;
    /**
     * These four texts stay null until onConfigLoaded runs.
     */
    public String exitDialogTitle;
    public String checkDialogTitle;
    public String urgentTip;
    public String urgentNotice;

    //加急
    public boolean urgentSelected = false;
    /**
     * Parsed from the selected package in paid mode; the urgent toggle returns while either is
     * still null.
     */
    public Float truePrice;
    public Float urgentPrice;
    /**
     * True until the first paid submit shows checkDialog; later submits skip the tip.
     */
    public boolean firstDialogShown = true;

    /**
     * Builds the extras for opening this page, holding only the recover type.
     */
    public static Bundle createBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(RECOVER_TYPE_KEY, type);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_id_add_friend;
    }

    @Override
    public void initToolbar() {
        // Runs before initEventAndData, so recoverType and every view field are ready when the
        // presenter requests start.
        StatusBarUtil.init(this);
        // Only this one package name calls changStatusDark with false; every other build calls it
        // with true.
        if (getPackageName().equals("cn.yunzhimi.imagetotext.ocr")) {
            changStatusDark(false);
        } else {
            changStatusDark(true);
        }
        getBundleData();
        initView();
    }

    @Override
    public void inject() {
        // Creates a presenter only when none is set, so an existing one is kept.
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }

    @Override
    public void initEventAndData() {
        // Depends on recoverType, which initToolbar has already read from the extras.
        freeFunction = SimplifyUtil.isFreeFunction(recoverType);
        // 获取商品价格信息
        if (!freeFunction) {
            // Both modes request the same goods; free mode also shows the package list, hides the
            // urgent row and relabels the submit button.
            mPresenter.loadGoods(6, 16);
        } else {
            mPresenter.loadGoods(6, 16);
            goodRecycler.setVisibility(View.VISIBLE);
            urgentLayout.setVisibility(View.GONE);
            paymentSubmitText.setText("免费预约");
        }
        // 加载免费咨询入口配置
        if (!SimplifyUtil.checkMode()) {
            mPresenter.loadChatRecordPage();
        }
        // The first key depends on mode (ck3 free, ck16 paid) and the rest are fixed, e.g. paid
        // mode sends "ck16,ck7,ck8,ck9,ck21,ck22,ck23,ck24"; onConfigLoaded reads the same keys.
        mPresenter.loadTextConfig(
                (freeFunction ? ("ck3") : ("ck16"))
                        + ",ck7,ck8,ck9,ck21,ck22,ck23,ck24"
        );
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(RECOVER_TYPE_KEY);
        }
    }

    public final void initView() {
        headerImage = findViewById(R.id.iv_header);
        nameText = findViewById(R.id.tv_name);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        submitPriceText = findViewById(R.id.tv_submit_price);
        scrollView = findViewById(R.id.scroll_view);
        paymentLayout = findViewById(R.id.ll_payment);
        paymentTitle1 = findViewById(R.id.tv_payment_title_1);
        paymentTitle2 = findViewById(R.id.tv_payment_title_2);
        paymentSubmitText = findViewById(R.id.tv_btn_submit);
        urgentLayout = findViewById(R.id.ll_jiaji);
        urgentCheckIcon = findViewById(R.id.iv_ck_jiaji);
        urgentText = findViewById(R.id.tv_jiaji);
        urgentPriceText = findViewById(R.id.tv_urgent_price);
        urgentLayout.setOnClickListener(this);
        freeOrderLayout = findViewById(R.id.rl_free_order);
        freeOrderText = findViewById(R.id.tv_free_order);
        freeOrderSubText = findViewById(R.id.tv_free_order_sub);
        // Visible by default; initEventAndData hides it again in free mode.
        urgentLayout.setVisibility(View.VISIBLE);
        // initExplainRecycler registers a listener on paymentLayout, so it must run after
        // paymentLayout is found above.
        initExplainRecycler();
        initGoodRecycler();

        // The back arrow, pay container and free-consult entry all go to onClick, which tells them
        // apart by view id.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);
    }

    /**
     * 选择套餐
     */
    public void selectGood(int index) {
        // Clears the old highlight before setting the new one and refreshes just those two rows;
        // selectedIndex must be valid for the current list.
        goodList.get(selectedIndex).setSelec(false);
        goodAdapter.notifyItemChanged(selectedIndex);

        goodList.get(index).setSelec(true);
        goodAdapter.notifyItemChanged(index);
        selectedIndex = index;
        // In free mode goodsId, the prices and the submit label keep their earlier values.
        if (freeFunction) {
            return;
        }
        goodsId = goodList.get(index).getGoods_id();
        goodsTruePrice = goodList.get(index).getGoods_true_price();
        submitPriceText.setText("（ " + CurrencyUtil.getSymbol() + goodsTruePrice + " ）");
        urgentPriceText.setText(goodList.get(selectedIndex).getUrgent_price());
        // Prices arrive as strings and Float.valueOf throws on a non-numeric one. Example: true
        // price "19.9" and urgent "10" give truePrice 19.9 and urgentPrice 10.0, so the label
        // shows 19.9 or, with urgent on, 29.9.
        urgentPrice = Float.valueOf(goodList.get(selectedIndex).getUrgent_price());
        truePrice = Float.valueOf(goodsTruePrice);
        updatePriceDisplay();
    }

    @Override
    public void onOrderMade(MakeOrderBean bean) {
        // An order reported through this callback goes straight to the prompt dialog with no
        // payment step.
        showPromptDialog();
    }

    @Override
    public void onOrderMadeWithMessage(MakeOrderBean bean, String orderMsg) {
        // Keeps the order number for onDataEmpty, then dispatches on the channel string: "1"
        // treats the url as WeChat pay parameters, "2" as an Alipay order string, and any other
        // value opens the H5 confirm page.
        orderSn = bean.getOrder_sn();
        if (orderMsg.equals("1")) {
            payWithWechat(bean.getUrl());
        } else if (orderMsg.equals("2")) {
            payWithAlipayAsync(bean.getUrl());
        } else {
            // Stores the order number under "pay_order_sn" before leaving for the H5 page, so it
            // can be read from shared preferences later.
            SPUserUitl.set("pay_order_sn", orderSn);
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments
                    (bean, orderMsg, "微信恢复工程师预约", "微信恢复工程师预约"));

            if (orderMsg.equals("9")) {
                // For channel "9" a WeChat mini program is launched as well as the H5 page, with
                // the bean's appid as the program user name and its url as the page path; the
                // WeChat app id comes from the share platform config.
                String wxAppID = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                //通过WXAPIFactory工厂,获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, wxAppID);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = bean.getAppid();
                req.path = bean.getUrl();//拉起的小程序页面路径
                req.miniprogramType = 0;
                api.sendReq(req);
            }
        }
    }

    private String payWithAlipay(String url) throws Exception {
        // PayTask.pay blocks until the Alipay flow returns, which is why payWithAlipayAsync runs
        // it inside an Observable map step instead of calling it directly.
        PayTask alipay = new PayTask(mActivity);
        return alipay.pay(url, true);
    }

    public void onAlipayResult(String result) {
        AlipayResult alipayResult = new AlipayResult(result);
        String resultStatus = alipayResult.getResultStatus();
        // Only "9000" moves on to waitBeforePay; "4000", "4001" and "6002" each show their own
        // toast, and any other status is ignored silently.
        if (resultStatus.equals("9000")) {
            mPresenter.waitBeforePay();
        } else {
            if (resultStatus.equals("4000")) {
                showToast(getString(R.string.toast_no_alipay));
            } else if (resultStatus.equals("4001")) {
                showToast(getString(R.string.toast_alipay_erro));
            } else if (resultStatus.equals("6002")) {
                showToast(getString(R.string.toast_network));
            }
        }
    }

    public final void payWithWechat(String result) {
        // Splits a query-style string into a map and builds a PayReq from it. Example:
        // "appid=wa&partnerid=p1&prepayid=x&sign=s" fills appId, partnerId, prepayId and sign, and
        // absent keys leave their PayReq fields null.
        String[] strings = result.split("&");

        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < strings.length; i++) {
            String[] temp = strings[i].split("=");
            // Pieces with an empty key, such as one from a leading "&", are skipped.
            if (TextUtils.isEmpty(temp[0])) {
                continue;
            }
            data.put(temp[0], temp[1]);
        }
        // Nothing is sent when no pair was parsed.
        if (data.size() > 0) {
            // The API instance uses the appid from the response, not the one in the share platform
            // config.
            IWXAPI api = WXAPIFactory.createWXAPI(this, data.get("appid"));
            PayReq request = new PayReq();
            request.appId = data.get("appid");
            request.partnerId = data.get("partnerid");
            request.prepayId = data.get("prepayid");
            request.packageValue = data.get("package");
            request.nonceStr = data.get("noncestr");
            request.timeStamp = data.get("timestamp");
            request.sign = data.get("sign");
            api.sendReq(request);
        }
    }

    public final void disposePay() {
        // Acts only on a live subscription, so calls before any payment or after disposal do
        // nothing.
        if (paySubscription != null && !paySubscription.isDisposed()) {
            paySubscription.dispose();
        }
    }

    public void payWithAlipayAsync(String url) {
        // Wraps the blocking Alipay call so it and the result handling go through RxUtils'
        // scheduler helper; an exception from PayTask reaches onError and shows a failure toast.
        paySubscription = Observable.just(url)
                .map(this::payWithAlipay)
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String result) {
                        onAlipayResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    @Override
    public void onConfigLoaded(TextConfigBean textConfig) {
        // Any exception in this block skips every assignment after it. A bad ck8 or ck9 therefore
        // leaves the agreement and the urgent settings unset, and later readers of those fields
        // see null.
        try {
            exitDialogTitle = textConfig.getCk21();
            checkDialogTitle = textConfig.getCk22();
            urgentTip = textConfig.getCk23();
            urgentNotice = textConfig.getCk24();

            Gson gson = new Gson();
            String configss = freeFunction ? textConfig.getCk3() : textConfig.getCk16();
            // The mode-specific value must be a JSON string array, e.g. ["a","b"] gives two
            // explain rows.
            List<String> listexplain = gson.fromJson(configss, new TypeToken<ArrayList<String>>() {
            }.getType());
            explainAdapter.setNewInstance(listexplain);

            // ck8 becomes the urgent config and ck7 the normal config, which gates
            // submitOrderWithConfig.
            urgentConfig = gson.fromJson(textConfig.getCk8(), RecoverPageConfigBean.ConfigStringBean.class);
            normalConfig = gson.fromJson(textConfig.getCk7(), RecoverPageConfigBean.ConfigStringBean.class);

            paymentAgreement = gson.fromJson(textConfig.getCk9(),
                    RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only in paid mode with onoff "on".
            paymentLayout.setVisibility((!freeFunction && paymentAgreement.getOnoff().equals("on") ?
                    View.VISIBLE : View.GONE));
            // Example: title "Read 《Terms》" gives positions 5 and 11, so the first part is "Read "
            // and the second is "《Terms》" with both brackets; a title without "《" makes substring
            // throw, which the catch below swallows.
            int protPosition1 = paymentAgreement.getTitle().indexOf("《");
            int protPosition2 = paymentAgreement.getTitle().indexOf("》");
            paymentTitle1.setText(paymentAgreement.getTitle().substring(0, protPosition1));
            paymentTitle2.setText(paymentAgreement.getTitle().substring(protPosition1, protPosition2 + 1));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoodListLoaded(GoodListBean goodListBeans) {
        // Price visibility follows the mode, and the first package is selected when the list is
        // non-empty, which in paid mode sets goodsId and both prices.
        goodList = goodListBeans.getGoods_price_array();
        goodAdapter.setPriceVisible(!freeFunction);
        goodAdapter.setNewInstance(goodList);
        if (goodAdapter.getData().size() > 0) {
            selectGood(0);
        }
    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean orderDetail) {
        // Only pay status 2 shows the prompt dialog; other statuses leave the page unchanged.
        if (orderDetail.getPay_status() == 2) {
            showPromptDialog();
        }
    }

    @Override
    public void onOrderStatusChanged(int orderStatus) {
        // Status 0 calls waitBeforePay again; other statuses do nothing here.
        if (orderStatus == 0) {
            mPresenter.waitBeforePay();
        }
    }

    @Override
    public void onDataEmpty() {
        // orderSn is still null if no order has been made on this page.
        mPresenter.loadOrderDetail(orderSn);
    }

    @Override
    public void onError2(String result) {
        // Parses the string as RecoverPageConfigBean JSON; the free-consult entry shows its title
        // and subtitle only when go_counsel onoff is "on", and the config is kept for the click
        // handler.
        RecoverPageConfigBean recoverPageConfigBean = new Gson().fromJson(result, RecoverPageConfigBean.class);
        freeOrderConfig = recoverPageConfigBean.getGo_counsel();
        if (freeOrderConfig.getOnoff().equals("on")) {
            freeOrderLayout.setVisibility(View.VISIBLE);
            freeOrderText.setText(freeOrderConfig.getTitle());
            freeOrderSubText.setText(freeOrderConfig.getTitle_sub());
        } else {
            freeOrderLayout.setVisibility(View.GONE);
        }
    }


    public final void initGoodRecycler() {
        goodRecycler = findViewById(R.id.rv_good);
        goodRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodAdapter = new WxOrderGoodV2Adapter();
        goodRecycler.setAdapter(goodAdapter);
        // Item taps go through onGoodItemClick to selectGood, which moves the highlight and
        // updates prices.
        goodAdapter.setOnItemClickListener((adapter, view, position)
                -> WxIDAddFriendActivity.this.onGoodItemClick(adapter, view, position)
        );
    }

    public final void initExplainRecycler() {
        explainRecycler = findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);
        paymentLayout.setOnClickListener(this);
    }

    private void onGoodItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectGood(position);
    }

    /**
     * Free mode ignores goodsId and payType and calls submitRecoveryOrder; paid mode passes both
     * to submitPaidOrder. Both send the raw field texts, the device Android ID, extraInfo and the
     * urgent flag.
     */
    public final void submitOrder(String goodsId, String payType) {
        if (freeFunction) {
            mPresenter.submitRecoveryOrder(
                    recoverType + "",
                    phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(),
                    SimplifyUtil.getAndroidID(),
                    extraInfo,
                    contentEdit.getText().toString(),
                    urgentSelected
            );
        } else {
            mPresenter.submitPaidOrder(
                    recoverType + "",
                    phoneEdit.getText().toString(),
                    qqEdit.getText().toString(),
                    wxEdit.getText().toString(),
                    SimplifyUtil.getAndroidID(),
                    extraInfo,
                    contentEdit.getText().toString(),
                    goodsId,
                    payType,
                    urgentSelected
            );
        }
    }

    public void scrollToView(int location) {
        // 记录需要偏移的高
        if (scrollOffset == 0) {
            //获取滚动视图坐标
            int[] editLocation = new int[2];
            // Scrolls so a view at screen y location moves to the scroll view's top. Example:
            // scroll view at y 200 and field at 900 give scrollY 700.
            scrollView.getLocationOnScreen(editLocation);
            scrollOffset = editLocation[1];
            int scrollY = location - scrollOffset;
            scrollView.fling(scrollY);
            scrollView.smoothScrollBy(0, scrollY);
        }
    }

    /**
     * 【提交】按钮逻辑：
     * 1、免费时直接提交
     * 2、付费时，根据付费提示配置ck7决定是否先弹窗提示，off就直接提交生成订单。
     */
    public final void submitOrderWithConfig() {
        // Returns until text config has set normalConfig, so an early tap does nothing.
        if (normalConfig == null) {
            return;
        }
        if (freeFunction) {
            submitOrder("", "");
            return;
        }
        if (goodList.isEmpty()) {
            return;
        }
        // With ck7 not "on" the selected package is submitted at once with pay type "2"; otherwise
        // the confirm dialog does the same submit on click.
        if (!normalConfig.getOnoff().equals("on")) {
            submitOrder(goodList.get(selectedIndex).getGoods_id(), "2");
            return;
        }
        if (orderDialog == null) {
            orderDialog = new CheckResultDialog(this);
        }
        // The listener is set again on each call and reads selectedIndex when clicked, so it
        // submits whatever package is highlighted at that moment.
        orderDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder(goodList.get(selectedIndex).getGoods_id(), "2");
            }
        });
        orderDialog.setContent(normalConfig.getContent());
        orderDialog.show();
    }

    public final void updatePriceDisplay() {

        if (urgentSelected) {
            urgentText.setTextColor(Color.parseColor("#FF5E00"));
            urgentCheckIcon.setImageResource(R.mipmap.ic_jiaji_s);
            // Builds BigDecimals from each float's decimal string so the sum is done in decimal.
            // Example: 19.9 and 10.0 give 29.9, shown as the currency symbol followed by 29.9.
            BigDecimal money1 = new BigDecimal(Float.toString(truePrice));
            BigDecimal money2 = new BigDecimal(Float.toString(urgentPrice));
            float m = money1.add(money2).floatValue();
            submitPriceText.setText("（ " + CurrencyUtil.getSymbol() + m + " ）");

        } else {
            urgentText.setTextColor(getResources().getColor(R.color.text_gray_222222));
            urgentCheckIcon.setImageResource(R.mipmap.ic_jiaji_n);
            // Shows the price string as received, not the parsed truePrice.
            submitPriceText.setText("（ " + CurrencyUtil.getSymbol() + goodsTruePrice + " ）");
        }
    }

    public final void showCheckDialog() {
        if (checkDialog == null) {
            checkDialog = new TipDialog(this);
        }
        // The dialog is reused, but its text and confirm listener are set on each call so the
        // latest title is shown.
        checkDialog.setContent(checkDialogTitle);
        checkDialog.setOnConfirmClickListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                submitOrderWithConfig();
            }
        });
        // 仅首次提交时弹出提示
        if (firstDialogShown) {
            checkDialog.show();
            // The flag clears as soon as the dialog is shown, so even if the user dismisses it
            // without confirming, the next submit skips the tip.
            firstDialogShown = false;
        } else {
            submitOrderWithConfig();
        }
    }

    public final void showPromptDialog() {
        if (promptDialog == null) {
            promptDialog = new UrgentDialog(this);
        }
        // Urgent mode on, or free mode, uses urgentConfig's content; paid mode with urgent off
        // uses urgentTip.
        if (SimplifyUtil.isUrgentOn()) {
            promptDialog.setContent(urgentConfig.getContent());
        } else {
            if (freeFunction) {
                promptDialog.setContent(urgentConfig.getContent());
            } else {
                promptDialog.setContent(urgentTip);
            }
        }

        promptDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        // The cancel button closes the page; the title comes from text config and is null before
        // it loads.
        exitDialog.setContent(exitDialogTitle);
        exitDialog.setOnCancelClickListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        exitDialog.show();
    }

    public final void showPayPopup(GoodListBean.GoodsPriceArrayBean goodsPrice) {
        if (payPopup == null) {
            // The popup is built once with the channel-visibility flag; the discount and listener
            // are refreshed for each package passed in.
            payPopup = new PayPopup(mActivity, SimplifyUtil.getShowPayChannelBoolean());
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        int payChannel = goodsPrice.getPay_discount_channel();
        String payExplain = goodsPrice.getPay_discount_explanation();
        payPopup.setPayDiscount(payChannel, payExplain);
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel1() {
                // Each channel sends its own pay-type string, which onOrderMadeWithMessage later
                // dispatches on.
                submitOrder(goodsPrice.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel10() {
                submitOrder(goodsPrice.getGoods_id(), "10");
            }

            @Override
            public void onPayChannel7() {
                submitOrder(goodsPrice.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel2() {
                submitOrder(goodsPrice.getGoods_id(), "2");
            }

            @Override
            public void onPayChannel6() {
                submitOrder(goodsPrice.getGoods_id(), "6");

            }

            @Override
            public void onPayChannel9() {
                submitOrder(goodsPrice.getGoods_id(), "9");
            }
        });
        payPopup.showPopupWindow();
    }

    @Override
    public void onClick(View v) {

        // Taps that come too fast after the previous one are ignored for every view.
        if (isFastRepeatClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.ll_container_pay) {
            //登录
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            //提交
            if (TextUtils.isEmpty(wxEdit.getText().toString())) {
                // Login, then an empty WeChat ID, then an empty phone are checked in that order;
                // an empty field gets a toast and scrollToView with its screen y.
                showToast("请输入微信ID");
                int[] editLocation = new int[2];
                wxEdit.getLocationOnScreen(editLocation);
                int y = editLocation[1];
                scrollToView(y);
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] editLocation = new int[2];
                phoneEdit.getLocationOnScreen(editLocation);
                int y = editLocation[1];
                scrollToView(y);
                return;
            }
            // The format check runs only on a non-empty phone and does not scroll.
            if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }
            // Free mode submits directly; paid mode with urgent off goes through the one-time tip
            // dialog, and with urgent on submits directly.
            if (freeFunction) {
                submitOrderWithConfig();
                return;
            }
            if (!SimplifyUtil.isUrgentOn()) {
                showCheckDialog();
            } else {
                submitOrderWithConfig();
            }
        } else if (i == R.id.ll_payment) {
            Class<CommonWebviewActivity> toClass = CommonWebviewActivity.class;
            // Opens the web page with the protocol URL and the text between the brackets, e.g.
            // "Read 《Terms》" gives "Terms"; paymentAgreement must already be loaded.
            String protocolTitle = paymentAgreement.getTitle();
            String text = protocolTitle.substring(protocolTitle.indexOf("《") + 1, protocolTitle.indexOf("》"));
            startActivity(toClass, CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), text));
        } else if (i == R.id.ll_jiaji) {
            // The toggle does nothing until urgentNotice has loaded; with urgent mode off it only
            // shows that notice.
            if (TextUtils.isEmpty(urgentNotice)) {
                return;
            }
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(urgentNotice);
                return;
            }
            if (truePrice == null || urgentPrice == null) return;
            urgentSelected = !urgentSelected;
            updatePriceDisplay();
        } else if (i == R.id.rl_free_order) {
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if (freeOrderConfig != null) {
                // Jump status 1 opens customer service with user parameters added to the URL, 2
                // checks the phone and then opens the result page, 3 opens the free order page
                // with recoverType; any other value does nothing.
                switch (freeOrderConfig.getJump_status()) {
                    case 1: {
                        startActivity(CommonWebviewActivity.class,
                                CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()),
                                        "官方客服"));
                        break;
                    }
                    case 2: {
                        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                            showToast("请输入手机号");
                            int[] editLocation = new int[2];
                            phoneEdit.getLocationOnScreen(editLocation);
                            int y = editLocation[1];
                            scrollToView(y);
                            return;
                        }
                        if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                            showToast("请输入正确的手机号码");
                            return;
                        }
                        showLoadingDialog();
                        // The loading dialog stays for a fixed 1000 ms posted on freeOrderLayout,
                        // and no request is made in between.
                        freeOrderLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                startActivity(FreeOrderResultActivity.class);
                            }
                        }, 1000);
                        break;
                    }
                    case 3: {
                        startActivity(FreeWxOrderV2Activity.class, FreeWxOrderV2Activity.createArguments(recoverType, "微信ID加好友"));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposes the Alipay subscription before the base class tears the page down.
        disposePay();
        super.onDestroy();
    }
}
