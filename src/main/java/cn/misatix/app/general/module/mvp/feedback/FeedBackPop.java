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

/**
 * Bottom-anchored popup with a detail field and a contact field. Submit hands the raw text to the
 * listener without checking it; callers do any validation.
 */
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
        // Only one listener is held. A later call replaces the earlier one.
        this.listener = listener;
    }


    public FeedBackPop(Context context) {
        super(context);
        o00000oo(R.layout.pop_feedback);
        o000O0oo(Gravity.BOTTOM);
        closeButton = OooOO0(R.id.iv_btn_);
        detailEdit = OooOO0(R.id.ed_detail);
        relationEdit = OooOO0(R.id.ed_relation);
        submitButton = OooOO0(R.id.btn_submit);
        titleView = OooOO0(R.id.tv_title);


        closeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                FeedBackPop.this.OooO0oO();

            }
        });
        o0ooOO0(true);
        submitButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Submit does nothing until a listener is set.
                if (listener != null) {
                    listener.onSubmit(detailEdit.getText().toString(), relationEdit.getText().toString());
                }

            }
        });

    }

    public interface OnDialogClickListener {
        /**
         * Detail text comes first and contact text second; callers rely on this order.
         */
        void onSubmit(String detailEdit, String relationEdit);
    }

}
