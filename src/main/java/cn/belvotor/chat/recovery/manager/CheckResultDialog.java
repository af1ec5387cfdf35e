/*
 * Shows a check-result prompt whose message text is set by the caller. The layout, the three click
 * handlers and the AlertDialog are all created in the constructor. The close icon and the decline
 * button only dismiss. The try button dismisses and then forwards the click to the optional
 * confirm listener. show() widens the window to 85% of the screen and allows tapping outside to
 * cancel.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.chatrecoverlib.R;

public class CheckResultDialog {

    public Context context;
    public AlertDialog dialog;
    public View.OnClickListener confirmListener;
    public TextView contentView;
    public View view;

    public CheckResultDialog(Context context) {
        this.context = context;
        buildDialog();
    }

    public final void buildDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_check_result, null);
        builder.setView(view);
        // The text view is kept in a field so setContent can change the message before or after
        // show().
        contentView = (TextView) view.findViewById(R.id.tv_content);
        View viewById = view.findViewById(R.id.iv_close);
        viewById.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_not_recover).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_try_order).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog closes before the confirm listener gets the clicked view; with no
                // listener the button only closes.
                dismiss();
                if (null != confirmListener) {
                    confirmListener.onClick(v);
                }
            }
        });
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void show() {
        // Any exception from showing or resizing the window is caught and dropped, so callers
        // never see a failure from show().
        try {
            dialog.show();

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // On a 1080 px wide screen, (int) (1080 * 0.85) gives 918 px.
            params.width = (int) (screenWidth * 0.85);

            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any earlier listener; passing null makes the try button only dismiss.
     */
    public void setListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
