/*
 * Shows a confirmation dialog built from a custom layout with a fixed title and two buttons: "放弃"
 * dismisses it and finishes the owning activity, while "思考一下" only dismisses it. The constructor
 * runs setupViews, so the dialog and its text views exist before setTitle, setContent or
 * setCancelable are called. show displays the dialog first and then resizes its window to 80% of
 * the screen width.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;

public class ReminderDialog {
    public Activity activity;
    public AlertDialog dialog;
    public TextView titleView;

    /**
     * Kept apart from the dialog so show can reapply it; setupViews sets it to false, so the true
     * here is overwritten before any caller can read it.
     */
    public boolean canceledOnTouchOutside = true;

    public TextView contentView;

    /**
     * 构造方法
     */

    public ReminderDialog(Activity activity) {
        this.activity = activity;
        setupViews();
    }

    /**
     * Static accessor the anonymous click listeners use to reach the activity they finish.
     */
    public static Activity getActivity(ReminderDialog reminderDialog) {
        return reminderDialog.activity;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final void setupViews() {
        AlertDialog.Builder bulder = new AlertDialog.Builder(activity);
        // 创建自定义视图
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_buy_hit, null);
        titleView = dialogView.findViewById(R.id.tv_title);
        titleView.setText("温馨提示");
        contentView = dialogView.findViewById(R.id.tv_content);
        // 设置标题的颜色与字号
        titleView.setTextColor(activity.getResources().getColor(R.color.blue_2A74FF));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        TextView btn_cansel = dialogView.findViewById(R.id.tv_btn_cansel);
        TextView btn_agree = dialogView.findViewById(R.id.tv_btn_agree);
        View tv_title_sub = dialogView.findViewById(R.id.tv_title_sub);
        tv_title_sub.setVisibility(View.GONE);
        btn_cansel.setText("放弃");
        btn_agree.setText("思考一下");
        btn_cansel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // The dialog is dismissed before its activity is finished.
                getActivity(ReminderDialog.this).finish();
            }
        });
        btn_agree.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        // 设置自定义视图到对话框中
        bulder.setView(dialogView);


        dialog = bulder.create();
        // A transparent window background lets only the custom layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }


    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        // Turns each literal backslash-n pair into a real newline, e.g. the four characters a\nb
        // become two lines; a null content throws when replace is called.
        content = content.replace("\\n", "\n");
        contentView.setText(content);
    }

    /**
     * 设置点击外部可以取消
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 显示弹窗，宽度为屏幕宽度的80%
     */
    public void show() {
        dialog.show();
        // 获取屏幕宽度
        int canvasWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // 获取对话框的窗口
        Window window = dialog.getWindow();
        // 设置窗口布局参数
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置宽度
        layoutParams.width = (int) (canvasWidth * 0.8); // 设置宽度为屏幕宽度的 80%
        // Reapplied here so a later setCanceledOnTouchOutside call is honoured at show time.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        window.setAttributes(layoutParams);
    }
}
