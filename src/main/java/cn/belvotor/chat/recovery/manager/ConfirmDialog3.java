/*
 * Builds a confirm dialog from one layout and keeps its five text views as public fields so
 * subclasses can restyle or rewire them. Each button click goes to whichever DialogClickListener
 * was set last, because the field is read at click time rather than at construction. Setting the
 * listener after show() therefore still works, and with no listener set a click does nothing. The
 * many setters and the show and dismiss methods are aliases of one another.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * A message with a cancel and a confirm button. The buttons only notify the listener; callers
 * dismiss the dialog themselves. Null button texts keep 取消 / 确认.
 */
public class ConfirmDialog3 extends Dialog {
    /**
     * These are public so subclasses can show pendingView or replace a button's click listener, as
     * ConfirmDialog and ConfirmDialog2 do; titleView is looked up but never written here.
     */
    public TextView titleView, contentView, cancelView, pendingView, confirmView;
    public DialogClickListener listener;

    public ConfirmDialog3(Context context, String content, String cancelText, String confirmText) {
        super(context, R.style.DialogTheme_NoBackground);
        setContentView(R.layout.dialog_base_confirm);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        pendingView = findViewById(R.id.tv_dialog_pending);
        confirmView = findViewById(R.id.tv_dialog_confirm);
        contentView.setText(content);
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        // A null listener at construction is fine, since each click checks the field anew.
        cancelView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        pendingView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onPending();
                }
            }
        });
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setMessage(String message) {
        setContent(message);
    }

    /** Type 1 marks the confirm action as destructive (red). */
    public void setDialogType(int type) {
        // Any type other than 1, including 0, gets the blue background.
        confirmView.setBackgroundColor(type == 1 ? Color.parseColor("#F70101") : Color.parseColor("#1E88E5"));
    }

    public void setStyle(int style) {
        setDialogType(style);
    }

    public void setType(int type) {
        setDialogType(type);
    }

    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public void closeDialog() {
        dismiss();
    }

    /**
     * The confirm button calls onConfirm, the cancel button onCancel; each hands on to its other
     * names, so a listener overrides whichever one it uses.
     */
    public interface DialogClickListener {
        /**
         * A listener overriding only onCheck receives confirm clicks through onConfirm,
         * onPositiveClick and onPositive in turn. Overriding an earlier link in that chain cuts
         * off the later ones unless it calls them.
         */
        default void onConfirm() {
            onPositiveClick();
        }

        default void onPositiveClick() {
            onPositive();
        }

        default void onPositive() {
            onCheck();
        }

        default void onCheck() {
        }

        /**
         * The cancel chain ends at onNegative and never reaches onCheck.
         */
        default void onCancel() {
            onNegativeClick();
        }

        default void onNegativeClick() {
            onNegative();
        }

        default void onNegative() {
        }

        /**
         * The pending button has no chain behind it, so only a listener overriding onPending
         * reacts to it.
         */
        default void onPending() {
        }
    }

    /**
     * These three sub-interfaces add nothing and behave exactly like DialogClickListener.
     */
    public interface OnDialogClickListener extends DialogClickListener {
    }

    public interface OnConfirmListener extends DialogClickListener {
    }

    public interface ConfirmDialogListener extends DialogClickListener {
    }
}
