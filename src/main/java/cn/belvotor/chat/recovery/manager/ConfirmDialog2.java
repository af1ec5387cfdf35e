package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Asks the user to rate the app in the app store. Either button closes the dialog first; then 去好评 calls
 * onConfirm and 下次再说 calls cancel.
 */
public class ConfirmDialog2 extends ConfirmDialog3 {

    public ConfirmDialog2(Context context) {
        super(context, "感谢您的支持！去应用市场给我们一个五星好评吧", "下次再说", "去好评");
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public interface ConfirmListener extends DialogClickListener {
        @Override
        void onConfirm();

        void cancel();

        @Override
        default void onCancel() {
            cancel();
        }
    }

    public interface OnConfirmListener extends ConfirmListener {
    }
}
