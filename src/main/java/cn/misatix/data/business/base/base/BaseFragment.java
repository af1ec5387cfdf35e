/*
 * Base fragment for MVP screens, following the same pattern as the activity base. onViewCreated
 * calls inject() so that the subclass can set mPresenter, attaches the fragment as the presenter's
 * view, builds two reusable loading dialogs on the host activity and counts the page in
 * SimplifyUtil. onDestroyView detaches the presenter and dismisses those dialogs, while the
 * presenter reference is only cleared in onDetach. Dialog and toast callbacks act only while
 * isAdded() is true, and the navigation helpers start activities from the host.
 */
package cn.misatix.data.business.base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.chongqing.zldkj.baselibrary.base.fragment.AbstractSimpleFragment;
import cn.belvotor.chat.recovery.manager.BasePresenter2;
import cn.belvotor.chat.recovery.manager.BaseView;
import cn.belvotor.chat.recovery.manager.ToastUtil;
import cn.misatix.data.business.base.dialog.WheelProgressDialog;
import cn.misatix.data.http.core.utils.SimplifyUtil;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * des: 基类Fragment
 */
public abstract class BaseFragment<T extends BasePresenter2> extends AbstractSimpleFragment implements BaseView {
    public T mPresenter;
    /**
     * Window in milliseconds for isFastRepeatClick(); rejected clicks do not move mLastClickTime.
     */
    public final static int MIN_CLICK_DELAY_TIME = 300;
    public long mLastClickTime = 0;
    public String TAG = "打印--BaseFragment";

    /**
     * Public so that subclasses can use the dialogs directly; the two loading dialogs are rebuilt
     * on each onViewCreated.
     */
    public WheelProgressDialog wheelProgressDialog;
    public QMUITipDialog loadingDialog;
    public QMUITipDialog loadingDialogOfNoCancelable;
    public QMUITipDialog loadingCustomMsgDialog;

    /**
     * 判断是否处于快速点击的状态,如果用户连续多次点击，只响应一次
     *
     * @return true 表示不可点击 false表示可点击
     */
    public boolean isFastRepeatClick() {
        // Example: accepted at 5000 ms, a call at 5200 returns true and a call at 5310 returns
        // false, because the rejected call did not update the timestamp.
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - mLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    public boolean isFastRepeatClick(int clickTime) {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - mLastClickTime < clickTime) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        new StringBuilder().append("onAttach").append(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inject() runs before attachView so that mPresenter is set; the dialogs are built after
        // this on getActivity().
        inject();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
        initQMUITipDialog();
        initQMUITipDialogOfNoCancelable();
        // Same counter that BaseActivity.onCreate increments.
        SimplifyUtil.addAdJumpPageNums();
        new StringBuilder().append("跳转页面Fragment个数: ").append(SimplifyUtil.getAdJumpPageNums());

    }

    @Override
    public void onDestroyView() {
        // mPresenter stays set until onDetach; if the view is created again, onViewCreated calls
        // inject() and attaches once more.
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        // Dismissing here keeps the prebuilt loading dialogs from outliving the fragment's view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (loadingDialogOfNoCancelable != null) {
            loadingDialogOfNoCancelable.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mPresenter) {
            mPresenter = null;
        }
    }

    public abstract void inject();

    /**
     * 处理返回事件
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Returns false unless a subclass overrides it to report the key event as handled.
        return false;
    }

    @Override
    public FragmentActivity getViewContext() {
        // getActivity() returns null while the fragment is not attached to a host.
        return getActivity();
    }

    @Override
    public void showLoadingDialog() {
        // isAdded() keeps dialogs from being shown when the fragment has no host.
        if (isAdded() && loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (isAdded() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialogOfNoCancelable() {
        if (isAdded() && loadingDialogOfNoCancelable != null) {
            loadingDialogOfNoCancelable.show();
        }
    }

    @Override
    public void dismissLoadingDialogOfNoCancelable() {
        if (isAdded() && loadingDialogOfNoCancelable != null) {
            loadingDialogOfNoCancelable.dismiss();
        }
    }

    @Override
    public void showLoadingCustomMsgDialog(String msg) {
        if (isAdded()) {
            // A new dialog is built on each call, and any earlier one is dismissed first.
            if (loadingCustomMsgDialog != null) {
                loadingCustomMsgDialog.dismiss();
            }
            // Built on the host activity each time with create(), the cancelable form.
            loadingCustomMsgDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(1)
                    .setTipWord(msg)
                    .create();
            loadingCustomMsgDialog.show();
        }
    }

    @Override
    public void dismissLoadingCustomDialog() {
        if (isAdded() && loadingCustomMsgDialog != null) {
            loadingCustomMsgDialog.dismiss();
        }
    }

    /**
     * Empty here, so a fragment presenter calling this gets no dialog.
     */
    @Override
    public void showLoadingCustomMsgDialogOfNoCancelable(String msg) {

    }

    @Override
    public void dismissLoadingCustomMsgDialogOfNoCancelable() {

    }

    @Override
    public void showWheelProgressDialog(int progress, String msg) {
        if (isAdded()) {
            // Created on the host on the first call and reused later; it is shown again if
            // dismissed, and the progress is always updated.
            if (wheelProgressDialog == null) {
                wheelProgressDialog = new WheelProgressDialog(getActivity());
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
    }

    @Override
    public void closeWheelProgressDialog() {
        if (isAdded()) {
            if (wheelProgressDialog != null) {
                wheelProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void showError() {

    }

    /***
     * Function :  是否展示过渡加载效果
     * 这里采用简单重写 不显示的实现方法
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void useNightMode(boolean isNight) {

    }

    /***
     * Function : 初始化弹窗进度条
     */
    public final void initQMUITipDialog() {
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(1)
                .setTipWord("正在加载")
                .create();
    }

    public final void initQMUITipDialogOfNoCancelable() {
        loadingDialogOfNoCancelable = new QMUITipDialog.Builder(getActivity())
                .setIconType(1)
                .setTipWord("正在加载")
                .create(false);
    }

    @Override
    public void showNormal() {

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        if (isAdded()) {
            // Posted to the host's UI thread; toastError and toastMessage both end in
            // ToastUtil.show.
            getActivity().runOnUiThread(() -> toastError(errorMsg));
        }
    }

    @Override
    public void showToast(String toastMsg) {
        if (isAdded()) {
            getActivity().runOnUiThread(() -> toastMessage(toastMsg));
        }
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
     * Static, so it needs no fragment instance.
     */
    public static void toastMessage(String msg) {
        ToastUtil.show(msg);
    }

    public static void toastError(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * ***********************************************************************************************
     * 诸如此类的封装简便的方法
     * ***********************************************************************************************
     */
    public void navigateTo(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        // A null bundle is allowed and gives the same intent as navigateTo.
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
