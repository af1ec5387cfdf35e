package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.text.TextUtils;

/**
 * Asks for praise in the app market after a recovery. The config string (from the praise-close
 * config) is shown as the message when present; 去好评 opens the market, both buttons dismiss.
 */
public class PraiseDialog2 extends ConfirmDialog3 {
    public PraiseDialog2(Context context) {
        super(context, "恢复成功！觉得好用的话，给个好评吧", "以后再说", "去好评");
        setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onConfirm() {
                dismiss();
                CommonUtil.goAppMarket(getContext());
            }

            @Override
            public void onCancel() {
                dismiss();
            }
        });
    }

    public void setPraiseConfig(String config) {
        if (!TextUtils.isEmpty(config) && !config.trim().startsWith("{") && !config.trim().startsWith("[")) {
            setContent(config);
        }
    }
}
