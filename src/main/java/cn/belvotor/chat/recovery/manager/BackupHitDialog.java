/*
 * Wraps an AlertDialog built from a custom layout with a title, HTML content, a start action and a
 * close action. The constructor builds the dialog at once, so setTitle, setContent, setCancelable
 * and show all work on views that already exist. Tapping start dismisses the dialog and then
 * passes the clicked view to the listener from setListener, if one is set. Tapping close only
 * dismisses. show() widens the window to 85% of the screen width after showing it, and reapplies
 * the chosen outside-touch cancelling.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.chatrecoverlib.R;

public class BackupHitDialog {

    public Context context;
    public AlertDialog dialog;
    public TextView titleView;
    public TextView contentView;
    public cn.belvotor.chat.recovery.manager.OnGuideClickListener listener;
    /**
     * Starts as true, so show() keeps outside-touch cancelling on unless setCancelable(false) was
     * called first.
     */
    private boolean touchOutsideCancelable = true;

    public BackupHitDialog(Context context) {
        this.context = context;
        createDialog();

    }

    /**
     * The dialog is dismissed before the callback, so a listener that opens another screen or
     * dialog does so with this one already gone.
     */
    private void onStartClicked(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick2(view);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public interface ClickListener {
        void onClick2(View view);
    }

    public void dismiss2() {
        dialog.dismiss();
    }

    public final void createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_backup_hit, null);
        titleView = root.findViewById(R.id.tv_title);
        contentView = root.findViewById(R.id.tv_content);
        TextView startTextView = root.findViewById(R.id.tv_start);
        startTextView.setOnClickListener(v -> onStartClicked(v));
        /**
         * 关闭dialog
         */
        root.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(root);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setContent(String content) {
        // The content is parsed as HTML, so tags in the string are rendered as formatting rather
        // than shown as text.
        contentView.setText(Html.fromHtml(content));
    }

    public void setListener(cn.belvotor.chat.recovery.manager.OnGuideClickListener listener) {
        this.listener = listener;
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            touchOutsideCancelable = cancelable;
        }
    }

    public void show() {
        try {
            dialog.show();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = (int) (width * 0.85); // 宽度为屏幕宽度的0.85
            // show() applies the outside-touch cancelling last chosen through
            // setCancelable().
            dialog.setCanceledOnTouchOutside(touchOutsideCancelable);
            // Changing lp has no effect until it is written back to the window, which is done here
            // after show().
            dialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }
}
