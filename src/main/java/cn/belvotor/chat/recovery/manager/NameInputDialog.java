/*
 * Shows a dialog asking for a friend's nickname and passes a non-empty entry to the registered
 * listener. The constructor inflates the layout and builds the AlertDialog only once. show reuses
 * that dialog, clearing the text field and resizing the window on each call.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.base.BaseActivity;
import cn.misatix.data.chatrecoverlib.R;

public class NameInputDialog {

    public BaseActivity activity;
    public AlertDialog dialog;
    public EditText nameInput;
    public OnNameSubmitListener listener;

    public interface OnNameSubmitListener {
        void onNameSubmitted(String name);
    }

    public NameInputDialog(BaseActivity activity) {
        this.activity = activity;
        initView();
    }


    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_name_input, null);
        builder.setView(view);

        nameInput = view.findViewById(R.id.et_name);

        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            getDialog(this).dismiss();
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String name = getNameInput(this).getText().toString();
            // Empty input keeps the dialog open and only shows a toast. Otherwise the listener, if
            // one is set, runs before the dialog closes.
            if (IoUtils.isEmpty(name)) {
                getActivity(this).showToast("请输入发送该语音的好友昵称");
                return;
            }
            if (listener != null) {
                listener.onNameSubmitted(name);
            }
            dismiss4();
        });

        dialog = builder.create();
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnNameSubmitListener listener) {
        this.listener = listener;
    }

    public void dismiss4() {
        dialog.dismiss();
    }

    public void show() {
        // Any exception from showing or resizing is swallowed, so show never throws to its caller.
        try {
            dialog.show();
            nameInput.setText("");
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The width is 85 percent of the screen width, truncated by the cast; for example,
            // 1000 px gives 850 px.
            layoutParams.width = (int) (width * 0.85);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception ignored) {

        }
    }

    /**
     * These static accessors are read by the click handlers in initView.
     */
    public static AlertDialog getDialog(NameInputDialog inputDialog) {
        return inputDialog.dialog;
    }

    public static EditText getNameInput(NameInputDialog inputDialog) {
        return inputDialog.nameInput;
    }

    public static BaseActivity getActivity(NameInputDialog inputDialog) {
        return inputDialog.activity;
    }
}
