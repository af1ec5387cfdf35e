/*
 * Dialog whose layout and message view are set up in the constructor.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A spinner with a message, not cancelable by a touch outside.
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme_NoBackground);
        setContentView(R.layout.dialog_base_loading);
        // Looked up after setContentView, so setMessage works as soon as the dialog exists.
        messageView = findViewById(R.id.tv_loading_msg);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, String message) {
        // Runs the base constructor first so messageView is set before setMessage uses it.
        this(context);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
