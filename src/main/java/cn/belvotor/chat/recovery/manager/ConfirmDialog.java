package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;

/**
 * ConfirmDialog3 under its other name. Built with the context alone it asks whether a payment
 * went through: 已完成支付 (onCheck), 支付遇到问题 (onPending) or 取消 (onCancel).
 */
public class ConfirmDialog extends ConfirmDialog3 {

    public ConfirmDialog(Context context, String content, String cancelText, String confirmText) {
        super(context, content, cancelText, confirmText);
    }

    public ConfirmDialog(Context context) {
        super(context, "请确认支付是否已完成", "取消", "已完成支付");
        pendingView.setVisibility(View.VISIBLE);
    }
}
