/*
 * A popup anchored to the bottom of the screen, with a detail field, a contact field, a close icon
 * and a submit button; a click outside it or on the close icon dismisses it. Submit passes the
 * text of both fields to the listener set through setmOnDialogClickListener and does not dismiss
 * the popup itself. The caller therefore decides when to close it, for example only after its own
 * checks pass.
 */
package cn.misatix.app.general.module.mvp.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.misatix.app.general.module.R;

import razerdp.basepopup.BasePopupWindow;

public class FeedBackPop extends BasePopupWindow {


    public Button submitButton;
    public EditText relationEdit;
    public EditText detailEdit;
    public ImageView closeButton;
    public Context context;
    public TextView titleView;
    public OnDialogClickListener listener;

    public EditText getDetailEdit() {
        return detailEdit;
    }

    public EditText getRelationEdit() {
        return relationEdit;
    }



    public void setmOnDialogClickListener(final OnDialogClickListener listener) {
        this.listener = listener;
    }


    /**
     * setContentView must come before the findViewById calls, which look up views inside that
     * layout.
     */
    public FeedBackPop(Context context) {
        super(context);
        setContentView(R.layout.pop_feedback);
        setPopupGravity(Gravity.BOTTOM);
        closeButton = findViewById(R.id.iv_btn_);
        detailEdit = findViewById(R.id.ed_detail);
        relationEdit = findViewById(R.id.ed_relation);
        submitButton = findViewById(R.id.btn_submit);
        titleView = findViewById(R.id.tv_title);


        closeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                FeedBackPop.this.dismiss();

            }
        });
        setOutSideDismiss(true);
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, submit does nothing and the popup stays open.
                if (listener != null) {
                    listener.onSubmit(detailEdit.getText().toString(), relationEdit.getText().toString());
                }

            }
        });

    }

    public interface OnDialogClickListener {
        /**
         * The detail text comes first and the contact text second; callers rely on this order.
         */
        void onSubmit(String detailEdit, String relationEdit);
    }

}
