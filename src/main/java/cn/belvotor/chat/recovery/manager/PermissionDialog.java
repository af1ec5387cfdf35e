/*
 * Fills a ConfirmDialog3's title, text and button labels from a DialogConfig, using the settings
 * config by default, and wraps any click listener so the dialog is dismissed before the caller's
 * handler runs.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;

/**
 * Explains a permission before the system asks for it; either button dismisses, then the listener
 * hears onConfirm or onCancel.
 */
public class PermissionDialog extends ConfirmDialog3 {

    public PermissionDialog(Context context) {
        this(context, DialogConfig.settingsDialogConfig());
    }

    public PermissionDialog(Context context, DialogConfig config) {
        // setConfig, called just after, overwrites the title, content and both button labels
        // passed here.
        super(context, "", null, null);
        titleView.setVisibility(View.VISIBLE);
        setConfig(config);
    }

    public void setConfig(DialogConfig config) {
        titleView.setText(config.title);
        contentView.setText(config.content);
        cancelView.setText(config.cancelText);
        confirmView.setText(config.confirmText);
    }

    @Override
    public void setOnDialogClickListener(DialogClickListener listener) {
        super.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                // dismiss runs first, so the dialog is already closing by the time the listener
                // reacts.
                dismiss();
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                dismiss();
                listener.onCancel();
            }
        });
    }
}
