/*
 * Builds a non-cancelable AlertDialog with a looping Lottie animation, a close view and an
 * optional content text. Clicking the animation confirms and clicking close cancels, and both
 * dismiss the dialog, record an event through ZldMobclickAgent and notify the optional
 * OnDialogClickListener. Content set through setContent only takes effect on the next show call
 * that finds the dialog hidden.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

import com.airbnb.lottie.LottieAnimationView;

public class VipOpenDialog {
    public Context context;
    public AlertDialog dialog;
    public View emptyView;
    public TextView contentView;
    public String content;
    public LottieAnimationView animationView;
    public TextView titleView, subtitleView;

    public OnDialogClickListener listener;
    public View closeView;
    /**
     * This is sent with the confirm click event; setClickPosition can change it after
     * construction.
     */
    public String clickPosition;

    public VipOpenDialog(Context context, String clickPosition) {
        this.context = context;
        this.clickPosition = clickPosition;
        initDialog();
    }

    public void setTitles(String title1, String title2){
        // The texts are applied only when both title views were found in the inflated layout.
        if (titleView!=null&&subtitleView != null){
            titleView.setText(title1);
            subtitleView.setText(title2);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public final void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_open_vip, null);
        contentView = (TextView) mDialogView.findViewById(R.id.tv_dialog_content);
        titleView = (TextView) mDialogView.findViewById(R.id.tv_title);
        subtitleView = (TextView) mDialogView.findViewById(R.id.tv_title1);
        emptyView = mDialogView.findViewById(R.id.view_isEmpty);
        // Starts with the placeholder view showing and the content text hidden. show switches them
        // once content is set.
        contentView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        closeView =  mDialogView.findViewById(R.id.tv_dialog_close);
        animationView = (LottieAnimationView) mDialogView.findViewById(R.id.animationView_submit);
        // The animation JSON and its images folder are read from the app's assets, and the
        // animation repeats with no end.
        animationView.setImageAssetsFolder("images");//设置这个文件夹指的是assets目录下的了
        animationView.setAnimation("dialog_openvip_anim.json");
        animationView.loop(true);
        closeView.setOnClickListener(this::onCloseClick);
        animationView.setOnClickListener(this::onVipClick);
        builder.setView(mDialogView);
        dialog = builder.create();
        // The window can be null, so it is checked before it is made transparent.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The dialog is dismissed first, then the click position and a fixed click label are recorded,
     * and onConfirm runs only if a listener was set.
     */
    private void onVipClick(View view){
        dismiss();
        ZldMobclickAgent.onEventOfNeesUserId(context, "Um_Event_VipClick", "Um_Key_ClickPosition", clickPosition);
        ZldMobclickAgent.onEvent(context, "Um_Event_OldMode_OnlyVIPGuideView", "Um_Key_Click", "点击开通会员");
        if(listener != null){
            listener.onConfirm();
        }
    }

    /**
     * Like the confirm path, but it records a different click label and calls cancel on the
     * listener.
     */
    private void onCloseClick(View v){
        dismiss();
        ZldMobclickAgent.onEvent(context, "Um_Event_OldMode_OnlyVIPGuideView", "Um_Key_Click", "点击关闭");
        if(listener != null){
            listener.cancel();
        }
    }
    public void setClickPosition(String clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void show() {
        // Content and visibility are refreshed only when the dialog is not already showing, so a
        // setContent made while it is visible waits for the next show.
        if(!dialog.isShowing()){
            if(!TextUtils.isEmpty(content)){
                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            }
            dialog.show();
        }
        int screenWidth = -1;
        if(context != null){
            screenWidth =  context.getResources().getDisplayMetrics().widthPixels;
        }
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sizing runs on every call, at 80% of the screen width; a 1080 px wide screen gives 864
        // px.
        params.width = (int) (screenWidth * 0.8);
        // Since back presses and outside touches are both turned off, the close and animation
        // clicks are the only ways the dialog closes itself.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(params);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onConfirm();
        void cancel();
    }
}
