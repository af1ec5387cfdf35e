/*
 * Shows a chat recovery landing page whose look and data sources depend on the title, dark flag
 * and recover type read from the intent extras. After the views are built, several presenter loads
 * run, and their View2 callbacks fill the banner, the explain and scene lists, the tip text and
 * the config fields. Payment goes from showMakeOrderResult, which saves the order number, to the
 * WeChat or Alipay SDK. A successful Alipay result starts the presenter's timed loading, and an
 * order detail with pay status 2 opens the check screen. Every callback uses views and adapters
 * created in initView, so that method has to run before any of them.
 */
package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AlipayResult;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CheckResultDialog2;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.belvotor.chat.recovery.manager.DensityUtil;
import cn.belvotor.chat.recovery.manager.LoadingDialog;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.dialog.SingleBtnDialog;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.autoservice.AblService;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.checkrecover.CheckRecoverActivity;
import cn.misatix.data.chatrecoverlib.mvp.common.popwindow.CheckRecoverPop;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxCoderListV3Activity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.Observable;

/**
 * Serves as the View2 side of the contract for BackUpPresenter and as the click listener for its
 * own navigation and action views.
 */
public class BackUpNewV7Activity extends BaseActivity<BackUpPresenter> implements BackUpContract.View2, View.OnClickListener {

    /**
     * Extra key for the page title; createArgs and createArgsWithType write it and getBundleData
     * reads it, so both sides must use these constants.
     */
    public static final String TITLE_KEY = "key_title";

    public static final String DARK_KEY = "key_for_dark";

    // 恢复的数据类型
    public int recoverType;

    /**
     * Extra key for the recover type; only createArgsWithType writes it, so bundles from
     * createArgs make getBundleData read 0.
     */
    public static final String RECOVER_TYPE_KEY = "key_for_recover_type";

    public ImageView backButton;

    public TextView titleView;

    public ImageViewPagerAdapter imagePagerAdapter;

    public RecyclerView recoverRecyclerView, explainRecyclerView;

    public BackUpFileBean backUpFile;

    public RelativeLayout recoverLayout;

    public LinearLayout checkPayLayout;

    public SingleBtnDialog lostDataDialog, wifiDialog;

    public LoadingDialog loadingDialog;

    // 支付方式，1微信 2支付宝
    public String payType = "2";

    //  标题
    public String pageTitle = "微信聊天恢复";

    /**
     * Default used when the intent has no extras; otherwise the DARK_KEY extra replaces it, itself
     * defaulting to true.
     */
    public boolean isDarkMode = true;

    public List<Integer> pageIndexes = new ArrayList<>();

    public Banner adBanner;

    public RecoverSceneV4Adapter sceneAdapter;

    public RecoverExplainV4Adapter explainAdapter;

    /**
     * Written once in initView and not recomputed in onResume.
     */
    public int permissionState = 0;

    /**
     * Replaced as a whole by showAds; the banner's image loader casts each entry back to
     * GetAdBean.
     */
    public List<GetAdBean> adList = new ArrayList<>();

    // 备份文件夹
    public List<BackUpFileBean> backUpFileList = new ArrayList<>();

    /**
     * Stays null until showCheckConfig delivers it; handleRecoverChoice and showCheckRecoverPop
     * read it.
     */
    public RecoverPageCheckConfigBean checkConfigBean;

    public CheckRecoverPop checkRecoverPop;

    // 检测结果弹窗
    public CheckResultDialog2 tipDialog;

    // 展示的提示
    public String tipText, goodsId, orderSn;

    /**
     * Holds the Alipay subscription so that onDestroy can dispose it; each startAlipayPay call
     * replaces the reference.
     */
    public BaseObserver<String> payObserver;

    /**
     * Parsed from the ck25 JSON in showTextConfig.
     */
    public RecoverPageConfigBean.ConfigStringBean configString;

    /**
     * Parsed from the ck12 JSON in showTextConfig.
     */
    public RecoverPageConfigBean.TabColumnBean tabColumn;

    /**
     * Last status passed to showProgress.
     */
    public int recoverStatus = 0;
    // 客服地址
    public String serviceUrl;

    //右上角联系人
    public ImageView serviceButton;


    /**
     * Builds extras without a recover type, so the page opened with them gets recoverType 0.
     */
    public static Bundle createArgs(String title, boolean isDark) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putBoolean(DARK_KEY, isDark);
        return args;
    }

    /**
     * Same as createArgs plus the recover type, which picks the text config keys and the code list
     * bundle.
     */
    public static Bundle createArgsWithType(String title, boolean isDark, int type) {
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putBoolean(DARK_KEY, isDark);
        args.putInt(RECOVER_TYPE_KEY, type);
        return args;
    }

    /**
     * Copies the three extras into fields. With no extras, the declared field defaults stay. When
     * extras exist but lack a title, the title becomes an empty string rather than the field
     * default.
     */
    public final void getBundleData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            pageTitle = args.getString(TITLE_KEY, "");
            isDarkMode = args.getBoolean(DARK_KEY, true);
            recoverType = args.getInt(RECOVER_TYPE_KEY);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recover_mid_v4;
    }

    /**
     * Reads the extras first because the status bar mode and title depend on them. initView must
     * come before setText because it assigns titleView.
     */
    @Override
    public void initToolbar() {
        getBundleData();
        StatusBarUtil.setTranslucent(this);
        changStatusDark(isDarkMode);
        initView();
        titleView.setText(pageTitle);
    }

    /**
     * Binds views, attaches both adapters and click handlers, loads the native libraries through
     * WxDatabaseUtils, records the overlay permission and configures the banner.
     */
    public final void initView() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        recoverLayout = findViewById(R.id.rl_recover_mid);
        checkPayLayout = findViewById(R.id.ll_check_pay);
        adBanner = findViewById(R.id.banner);

        // 恢复的数据
        recoverRecyclerView = findViewById(R.id.rv_recover);
        // 说明
        explainRecyclerView = findViewById(R.id.rv_explain);

        // 设置布局管理器
        recoverRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        explainRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 创建适配器并设置到 RecyclerView
        explainAdapter = new RecoverExplainV4Adapter();
        sceneAdapter = new RecoverSceneV4Adapter();
        recoverRecyclerView.setAdapter(sceneAdapter);
        explainRecyclerView.setAdapter(explainAdapter);

        serviceButton = findViewById(R.id.iv_navigation_bar_right);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setOnClickListener(this);
        // The service button is first made visible and then shown or hidden by the stored
        // mid_service_on flag, which defaults to hidden.
        boolean needShow = (boolean) SPCommonUtil.get("mid_service_on", false);
        serviceButton.setVisibility(needShow ? View.VISIBLE : View.GONE);

        findViewById(R.id.tv_refresh).setOnClickListener(this);
        findViewById(R.id.ll_contact).setOnClickListener(this);
        backButton.setOnClickListener(this);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);

        WxDatabaseUtils.loadNativeLibs(this);

        // permissionState is 1 when PermissionUtils.isGrantedDrawOverlays() returns true, otherwise 0.
        if (!PermissionUtils.isGrantedDrawOverlays()){
            permissionState = 0;
        } else {
            permissionState = 1;
        }
        initBanner();
    }

    /**
     * Shows the recover layout and starts four separate presenter loads. Their results come back
     * through the callbacks below, in an order this code does not fix.
     */
    @Override
    public void initEventAndData() {
        recoverLayout.setVisibility(View.VISIBLE);
        mPresenter.loadAd();
        mPresenter.loadRecoverStatus();
        mPresenter.loadCheckConfig();
        mPresenter.loadRecoverPageConfig();
    }

    /**
     * Creates the presenter only when none exists, so repeated calls keep the same instance.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new BackUpPresenter();
        }
    }

    /**
     * Stores the status and requests text config with a key list chosen by recoverType. For
     * example, type 15 requests ck39 plus the shared ck11, ck12, ck13, ck20 and ck25. Any other
     * type requests nothing here.
     */
    @Override
    public void showProgress(int status) {
        recoverStatus = status;
        switch (recoverType) {
            case 2:
                mPresenter.loadTextConfig("ck38,ck11,ck12,ck13,ck20,ck25");
                break;
            case 15:
                mPresenter.loadTextConfig("ck39,ck11,ck12,ck13,ck20,ck25");
                break;
            case 16:
                mPresenter.loadTextConfig("ck32,ck11,ck12,ck13,ck20,ck25");
                break;
            default:
        }
    }

    /**
     * Only status code 0 starts the presenter's timed loading; every other code is ignored.
     */
    @Override
    public void showStatusCode(int statusCode) {
        if(statusCode == 0){
            mPresenter.showTimerLoading();
        }
    }

    /**
     * Looks up the order by the orderSn saved in showMakeOrderResult; it is still null if no order
     * was made in this activity instance.
     */
    @Override
    public void showEmptyState() {
        mPresenter.loadVipOrderDetailByText(orderSn);
    }

    /**
     * Sends presenter messages to the shared loading dialog rather than a toast.
     */
    @Override
    public void showMessage(String msg) {
        showLoadingDialog5(msg);
    }

    /**
     * Saves the order number first so later detail lookups can use it, then dispatches by payType.
     * "1" goes to the WeChat SDK, "2" goes to Alipay, and any other value does nothing. The url
     * field carries the payment string in both cases.
     */
    @Override
    public void showMakeOrderResult(MakeOrderBean data, String payType) {
        orderSn = data.getOrder_sn();
        if (payType.equals("1")) {
            payWithWeChat(data.getUrl());
        } else if (payType.equals("2")) {
            startAlipayPay(data.getUrl());
        }
    }

    /**
     * Keeps only the first price entry's goods id. On a null or empty list a toast is shown and
     * goodsId keeps its previous value.
     */
    @Override
    public void showGoodList(GoodListBean data) {
        if (ListUtils.isNullOrEmpty(data.getGoods_price_array())) {
            showToast("获取商品列表失败");
        } else {
            goodsId = data.getGoods_price_array().get(0).getGoods_id();
        }
    }

    /**
     * Pay status 2 opens the check screen and hides the pay bar; any other status leaves the page
     * unchanged.
     */
    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean data) {
        if (data.getPay_status() == 2) {
            startActivity(CheckRecoverActivity.class);
            checkPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list and restarts the banner with it.
     */
    @Override
    public void showAds(List<GetAdBean> adBeans) {
        adList = adBeans;
        adBanner.setImages(adList);
        adBanner.start();
    }

    /**
     * Fills the explain list in full and the scene list with at most four entries, so six scenes
     * show the first four. Also records the customer service URL.
     */
    @Override
    public void showPageConfig(RecoverPageConfigBean pageConfig) {
        explainAdapter.setNewInstance(pageConfig.getRecovery_explain().getContent());

        List<String> scenes = pageConfig.getRecovery_scene().getContent();

        if(scenes.size()>=4){
            sceneAdapter.setNewInstance(scenes.subList(0,4));
        }else{
            sceneAdapter.setNewInstance(scenes);
        }

        serviceUrl = pageConfig.getTab_column().getCustomer_service_url();
    }

    /**
     * Parses JSON strings from the text config into beans with Gson. ck11 supplies the explain
     * list for every type. The scene list key depends on recoverType: type 17 uses ck37, and
     * unlisted types fall back to ck38. Scenes are capped at four as in showPageConfig. ck20
     * becomes the tip text that gates showTipDialog.
     */
    @Override
    public void showTextConfig(TextConfigBean push) {
        RecoverPageConfigBean.ConfigBean explainConfig = new Gson().fromJson(push.getCk11(),  RecoverPageConfigBean.ConfigBean.class);
        RecoverPageConfigBean.ConfigBean ck10Config = new Gson().fromJson(push.getCk10(),  RecoverPageConfigBean.ConfigBean.class);


        RecoverPageConfigBean.ConfigBean conf = null;
        switch (recoverType) {
            case 3:
                conf = new Gson().fromJson(push.getCk40(),  RecoverPageConfigBean.ConfigBean.class);
                break;
            case 14:
                conf = new Gson().fromJson(push.getCk30(),  RecoverPageConfigBean.ConfigBean.class);
                break;
            case 15:
                conf = new Gson().fromJson(push.getCk39(),  RecoverPageConfigBean.ConfigBean.class);
                break;
            case 16:
                conf = new Gson().fromJson(push.getCk32(),  RecoverPageConfigBean.ConfigBean.class);
                break;
            case 17:
                conf = new Gson().fromJson(push.getCk37(),  RecoverPageConfigBean.ConfigBean.class);
                break;
            case 18:
                conf = new Gson().fromJson(push.getCk36(),  RecoverPageConfigBean.ConfigBean.class);
                break;
            default:
                conf = new Gson().fromJson(push.getCk38(),  RecoverPageConfigBean.ConfigBean.class);
                break;
        }
        explainAdapter.setNewInstance(explainConfig.getContent());
        List<String> scenes = conf.getContent();
        if(scenes.size()>=4){
            sceneAdapter.setNewInstance(scenes.subList(0,4));
        }else{
            sceneAdapter.setNewInstance(scenes);
        }
        tipText = push.getCk20();
        tabColumn = new Gson().fromJson(push.getCk12(), RecoverPageConfigBean.TabColumnBean.class);
        configString = new Gson().fromJson(push.getCk25(), RecoverPageConfigBean.ConfigStringBean.class);
    }

    @Override
    public void showRecoverConfig(RecoverPageConfigBean data) {

    }

    /**
     * Hands the user list to WxUserListActivity through that activity's bundle factory.
     */
    @Override
    public void showWxUsers(List<WxUserBean> list) {
        Bundle bundle = WxUserListActivity.newBundle(list);
        startActivity(WxUserListActivity.class,bundle);
    }

    /**
     * Stores the list and hides the recover layout once at least one backup exists; an empty list
     * leaves the layout as it is.
     */
    @Override
    public void showBackUpFiles(List<BackUpFileBean> list) {
        backUpFileList = list;
        if (backUpFileList.size() > 0) {
            recoverLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCheckConfig(RecoverPageCheckConfigBean checkConfigBean) {
        this.checkConfigBean = checkConfigBean;
    }

    @Override
    public void onLoadComplete() {
        // The dialog exists only after showLoadingDialog5 has run, so the null check covers loads
        // that finish before any message.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPermissionDenied() {
        ToastUtil.showToast("解析数据失败");
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View v) {}

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View v) {}

    @Override
    public void onBackUpReady() {}

    /**
     * PayTask.pay blocks, so it runs inside the stream, whose threads are set by
     * RxUtils.rxSchedulerHelper. The result string goes to handlePayResult, and any exception goes
     * to onError, which shows a failure toast.
     */
    public void startAlipayPay(final String payInfo) {
        payObserver = Observable.just(payInfo)
                .map(info -> payWithAlipay(info))
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<String>(null) {
                    @Override
                    public void onNext(String s) {
                        handlePayResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("支付失败");
                    }
                });
    }

    /**
     * The second argument asks the Alipay SDK to show its own loading indicator; the returned raw
     * string is parsed later by AlipayResult.
     */
    private String payWithAlipay(String payInfo) throws Exception {
        PayTask alipay = new PayTask(this.mActivity);
        return alipay.pay(payInfo, true);
    }

    /**
     * Disposes only a live subscription, so calling it before any payment or after completion does
     * nothing.
     */
    public final void disposePayObserver() {
        if ((payObserver != null) && !payObserver.isDisposed()) {
            payObserver.dispose();
        }
    }

    /**
     * Builds a WeChat PayReq from the server's query-style string and hands it to the SDK; sendReq
     * returns no payment result to this method.
     */
    public final void payWithWeChat(String payInfo) {
        // Parses "key=value&key=value" pairs. For example, "appid=a&prepayid=p" gives {appid=a,
        // prepayid=p}. Empty keys are skipped and a repeated key keeps its last value. The value
        // is everything after the first "=", so "package=Sign=WXPay" keeps "Sign=WXPay".
        String[] payDataArray = payInfo.split("&");
        HashMap<String, String> payDataMap = new HashMap<>();
        for (int i = 0; i < payDataArray.length; i++) {
            String[] tempArray = payDataArray[i].split("=", 2);
            if (TextUtils.isEmpty(tempArray[0])) {
                continue;
            }
            payDataMap.put(tempArray[0], tempArray[1]);
        }
        // Input with no usable pairs stops here without touching the SDK; for example, an empty
        // string gives one empty key, which is skipped.
        if (payDataMap.size() <= 0) {
            return;
        }
        // A key missing from the string leaves the matching request field null, because
        // HashMap.get returns null.
        IWXAPI api = WXAPIFactory.createWXAPI(this, payDataMap.get("appid"));
        PayReq request = new PayReq();
        request.appId = payDataMap.get("appid");
        request.partnerId = payDataMap.get("partnerid");
        request.prepayId = payDataMap.get("prepayid");
        request.packageValue = payDataMap.get("package");
        request.nonceStr = payDataMap.get("noncestr");
        request.timeStamp = payDataMap.get("timestamp");
        request.sign = payDataMap.get("sign");
        api.sendReq(request);
    }

    /**
     * Only status 9000 starts the presenter's timed loading. 4000, 4001 and 6002 each show a
     * toast, and any other status is ignored.
     */
    public void handlePayResult(String payResult) {
        String resultStatus = new AlipayResult(payResult).getResultStatus();
        if (resultStatus.equals("9000")) {
            mPresenter.showTimerLoading();
        } else if (resultStatus.equals("4000")) {
            showToast(getString(R.string.toast_no_alipay));
        } else if (resultStatus.equals("4001")) {
            showToast(getString(R.string.toast_alipay_erro));
        } else if (resultStatus.equals("6002")) {
            showToast(getString(R.string.toast_network));
        }
    }

    /**
     * Back opens the main activity with argument 0 and closes this page instead of returning to
     * the previous screen.
     */
    @Override
    public void onBackPressed() {
        SchemeRouter.openMainActivity(this, 0);
        finish();
    }


    /**
     * Rotates ads every 4000 ms and clips them to an 8 dp rounded outline; setClipToOutline is
     * what makes the outline provider take effect.
     */
    public final void initBanner() {
        adBanner.setDelayTime(4000);
        adBanner.setBannerStyle(1);
        adBanner.setIndicatorGravity(6);
        adBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0,
                        view.getWidth(),
                        view.getHeight(), DensityUtil.dp2px(8.0F));
            }
        });
        adBanner.setClipToOutline(true);
        adBanner.setOffscreenPageLimit(1);
        // Posted so that the width has been measured. The height is width × 120 / 335 in integer
        // math, so 670 px wide gives 240 px tall. The cast requires the banner's parent to be a
        // LinearLayout.
        adBanner.post(new Runnable() {
            @Override
            public void run() {
                int mWidth = adBanner.getWidth();
                int mHeight = mWidth * 120 / 335;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adBanner.getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                adBanner.setLayoutParams(layoutParams);
            }
        });
        // Each path is one GetAdBean from setImages, and Glide loads its picture URL into the
        // slide.
        adBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GetAdBean adBean = (GetAdBean) path;
                Glide.with(context).load(adBean.getPic_url()).into(imageView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Ignores fast repeated taps, then handles back, refresh (reload recover status) and contact
     * (open the code list). The service button opens a web page whose stored URL gets user
     * parameters appended.
     */
    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        int viewId = v.getId();

        if (viewId == R.id.iv_navigation_bar_left || viewId == R.id.iv_navigation_bar_left1) {
            SchemeRouter.openMainActivity(this, 0);
            finish();
        } else if (viewId == R.id.tv_refresh) {
            mPresenter.loadRecoverStatus();
        } else if (viewId == R.id.ll_contact) {
            openWxCoderList("");
        }else if (viewId == R.id.iv_navigation_bar_right) {
            String url = AppLinkUtil.appendUserParams((String) SPCommonUtil.get("mid_service_url", ""));
            String title = (String) SPCommonUtil.get("mid_service_title", "");
            startActivity(CommonWebviewActivity.class, CommonWebviewActivity.setParms(url, title));
        }
    }

    /**
     * Answer handler for CheckRecoverPop. needCheck, or a score above the configured enable score,
     * goes straight to the code list; otherwise the tip dialog is shown. With enable score 60, a
     * score of 75 opens the list and 60 shows the tip. checkConfigBean must already be loaded.
     */
    private void handleRecoverChoice(int statusType, String tip, boolean needCheck) {
        if (needCheck) {
            openWxCoderList(tip);
            return;
        }
        if (statusType > checkConfigBean.getEnable_recover_score()) {
            openWxCoderList(tip);
        } else {
            showTipDialog(tip);
        }
    }

    /**
     * Reuses a single dialog; confirming closes this activity.
     */
    public final void showDataLostDialog() {
        if (lostDataDialog == null) {
            lostDataDialog = new SingleBtnDialog(this);
        }
        lostDataDialog.setTitleText("提示");
        lostDataDialog.setContentText("很遗憾，经初步检测，您的微信数据已彻底丢失，无法恢复");
        lostDataDialog.setConfirmText("我知道了");
        lostDataDialog.setConfirmListener(() -> finishActivity());
        lostDataDialog.show();
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Does nothing until showTextConfig has set tipText. Otherwise it reuses one dialog and
     * replaces its listener on each call, so the click always uses the latest tip.
     */
    public final void showTipDialog(final String tip) {
        if (TextUtils.isEmpty(tipText)) {
            return;
        }
        if (tipDialog == null) {
            tipDialog = new CheckResultDialog2(this);
        }
        tipDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWxCoderList(tip);
            }
        });
        tipDialog.setContent(tipText);
        tipDialog.show();
    }

    /**
     * The bundle carries only the current recoverType.
     */
    public final void openWxCoderList(String tip) {
        Bundle bundle = WxCoderListV3Activity.createBundle(recoverType);
        startActivity(WxCoderListV3Activity.class, bundle);
    }

    /**
     * Creates the popup once, rebinds it to the current config and type on every call, and routes
     * its answers to handleRecoverChoice.
     */
    public final void showCheckRecoverPop() {
        if (checkRecoverPop == null) {
            checkRecoverPop = new CheckRecoverPop(this);
        }
        checkRecoverPop.bindConfig(checkConfigBean, recoverType);
        checkRecoverPop.setAnswerListener(this::handleRecoverChoice);
        checkRecoverPop.showPopupWindow();
    }

    /**
     * Disposes the payment subscription before teardown so that a late Alipay result is not
     * delivered to this destroyed page.
     */
    @Override
    public void onDestroy() {
        disposePayObserver();
        super.onDestroy();
    }

    /**
     * Matches the "package/canonical class" name of AblService against the colon-separated
     * ENABLED_ACCESSIBILITY_SERVICES setting, ignoring case. Returns false when accessibility is
     * off, the setting is null, or reading the flag fails, since the flag then stays 0.
     */
    public final boolean isAccessibilityServiceEnabled() {
        Context context = this;
        String service = context.getPackageName() + "/" + AblService.class.getCanonicalName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; onLoadComplete dismisses it.
     */
    public final void showLoadingDialog5(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }


    /**
     * Reuses one dialog; confirming dismisses it and opens the system Wi-Fi settings while this
     * page stays open.
     */
    public final void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new SingleBtnDialog(this);
        }
        wifiDialog.setTitleText("提示");
        wifiDialog.setContentText("恢复过程中需手机保持WiFi连接状态且中途不能切换网路，否则可能造成恢复失败！请先连接WiFi。");
        wifiDialog.setConfirmText("去设置");
        wifiDialog.setConfirmListener(new SingleBtnDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                wifiDialog.dismiss();
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
            }
        });
        wifiDialog.show();
    }
}
