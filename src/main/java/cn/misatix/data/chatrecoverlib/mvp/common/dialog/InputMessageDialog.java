/*
 * A bottom-anchored popup collects a phone number, wx and qq handles and free text, and passes
 * them to a SubmitListener. A tap on the pay container checks the login state, then checks that
 * the phone field is not empty, then checks the phone format, and only then dismisses and calls
 * the listener. The copy-phone tap runs the same two phone checks, but no login check, before it
 * copies the phone into the wx field. The views are built once in the constructor, so
 * setButtonText and setSubmitListener can be called any time after construction.
 */
package cn.misatix.data.chatrecoverlib.mvp.common.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.belvotor.chat.recovery.manager.AnimationFactory;
import cn.belvotor.chat.recovery.manager.AnimationType;
import cn.belvotor.chat.recovery.manager.PhoneValidator;
import cn.belvotor.chat.recovery.manager.SchemeRouter;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import razerdp.basepopup.BasePopupWindow;

public class InputMessageDialog extends BasePopupWindow {

    private View contentView;
    private EditText phoneEdit;
    private EditText wxEdit;
    private EditText qqEdit;
    private EditText contentEdit;
    private TextView submitButton;
    private int type;
    private BaseActivity activity;
    private SubmitListener submitListener;

    public InputMessageDialog(BaseActivity activityContext) {
        super(activityContext);
        this.activity = activityContext;
        setPopupGravity(Gravity.BOTTOM);
        // The popup holds text fields, so it is asked to adapt to the soft keyboard rather than
        // stay hidden under it.
        setKeyboardAdaptive(true);

        // initView inflates with the activity field, so it must run after the activity is assigned
        // on the line above.
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_input_msg, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        contentView.findViewById(R.id.ic_close).setOnClickListener(v -> onCloseClicked(v));
        phoneEdit = contentView.findViewById(R.id.et_phone);
        wxEdit = contentView.findViewById(R.id.et_wx);
        qqEdit = contentView.findViewById(R.id.et_qq);

        contentEdit = contentView.findViewById(R.id.ed_content);
        submitButton = contentView.findViewById(R.id.tv_btn_submit);

        // The checks run in a fixed order, and the first one that fails shows a toast and returns,
        // so the user sees only one message per tap.
        contentView.findViewById(R.id.ll_container_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen and the popup stays open, so the
                // text already entered is kept.
                if (!SimplifyUtil.checkLogin()) {
                    SchemeRouter.openLoginActivity(InputMessageDialog.this.activity);
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入手机号");
                    int[] position = new int[2];
                    phoneEdit.getLocationOnScreen(position);

                    return;
                }
                // The raw Editable is passed to the validator, while the empty check above uses
                // its string form.
                if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                // With no listener set, a valid tap does nothing: dismiss() is not called either.
                // Arguments follow the SubmitListener order (phone, qq, wx, content), not the
                // order of the field declarations.
                if (submitListener != null) {
                    dismiss();
                    submitListener.onSubmit(phoneEdit.getText().toString(),
                            qqEdit.getText().toString(),
                            wxEdit.getText().toString(),
                            contentEdit.getText().toString()
                    );
                }
            }
        });

        // Unlike submit, copying the phone needs no login.
        contentView.findViewById(R.id.tv_copy_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入手机号");
                    int[] position = new int[2];
                    phoneEdit.getLocationOnScreen(position);

                    return;
                }
                if (!PhoneValidator.isPhoneNumber(phoneEdit.getText())) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                // copies the phone number into the WeChat field
                wxEdit.setText(phoneEdit.getText().toString());
            }
        });

        setContentView(contentView);
    }

    private void onCloseClicked(View v) {
        dismiss();

    }

    /**
     * The views exist once the constructor returns, so this can be called before or after the
     * popup is shown.
     */
    public void setButtonText(String text) {
        submitButton.setText(text);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationFactory.create().withType(AnimationType.SHOW)
                .build();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.create().withType(AnimationType.DISMISS)
                .build();
    }

    /**
     * A later call replaces the earlier listener, and passing null makes a valid submit tap do
     * nothing.
     */
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onSubmit(String phone, String qq, String wx, String content);
    }
}
