/*
 * Shows a look-only home screen that gates use behind privacy consent. Startup opens a loading
 * dialog and asks the presenter for the common list. When the presenter reports the scan paused,
 * the loading dialog is dropped and the recovery sections are laid out by page mode. Short taps
 * and container clicks open the privacy dialog until consent is stored: agreeing reveals the cover
 * and posts an app-init event, while refusing opens an exit dialog that either reopens the privacy
 * dialog or quits. Every scan callback except showScanPaused is empty here.
 */
package cn.belvotor.chat.recovery.manager.ui.other;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.belvotor.chat.recovery.manager.AppExitHelper;
import cn.belvotor.chat.recovery.manager.ChannelReader;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.MainPresenter;
import cn.belvotor.chat.recovery.manager.PrivacyDialog;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ScanContract2;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.ScanFilePathBean;
import cn.misatix.data.http.core.bean.other.ScanFreeUseNumBean;
import cn.misatix.data.http.core.event.other.InitAppEvent;
import cn.misatix.data.http.core.http.DataManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.HttpDataChannelUtil;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class OnlyLookActivity extends BaseActivity<MainPresenter> implements ScanContract2.ScanView, View.OnClickListener {

    /**
     * These views are filled in by OnlyLookActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.ll_chat_recovery)
    public LinearLayout llChatRecovery;
    @BindView(R.id.rl_manually_recovery)
    public LinearLayout llManuallyRecovery;
    @BindView(R.id.rl_wx_amr1)
    public LinearLayout rlWxAmr1;
    @BindView(R.id.tv_wx_friend)
    public TextView txtWxFriend;
    @BindView(R.id.tv_wx_msg)
    public TextView txtWxMsg;
    @BindView(R.id.rl_ad_banner)
    public RelativeLayout rlAdBanner;
    @BindView(R.id.ll_wx_qq_recover)
    public LinearLayout llWxQqRecover;
    @BindView(R.id.tv_wx_msg_sub)
    public TextView tvWxMsgSub;
    @BindView(R.id.tv_wx_friend_sub)
    public TextView tvWxFriendSub;
    @BindView(R.id.tv_qq_msg_sub)
    public TextView tvQqMsgSub;
    @BindView(R.id.tv_wx_msg_del_sub)
    public TextView tvWxMsgDelSub;
    @BindView(R.id.tv_qq_msg_del_sub)
    public TextView tvQqMsgDelSub;
    @BindView(R.id.tv_wxid_sub)
    public TextView tvWxidSub;

    /**
     * These two views are found with findViewById in initView rather than by the binding class, so
     * unbind leaves them set.
     */
    public LinearLayout llContainer;
    public LinearLayout llCover;
    /**
     * Both dialogs are created lazily on first use and then reused, and their click listeners are
     * replaced each time they are shown.
     */
    public PrivacyDialog privacyDialog;
    public ConfirmDialog3 exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_look;
    }

    @Override
    public void initEventAndData() {
        // The loading dialog opened here is dismissed only in showScanPaused; no other callback in
        // this class closes it.
        showLoadingDialog();
        mPresenter.getCommonList();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTransparent(this);
        // Pushes the channel to the HTTP layer; updateRecoveryViews later reads it again through
        // ChannelReader to choose its layout.
        HttpDataChannelUtil.setChannel(ChannelReader.getChannel(mActivity));
        initView();
    }

    public final void initView() {
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        llCover = (LinearLayout) findViewById(R.id.ll_cover);
        // A container click reaches onClick, which opens the privacy dialog.
        llContainer.setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new MainPresenter();
        }
    }

    @Override
    public void showScanPaused() {
        dismissLoadingDialog();
        updateRecoveryViews();
    }

    public void loadAds() {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        // Requests ads of type "2". The list goes to onAdsLoaded, and errors fall through to
        // BaseObserver's default handling.
        mCompositeDisposable.add(DataManager.getInstance().getAd("2")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GetAdBean>>(null) {
                    @Override
                    public void onNext(List<GetAdBean> tewm) {
                        onAdsLoaded(tewm);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    public final void onAdsLoaded(List<GetAdBean> ads) {
    }

    /**
     * In check mode with one of the two named channels, the container's children are replaced by
     * the fragment_home_check layout and no section is touched. Otherwise the page status picks
     * the sections: 1 shows chat recovery and the combined recover block with every sub-label
     * hidden, 2 adds manual recovery, 3 shows only the rlWxAmr1 block, and any other value shows
     * chat and manual recovery.
     */
    public final void updateRecoveryViews() {
        if (SimplifyUtil.checkMode() && (ChannelReader.getChannel(this).equals("huawei") || ChannelReader.getChannel(this).equals("oppo"))) {
            llContainer.removeAllViews();
            // Inflating with a null root means the layout params of the XML root are not generated
            // from the container.
            View inflate = LayoutInflater.from(this).inflate(R.layout.fragment_home_check, null, false);
            llContainer.addView(inflate);
        } else {
            int scanMode = SimplifyUtil.getPageStatus();
            new StringBuilder().append("pageStatus:").append(scanMode);

            // The ad banner is hidden in every page mode, both before and after the switch.
            rlAdBanner.setVisibility(View.GONE);
            switch (scanMode) {
                case 1:
                    llManuallyRecovery.setVisibility(View.GONE);
                    txtWxFriend.setText("微信好友恢复");
                    txtWxMsg.setText("微信消息恢复");
                    llChatRecovery.setVisibility(View.VISIBLE);
                    rlWxAmr1.setVisibility(View.GONE);
                    llWxQqRecover.setVisibility(View.VISIBLE);

                    tvWxMsgSub.setVisibility(View.GONE);
                    tvWxFriendSub.setVisibility(View.GONE);
                    tvQqMsgSub.setVisibility(View.GONE);
                    tvWxMsgDelSub.setVisibility(View.GONE);
                    tvQqMsgDelSub.setVisibility(View.GONE);
                    tvWxidSub.setVisibility(View.GONE);
                    break;

                case 2:
                    llManuallyRecovery.setVisibility(View.VISIBLE);
                    txtWxFriend.setText("微信好友恢复");
                    txtWxMsg.setText("微信消息恢复");
                    llChatRecovery.setVisibility(View.VISIBLE);
                    rlWxAmr1.setVisibility(View.GONE);
                    llWxQqRecover.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    llManuallyRecovery.setVisibility(View.GONE);
                    llChatRecovery.setVisibility(View.GONE);
                    rlWxAmr1.setVisibility(View.VISIBLE);
                    break;

                // The default case leaves llWxQqRecover and every sub-label exactly as a previous
                // call left them.
                default:
                    txtWxFriend.setText("微信好友恢复");
                    txtWxMsg.setText("微信消息恢复");
                    llChatRecovery.setVisibility(View.VISIBLE);
                    llManuallyRecovery.setVisibility(View.VISIBLE);
                    rlWxAmr1.setVisibility(View.GONE);
                    break;
            }
            rlAdBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the Y of the last ACTION_DOWN, which ACTION_UP compares against to tell a tap from a
     * drag.
     */
    public float touchDownY = 0;

    // A short tap anywhere brings up the privacy dialog; every touch-up is consumed.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        new StringBuilder().append("ev.getAction():").append(ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The threshold is 50 pixels of vertical movement. Down at y=300 and up at y=330 gives
            // 30 and opens the dialog; up at y=400 gives 100 and does not.
            if (Math.abs(ev.getY() - touchDownY) < 50) {
                showPrivacyDialog();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void showPrivacyDialog() {
        // Once consent is stored, every later call returns here, so taps after agreeing do
        // nothing.
        if ((boolean) SPCommonUtil.get("is_agree_privacy", false)) {
            return;
        }
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);
        }
        privacyDialog.setmOnDialogClickListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                // Agreeing reveals the cover, stores consent as true and posts InitAppEvent on the
                // default RxBus.
                llCover.setVisibility(View.VISIBLE);
                privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", true);
                RxBus.getDefault().post(new InitAppEvent());
            }

            @Override
            public void onDisagree() {
                // Disagreeing stores false and moves on to the exit dialog. Cancel only dismisses,
                // so the next short tap shows the privacy dialog again.
                privacyDialog.dismiss();
                SPCommonUtil.set("is_agree_privacy", false);
                showExitDialog();
            }

            @Override
            public void onCancel() {
                privacyDialog.dismiss();
            }
        });
        privacyDialog.show();
    }

    /**
     * The exit dialog is built once as type 2 and cannot be cancelled. Its positive action reopens
     * the privacy dialog, and its negative action exits through AppExitHelper.
     */
    public final void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog3(mActivity, "我们非常重视对您个人信息的保护，承诺严格按照隐私政策保护及处理您的信息，如不同意该政策，很遗憾我们将无法提供服务", "退出应用", "再次查看");
            exitDialog.setType(2);
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
        }
        exitDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onPositive() {
                exitDialog.dismiss();
                showPrivacyDialog();
            }

            @Override
            public void onNegative() {
                exitDialog.dismiss();
                AppExitHelper.getInstance().exitApp();
            }
        });
        exitDialog.show();
    }

    /**
     * The scan-related view callbacks from here on have no effect on this screen.
     */
    @Override
    public void showLoadingState(boolean isScan) {

    }

    @Override
    public void showFreeUseNum(ScanFreeUseNumBean freeUseNum) {

    }

    @Override
    public void showNoFreeUse() {

    }

    @Override
    public void showScanFilePath(ScanFilePathBean scanFilePath) {

    }

    @Override
    public void showTimePeriodConfigs(List<GetAdTimePeriodConfigBean> timePeriodConfigs) {

    }

    @Override
    public void showScanStarted() {

    }

    @Override
    public void showScanStopped() {

    }

    @Override
    public void showScanCompleted() {

    }

    @Override
    public void showScanFailed() {

    }

    @Override
    public void onClick(View v) {
        showPrivacyDialog();
    }
}
