/*
 * A confirm dialog where both buttons dismiss it. Confirm then runs the Runnable given to
 * setOnConfirmListener, if there is one.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Offers to contact customer service: 联系客服 dismisses and runs the confirm action.
 */
public class ServiceDialog extends ConfirmDialog3 {

    public ServiceDialog(Context context) {
        super(context, "遇到问题？联系客服为您解答", "取消", "联系客服");
        // Installs a dismiss-only listener, so both buttons work before a caller supplies an
        // action.
        setOnConfirmListener(null);
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }
}
