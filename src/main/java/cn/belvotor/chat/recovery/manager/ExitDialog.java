/*
 * A ConfirmDialog3 with empty content and fixed button texts whose callbacks are wired by
 * setCancelClickListener, which setOnCancelClickListener and setCancelListener also call.
 * setListener instead replaces that wiring entirely, so no dismissal happens unless the given
 * listener does it.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Asks before leaving a page: 残忍离开 dismisses and calls the cancel listener (the caller leaves),
 * 继续 only dismisses.
 */
public class ExitDialog extends ConfirmDialog3 {

    public ExitDialog(Context context) {
        super(context, "", "残忍离开", "继续");
        // Wires the default callbacks at construction, so both buttons dismiss even if no listener
        // is ever set.
        setCancelClickListener(null);
    }

    public void setCancelClickListener(CancelClickListener cancelListener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
            }

            @Override
            public void onCancel() {
                // The dialog is dismissed before the listener runs, so a listener that closes the
                // page does not leave the dialog attached.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
    }

    public void setOnCancelClickListener(CancelClickListener cancelListener) {
        setCancelClickListener(cancelListener);
    }

    public void setCancelListener(CancelClickListener cancelListener) {
        setCancelClickListener(cancelListener);
    }

    public void setListener(DialogClickListener listener) {
        setOnDialogClickListener(listener);
    }

    public interface CancelClickListener {
        void onClick();
    }
}
