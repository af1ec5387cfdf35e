/*
 * Lists what a presenter may ask of its screen: loading dialogs in cancelable, non-cancelable and
 * custom-message forms, each with its own dismiss call, plus a wheel progress dialog, page states,
 * messages, login state and night mode.
 */
package cn.belvotor.chat.recovery.manager;

import androidx.fragment.app.FragmentActivity;

/**
 * View side of the app's MVP screens; BaseActivity and BaseFragment implement it.
 */
public interface BaseView {

    /**
     * BasePresenter.attachView builds its permission requester from this; null leaves it without
     * one.
     */
    FragmentActivity getViewContext();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showLoadingDialogOfNoCancelable();

    void dismissLoadingDialogOfNoCancelable();

    void showLoadingCustomMsgDialog(String msg);

    void dismissLoadingCustomDialog();

    void showLoadingCustomMsgDialogOfNoCancelable(String msg);

    void dismissLoadingCustomMsgDialogOfNoCancelable();

    void showWheelProgressDialog(int progress, String msg);

    void closeWheelProgressDialog();

    void showError();

    void showLoading();

    void showNormal();

    void showErrorMsg(String errorMsg);

    void showToast(String toastMsg);

    void reload();

    void showLoginView();

    void showLogoutView();

    void showCollectSuccess();

    void showCancelCollectSuccess();

    void useNightMode(boolean isNight);
}
