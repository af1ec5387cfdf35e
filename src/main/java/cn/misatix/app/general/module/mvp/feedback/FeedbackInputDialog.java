package cn.misatix.app.general.module.mvp.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.R;

/**
 * Wraps an AlertDialog that holds a feedback form with detail and contact fields, a title, a close
 * button and a submit button. The constructor inflates the layout and builds the dialog straight
 * away, so show, dismiss and setCancelable work right after construction. Submit does no checking
 * and closes nothing; it passes both field texts to the listener, which decides whether to
 * dismiss. The cancel-on-outside-touch flag is stored and applied again on every show.
 */
public class FeedbackInputDialog {

    public Context context;
    public AlertDialog dialog;
    public EditText detailEdit, relationEdit;
    public Button submitButton;
    public ImageView closeButton;
    public TextView titleView;
    /**
     * Defaults to true. It is written to the dialog at once when set, and again in show().
     */
    public boolean canceledOnTouchOutside = true;
    public OnDialogClickListener listener;

    public FeedbackInputDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Runs once, from the constructor. Every view reference and both click handlers are bound
     * here, before any caller can use the getters.
     */
    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View inputView = inflater.inflate(R.layout.dialog_feedback, null);

        closeButton = inputView.findViewById(R.id.iv_btn_);
        detailEdit = inputView.findViewById(R.id.ed_detail);
        relationEdit = inputView.findViewById(R.id.ed_relation);
        submitButton = inputView.findViewById(R.id.btn_submit);
        titleView = inputView.findViewById(R.id.tv_title);

        closeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // With no listener registered, a submit tap does nothing and the dialog stays
                // open.
                if (listener != null) {
                    listener.onSubmit(detailEdit.getText().toString(),
                            relationEdit.getText().toString());
                }
            }
        });

        builder.setView(inputView);

        dialog = builder.create();

        Window window = dialog.getWindow();
        // Clears the window's default background so only the inflated layout's own background
        // shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }


    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        // The dialog is always built by the constructor, so this check only matters if initView
        // fails part way.
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    /**
     * The width change runs after dialog.show(), so it applies to the window that is now
     * displayed.
     */
    public void show() {
        dialog.show();

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // Sets the dialog to 80% of the screen width, for example 1080 px wide gives 864 px.
        params.width = (int) (screenWidth * 0.8);

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        dialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }


    public EditText getRelationEdit() {
        return relationEdit;
    }

    public EditText getDetailEdit() {
        return detailEdit;
    }

    /**
     * Receives the raw texts of the detail and contact fields, which may be empty.
     */
    public interface OnDialogClickListener {
        void onSubmit(String detail, String relation);
    }

}
