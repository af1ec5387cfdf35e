/*
 * Permission prompt built once in the constructor from an inflated layout. The constructor finds
 * the content text and two buttons, highlights a marker phrase in the text and creates the
 * AlertDialog. Each button dismisses the dialog and then calls the optional listener: the right
 * button calls onConfirm and the left calls onCancel. show displays the dialog and then sets its
 * width to 80% of the screen.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class PermissionDialog2 {
    public Context context;
    public AlertDialog dialog;
    public TextView contentView, leftButton, rightButton;
    /**
     * May be null; each click handler checks it before calling.
     */
    public PermissionDialogListener listener;

    public PermissionDialog2(Context context, PermissionDialogListener listener) {
        this.context = context;
        this.listener = listener;
        // initView must run here because show and dismiss3 use the dialog it creates.
        initView();
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context)
                .inflate(cn.misatix.data.business.base.R.layout.layout_android_r_permission, null);
        contentView = dialogView.findViewById(cn.misatix.data.business.base.R.id.tv_dialog_content);
        leftButton = dialogView.findViewById(cn.misatix.data.business.base.R.id.tv_dialog_left_btn);
        rightButton = dialogView.findViewById(cn.misatix.data.business.base.R.id.tv_dialog_right_btn);
        highlightFolderPath(contentView);
        rightButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it over this one.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        leftButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setView(dialogView);
        dialog = builder.create();
        // A transparent window background lets the layout's own background and shape show through.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show() {
        dialog.show();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // For example, a screen 1080 px wide gives a dialog 864 px wide; the cast truncates any
        // fraction.
        layoutParams.width = (int) (screenWidth * 0.8);
        // Touching outside closes the dialog without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public final void highlightFolderPath(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        String content = textView.getText().toString();
        text.append(content);

        // 设置高亮部分
        int startIndex = content.indexOf("【使用此文件夹】");
        // The marker is 8 characters long, so a marker found at index 10 is coloured from 10 up to
        // 18.
        int endIndex = startIndex + "【使用此文件夹】".length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1E90FF"));
        text.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置TextView的MovementMethod
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Replaces the plain text with the spanned copy, so the colour becomes visible.
        textView.setText(text);
    }

    public interface PermissionDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Closes the dialog without calling either listener method.
     */
    public void dismiss3() {
        dialog.dismiss();
    }
}
