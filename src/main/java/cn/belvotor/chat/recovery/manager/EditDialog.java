/*
 * Builds an AlertDialog whose only view is an XEditText, using default button labels when none are
 * given. Taps on the buttons go to the listener from setOnDialogClickListener, which must be set
 * before either button is tapped.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;

import com.xw.repo.XEditText;

/**
 * A titled dialog with one text field and confirm / cancel buttons.
 */
public class EditDialog {
    public final AlertDialog dialog;
    public final XEditText editView;
    public OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    public EditDialog(Context context, String title, String confirmText, String cancelText) {
        editView = new XEditText(context, null);
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(editView)
                .setPositiveButton(confirmText == null ? "确定" : confirmText, null)
                .setNegativeButton(cancelText == null ? "取消" : cancelText, null).create();
        // Listeners are attached once the dialog shows, because getButton has no buttons before
        // then. Setting them on the buttons directly stops a tap from dismissing the dialog, so
        // onConfirm and onCancel decide when to dismiss.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onDialogClickListener.onConfirm());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> onDialogClickListener.onCancel());
        });
    }

    public XEditText getEditView() {
        return editView;
    }

    /**
     * Replaces any existing input filters with this single length limit.
     */
    public void setMaxLength(int maxLength) {
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        onDialogClickListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
