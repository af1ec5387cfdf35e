/*
 * Shows a two-question feedback form in an AlertDialog, built once by setUpDialog from the
 * constructor, so all view fields exist before any other call. Tapping an answer row stores that
 * row's TextView in selectedAnswer1 or selectedAnswer2 and swaps the check icons so only the
 * chosen answer of that question is checked. Submit needs both answers; it then dismisses the
 * dialog and passes the built summary and the free-text input to the listener.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.chatrecoverlib.R;

public class FeedbackDialog {
    /**
     * Hold the chosen answer's TextView rather than its text, so the text is read only when the
     * summary is built; both stay null until a row is tapped, and submit tests them for null.
     */
    public TextView selectedAnswer1;
    public TextView selectedAnswer2;
    public TextView question2Label;
    /**
     * Bound to tv_q1_a1, the first answer of question 1, and stored by onQ1A1Selected.
     */
    public TextView question2Text;
    public TextView q1a2Text;
    public TextView q1a3Text;
    public TextView q2a1Text;
    public TextView q2a2Text;
    public TextView q2a3Text;
    /**
     * Each selection handler sets one icon of its question to the checked image and the other two
     * to the unchecked image.
     */
    public ImageView q1a1Check;
    public ImageView q1a2Check;
    public ImageView q1a3Check;
    public ImageView q2a1Check;
    public ImageView q2a2Check;
    public ImageView q2a3Check;
    public Context context;
    public View dialogView;
    public AlertDialog dialog;
    public FeedbackListener listener;
    public EditText contentInput;
    /**
     * Used both in the question-2 label and in the summary text from buildFeedbackText.
     */
    public String engineerNo;

    public FeedbackDialog(Context context) {
        this.context = context;
        this.engineerNo = engineerNo;
        setUpDialog();
    }

    /**
     * Relies on dialog having been created by setUpDialog, which the constructor runs.
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Tapping another row of the same question replaces selectedAnswer1 and moves the check icon;
     * tapping the same row again changes nothing.
     */
    private void onQ1A1Selected(View view) {
        selectedAnswer1 = question2Text;
        q1a1Check.setImageResource(R.mipmap.ic_audio_list_check);
        q1a2Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
        q1a3Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
    }

    private void onQ1A2Selected(View view) {
        selectedAnswer1 = q1a2Text;
        q1a2Check.setImageResource(R.mipmap.ic_audio_list_check);
        q1a1Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
        q1a3Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
    }

    private void onQ1A3Selected(View view) {
        selectedAnswer1 = q1a3Text;
        q1a3Check.setImageResource(R.mipmap.ic_audio_list_check);
        q1a2Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
        q1a1Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
    }

    private void onQ2A2Selected(View view) {
        selectedAnswer2 = q2a2Text;
        q2a2Check.setImageResource(R.mipmap.ic_audio_list_check);
        q2a1Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
        q2a3Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
    }

    private void onQ2A1Selected(View view) {
        selectedAnswer2 = q2a1Text;
        q2a1Check.setImageResource(R.mipmap.ic_audio_list_check);
        q2a2Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
        q2a3Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
    }

    private void onQ2A3Selected(View view) {
        selectedAnswer2 = q2a3Text;
        q2a3Check.setImageResource(R.mipmap.ic_audio_list_check);
        q2a2Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
        q2a1Check.setImageResource(R.mipmap.ic_audio_list_uncheck);
    }

    /**
     * Requires both selections to be non-null, which the submit listener checks first. With
     * answers A and B and engineerNo "7" it returns "1.您是否得到了您想要的数据？【A】;2.7号工程师服务如何？【B】".
     */
    public final String buildFeedbackText() {
        return new StringBuilder()
                .append("1.您是否得到了您想要的数据？【")
                .append(selectedAnswer1.getText().toString())
                .append("】;")
                .append("2.")
                .append(engineerNo)
                .append("号工程师服务如何？【")
                .append(selectedAnswer2.getText().toString())
                .append("】")
                .toString();
    }

    /**
     * Inflates the layout, binds the views, attaches the listeners and then creates the dialog;
     * the listeners reach views only through fields set here.
     */
    public final void setUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate dialog layout
        dialogView = inflater.inflate(R.layout.dialog_wx_order_feedback, null);
        builder.setView(dialogView);

        // Initialize views
        contentInput = (EditText) dialogView.findViewById(R.id.et_content);

        // Close button click listener
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                FeedbackDialog.this.dismissDialog();
            }
        });

        // The question-2 label is kept so setEngineerNo can rewrite it after setup.
        question2Label = (TextView) dialogView.findViewById(R.id.tv_q2);
        question2Text = (TextView) dialogView.findViewById(R.id.tv_q1_a1);
        q1a2Text = (TextView) dialogView.findViewById(R.id.tv_q1_a2);
        q1a3Text = (TextView) dialogView.findViewById(R.id.tv_q1_a3);
        q2a1Text = (TextView) dialogView.findViewById(R.id.tv_q2_a1);
        q2a2Text = (TextView) dialogView.findViewById(R.id.tv_q2_a2);
        q2a3Text = (TextView) dialogView.findViewById(R.id.tv_q2_a3);
        q1a1Check = (ImageView) dialogView.findViewById(R.id.iv_q1_a1);
        q1a2Check = (ImageView) dialogView.findViewById(R.id.iv_q1_a2);
        q1a3Check = (ImageView) dialogView.findViewById(R.id.iv_q1_a3);
        q2a1Check = (ImageView) dialogView.findViewById(R.id.iv_q2_a1);
        q2a2Check = (ImageView) dialogView.findViewById(R.id.iv_q2_a2);
        q2a3Check = (ImageView) dialogView.findViewById(R.id.iv_q2_a3);

        // Question 1 radio button listeners
        dialogView.findViewById(R.id.ll_q1_a1).setOnClickListener(this::onQ1A1Selected);
        dialogView.findViewById(R.id.ll_q1_a2).setOnClickListener(this::onQ1A2Selected);
        dialogView.findViewById(R.id.ll_q1_a3).setOnClickListener(this::onQ1A3Selected);

        // Question 2 radio button listeners
        dialogView.findViewById(R.id.ll_q2_a1).setOnClickListener(this::onQ2A1Selected);
        dialogView.findViewById(R.id.ll_q2_a2).setOnClickListener(this::onQ2A2Selected);
        dialogView.findViewById(R.id.ll_q2_a3).setOnClickListener(this::onQ2A3Selected);

        // Submit button listener with input validation
        dialogView.findViewById(R.id.tv_submit).setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Both answers are required; the free-text field may be empty. The dialog closes
                // even when no listener is set.
                if (selectedAnswer1 != null && selectedAnswer2 != null) {
                    FeedbackDialog.this.dismissDialog();
                    if (listener != null) {
                        // Call the callback with feedback text and user input
                        listener.onSubmit(buildFeedbackText(), contentInput.getText().toString());
                    }
                } else {
                    // Show a toast if not all questions are answered
                    ToastUtil.show("请回答所有问题");
                }
            }
        });

        // Create and configure dialog
        dialog = builder.create();
        // getWindow is usable only after create; the transparent background lets the layout's own
        // background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * Updates the visible label at once, so question2Label must already be bound, which
     * setUpDialog ensures.
     */
    public void setEngineerNo(String engineerNo) {
        this.engineerNo = engineerNo;
        question2Label.setText(engineerNo+"号工程师服务如何？");
    }

    public void showDialog() {
        try {
            // The dialog is shown before its window attributes are changed. The width is 85% of
            // the screen, truncated: on a 1080 px wide screen it is 918 px.
            dialog.show();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int) (screenWidth * 0.85);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the summary from buildFeedbackText and the raw text of the input field.
     */
    public interface FeedbackListener {
        void onSubmit(String feedbackText, String userInput);
    }
}
