package cn.belvotor.chat.recovery.manager;

import android.app.Activity;

/**
 * The dialogs the main screen shows for the recovery screens' events: scanning, a recovery's
 * result, leaving a scan, confirming an action and a plain message.
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    public LoadingDialog scanDialog;
    public RecoverSuccessDialog recoverDialog;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void showScanDialog(Activity activity) {
        scanDialog = new LoadingDialog(activity, "正在扫描...");
        scanDialog.show();
    }

    /** The result of a recovery: its text and hint; newVersion picks the new detail page. */
    public void showRecoverDialog(Activity activity, int type, String content, String hint, boolean newVersion) {
        recoverDialog = new RecoverSuccessDialog(activity);
        recoverDialog.setContent(content);
        recoverDialog.setHit(hint);
        recoverDialog.setNewVersion(newVersion);
        recoverDialog.show();
    }

    /** A step of a recovery: the dialog still showing over the activity takes the new text. */
    public void showRecoverSuccessDialog(Activity activity, int source, String content) {
        if (recoverDialog == null || recoverDialog.context != activity || !recoverDialog.dialog.isShowing()) {
            recoverDialog = new RecoverSuccessDialog(activity);
        }
        recoverDialog.setContent(content);
        recoverDialog.show();
    }

    public void dismissRecoverDialog() {
        if (recoverDialog != null) {
            recoverDialog.dismiss();
        }
    }

    /** Confirming leaves the scanning screen; cancelling stays. */
    public void showExitConfirmDialog(Activity activity, String content, String cancelText, String confirmText, int exitType, String fileType) {
        showConfirmDialog(activity, content, cancelText, confirmText, activity::finish);
    }

    public void showConfirmDialog(Activity activity, String content, Runnable onConfirm) {
        showConfirmDialog(activity, content, "取消", "确认", onConfirm);
    }

    public void showConfirmDialog(Activity activity, String content, String cancelText, String confirmText, Runnable onConfirm) {
        ConfirmDialog3 dialog = new ConfirmDialog3(activity, content, cancelText, confirmText);
        dialog.setOnDialogClickListener(new ConfirmDialog3.DialogClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                onConfirm.run();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showMessageDialog(Activity activity, String message) {
        TipDialog dialog = new TipDialog(activity);
        dialog.setContent(message);
        dialog.show();
    }
}
