/*
 * Runs the order page for a chat recovery or message clearing service, chosen by an int type from
 * the launch bundle. The user picks a package, may add an urgent surcharge, fills in a form, and
 * submits either a free booking or a paid order. initToolbar reads the bundle and binds views;
 * initEventAndData then relies on both to pick the header text and ask the presenter for text
 * config and goods. Callbacks such as onConfigLoaded, onGoodListLoaded and onError2 fill shared
 * fields (configString, paymentAgreement, goodsList, freeOrderConfig) that the click handlers read
 * later. A paid order goes from the input dialog, through optional protocol and confirm dialogs,
 * to startPayRequest; onOrderMadeWithMessage then routes it to WeChat app pay, Alipay or an H5
 * page.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.TipDialog;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.misatix.app.general.module.mvp.pay.H5PayConfirmActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.common.dialog.InputMessageDialog;
import cn.misatix.data.chatrecoverlib.view.MyLabelsV2View;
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
 * 聊天记录恢复 / 消息清除服务的订单支付页
 */
public class PayWxOrderV3Activity extends BaseActivity<PayPresenter>
        implements View.OnClickListener, FreeOrderContract.OrderView {

    /**
     * Bundle key for the int service type. buildRecoverBundle writes it and getBundleData reads
     * it; the type decides the header, config keys, goods request and back behaviour.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_IS_FREE = "key_for_is_free";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";

    private ImageView iv_header;
    private TextView tv_name;
    private TextView tv_name_sub;
    private TextView tv_submit_price;
    private NestedScrollView scroll_view;
    private LinearLayout ll_payment;
    private TextView tv_payment_title_1;
    private TextView tv_payment_title_2;
    private TextView tv_btn_submit;
    private MyLabelsV2View labelview;

    private RecyclerView rv_explain;
    private RecyclerView rv_good;
    private LinearLayout ll_jiaji;
    private ImageView iv_ck_jiaji;
    private TextView tv_urgent_price;
    private ImageView iv_step_4;
    private TextView tv_step_4;
    private TextView tv_jiaji;
    private TextView tv_goods_title;
    private RelativeLayout rl_free_order;
    private TextView tv_free_order;
    private TextView tv_free_order_sub;

    /**
     * Index in goodsList of the highlighted package. It starts at 0, so the first selectGoods(0)
     * clears and then re-selects the same item.
     */
    private int selectedPosition;
    private List<GoodListBean.GoodsPriceArrayBean> goodsList = new ArrayList<>();
    /**
     * Passed unchanged to both presenter submit calls, next to the separate goodsId argument.
     */
    private String selectedGoodsId = "";
    /**
     * Whether the urgent add-on is chosen. Only the ll_jiaji click flips it, and every submitted
     * order carries it.
     */
    private boolean jiajiSelected = false;
    /**
     * Boxed prices that stay null until selectGoods parses them. The urgent toggle checks for null
     * so it cannot add prices before goods load.
     */
    private Float goodsPrice;
    private Float urgentPrice;
    private TipDialog protocolDialog;
    private InputMessageDialog consultDialog;
    private InputMessageDialog payInputDialog;
    private UrgentDialog resultDialog;
    /**
     * 商品列表适配器
     */
    private BaseQuickAdapter goodsAdapter;
    /**
     * 支付弹窗
     */
    private PayPopup payPopup;
    /**
     * Order number from the last make-order response. onDataEmpty uses it to query the order
     * detail, and the H5 path stores it in preferences.
     */
    private String orderSn;
    private CheckResultDialog explainDialog;
    private WxServiceExplainAdapter explainAdapter;
    private RecoverPageConfigBean.PaymentAgreementBean paymentAgreement;
    private String inputValueOne;
    private String inputValueTwo;
    private String inputValueThree;
    private String inputValueFour;
    private ExitDialog exitDialog;
    /**
     * Stays 0 when the intent has no extras. The switch in initEventAndData treats 3, 14, 17 and
     * 18 separately and sends every other value to the default branch.
     */
    private int recoverType;
    private RecoverPageConfigBean.ConfigStringBean configString;
    /**
     * True until the protocol dialog has been shown once in this activity. After that,
     * showProtocolDialog goes straight to the payment confirmation.
     */
    private boolean firstShow = true;
    /**
     * Price string of the selected package, shown as-is when the urgent add-on is off.
     */
    private String goodsTruePrice;
    private String goodsId;
    private String exitTip;
    private String protocolText;
    private String serviceText;
    private boolean isFree = false;
    private RecoverPageConfigBean.ConfigStringBean resultConfig;
    private Disposable2 alipayDisposable;
    private String urgentOffToast;
    private RecoverPageConfigBean.FreeOrderConfig freeOrderConfig;
    /**
     * 0 means scrollToY has not scrolled yet. After its first run it holds the scroll view's
     * on-screen top.
     */
    private int scrollViewTop;

    /**
     * Only the type goes into the bundle. Free mode and everything else are derived from that type
     * in initEventAndData.
     */
    public static Bundle buildRecoverBundle(int recoverType) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE, recoverType);
        return bundle;
    }

    /**
     * If extras are missing, recoverType keeps 0, and the page takes the default (WeChat friend)
     * branch.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE, 0);
        }
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_pay_order_v3;
    }

    /**
     * Reads the bundle and binds every view here. initEventAndData reads recoverType and these
     * view fields, so it depends on this having run first.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.applyTranslucentStatusBar(this);
        changStatusDark(false);
        getBundleData();
        initView();
    }

    /**
     * Creates the presenter only if none is set yet, so an existing one is kept.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }

    /**
     * Binds shared views and starts the goods list in list mode with the V2 adapter. Recovery
     * types later swap it for a three-column grid in initGridGoodsRecycler.
     */
    private void initView() {
        // ====== 共有控件初始化 ======
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name_sub = (TextView) findViewById(R.id.tv_name_sub);
        tv_submit_price = (TextView) findViewById(R.id.tv_submit_price);
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        ll_payment = (LinearLayout) findViewById(R.id.ll_payment);
        tv_payment_title_1 = (TextView) findViewById(R.id.tv_payment_title_1);
        tv_payment_title_2 = (TextView) findViewById(R.id.tv_payment_title_2);
        tv_btn_submit = (TextView) findViewById(R.id.tv_btn_submit);
        labelview = (MyLabelsV2View) findViewById(R.id.labelview);

        ll_jiaji = (LinearLayout) findViewById(R.id.ll_jiaji);
        iv_ck_jiaji = (ImageView) findViewById(R.id.iv_ck_jiaji);
        tv_jiaji = (TextView) findViewById(R.id.tv_jiaji);
        tv_urgent_price = (TextView) findViewById(R.id.tv_urgent_price);
        // The urgent row is visible by default. Grid mode and free mode hide it later, so it stays
        // only for the clearing types.
        ll_jiaji.setOnClickListener(this);

        iv_step_4 = (ImageView) findViewById(R.id.iv_step_4);
        tv_step_4 = (TextView) findViewById(R.id.tv_step_4);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        rl_free_order = (RelativeLayout) findViewById(R.id.rl_free_order);
        tv_free_order = (TextView) findViewById(R.id.tv_free_order);
        tv_free_order_sub = (TextView) findViewById(R.id.tv_free_order_sub);

        // 初始化默认显示
        ll_jiaji.setVisibility(View.VISIBLE);


        initExplainRecycler();

        initGoodsRecycler();

        // Back arrow, pay button and free consult entry all go to onClick, which branches on the
        // view id.
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);
    }

    /**
     * 初始化服务说明列表
     */
    private void initExplainRecycler() {
        rv_explain = (RecyclerView) findViewById(R.id.rv_explain);
        explainAdapter = new WxServiceExplainAdapter();
        rv_explain.setLayoutManager(new LinearLayoutManager(this));
        rv_explain.setAdapter(explainAdapter);
        // The agreement row's click listener is attached here; onClick opens the agreement URL
        // from paymentAgreement.
        ll_payment.setOnClickListener(this);

    }

    /**
     * 初始化商品列表（列表模式）
     */
    private void initGoodsRecycler() {
        // List-mode setup, kept for types 17 and 18. Item taps call selectGoods through
        // onWxGoodsV2Click.
        rv_good = (RecyclerView) findViewById(R.id.rv_good);
        rv_good.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new WxOrderGoodV2Adapter();
        rv_good.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onWxGoodsV2Click(adapter, view, position));

    }

    @Override
    public void initEventAndData() {
        // isFree decides which explain key is requested, whether goods load at all, and later
        // whether an order is free or paid.
        isFree = SimplifyUtil.isFreeFunction(recoverType);
        // 获取聊天页面配置
        mPresenter.loadChatRecordPage();

        // Each case sets the header and asks for one explain key chosen by isFree, plus shared
        // keys. For example, paid type 3 requests "ck15,ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24".
        // Types 14 and 17 ask for ck28 in place of ck10 for labels.
        switch (recoverType) {
            case 3:
                // 微信聊天恢复
                iv_header.setImageResource(R.mipmap.ic_from_wx_msg);
                tv_name.setText("微信聊天记录恢复检测");
                tv_name_sub.setText("数据越早恢复，成功率越高！");
                tv_name_sub.setVisibility(View.VISIBLE);
                // The requested keys must match the getters onConfigLoaded reads for the same
                // type; otherwise the explain list or labels come back empty.
                mPresenter.loadTextConfig(
                        (isFree ? "ck2" : "ck15")
                                + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsByType(6, "19,20,21");
                }
                // Recovery types swap in the grid adapter, which also hides the urgent row.
                initGridGoodsRecycler();
                tv_goods_title.setVisibility(View.VISIBLE);
                break;
            case 14:
                // QQ 消息恢复
                iv_header.setImageResource(R.mipmap.ic_from_qq);
                tv_name.setText("QQ消息恢复");
                tv_name_sub.setText("数据越早恢复，成功率越高！");
                tv_name_sub.setVisibility(View.VISIBLE);
                mPresenter.loadTextConfig(
                        (isFree ? "ck4" : "ck17")
                                + ",ck7,ck8,ck9,ck28,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsByType(6, "19,20,21");
                }
                initGridGoodsRecycler();
                tv_goods_title.setVisibility(View.VISIBLE);
                break;
            case 18:
                // 微信消息清除
                iv_header.setImageResource(R.mipmap.ic_from_wx_msg);
                tv_name.setText("微信消息清除");
                tv_name_sub.setText("永久删除微信消息， 消息防找回，定向删除消息");
                tv_step_4.setText("清除数据");
                iv_step_4.setImageResource(R.mipmap.ic_wx_step_del);
                tv_name_sub.setVisibility(View.VISIBLE);
                mPresenter.loadTextConfig(
                        (isFree ? "ck6" : "ck19")
                                + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    // Clearing types load one goods set by id and keep list mode with the urgent
                    // row visible.
                    mPresenter.loadGoods(6, 18);
                }
                tv_goods_title.setVisibility(View.GONE);
                break;
            case 17:
                // QQ 消息清除
                iv_header.setImageResource(R.mipmap.ic_from_qq);
                tv_name.setText("QQ消息清除");
                tv_name_sub.setText("永久删除QQ消息， 消息防找回，定向删除消息");
                tv_name_sub.setVisibility(View.VISIBLE);
                tv_step_4.setText("清除数据");
                iv_step_4.setImageResource(R.mipmap.ic_wx_step_del);
                mPresenter.loadTextConfig(
                        (isFree ? "ck5" : "ck18")
                                + ",ck7,ck8,ck9,ck28,ck21,ck22,ck23,ck24");

                if (!isFree) {
                    mPresenter.loadGoods(6, 17);
                }
                tv_goods_title.setVisibility(View.GONE);
                break;
            default:
                // 微信好友恢复检测
                iv_header.setImageResource(R.mipmap.ic_from_wx_friend);
                tv_name.setText("微信好友恢复检测");
                tv_name_sub.setText("数据越早恢复，成功率越高！");
                tv_name_sub.setVisibility(View.VISIBLE);
                mPresenter.loadTextConfig(
                        (isFree ? "ck1" : "ck14")
                                + ",ck7,ck8,ck9,ck10,ck21,ck22,ck23,ck24");
                if (!isFree) {
                    mPresenter.loadGoodsByType(6, "19,20,21");
                }
                initGridGoodsRecycler();
                tv_goods_title.setVisibility(View.VISIBLE);
                break;
        }

        // 免费预约逻辑
        if (isFree) {
            // Runs after the switch, so free mode overrides its visibility settings: no goods, no
            // urgent row, no goods title, and a booking button label.
            rv_good.setVisibility(View.GONE);
            ll_jiaji.setVisibility(View.GONE);
            tv_btn_submit.setText("免费预约");
            tv_goods_title.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化商品列表（网格模式）
     */
    private void initGridGoodsRecycler() {
        // Grid mode has no urgent add-on row, so jiajiSelected can only be turned on in list mode.
        ll_jiaji.setVisibility(View.GONE);
        rv_good = (RecyclerView) findViewById(R.id.rv_good);
        // Three packages per row. The new adapter and listener replace the ones set up in
        // initView.
        rv_good.setLayoutManager(new GridLayoutManager(this, 3));
        goodsAdapter = new WxOrderGoodV3Adapter();
        rv_good.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> onWxGoodsV3Click(adapter, view, position));
    }

    /**
     * Parses each JSON config string into its field. Any exception, such as a missing key giving a
     * null string, is caught and printed, and the fields after that point stay unset. For example,
     * a missing ck9 stops the exit, protocol and label texts from loading.
     */
    @Override
    public void onConfigLoaded(TextConfigBean config) {
        try {
            Gson gson = new Gson();

            // 解析服务说明配置
            List<String> list = new ArrayList<>();
            // Mirrors the key choice in initEventAndData, with 2 standing for the default branch.
            // Any other type keeps the empty list.
            switch (recoverType) {
                case 3:
                    list = gson.fromJson(isFree ? config.getCk2() : config.getCk15(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 14:
                    list = gson.fromJson(isFree ? config.getCk4() : config.getCk17(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 17:
                    list = gson.fromJson(isFree ? config.getCk5() : config.getCk18(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 18:
                    list = gson.fromJson(isFree ? config.getCk6() : config.getCk19(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
                case 2:
                    list = gson.fromJson(isFree ? config.getCk1() : config.getCk14(),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    break;
            }
            // Replaces the explain rows with the parsed strings, one row per string.
            explainAdapter.setNewInstance(list);

            // 解析结果弹窗 (ck8)
            resultConfig = gson.fromJson(config.getCk8(),
                    RecoverPageConfigBean.ConfigStringBean.class);

            // 解析支付确认弹窗 (ck7)
            configString = gson.fromJson(config.getCk7(),
                    RecoverPageConfigBean.ConfigStringBean.class);

            // 解析服务协议 (ck9)
            paymentAgreement = gson.fromJson(config.getCk9(),
                    RecoverPageConfigBean.PaymentAgreementBean.class);
            // The agreement row shows only for paid orders whose ck9 switch is exactly "on".
            ll_payment.setVisibility((isFree || !paymentAgreement.getOnoff().equals("on")) ? View.GONE : View.VISIBLE);
            String paymentTitle = paymentAgreement.getTitle();
            // A title holding both 《 and 》 is split there. For example, "我已阅读并同意《服务协议》" splits
            // into "我已阅读并同意" and "《服务协议》", with the brackets kept on the second part.
            int indexOf = paymentTitle.indexOf("《");
            int indexOf1 = paymentTitle.indexOf("》");
            // If the title lacks the bracket pair in that order, both title views keep their
            // layout text.
            if (indexOf >= 0 && indexOf1 > indexOf) {
                tv_payment_title_1.setText(paymentTitle.substring(0, indexOf));
                tv_payment_title_2.setText(paymentTitle.substring(indexOf, indexOf1 + 1));
            }

            // ====== 文案配置 ck21-ck24 ======
            exitTip = config.getCk21();
            protocolText = config.getCk22();
            serviceText = config.getCk23();
            urgentOffToast = config.getCk24();

            // 解析标签配置 (ck10 / ck28)
            RecoverPageConfigBean.ConfigBean configBean = new Gson()
                    .fromJson(config.getCk10(), RecoverPageConfigBean.ConfigBean.class);

            // Labels come from ck28 only for types 14 and 17. Every other type keeps the ck10
            // result parsed above.
            if (recoverType == 14 || recoverType == 17) {
                // Replaces the ck10 labels parsed just above.
                configBean = new Gson()
                        .fromJson(config.getCk28(), RecoverPageConfigBean.ConfigBean.class);
            }

            // Hands the label list from whichever key was chosen to the labels view.
            labelview.setLabels(configBean.getContent());

        } catch (Exception e) {
            // A failure is only logged; the page stays up with whatever fields were set before it.
            e.printStackTrace();
        }
    }


    @Override
    public void onGoodListLoaded(GoodListBean rsp) {
        // The response list replaces goodsList and becomes the adapter data, so selectGoods edits
        // the same beans the adapter shows.
        goodsList = rsp.getGoods_price_array();
        goodsAdapter.setNewInstance(goodsList);

        // Picks the first package automatically, which also fills the price fields the urgent
        // toggle needs. An empty list leaves prices null.
        if (goodsAdapter.getData().size() > 0) {
            selectGoods(0);
        }
    }


    /**
     * 选择商品
     */
    public void selectGoods(int position) {
        // position comes from an adapter tap or the automatic 0, and indexes goodsList directly.
        GoodListBean.GoodsPriceArrayBean goodBean = goodsList.get(position);
        // While the urgent switch is off, a package whose is_urgent is 3 cannot be picked. The
        // toast shows ck24 text and the previous selection stays.
        if (!SimplifyUtil.isUrgentOn() && goodBean.getIs_urgent() == 3) {
            // 加急功能处于下架状态，不可选择加急套餐
            showToast(urgentOffToast);
            return;
        }
        // Clears the old item before marking the new one. When the same position is tapped again,
        // the item ends up selected.
        goodsList.get(selectedPosition).setSelec(false);
        goodsAdapter.notifyItemChanged(selectedPosition);
        goodsList.get(position).setSelec(true);
        goodsAdapter.notifyItemChanged(position);
        this.selectedPosition = position;
        this.goodsId = goodsList.get(selectedPosition).getGoods_id();
        this.goodsTruePrice = goodsList.get(selectedPosition).getGoods_true_price();
        // Shows the base price in brackets. For example, price "19.9" with symbol "¥" shows "（
        // ¥19.9 ）"; refreshPriceDisplay then overwrites this if urgent is on.
        this.tv_submit_price.setText("（ " + CurrencyUtil.getCurrencySymbol() + this.goodsTruePrice + " ）");

        tv_urgent_price.setText(goodsList.get(selectedPosition).getUrgent_price());

        // 商品详情价格
        urgentPrice = Float.valueOf(goodsList.get(selectedPosition).getUrgent_price());
        goodsPrice = Float.valueOf(goodsTruePrice);

        // 按加急状态刷新价格
        refreshPriceDisplay();
    }

    /**
     * Only status 0 calls waitBeforePay; every other status is ignored here.
     */
    @Override
    public void onOrderStatusChanged(int status) {
        if (status == 0) {
            mPresenter.waitBeforePay();
        }
    }

    /**
     * Shows the result dialog without reading the response.
     */
    @Override
    public void onOrderMade(MakeOrderBean rsp) {
        showResultDialog();
    }

    /**
     * nowPayType is the channel string set by the pay popup or confirm dialog. "1" goes to WeChat
     * app pay, "2" to Alipay, and any other value opens the H5 confirm page.
     */
    @Override
    public void onOrderMadeWithMessage(MakeOrderBean rsp, String nowPayType) {
        orderSn = rsp.getOrder_sn();
        if (nowPayType.equals("1")) {
            //微信支付 app
            launchWxPay(rsp.getUrl());
        } else if (nowPayType.equals("2")) {
            //支付宝支付
            payWithAlipayUrl(rsp.getUrl());
        } else {
            //其他方式跳转 h5
            SPUserUitl.set("pay_order_sn", orderSn);
            // The H5 page opens for every remaining type, including 6, 7, 9 and 10. The order
            // number was saved to preferences just before.
            startActivity(H5PayConfirmActivity.class, H5PayConfirmActivity.createArguments(rsp, nowPayType, "微信恢复工程师预约", "微信恢复工程师预约"));
            if (nowPayType.equals("9")) {
                // For type "9", the WeChat app id comes from the Umeng platform config, while the
                // mini program id and path come from the response.
                String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // 原始id
                req.userName = rsp.getAppid();
                req.path = rsp.getUrl();
                // 正式版
                req.miniprogramType = 0;
                // Sends the launch request through the WeChat SDK; the H5 page has already been
                // started.
                wxApi.sendReq(req);
            }
        }
    }


    /**
     * Only pay_status 2 shows the result dialog; any other status leaves the page unchanged.
     */
    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean rsp) {
        if (rsp.getPay_status() == 2) {
            showResultDialog();
        }
    }

    /**
     * Falls back to querying the detail of the last order. orderSn is null if no order has been
     * made on this page yet.
     */
    @Override
    public void onDataEmpty() {
        mPresenter.loadOrderDetail(orderSn);
    }

    /**
     * 支付宝支付过程 同步方法
     *
     * @param url
     * @throws Exception
     */
    private String payWithAlipay(String url) throws Exception {
        // PayTask.pay blocks until Alipay returns a result string, so it is only called inside the
        // Rx map below, not on the click path.
        PayTask alipay = new PayTask(mActivity);
        return alipay.pay(url, true);
    }


    /**
     * 跳转支付宝支付
     *
     * @param url
     */
    public void payWithAlipayUrl(String url) {
        // Wraps the blocking call in an Observable so rxSchedulerHelper controls its threads. The
        // result string goes to handleAlipayResult, any error shows a toast, and the disposable is
        // kept for onDestroy.
        alipayDisposable = Observable.just(url).map(v -> payWithAlipay(v)).compose(RxUtils.rxSchedulerHelper())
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

    /**
     * 支付宝支付结果
     *
     * @param payResult
     */
    public void handleAlipayResult(String payResult) {
        // AlipayResult parses the raw string. Only the four status codes below are handled, and
        // any other code returns with no message.
        AlipayResult alipayResult = new AlipayResult(payResult);
        String resultStatus = alipayResult.getResultStatus();
        // Success does not show the result dialog directly; it hands over to waitBeforePay in the
        // presenter.
        if (resultStatus.equals("9000")) {//如果返回成功
            mPresenter.waitBeforePay();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    /**
     * Disposes only a live subscription, so calling it with no payment started, or twice, does
     * nothing.
     */
    private void disposeAlipaySubscription() {
        if (alipayDisposable != null && !alipayDisposable.isDisposed()) {
            alipayDisposable.dispose();
        }
    }

    /**
     * 首次调用时把滚动视图滚动到指定的屏幕纵坐标处
     */
    public void scrollToY(int y) {
        // Only the first call scrolls; later calls see a non-zero scrollViewTop and return. If the
        // view's top is at screen y 0, the field stays 0 and later calls scroll again.
        if (scrollViewTop == 0) {
            int[] location = new int[2];
            scroll_view.getLocationOnScreen(location);
            scrollViewTop = location[1];
            // Distance is the target screen y minus the view's top. For example, y 1200 with top
            // 300 gives a fling and smooth scroll of 900 px.
            int distance = y - scrollViewTop;
            scroll_view.fling(distance);
            scroll_view.smoothScrollBy(0, distance);
        }
    }

    // ==================== 对话框 ====================

    /**
     * 立即咨询弹窗
     */
    private void showConsultDialog() {
        // The dialog is reused, but its listener and button text are set again on each call.
        if (consultDialog == null) {
            consultDialog = new InputMessageDialog(this);
        }
        consultDialog.setSubmitListener(new InputMessageDialog.SubmitListener() {
            @Override
            public void onSubmit(String inputValeOne, String inputValeTwo,
                                 String inputValeThree, String inputValeFour) {
                // Form values go into the shared fields that startPayRequest also sends, so they
                // persist into a later order.
                inputValueOne = inputValeOne;
                inputValueTwo = inputValeTwo;
                inputValueThree = inputValeThree;
                inputValueFour = inputValeFour;
                showLoadingDialog();
                // Shows a loading state for 1000 ms, then opens the free order result page. This
                // path sends no order request.
                rl_free_order.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        startActivity(FreeOrderResultActivity.class);
                    }
                }, 1000);
            }
        });
        consultDialog.setButtonText("立即咨询");
        consultDialog.showPopupWindow();
    }

    /**
     * With no ck22 text the method returns at once, and the payment confirmation is not reached
     * from here either.
     */
    private void showProtocolDialog() {
        if (TextUtils.isEmpty(protocolText)) {
            return;
        }
        if (protocolDialog == null) {
            protocolDialog = new TipDialog(this);
        }
        protocolDialog.setMessage(protocolText);
        protocolDialog.setConfirmListener(new TipDialog.ConfirmClickListener() {
            @Override
            public void onClick() {
                PayWxOrderV3Activity.this.showPaymentConfirmDialog();
            }
        });
        // The first time, confirmation waits for the dialog's confirm button. Later calls skip the
        // dialog and go straight on.
        if (firstShow) {
            protocolDialog.show();
            firstShow = false;
        } else {
            showPaymentConfirmDialog();
        }
    }

    private void showPaymentConfirmDialog() {
        // A paid order needs loaded goods, and every path needs ck7 config; if either is missing,
        // nothing happens.
        if (!isFree && ListUtils.isNullOrEmpty(goodsList)) {
            return;
        }
        if (configString == null) {
            return;
        }
        // 免费预约直接提交，不走支付
        if (isFree) {
            // Free mode submits with empty goods and pay type; startPayRequest ignores both in
            // that mode.
            startPayRequest("", "");
            return;
        }
        // When ck7 is not "on", the selected package is submitted at once with pay type "2"
        // (Alipay), skipping the dialog.
        if (!configString.getOnoff().equals("on")) {
            startPayRequest(goodsList.get(selectedPosition).getGoods_id(), "2");
            return;
        }
        if (explainDialog == null) {
            explainDialog = new CheckResultDialog(this);
        }
        // The listener is set again on every call, so it always submits the package selected when
        // the button is tapped.
        explainDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayRequest(goodsList.get(selectedPosition).getGoods_id(), "2");
            }
        });
        explainDialog.setContent(configString.getContent());
        explainDialog.show();
    }

    /**
     * Entry point of the pay button: collects the four form values before any confirmation or
     * protocol step.
     */
    private void showPayInputDialog() {
        if (payInputDialog == null) {
            payInputDialog = new InputMessageDialog(this);
        }
        payInputDialog.setSubmitListener(new InputMessageDialog.SubmitListener() {
            @Override
            public void onSubmit(String inputValeOne, String inputValeTwo,
                                 String inputValeThree, String inputValeFour) {
                inputValueOne = inputValeOne;
                inputValueTwo = inputValeTwo;
                inputValueThree = inputValeThree;
                inputValueFour = inputValeFour;
                // Free bookings and urgent-on orders go straight to confirmation. When urgent is
                // off, a paid order first passes the ck22 protocol dialog.
                if (isFree) {
                    showPaymentConfirmDialog();
                } else if (!SimplifyUtil.isUrgentOn()) {
                    // 加急功能处于下架状态，点击立即支付跳出[服务协议]弹窗
                    showProtocolDialog();
                } else {
                    showPaymentConfirmDialog();
                }
            }
        });
        // The paid label appends the current bracketed price. For example, it becomes "立即支付（ ¥29.9
        // ）" after urgent is added.
        payInputDialog.setButtonText(isFree ? "免费预约" : "立即支付" + this.tv_submit_price.getText().toString());
        payInputDialog.showPopupWindow();
    }

    /**
     * Uses the ck8 content when urgent is on or the order is free, and ck23 text otherwise.
     * resultConfig must have loaded for the first two cases.
     */
    private void showResultDialog() {
        if (resultDialog == null) {
            resultDialog = new UrgentDialog(this);
        }
        // The ck8 branch reads resultConfig, so the config callback must have parsed ck8 before an
        // order completes.
        if (SimplifyUtil.isUrgentOn()) {
            resultDialog.setContent(resultConfig.getContent());
        } else if (isFree) {
            resultDialog.setContent(resultConfig.getContent());
        } else {
            // 加急功能下架且非免费时显示 ck23 文案
            resultDialog.setContent(serviceText);
        }
        resultDialog.show();
    }

    /**
     * 弹支付弹窗
     */
    private void showPayPopup(GoodListBean.GoodsPriceArrayBean goodsBean) {
        // Created once; the channel flag passed here is read only at creation and does not change
        // for later shows.
        if (payPopup == null) {
            payPopup = new PayPopup(mActivity, SimplifyUtil.getShowPayChannelBoolean());
            payPopup.setPopupGravity(Gravity.BOTTOM);
        }
        // Discount channel and text come from the package passed in, so they are refreshed on each
        // show.
        int payDiscountChannel = goodsBean.getPay_discount_channel();
        String explanation = goodsBean.getPay_discount_explanation();
        payPopup.setPayDiscount(payDiscountChannel, explanation);
        // Each channel callback submits the same package with its own pay type string.
        // onOrderMadeWithMessage later branches on that string.
        payPopup.setOnPayClickListener(new PayPopup.PayClickListener() {
            @Override
            public void onPayChannel6() {
                startPayRequest(goodsBean.getGoods_id(), "6");
            }

            @Override
            public void onPayChannel1() {
                // 微信支付
                startPayRequest(goodsBean.getGoods_id(), "1");
            }

            @Override
            public void onPayChannel7() {
                startPayRequest(goodsBean.getGoods_id(), "7");
            }

            @Override
            public void onPayChannel10() {
                startPayRequest(goodsBean.getGoods_id(), "10");
            }

            @Override
            public void onPayChannel9() {
                // 微信小程序支付
                startPayRequest(goodsBean.getGoods_id(), "9");
            }

            @Override
            public void onPayChannel2() {
                // 支付宝支付
                startPayRequest(goodsBean.getGoods_id(), "2");
            }

        });
        payPopup.showPopupWindow();
    }

    /**
     * The goodsId parameter shadows the field of the same name. The free branch ignores both
     * parameters and calls submitRecoveryOrder; the paid branch sends them to submitPaidOrder.
     */
    private void startPayRequest(String goodsId, String nowPayType) {
        // Both calls send the stored form values, the device id from SimplifyUtil and
        // jiajiSelected.
        if (isFree) {
            mPresenter.submitRecoveryOrder("" + recoverType, inputValueOne, inputValueTwo, inputValueThree,
                    SimplifyUtil.getAndroidID(),
                    selectedGoodsId, inputValueFour, jiajiSelected);
        } else {
            mPresenter.submitPaidOrder("" + recoverType, inputValueOne, inputValueTwo, inputValueThree,
                    SimplifyUtil.getAndroidID(),
                    selectedGoodsId, inputValueFour, goodsId, nowPayType, jiajiSelected);
        }

    }

    /**
     * 刷新价格显示（加急功能）
     */
    private void refreshPriceDisplay() {
        // Switches the urgent row's colour and icon and recomputes the bracketed total.
        if (jiajiSelected) {
            tv_jiaji.setTextColor(Color.parseColor("#FF5E00"));
            iv_ck_jiaji.setImageResource(R.mipmap.ic_jiaji_s);
            // Each Float goes through its shortest decimal string and is added as a BigDecimal.
            // For example, 19.9 and 10.0 add up as 29.9 in decimal before converting back to float
            // for display.
            BigDecimal priceFloat = new BigDecimal(Float.toString(goodsPrice));
            BigDecimal urgentPriceFloat = new BigDecimal(Float.toString(urgentPrice));
            float total = priceFloat.add(urgentPriceFloat).floatValue();
            tv_submit_price.setText("（ " + CurrencyUtil.getCurrencySymbol() + total + " ）");
        } else {
            tv_jiaji.setTextColor(getResources().getColor(R.color.text_gray_222222));
            iv_ck_jiaji.setImageResource(R.mipmap.ic_jiaji_n);
            // With urgent off, the shown price is the package's own string, not a value rebuilt
            // from goodsPrice.
            tv_submit_price.setText("（ " + CurrencyUtil.getCurrencySymbol() + goodsTruePrice + " ）");
        }
    }

    // ==================== 点击事件 ====================

    /**
     * 统一返回键处理
     */
    public void handleBackAction() {
        // With no ck21 text, back closes the page at once on every type.
        if (TextUtils.isEmpty(exitTip)) {
            finish();
            return;
        }
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        }
        exitDialog.setMessage(exitTip);
        exitDialog.setCancelListener(new ExitDialog.CancelClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Only types 3, 2 and 14 ask before leaving, and the dialog's cancel button finishes the
        // page. Other types finish straight away.
        if (recoverType == 3 || recoverType == 2 || recoverType == 14) {
            // 微信聊天记录恢复、微信好友恢复、QQ消息恢复 返回弹窗提醒
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * System back follows the same path as the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        handleBackAction();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that isFastRepeatClick reports as too close together, so dialogs and orders
        // are not opened twice.
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            handleBackAction();
        } else if (id == R.id.ll_container_pay) {
            showPayInputDialog();
        } else if (id == R.id.ll_payment) {
            // 服务协议链接跳转
            String name = paymentAgreement.getTitle();
            // Takes the text between the brackets as the web page title. For example,
            // "我已阅读并同意《服务协议》" gives "服务协议".
            String title = name.substring(name.indexOf("《") + 1, name.indexOf("》"));
            startActivity(CommonWebviewActivity.class,
                    CommonWebviewActivity.setParms(paymentAgreement.getProtocol_url(), title));
        } else if (id == R.id.ll_jiaji) {
            // 加急服务选择（下架/上架状态处理）
            if (!SimplifyUtil.isUrgentOn()) {
                showToast(urgentOffToast);
                return;
            }
            // Each tap flips the urgent add-on and redraws the total, once goods have loaded.
            if (goodsPrice == null || urgentPrice == null) return;
            jiajiSelected = !jiajiSelected;
            refreshPriceDisplay();
        } else if (id == R.id.rl_free_order) {
            // 免费咨询入口，需先登录
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            // freeOrderConfig is set only in onError2; until then the logged-in user's tap does
            // nothing.
            if (freeOrderConfig == null) {
                return;
            }
            // jump_status 1 opens the service URL with user parameters added, 2 opens the consult
            // form, and 3 opens the free order page. Any other value does nothing.
            switch (freeOrderConfig.getJump_status()) {
                case 1:
                    // 跳转URL
                    startActivity(CommonWebviewActivity.class,
                            (CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(freeOrderConfig.getService_url()), "官方客服")));
                    break;
                case 2:
                    // 立即咨询弹窗
                    showConsultDialog();
                    break;
                case 3:
                    // 免费预约页面
                    startActivity(FreeWxOrderV2Activity.class, FreeWxOrderV2Activity.createArguments(recoverType, tv_name.getText().toString()));
                    break;
            }
        }
    }

    // ==================== 商品列表点击 ====================

    /**
     * 网格模式商品点击
     */
    private void onWxGoodsV3Click(BaseQuickAdapter adapter, View view, int position) {
        // Grid and list taps share selectGoods, so selection rules are the same in both modes.
        selectGoods(position);
    }

    /**
     * 列表模式商品点击
     */
    private void onWxGoodsV2Click(BaseQuickAdapter adapter, View view, int position) {
        // Same selection path as the grid mode.
        selectGoods(position);
    }

    /**
     * Disposes the Alipay subscription before super.onDestroy, so a late pay result does not reach
     * a destroyed activity.
     */
    @Override
    public void onDestroy() {
        // 取消支付宝订阅
        disposeAlipaySubscription();
        super.onDestroy();
    }

    /**
     * Reads the url as "key=value" pairs joined by "&", keeping the part after the first "=". For
     * example, "appid=a1&prepayid=p1" gives appid a1 and prepayid p1.
     */
    private void launchWxPay(String url) {
        // Keys missing from the string leave the matching PayReq fields null.
        String[] split = url.split("&");
        HashMap<String, String> wxObj = new HashMap<>();
        for (int i = 0; i < split.length; i++) {
            String childStr = split[i];
            String[] childStrArr = childStr.split("=");
            if (!TextUtils.isEmpty(childStrArr[0])) {
                wxObj.put(childStrArr[0], childStrArr[1]);
            }
        }
        // Sends the request if at least one pair was parsed. The payment outcome arrives outside
        // this class, not through a return value.
        if (wxObj.size() > 0) {
            //微信支付code
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, wxObj.get("appid"));
            PayReq wxReq = new PayReq();
            wxReq.appId = wxObj.get("appid");
            wxReq.partnerId = wxObj.get("partnerid");
            wxReq.prepayId = wxObj.get("prepayid");
            wxReq.packageValue = wxObj.get("package");
            wxReq.nonceStr = wxObj.get("noncestr");
            wxReq.timeStamp = wxObj.get("timestamp");
            wxReq.sign = wxObj.get("sign");
            msgApi.sendReq(wxReq);
        }
    }

    /**
     * The string is parsed as a full page config, and only its go_counsel part is used, for the
     * free consult entry.
     */
    @Override
    public void onError2(String s) {
        RecoverPageConfigBean configBean = new Gson().fromJson(s,
                RecoverPageConfigBean.class);
        // The parsed config is stored so the rl_free_order click can read its jump status and URL.
        freeOrderConfig = configBean.getGo_counsel();
        // The entry shows with its title and subtitle only when the switch is exactly "on";
        // otherwise it is hidden.
        if (freeOrderConfig.getOnoff().equals("on")) {
            rl_free_order.setVisibility(View.VISIBLE);
            tv_free_order.setText(freeOrderConfig.getTitle());
            tv_free_order_sub.setText(freeOrderConfig.getTitle_sub());
        } else {
            rl_free_order.setVisibility(View.GONE);
        }
    }


}
