/*
 * Runs the account-deletion screen: the submit button opens a confirmation dialog, and confirming
 * revokes the stored WeChat and QQ authorizations through UMShareAPI and then asks the presenter
 * to delete the user. The back arrow closes the screen. A playback event from PlayerCallbacks
 * opens MainActivity. The presenter is created in inject, and the dialog is created on first use
 * and then reused.
 */
package cn.belvotor.chat.recovery.manager.ui.my.activity;

import android.view.View;

import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.DelUserPresenter;
import cn.belvotor.chat.recovery.manager.PlayerCallbacks;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.base.BaseServiceActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class DelUserActivity extends BaseServiceActivity<DelUserPresenter> implements PlayerCallbacks.PlaybackEventListener {
    /**
     * Created on the first showUnsubscribeDialog call and kept for later shows.
     */
    public ConfirmDialog3 dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_unsubscribe;
    }

    @Override
    public void onPlaybackEvent() {
        startActivity(MainActivity.class);
    }

    @Override
    public void initEventAndData() {
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    @Override
    public void inject() {
        // Only creates a presenter when none exists, so repeated inject calls keep the same
        // instance.
        if (mPresenter == null) {
            mPresenter = new DelUserPresenter();
        }
    }

    public final void showUnsubscribeDialog() {
        // Building the dialog and its listener once means later calls only re-show the existing
        // instance.
        if (dialog == null) {
            dialog = new ConfirmDialog3(mActivity, "确定注销吗？", "取消", "注销");
            dialog.setDialogType(1);
            dialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
                @Override
                public void onConfirm() {
                    // Dismissed before the account work starts, so the dialog does not stay on
                    // screen while the requests run.
                    dialog.dismiss();
                    // Revoke third-party logins before deleting the account
                    UMShareAPI.get(DelUserActivity.this).deleteOauth(DelUserActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                    UMShareAPI.get(DelUserActivity.this).deleteOauth(DelUserActivity.this, SHARE_MEDIA.QQ, authListener);
                    // deleteUser is called right after both revoke calls are issued, not from
                    // authListener, whose callbacks are all empty.
                    mPresenter.deleteUser();

                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

            });
        }

        dialog.show();
    }

    /**
     * Passed to both deleteOauth calls. Every callback is empty, so the outcome of a revocation
     * does not change what this screen does.
     */
    public UMAuthListener authListener = new UMAuthListener() {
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

    @OnClick({R.id.iv_navigation_bar_left, R.id.btn_submit})
    public void onViewClicked(View view) {
        // The base class's repeat-click check drops quick second taps before any branch runs.
        if (isFastRepeatClick()) {
            return;
        }
        // IDs other than the back arrow and submit button reach no case and do nothing.
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:

                finish();
                break;
            case R.id.btn_submit:
                showUnsubscribeDialog();
                break;
        }
    }
}
