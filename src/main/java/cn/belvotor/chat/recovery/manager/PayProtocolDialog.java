/*
 * A ConfirmDialog3 with fixed terms text and button labels; its click handler always dismisses
 * first, and onAgree runs only on confirm when a listener is set.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import cn.misatix.data.http.core.bean.other.AdditionConfigBean;

/**
 * Asks the buyer to accept the payment terms: 同意并支付 dismisses and calls onAgree.
 */
public class PayProtocolDialog extends ConfirmDialog3 {

    public PayProtocolDialog(Context context) {
        super(context, "支付即表示您已阅读并同意《会员服务协议》", "取消", "同意并支付");
        // Installs a handler with no listener, so both buttons already dismiss before setListener
        // is called.
        setListener(null);
    }

    public void setData(AdditionConfigBean config) {
    }

    /**
     * Each call replaces the whole click handler; passing null keeps the dismissal but drops
     * onAgree.
     */
    public void setListener(PayProtocolDialogListener agreeListener) {
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onAgree();
                }
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }

    public interface PayProtocolDialogListener {
        void onAgree();
    }
}
