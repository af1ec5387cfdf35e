/*
 * Shows one engineer's profile for a chat-recovery service and collects contact details to place a
 * recovery order. initToolbar reads the intent extras (engineer, recover type, check result, page
 * config) and then builds the views, because initView and later steps read engineer and config
 * directly. The pay button checks login first, then requires a valid phone number, then submits.
 * Submitting goes straight to the presenter unless the config's before-submit hint is "on", in
 * which case a confirmation dialog sends the same order. The presenter's onOrderMade callback
 * shows a success dialog whose text also comes from config.
 */
package cn.misatix.data.chatrecoverlib.mvp.makeorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvotor.chat.recovery.manager.CheckResultDialog;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.UrgentDialog;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.bean.order.EngineerBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WxCoderDetailActivity extends BaseActivity<RecoverOrderPresenter> implements MakeOrderContract.MakeOrderView, View.OnClickListener {


    public static final String KEY_FOR_DATA = "key_for_data";
    public static final String KEY_FOR_CONFIG_DATA = "key_for_config_data";
    public static final String KEY_FOR_RECOVER_TYPE = "key_for_recover_type";
    public static final String KEY_FOR_CHECK_RESULT = "key_for_check_result";
    /**
     * Packs the extras that getBundleData reads back under the same keys; engineer and config
     * travel as Serializable, so both bean types must stay serializable.
     */
    public static Bundle buildArguments(int recoverType, String checkResult, EngineerBean data, RecoverPageConfigBean config) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_FOR_RECOVER_TYPE, recoverType);
        arguments.putString(KEY_FOR_CHECK_RESULT, checkResult);
        arguments.putSerializable(KEY_FOR_DATA, data);
        arguments.putSerializable(KEY_FOR_CONFIG_DATA, config);
        return arguments;
    }

    public TextView titleView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView levelView;
    public TextView descripView;
    public TextView serviceNameView;
    public EditText phoneEdit;
    public EditText wxEdit;
    public EditText qqEdit;
    public NestedScrollView scrollView;
    public EngineerBean engineer;
    public int recoverType;
    public RecoverPageConfigBean config;
    public CheckResultDialog beforeSubmitDialog;
    public UrgentDialog successDialog;
    public EditText contentEdit;
    public RecyclerView explainRecycler;
    public String checkResult;

    /**
     * If the intent has no extras, every field keeps its default (recoverType 0, the rest null),
     * and initView will then fail on engineer or config.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recoverType = bundle.getInt(KEY_FOR_RECOVER_TYPE);
            engineer = (EngineerBean) bundle.getSerializable(KEY_FOR_DATA);
            checkResult = bundle.getString(KEY_FOR_CHECK_RESULT);
            config = (RecoverPageConfigBean) bundle.getSerializable(KEY_FOR_CONFIG_DATA);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_coder_detail;
    }

    @Override
    public void initEventAndData() {


    }

    @Override
    public void initToolbar() {
        // getBundleData must run before initView, which dereferences engineer and config.
        getBundleData();
        StatusBarUtil.setTranslucent(this);
        changStatusDark(false);
        initView();

    }

    public final void initView() {
        titleView = findViewById(R.id.tv_navigation_bar_center);
        avatarView = findViewById(R.id.iv_header);
        nameView = findViewById(R.id.tv_name);
        levelView = findViewById(R.id.tv_level);
        descripView = findViewById(R.id.tv_descrip);
        serviceNameView = findViewById(R.id.tv_service_name);
        phoneEdit = findViewById(R.id.et_phone);
        wxEdit = findViewById(R.id.et_wx);
        qqEdit = findViewById(R.id.et_qq);
        contentEdit = findViewById(R.id.ed_content);
        scrollView = findViewById(R.id.scroll_view);
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
        findViewById(R.id.ll_container_pay).setOnClickListener(this);
        initExplainList();
        nameView.setText(engineer.getName());
        // Level 4 gets the senior label, 3 the intermediate label, and any other value, including
        // 0, 1, 2 or 5, falls back to the ordinary label.
        switch (engineer.getLevel()) {
            case 4:
                levelView.setText("高级工程师");
                break;
            case 3:
                levelView.setText("中级工程师");
                break;
            default:
                levelView.setText("普通工程师");
                break;
        }

        descripView.setText("擅长：" + engineer.getSkill());
        Glide.with(this).load(engineer.getAvatar()).circleCrop().into(avatarView);
        // Only recoverType 3 shows the chat-record recovery service name; every other type shows
        // the friend-recovery name.
        switch (recoverType) {
            case 3:
                serviceNameView.setText("微信聊天记录恢复检测");
                break;
            default:
                serviceNameView.setText("微信好友恢复检测");
                break;
        }


    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoverOrderPresenter();
        }

    }

    @Override
    public void onOrderMade(MakeOrderBean bean) {
        showSuccessDialog();
    }

    /**
     * The dialog is created once and reused, but its text is reset from config on every call.
     */
    public final void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new UrgentDialog(this);
        }
        successDialog.setContent(config.getSubmit_succeed_hint().getContent());
        successDialog.show();
    }

    /**
     * Screen Y of the scroll view, cached on the first scroll; while it is non-zero, scrollToY
     * does nothing.
     */
    public int scrollOffset;

    /**
     * Scrolls only on the first call: it records the scroll view's top and scrolls by the target's
     * distance below it. For example, with the scroll view at y=200 and the phone field at y=900,
     * it scrolls by 700. If the scroll view's top is at y=0, the cache stays 0 and every call
     * scrolls again.
     */
    public void scrollToY(int y) {
        if (scrollOffset == 0) {
            int[] location = new int[2];
            scrollView.getLocationOnScreen(location);
            scrollOffset = location[1];
            int offset = y - scrollOffset;
            scrollView.fling(offset);
            scrollView.smoothScrollBy(0, offset);
        }
    }

    public final void initExplainList() {
        explainRecycler = findViewById(R.id.rv_explain);

        BaseQuickAdapter<String, BaseViewHolder> explainAdapter = new WxServiceExplainAdapter();
        explainRecycler.setLayoutManager(new LinearLayoutManager(this));
        explainRecycler.setAdapter(explainAdapter);

        // The explanation list is filled from config's free-content list, so config must already
        // be loaded.
        explainAdapter.setNewInstance(config.getService_explain().getContent_free());

    }

    @Override
    public void onClick(View view) {
        // Ignores taps that come too quickly after the previous one, so an order cannot be
        // submitted twice by a double tap.
        if (isFastRepeatClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.ll_container_pay) {
            // Login is checked before any field validation, so a logged-out user goes to the login
            // screen without seeing input errors.
            if (!SimplifyUtil.checkLogin()) {
                SchemeRouter.openLoginActivity(this);
                return;
            }
            // Only the empty case scrolls to the phone field; a non-empty but malformed number
            // just shows a toast.
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showToast("请输入手机号");
                int[] location = new int[2];
                phoneEdit.getLocationOnScreen(location);
                scrollToY(location[1]);
                return;
            }

            if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                showToast("请输入正确的手机号码");
                return;
            }

            submit();
        }

    }

    /**
     * recoverType is sent as a string, for example 3 becomes "3". QQ, WeChat and the free-text
     * content may be empty; only the phone number was validated.
     */
    public final void submit() {
        // Any value other than exactly "on" skips the confirmation dialog and orders immediately.
        if (!config.getBefore_submit_hint().getOnoff().equals("on")) {
            mPresenter.makeOrder("" + recoverType, phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), checkResult, contentEdit.getText().toString());
        } else {
            if (beforeSubmitDialog == null) {
                beforeSubmitDialog = new CheckResultDialog(this);
            }
            // The listener is replaced on each submit, so the reused dialog always sends the
            // current field values when confirmed.
            beforeSubmitDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.makeOrder("" + recoverType, phoneEdit.getText().toString(), qqEdit.getText().toString(), wxEdit.getText().toString(), SimplifyUtil.getAndroidID(), checkResult, contentEdit.getText().toString());

                }
            });

            beforeSubmitDialog.setContent(config.getBefore_submit_hint().getContent());
            beforeSubmitDialog.show();


        }
    }
}
