/*
 * Builds a recovery-success alert dialog with a transparent window background and two actions:
 * cancel and go-VIP. setContent chooses recoverType: 3 when the text contains "照片", otherwise 4.
 * That type selects a VIP guide config. If the config says to show, a countdown dialog appears
 * first; otherwise the VIP page opens directly. Cancel posts an ad event, dismisses the dialog and
 * notifies the callback.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.http.core.bean.other.VipGuideConfigBean;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.recover.core.R;

public class RecoverSuccessDialog {
    public AlertDialog dialog;
    public Context context;
    public TextView contentView;
    public TextView goVipView;
    public Callback callback;
    public boolean newVersion;
    // 3: photo content, 4: other content
    public int recoverType = 3;
    /**
     * Created on the first countdown and reused afterwards; each tap replaces its text, countdown
     * value and listener.
     */
    public CountdownDialog countdownHelper;

    public TextView hitView;

    public RecoverSuccessDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Runs from the constructor, so the views and the dialog exist before any setter is called.
     * The layout must contain tv_content, tv_hit and tv_cancel; tv_go_vip may be absent.
     */
    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recover_success, null);
        contentView = view.findViewById(R.id.tv_content);
        hitView = view.findViewById(R.id.tv_hit);
        goVipView = view.findViewById(R.id.tv_go_vip);
        if (goVipView != null) {
            // The VIP entry is visible only when the pay entry is allowed, recovery is not free,
            // and checkIsGoh returns false.
            if (SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() && !SimplifyUtil.checkIsGoh()) {
                goVipView.setVisibility(View.VISIBLE);
            } else {
                goVipView.setVisibility(View.GONE);
            }
            goVipView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    dismiss();
                    // Any value other than 3 or 4 falls back to the type-3 config.
                    if (recoverType != 3
                            && recoverType != 4) {
                        recoverType = 3;
                    }
                    VipGuideConfigBean config = ConfigManager.getVipGuideConfig(recoverType);
                    // An is_show of 1 selects the countdown path, using the config's text and
                    // countdown. A null config or any other is_show value opens the VIP page at
                    // once.
                    if (config != null && config.getIs_show() == 1) {
                        startCountdown(config.getText(), config.getCountdown());
                    } else {
                        // The cast requires the dialog's context to be a BaseActivity; any other
                        // Context throws ClassCastException.
                        VipPageLauncher.launch((BaseActivity) context, "导出成功弹窗");
                    }
                }
            });
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        // The window's own background is cleared, so only the inflated layout is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void onCancelClick(View v) {
        // The event is posted before dismissing, and the callback runs last, after the dialog is
        // gone.
        RxBus.getInstance().post(new ShowAdEvent(2));
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setContent(String content) {
        contentView.setText(content);
        // Text mentioning "照片" selects type 3; any other text, including an empty string, selects
        // type 4.
        if (content.contains("照片")) {
            recoverType = 3;
        } else {
            recoverType = 4;
        }
    }

    public void setHit(String hit) {
        hitView.setText(hit);
    }

    public void show() {
        // Any exception from showing the dialog is printed and swallowed, so the caller carries on
        // as if the dialog were shown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm();
    }

    public void setCancelable(boolean cancelable) {
        // Applies to both back-button cancel and outside-touch cancel. Before initView has built
        // the dialog, the call is skipped.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }


    /**
     * Only the confirm action opens the VIP page; closing the countdown dialog does nothing
     * further.
     */
    public final void startCountdown(String text, int countdown) {
        if (countdownHelper == null) {
            countdownHelper = new CountdownDialog(context);
        }
        countdownHelper.setContent(text);
        countdownHelper.setCountDown(countdown);
        countdownHelper.setListener(new CountdownDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                VipPageLauncher.launch((BaseActivity) context, "导出成功弹窗");
            }

            @Override
            public void onClose() {

            }
        });
        countdownHelper.show();
    }
}
