/*
 * Drives the app's home screen. initPageStatus uses SimplifyUtil.getPageStatus() to pick which
 * recovery entries are visible, wires the ad views and the customer-service entry, and caches the
 * hosting activity and launch parameters. Taps arrive in onViewClicked, where chat, order and
 * data-check entries open their activities directly and every other bound entry is handed to the
 * presenter. showBtnOfNeedWritePermissionSuccess, a callback of the view interface, either runs
 * handleViewClick at once or sends the tap through a storage-access gate, parking the view in
 * pendingView while a PermissionDialog2 is shown. Confirming that dialog requests access with
 * REQUEST_CODE, and onActivityResult persists the granted URI permission before replaying the
 * parked view through handleViewClick.
 */
package cn.belvotor.chat.recovery.manager.ui.main.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ChannelReader;
import cn.belvotor.chat.recovery.manager.ConfigManager;
import cn.belvotor.chat.recovery.manager.HomeAdManager;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.PermissionDialog2;
import cn.belvotor.chat.recovery.manager.PermissionUtils2;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.RecoverPageLauncher;
import cn.belvotor.chat.recovery.manager.RecoveryContract2.RecoveryView;
import cn.belvotor.chat.recovery.manager.RecoveryPresenter;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ServiceDialog;
import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.business.base.mvp.webview.CommonWebviewActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpActivity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpNewV7Activity;
import cn.misatix.data.chatrecoverlib.mvp.backup.BackUpStep1Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.FreeWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.PayWxOrderV2Activity;
import cn.misatix.data.chatrecoverlib.mvp.makeorder.WxIDAddFriendActivity;
import cn.misatix.data.chatrecoverlib.mvp.wechat.audiolist.AudioListV2Activity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.main.StatusBarIconEvent;
import cn.misatix.data.http.core.bean.other.CheckStandardBean;
import cn.misatix.data.http.core.bean.other.UserOperationRecordBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;
import cn.misatix.data.ordercoder.activity.ArtificialDataCheckoutActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment<RecoveryPresenter> implements RecoveryView {
    /**
     * Request code passed to PermissionUtils2.requestAccess by the permission dialog and matched
     * in onActivityResult; results carrying any other code are ignored here.
     */
    public static final int REQUEST_CODE = 1001;
    @BindView(R.id.tv_wx_friend)
    public TextView txtWxFriend;
    @BindView(R.id.tv_wx_msg)
    public TextView txtWxMsg;
    @BindView(R.id.ll_chat_recovery)
    public LinearLayout llChatRecovery;
    @BindView(R.id.rl_manually_recovery)
    public LinearLayout llManuallyRecovery;
    @BindView(R.id.rl_wx_amr1)
    public LinearLayout rlWxAmr1;
    @BindView(R.id.ll_wx_qq_recover)
    public LinearLayout llWxQqRecover;
    @BindView(R.id.tv_wx_friend_sub)
    public TextView tvWxFriendSub;
    @BindView(R.id.tv_wx_msg_sub)
    public TextView tvWxMsgSub;
    @BindView(R.id.tv_qq_msg_sub)
    public TextView tvQqMsgSub;
    @BindView(R.id.tv_wxid_sub)
    public TextView tvWxidSub;
    @BindView(R.id.tv_wx_msg_del_sub)
    public TextView tvWxMsgDelSub;
    @BindView(R.id.tv_qq_msg_del_sub)
    public TextView tvQqMsgDelSub;
    @BindView(R.id.rl_show_ad)
    public RelativeLayout rlShowAd;
    @BindView(R.id.animation_ad)
    public ImageView adAnimation;
    @BindView(R.id.rl_ad_banner)
    public RelativeLayout rlAdBanner;
    @BindView(R.id.ll_home_tab_ad)
    public LinearLayout llBottomTabAd;
    @BindView(R.id.ll_service)
    public LinearLayout ll_service;

    /**
     * Loaded from SimplifyUtil in initPageStatus and forwarded unchanged to every
     * RecoverPageLauncher call in handleViewClick.
     */
    public int recoverDetailStatus;
    /**
     * Hosting activity, cached by initPageStatus; handleViewClick passes it to
     * RecoverPageLauncher, so it is null until initPageStatus has run.
     */
    public BaseActivity activity;
    /**
     * View whose action waits on the access prompt; set by checkPermissionThenHandle and read
     * later by the dialog's cancel path, the skip path and onActivityResult.
     */
    public View pendingView;
    /**
     * Built on first use and then reused; its listener reads pendingView when it fires, so it
     * always acts on the most recently parked view.
     */
    public PermissionDialog2 permissionDialog;
    /**
     * Built once by showServiceDialog, with its confirm listener bound to openCustomerService.
     */
    public ServiceDialog serviceDialog;

    /**
     * Opens the customer-service web page in CommonWebviewActivity with the URL from AppLinkUtil
     * and a fixed title; it is reached only from the service dialog's confirm button.
     */
    private void openCustomerService() {
        navigateToWithBundle(CommonWebviewActivity.class,
                CommonWebviewActivity.setParms(AppLinkUtil.getTxYzfUrl(), "官方客服"));
    }


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public void openPage(Context mContext, int statuTime) {
    }

    /**
     * Sets up the customer-service entry, not a progress indicator: ll_service is shown only when
     * config switch 4 is enabled, and tapping it opens CustomerServiceActivity with that config's
     * show text. initPageStatus calls this as its last step.
     */
    @Override
    public void showProgress() {
        ll_service.setVisibility(ConfigManager.isEnabled(4) ? View.VISIBLE : View.GONE);
        ll_service.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                navigateToWithBundle(CustomerServiceActivity.class, CustomerServiceActivity.createBundle("YOUR_WX_APP_ID", "YOUR_WORK_WX_CORP_ID", ConfigManager.getConfig(4).getShow_text()));
            }
        });
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showError2() {


    }

    /**
     * When the network is lost, the ad manager's information-flow content is cleared; the other
     * error callbacks leave the screen as it is.
     */
    @Override
    public void showNoNetwork() {
        HomeAdManager.getInstance().clearInfoFlow();
    }

    /**
     * Ad results from the presenter are dropped; the ad views are driven by HomeAdManager, which
     * initPageStatus wires up.
     */
    @Override
    public void showAds(List<GetAdBean> getAdBean) {

    }

    @Override
    public void showStandardResult(CheckStandardBean result) {

    }

    @Override
    public void showStandardCheck(CheckStandardBean result) {

    }

    @Override
    public void showTotalSize(long totalSize) {
    }

    @Override
    public void showOperationRecords(List<UserOperationRecordBean> userOperationRecordBean) {
    }

    /**
     * Creates the presenter only when none exists, so a repeated inject keeps the same instance
     * and its state.
     */
    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new RecoveryPresenter();
        }
    }

    /**
     * Chooses fragment_home_check only in check mode on the huawei or oppo channel. For example,
     * check mode on vivo, or any channel outside check mode, gets fragment_home.
     */
    @Override
    public int getLayoutId() {
        return (SimplifyUtil.checkMode() && (ChannelReader.getChannel(getActivity()).equals("huawei") || ChannelReader.getChannel(getActivity()).equals("oppo"))) ? R.layout.fragment_home_check : R.layout.fragment_home;
    }

    /**
     * By Java precedence this evaluates as (checkMode and huawei) or vivo. The vivo channel is
     * restricted whether or not check mode is on, huawei counts only in check mode, and oppo never
     * counts.
     */
    public final boolean isRestrictedChannel() {
        return (SimplifyUtil.checkMode()
                && ChannelReader.getChannel(getActivity()).equals("huawei"))
                || ChannelReader.getChannel(getActivity()).equals("vivo");
    }


    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
        // Friend, message and backup entries never pass through the access check. Every other
        // entry is gated only when PermissionChecker.shouldCheckAccess() is true.
        switch (view.getId()) {
            case R.id.rl_wx_friend:
            case R.id.rl_wx_msg:
            case R.id.rl_wx_backup:
            case R.id.rl_wx_backup_manual:
                handleViewClick(view);
                break;
            // For example, ll_home_pic goes to checkPermissionThenHandle when shouldCheckAccess()
            // is true, and straight to handleViewClick when it is false.
            default:
                if (PermissionChecker.shouldCheckAccess()) {
                    checkPermissionThenHandle(view);
                } else {
                    handleViewClick(view);
                }
        }
    }

    /**
     * Maps a tapped entry to the screen it opens; every RecoverPageLauncher branch passes the
     * cached activity, recoverDetailStatus, a display title and chatType. Ids with no case here
     * fall into the empty default and do nothing.
     */
    public final void handleViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container_wx_doc:
                RecoverPageLauncher.showWeChatDocs(activity, recoverDetailStatus, "微信文档", chatType);
                break;
            // Both audio ids open the same list and log the same analytics event.
            case R.id.rl_wx_amr1:
            case R.id.rl_wx_amr:
                navigateTo(AudioListV2Activity.class);
                MobclickAgent.onEvent(getActivity(),
                        "Um_Event_HomePage_wxAudio");
                break;
            case R.id.ll_home_video:
                RecoverPageLauncher.showAllVideos(activity, recoverDetailStatus, "视频查找", chatType);
                break;
            case R.id.ll_home_pic:
                RecoverPageLauncher.showPhotosFromSource(activity, recoverDetailStatus, "图片查找", chatType,
                        "首页tab核心入口");
                break;
            case R.id.ll_home_doc:
                RecoverPageLauncher.showAllDocs(activity, recoverDetailStatus, "文档查找", chatType);
                break;
            case R.id.ll_home_zip:
                RecoverPageLauncher.showZipFiles(activity, recoverDetailStatus, "压缩包查找", chatType);
                break;
            case R.id.ll_container_wx_zip:
                RecoverPageLauncher.showWeChatZips(activity, recoverDetailStatus, "微信压缩包", chatType);
                break;
            // Backup entries open either BackUpActivity, with an export title and a true flag, or
            // the first manual backup step.
            case R.id.rl_wx_backup:
                navigateToWithBundle(BackUpActivity.class, BackUpActivity.newArguments("微信聊天记录导出", true));
                break;
            case R.id.rl_wx_backup_manual:
                navigateTo(BackUpStep1Activity.class);
                break;
            case R.id.ll_home_audio:
                RecoverPageLauncher.showAllAudio(activity, recoverDetailStatus, "音频查找", chatType);
                break;
            case R.id.ll_container_wx_video:
                RecoverPageLauncher.showWeChatVideos(activity, recoverDetailStatus, "微信视频", chatType);
                break;
            case R.id.ll_container_wx_pic:
                RecoverPageLauncher.showWeChatPhotos(activity, recoverDetailStatus, "微信照片", chatType);
                break;
            case R.id.ll_container_wx_audio:
                RecoverPageLauncher.showWeChatAudio(activity, recoverDetailStatus, "微信音频", chatType);
                break;
            case R.id.ll_container_qq_video:
                RecoverPageLauncher.showQqVideos(activity, recoverDetailStatus, "QQ视频", chatType);
                break;
            case R.id.ll_container_qq_doc:
                RecoverPageLauncher.showQqDocs(activity, recoverDetailStatus, "QQ文档", chatType);
                break;
            case R.id.ll_container_qq_pic:
                RecoverPageLauncher.showQqPhotos(activity, recoverDetailStatus, "QQ照片", chatType);
                break;
            case R.id.ll_container_qq_audio:
                RecoverPageLauncher.showQqAudio(activity, recoverDetailStatus, "QQ音频", chatType);
                break;
            default:
        }
    }

    /**
     * Runs the action at once when PermissionUtils2 already reports access. Otherwise the view is
     * parked in pendingView before showPermissionDialog, so that whichever path follows can replay
     * it.
     */
    public final void checkPermissionThenHandle(View view) {
        if (PermissionUtils2.isAccessGranted(getActivity())) {
            handleViewClick( view);
        } else {
            pendingView = view;
            showPermissionDialog();
        }
    }

    public final void showPermissionDialog() {
        // When access is to be skipped, the parked view runs straight away and no dialog is built
        // or shown.
        if (PermissionChecker.shouldSkipAccess()) {
            handleViewClick( pendingView);
            return;
        }
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog2(getActivity(), new PermissionDialog2.PermissionDialogListener() {
                @Override
                public void onConfirm() {
                    // The answer to this request comes back through onActivityResult with
                    // REQUEST_CODE, which replays pendingView.
                    PermissionUtils2.requestAccess(getActivity(), REQUEST_CODE);
                }

                @Override
                public void onCancel() {
                    // Declining still runs the parked action, only without the granted access.
                    permissionDialog.dismiss3();
                    handleViewClick(pendingView);
                }
            });
        }
        permissionDialog.show();
    }

    /**
     * Builds the service dialog on the first call and reuses it on later calls, so the confirm
     * listener is attached only once.
     */
    public final void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = new ServiceDialog(getActivity());
            serviceDialog.setOnConfirmListener(() -> openCustomerService());
        }
        serviceDialog.show();
    }

    /**
     * Reset to 1 in initPageStatus and passed to each RecoverPageLauncher call.
     */
    public int chatType = 1;
    /**
     * Overwritten with SimplifyUtil.getButtonText() in initPageStatus.
     */
    public String buttonText = "照片深度扫描";

    @Override
    public void initPageStatus() {
        // Posts a status-bar icon event on the RxBus; onHiddenChanged posts the same event when
        // the fragment is shown again.
        RxBus.getInstance().post(new StatusBarIconEvent(true));
        activity = (BaseActivity) getActivity();
        recoverDetailStatus = SimplifyUtil.getRecoverDetailPagestatus();
        chatType = 1;
        buttonText = SimplifyUtil.getButtonText();
        // Page status picks the entry layout. Status 1 shows chat recovery and the WeChat/QQ block
        // but hides manual recovery, the audio entry and all six sub captions. Status 2 is the
        // same except that manual recovery is shown and the captions are left as they are. Status
        // 3 shows only the audio entry of these three rows. Any other value shows chat and manual
        // recovery without touching the WeChat/QQ block.
        switch (SimplifyUtil.getPageStatus()) {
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
            // In this mode the friend and message titles are not set, so they keep whatever the
            // layout defines.
            case 3:
                llManuallyRecovery.setVisibility(View.GONE);
                llChatRecovery.setVisibility(View.GONE);
                rlWxAmr1.setVisibility(View.VISIBLE);
                break;
            default:
                txtWxFriend.setText("微信好友恢复");
                txtWxMsg.setText("微信消息恢复");
                llChatRecovery.setVisibility(View.VISIBLE);
                llManuallyRecovery.setVisibility(View.VISIBLE);
                rlWxAmr1.setVisibility(View.GONE);
                break;
        }
        // The ad views are handed to HomeAdManager, and the banner is hidden whatever the page
        // status.
        HomeAdManager.getInstance().setupAdViews((BaseActivity) getActivity(), adAnimation, rlShowAd, llBottomTabAd);
        rlAdBanner.setVisibility(View.GONE);
        // Runs last, so the customer-service entry is configured after the page rows are set.
        showProgress();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent ends handling here, and the parked view is not replayed.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            Uri uri = data.getData();
            // Both a returned URI and a parked view are required; only then is the grant persisted
            // and the action replayed.
            if (uri != null && pendingView != null) {
                // Masking keeps only the read and write grant bits that the result carries. For
                // returned flags 0x43 (read 0x1, write 0x2, persistable 0x40), the call receives
                // 0x3. Persisting the grant keeps access across app and device restarts.
                getActivity().getContentResolver().takePersistableUriPermission(uri,
                        data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                if (pendingView != null) {
                    handleViewClick(pendingView);
                }
            }
        }
    }

    /**
     * Bound entries are ignored when isFastRepeatClick reports a quick repeat. Chat and QQ message
     * recovery, manual recovery, the paid deletion orders, WeChat ID friends and data check open
     * their screens here. All other bound ids, such as ll_home_pic, rl_show_ad or rl_wx_backup, go
     * to the presenter's onCameraButtonClick.
     */
    @OnClick({R.id.ll_container_wx_video, R.id.ll_container_wx_pic, R.id.ll_container_wx_audio, R.id.ll_home_pic, R.id.ll_home_audio, R.id.ll_home_doc, R.id.ll_home_video, R.id.ll_container_qq_video, R.id.ll_container_qq_doc, R.id.ll_container_qq_pic, R.id.ll_container_qq_audio, R.id.ll_container_wx_doc, R.id.ll_container_id_add_friend, R.id.ll_container_qq_msg, R.id.ll_container_wx_msg_del, R.id.rl_wx_friend, R.id.rl_wx_msg, R.id.rl_ad_banner, R.id.rl_show_ad, R.id.rl_manually_recovery, R.id.ll_container_qq_msg_del, R.id.rl_wx_amr1, R.id.ll_home_zip, R.id.ll_container_wx_zip, R.id.rl_wx_backup, R.id.rl_wx_backup_manual, R.id.ll_container_data_check})
    public void onViewClicked(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            // Each recovery or order entry passes its own fixed type code to the target screen's
            // argument builder.
            case R.id.ll_container_qq_msg:
                navigateToWithBundle(BackUpNewV7Activity.class,
                        BackUpNewV7Activity.createArgsWithType("QQ消息恢复", true, 14));
                break;
            case R.id.rl_manually_recovery:
                navigateTo(FreeWxOrderV2Activity.class);
                break;
            // The friend and message entries use the current TextView title, set in
            // initPageStatus, as the screen title. They also log a ChatRecovery analytics event
            // keyed by chat type.
            case R.id.rl_wx_friend:
                navigateToWithBundle(BackUpNewV7Activity.class,
                        BackUpNewV7Activity.createArgsWithType(txtWxFriend.getText().toString(), true, 2));
                ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信好友恢复");
                break;
            case R.id.rl_wx_msg:
                ZldMobclickAgent.onEvent(getActivity(), "Um_Event_ChatRecovery", "Um_Key_ChatType", "微信消息恢复");
                navigateToWithBundle(BackUpNewV7Activity.class,
                        BackUpNewV7Activity.createArgsWithType(txtWxMsg.getText().toString(), true, 3));
                break;
            case R.id.ll_container_qq_msg_del:
                navigateToWithBundle(PayWxOrderV2Activity.class, PayWxOrderV2Activity.createArguments(17));
                break;
            case R.id.ll_container_wx_msg_del:
                navigateToWithBundle(PayWxOrderV2Activity.class, PayWxOrderV2Activity.createArguments(18));
                break;
            case R.id.ll_container_id_add_friend:
                navigateToWithBundle(WxIDAddFriendActivity.class, WxIDAddFriendActivity.createBundle(16));
                break;
            case R.id.ll_container_data_check:
                // Data check starts with an empty list and 0 as its bundle arguments.
                navigateToWithBundle(ArtificialDataCheckoutActivity.class, ArtificialDataCheckoutActivity.createBundle(new ArrayList<>(), 0));
                break;
            default:
                mPresenter.onCameraButtonClick(view);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only re-showing matters here: whenever the fragment becomes visible again after being
        // hidden, it re-posts the status-bar icon event that initPageStatus sends.
        if (!hidden) {
            RxBus.getInstance().post(new StatusBarIconEvent(true));
        }
    }
}
