/*
 * Base activity for MVP screens that wires a presenter, loading dialogs and a check for pending
 * payments into the activity lifecycle. In onViewCreated it asks the subclass to inject its
 * presenter, attaches itself as the presenter's view and builds the two reusable loading dialogs;
 * onDestroy detaches the presenter and drops it. On each resume it looks in preferences for a
 * saved order number; if there is one, it queries that order and, when pay_status is 2, reloads
 * the user detail and posts PaySuccessEvent on RxBus. A subclass can also arm a timed check that,
 * on a later resume, calls addUserAppNum once more than vipCheckTime seconds have passed.
 */
package cn.misatix.data.business.base.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import cn.chongqing.zldkj.baselibrary.base.activity.AbstractSimpleActivity;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.Disposable2;
import cn.belvotor.chat.recovery.manager.RxBus;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.dialog.WheelProgressDialog;
import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.bean.auth.UserDetailBean;
import cn.misatix.data.http.core.bean.order.CallbackGetOrderDetailBean;
import cn.misatix.data.http.core.bean.other.AddUserAppNumBean;
import cn.misatix.data.http.core.event.PaySuccessEvent;
import cn.misatix.data.http.core.event.auth.UpdataUserInfoEvent;
import cn.misatix.data.http.core.http.HttpHelperImpl;
import cn.misatix.data.http.core.http.HttpManager;
import cn.misatix.data.http.core.utils.BaseObserver;
import cn.misatix.data.http.core.utils.RxUtils;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPUserUitl;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.socialize.UMShareAPI;

/**
 * 1.实现Mvp的BaseView接口,对于错误、加载、显示等统一处理;
 * 2.封装getViewContext，统一mPresenter获取Context方式;
 * 3.封装跳转指定Activity方法;
 */
public abstract class BaseActivity<T extends BasePresenter2> extends AbstractSimpleActivity implements BaseView {
    public final static String TAG = "打印--Activity";
    /**
     * Window in milliseconds for isFastRepeatClick(): a call less than 300 ms after the last
     * accepted one counts as a repeat.
     */
    public final static int MIN_DELAY_TIME = 300;
    /**
     * Set by a subclass through setClickExperienceVipTime; onResume measures the elapsed time from
     * it.
     */
    private long clickExperienceVipTime = 0;
    /**
     * Armed by a subclass through setClickExperienceVip; onResume uses it once and resets it to
     * false, whether or not the delay has passed.
     */
    private boolean isClickExperienceVip = false;
    private long clickShareFileTime = 0;
    private String shareFilePath = "";
    /**
     * Time of the last accepted click, shared by both isFastRepeatClick overloads, so a custom
     * window used in one shifts the other.
     */
    private long mLastClickTime = 0;
    /**
     * Seconds; onResume multiplies this by 1000, so the default of 12 needs more than 12000 ms
     * between arming and resume.
     */
    private int vipCheckTime = 12;

    /**
     * Built once in onViewCreated and reused; show or dismiss calls made before then find null and
     * do nothing.
     */
    private QMUITipDialog loadindDialog;
    /**
     * Same tip as loadindDialog but built with create(false), the non-cancelable form.
     */
    private QMUITipDialog loadindDialogOfNoCancelable;
    /**
     * Replaced on every showLoadingCustomMsgDialog call.
     */
    private QMUITipDialog loadindCustomMsgDialog;
    /**
     * Rebuilt by initQMUITipCustomMsgDialogOfNoCancelable on every show call, so it always carries
     * the latest message.
     */
    private QMUITipDialog loadindCustomMsgDialogOfNoCancelable;
    /**
     * Created on the first showWheelProgressDialog call and reused afterwards.
     */
    private WheelProgressDialog wheelProgressDialog;

    /**
     * Assigned by the subclass in inject(); the request helpers below register their subscriptions
     * through it.
     */
    public T mPresenter;

    private InputMethodManager inputMethodManager;
    private Disposable2 disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Increments the page counter kept by SimplifyUtil; BaseFragment increments the same
        // counter from onViewCreated.
        SimplifyUtil.addAdJumpPageNums();
    }

    @Override
    public void onViewCreated() {
        // inject() must run before attachView so that the subclass has set mPresenter; if it
        // leaves the field null, attaching is skipped.
        inject();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
        // The dialogs are built here, so the show and dismiss methods do nothing until this point.
        initQMUITipDialog();
        initQMUITipDialogOfNoCancelable();
        // Cached for showSoftInput and hideSoftInput, which do nothing while it is null.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    public abstract void inject();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so any screen that comes back to the foreground checks for a
        // pending order saved in preferences.
        payCallbackGetOrderDetail();
        if (isClickExperienceVip) {
            // Example: armed at time t and resumed at t+15000 ms with the default of 12 gives
            // 15000 > 12000, so the request runs and "try_five_start" is set to 2; resuming at
            // t+5000 only clears the flag.
            if ((System.currentTimeMillis() - clickExperienceVipTime) > (vipCheckTime * 1000)) {
                addUserAppNum();
                SPUserUitl.set("try_five_start", 2);
            }
            // Cleared after any single resume, so an early return leaves nothing armed until a
            // subclass arms it again.
            isClickExperienceVip = false;
        }
    }

    /**
     * 加会员
     */
    private void addUserAppNum() {
        cn.misatix.data.http.core.http.api.Apis apis = HttpManager.getInstance().provideApi();
        // The authorization argument is the common request parameters passed through
        // HttpHelperImpl.getEncryptAESStr, the same way as in the other request helpers.
        String authorization = HttpHelperImpl.getEncryptAESStr(HttpHelperImpl.getCommonParams());
        // The subscription is registered with the presenter through addRxBindingSubscribe, and
        // threading comes from rxSchedulerHelper. The BaseObserver is given null, and only onNext
        // is overridden here.
        mPresenter.addRxBindingSubscribe(apis
                .addUserAppNum(authorization, "2")
                .compose(RxUtils.rxSchedulerHelper())
                .subscribeWith(new BaseObserver<BaseResponse<AddUserAppNumBean>>(null) {
                    @Override
                    public void onNext(BaseResponse<AddUserAppNumBean> response) {
                        // Status 1 with data saves the data, shows the message and posts
                        // UpdataUserInfoEvent; status 1 without data does nothing; any other
                        // status only shows the server message.
                        if (response.getStatus() == 1 && response.getData() != null) {
                            SPUserUitl.setData(response.getData());
                            ToastUtil.show(response.getMsg(), 1);
                            // 获取用户信息
                            RxBus.getDefault().post(new UpdataUserInfoEvent());
                        } else if (response.getStatus() != 1) {
                            ToastUtil.show(response.getMsg());
                        }
                    }
                }));
    }

    public boolean isFastRepeatClick() {
        // Returns true and leaves mLastClickTime unchanged inside the window; otherwise records
        // now and returns false. Example: accepted at 1000 ms, a call at 1200 returns true and a
        // call at 1350 returns false, because the rejected call did not move the timestamp.
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - mLastClickTime < MIN_DELAY_TIME) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    public boolean isFastRepeatClick(int clickTime) {
        // Same rule with a window of clickTime milliseconds chosen by the caller, measured from
        // the same mLastClickTime.
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - mLastClickTime < clickTime) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * 充值回调
     */
    public void payCallbackGetOrderDetail() {
        // Skipped on H5PayConfirmActivity and on the welcome screens. Matching is by simple class
        // name, so renaming those classes changes this behaviour.
        if (getClass().getSimpleName().equals("H5PayConfirmActivity")
                || isWelcomeAcitivity()) {
            return;
        }
        String payOrderSn = (String) SPUserUitl.get("pay_order_sn", "");
        // No saved order number means there is nothing pending, so no request is sent.
        if (TextUtils.isEmpty(payOrderSn)) {
            return;
        }
        cn.misatix.data.http.core.http.api.Apis apis = HttpManager.getInstance().provideApi();
        String authorization = HttpHelperImpl.getEncryptAESStr(HttpHelperImpl.getCommonParams());
        // handleResult unwraps the response into the bean. The saved order number is cleared on
        // success and on error, so later resumes stop querying it once any answer arrives.
        mPresenter.addRxBindingSubscribe(apis
                .callbackGetOrderDetail(authorization, payOrderSn)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CallbackGetOrderDetailBean>(null) {
                    @Override
                    public void onNext(CallbackGetOrderDetailBean bean) {
                        SimplifyUtil.clearPayOrderSn();
                        // Only pay_status 2 triggers the user refresh; other statuses just drop
                        // the saved order number.
                        if (bean.getPay_status() == 2) {
                            getUserDetailOfPaySuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SimplifyUtil.clearPayOrderSn();
                    }
                }));
    }

    /**
     * 支付成功后 加载用户信息
     */
    public void getUserDetailOfPaySuccess() {
        cn.misatix.data.http.core.http.api.Apis apis = HttpManager.getInstance().provideApi();
        String authorization = HttpHelperImpl.getEncryptAESStr(HttpHelperImpl.getCommonParams());
        // Stores the fresh user detail through SPUserUitl.setData before posting PaySuccessEvent,
        // so subscribers read the updated data; errors are ignored.
        mPresenter.addRxBindingSubscribe(apis
                .userDetail(authorization)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<UserDetailBean>(null) {
                    @Override
                    public void onNext(UserDetailBean bean) {
                        SPUserUitl.setData(bean);
                        RxBus.getDefault().post(new PaySuccessEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                }));
    }

    private boolean isWelcomeAcitivity() {
        // Exact matches against five simple class names; a subclass with any other name is not
        // treated as a welcome screen.
        return getClass().getSimpleName().equals("WelActivity")
                || getClass().getSimpleName().equals("WelMshdActivity")
                || getClass().getSimpleName().equals("WelYzmdActivity")
                || getClass().getSimpleName().equals("WelZxhdActivity")
                || getClass().getSimpleName().equals("ZxhWelActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != mPresenter) {
            // Detaches before dropping the reference, so the presenter no longer points at this
            // finishing activity.
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
    }

    //callbacks to MVP view
    @Override
    public FragmentActivity getViewContext() {
        // Returns the mActivity field inherited from AbstractSimpleActivity.
        return mActivity;
    }

    @SuppressWarnings("WeakerAccess")
    public long getClickExperienceVipTime() {
        return clickExperienceVipTime;
    }

    @SuppressWarnings("WeakerAccess")
    public void setClickExperienceVipTime(long clickExperienceVipTime) {
        this.clickExperienceVipTime = clickExperienceVipTime;
    }

    @SuppressWarnings("WeakerAccess")
    public boolean isClickExperienceVip() {
        return isClickExperienceVip;
    }

    @SuppressWarnings("WeakerAccess")
    public void setClickExperienceVip(boolean clickExperienceVip) {
        isClickExperienceVip = clickExperienceVip;
    }

    @SuppressWarnings("WeakerAccess")
    public void setVipCheckTime(int vipCheckTime) {
        this.vipCheckTime = vipCheckTime;
    }

    @Override
    public void showLoadingDialog() {
        // The isFinishing check keeps a dialog from being shown or dismissed on a closing window.
        if (!isFinishing()) {
            if (loadindDialog != null) {
                loadindDialog.show();
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (!isFinishing()) {
            if (loadindDialog != null) {
                loadindDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (!isFinishing()) {
            if (loadindDialogOfNoCancelable != null) {
                loadindDialogOfNoCancelable.show();
            }
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        if (!isFinishing()) {
            if (loadindDialogOfNoCancelable != null) {
                loadindDialogOfNoCancelable.dismiss();
            }
        }
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        // Each call builds a new dialog, and any earlier one is dismissed first.
        if (loadindCustomMsgDialog != null) {
            loadindCustomMsgDialog.dismiss();
        }
        // Plain create() builds the cancelable form, unlike the no-cancelable variant, which uses
        // create(false).
        loadindCustomMsgDialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(msg)
                .create();
        loadindCustomMsgDialog.show();
    }

    @Override
    public void dismissLoadingCustomDialog() {
        if (!isFinishing()) {
            if (loadindCustomMsgDialog != null) {
                loadindCustomMsgDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {
        if (loadindCustomMsgDialogOfNoCancelable != null) {
            loadindCustomMsgDialogOfNoCancelable.dismiss();
        }
        // Rebuilds the dialog with the new message instead of updating the old one.
        initQMUITipCustomMsgDialogOfNoCancelable(msg);
        loadindCustomMsgDialogOfNoCancelable.show();
    }

    @Override
    public void dismissLoadingCustomMsgDialogOfNoCancelable() {
        if (!isFinishing()) {
            if (loadindCustomMsgDialogOfNoCancelable != null) {
                loadindCustomMsgDialogOfNoCancelable.dismiss();
            }
        }
    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        if (isFinishing()) {
            return;
        }
        // The first call creates a non-cancelable dialog. Later calls reuse it, show it again if
        // it was dismissed, and always update the message and progress.
        if (wheelProgressDialog == null) {
            wheelProgressDialog = new WheelProgressDialog(this);
            wheelProgressDialog.setCancelable(false);
            wheelProgressDialog.setMessage(msg).show();
            wheelProgressDialog.setProgress(progress);
        } else {
            if (!wheelProgressDialog.isShowing()) {
                wheelProgressDialog.setMessage(msg).show();
            } else {
                wheelProgressDialog.setMessage(msg);
            }
            wheelProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void closeWheelProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (wheelProgressDialog != null) {
            wheelProgressDialog.dismiss();
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void showLoading() {

    }

    private void initQMUITipDialog() {
        loadindDialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("正在加载")
                .create();
    }

    private void initQMUITipDialogOfNoCancelable() {
        loadindDialogOfNoCancelable = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("正在加载")
                .create(false);
    }

    private void initQMUITipCustomMsgDialogOfNoCancelable(String msg) {
        loadindCustomMsgDialogOfNoCancelable = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(msg)
                .create(false);
    }

    @Override
    public void showNormal() {

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Posted to the UI thread so that presenters can report from background threads.
        runOnUiThread(() -> ToastUtil.show(errorMsg));
    }

    @Override
    public void showToast(String toastMsg) {
        runOnUiThread(() -> ToastUtil.show(toastMsg));
    }

    @Override
    public void reload() {
    }

    @Override
    public void showLoginView() {

    }

    @Override
    public void showLogoutView() {

    }

    @Override
    public void showCollectSuccess() {

    }

    @Override
    public void showCancelCollectSuccess() {

    }

    /**
     * ***********************************************************************************************
     * 诸如此类的封装简便的方法
     * ***********************************************************************************************
     */
    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clz);
        // Extras are added only for a non-null bundle, so null behaves like startActivity(clz).
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @SuppressWarnings("WeakerAccess")
    public void showSoftInput(View v) {
        if (null != inputMethodManager) {
            inputMethodManager.showSoftInput(v, 0);
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void hideSoftInput(View v) {
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 改变状态栏字体颜色为后黑色
     *
     * @param dark 状态栏字体是否为深色
     */
    @SuppressWarnings("WeakerAccess")
    public void changStatusDark(boolean dark) {
        if (!dark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both branches keep LAYOUT_FULLSCREEN; dark also adds LIGHT_STATUS_BAR, which
                // makes the status-bar icons dark. Below API 23 (M) nothing changes.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void useNightMode(boolean isNight) {
        if (isNight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); // 夜间模式
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // 日间模式
        }
        // recreate() rebuilds this activity so that the new default night mode takes effect at
        // once.
        recreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so that the share library receives results of
        // screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
