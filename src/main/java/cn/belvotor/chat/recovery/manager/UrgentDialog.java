/*
 * The constructor builds one AlertDialog from the dialog_buy_hit layout, hides its subtitle and
 * cancel button, and relabels the agree button. The setters change the text of the views that
 * already exist, and show() sets the window width after the dialog appears. show and dismissDialog
 * act on the same dialog, so it can be shown again.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;

/**
 * Notice shown around a recovery order (urgent surcharge, pay notice, order submitted): a title,
 * the configured text and one "我知道了" button that closes it and tells the back-home listener.
 */
public class UrgentDialog {
    public Context context;
    public AlertDialog dialog;
    public TextView titleView;
    public TextView contentView;
    public BackHomeListener backHomeListener;

    public UrgentDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_hit, null);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText("提示说明");
        contentView = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.tv_title_sub).setVisibility(View.GONE);
        view.findViewById(R.id.tv_btn_cansel).setVisibility(View.GONE);
        TextView agree = view.findViewById(R.id.tv_btn_agree);
        agree.setText("我知道了");
        agree.setOnClickListener(v -> {
            dismissDialog();
            // The listener is read at click time, so setBackHomeListener works even when it is
            // called after construction or after show.
            if (backHomeListener != null) backHomeListener.onClick(v);
        });
        dialog = new AlertDialog.Builder(context).setView(view).create();
        // A transparent window background means only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setContent(String text) {
        // Turns each literal backslash-n pair into a real line break, so the text "a\nb" shows on
        // two lines; null shows as empty.
        contentView.setText(text == null ? "" : text.replace("\\n", "\n"));
    }

    public void setContentText(String text) {
        setContent(text);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setBackHomeListener(BackHomeListener listener) {
        this.backHomeListener = listener;
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // On a display 1080 pixels wide this gives (int)(1080 * 0.8) = 864 pixels; the height
        // keeps its current value.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setAttributes(params);
    }
}
