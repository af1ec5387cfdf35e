/*
 * Builds its whole view once, in the constructor. The listener field is read at click time, so it
 * may be set or replaced after construction.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A title, an optional label and a text input with cancel / confirm. The buttons only notify the
 * listener (confirm callers validate the input first); callers dismiss it themselves. Null
 * button texts keep 取消 / 确定.
 */
public class InputDialog extends Dialog {
    /**
     * getEditText and getInputView both return this same field.
     */
    public InputEditText editText;
    public DialogClickListener listener;

    public InputDialog(Context context, String title, String cancelText, String confirmText) {
        this(context, title, null, cancelText, confirmText);
    }

    public InputDialog(Context context, String title, String label, String cancelText, String confirmText) {
        super(context, R.style.DialogTheme_NoBackground);
        setContentView(R.layout.dialog_input_dialogs);
        editText = findViewById(R.id.et_dialog_input);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        TextView labelView = findViewById(R.id.tv_dialog_content);
        labelView.setText(label);
        // The label row is hidden when label is null or empty, which the four-argument constructor
        // always passes.
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        TextView cancelView = findViewById(R.id.tv_dialog_cancel);
        TextView confirmView = findViewById(R.id.tv_dialog_confirm);
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        cancelView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Without a listener, cancel dismisses the dialog itself; with one, closing is
                // left to onCancel, whose default does nothing, so a listener overriding only
                // onConfirm leaves cancel without effect.
                if (listener != null) {
                    listener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Confirm without a listener does nothing, not even dismiss.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public InputEditText getEditText() {
        return editText;
    }

    public InputEditText getInputView() {
        return editText;
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public interface DialogClickListener {
        void onConfirm();

        /**
         * The empty default lets a lambda implement onConfirm alone.
         */
        default void onCancel() {
        }
    }

    /**
     * Declares no members of its own; it and OnDialogClickListener can both be passed to
     * setOnDialogClickListener.
     */
    public interface InputListener extends DialogClickListener {
    }

    public interface OnDialogClickListener extends DialogClickListener {
    }
}
