package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Confirms an action on a file (导出 / 删除 / 分享): the title asks, the confirm button is named
 * after the action. Both buttons dismiss; confirm calls onConfirm, cancel calls onClose.
 */
public class ActionTipDialog extends ConfirmDialog3 {
    public ActionTipDialog(Context context) {
        super(context, "", "取消", "确认");
    }

    public void setGuideTitle(String title) {
        setContent(title);
    }

    public void setActionType(String actionType) {
        confirmView.setText(actionType);
    }

    public void setOnColseListener(final OnCloseListener listener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                dismiss();
                listener.onClose();
            }
        });
    }

    public interface OnCloseListener {
        void onConfirm();

        default void onClose() {
        }
    }
}
