/*
 * Builds a login dialog with user name and password inputs and an agreement check box, and reports
 * user actions to a LoginListener set by the caller. The constructor inflates the layout and
 * connects each view to a private handler; show then displays the dialog and applies the stored
 * width and outside-touch setting. A login is passed on only after the agreement is checked and
 * both inputs are non-empty. The register link starts the registration page for a result, so the
 * context must be an Activity.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.app.general.module.mvp.regist.RegistActivity;
import cn.misatix.data.business.base.R;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 登录弹窗
 */
public class LoginDialog {
    /**
     * Request code of the registration page, whose result (the new "username" and "psd") the
     * activity showing this dialog puts into the inputs.
     */
    public static final int REQUEST_REGIST = 1003;

    /**
     * Created in the constructor, so dismiss and setCancelable work as soon as the object exists.
     */
    public AlertDialog dialog;
    public Context context;
    /**
     * Applied to the window only by show, so setWidth takes effect on the next show call.
     */
    public int width = ViewGroup.LayoutParams.MATCH_PARENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public LoginListener listener;
    public boolean cancelableOnTouchOutside = false;
    /**
     * Mirrors the check box and starts false, so login is refused until the box is checked.
     */
    public boolean agreed = false;
    public EditText userNameInput;
    public EditText passwordInput;
    public CheckBox agreementCheckBox;

    public LoginDialog(Context context) {
        this.context = context;
        initDialog();
    }


    public final void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.dialog_login_checkmodel, null);
        userNameInput = dialogView.findViewById(R.id.ed_userName);
        passwordInput = dialogView.findViewById(R.id.ed_pwd);
        // Puts the cursor after any text the layout already placed in the field.
        userNameInput.setSelection(userNameInput.getText().toString().length());
        passwordInput.setOnClickListener(this::onPasswordClick);

        agreementCheckBox = dialogView.findViewById(R.id.cb_agrreement);
        agreementCheckBox.setOnCheckedChangeListener(this::onAgreementChanged);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        dialogView.findViewById(R.id.tv_agreement).setOnClickListener(this::onUserAgreementClick);
        dialogView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this::onPrivacyPolicyClick);
        dialogView.findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);
        // The cast needs the context to be an Activity, otherwise the click throws
        // ClassCastException.
        dialogView.findViewById(R.id.tv_regist).setOnClickListener(v -> ((Activity) context)
                .startActivityForResult(new Intent(context, RegistActivity.class), REQUEST_REGIST));
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void onPasswordClick(View v) {
        passwordInput.setSelection(passwordInput.getText().toString().length());
        passwordInput.setFocusable(true);
    }

    private void onAgreementChanged(CompoundButton compoundButton, boolean b) {
        agreed = compoundButton.isChecked();
    }

    private void onCloseClick(View v) {
        // The dialog is dismissed before onClose, so the listener sees it already closed.
        dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    private void onUserAgreementClick(View v) {
        if (listener != null) {
            listener.onUserAgreement();
        }
    }

    private void onLoginClick(View v) {
        // The keyboard is hidden even when no listener is set or a check fails.
        KeyboardUtils.hideSoftInput(v);
        if (listener != null) {
            String userName = userNameInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Checks run in a fixed order and stop at the first failure: with the box unchecked
            // and both fields empty, only the agreement toast appears.
            if (!agreed) {
                ToastUtil.showToast("请先阅读并同意用户协议和隐私政策");
                return;
            } else if (TextUtils.isEmpty(userName)) {
                ToastUtil.showToast("请输入用户名");
                return;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast("请输入密码");
                return;
            }

            // Values are passed untrimmed, so a name made only of spaces counts as non-empty.
            listener.onLogin(userName, password);
        }
    }

    private void onPrivacyPolicyClick(View v) {
        if (listener != null) {
            listener.onPrivacyPolicy();
        }
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        // Applied at once to the existing dialog and kept in the field, because show sets the
        // value again on each call.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        }
    }

    /**
     * 展示弹窗
     */
    public void show() {
        dialog.show();
        // With the default MATCH_PARENT the window fills the available width; a pixel value from
        // setWidth replaces it.
        int width = this.width;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public interface LoginListener {

        void onLogin(String userName, String password);

        void onUserAgreement();

        void onPrivacyPolicy();

        void onClose();
    }
}
