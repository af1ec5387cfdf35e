package cn.belvotor.chat.recovery.manager;

import android.content.Context;

/**
 * Confirms an export / share / delete of the selected files. Confirm dismisses and calls
 * onConfirm, the close (cancel) button dismisses and calls onClose; each hands on to its other
 * names, so a listener overrides whichever one it uses.
 */
public class ExportDialog extends ConfirmDialog3 {
    public ExportDialog(Context context) {
        super(context, "确认导出选中文件吗？", "取消", "导出");
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    /** Names the confirm button after the action (导出 / 分享 / 删除). */
    public void setActionType(String actionType) {
        confirmView.setText(actionType);
    }

    public void setOnColseListener(final ExportGuideListener listener) {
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

    public interface ExportGuideListener {
        default void onConfirm() {
            onOpenVip();
        }

        default void onOpenVip() {
            onShowVipGuide();
        }

        default void onShowVipGuide() {
            onGuideClick();
        }

        default void onGuideClick() {
            onGuideConfirm();
        }

        default void onGuideConfirm() {
            onGuideAction();
        }

        default void onGuideAction() {
        }

        default void onClose() {
            onCloseClick();
        }

        default void onCloseClick() {
            onGuideClose();
        }

        default void onGuideClose() {
        }
    }
}
