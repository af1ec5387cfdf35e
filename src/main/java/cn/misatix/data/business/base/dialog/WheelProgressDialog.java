/*
 * AlertDialog that shows a ProgressWheel and a message, keeping progress as wheel degrees.
 * Progress and message may be set before the dialog is shown, and onCreate and show push the
 * stored values into the views.
 */
package cn.misatix.data.business.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.widget.ProgressWheel;

public class WheelProgressDialog extends AlertDialog {

    public String messageText;

    public int progressDegrees;

    public ProgressWheel progressWheel;

    public TextView messageView;

    public int getProgressDegrees() {
        return progressDegrees;
    }

    public WheelProgressDialog(Context context) {
        super(context);
    }

    public WheelProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WheelProgressDialog setMessage(final String messageText) {
        this.messageText = messageText;
        if (messageView != null) {
            // Posting runs the update on the UI thread. Before onCreate only the field holds the
            // text.
            messageView.post(() -> {
                updateMessageView(messageText);
            });
        }
        return this;
    }

    public WheelProgressDialog setDialogTitle(String title) {
        this.setTitle(title);
        return this;
    }

    public WheelProgressDialog setProgress(int progress) {
        // Clamps the value to 0..100 and converts it with integer math. For example, 33 percent
        // becomes 33 * 360 / 100 = 118 degrees.
        int progressValue = progress < 0 ? 0 : (progress > 100 ? 100 : progress);
        // 将百分比换算为角度
        progressDegrees = progressValue * 360 / 100;
        if (progressWheel != null) {
            progressWheel.setProgress(progressDegrees);
            progressWheel.setText(progressValue + "%");
        }
        return this;
    }

    private void updateMessageView(String messageText) {
        messageView.setText(messageText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_progress, null);
        progressWheel = view.findViewById(R.id.progress);

        messageView = view.findViewById(R.id.message);

        // setView has to come before super.onCreate, which is where AlertDialog builds its
        // content.
        setView(view);

        // Converts degrees back to a percent, rounding up. For example, (11800 + 359) / 360 shows
        // 33% for 118 degrees.
        progressWheel.setText((progressDegrees * 100 + 359) / 360 + "%");

        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the views exist before they are updated.
        super.show();
        progressWheel.setProgress(progressDegrees);
        messageView.setText(messageText);
    }
}
