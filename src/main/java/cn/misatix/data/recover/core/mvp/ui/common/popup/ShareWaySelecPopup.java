/*
 * Presents a popup with two share choices, a cancel action and two optional info lines. The
 * constructor inflates the layout, looks up the views and wires the click handlers. Callers
 * register an OnShareWaySelecClickListener to learn which share container was tapped. They can
 * call showPicInfo to fill or hide the count line and the hint line. The handlers read the
 * listener field at tap time, so it can be set or replaced at any point before a tap.
 */
package cn.misatix.data.recover.core.mvp.ui.common.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belvotor.chat.recovery.manager.ViewClickListener;
import cn.belvotor.chat.recovery.manager.PopupAnimHelper;
import cn.misatix.data.recover.core.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分享方式弹窗
 */
public class ShareWaySelecPopup extends BasePopupWindow {

    public TextView cancelText;
    public View rootView;
    public LinearLayout zipShareContainer;
    public LinearLayout jpgShareContainer;
    public TextView titleText;
    public TextView picNumText;
    public TextView picShareHitText;

    public ShareWaySelecPopup(Context context) {
        super(context);
        rootView = createPopupById(R.layout.popup_share_way);
        setContentView(rootView);
        // These lookups come after setContentView, so they resolve against the popup_share_way
        // content that was just set.
        titleText = findViewById(R.id.tv_title);
        jpgShareContainer = findViewById(R.id.ll_container_jpgshare);
        zipShareContainer = findViewById(R.id.ll_container_zipshare);
        cancelText = findViewById(R.id.tv_cancel);
        picNumText = findViewById(R.id.tv_pic_num);
        picShareHitText = findViewById(R.id.tv_pic_share_hit);

        // Cancel only calls dismiss() and never notifies the listener.
        cancelText.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        // For both share options dismiss() runs first and the listener second. With no listener
        // set, the tap still runs dismiss().
        jpgShareContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (shareWaySelecClickListener != null) {
                    shareWaySelecClickListener.onJpgShareClick();
                }
            }
        });
        zipShareContainer.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (shareWaySelecClickListener != null) {
                    shareWaySelecClickListener.onZipShareClick();
                }

            }
        });
    }

    @Override
    public Animator onCreateShowAnimator() {
        return PopupAnimHelper.createShowAnimator(rootView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return PopupAnimHelper.createDismissAnimator(rootView);
    }

    /**
     * Callback for the two share containers. Each method runs once per tap, after dismiss() has
     * already been called.
     */
    public interface OnShareWaySelecClickListener {
        void onJpgShareClick();

        void onZipShareClick();
    }

    /**
     * Null until setOnShareWaySelecClickListener is called. Both share handlers check it before
     * calling it.
     */
    public OnShareWaySelecClickListener shareWaySelecClickListener;

    /**
     * Each flag drives one line on its own. True makes the line visible and sets its text. False
     * hides it with GONE, so it takes no layout space and keeps its old text. For example,
     * showPicInfo(true, false, "12", null) shows the count line reading "12" and hides the hint,
     * and the null hint string is never used.
     */
    public void showPicInfo(boolean showPicNum, boolean showPicShareHit, String textPicNum, String textPicShareHit) {
        if (showPicNum) {
            picNumText.setVisibility(View.VISIBLE);
            picNumText.setText(textPicNum);
        } else {
            picNumText.setVisibility(View.GONE);
        }
        if (showPicShareHit) {
            picShareHitText.setVisibility(View.VISIBLE);
            picShareHitText.setText(textPicShareHit);
        } else {
            picShareHitText.setVisibility(View.GONE);
        }
    }

    public void setOnShareWaySelecClickListener(OnShareWaySelecClickListener onShareWaySelecClickListener) {
        this.shareWaySelecClickListener = onShareWaySelecClickListener;
    }
}
