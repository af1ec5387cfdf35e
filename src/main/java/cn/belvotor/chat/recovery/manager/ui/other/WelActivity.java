/*
 * Acts as the launch screen. It first checks the stored privacy consent and either shows the
 * privacy dialog or starts loading data through MainPresenter. The presenter reports back through
 * the ScanView callbacks: a paused result leads to a splash ad or a scan cancel, a failure goes
 * straight to MainActivity, and a missing free-use count goes to enterMain. Every ad outcome also
 * ends in enterMain. The canEnterMain flag is shared by enterMain, onPause and onResume, so a
 * request to open the main page made while the activity is paused waits until it resumes.
 */
package cn.belvotor.chat.recovery.manager.ui.other;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.AdRuleDataGetManager;
import cn.chongqing.zldkj.zldadlibrary.listener.SplashADListener;
import cn.belvotor.chat.recovery.manager.AdConfigManager;
import cn.belvotor.chat.recovery.manager.AdConfigUtil;
import cn.belvotor.chat.recovery.manager.BusinessAdManager;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.MainPresenter;
import cn.belvotor.chat.recovery.manager.PrivacyDialog;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.ScanContract2;
import cn.belvotor.chat.recovery.manager.ScanFreeUtil;
import cn.belvotor.chat.recovery.manager.ScanPathRepository;
import cn.belvotor.chat.recovery.manager.app.App;
import cn.belvotor.chat.recovery.manager.ui.main.activity.MainActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import java.util.List;

public class WelActivity extends BaseActivity<MainPresenter> implements ScanContract2.ScanView {

    @BindView(R.id.ad_container)
    public FrameLayout adContainer;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.tv_name)
    public TextView tvName;

    public PrivacyDialog privacyDialog;
    /**
     * Cleared in onPause and set in onResume, enterMain and showScanStarted; when true, the next
     * enterMain call navigates at once.
     */
    public boolean canEnterMain = false;
    public ConfirmDialog3 exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initEventAndData() {
        // A missing key reads as false, so a fresh install always sees the privacy dialog before
        // any SDK or data loading.
        boolean isAgree = (Boolean) SPCommonUtil.get("is_agree_privacy", Boolean.FALSE);
        if (!isAgree) {
            showPrivacyDialog();
        } else {
            initAppData();
        }
    }

    @Override
    public void initToolbar() {

        tvName.setText(mActivity.getString(R.string.app_name));
        ivLogo.setImageResource(R.mipmap.icon);
    }

    /**
     * Called from the delayed Handler post in showScanPaused.
     */
    private void showAdAfterDelay() {
        showAd();
    }

    @Override
    public void inject() {
        // Creates the presenter only once; initAppData and the scan callbacks call mPresenter
        // without a null check, so this must run before them.
        if (null == mPresenter) {
            mPresenter = new MainPresenter();
        }
    }

    // Enters the main page on the second call; the first call only arms the flag
    public final void enterMain() {
        // When the flag is already set (the activity is resumed), it navigates immediately; a
        // finishing activity is left alone so MainActivity is not started twice.
        if (canEnterMain) {
            if (isFinishing()) {
                return;
            }

            SPCommonUtil.set("is_first_install_app", 0);
            startActivity(MainActivity.class);
            WelActivity.this.finish();
        } else {
            // Reached when onPause has cleared the flag; setting it here makes onResume call
            // enterMain again, which then navigates.
            canEnterMain = true;
        }

    }

    @Override
    public void showScanStarted() {
        // Arms the flag so the first later enterMain navigates directly, then does the same SDK
        // and data setup as agreeing to the privacy dialog.
        canEnterMain = true;
        App.getInstance().initSdks();

        initAppData();
    }

    public final void initAppData() {
        // Starts the ad rule refresh that onDestroy stops, then issues presenter requests whose
        // results come back through the ScanView methods of this class.
        AdRuleDataGetManager.getInstance().updataAdConfigInfo();
        mPresenter.startScan();
        // 获取通用配置信息
        mPresenter.getCommonList();
        mPresenter.loadScanFilePath();
        mPresenter.loadBusinessConfig();
    }

    public final void showExitDialog() {
        // Built once with back and outside taps disabled, so the user must pick a button; the
        // listener is reattached on every call.
        if (null == exitDialog) {
            exitDialog = new ConfirmDialog3(mActivity, "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务", "退出应用", "再次查看");
            exitDialog.setStyle(2);
            exitDialog.setBackCancelable(false);
            exitDialog.setOutsideCancelable(false);
        }
        exitDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onPositiveClick() {
                exitDialog.dismissDialog();
                // The positive button reopens the privacy dialog, and the negative button closes
                // the app by finishing this screen.
                showPrivacyDialog();
            }

            @Override
            public void onNegativeClick() {
                exitDialog.dismissDialog();
                finish();
            }
        });
        exitDialog.showDialog();
    }

    @Override
    public void showScanStopped() {
        mPresenter.cancelScan();
    }

    @Override
    public void showScanPaused() {
        // A logged-in user with ads turned off skips the splash ad and only cancels the scan.
        if (SimplifyUtil.checkLogin() && SimplifyUtil.isCloseAd()) {
            mPresenter.cancelScan();
        } else {
            // 请求开屏广告
            boolean firstInstall = SimplifyUtil.isFirstInstallApp();
            if (firstInstall) {
                // On first install the ad request waits 700 ms; otherwise it runs at once.
                new Handler().postDelayed(() -> showAdAfterDelay(), 700);
            } else {
                showAd();
            }
        }

    }

    @Override
    public void showScanCompleted() {

    }

    @Override
    public void showScanFailed() {
        if (isFinishing()) {
            return;
        }
        // A failure goes straight to MainActivity, bypassing the canEnterMain handshake and the
        // first-install flag write.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showLoadingState(boolean isLoaded) {

    }

    @Override
    public void showTimePeriodConfigs(List<GetAdTimePeriodConfigBean> periodConfigList) {
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.saveTimePeriodConfigs(periodConfigList);
    }

    @Override
    public void showFreeUseNum(ScanFreeUseNumBean scanFreeUseNumBean) {
        ScanFreeUtil.resetFreeNumConfig(scanFreeUseNumBean);
    }

    @Override
    public void showNoFreeUse() {
        // Without free uses, no ad is shown and the main-page handshake runs directly.
        enterMain();
    }

    @Override
    public void showScanFilePath(ScanFilePathBean scanFilePathBean) {
        ScanPathRepository.rescanAndStore(scanFilePathBean);
    }

    @Override
    public void onDestroy() {
        // Stops the ad config updates started in initAppData before the base class tears down.
        AdRuleDataGetManager.getInstance().destoryOfUpdatAdConfig();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed so this screen can't be left by the back key while
        // dialogs or ads are showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {          //按下返回键
            return true; //true不响应，false响应
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {    //按下HOME键时
            return true;//true不响应，false响应
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing (for example, when an ad opens another screen) disarms the flag so enterMain
        // only arms it instead of navigating.
        canEnterMain = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A request that arrived while paused is carried out here, on resume.
        if (canEnterMain) {
            enterMain();
        }
        // Set after the check, so the first resume never navigates by itself.
        canEnterMain = true;
    }

    // 弹出隐私政策弹窗
    public final void showPrivacyDialog() {
        if (privacyDialog == null) {
            // Built once and made non-cancellable, so a choice in the dialog is required.
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setBackCancelable(false);
            privacyDialog.setOutsideCancelable(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                // 同意
                privacyDialog.dismissDialog();
                // Persisting consent makes initEventAndData skip the dialog on later launches.
                SPCommonUtil.set("is_agree_privacy", true);
                App.getInstance().initSdks();
                initAppData();
            }

            @Override
            public void onDisagree() {
                // 取消
                privacyDialog.dismissDialog();
                // Refusal stores false and shows the exit dialog, which can lead back here.
                SPCommonUtil.set("is_agree_privacy", false);
                showExitDialog();
            }

            @Override
            public void onBrowseOnly() {
                // Opens the browse-only screen without dismissing the privacy dialog.
                startActivity(OnlyLookActivity.class);
            }
        });
        privacyDialog.showDialog();
    }

    // 展示广告
    public final void showAd() {
        // With the switch checked by AdConfigUtil.isOn(1) off, no ad is requested and the main
        // page handshake runs directly.
        boolean onOff = AdConfigUtil.isOn(1);
        if (!onOff) {
            enterMain();
            return;
        }
        // Dismiss, error, skip and timeout each call enterMain, so whichever ends the ad moves on,
        // and a paused activity waits until it resumes.
        AdManager.getInstance().showSplashAd(this, 0, adContainer, new SplashADListener() {

            @Override
            public void onADDismissed() {
                enterMain();
            }

            @Override
            public void onAdError() {
                enterMain();
            }

            @Override
            public void onAdShow() {
                // Once the ad is visible, a wrap-content label view is added on top of it in the
                // same container.
                View view = BusinessAdManager.addPersonalAdLabel(WelActivity.this, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(view, layoutParams);
            }

            @Override
            public void onAdSkip() {
                enterMain();
            }

            @Override
            public void onAdTimeout() {
                enterMain();

            }

            @Override
            public void onAdClick() {

            }
        });
    }

}
