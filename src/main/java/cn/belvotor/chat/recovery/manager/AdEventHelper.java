/*
 * Builds the export-limit dialog once, in the constructor, and wires its buttons. setup must run
 * before show to fill in the title and the free count and to choose which rows are visible. The
 * click handlers read adLocation and scene when tapped, not when built, so the latest setup call
 * decides what a tap posts or opens.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;

/**
 * Export twin of RepairAdDialog: shown when the selection is larger than the free exports left.
 * Watching an ad posts ShowAdEvent for the ad location (4: export), whose reward adds free exports;
 * the VIP row opens the VIP page.
 */
public class AdEventHelper {
    public final Activity activity;
    public final AlertDialog dialog;
    public final TextView titleView, freeNumView;
    public final View watchAdLayout, vipLayout, freeNumLayout;
    /**
     * These defaults (location 4, empty scene) apply if show is called without a setup call first.
     */
    public int adLocation = 4;
    public String scene = "";

    public AdEventHelper(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_ad_repair, null);
        titleView = view.findViewById(R.id.tv_title);
        freeNumView = view.findViewById(R.id.tv_free_num);
        watchAdLayout = view.findViewById(R.id.ll_wathc_ad);
        vipLayout = view.findViewById(R.id.ll_vip);
        freeNumLayout = view.findViewById(R.id.ll_free_num);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Clears the window's default background so that only the inflated layout is drawn.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        // Tapping the free-count row only closes the dialog and grants nothing.
        freeNumLayout.setOnClickListener(v -> dialog.dismiss());
        watchAdLayout.setOnClickListener(v -> {
            dialog.dismiss();
            // The event carries the activity, so the ad is shown over the same screen after the
            // dialog has closed.
            RxBus.getDefault().post(new ShowAdEvent(adLocation, activity, scene));
        });
        vipLayout.setOnClickListener(v -> {
            dialog.dismiss();
            String url = SchemeRouter.getVipComboUrl(scene);
            // If the URL is empty, the VIP tap just closes the dialog and opens nothing.
            if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /** freeNum: free exports left; adLocation: the ad whose reward is granted; scene: event and VIP tag. */
    public void setup(int freeNum, int adLocation, String scene) {
        this.adLocation = adLocation;
        this.scene = scene;
        // The title and the watch-ad row both follow isCanWatchAdRecover, so with ads off the
        // dialog only offers membership.
        titleView.setText(SimplifyUtil.isCanWatchAdRecover()
                ? "看广告免费获得" + SimplifyUtil.getWatchAdExportNum() + "次导出奖励"
                : "当前功能属于会员权限\n开通会员无限制使用");
        watchAdLayout.setVisibility(SimplifyUtil.isCanWatchAdRecover() ? View.VISIBLE : View.GONE);
        // The VIP row shows only when a pay entry is allowed and recovery is not free.
        vipLayout.setVisibility(SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() ? View.VISIBLE : View.GONE);
        // A count of 0 or less hides the row, but its text is still updated.
        freeNumLayout.setVisibility(freeNum > 0 ? View.VISIBLE : View.GONE);
        freeNumView.setText("（剩余" + freeNum + "个可免费导出）");
    }

    /** Width is 80% of the screen, applied after show(). */
    public void show() {
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, 1080 px × 0.8 = 864. The cast truncates, so 1081 px gives 864.8, which
        // becomes 864.
        lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialog.getWindow().setAttributes(lp);
    }
}
