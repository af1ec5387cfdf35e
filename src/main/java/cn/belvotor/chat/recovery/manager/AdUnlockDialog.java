/*
 * Builds a dialog offering ways to unlock an export: watch an ad, rate five stars or open VIP,
 * plus a close button. The constructor inflates the view and creates the dialog. setAdOptions
 * stores the listener, ad location and scene. updateLayout then picks which rows appear and shows
 * the dialog, or returns without showing it. Each row click first dismisses the dialog and then
 * calls the matching AdUnlockListener method when a listener is set.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

public class AdUnlockDialog {

    public AlertDialog dialog;
    public Activity activity;
    public RelativeLayout readAdLayout, fiveStarLayout, openVipLayout;
    public ImageView closeButton;
    public AdUnlockListener listener;
    public View readAdDivider;
    public TextView adFreeHint, vipFreeHint;
    /**
     * Default ad location. updateLayout treats 4 specially, and 0 makes it return without showing
     * anything.
     */
    public int adLocation = 4;
    public String scene = "recover_photo";

    public AdUnlockDialog(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    public final void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_guide_user, null);
        closeButton = contentView.findViewById(R.id.iv_close);
        readAdLayout = contentView.findViewById(R.id.rl_vip_readAd);
        readAdDivider = contentView.findViewById(R.id.view_readAd);
        fiveStarLayout = contentView.findViewById(R.id.rl_vip_five_star);
        adFreeHint = contentView.findViewById(R.id.tv_ad_free_recover_hint);
        vipFreeHint = contentView.findViewById(R.id.tv_vip_free_recover_hint);
        // The five-star row starts hidden, and updateLayout may reveal it later.
        fiveStarLayout.setVisibility(View.GONE);
        openVipLayout = contentView.findViewById(R.id.rl_vip_open_vip);

        closeButton.setOnClickListener(v -> onCloseClick(v));
        readAdLayout.setOnClickListener(v -> onReadAdClick(v));
        fiveStarLayout.setOnClickListener(v -> onFiveStarClick(v));
        openVipLayout.setOnClickListener(v -> onOpenVipClick(v));
        builder.setView(contentView);
        dialog = builder.create();


        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout visible as the
            // dialog's surface.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void onFiveStarClick(View view) {
        dismissDialog();
        if (listener != null) {
            listener.onFiveStar();
        }
    }

    private void onCloseClick(View view) {
        dismissDialog();
        if (listener != null) {
            listener.cancel();
        }
    }

    private void onReadAdClick(View view) {
        dismissDialog();
        if (listener != null) {
            if (activity != null) {
                // The event is posted only when a listener is set and activity is non-null. It
                // carries the current adLocation, activity and scene, and onReadAd is called right
                // after.
                RxBus.getInstance().post(new ShowAdEvent(adLocation, activity, scene));
            }
            listener.onReadAd();
        }
    }

    private void onOpenVipClick(View view) {
        dismissDialog();
        if (listener != null) {
            listener.onOpenVip();
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * Call this before updateLayout, which reads adLocation when choosing rows and deciding
     * whether to show the dialog.
     */
    public void setAdOptions(AdUnlockListener listener, int adLocation, String scene) {
        this.listener = listener;
        this.adLocation = adLocation;
        this.scene = scene;
    }

    public void updateLayout() {
        // Each of these three early returns leaves the dialog hidden and its rows unchanged.
        if (SimplifyUtil.checkMode()) {
            return;
        }
        if (SimplifyUtil.checkIsGoh()){
            return;
        }
        if (adLocation == 0) {
            return;
        }

        readAdLayout.setVisibility(View.VISIBLE);
        fiveStarLayout.setVisibility(View.GONE);
        readAdDivider.setVisibility(View.GONE);

        // For location 4 the ad row is hidden when the ad-free option is off, or when the watched
        // count is at or above the maximum (for example 3 of 3). In that case the method returns
        // unless neither isTryGoh nor isPraiseClose holds, which is exactly when the five-star row
        // is visible. So this branch never shows the dialog with both the ad and five-star rows
        // hidden.
        if (adLocation == 4) {
            fiveStarLayout.setVisibility(View.GONE);
            adFreeHint.setText("(免费导出)");
            vipFreeHint.setText("(可无限制导出)");
            boolean isTryGoh = SimplifyUtil.isTryGoh();
            boolean isPraiseClose = SimplifyUtil.isPraiseClose();
            if (!isTryGoh && !isPraiseClose) {
                fiveStarLayout.setVisibility(View.VISIBLE);
            }
            if (SimplifyUtil.isShowAdFreeReorecover()) {
                if (SimplifyUtil.getAdNumFromSaveSuccess() >= SimplifyUtil.getAdMaxwatchAdNum()) {
                    readAdLayout.setVisibility(View.GONE);
                    if (isTryGoh) return;
                    if (isPraiseClose) return;
                }
            } else {
                readAdLayout.setVisibility(View.GONE);
                if (isTryGoh) return;
                if (isPraiseClose) return;
            }

        }
        // Other locations reach here with the ad row shown and the five-star row hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        int screenWidth = activity != null ? activity.getResources().getDisplayMetrics().widthPixels : ViewGroup.LayoutParams.MATCH_PARENT;
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // Dialog width is 80% of screen width, for example 1080 px gives 864 px. It is applied to
        // the window after show().
        attributes.width = (int) (screenWidth * 0.8);
        // Touching outside or pressing back no longer dismisses the dialog, so only the
        // close-button and row handlers close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(attributes);
    }

    public interface AdUnlockListener {
        void cancel();

        void onReadAd();

        void onFiveStar();

        void onOpenVip();
    }
}
