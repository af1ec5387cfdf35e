/*
 * Shows a custom alert dialog with a title, a body, a confirm button and close controls, and can
 * keep the confirm button disabled for a number of seconds. The constructor inflates the layout
 * and wires the buttons at once. countDown and showClose are read only in show, so set them before
 * calling it. show starts a one-second Timer that counts down on its own thread and hands each
 * button update to the activity's UI thread. Dismissing the dialog cancels that timer.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.recover.core.R;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog {
    public AlertDialog dialog;
    public TextView titleView, contentView, confirmButton;
    public ImageView closeView;
    /**
     * Written by the Timer thread and read on the UI thread, hence volatile.
     */
    public volatile int countDown;
    public boolean showClose;
    public Context context;
    public BaseActivity activity;
    public DialogClickListener listener;

    public CountdownDialog(Context context) {
        this.context = context;
        // The context must be a BaseActivity, because its runOnUiThread carries timer ticks back
        // to the UI.
        activity = (BaseActivity) context;
        initView();
    }

    public void setContent(String content) {
        // Text with a '#' is split into title and body: "Notice#Body" sets both, "A#B#C" drops C,
        // and "A#" leaves an empty body because the -1 limit keeps trailing empty parts.
        if (titleView != null && content.contains("#")) {
            String[] split = content.split("#", -1);
            String title = split[0];
            String abc = split[1];
            titleView.setText(title);
            contentView.setText(abc);
        } else {
            contentView.setText(content);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 获取自定义布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_before_combo, null);
        // 获取控件
        contentView = dialogView.findViewById(R.id.tv_content);
        titleView = dialogView.findViewById(R.id.tv_title);
        closeView = dialogView.findViewById(R.id.iv_close);
        confirmButton = dialogView.findViewById(R.id.tv_ok);
        closeView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
       // The tv_close view is optional in the layout, and exceptions thrown by onClose are caught
       // and printed.
       TextView tvClose = dialogView.findViewById(R.id.tv_close);
       if (tvClose!=null){
           tvClose.setOnClickListener(new ViewClickListener() {
               @Override
               public void onViewClick(View v) {
                   dismiss();
                   try {
                       if (listener != null) {
                           listener.onClose();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           });
       }
        // 设置布局到对话框
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setShowClose(boolean isShowClose) {
        this.showClose = isShowClose;
    }

    public void show() {
        // 显示对话框
        dialog.show();
        if (countDown > 0) {
            confirmButton.setClickable(false);
            confirmButton.setAlpha(0.7f);
            confirmButton.setText("我知道了（" + countDown + "s）");
            Timer timer = new Timer();
            // Dismissing early cancels the timer, so no tick touches a closed dialog.
            dialog.setOnDismissListener(d -> timer.cancel());
            // The first tick comes after one second: with countDown 3 the label reads 3s, 2s, 1s,
            // and at 0 the button is enabled three seconds after show.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    countDown--;
                    if (countDown <= 0) {
                        activity.runOnUiThread(this::finishCountDown);
                    } else {
                        activity.runOnUiThread(this::updateCountDownText);
                    }
                }

                private void updateCountDownText() {
                    confirmButton.setText("我知道了（" + countDown + "s）");
                }

                private void finishCountDown() {
                    confirmButton.setClickable(true);
                    confirmButton.setAlpha(1f);
                    confirmButton.setText("我知道了");
                    if (showClose) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                    // Cancels this task and then the timer thread itself.
                    cancel();
                    timer.cancel();
                }
            }, 1000, 1000);
        }
        int dialogMaxWidth = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
        params.width = (int) (dialogMaxWidth * 0.8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(params);
    }

    public interface DialogClickListener {
        void onConfirm();

        void onClose();
    }
}
