/*
 * Shows a free-order form built from a JSON text configuration and collects contact details. It
 * then sends the user to login, a customer-service web page, a success dialog or a paid-order
 * screen chosen by the host package. initToolbar reads the launch extras and builds views and
 * adapters, initEventAndData asks the presenter for the configuration, and onConfigLoaded parses
 * it into orderConfig before bindViews fills the views. recoverType comes from the extras, or from
 * the first configured type when there are none, and grid taps replace it. The paid-order routes
 * and the payment dialog pass recoverType on.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.BackHomeListener;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.AppGlobals2;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.FreeOrderConfigBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.event.FreeMakeOrderEvent;
import cn.misatix.data.http.core.utils.ListUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;

/**
 * 微信客服提交订单
 */
public class FreeWxOrderV2Activity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {
    /**
     * Launch-extra keys; createArguments writes the type and title keys and getBundleData reads
     * them back.
     */
    public static final String KEY_CONFIG_DATA = "key_for_config_data";
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_RECOVER_TITLE = "key_for_recover_title";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public RecyclerView rv_explain, rv_recover_type, rv_img, rv_hit;
    public FreeServiceExplainAdapter explainAdapter, hitAdapter;
    public FreeRecoverTypeAdapter recoverTypeAdapter;
    public FreeImgAdapter imgAdapter;
    public FreeOrderConfigBean orderConfig;

    public ImageView iv_header;
    public TextView tv_title, tv_title_sub, tv_btn_submit, tv_hit, tv_free_order, tv_free_order_sub
            , tv_title1, tv_title2, tv_title3;
    public LinearLayout ll_recover_type, ll_explain, ll_hit;

    public EditText et_phone, et_wx, et_qq, ed_content;
    public RelativeLayout rl_free_order;
    public NestedScrollView scrollView;
    public CheckResultDialog popupDialog;
    public UrgentDialog successDialog;

    /**
     * Chosen recover type, set from the extras, from the first configured type when launched
     * without extras, or from a tapped grid item.
     */
    public int recoverType;
    public String recoverTitle;
    public String checkResult;
    /**
     * True when the activity started without extras. bindViews then shows the type picker and
     * takes recoverType from its first item.
     */
    public boolean isNoBundle;

    /**
     * Builds the extras this screen reads. For example, type 3 with title "A" gives a bundle that
     * getBundleData restores into recoverType 3 and recoverTitle "A".
     */
    public static Bundle createArguments(int recoverType, String recoverTitle) {
        Bundle args = new Bundle();
        args.putInt(KEY_RECOVER_TYPE, recoverType);
        args.putString(KEY_RECOVER_TITLE, recoverTitle);
        return args;
    }

    /**
     * If extras exist but lack the type key, recoverType becomes 0, since Bundle.getInt defaults
     * to 0.
     */
    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            recoverType = extras.getInt(KEY_RECOVER_TYPE);
            recoverTitle = extras.getString(KEY_RECOVER_TITLE);
            isNoBundle = false;
        } else {
            isNoBundle = true;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_order_v2;
    }

    /**
     * Asks for the text configuration under key "ck63". The reply comes to onConfigLoaded, which
     * reads the same entry through getCk63.
     */
    @Override
    public void initEventAndData() {
        mPresenter.loadTextConfig("ck63");
    }

    /**
     * Reads the extras and builds views and adapters. Both must be done before the configuration
     * arrives, because bindViews writes into these adapters and relies on isNoBundle.
     */
    @Override
    public void initToolbar() {
        StatusBarUtil.setupStatusBar(this);
        changStatusDark(false);
        getBundleData();
        initView();
    }

    /**
     * Looks up the views, creates the four list adapters and makes this activity the click
     * listener for the four views that onClick tells apart by id.
     */
    public final void initView() {
        iv_header = findViewById(R.id.iv_header);
        tv_title = findViewById(R.id.tv_title);
        tv_title_sub = findViewById(R.id.tv_title_sub);
        tv_btn_submit = findViewById(R.id.tv_btn_submit);
        tv_hit = findViewById(R.id.tv_hit);
        rl_free_order = findViewById(R.id.rl_free_order);
        tv_free_order = findViewById(R.id.tv_free_order);
        tv_free_order_sub = findViewById(R.id.tv_free_order_sub);

        tv_title1 = findViewById(R.id.tv_title1);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_title3 = findViewById(R.id.tv_title3);

        ll_recover_type = findViewById(R.id.ll_recover_type);
        ll_explain = findViewById(R.id.ll_explain);
        ll_hit = findViewById(R.id.ll_hit);

        et_phone = findViewById(R.id.et_phone);
        et_wx = findViewById(R.id.et_wx);
        et_qq = findViewById(R.id.et_qq);
        ed_content = findViewById(R.id.ed_content);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);

        initExplainList();
        initRecoverTypeList();
        initHitList();
        initImageList();

        //添加点击事件
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        findViewById(R.id.rl_free_order).setOnClickListener(this);
        findViewById(R.id.tv_copy_phone).setOnClickListener(this);

    }

    public final void initExplainList() {
        rv_explain = findViewById(R.id.rv_explain);
        explainAdapter = new FreeServiceExplainAdapter();
        rv_explain.setLayoutManager(new LinearLayoutManager(this));
        rv_explain.setAdapter(explainAdapter);
    }

    /**
     * Uses the same adapter class as the explain list. It has its own instance, so the two lists
     * hold separate data.
     */
    public final void initHitList() {
        rv_hit = findViewById(R.id.rv_hit);
        hitAdapter = new FreeServiceExplainAdapter();
        rv_hit.setLayoutManager(new LinearLayoutManager(this));
        rv_hit.setAdapter(hitAdapter);
    }

    public final void initImageList() {
        rv_img = findViewById(R.id.rv_img);
        imgAdapter = new FreeImgAdapter();
        rv_img.setLayoutManager(new LinearLayoutManager(this));
        rv_img.setAdapter(imgAdapter);
    }


    /**
     * Selected grid item and its adapter position, kept so that the next tap can clear the old
     * flag and redraw only that row.
     */
    public FreeOrderConfigBean.FreeTypeBean.TypeListBean selectedType;
    public int selectedIndex;

    public final void initRecoverTypeList() {
        rv_recover_type = findViewById(R.id.rv_recover_type);
        recoverTypeAdapter = new FreeRecoverTypeAdapter();
        // Recover types are laid out in a three-column grid.
        rv_recover_type.setLayoutManager(new GridLayoutManager(this, 3));
        rv_recover_type.setAdapter(recoverTypeAdapter);
        // Keeps a single selection. Example: with item 0 selected, tapping position 2 unflags and
        // redraws 0, flags and redraws 2, and recoverType becomes item 2's type id.
        recoverTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (selectedType != null) {
                    selectedType.setSelect(false);
                    recoverTypeAdapter.notifyItemChanged(selectedIndex);
                }
                FreeOrderConfigBean.FreeTypeBean.TypeListBean bean = (FreeOrderConfigBean.FreeTypeBean.TypeListBean) adapter.getData()
                        .get(position);
                bean.setSelect(true);
                recoverTypeAdapter.notifyItemChanged(position);
                selectedType = bean;
                selectedIndex = position;
                recoverType = selectedType.getType_id();
            }
        });
    }


    /**
     * Creates a PayPresenter only when none is set, so a presenter that already exists is kept.
     */
    @Override
    public void inject() {
        if (null == mPresenter) {
            mPresenter = new PayPresenter();
        }
    }

    /**
     * Fills the views from orderConfig, so orderConfig must be non-null and initView must have
     * run. An optional section whose object is null or whose list is empty has its container
     * hidden instead of bound.
     */
    public final void bindViews() {
        Glide.with(this).load(orderConfig.getFree_comb_info().getIcon_url())
                .into(iv_header);

        tv_title.setText(orderConfig.getFree_comb_info().getTitle());
        tv_title_sub.setText(orderConfig.getFree_comb_info().getTitle_subhead());
        tv_btn_submit.setText(orderConfig.getFree_submit().getButton_text());
        if (orderConfig.getFree_explain() != null && !ListUtils.isNullOrEmpty(orderConfig.getFree_explain().getContent_list())) {
            explainAdapter.setNewInstance(orderConfig.getFree_explain().getContent_list());
        } else {
            ll_explain.setVisibility(View.GONE);
        }
        // The first configured type starts selected at index 0. Its type id replaces recoverType
        // only when there were no extras, so a type passed in the extras stays in force.
        if (orderConfig.getFree_type() != null && !ListUtils.isNullOrEmpty(orderConfig.getFree_type().getType_list())) {
            //默认选中第一个
            selectedType = orderConfig.getFree_type().getType_list().get(0);
            selectedIndex = 0;
            selectedType.setSelect(true);
            recoverTypeAdapter.setNewInstance(orderConfig.getFree_type().getType_list());
            if (isNoBundle) {
                recoverType = selectedType.getType_id();
            }
        } else {
            ll_recover_type.setVisibility(View.GONE);
        }
        if (orderConfig.getFree_hit() != null && !ListUtils.isNullOrEmpty(orderConfig.getFree_hit().getContent_list())) {
            hitAdapter.setNewInstance(orderConfig.getFree_hit().getContent_list());
        } else {
            ll_hit.setVisibility(View.GONE);
        }
        if (orderConfig.getBottom_adimg_url() != null && !ListUtils.isNullOrEmpty(orderConfig.getBottom_adimg_url().getImg_url_list())) {
            imgAdapter.setNewInstance(orderConfig.getBottom_adimg_url().getImg_url_list());
        } else {
            rv_img.setVisibility(View.GONE);
        }

        // The paid-order entry shows only when onoff equals exactly "on". A null onoff throws, and
        // onConfigLoaded catches the exception.
        if (orderConfig.getPay_submit().getOnoff().equals("on")) {
            rl_free_order.setVisibility(View.VISIBLE);
            tv_free_order.setText(orderConfig.getPay_submit().getButton_text());
            tv_free_order_sub.setText(orderConfig.getPay_submit().getButton_text_sub());
        } else {
            rl_free_order.setVisibility(View.GONE);
        }

        // This overrides the type-section visibility set above. Without extras the section is
        // shown even if the type list was empty. With extras it is hidden and the passed title is
        // appended, so "A" and "B" give "A-B".
        if (isNoBundle) {
            ll_recover_type.setVisibility(View.VISIBLE);
            tv_title.setText(orderConfig.getFree_comb_info().getTitle());
        } else {
            ll_recover_type.setVisibility(View.GONE);
            tv_title.setText(orderConfig.getFree_comb_info().getTitle() + "-" + recoverTitle);
        }


        // These section titles are read without null checks. A missing type, explain or hint
        // object throws here, after the earlier sections are already bound.
        tv_title1.setText(orderConfig.getFree_type().getTitle());
        tv_title2.setText(orderConfig.getFree_explain().getTitle());
        tv_title3.setText(orderConfig.getFree_hit().getTitle());

    }

    /**
     * Parses the configuration JSON with Gson, then binds it. An exception is printed, and views
     * bound before it keep their values. If only binding fails, orderConfig stays assigned for the
     * click paths.
     */
    @Override
    public void onConfigLoaded(TextConfigBean textConfig) {
        try {
            orderConfig = new Gson().fromJson(textConfig.getCk63(), FreeOrderConfigBean.class);
            bindViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onOrderMadeWithMessage(MakeOrderBean makeOrderBean, String message) {

    }

    /**
     * A made order only opens the success dialog, which reads orderConfig.
     */
    @Override
    public void onOrderMade(MakeOrderBean makeOrderBean) {
        showSuccessDialog();
    }

    @Override
    public void onOrderStatusChanged(int status) {

    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean callbackGetOrderDetailBean) {

    }

    @Override
    public void onGoodListLoaded(GoodListBean goodListBean) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onError2(String message) {

    }

    /**
     * Drops rapid repeat taps, then dispatches on the tapped view's id.
     */
    @Override
    public void onClick(View v) {
        if (isFastRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_container_pay) {
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
            } else {
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    showToast("请输入手机号");
                    // Scrolls the scroll view by the empty phone field's on-screen y position.
                    int[] points = new int[2];
                    et_phone.getLocationOnScreen(points);
                    scrollToView(points[1]);
                } else {
                    if (!PhoneValidator.isPhoneNumber(et_phone.getText())) {
                        showToast("请输入正确的手机号码");
                        return;
                    } else {
                        if (orderConfig == null) {
                            return;
                        }
                        // A free_submit status of 0 opens the customer-service page with user
                        // parameters appended. Any other status shows loading for 1000 ms and then
                        // the success dialog, and this path makes no presenter call.
                        if (orderConfig.getFree_submit().getStatus() == 0) {
                            startActivity(CommonWebviewActivity.class,
                                    CommonWebviewActivity.setParms(AppLinkUtil.appendUserParams(orderConfig.getFree_submit().getCustomer_service_url())
                                            , "官方客服"));
                        } else {
                            showLoadingDialog();
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    showSuccessDialog();
                                }
                            }, 1000);
                        }
                    }
                }
            }
        } else if (id == R.id.rl_free_order) {
            // Type 16 goes to WxIDAddFriendActivity. Any other type picks a destination from the
            // host package name: either a FreeMakeOrderEvent posted on RxBus or one of three order
            // activities, each given recoverType.
            if (recoverType == 16) {
                startActivity(WxIDAddFriendActivity.class, WxIDAddFriendActivity.createBundle(recoverType));
            } else {
                switch (AppGlobals2.getApplication().getPackageName()) {
                    case "com.zlj.wechat.recover.restore.helper":
                        RxBus.getInstance().post(new FreeMakeOrderEvent(this.recoverType));
                        break;
                    case "cn.yunzhimi.picture.scanner.spirit":
                    case "cn.yunzhimi.imagetotext.ocr":
                        startActivity(WxCoderListV2Activity.class, WxCoderListV2Activity.buildArgs(this.recoverType));
                        break;
                    case "cn.zhixiaohui.picture.recover.repair":
                    case "cn.zhixiaohui.phone.recovery":
                    case "cn.zhixiaohui.wechat.recovery.helper":
                    case "cn.zhixiaohui.picture.scanner.master":
                        startActivity(PayWxOrderV3Activity.class, PayWxOrderV3Activity.buildRecoverBundle(this.recoverType));
                        break;
                    default:
                        startActivity(PayWxOrderV2Activity.class, PayWxOrderV2Activity.createArguments(this.recoverType));
                        break;
                }
            }
        } else if (id == R.id.tv_copy_phone) {
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.show("请输入手机号");
                int[] points = new int[2];
                et_phone.getLocationOnScreen(points);
            } else {
                if (!PhoneValidator.isPhoneNumber(et_phone.getText())) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                } else {
                    et_wx.setText(et_phone.getText().toString());
                }
            }
        }
    }


    /**
     * Scroll view's top y on screen, recorded by the first scrollToView call. Once non-zero, it
     * makes later calls do nothing.
     */
    public int scrollOffset;

    /**
     * Scrolls so that content at screen y desty rises to the scroll view's top. For example, desty
     * 1200 with the view top at 200 scrolls by 1000. It runs only while scrollOffset is 0.
     */
    public void scrollToView(int desty) {
        if (scrollOffset == 0) {
            int[] points = new int[2];
            scrollView.getLocationOnScreen(points);
            scrollOffset = points[1];
            int scrollBy = desty - scrollOffset;
            scrollView.fling(scrollBy);
            scrollView.smoothScrollBy(0, scrollBy);
        }
    }

    /**
     * 提交成功提示框
     */
    public final void showSuccessDialog() {
        // Creates the dialog once and reuses it. Its text is refreshed from orderConfig on every
        // call, so orderConfig must be loaded.
        if (successDialog == null) {
            successDialog = new UrgentDialog(this);
        }
        successDialog.setTitleText(orderConfig.getFree_submit_succeed_hint().getTitle());
        successDialog.setContentText(orderConfig.getFree_submit_succeed_hint().getContent());
        successDialog.setBackHomeListener(new BackHomeListener() {
            @Override
            public void onClick(View view) {
                successDialog.dismissDialog();
            }
        });
        successDialog.show();
    }

    /**
     * 显示弹框
     */
    public final void showPaymentDialog() {
        if (popupDialog == null) {
            popupDialog = new CheckResultDialog(this);
        }
        // The listener is replaced on each show. A tap sends the presenter recoverType as a
        // string, the phone, QQ and WeChat fields, the Android ID, checkResult, the content text
        // and a final false.
        popupDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.submitRecoveryOrder(recoverType + "", et_phone.getText().toString(), et_qq.getText().toString()
                        , et_wx.getText().toString(), SimplifyUtil.getAndroidID(), checkResult, ed_content.getText().toString(), false);
            }
        });
        popupDialog.show();

    }


    /**
     * Static accessors read or set this activity's fields for code that holds an instance. Each
     * setter returns the value it stores.
     */
    public static String getCheckResult(FreeWxOrderV2Activity a) {
        return a.checkResult;
    }

    public static int getSelectedIndex(FreeWxOrderV2Activity a) {
        return a.selectedIndex;
    }

    public static FreeOrderConfigBean.FreeTypeBean.TypeListBean getSelectedType(FreeWxOrderV2Activity a) {
        return a.selectedType;
    }

    public static FreeOrderConfigBean.FreeTypeBean.TypeListBean setSelectedType(FreeWxOrderV2Activity a, FreeOrderConfigBean.FreeTypeBean.TypeListBean t) {
        a.selectedType = t;
        return t;
    }

    public static void triggerSuccessDialog(FreeWxOrderV2Activity a) {
        a.showSuccessDialog();
    }

    public static FreeRecoverTypeAdapter getRecoverTypeAdapter(FreeWxOrderV2Activity a) {
        return a.recoverTypeAdapter;
    }

    public static int getRecoverType(FreeWxOrderV2Activity a) {
        return a.recoverType;
    }

    public static EditText getPhoneInput(FreeWxOrderV2Activity a) {
        return a.et_phone;
    }

    public static int setRecoverType(FreeWxOrderV2Activity a, int i) {
        a.recoverType = i;
        return i;
    }

    public static EditText getQqInput(FreeWxOrderV2Activity a) {
        return a.et_qq;
    }

    public static BasePresenter2 getOrderPresenter(FreeWxOrderV2Activity a) {
        return a.mPresenter;
    }

    public static EditText getContentInput(FreeWxOrderV2Activity a) {
        return a.ed_content;
    }

    public static int setSelectedIndex(FreeWxOrderV2Activity a, int i) {
        a.selectedIndex = i;
        return i;
    }

    public static EditText getWxInput(FreeWxOrderV2Activity a) {
        return a.et_wx;
    }
}
