/*
 * Bottom-anchored popup that collects a user name and password. It passes them to a
 * LoginDialog.LoginListener only once the agreement box is ticked and both fields are non-empty.
 * Close, agreement and privacy taps are forwarded to the same listener, and each is skipped when
 * no listener is set.
 */
package cn.misatix.data.business.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.belvotor.chat.recovery.manager.LoginDialog;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.R;

import com.blankj.utilcode.util.KeyboardUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 新版本登录对话框
 */
public class LoginNewPop extends BasePopupWindow {

    /**
     * 登录回调接口
     */
    public LoginDialog.LoginListener loginListener;

    /**
     * 用户名输入框
     */
    public EditText usernameEdit;

    /**
     * 密码输入框
     */
    public EditText passwordEdit;

    /**
     * 协议勾选框
     */
    public CheckBox agreementCheck;

    /**
     * 协议勾选状态
     */
    public boolean agreementChecked = false;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public LoginNewPop(Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        View baseLayout = createPopupById(R.layout.pop_login_new);
        setContentView(baseLayout);
        setPopupGravity(Gravity.BOTTOM);
        // Lets the popup move with the soft keyboard, which would otherwise cover fields anchored
        // at the bottom.
        setKeyboardAdaptive(true);

        // 用户名输入框
        usernameEdit = baseLayout.findViewById(R.id.ed_userName);
        usernameEdit.setSelection(usernameEdit.getText().toString().length());

        // 密码输入框
        passwordEdit = baseLayout.findViewById(R.id.ed_pwd);
        passwordEdit.setOnClickListener(this::onPasswordClicked);

        // 协议勾选框
        agreementCheck = baseLayout.findViewById(R.id.cb_agrreement);
        agreementCheck.setOnCheckedChangeListener(this::onAgreementChecked);

        // 关闭按钮
        baseLayout.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // 协议按钮
        baseLayout.findViewById(R.id.tv_agreement).setOnClickListener(this::onAgreementClicked);

        // 隐私政策按钮
        baseLayout.findViewById(R.id.tv_privacy_policy).setOnClickListener(this::onPrivacyPolicyClicked);

        // 登录按钮
        baseLayout.findViewById(R.id.btn_login).setOnClickListener(this::onLoginClicked);
    }

    /**
     * 协议勾选事件
     */
    private void onAgreementChecked(CompoundButton buttonView, boolean isChecked) {
        // Copies the checkbox state into the flag that onLoginClicked reads. The flag starts
        // false, so login is refused until a change reports the box ticked.
        agreementChecked = buttonView.isChecked();
    }

    /**
     * 密码输入框点击事件
     */
    private void onPasswordClicked(View view) {
        // 将光标移至最右
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
        passwordEdit.setFocusable(true);
    }

    /**
     * 关闭按钮点击事件
     */
    private void onCloseClicked(View view) {
        // 关闭弹窗
        dismiss();

        // Dismissal is requested before onClose is called.
        if (loginListener != null) {
            loginListener.onClose();
        }
    }

    /**
     * 服务协议点击事件
     */
    private void onAgreementClicked(View view) {
        if (loginListener != null) {
            loginListener.onUserAgreement();
        }
    }

    /**
     * 隐私政策点击事件
     */
    private void onPrivacyPolicyClicked(View view) {
        if (loginListener != null) {
            loginListener.onPrivacyPolicy();
        }
    }

    /**
     * 登录按钮点击事件
     */
    private void onLoginClicked(View view) {

        // The keyboard is hidden before any check, so it closes even when validation fails or no
        // listener is set.
        KeyboardUtils.hideSoftInput(view);

        // With no listener nothing is validated, and no toast is shown.
        if (loginListener == null) return;

        String userName = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // 没有勾选协议和隐私政策
        if (!agreementChecked) {
            // The agreement is checked first, so an unticked box is reported even when both fields
            // are empty.
            ToastUtil.showToast("请先阅读并同意用户协议和隐私政策");
            return;
        }

        // 判断帐号是否为空
        if (TextUtils.isEmpty(userName)) {
            // TextUtils.isEmpty rejects only zero-length text, so a name made of spaces passes,
            // and the input is sent untrimmed.
            ToastUtil.showToast("请输入用户名");
            return;
        }

        // 判断密码是否为空
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast("请输入密码");
            return;
        }

        // Reached only with the agreement ticked and both strings non-empty. The popup stays open,
        // so closing it is left to the listener or the caller.
        loginListener.onLogin(userName, password);
    }

    /**
     * 设置登录回调接口
     *
     * @param navListener 回调接口
     */
    public void setLoginListener(LoginDialog.LoginListener navListener) {
        // The listener is read at click time, so it can be set any time before a tap. Null turns
        // every callback off.
        this.loginListener = navListener;
    }
}
