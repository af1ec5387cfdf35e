/*
 * Hosts the main screen, which keeps three tab fragments (home, orders, my) in one container.
 * initTabs adds all three once, and every later switch only hides the current fragment and shows
 * the target. As the presenter's view, it receives HomePresenter results as callbacks for ad time
 * periods, update checks and account loading, and it hands recovery, scan and confirm dialogs to
 * DialogManager. currentFragment is shared state that switchFragment and onActivityResult depend
 * on, so initTabs must run first, from initEventAndData. Back presses follow a double-press exit
 * rule, and opening or sharing a recovered file lowers the recover count by one.
 */
package cn.belvotor.chat.recovery.manager.ui.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.belvotor.chat.recovery.manager.AppExitHelper;
import cn.belvotor.chat.recovery.manager.AppLinkUtil;
import cn.belvotor.chat.recovery.manager.ConfirmDialog3;
import cn.belvotor.chat.recovery.manager.ContentUriResolver;
import cn.belvotor.chat.recovery.manager.CurrencyUtil;
import cn.belvotor.chat.recovery.manager.DialogManager;
import cn.belvotor.chat.recovery.manager.AdConfigManager;
import cn.belvotor.chat.recovery.manager.FileActions;
import cn.belvotor.chat.recovery.manager.FileTypeChecker;
import cn.belvotor.chat.recovery.manager.HomePresenter;
import cn.belvotor.chat.recovery.manager.MainContract2;
import cn.belvotor.chat.recovery.manager.PermissionChecker;
import cn.belvotor.chat.recovery.manager.R;
import cn.belvotor.chat.recovery.manager.RecoveryAdController;
import cn.belvotor.chat.recovery.manager.RomUtils;
import cn.belvotor.chat.recovery.manager.ShareUtil;
import cn.belvotor.chat.recovery.manager.StatusBarUtil;
import cn.belvotor.chat.recovery.manager.UpdateDialog;
import cn.belvotor.chat.recovery.manager.ui.login.AccountActivity;
import cn.belvotor.chat.recovery.manager.ui.main.fragment.HomeFragment;
import cn.belvotor.chat.recovery.manager.ui.main.fragment.MyFragment;
import cn.misatix.app.general.module.mvp.feedback.ServiceFeedBackActivity;
import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.business.base.base.BaseFragment;
import cn.misatix.data.business.base.base.BaseServiceActivity;
import cn.misatix.data.business.base.mvp.service.CustomerServiceActivity;
import cn.misatix.data.chatrecoverlib.mvp.order.WxOrderListFragment;
import cn.misatix.data.http.core.bean.main.GetAdTimePeriodConfigBean;
import cn.misatix.data.http.core.bean.other.SoftUpdateBean;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.misatix.inlandlib.ui.commom.popup.SharePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseServiceActivity<HomePresenter> implements MainContract2.MainView {
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.iv_tab_home)
    public ImageView ivTabHome;
    @BindView(R.id.tv_tab_home)
    public TextView tvTabHome;
    @BindView(R.id.ll_tab_home)
    public LinearLayout llTabHome;
    @BindView(R.id.ll_tab_order)
    public LinearLayout llTabOrder;
    @BindView(R.id.iv_tab_my)
    public ImageView ivTabMy;
    @BindView(R.id.tv_tab_my)
    public TextView tvTabMy;
    @BindView(R.id.ll_tab_my)
    public LinearLayout llTabMy;
    @BindView(R.id.ll_container_tab)
    public LinearLayout llContainerTab;
    @BindView(R.id.ll_container_bottom)
    public LinearLayout llContainerBottom;

    /**
     * currentFragment is the fragment now visible in fl_container; it stays null until initTabs
     * runs, and switchFragment and onActivityResult both dereference it.
     */
    public BaseFragment homeFragment, currentFragment;
    public WxOrderListFragment orderFragment;
    public MyFragment myFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * new presses against it.
     */
    public long lastBackPressTime;
    public SharePopup sharePopup;

    /**
     * Tab indices 0, 1 and 2, matching the cases in selectTabIndex; the order tab is 1 even when
     * it is hidden.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_ORDER = TAB_HOME + 1;
    public static final int TAB_MY = TAB_ORDER + 1;

    /**
     * Holds the requested index only while selectTabIndex runs; it is reset to -1 after a known
     * tab is selected.
     */
    public int currentTab = -1;

    /**
     * Set in onResume so that onKeyDown can ignore back presses that arrive right after the screen
     * resumes.
     */
    public long lastResumeTime = 0;

    @Override
    public void onAdTimePeriodsLoaded(List<GetAdTimePeriodConfigBean> adListBeanList) {
        AdConfigManager.getInstance().setAdTimePeriods(adListBeanList);
    }

    @Override
    public void loadUserAccounts() {
        mPresenter.getUserAccountNumList();
    }

    @Override
    public void onSoftUpdateLoaded(SoftUpdateBean bean) {

        // Statuses 2 to 5 are saved under "update_status", and any other status saves -1, so a
        // stale value is overwritten on each check.
        if (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
            SPCommonUtil.set("update_status", bean.getStatus());
        }else {
            SPCommonUtil.set("update_status", -1);
        }
        // Status 2 is saved but shows no dialog; only statuses 3, 4 and 5 open showUpdateDialog.
        if (bean.getStatus() == 3 || bean.getStatus() == 4 || bean.getStatus() == 5) {
            showUpdateDialog(mActivity, bean);
        }
    }

    @Override
    public void initEventAndData() {
        initTabs();
        // User details and the account list are fetched only when logged in, but ad config and the
        // update check always run.
        if (SimplifyUtil.checkLogin()) {
            mPresenter.loadUserDetail();
            mPresenter.getUserAccountNumList();
        }
        mPresenter.loadAdConfigList();
        mPresenter.softUpdate();
        RecoveryAdController.getInstance().initAds(mActivity);
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setTransparentStatusBar(mActivity);
        changStatusDark(true);
    }

    @Override
    public void inject() {
        // The presenter is created only once, so an instance that already exists is kept when
        // inject is called again.
        if (mPresenter == null)
            mPresenter = new HomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * 导航
     * */
    @Override
    public void switchTab(int position) {
        // currentTab is set here, but selectTabIndex writes it again and resets it to -1 for
        // indices 0 to 2.
        currentTab = position;
        selectTabIndex(position);
    }

    @Override
    public void requestStoragePermission() {
        RecoveryAdController.getInstance().onHostPause(mActivity);
    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void showScanDialog(Activity act) {
        DialogManager.getInstance().showScanDialog(act);
    }

    @Override
    public void showLocationAd(int type, String path, BaseActivity mActivity) {
        RecoveryAdController.getInstance().showAdForLocation(mActivity, type, path);
    }

    @Override
    public void openFileScan(int type, Activity act) {
        RecoveryAdController.getInstance().onHostResume(act);
    }

    @Override
    public void showRecoverDialog(int type, String pkgName, String filePath, Activity recoverActivity) {
        // The last argument is true only when the recover detail page status equals 2.
        DialogManager.getInstance().showRecoverDialog(recoverActivity, type, pkgName, filePath, SimplifyUtil.getRecoverDetailPagestatus() == 2);
    }

    @Override
    public void showRegisterReadWritePermissionsSuccess() {

    }

    @Override
    public void showRecoverResult(Activity act, int source, String type, boolean isSuccess) {
        // On failure no result dialog is shown; the recover dialog is just dismissed.
        if (isSuccess) {
            DialogManager.getInstance().showRecoverSuccessDialog(act, source, type);
        } else {
            DialogManager.getInstance().dismissRecoverDialog();
        }
    }

    @Override
    public void openFeedback() {
        startActivity(ServiceFeedBackActivity.class);
    }

    @Override
    public void onCleanFinished() {

    }

    @Override
    public void openCustomerService(Context act, String json) {
        startActivity(CustomerServiceActivity.class, CustomerServiceActivity.buildBundle("YOUR_WECHAT_APP_ID", "YOUR_WECOM_CORP_ID", json));
    }

    @Override
    public void onPreviewReady(Activity act) {

    }

    @Override
    public void onHostActivityReady(Activity act) {

    }

    @Override
    public void showAdTimePeriods(Activity act, List<GetAdTimePeriodConfigBean> adListBeanList) {

    }

    @Override
    public void setStatusBarDark(boolean isDark) {
        changStatusDark(!isDark);
    }

    @Override
    public void showExitConfirm(Activity recoverActivity, int exitType, String content) {
        DialogManager.getInstance().showExitConfirmDialog(recoverActivity,
                "退出后再次进入需重新扫描， " +
                        "确认退出吗?",
                "取消", "确认",  exitType,  content);
    }

    @Override
    public void openFile(Context context, String filePath) {
        // Paths under another app's Android/data folder go through ContentUriResolver when
        // document access is required. For example, ".../Android/data/other.pkg/a.jpg" takes this
        // branch, while a path containing this app's package name does not.
        if (PermissionChecker.needsDocumentAccess() && filePath.contains("Android/data")
                && !filePath.contains(getPackageName())) {
            ContentUriResolver.openDocumentFile(context, filePath);
            SimplifyUtil.substractRecoverNum(1);
        } else {
            // Images, videos, audio, html and documents are opened directly; the extension is
            // re-derived for each check, and any other type falls through to the share popup.
            if (FileTypeChecker.isImage(CurrencyUtil.getFileExtension(filePath)) || FileTypeChecker.isVideo(CurrencyUtil.getFileExtension(filePath)) || FileTypeChecker.isAudio(CurrencyUtil.getFileExtension(filePath))
            || "html".equals(CurrencyUtil.getFileExtension(filePath)) || FileTypeChecker.isDocument(CurrencyUtil.getFileExtension(filePath))) {
                FileActions.openFile(MainActivity.this, new File(filePath));
                SimplifyUtil.substractRecoverNum(1);
            }else {
                // This branch does not lower the recover count here; showSharePopup lowers it only
                // when a share target is chosen.
                showSharePopup(context, new File(filePath));
            }
        }
    }

    @Override
    public void showConfirmTip(Activity act, String content, Runnable onConfirm) {
        DialogManager.getInstance().showConfirmDialog((BaseActivity) act, content, onConfirm);
    }

    @Override
    public void showMessageTip(Activity act, String message) {
        DialogManager.getInstance().showMessageDialog((BaseActivity) act, message);
    }

    /**
     * Requires currentFragment to be non-null and both fragments to be already added to the
     * manager, because the transaction only hides and shows.
     */
    public final void switchFragment(BaseFragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(currentFragment);
        transaction.show(targetFragment);
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved, at the cost of that switch possibly not being restored.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    public final void initTabs() {
        int pageStatus = SimplifyUtil.getPageStatus();
        new StringBuilder().append("pagestatus:").append(pageStatus);
        boolean isHaveSubscribeOrder = (boolean) SPCommonUtil.get("is_have_subscribe_order", false);

        // 根据模式、机型、页面状态和订阅记录决定是否显示订单标签
        if (!SimplifyUtil.checkMode() && RomUtils.isRestrictedRom()) {
            // Outside mode on a restricted ROM, the order tab is shown only when the page status
            // is 1.
            if (pageStatus == 1) {
                llTabOrder.setVisibility(View.VISIBLE);
            } else {
                llTabOrder.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the order tab needs a saved subscribe order and any page status other than
            // 3.
            if (isHaveSubscribeOrder && pageStatus != 3) {
                llTabOrder.setVisibility(View.VISIBLE);
            } else {
                llTabOrder.setVisibility(View.GONE);
            }
        }

        // New instances are created on every call, so initTabs is meant to run once per activity
        // instance.
        homeFragment = HomeFragment.newInstance();
        orderFragment = WxOrderListFragment.newInstance();
        myFragment = MyFragment.newInstance();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // All three fragments are added in one transaction, with home added last and the only one
        // shown, so later switches never need to add.
        transaction.add(R.id.fl_container, myFragment).hide(myFragment); // 添加我的页Fragment
        transaction.add(R.id.fl_container, orderFragment).hide(orderFragment); // 添加订单页Fragment
        transaction.add(R.id.fl_container, homeFragment).show(homeFragment); // 显示首页Fragment
        // The commit is queued, and the switchFragment calls below queue after it, so they see the
        // fragments as added.
        transaction.commit();

        // Set before the launch-tab branch because switchFragment hides currentFragment.
        currentFragment = homeFragment; // 设置初始Fragment

        // Example: with launch tab "2" and the order tab GONE, the my tab is selected; with "2"
        // and the order tab visible, orders are shown. Any value other than "2" or "3" falls back
        // to home.
        if (SimplifyUtil.getLaunchShowTab().equals("3")) {
            // 订单标签隐藏时显示首页，否则跳转"我的"页面
            if (llTabOrder.getVisibility() == View.GONE) {
                llTabHome.setSelected(true);
                selectTab(llTabHome);
                switchFragment(homeFragment);
            }else {
                llTabMy.setSelected(true);
                selectTab(llTabMy);
                switchFragment(myFragment);
            }
        }else if (SimplifyUtil.getLaunchShowTab().equals("2")) {
            // 订单标签隐藏时跳转"我的"页面，否则显示订单页
            if (llTabOrder.getVisibility() == View.GONE) {
                llTabMy.setSelected(true);
                selectTab(llTabMy);
                switchFragment(myFragment);
            }else {
                llTabOrder.setSelected(true);
                selectTab(llTabOrder);
                switchFragment(orderFragment);
            }
        }else {
            llTabHome.setSelected(true);
            selectTab(llTabHome);
            switchFragment(homeFragment);
        }
    }


    /**
     * Marks the given tab container and each of its direct children as selected, so the icon and
     * label selector drawables switch together.
     */
    public final void selectTab(LinearLayout llTabMy) {
        llTabMy.setSelected(true);
        for (int i = 0; i < llTabMy.getChildCount(); i++) {
            View childView = llTabMy.getChildAt(i);
            childView.setSelected(true);
        }
    }

    /**
     * Clears selection only on the direct children of llContainerTab; selectTabIndex calls it
     * first so that only one tab stays highlighted.
     */
    public final void deselectAllTabs() {
        for (int i = 0; i < llContainerTab.getChildCount(); i++) {
            View tabView = llContainerTab.getChildAt(i);
            tabView.setSelected(false);
        }
    }

    public final void closeAdIfAllowed(){
        if (!SimplifyUtil.checkMode()){
            SimplifyUtil.isCloseAd();
        }
    }

    public final void showSharePopup(Context context, File file) {
        // A new popup is built when none exists, when its content view is gone, or when a
        // different context asks. Otherwise the existing popup is reused.
        if (sharePopup == null || sharePopup.getContentView() == null || sharePopup.getContext() != context) {
            sharePopup = new SharePopup(context);
            sharePopup.setPopupGravity(Gravity.BOTTOM);
        }
        // The listener is replaced on every call so that it captures the current file. Each share
        // target dismisses the popup, shares, and lowers the recover count by one.
        sharePopup.setOnShareClickListener(new SharePopup.OnShareClickListener() {
            @Override
            public void onQqShare() {
                sharePopup.dismiss();
                ShareUtil.shareFile(mActivity, SHARE_MEDIA.QQ, file);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onQzoneShare() {
                sharePopup.dismiss();
                ShareUtil.shareFile(mActivity, SHARE_MEDIA.QZONE, file);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onWeixinShare() {
                sharePopup.dismiss();
                ShareUtil.shareFile(mActivity, SHARE_MEDIA.WEIXIN, file);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onFileShare() {
                sharePopup.dismiss();
                List<File> sharelist = new ArrayList<>();
                sharelist.add(file);
                FileActions.shareFiles(mActivity, sharelist);
                SimplifyUtil.substractRecoverNum(1);
            }

            @Override
            public void onWeixinCircleShare() {
                sharePopup.dismiss();
                ShareUtil.shareFile(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, file);
                SimplifyUtil.substractRecoverNum(1);
            }
        });
        sharePopup.showPopupWindow();
    }

    /**
     * A new dialog is built for each update result, and the remark is used as its text.
     */
    public final void showUpdateDialog(Context context, SoftUpdateBean bean) {
        UpdateDialog updateDialog = new UpdateDialog(context, bean.getRemark());
        updateDialog.setStatus(bean.getStatus());
        updateDialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                // Status 5 ignores confirm. Status 4 opens the store but keeps the dialog. Status
                // 3 opens the store and dismisses the dialog.
                if (bean.getStatus() != 5){
                    AppLinkUtil.openAppStore(mActivity);
                    if (bean.getStatus() != 4) {
                        updateDialog.dismissDialog();
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel dismisses only for status 3, so the dialog stays open for statuses 4 and
                // 5.
                if (bean.getStatus() != 4 && bean.getStatus() != 5){
                    updateDialog.dismissDialog();
                }
            }
        });
        updateDialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI must receive the result so that share callbacks started from the share popup
        // can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only the visible fragment receives the result, and it depends on initTabs having set
        // currentFragment.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back presses within 300 ms of onResume are consumed and ignored, as are presses
            // while finishing.
            long resumeDelta = System.currentTimeMillis() - lastResumeTime;
            if (resumeDelta < 300) {
                return true;
            }

            if (isFinishing()) {
                return true;
            }

            long now = System.currentTimeMillis();
            // Example: a press at t=0 shows the toast, a press at t=1500 exits, and a press at
            // t=2500 counts as a new first press. Every back press returns true.
            if (now - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
                return true;
            } else {
                AppExitHelper.getInstance().exitApp();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records when the screen resumed, for the 300 ms back-press guard in onKeyDown.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {

    }

    @Override
    public void onTabChanged(int index) {

    }

    @OnClick({R.id.ll_tab_home, R.id.ll_tab_order, R.id.ll_tab_my})
    public void onViewClicked(View view) {
        // Repeat clicks that come too fast are dropped before any tab change.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_tab_home:
                selectTabIndex(TAB_HOME);
                changStatusDark(false);
                break;
            case R.id.ll_tab_order:
                // When not logged in, the order tab opens AccountActivity and the selection stays
                // as it was.
                if (!SimplifyUtil.checkLogin()) {
                    startActivity(AccountActivity.class);
                    return;
                }
                selectTabIndex(TAB_ORDER);
                changStatusDark(true);
                break;
            case R.id.ll_tab_my:
                selectTabIndex(TAB_MY);
                changStatusDark(false);
                break;
        }
    }

    /**
     * Deselects all tabs, highlights the chosen one and switches fragments; an index outside 0 to
     * 2 changes nothing and leaves currentTab set to that index.
     */
    public void selectTabIndex(int currentTab) {
        this.currentTab = currentTab;
        switch (currentTab) {
            case TAB_HOME:
                deselectAllTabs();
                selectTab(llTabHome);
                switchFragment(homeFragment);
                // Reset to -1 so that currentTab holds a value only while a switch is in progress.
                this.currentTab = -1;
                break;
            case TAB_ORDER:
                deselectAllTabs();
                selectTab(llTabOrder);
                switchFragment(orderFragment);
                this.currentTab = -1;
                break;
            case TAB_MY:
                deselectAllTabs();
                selectTab(llTabMy);
                switchFragment(myFragment);
                this.currentTab = -1;
                break;
        }
    }
}
