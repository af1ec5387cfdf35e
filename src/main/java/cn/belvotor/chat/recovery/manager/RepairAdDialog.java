/*
 * Builds and shows a dialog offering three ways into a repair feature: watch an ad, buy a
 * membership, or spend a remaining free use. The constructor inflates the layout, wires each row
 * and fills in the texts through refreshView. So the dialog is ready before setFunctionType and
 * setListener are called; until then, events carry a null function type and the free row only
 * closes. Each click closes the dialog first. The close and ad clicks log an analytics event, and
 * so does the membership click when it has a URL.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.business.base.R;
import cn.misatix.data.http.core.event.adevent.ShowAdEvent;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.ZldMobclickAgent;

public class RepairAdDialog {
    public AlertDialog dialog;
    public Activity activity;
    public TextView titleView;
    public TextView subView;
    public LinearLayout watchAdLayout;
    public LinearLayout vipLayout;
    public LinearLayout freeNumLayout;
    public RepairListener listener;
    public TextView freeNumView;
    public String functionType;

    /**
     * Ad type sent with ShowAdEvent when the user chooses to watch an ad.
     */
    public int adType = 5;

    public RepairAdDialog(Activity activity) {
        this.activity = activity;
        initView();
    }

    /**
     * The window is sized after show(): its width is 80% of the screen width, e.g. 864 px on a
     * display 1080 px wide.
     */
    public void show() {
        dialog.show();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (screenWidth * 0.8);
        dialog.setCanceledOnTouchOutside(true);
        dialogWindow.setAttributes(lp);
    }

    public final void initView(){
        AlertDialog.Builder dialogAd = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_ad_repair,null);
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                ZldMobclickAgent.onEvent(activity, "Um_Event_Fix_IncentiveADGuide", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "取消");
            }
        });

        titleView = dialogView.findViewById(R.id.tv_title);
        subView = dialogView.findViewById(R.id.tv_sub);
        watchAdLayout = dialogView.findViewById(R.id.ll_wathc_ad);
        vipLayout = dialogView.findViewById(R.id.ll_vip);
        freeNumLayout = dialogView.findViewById(R.id.ll_free_num);
        freeNumView = dialogView.findViewById(R.id.tv_free_num);

        watchAdLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // Posting ShowAdEvent on the bus hands showing the ad to whichever subscriber
                // handles that event.
                RxBus.getDefault().post(new ShowAdEvent(adType, activity));
                ZldMobclickAgent.onEvent(activity, "Um_Event_Fix_IncentiveADGuide", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "确认");
            }
        });

        vipLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                String url = SchemeRouter.getVipComboUrl("引导弹窗_图片修复");
                // Without a URL, the click only closes the dialog and logs nothing.
                if (TextUtils.isEmpty(url)) return;
                Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(openUrl);
                ZldMobclickAgent.onEvent(activity, "Um_Event_Fix_IncentiveADGuide", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "开通会员");
            }
        });

        freeNumLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onFreeClick();
                }
            }
        });

        refreshView();

        dialogAd.setView(dialogView);
        dialog = dialogAd.create();
        // Clears the default window background so only the inflated layout is drawn.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setListener(RepairListener listener) {
        this.listener = listener;
    }


    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    /**
     * Can be called again after construction to update the texts and rows, since the views are
     * kept in fields. The title offers the number of ad-earned uses, but is replaced by a
     * members-only notice when ad watching is not allowed. The free row shows only while the
     * remaining count is above zero: 3 gives "（剩余3次）", i.e. 3 left, and 0 hides the row.
     */
    public void refreshView() {
        titleView.setText("看广告免费获得"+ SimplifyUtil.getWatchAdRepairNum()+"次使用奖励");
        if (!SimplifyUtil.isCanWatchAdRepair()) {
            titleView.setText("当前功能属于会员权限\n开通会员无限制使用");
        }
        // The membership row is hidden when the pay entry is not to be shown or repair is already
        // free.
        vipLayout.setVisibility(!SchemeRouter.shouldShowPayEntry() || SimplifyUtil.isRepairFree() ? View.GONE : View.VISIBLE);
        watchAdLayout.setVisibility(SimplifyUtil.isCanWatchAdRepair() ? View.VISIBLE : View.GONE);
        freeNumLayout.setVisibility(SimplifyUtil.getOneWatchAdFreeRepairNum() <= 0 ? View.GONE : View.VISIBLE);
        freeNumView.setText("（剩余"+SimplifyUtil.getOneWatchAdFreeRepairNum()+"次）");
    }


    public interface RepairListener{
        void onFreeClick();
    }
}
