/*
 * Shows a dialog asking the user to leave a rating, with a comment button and a cancel icon. The
 * two clicks are forwarded to a FiveStarListener set through setOnDialogClickListener. Neither
 * click dismisses the dialog, so the listener or caller must call dismiss(). The constructor only
 * builds the dialog, and show() displays it.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;

public class FiveStarRateDialog {

    public AlertDialog mDialog;
    public FiveStarListener listener;
    public Context mContext;

    public FiveStarRateDialog(Context context) {
        mContext = context;
        buildDialog();
    }

    public final void buildDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme_NoBackground);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_guide, null);
        ImageView cancleIv = contentView.findViewById(R.id.iv_dialog_cansel);
        LinearLayout BtnGoCommentLL = contentView.findViewById(R.id.ll_btn_go_comment);
        TextView tvHit = contentView.findViewById(R.id.tv_dialog_hit);
        TextView tvVipContent = contentView.findViewById(R.id.tv_send_vip_content);
        // Body and hint text come from string resources, replacing the text in the inflated
        // layout.
        tvVipContent.setText(mContext.getString(R.string.dialog_fivestart_content));
        tvHit.setText(mContext.getString(R.string.dialog_fivestart_hit));

        BtnGoCommentLL.setOnClickListener(v -> onCommentClick(v));

        cancleIv.setOnClickListener(v -> onCancelClick(v));


        builder.setView(contentView);
        mDialog = builder.create();
        //去掉上边的细线
        int titleDividerId = mDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = mDialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * With a null listener, both click handlers do nothing.
     */
    private void onCommentClick(View view) {
        if (listener != null) {
            listener.onComment();
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void show() {
        mDialog.show();
    }

    public void setOnDialogClickListener(FiveStarListener listener) {
        this.listener = listener;
    }

    public interface FiveStarListener {
        void onCancel();

        void onComment();
    }
}
