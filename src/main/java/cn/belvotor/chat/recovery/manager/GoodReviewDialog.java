package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Asks for a good review on leaving: 去好评 dismisses and calls onConfirm (the caller opens the
 * market), 残忍拒绝 dismisses and calls cancel.
 */
public class GoodReviewDialog extends ConfirmDialog3 {
    public GoodReviewDialog(Context context) {
        super(context, "觉得好用的话，给个好评吧！", "残忍拒绝", "去好评");
    }

    public void setOnDialogClickListener(final ConfirmListener listener) {
        super.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                dismiss();
                listener.cancel();
            }
        });
    }

    public interface ConfirmListener {
        void onConfirm();

        void cancel();
    }
}
