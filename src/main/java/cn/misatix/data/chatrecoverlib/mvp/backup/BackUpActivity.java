package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.ActionCallback;
import cn.belvotor.chat.recovery.manager.BackupAutomationHandler2;
import cn.belvotor.chat.recovery.manager.BackupOverlay;
import cn.belvotor.chat.recovery.manager.BackupProgressOverlay;
import cn.belvotor.chat.recovery.manager.BackupHitDialog;
import cn.belvotor.chat.recovery.manager.BackUpListDialog;
import cn.belvotor.chat.recovery.manager.WxDatabaseUtils;
import cn.belvotor.chat.recovery.manager.OnGuideClickListener;
import cn.belvotor.chat.recovery.manager.OverlayManager;
import cn.belvotor.chat.recovery.manager.RomUtils;
import cn.belvotor.chat.recovery.manager.ServiceConfig;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;
import cn.misatix.data.chatrecoverlib.core.bean.BackUpFileBean;
import cn.misatix.data.chatrecoverlib.core.bean.WxUserBean;
import cn.misatix.data.chatrecoverlib.mvp.wechat.userlist.WxUserListActivity;
import cn.misatix.data.http.core.bean.main.GetAdBean;
import cn.misatix.data.http.core.bean.my.GoodListBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.order.MakeOrderBean;
import cn.misatix.data.http.core.bean.other.RecoverPageCheckConfigBean;
import cn.misatix.data.http.core.bean.other.RecoverPageConfigBean;
import cn.misatix.data.http.core.bean.other.TextConfigBean;

import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists exported files and drives the export flow. That flow checks the overlay permission, shows
 * the accessibility guide, waits for the accessibility service, then starts the ROM-specific
 * automation.
 */
public class BackUpActivity extends BaseActivity<BackUpPresenter> implements BackUpContract.View2, View.OnClickListener {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_FOR_DARK = "key_for_dark";


    public ImageView backView;
    public TextView titleView;
    public TextView rightView;
    public TextView backupButton;
    public String title = "微信聊天记录导出";
    public boolean darkStatusBar = true;
    public List<BackUpFileBean> backUpFiles = new ArrayList<>();
    public BackUpFileBean selectedFile;

    public BackUpListDialog fileListDialog;
    public Timer pollTimer;

    public BackupHitDialog permissionDialog;

    @Override
    public void inject() {
        // Creates a presenter only when none has been set.
        if (mPresenter == null)
            mPresenter = new BackUpPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_up;
    }

    @Override
    public void initEventAndData() {
        mPresenter.loadBackUpFiles(false);
    }

    public static Bundle newArguments(String title, boolean darkStatusBar) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putBoolean(KEY_FOR_DARK, darkStatusBar);
        return args;
    }

    public final void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but lack the title key, the title becomes empty. With no extras at
            // all, the field default is kept.
            title = extras.getString(KEY_TITLE, "");
            darkStatusBar = extras.getBoolean(KEY_FOR_DARK, true);
        }
    }

    @Override
    public void initToolbar() {
        // Extras are read before any view is touched. initView must run before setText because it
        // looks up titleView and clears its text.
        getBundleData();
        initView();
        titleView.setText(title);
        changStatusDark(darkStatusBar);
    }

    public final void initView() {
        backView = findViewById(R.id.iv_navigation_bar_left);
        titleView = findViewById(R.id.tv_navigation_bar_center);
        rightView = findViewById(R.id.tv_navigation_bar_right);
        backupButton = findViewById(R.id.tv_backup);
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        backupButton.setOnClickListener(this);
        titleView.setText("");
        rightView.setText("导出记录");
        rightView.setVisibility(View.GONE);
        findViewById(R.id.tv_backup_list).setOnClickListener(this);
        // Values written as seconds times 1000: delay 1000, timeout 10000, interval 200.
        ServiceConfig.builder()
                .label("打印")
                .delay(1 * 1000)
                .timeout(10 * 1000)
                .interval(200)
                .repeat()
                .start();
        WxDatabaseUtils.loadNativeLibs(this);
    }


    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes backUpFiles, the same list showFileList passes to the dialog.
        selectedFile = backUpFiles.get(position);
        mPresenter.parseWxData(backUpFiles.get(position));
    }


    @Override
    public void onPermissionDenied() {
        ToastUtil.show("解析数据失败");
    }


    @Override
    public void showWxUsers(List<WxUserBean> list) {
        startActivity(WxUserListActivity.class, WxUserListActivity.newBundle(list));
    }

    @Override
    public void showBackUpFiles(List<BackUpFileBean> files) {
        // Stores the list as given. An empty list is kept without opening the dialog, and a null
        // list would throw on size().
        backUpFiles = files;
        if (files.size() > 0) {
            showFileList();
        }
    }




    @Override
    public void onClick(View view) {
        // Ignores rapid repeated taps so the flow is not started twice.
        if (isFastRepeatClick()) return;
        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_backup_list) {
            if (backUpFiles.size() > 0) {
                showFileList();
            } else {
                ToastUtil.show("暂无导出记录");
            }
        } else if (id == R.id.tv_backup) {
            // Without the permission, this only requests it and returns. onGranted does nothing,
            // so the user has to tap again to continue.
            if (!PermissionUtils.isGrantedDrawOverlays()) {
                ToastUtil.show("聊天记录导出需要开启悬浮窗，请先开启悬浮窗权限");
                PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        showToast("请开启悬浮窗权限后再导出");
                    }
                });
                return;
            }

            showOverlayPermissionTip();
        }
    }

    public final void showOverlayPermissionTip() {

        if (permissionDialog == null) {
            permissionDialog = new BackupHitDialog(this);
        }
        // Set on every call, replacing the listener from an earlier call on the reused popup.
        permissionDialog.setListener(new OnGuideClickListener() {
            @Override
            public void onClick2(View clickedView) {
                proceedBackupWithPermission(BackUpActivity.this);
            }
        });
        // Shown 200 ms later through the button's message queue, so it runs on the main thread.
        backupButton.postDelayed(this::showPermissionDialog, 200);
    }

    private void showPermissionDialog() {
        permissionDialog.show();
    }

    /**
     * 显示导出记录
     */
    public final void showFileList() {
        // The dialog and its item listener are created once. The data is refreshed on every show.
        if (fileListDialog == null) {
            fileListDialog = new BackUpListDialog(this);
            fileListDialog.setListener((adapter, view, position) -> onFileItemClick(adapter, view, position));
        }
        fileListDialog.setData(backUpFiles);
        fileListDialog.show();
    }


    /**
     * 检查服务是否运行
     * 运行中 直接导出
     * 未运行 打开设置并轮询等待
     */
    public final void checkOverlayAndBackup() {
        if (OverlayManager.isServiceRunning(this)) {
            backupByRom();
        } else {
            OverlayManager.openAccessibilitySettings();
            // An existing timer is reused. Polling starts after 2000 ms and repeats every 2000 ms
            // until the service is running or the screen is destroyed.
            if (pollTimer == null) {
                pollTimer = new Timer();
            }
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so proceedBackup is called from that
                    // thread, not the main thread.
                    if (OverlayManager.isServiceRunning(BackUpActivity.this)) {
                        proceedBackup(BackUpActivity.this);
                        pollTimer.cancel();
                        // a cancelled Timer cannot be scheduled again
                        pollTimer = null;
                    }
                }
            }, 2000, 2000);
        }
    }

    @Override
    public void onDestroy() {
        // The poll waits out the settings screen, so it is stopped here, not when paused.
        Timer timer = pollTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 根据当前手机的ROM类型，设置当前设备的运行逻辑
     * 华为设备  单独处理
     */
    public final void backupByRom() {
        // Only the first matching ROM branch runs. On a device matching none, nothing is started.
        // The Huawei path waits 100 ms, the others 1.
        if (RomUtils.isHuawei()) {
            BackupProgressOverlay action = new BackupProgressOverlay();
            action.createOverlay(this);
            ActionCallback.getInstance().addAction(action);
            // In each branch the action is registered and the flag set before runWithDelay starts
            // execution.
            ActionCallback.getInstance().setFlag(false);
            ActionCallback.runWithDelay(100);
        } else if (RomUtils.isRomTwo()) {
            BackupOverlay action = new BackupOverlay();
            action.initView(this);
            ActionCallback.getInstance().addAction(action);
            ActionCallback.getInstance().setFlag(false);
            ActionCallback.runWithDelay(1);
        } else if (RomUtils.isRomThree()) {
            BackupAutomationHandler2 action = new BackupAutomationHandler2();
            action.initView(this);
            ActionCallback.getInstance().addAction(action);
            ActionCallback.getInstance().setFlag(false);
            ActionCallback.runWithDelay(1);
        }
    }

    /**
     * Static entry points used from listener and timer callbacks to re-enter the instance flow.
     */
    public static void proceedBackupWithPermission(BackUpActivity activity) {
        activity.checkOverlayAndBackup();
    }

    public static void proceedBackup(BackUpActivity activity) {
        activity.backupByRom();
    }

    @Override
    public void showTextConfig(TextConfigBean bean) {
    }

    @Override
    public void showGoodList(GoodListBean bean) {
    }

    @Override
    public void onResultCode(int code) {
    }

    @Override
    public void showOrderDetail(CallbackGetOrderDetailBean bean) {
    }

    @Override
    public void onRequestSuccess() {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void showAds(List<GetAdBean> ads) {
    }

    @Override
    public void onRequestFailed() {
    }

    @Override
    public void showRecoverPageCheckConfig(RecoverPageCheckConfigBean bean) {
    }

    @Override
    public void showRecoverPageConfig(RecoverPageConfigBean bean) {
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void showMakeOrder(MakeOrderBean bean, String type) {
    }

    @Override
    public void updateRecoverPageConfig(RecoverPageConfigBean bean) {
    }

    @Override
    public void onStateCode(int code) {
    }

    @Override
    public void showBtnOfNeedCameraPermissionSuccess(View view) {
    }

    @Override
    public void showBtnOfNeedWritePermissionSuccess(View view) {
    }
}
