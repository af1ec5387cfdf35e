/*
 * Shows a notice dialog that has a title, a content text and a single visible confirm button. The
 * constructor inflates the layout and creates the AlertDialog immediately, so the setters that
 * touch the views or the dialog can be used straight after construction. The flag from
 * setCanceledOnTouchOutside is applied at once and applied again in show. Button taps go to the
 * listener from setmOnDialogClickListener, which must be set before the dialog is shown because
 * the handlers call it without a null check.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;

public class PromptDialog {
    public Context context;
    public AlertDialog dialog;

    public TextView titleView;
    public TextView contentView;
    public OnDialogClickListener onDialogClickListener;

    /**
     * Defaults to true and is re-applied on every show call.
     */
    public boolean cancelableOnTouchOutside = true;

    public PromptDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Runs from the constructor; calling it again replaces the dialog and the view references with
     * new ones.
     */
    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_hit, null);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText("提示说明");
        contentView = view.findViewById(R.id.tv_content);
        titleView.setTextColor(context.getResources().getColor(R.color.red_F70101));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        TextView tv_btn_cansel = view.findViewById(R.id.tv_btn_cansel);
        TextView tv_btn_agree = view.findViewById(R.id.tv_btn_agree);
        view.findViewById(R.id.tv_title_sub).setVisibility(View.GONE);
        // The cancel button is hidden, so in practice only onAgree is reached through the user
        // interface.
        tv_btn_cansel.setVisibility(View.GONE);
        tv_btn_agree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_btn_agree.setText("我知道了");
        tv_btn_cansel.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onDialogClickListener.onCancel();
            }
        });
        tv_btn_agree.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                onDialogClickListener.onAgree();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // Gives the window a transparent background so that only the inflated layout's own
        // background is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setContent(String text) {
        // Turns the literal two-character sequence backslash-n into a real line break, so text
        // containing "a\\nb" shows as two lines; text must not be null.
        text = text.replace("\\n", "\n");
        contentView.setText(text);
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        cancelableOnTouchOutside = flag;
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(flag);
        }
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Width is set after dialog.show, once the window exists: the dialog gets 80 percent of the
     * screen width, for example 864 pixels on a 1080-pixel-wide display.
     */
    public void show() {
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        dialog.getWindow().setAttributes(params);
    }

    public void setmOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        public void onAgree();

        public void onCancel();
    }
}
