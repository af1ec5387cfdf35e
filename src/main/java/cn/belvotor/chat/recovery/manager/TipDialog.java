/*
 * Turns ConfirmDialog3's two-button listener into a single confirm callback.
 * setConfirmClickListener installs a listener that dismisses on either button and calls the
 * confirm callback only on confirm. The three other setters are aliases for it.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * A tip before going on: 确定 dismisses and calls the confirm listener, 取消 only dismisses.
 */
public class TipDialog extends ConfirmDialog3 {

    public TipDialog(Context context) {
        super(context, "", "取消", "确定");
        // A listener is installed at construction so both buttons already dismiss, even if no
        // confirm callback is ever set.
        setConfirmClickListener(null);
    }

    public void setConfirmClickListener(ConfirmClickListener confirmListener) {
        // Each call replaces the dialog's listener, so only the most recently set confirm callback
        // runs.
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(ConfirmClickListener confirmListener) {
        setConfirmClickListener(confirmListener);
    }

    public void setConfirmListener(ConfirmClickListener confirmListener) {
        setConfirmClickListener(confirmListener);
    }

    public void setOnConfirmListener(ConfirmClickListener confirmListener) {
        setConfirmClickListener(confirmListener);
    }

    public interface ConfirmClickListener {
        void onClick();
    }
}
