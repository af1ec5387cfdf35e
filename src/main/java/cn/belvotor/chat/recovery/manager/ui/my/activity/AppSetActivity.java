/*
 * Settings screen that turns taps on its bound rows into navigation, dialogs or presenter calls.
 * onViewClicked drops fast repeat clicks and dispatches by view id: it starts web pages and the
 * permission, device-info, account-deletion and personal-ad screens, sends cache clearing to the
 * LogoutPresenter, and routes logout or privacy revocation through ConfirmDialog3 instances built
 * on first use. initEventAndData sets row visibility from login state, SimplifyUtil flags and
 * SPCommonUtil values, and wires the personal-ad switch, whose changes are stored, pushed to the
 * ad SDK for status 3 and broadcast over RxBus. A confirmed logout clears WeChat and QQ
 * authorisation and asks the presenter to log out, and onLogoutComplete then closes the screen.
 */
package cn.belvotor.chat.recovery.manager.ui.my.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.chongqing.zldkj.zldadlibrary.ttad.TTAdManagerHolder;
import cn.belvotor.chat.recovery.manager.AppExitHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.CacheContract;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.LogoutPresenter;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.app.general.module.mvp.deviceinfo.DeviceInfoActivity;
import cn.misatix.app.general.module.mvp.permissionset.PermissionSettingActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.http.core.event.adevent.PersonalityRecommendAdUpdataEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;
import cn.misatix.recover.business.ad.mvp.personalad.PersonalAdSetActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class AppSetActivity extends BaseServiceActivity<LogoutPresenter> implements CacheContract.CacheView {

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.btn_logout)
    public Button btnLogout;
    /**
     * Created by showLogoutDialog on the first logout tap and reused on later taps.
     */
    public ConfirmDialog3 logoutDialog;
    @BindView(R.id.tv_item_appeal) public TextView tvItemAppeal;
    @BindView(R.id.tv_item_refound) public TextView tvItemRefound;
    @BindView(R.id.ll_item_appeal) public LinearLayout llItemAppeal;
    @BindView(R.id.ll_item_refound) public LinearLayout llItemRefound;
    @BindView(R.id.line_appeal) public View lineAppeal;
    @BindView(R.id.line_refound) public View lineRefound;
    @BindView(R.id.ll_item_unsubscribe) public LinearLayout llItemUnsubscribe;
    @BindView(R.id.tv_icp) public TextView tv_icp;

    /**
     * The row and its divider are visible only when the stored personal-ad status is not 1, and
     * the switch mirrors the stored on/off choice.
     */
    @BindView(R.id.ll_item_personal) public LinearLayout llItemPersinal;
    @BindView(R.id.line_personal) public View linePersonal;
    @BindView(R.id.sw_personal) public Switch swPersonal;

    @OnClick({R.id.iv_navigation_bar_left,
            R.id.btn_logout,
              R.id.ll_item_clear,
            R.id.ll_item_device_info,
            R.id.ll_item_useragreement,
            R.id.ll_item_privacy_policy,
            R.id.ll_item_permission,
              R.id.ll_item_appeal,
              R.id.ll_item_refound,
              R.id.ll_item_unsubscribe,
              R.id.ll_recall,
              R.id.tv_icp,
              R.id.ll_item_personal})
    public void onViewClicked(View view) {
        // A click that the base class judges a fast repeat is dropped before dispatch, so one
        // double tap cannot open a screen or dialog twice.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left://导航栏左边按钮点击
            {
                finish();
            }
            break;
            case R.id.btn_logout:
            {
                showLogoutDialog();
            }
            break;
            case R.id.ll_item_clear: // 点击清除缓存
            {
                // Cache clearing is delegated to the presenter, and this activity is its
                // CacheContract.CacheView.
                mPresenter.clear();
            }
            break;
            case R.id.ll_item_useragreement:
            {
                AppLinkUtil.openUserAgreement(this);
            }
            break;
            case R.id.ll_item_privacy_policy:
            {
                AppLinkUtil.openPrivacyPolicy(this);
            }
            break;
            case R.id.ll_item_appeal: {
                // The appeal page opens in the shared web view with the URL from AppLinkUtil and
                // the same SimplifyUtil title that labels the row.
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms(AppLinkUtil.getAppealUrl(), SimplifyUtil.getAppealTitle()));


            }
            break;
            case R.id.ll_item_permission:
            {
                // The three arrays are index-aligned: entry 0 of each describes read-storage
                // access and entry 1 describes write-storage access, so they must keep the same
                // length and order when a permission is added.
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                String[] permissionTitles = {"读取存储卡权限", "写入存储卡权限",};
                String[] contents = {"当您需要扫描文件，读取你手机上的音频或者视频文件，如果拒绝该权限，您的文件将读取失败。", "当您导出图片 视频 音频 文档的时候需要写入到您的手机存储卡中，如果拒绝该权限，上述操作将不能正常进行。"};

                startActivity(PermissionSettingActivity.class,
                        PermissionSettingActivity.buildArguments(permissions, permissionTitles, contents));
            }
            break;
            case R.id.ll_item_refound:{
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms(AppLinkUtil.getRefundUrl(), SimplifyUtil.getRefoundTitle()));

            }
            break;
            case R.id.ll_item_unsubscribe: {
                startActivity(DelUserActivity.class);
            }
            break;
            case R.id.ll_item_device_info:
            {
                startActivity(DeviceInfoActivity.class);
            }
            break;

            case R.id.ll_recall:
            {
                // Opens the confirmation for withdrawing privacy consent, which can exit the app.
                showRevokeDialog();
            }
            break;
            case R.id.tv_icp:
            {
                // The URL comes from the icp_url key with an empty title. The row is visible only
                // when icp_show_text is non-empty, which initEventAndData checks; icp_url itself
                // is not checked here.
                startActivity(CommonWebviewActivity.class,
                        CommonWebviewActivity.setParms((String)SPCommonUtil.get("icp_url",""), ""));
            }
            break;
            case R.id.ll_item_personal:{
                startActivity(PersonalAdSetActivity.class);
            }
            break;

        }
    }

    public ConfirmDialog3 revokeDialog;
    /**
     * Builds the dialog and its listener once, then shows it; later calls reuse the same instance.
     */
    public final void showRevokeDialog(){
        if (revokeDialog == null) {
            // By the callback comments, the third argument labels the negative action and the
            // fourth the positive one, and the logout dialog uses the same pairing.
            revokeDialog = new ConfirmDialog3(this, "撤回同意将退出本应用，我们无法再继续为您提供服务",
                    "撤回并退出", "继续使用");
            revokeDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {

                @Override
                public void onPositiveClick() { // 继续使用

                    revokeDialog.dismissDialog();
                }

                @Override
                public void onNegativeClick() { // 撤回并退出
                    // The consent flag is written before exitApp so that it is stored before the
                    // app exits.
                    revokeDialog.dismissDialog();
                    SPCommonUtil.set("is_agree_privacy", false);
                    // 退出应用
                    AppExitHelper.getInstance().exitApp();
                }
            });
        }
        revokeDialog.showDialog();
    }

    @Override
    public void inject() {
        // The null check keeps an existing presenter from being replaced if inject runs when one
        // is already set.
        if (mPresenter == null) {
            mPresenter = new LogoutPresenter();
        }

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_my_set;
    }

    @Override
    public void initToolbar() {
        // The status and navigation bars both take the app background colour, and the centre title
        // is fixed text.
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("App设置");

    }

    @Override
    public void initEventAndData() {
        // The logout button and the account-deletion row appear only while checkLogin reports a
        // logged-in user.
        if (SimplifyUtil.checkLogin()) {
            btnLogout.setVisibility(View.VISIBLE);
            llItemUnsubscribe.setVisibility(View.VISIBLE);

        } else {
            btnLogout.setVisibility(View.GONE);
            llItemUnsubscribe.setVisibility(View.GONE);

        }

        // The row labels use the same SimplifyUtil titles that the click handlers pass to the web
        // view, and they are set even when the rows end up hidden.
        tvItemAppeal.setText(SimplifyUtil.getAppealTitle());
        tvItemRefound.setText(SimplifyUtil.getRefoundTitle());

        // When checkMode is true, all four appeal and refund views are hidden whatever
        // isShowAppeal or isShowRefound return; otherwise each row and its divider follow their
        // own flag.
        if(!SimplifyUtil.checkMode()){
            llItemAppeal.setVisibility(SimplifyUtil.isShowAppeal() ? View.VISIBLE : View.GONE);
            llItemRefound.setVisibility(SimplifyUtil.isShowRefound() ? View.VISIBLE : View.GONE);
            lineAppeal.setVisibility(SimplifyUtil.isShowAppeal() ? View.VISIBLE : View.GONE);
            lineRefound.setVisibility(SimplifyUtil.isShowRefound() ? View.VISIBLE : View.GONE);
        } else {
            llItemAppeal.setVisibility(View.GONE);
            llItemRefound.setVisibility(View.GONE);
            lineAppeal.setVisibility(View.GONE);
            lineRefound.setVisibility(View.GONE);
        }

        initPersonalAdSwitch();


        // A missing or empty icp_show_text hides the link; otherwise the label is the prefix, the
        // number and a trailing arrow, so a stored value N shows as ICP备案号：N >.
        String icpNo = (String) SPCommonUtil.get("icp_show_text", "");
        tv_icp.setText("ICP备案号："+icpNo+" >");
        tv_icp.setVisibility(TextUtils.isEmpty(icpNo) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the status (default 1) and the on state (default true) from SPCommonUtil, then hides
     * the row and divider for status 1 and shows them for any other value.
     */
    public final void initPersonalAdSwitch() {
        int personalAdStatus = (int) SPCommonUtil.get("personal_ad_status", 1);
        boolean on = (boolean) SPCommonUtil.get("personal_ad_on", true);
        llItemPersinal.setVisibility(personalAdStatus == 1 ? View.GONE : View.VISIBLE);
        linePersonal.setVisibility(personalAdStatus == 1 ? View.GONE : View.VISIBLE);
        // setChecked runs before the listener is attached, so restoring the stored value on the
        // first call neither writes it back nor posts an event.
        swPersonal.setChecked(on);
        // The lambda captures the status read above, so a status changed later in storage takes
        // effect only after initPersonalAdSwitch runs again.
        swPersonal.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonalAdChanged(personalAdStatus, buttonView, isChecked));
    }

    /**
     * Stores the new choice, forwards it to the ad SDK only when the status is 3, and always posts
     * a PersonalityRecommendAdUpdataEvent. For example, status 3 with the switch turned off stores
     * false, calls updatePersonalData(false) and posts; status 2 only stores and posts.
     */
    public static void onPersonalAdChanged(int personalAdStatus, CompoundButton buttonView, boolean isChecked) {
        SPCommonUtil.set("personal_ad_on", isChecked);
        if (personalAdStatus == 3) {// 状态为3时同步给广告SDK
            TTAdManagerHolder.updatePersonalData(isChecked);
        }
        RxBus.getInstance().post(new PersonalityRecommendAdUpdataEvent());
    }

    public final void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new ConfirmDialog3(mActivity, "确定退出登录吗？",
                    "取消", "确定");
            logoutDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {

                @Override
                public void onPositiveClick() { // 确定
                    // Dismisses the dialog first, then revokes WeChat and QQ authorisation through
                    // UMShareAPI and asks the presenter to log out; completion comes back through
                    // onLogoutComplete.
                    logoutDialog.dismissDialog();
                    // 清除授权
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, authListener);
                    UMShareAPI.get(mActivity).deleteOauth(mActivity, SHARE_MEDIA.QQ, authListener);
                    // 退出登录
                    mPresenter.logout();
                }

                @Override
                public void onNegativeClick() { // 取消

                    logoutDialog.dismissDialog();
                }
            });
        }
        logoutDialog.showDialog();
    }

    /**
     * Assigned at construction, so it exists before any logout tap passes it to deleteOauth. All
     * its callbacks are empty, and logout proceeds whatever the revocation result.
     */
    public UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };



    /**
     * Presenter callback after logout succeeds; it closes this settings screen.
     */
    @Override
    public void onLogoutComplete() {
        finish();
    }
}
