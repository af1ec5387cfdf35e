/*
 * Builds an AlertDialog around the dialog_check layout, sets its text from the type and forwards
 * clicks on its two links to an OnDialogClickListener; showDialog and dismissDialog show and hide
 * that one dialog.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.ordercoder.R;

/**
 * Result of the manual data check. Type 2: the data can likely be recovered; type 1: the chance
 * is low. Both offer the engineer list and the engineer service.
 */
public class CheckDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView contentView;
    public OnDialogClickListener listener;

    public CheckDialog(Context context, int type) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_check, null);
        contentView = view.findViewById(R.id.tv_content);
        // The listener is read at click time, so it can be set after construction; clicks before
        // that do nothing.
        view.findViewById(R.id.tv_coder_list).setOnClickListener(v -> {
            if (listener != null) listener.onCoderListClick();
        });
        view.findViewById(R.id.tv_engineer_service).setOnClickListener(v -> {
            if (listener != null) listener.onEngineerServiceClick();
        });
        dialog = new AlertDialog.Builder(context).setView(view).create();
        setType(type);
    }

    public void setType(int type) {
        // Only type 2 gets the likely-recoverable text; every other value, not just 1, gets the
        // low-chance text. It can be called again to change the text.
        contentView.setText(type == 2 ? "检测完成：你的数据有较大可能找回，建议尽快联系工程师恢复" : "检测完成：你的数据找回难度较大，可咨询工程师进一步确认");
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public interface OnDialogClickListener {
        void onCoderListClick();

        void onEngineerServiceClick();
    }
}
