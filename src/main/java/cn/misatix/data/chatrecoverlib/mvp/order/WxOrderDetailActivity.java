/*
 * Shows the details of one recovery order and lets the user act on it. The order id arrives
 * through the launch bundle, initToolbar reads it and binds the views, and initEventAndData asks
 * the presenter for the order. The presenter then calls back into showOrderDetail, which stores
 * the order, requests the explanation text for the order's recover type and paid or free variant,
 * and fills the fields. Later callbacks (showTextConfig, showPageConfig) and the click handler all
 * read the shared order field, so they depend on showOrderDetail having run first. Clicks copy the
 * order or engineer number, open a support web page, or open an evaluation dialog whose submission
 * goes back through the presenter.
 */
package cn.misatix.data.chatrecoverlib.mvp.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.FeedbackDialog;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxServiceExplainAdapter;
import cn.misatix.data.http.core.bean.order.RecoveryOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.DateUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WxOrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements OrderDetailContract.View2, View.OnClickListener {

    /**
     * Extra key shared by newBundle, which writes the id, and getBundleData, which reads it back.
     */
    public static final String KEY_ID = "key_for_id";
    public TextView titleCenterText;
    public ImageView step1Icon;
    public TextView step1Text;
    public ImageView step2Icon;
    public TextView step2Text;
    public ImageView step3Icon;
    public TextView step3Text;
    public ImageView step4Icon;
    public TextView step4Text;
    public ImageView step5Icon;
    public TextView step5Text;

    public TextView nameText;
    public TextView typeText;
    public TextView snText;
    public TextView statusText;
    public TextView priceText;
    public TextView createTimeText;
    public TextView completeTimeText;
    public TextView engineerSnText;
    public TextView evaluateText;
    public ImageView contactServiceIcon;
    public LinearLayout completeTimeLayout;
    public LinearLayout engineerLayout;
    public RecyclerView explainRecycler;
    public WxServiceExplainAdapter explainAdapter;
    public FeedbackDialog evaluateDialog;
    /**
     * Set only by showPageConfig; nothing else in this activity reads it afterwards.
     */
    public RecoverPageConfigBean pageConfig;
    /**
     * Latest order from showOrderDetail; it stays null until the presenter answers, which is why
     * the copy branches in onClick check it.
     */
    public RecoveryOrderBean order;

    /**
     * Stays 0 when the activity was started without extras, and that 0 is then what
     * initEventAndData requests.
     */
    public int orderId;

    /**
     * Builds the extras a caller passes when starting this activity, e.g. newBundle(42) makes
     * getBundleData set orderId to 42.
     */
    public static Bundle newBundle(int orderId){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ID,orderId);
        return bundle;
    }

    public final void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            orderId = bundle.getInt(KEY_ID);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_order_detail;
    }

    @Override
    public void initEventAndData() {
        // orderId is only filled by getBundleData, which initToolbar calls, so the request carries
        // 0 unless initToolbar has already run.
        mPresenter.fetchOrderDetail(orderId);
    }

    @Override
    public void initToolbar() {

        // Bundle data and view binding happen here, so every view field and orderId are ready
        // before any presenter callback touches them.
        StatusBarUtil.initStatusBar(this);
        changStatusDark(false);
        getBundleData();
        initView();
    }

    /**
     * Binds every view the callbacks write to and routes the clickable ones to onClick; the
     * callbacks assume these fields are non-null.
     */
    public final void initView() {

        titleCenterText = findViewById(R.id.tv_navigation_bar_center);
        step1Icon = findViewById(R.id.iv_step_1);
        step1Text = findViewById(R.id.tv_step_1);
        step2Icon = findViewById(R.id.iv_step_2);
        step2Text = findViewById(R.id.tv_step_2);
        step3Icon = findViewById(R.id.iv_step_3);
        step3Text = findViewById(R.id.tv_step_3);
        step4Icon = findViewById(R.id.iv_step_4);
        step4Text = findViewById(R.id.tv_step_4);
        step5Icon = findViewById(R.id.iv_step_5);
        step5Text = findViewById(R.id.tv_step_5);
        nameText = findViewById(R.id.tv_name);
        typeText = findViewById(R.id.tv_type);
        snText = findViewById(R.id.tv_no);
        statusText = findViewById(R.id.tv_status);
        priceText = findViewById(R.id.tv_price);
        createTimeText = findViewById(R.id.tv_create_time);
        completeTimeText = findViewById(R.id.tv_complete_time);
        engineerSnText = findViewById(R.id.tv_engineer_no);
        evaluateText = findViewById(R.id.tv_evaluate);
        contactServiceIcon = findViewById(R.id.iv_contact_service);
        completeTimeLayout = findViewById(R.id.ll_complete_time);
        engineerLayout = findViewById(R.id.ll_engineer_coder);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_copy1).setOnClickListener(this);
        findViewById(R.id.tv_evaluate).setOnClickListener(this);
        findViewById(R.id.iv_contact_service).setOnClickListener(this);
        initRecyclerView();

        // The stored flag decides whether the contact-service icon shows; with no stored value the
        // default false hides it.
        Boolean isOn = (Boolean) SPCommonUtil.get("order_service_on", false);
        new StringBuilder().append("isOn:").append(isOn);
        contactServiceIcon.setVisibility(isOn?View.VISIBLE:View.GONE);

    }

    @Override
    public void inject() {
        // Keeps an existing presenter so a repeated inject call does not replace it.
        if (mPresenter == null) {
            mPresenter = new OrderDetailPresenter();
        }

    }

    @Override
    public void showOrderDetail(RecoveryOrderBean data) {
        // Stored before anything else because showTextConfig, showPageConfig and onClick all read
        // this field later.
        this.order = data;
        // Order type 3 selects the first key of each pair below and any other type selects the
        // second, e.g. recover type 3 with order type 3 asks for "ck2", otherwise "ck15".
        int use_free = 0;
        if(order.getOrder_type() == 3){
            use_free = 1;
        }

        // Types 22, 23, 24, 29 and 30 have a single key whatever the order type; a recover type
        // not listed requests nothing, so showTextConfig is not triggered for it.
        switch (order.getRecover_type()){
            case 2:
                mPresenter.fetchTextConfig(use_free!=0?"ck1":"ck14");
                break;
            case 3:
                mPresenter.fetchTextConfig(use_free!=0?"ck2":"ck15");
                break;
            case 14:
                mPresenter.fetchTextConfig(use_free!=0?"ck4":"ck17");
                break;
            case 15:
                mPresenter.fetchTextConfig(use_free!=0?"ck26":"ck27");
                break;
            case 16:
                mPresenter.fetchTextConfig(use_free!=0?"ck3":"ck16");
                break;
            case 17:
                mPresenter.fetchTextConfig(use_free!=0?"ck5":"ck18");
                break;
            case 18:
                mPresenter.fetchTextConfig(use_free!=0?"ck6":"ck19");
                break;
            case 22:
                mPresenter.fetchTextConfig("ck29");
                break;
            case 23:
                mPresenter.fetchTextConfig("ck30");
                break;
            case 24:
                mPresenter.fetchTextConfig("ck31");
                break;
            case 25:
                mPresenter.fetchTextConfig(use_free!=0?"ck42":"ck43");
                break;
            case 26:
                mPresenter.fetchTextConfig(use_free!=0?"ck45":"ck46");
                break;
            case 27:
                mPresenter.fetchTextConfig(use_free!=0?"ck48":"ck49");
                break;
            case 28:
                mPresenter.fetchTextConfig(use_free!=0?"ck51":"ck52");
                break;
            case 29:
                mPresenter.fetchTextConfig("ck55");
                break;
            case 30:
                mPresenter.fetchTextConfig("ck56");
                break;
            case 31:
                mPresenter.fetchTextConfig(use_free!=0?"ck58":"ck59");
                break;
            case 32:
                mPresenter.fetchTextConfig(use_free!=0?"ck61":"ck62");
                break;
        }

        // Runs after the text request is sent, so the fields fill without waiting for that reply.
        refreshOrderView();

    }

    /**
     * Writes the order into the bound views; it needs a non-null order and initView having run.
     */
    public final void refreshOrderView() {
        nameText.setText(order.getOrder_goods_name());

        // Uses the same recover-type values as showOrderDetail; an unlisted value leaves typeText
        // as the layout set it.
        switch (order.getRecover_type()){
            case 2:
                typeText.setText("\u5fae\u4fe1\u597d\u53cb\u6062\u590d");
                break;
            case 3:
                typeText.setText("\u5fae\u4fe1\u804a\u5929\u8bb0\u5f55\u6062\u590d");
                break;
            case 14:
                typeText.setText("QQ\u6d88\u606f\u6062\u590d");
                break;
            case 15:
                typeText.setText("QQ\u597d\u53cb\u6062\u590d");
                break;
            case 16:
                typeText.setText("\u5fae\u4fe1ID\u52a0\u597d\u53cb");
                break;
            case 17:
                typeText.setText("QQ\u6d88\u606f\u6e05\u9664");
                // Types 17 and 18 also relabel the fourth step; the other types keep the step text
                // from the layout.
                step4Text.setText("清除数据");
                break;
            case 18:
                typeText.setText("\u5fae\u4fe1\u6d88\u606f\u6e05\u9664");
                step4Text.setText("清除数据");
                break;
            case 22:
                typeText.setText("\u5fae\u4fe1\u5907\u4efd\u670d\u52a1");
                break;
            case 23:
                typeText.setText("QQ\u5907\u4efd\u670d\u52a1");
                break;
            case 24:
                typeText.setText("\u62c9\u9ed1\u597d\u53cb\u6062\u590d");
                break;
            case 25:
                typeText.setText("\u5fae\u4fe1\u8d26\u5355\u6062\u590d");
                break;
            case 26:
                typeText.setText("\u964c\u964c\u6062\u590d");
                break;
            case 27:
                typeText.setText("\u901a\u8baf\u5f55\u6062\u590d");
                break;
            case 28:
                typeText.setText("\u804a\u5929\u8bb0\u5f55\u8fc1\u79fb");
                break;
            case 29:
                typeText.setText("\u82f9\u679c\u624b\u673a\u6062\u590d");
                break;
            case 30:
                typeText.setText("\u5fae\u4fe1\u6570\u636e\u5bfc\u51fa");
                break;
            case 31:
                typeText.setText("\u5fae\u4fe1\u6d88\u606f\u5907\u4efd");
                break;
            case 32:
                typeText.setText("QQ\u6d88\u606f\u5907\u4efd");
                break;
        }

        order.getSn();
        snText.setText(order.getSn());

        // Hidden first so only status_admin 12 or 13 reveals the evaluate button on this refresh.
        evaluateText.setVisibility(View.GONE);
        statusText.setText(order.getStatus_user_txt());
        if(order.getStatus_admin() ==12 || order.getStatus_admin() ==13){
            evaluateText.setVisibility(View.VISIBLE);
        }
        // Compares text, so only exactly "0.00" gets the fixed free label; "12.50" shows as
        // ¥12.50.
        if(!order.getOrder_money().equals("0.00")){
            priceText.setText("¥"+order.getOrder_money());
        } else {
            priceText.setText("免费");
        }

        // The create time is in seconds and the 1000L makes the product long, e.g. 3,000,000
        // seconds gives 3,000,000,000 ms, past the int limit of 2,147,483,647.
        createTimeText.setText(
                DateUtil.switchFomatTime(order.getCreate_time()*1000L));

        new StringBuilder().append("data.getEngineer_finish_time():").append(order.getEngineer_finish_time());
        // A finish time of 0 means there is none, so the whole row is hidden rather than shown
        // empty.
        if(order.getEngineer_finish_time()!=0){
            completeTimeText.setText(DateUtil.switchFomatTime(order.getEngineer_finish_time() * 1000L));
        } else {
            completeTimeLayout.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as empty, and either case hides the engineer
        // row.
        if(!TextUtils.isEmpty(order.getEngineer_sn())){
            engineerSnText.setText(order.getEngineer_sn());
        } else {
            engineerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showTextConfig(TextConfigBean textConfigBean) {

        Gson gson = new Gson();
        // Starts as an empty list, so an unlisted recover type still reaches setNewInstance and
        // clears the adapter.
        List<String> listexplain = new ArrayList<>();

        int use_free = 0;
        if(order.getOrder_type() == 3){
            use_free = 1;
        }
        switch (order.getRecover_type()){
            case 2:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk1():textConfigBean.getCk14(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 3:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk2():textConfigBean.getCk15(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 14:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk4():textConfigBean.getCk17(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 15:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk26():textConfigBean.getCk27(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 16:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk3():textConfigBean.getCk16(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 17:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk5():textConfigBean.getCk18(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 18:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk6():textConfigBean.getCk19(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 22:
                listexplain  = gson.fromJson(textConfigBean.getCk29(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 23:
                listexplain  = gson.fromJson(textConfigBean.getCk30(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 24:
                listexplain  = gson.fromJson(textConfigBean.getCk31(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 25:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk42():textConfigBean.getCk43(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 26:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk45():textConfigBean.getCk46(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 27:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk48():textConfigBean.getCk49(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 28:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk51():textConfigBean.getCk52(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 29:
                listexplain  = gson.fromJson(textConfigBean.getCk55(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 30:
                listexplain  = gson.fromJson(textConfigBean.getCk56(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 31:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk58():textConfigBean.getCk59(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
            case 32:
                listexplain  = gson.fromJson(use_free!=0? textConfigBean.getCk61():textConfigBean.getCk62(), new TypeToken<ArrayList<String>>() {}.getType());
                break;
        }
        // Gson returns null for null JSON input; in that case the adapter keeps whatever it
        // already showed.
        if (listexplain == null) {
            return;
        }
        new StringBuilder().append("listexplain.size():").append(listexplain.size());
        explainAdapter.setNewInstance(listexplain);
    }

    @Override
    public void showPageConfig(RecoverPageConfigBean data) {
        pageConfig = data;

        boolean isFree = order.getOrder_type() == 3;
        explainAdapter.setNewInstance(isFree?pageConfig.getService_explain().getContent_free():pageConfig.getService_explain().getContent_pay());


    }

    /**
     * Called from initView; explainAdapter must exist before either config callback calls
     * setNewInstance on it.
     */
    public final void initRecyclerView(){
        explainRecycler  = findViewById(R.id.rv_explain);

        explainAdapter = new WxServiceExplainAdapter();

        //设置布局管理器
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);

    }

    /**
     * Reuses one dialog until onCommentSuccess clears it, but resets the engineer number and
     * listener on every opening.
     */
    public final void showEvaluateDialog(){

        if(evaluateDialog ==null) {
            evaluateDialog = new FeedbackDialog(this);

        }

        // The concatenation turns the engineer number into a String for the dialog.
        evaluateDialog.setEngineerNo("" + order.getEngineer_sn());


        evaluateDialog.setListener(new FeedbackDialog.FeedbackListener() {

            @Override
            public void onSubmit(String content, String icquq) {
                // Submitting sends the order's own id, not orderId from the bundle, with both
                // values the dialog returns.
                mPresenter.commentOrder(order.getId(), content, icquq);
            }
        });

        evaluateDialog.showDialog();

    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while isFastRepeatClick returns true.
        if(!isFastRepeatClick()) {
            int id = v.getId();
            if (id == R.id.iv_navigation_bar_left) {
                finish();
            } else if (id == R.id.tv_copy && order != null) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty and only the order number text is copied.
                cmb.setPrimaryClip(ClipData.newPlainText("", order.getSn()));
                showToast("复制到粘贴板成功");
            } else if (id == R.id.tv_copy1 && order != null) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", order.getEngineer_sn()));
                showToast("复制到粘贴板成功");
            } else if (id == R.id.tv_evaluate) {
                showEvaluateDialog();
            } else if (id == R.id.iv_contact_service) {
                // The URL and title come from stored preferences with "" as the default; user
                // parameters are appended first, then the order marker, e.g. order number A1 adds
                // "&c6=order-A1".
                String url = (String) SPCommonUtil.get("order_service_url", "");
                url = AppLinkUtil.appendUserParams(url);
                String title = (String) SPCommonUtil.get("order_service_title", "");
                String sn = order.getSn();
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms(url+"&c6=order-"+sn, title));
            }
        }
    }

    @Override
    public void onCommentSuccess() {
        showToast("评论成功");
        // Dropping the reference makes the next evaluate click build a new dialog instead of
        // reopening this one.
        evaluateDialog = null;
    }
}
