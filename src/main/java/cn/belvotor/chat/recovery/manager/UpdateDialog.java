package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.View;

/**
 * Announces a new version with its release notes: 立即更新 (onConfirm) or 以后再说 (onCancel).
 * Status 4 (forced update) and 5 (service stopped) cannot be dismissed by the user.
 */
public class UpdateDialog extends ConfirmDialog3 {

    public UpdateDialog(Context context, String remark) {
        super(context, remark, "以后再说", "立即更新");
        titleView.setText("发现新版本");
        titleView.setVisibility(View.VISIBLE);
    }

    public void setStatus(int status) {
        boolean blocking = status == 4 || status == 5;
        setCancelable(!blocking);
        setCanceledOnTouchOutside(!blocking);
        cancelView.setVisibility(blocking ? View.GONE : View.VISIBLE);
    }
}
