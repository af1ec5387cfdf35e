/*
 * Shows the privacy consent text with its two policy titles made clickable, and routes the three
 * buttons to a listener. The buttons never dismiss the dialog themselves, so the listener decides
 * what happens next.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Privacy consent dialog of the launch screen: agree, disagree or browse only. The two policy
 * names in the text open their pages.
 */
public class PrivacyDialog extends Dialog {

    /**
     * Only onAgree and onDisagree must be implemented; the two browse callbacks default to doing
     * nothing.
     */
    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();

        default void onBrowseOnly() {
        }

        default void onCancel() {
        }
    }

    public PrivacyDialogListener mOnDialogClickListener;

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        TextView content = findViewById(R.id.tv_privacy_content);
        // A spannable copy of the layout's text, so spans can be added before it is set back.
        SpannableString text = new SpannableString(content.getText());
        link(text, "《用户协议》", () -> AppLinkUtil.openUserAgreement(getContext()));
        link(text, "《隐私政策》", () -> AppLinkUtil.openPrivacyPolicy(getContext()));
        content.setText(text);
        // Without LinkMovementMethod, the TextView would not pass touches to the clickable spans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener is read at click time, so it must be set before any button is pressed.
        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> mOnDialogClickListener.onAgree());
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> mOnDialogClickListener.onDisagree());
        findViewById(R.id.tv_privacy_only_look).setOnClickListener(v -> {
            // Browse-only fires onBrowseOnly first and then onCancel.
            mOnDialogClickListener.onBrowseOnly();
            mOnDialogClickListener.onCancel();
        });
    }

    private static void link(SpannableString text, String name, Runnable open) {
        // Only the first occurrence of the name becomes a link.
        int start = text.toString().indexOf(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                open.run();
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The setter keeps the field's own name, with its "m" prefix.
     */
    public void setmOnDialogClickListener(PrivacyDialogListener listener) {
        mOnDialogClickListener = listener;
    }

    /**
     * Controls whether the back key closes the dialog.
     */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /**
     * Controls whether a touch outside the dialog closes it.
     */
    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
