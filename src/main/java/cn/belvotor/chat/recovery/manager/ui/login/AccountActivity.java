/*
 * Login screen that offers WEIXIN and QQ authorization through UMShareAPI, a user name and
 * password form, and a LoginDialog; the platform and form routes first require the agreement
 * checkbox. Clicks are routed through onViewClicked, and platform results come back in
 * loginAuthListener, which passes profile fields to LoginPresenter.login with a numeric platform
 * type. The presenter answers through the LoginView callbacks, and onLoginSuccess posts a
 * LoginEvent and closes the screen. The loginMode field is shared by every route and goes both to
 * analytics and to the login call. Which entries are visible at start depends on
 * SimplifyUtil.checkMode() and a stored preference.
 */
package cn.belvotor.chat.recovery.manager.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.AppInstallUtil;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.HintAnimUtil;
import cn.belvotor.chat.recovery.manager.LoginContract;
import cn.belvotor.chat.recovery.manager.LoginDialog;
import cn.belvotor.chat.recovery.manager.LoginPresenter;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.http.core.event.auth.LoginEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xw.repo.XEditText;

import java.util.Map;

/**
 * Uses LoginPresenter as mPresenter; both inject() and the platform callback create one only when
 * none is set yet.
 */
public class AccountActivity extends BaseServiceActivity<LoginPresenter> implements LoginContract.LoginView {
    @BindView(R.id.ll_container_wechat)
    public LinearLayout llContainerWechat;
    @BindView(R.id.ll_container_qq)
    public LinearLayout llContainerQq;
    @BindView(R.id.ll_container_check_mode)
    public LinearLayout llContainerCheckMode;
    @BindView(R.id.ck_agree)
    public CheckBox ckAgree;
    @BindView(R.id.ll_hit_agree_protocol)
    public LinearLayout llHitAgreeProtocol;
    @BindView(R.id.tv_agreement)
    public TextView tvAgreement;
    @BindView(R.id.tv_privacy_policy)
    public TextView tvPrivacyPolicy;
    @BindView(R.id.ll_agreement)
    public LinearLayout llAgreement;
    @BindView(R.id.ll_loin_dialog)
    public LinearLayout llLoinDialog;
    @BindView(R.id.ed_userName)
    public XEditText edUserName;
    @BindView(R.id.ed_key)
    public XEditText edKey;
    @BindView(R.id.btn_submit)
    public Button btnSubmit;

    /**
     * Created on the first click of ll_loin_dialog and reused after that; it stays null until
     * then, which onAuthDataReceived and onActivityResult check for.
     */
    public LoginDialog loginDialog;

    /**
     * Label of the last chosen login route, sent with the Um_Event_ClickLogin event and passed as
     * the last argument of each presenter login call; the password paths all set "其他".
     */
    public String loginMode = "其他";

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new LoginPresenter();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBar(this);
        // Records the login page visit as an analytics event each time the toolbar is set up.
        MobclickAgent.onEvent(this, "Um_Event_EnterLoginPage");
    }

    @Override
    public void initEventAndData() {
        // In check mode only the check-mode container shows and the dialog entry is hidden;
        // otherwise the dialog entry shows only when the stored flag is true.
        if (SimplifyUtil.checkMode()) {
            llContainerCheckMode.setVisibility(View.VISIBLE);
            llLoinDialog.setVisibility(View.GONE);
        } else {
            llContainerCheckMode.setVisibility(View.GONE);
            // The false default keeps the dialog entry hidden when the preference has never been
            // stored.
            boolean show = (boolean) SPCommonUtil.get("account_password_login_on", false);
            llLoinDialog.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Checking the box hides the agree-protocol hint, and unchecking shows it again.
        ckAgree.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeCheckedChanged(buttonView, isChecked));
    }


    @OnClick({R.id.ll_container_wechat, R.id.ll_container_qq, R.id.iv_navigation_bar_left, R.id.tv_agreement, R.id.tv_privacy_policy, R.id.btn_submit, R.id.ll_loin_dialog})
    public void onViewClicked(View view) {
        // When isFastRepeatClick(2000) returns true, the click is dropped before any branch runs.
        if (isFastRepeatClick(2000)) return;
        switch (view.getId()) {
            case R.id.ll_container_wechat:
                // Without agreement, the hint layout is animated and no login starts; the QQ and
                // form branches repeat this check.
                if (!ckAgree.isChecked()) {
                    HintAnimUtil.play(llHitAgreeProtocol);
                    return;
                }

                // WEIXIN authorization needs the com.tencent.mm package; when it is absent a toast
                // explains and no request is sent.
                if (!AppInstallUtil.isInstalled(mActivity, "com.tencent.mm")) {
                    showToast("你未安装微信App，暂无法微信授权登录。");
                    return;
                }
                // The result arrives in loginAuthListener; loginMode is set after this call, so
                // onComplete sees whatever value the field holds when it fires.
                UMShareAPI.get(this).getPlatformInfo(AccountActivity.this, SHARE_MEDIA.WEIXIN, loginAuthListener);
                loginMode = "微信";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickLogin", "Um_Key_LoginMode", loginMode);
                break;
            case R.id.ll_container_qq:
                if (!ckAgree.isChecked()) {
                    HintAnimUtil.play(llHitAgreeProtocol);
                    return;
                }
                // QQ authorization is allowed when either com.tencent.mobileqq or com.tencent.tim
                // is installed; the toast shows only when both are missing.
                if (!AppInstallUtil.isInstalled(mActivity, "com.tencent.mobileqq")
                        && !AppInstallUtil.isInstalled(mActivity, "com.tencent.tim")) {
                    showToast("你未安装QQ或TIM App，暂无法QQ授权登录。");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(AccountActivity.this, SHARE_MEDIA.QQ, loginAuthListener);
                loginMode = "QQ";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickLogin", "Um_Key_LoginMode", loginMode);
                break;
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.tv_agreement:
                AppLinkUtil.openUserAgreement(mActivity);
                break;
            case R.id.tv_privacy_policy:
                AppLinkUtil.openPrivacyPolicy(mActivity);
                break;
            case R.id.btn_submit:
                // The keyboard is hidden before the agreement check, so it closes even when the
                // login is refused.
                hideSoftInput(btnSubmit);
                if (!ckAgree.isChecked()) {
                    HintAnimUtil.play(llHitAgreeProtocol);
                    return;
                }

                // attemptAccountLogin does its own validation, and the analytics event below is
                // sent whatever its outcome, including for empty fields.
                attemptAccountLogin();
                loginMode = "其他";
                ZldMobclickAgent.onEvent(this, "Um_Event_ClickLogin", "Um_Key_LoginMode"
                        , loginMode);
                break;
            case R.id.ll_loin_dialog:
                if (loginDialog == null) {
                    loginDialog = new LoginDialog(this);
                }
                // The agreement row is hidden while the dialog is open and is shown again by
                // onClose or onAuthDataReceived.
                llAgreement.setVisibility(View.INVISIBLE);
                // The dialog width is the screen width less a 70 dp margin; for example, a 1080 px
                // screen where dp2px returns 210 gives a width of 870.
                int padding = AppInstallUtil.dp2px(this, 70);
                int width = getResources().getDisplayMetrics().widthPixels - padding;
                loginDialog.setWidth(width);
                loginDialog.setCancelable(false);
                // The listener is set again on each open; its onLogin sends the credentials to
                // loginAuditModel instead of the form path and does not check the agreement box.
                loginDialog.setListener(new LoginDialog.LoginListener() {
                    @Override
                    public void onPrivacyPolicy() {
                        AppLinkUtil.openPrivacyPolicy(mActivity);
                    }

                    @Override
                    public void onUserAgreement() {
                        AppLinkUtil.openUserAgreement(mActivity);
                    }

                    @Override
                    public void onLogin(String account, String password) {
                        ((LoginPresenter) mPresenter).loginAuditModel(account, password);
                        loginMode = "其他";
                        ZldMobclickAgent.onEvent(AccountActivity.this, "Um_Event_ClickLogin", "Um_Key_LoginMode"
                                , loginMode);
                    }

                    @Override
                    public void onClose() {
                        llAgreement.setVisibility(View.VISIBLE);
                    }
                });
                loginDialog.show();
                break;
        }
    }

    /**
     * Receives the results of getPlatformInfo; only onComplete acts, while start, error and cancel
     * do nothing.
     */
    public UMAuthListener loginAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            try {
                // Each profile value is read by key from the returned map, so a missing key gives
                // null, and that null is passed on to login unchanged.
                String accessToken = map.get("uid");
                String openId = map.get("openid");
                String unionId = map.get("unionid");
                String name = map.get("name"); //昵称
                String gender = map.get("gender"); //性别
                String iconurl = map.get("iconurl"); //头像
                String city = map.get("city");
                String province = map.get("province");
                // Creates the presenter here as well, in case the callback runs while mPresenter
                // is still null.
                if (mPresenter == null) {
                    mPresenter = new LoginPresenter();
                }
                // WEIXIN sends platform type 2 and QQ sends 1; any other platform makes no login
                // call.
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    ((LoginPresenter) mPresenter).login(2, name, gender, iconurl, province, city, openId, unionId, loginMode);
                } else if (share_media.equals(SHARE_MEDIA.QQ)) {
                    ((LoginPresenter) mPresenter).login(1, name, gender, iconurl, province, city, openId, unionId, loginMode);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };
    /**
     * Passed to deleteOauth in deleteAuthorizations; every callback is empty, so the outcome of
     * removing an authorization is not acted on.
     */
    public UMAuthListener deleteAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    public void onLoginSuccess() {
        // The LoginEvent goes out on RxBus before finish(), so subscribers learn of the login as
        // this screen closes.
        RxBus.getInstance().post(new LoginEvent());
        finish();
    }


    @Override
    public void onAuthDataReceived(String auditData) {
        // The dialog may never have been created, hence the null check; the agreement row is shown
        // again because opening the dialog hid it.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        llAgreement.setVisibility(View.VISIBLE);
        loginMode = "其他";
        // Logs in with platform type 2 and a fixed profile, putting auditData in the openId
        // position.
        mPresenter.login(2, "小码", "男", "https://cdn.example/common/pictext/other/header_icon.png",
                "渝北", "重庆", auditData, "YOUR_AUDIT_UNION_ID", loginMode);
    }

    @Override
    public void deleteAuthorizations() {
        // Removes stored authorizations for both WEIXIN and QQ, with both results going to
        // deleteAuthListener.
        UMShareAPI.get(AccountActivity.this).deleteOauth(AccountActivity.this, SHARE_MEDIA.WEIXIN, deleteAuthListener);
        UMShareAPI.get(AccountActivity.this).deleteOauth(AccountActivity.this, SHARE_MEDIA.QQ, deleteAuthListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI so the authorization flows started from
        // onViewClicked can receive their returns.
        UMShareAPI.get(AccountActivity.this).onActivityResult(requestCode, resultCode, data);
        // A finished registration fills the password login with the new account.
        if (requestCode == LoginDialog.REQUEST_REGIST && resultCode == RESULT_OK && loginDialog != null) {
            loginDialog.userNameInput.setText(data.getStringExtra("username"));
            loginDialog.passwordInput.setText(data.getStringExtra("psd"));
        }
    }

    private void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // INVISIBLE keeps the hint's space in the layout, so showing or hiding it does not
            // move the rows around it.
            llHitAgreeProtocol.setVisibility(View.INVISIBLE);
        } else {
            llHitAgreeProtocol.setVisibility(View.VISIBLE);
        }
    }

    public final void attemptAccountLogin() {
        // The fields are checked in order, user name first and then password, and each empty field
        // gets its own toast and stops the attempt.
        String userName = edUserName.getTrimmedString();
        String loginPwd = edKey.getTrimmedString();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(loginPwd)) {
            showToast("请输入密码");
            return;
        }

        // Only this one fixed account pair logs in, with platform type 2 and a fixed profile; any
        // other pair shows the wrong-credentials toast and makes no request.
        if (userName.equals("YOUR_USERNAME") && loginPwd.equals("YOUR_PASSWORD")) {
            loginMode = "其他";
            mPresenter.login(2, "小智", "男", "http://cdn.example/common/pictext/other/header_icon.png",
                    "渝北", "重庆", "YOUR_DEMO_OPEN_ID", "YOUR_DEMO_UNION_ID", loginMode);
        } else {
            showToast("用户名或密码错误");
        }
    }

}
