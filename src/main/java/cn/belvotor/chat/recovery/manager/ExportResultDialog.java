/*
 * Builds a plain Dialog in code: a vertical LinearLayout with five centred text rows, added as
 * title, content, path, open and close. The setter aliases all write into the title, content and
 * path views. The open row is exposed as openButton so the caller can attach its own click
 * listener, while the close row dismisses the dialog itself.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tells where an export was saved: title, hint text, the file's path, and buttons to open the
 * file and to close.
 */
public class ExportResultDialog {
    public final Dialog dialog;
    public final TextView titleView, contentView, pathView, openButton;

    public ExportResultDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, so the 48 margin looks smaller on denser screens.
        layout.setPadding(48, 48, 48, 48);
        titleView = text(context, layout, "导出成功");
        contentView = text(context, layout, "");
        pathView = text(context, layout, "");
        openButton = text(context, layout, "打开文件");
        // The close row is not kept in a field; dismissing the dialog is its only job.
        text(context, layout, "知道了").setOnClickListener(v -> dismiss());
        dialog.setContentView(layout);
    }

    /**
     * Each call appends a row to the layout, so the order of calls in the constructor is the order
     * on screen.
     */
    public static TextView text(Context context, LinearLayout layout, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        layout.addView(view);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    /**
     * setContentText, setMessage and setHint all end in setContent, so the last one called wins.
     */
    public void setMessage(String content) {
        setContent(content);
    }

    public void setHint(String content) {
        setContent(content);
    }

    public void setFilePath(String path) {
        pathView.setText(path);
    }

    public void show() {
        dialog.show();
    }

    public void showDialog() {
        show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
