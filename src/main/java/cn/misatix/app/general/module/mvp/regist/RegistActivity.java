/*
 * Collects a user name, password and confirmation for sign-up, checks them locally and passes name
 * and password to the presenter's regist. The checks run in a fixed order and stop at the first
 * failure: agreement ticked, name present and 6 to 20 characters, password present and 6 to 20
 * characters, confirmation present and equal to the password. On success the activity returns
 * RESULT_OK with the entered name and password as extras and finishes. The agreement and privacy
 * links open their pages.
 */
package cn.misatix.app.general.module.mvp.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ShakeUtil;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.app.general.module.R;
import cn.misatix.data.business.base.base.BaseActivity;

import com.xw.repo.XEditText;

public class RegistActivity extends BaseActivity<RegistPresenterImpl> implements RegistContract.RegistView, View.OnClickListener {

    public XEditText userNameInput;
    public ImageView backButton;
    public XEditText passwordInput;
    public XEditText confirmPasswordInput;
    public CheckBox agreeCheckBox;
    public Button submitButton;
    public LinearLayout agreementHint;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initEventAndData() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        userNameInput = findViewById(R.id.ed_userName);
        passwordInput = findViewById(R.id.ed_key);
        confirmPasswordInput = findViewById(R.id.ed_key1);
        submitButton = findViewById(R.id.btn_submit);
        agreeCheckBox = findViewById(R.id.ck_agree);
        agreementHint = findViewById(R.id.ll_hit_agree_protocol);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);

        // Keeps the agreement hint hidden while the box is ticked and visible when it is not;
        // INVISIBLE keeps the hint's layout space.
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateAgreementHint(buttonView,isChecked));
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTransparent(mActivity);
        changStatusDark(true);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RegistPresenterImpl();
        }
    }

    @Override
    public void onRegistSuccess(String openid) {
        ToastUtil.show("注册成功");
        // The launching intent is reused as the result, with "username" and "psd" read from the
        // fields at success time; the openid argument is not passed back.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("username",userNameInput.getText().toString());
        bundle.putString("psd",passwordInput.getText().toString());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRegistReset() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.btn_submit) {
            // An unticked agreement only shakes the hint, with no toast, and none of the field
            // checks run.
            if (!agreeCheckBox.isChecked()) {
                ShakeUtil.shake(agreementHint);
            } else if (TextUtils.isEmpty(userNameInput.getText().toString())) {
                showToast("请先输入用户名");
            } else if (userNameInput.getText().toString().length() < 6 || userNameInput.getText().toString().length() > 20) {
                showToast("账号必须大于6位且小于20位");
            } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                showToast("请先输入密码");
            } else if (passwordInput.getText().toString().length() < 6 || passwordInput.getText().toString().length() > 20) {
                showToast("密码必须大于6位且小于20位");
            } else if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                showToast("请先确认密码");
            } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                showToast("两次密码不一致,请确认后提交");
            } else {
                // Reached only after every check passes; the field text is read again for the
                // request.
                mPresenter.regist(userNameInput.getText().toString(),passwordInput.getText().toString());
            }
        } else if (id == R.id.tv_agreement) {
            AppLinkUtil.openUserAgreement(mActivity);
        } else if (id == R.id.tv_privacy_policy) {
            AppLinkUtil.openPrivacyPolicy(mActivity);
        }
    }

    private void updateAgreementHint(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            agreementHint.setVisibility(View.INVISIBLE);
        } else {
            agreementHint.setVisibility(View.VISIBLE);
        }
    }
}
