/*
 * Centered dialog with a single button. Chained setters store the title, message and button text,
 * and onCreate copies them into the dialog_confirm views. Tapping the button dismisses the dialog
 * and then calls the ConfirmListener.
 */
package cn.misatix.data.business.base.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;

/**
 * 单按钮弹窗
 */
public class SingleBtnDialog extends AlertDialog {

    /**
     * 标题文本
     */
    public String titleText;

    /**
     * 内容文本
     */
    public String contentText;

    /**
     * 确认按钮文本
     */
    public String confirmText;

    /**
     * 标题文本视图
     */
    public TextView titleView;

    /**
     * 内容文本视图
     */
    public TextView contentView;

    /**
     * 确认按钮
     */
    public TextView confirmButton;

    /**
     * 回调接口
     */
    public ConfirmListener confirmListener;

    /**
     * 构造方法
     */
    public SingleBtnDialog(Context context) {
        super(context);
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public SingleBtnDialog setTitleText(String title) {
        // Only stores the text, which reaches the view in onCreate. Dialog runs onCreate once, on
        // the first show, so setters called after that do not change what is displayed.
        this.titleText = title;
        return this;
    }

    /**
     * 设置内容
     *
     * @param content 内容
     */
    public SingleBtnDialog setContentText(String content) {
        this.contentText = content;
        return this;
    }

    /**
     * 设置确认按钮
     *
     * @param confirmText 确认按钮文本
     */
    public SingleBtnDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * 设置点击确认事件
     *
     * @param confirmListener 回调接口
     */
    public SingleBtnDialog setConfirmListener(final ConfirmListener confirmListener) {
        // The listener is called without a null check, so it must be set before the button can be
        // tapped.
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * 回调接口
     */
    public interface ConfirmListener {
        /**
         * 确认事件
         */
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background shows the layout's own shape instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmButton = findViewById(R.id.tv_dialog_right_btn);
        // A null text leaves the view empty.
        titleView.setText(titleText);
        contentView.setText(contentText);
        confirmButton.setText(confirmText);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * 确认按钮点击事件
     */
    private void onConfirmClicked(View view) {
        dismiss();
        confirmListener.onConfirm();
    }
}
