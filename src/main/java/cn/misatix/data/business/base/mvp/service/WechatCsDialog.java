/*
 * Wraps an AlertDialog built from dialog_wx_cs that shows a code string, a settable title and
 * content, a dismiss button and a confirm button. The dialog is built in the constructor, so
 * setTitle, setContent and setListener work before show, and show then sizes the window. Confirm
 * only calls the listener; closing is left to the caller or the dismiss button.
 */
package cn.misatix.data.business.base.mvp.service;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.widget.RiseNumberTextView;

public class WechatCsDialog {
    public AlertDialog dialog;
    public Context context;
    /**
     * May stay null; the confirm button then does nothing.
     */
    public OnConfirmListener listener;
    public String code;
    public TextView titleView;
    public TextView contentView;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public WechatCsDialog(Context context, String code) {
        this.context = context;
        this.code = code;
        buildDialog();
    }

    public final void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wx_cs, null);
        builder.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.tv_code)).setText(code);

        TextView tv_dis = dialogView.findViewById(R.id.tv_dis);
        TextView tv_tj = dialogView.findViewById(R.id.tv_tj);
        titleView = dialogView.findViewById(R.id.tv_title);
        contentView = dialogView.findViewById(R.id.tv_content);
        dialogView.findViewById(R.id.tv_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does not dismiss the dialog; the listener has to call dismiss if it should
        // close.
        dialogView.findViewById(R.id.tv_tj).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();

                }
            }
        });
        dialog = builder.create();
        // Touches outside do not close the dialog; the Back key still can, as the builder leaves
        // the dialog cancelable.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        dialog.show();
        // Width is set to 75% of the screen after showing: 1080 px gives 810. The empty
        // ColorDrawable is transparent, so only the layout's own background shows.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (width * 0.75);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Counts the given view from oldTimes to newTimes with a duration of 1500; it does not touch
     * the dialog's own views.
     */
    public void animateNumber(RiseNumberTextView timesLeft, int oldTimes, int newTimes) {
        timesLeft.setNumberRange(oldTimes, newTimes);
        timesLeft.setDuration(1500);
        timesLeft.start();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public OnConfirmListener getListener() {
        return listener;
    }

    public void setContent(String content){
        contentView.setText(content);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }
}
