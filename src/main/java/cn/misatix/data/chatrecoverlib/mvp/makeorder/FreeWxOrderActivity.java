/*
 * Runs the free WeChat recovery-check order form. The caller packs the recover type, check result
 * and page config with buildBundle, and this screen reads them back before it builds its views. A
 * tap on the submit area checks login and the phone number, then sends the order through
 * PayPresenter, sometimes after a confirmation dialog. When the presenter calls onOrderMade, a
 * success dialog shows text from the page config. The page config must be present, because the
 * explain list and both hints read from it.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FreeWxOrderActivity extends BaseActivity<PayPresenter> implements FreeOrderContract.OrderView, View.OnClickListener {

    /**
     * buildBundle and getBundleData both use these extras keys, so the two sides must use the same
     * strings.
     */
    public static final String KEY_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_CHECK_RESULT = "key_for_check_result";
    public static final String KEY_CONFIG_DATA = "key_for_config_data";

    public ImageView headerView;
    public TextView titleView;
    public EditText phoneEdit,wxEdit,qqEdit,contentEdit;
    public ScrollView scrollView;
    public RecyclerView explainList;
    public UrgentDialog succeedDialog;
    public CheckResultDialog hintDialog;

    public RecoverPageConfigBean pageConfig;

    /**
     * Screen Y of the scroll view, recorded on the first scrollToView call; 0 means it has not
     * been recorded yet.
     */
    public int scrollY;
    /**
     * 3 selects the chat-record header; any other value, including 0 when the extra is absent,
     * selects the friend header.
     */
    public int recoverType;
    public String checkResult;


    /**
     * Pairs with getBundleData: the config goes in with putSerializable and comes back with
     * getSerializable and a cast.
     */
    public static Bundle buildBundle(int recoverType, String checkResult, RecoverPageConfigBean pageData){
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RECOVER_TYPE,recoverType);
        bundle.putString(KEY_CHECK_RESULT,checkResult);
        bundle.putSerializable(KEY_CONFIG_DATA,pageData);
        return bundle;
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default: recoverType is 0, and checkResult and
        // pageConfig are null. initExplainList would then throw on the null config.
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_RECOVER_TYPE);
            checkResult = bundle.getString(KEY_CHECK_RESULT);
            pageConfig = (RecoverPageConfigBean) bundle.getSerializable(KEY_CONFIG_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_order;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTransparent(this);
        changStatusDark(false);
        // getBundleData has to run before initView, because initView builds the explain list from
        // pageConfig.
        getBundleData();
        initView();
    }

    @Override
    public void initEventAndData() {
        // Relies on initView having already assigned headerView and titleView.
        if(recoverType!=3){
            headerView.setImageResource(R.mipmap.ic_from_wx_friend);
            titleView.setText("微信好友恢复检测");
        }else{
            headerView.setImageResource(R.mipmap.ic_from_wx_msg);
            titleView.setText("微信聊天记录恢复检测");
        }

    }

    /**
     * 初始化View控件
     */
    public final void initView(){
        headerView = findViewById(R.id.iv_header);
        titleView = findViewById(R.id.tv_name);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        scrollView = findViewById(R.id.scroll_view);
        initExplainList();
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PayPresenter();
        }
    }

    @Override
    public void onOrderMade(MakeOrderBean bean) {
        showSucceedDialog();
    }

    public final void showSucceedDialog(){
        if(succeedDialog==null){
            succeedDialog = new UrgentDialog(this);
        }
        // The dialog is created once and reused; each new order only refreshes its content from
        // submit_succeed_hint.
        succeedDialog.setContent(pageConfig.getSubmit_succeed_hint().getContent());
        succeedDialog.show();
    }

    // Scrolls the given screen Y into view; only while the scroll view's screen offset is not yet recorded
    public void scrollToView(int viewPosY){
        // Example: if the scroll view's top is at screen Y 200 and the phone field is at 900,
        // target is 700. That value is passed both as the fling velocity and as the smooth-scroll
        // distance. Later calls are skipped because scrollY now holds 200.
        if(scrollY==0){
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollY = location[1];
            int target = viewPosY - scrollY;
            scrollView.fling(target);
            scrollView.smoothScrollBy(0,target);
        }
    }

    public final void initExplainList(){

        explainList = findViewById(R.id.rv_explain);
        BaseQuickAdapter<String, BaseViewHolder> explainAdapter = new WxServiceExplainAdapter();
        explainList.setLayoutManager(new LinearLayoutManager(this));
        explainList.setAdapter(explainAdapter);
        explainAdapter.setNewInstance(pageConfig.getService_explain().getContent_free());
    }

    @Override
    public void onClick(View view) {
        if (isFastRepeatClick()) return;
        int i = view.getId();
        if (i == R.id.iv_navigation_bar_left) {
            finish();
        } else if (i == R.id.ll_container_pay) {
            // The checks run in order: login, then an empty phone (toast and scroll to the field),
            // then the phone format (toast only). submitOrder runs only when all of them pass, and
            // a logged-out user is sent to login with no toast.
            if(!SimplifyUtil.checkLogin()){
                SchemeRouter.openLoginActivity(this);
                return;
            }
            if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToView(location[1]);
                return;
            }
            if(!PhoneValidator.isPhoneNumber(phoneEdit.getText())){
                showToast("请输入正确的手机号码");
                return;
            }
            submitOrder();
        }
    }

    public final void submitOrder(){
        // Any onoff value other than exactly "on" submits at once; "on" shows the hint dialog and
        // submits only from its click listener.
        if(!pageConfig.getBefore_submit_hint().getOnoff().equals("on")){
            // The arguments follow the presenter's order: type as text, phone, QQ, WeChat, Android
            // ID, check result and notes, with false last.
            mPresenter.submitRecoveryOrder(recoverType+"", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), SimplifyUtil.getAndroidID(),checkResult,contentEdit.getText().toString(),false);
            return;
        }
        if(hintDialog==null){
            hintDialog = new CheckResultDialog(this);
        }
        // The listener is set again on every call and reads the fields when clicked, so it submits
        // the values present when the user confirms.
        hintDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.submitRecoveryOrder(recoverType+"", phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), SimplifyUtil.getAndroidID(),checkResult,contentEdit.getText().toString(),false);

            }
        });
        hintDialog.setContent(pageConfig.getBefore_submit_hint().getContent());
        hintDialog.show();
    }

    /**
     * The remaining OrderView callbacks are empty, so errors and the other results leave this
     * screen unchanged.
     */
    @Override
    public void onError2(String msg) {

    }

    @Override
    public void onConfigLoaded(TextConfigBean bean) {

    }

    @Override
    public void onGoodListLoaded(GoodListBean bean) {

    }

    @Override
    public void onOrderStatusChanged(int status) {

    }

    @Override
    public void onOrderDetailLoaded(CallbackGetOrderDetailBean bean) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onOrderMadeWithMessage(MakeOrderBean order, String phone) {

    }
}
