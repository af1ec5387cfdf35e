package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * The plain two-button confirm dialog of the old recovery list screens: the buttons only notify
 * the inherited DialogClickListener (onConfirm / onCancel); callers dismiss it themselves.
 */
public class CommonConfirmDialog extends ConfirmDialog3 {
    public CommonConfirmDialog(Context context, String content, String cancelText, String confirmText) {
        super(context, content, cancelText, confirmText);
    }
}
