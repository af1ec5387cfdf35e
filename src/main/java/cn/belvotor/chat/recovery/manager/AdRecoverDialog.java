/*
 * Builds a prompt that offers ways to continue once free uses run out: watch an ad, open a
 * membership, or use a free count. The constructor inflates the layout, wires each option's click
 * handler and fills the default texts through updateViews, so the dialog is ready before show is
 * called. Each option first dismisses the dialog. The ad option then posts a ShowAdEvent on RxBus,
 * and the other options report to the registered DialogActionListener. Most clicks also log
 * analytics events tagged with functionType.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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

public class AdRecoverDialog {

    /**
     * Callbacks for the user's choice; each fires after the dialog has been dismissed, and only
     * when a listener has been set.
     */
    public interface DialogActionListener {
        void onCancel();

        void onFreeNumClick();

        void onVipClick();
    }

    public DialogActionListener listener;
    public AlertDialog dialog;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout vipLayout;
    public LinearLayout watchAdLayout;
    public LinearLayout freeNumLayout;
    public TextView freeNumText;
    /**
     * Analytics tag sent with the guide events; stays empty unless setFunctionType is called
     * before a click.
     */
    public String functionType = "";
    /**
     * Count carried by the ShowAdEvent posted when the ad option is clicked.
     */
    public int freeCount = 4;
    public Activity activity;

    public AdRecoverDialog(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    /**
     * Replaces the default texts set by updateViews; a null or empty subtitle hides its view
     * instead of leaving a blank line.
     */
    public void setTexts(String title, String subtitle) {
        titleView.setText(title);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
    }

    public final void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_ad_repair, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismissDialog();
            }
        });
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_sub);
        watchAdLayout = (LinearLayout) view.findViewById(R.id.ll_wathc_ad);
        vipLayout = (LinearLayout) view.findViewById(R.id.ll_vip);
        freeNumLayout = (LinearLayout) view.findViewById(R.id.ll_free_num);
        freeNumText = (TextView) view.findViewById(R.id.tv_free_num);
        // Android keeps one click listener per view, so this handler replaces the one set above,
        // and the close button also notifies onCancel and logs the cancel events.
        view.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismissDialog();
                if (listener != null) {
                    listener.onCancel();
                }
                ZldMobclickAgent.onEvent(activity, "Um_Event_Find_IncentiveADGuide", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "取消");
                ZldMobclickAgent.onEvent(activity, "Um_Event_OldMode_ADVIPGuideView", "Um_Key_Click", "点击关闭");
            }
        });

        watchAdLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismissDialog();
                // The ad option does not go through the listener; the event carries freeCount and
                // the activity.
                RxBus.getInstance().post(new ShowAdEvent(freeCount, activity));
                ZldMobclickAgent.onEvent(activity, "Um_Event_Find_IncentiveADGuide", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "确认");
                ZldMobclickAgent.onEvent(activity, "Um_Event_OldMode_ADVIPGuideView", "Um_Key_Click", "点击确定(观看广告)");
            }
        });

        vipLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismissDialog();
                // The membership analytics event is logged only when a listener exists, while the
                // click event below is logged either way.
                if (listener != null) {
                    listener.onVipClick();
                    ZldMobclickAgent.onEvent(activity, "Um_Event_Find_IncentiveADGuide", "Um_Key_FunctionType", functionType, "Um_Key_SureWatchAD", "开通会员");
                }
                ZldMobclickAgent.onEvent(activity, "Um_Event_OldMode_ADVIPGuideView", "Um_Key_Click", "点击开通会员");
            }
        });

        freeNumLayout.setOnClickListener(new ViewClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                dismissDialog();
                if (listener != null) {
                    listener.onFreeNumClick();
                }
            }
        });

        updateViews();
        builder.setView(view);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void show() {
        // The width is changed after show so it applies to the created window; at 80% of a
        // 1080-pixel-wide screen the dialog is 864 pixels wide.
        dialog.show();

        int w = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (w * 0.8);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(params);
    }

    public void updateViews() {
        titleView.setText("剩余免费使用数量不足");
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText("看广告可免费(导出/删除/分享)" + SimplifyUtil.getWatchAdExportNum() + "个文件");
        // For this exact count the numeric subtitle is swapped for a fixed text without a number.
        if (SimplifyUtil.getWatchAdExportNum() == 1000000){
            subtitleView.setText("看广告可领取无限(导出/删除/分享)福利");
        }
        // Shown only when SchemeRouter.shouldShowPayEntry() is true and
        // SimplifyUtil.isRecoverFree() is false.
        vipLayout.setVisibility(SchemeRouter.shouldShowPayEntry() && !SimplifyUtil.isRecoverFree() ? View.VISIBLE : View.GONE);
        watchAdLayout.setVisibility(SimplifyUtil.isCanWatchAdRecover()?View.VISIBLE : View.GONE);
        // The free-count option is always hidden here, so its click handler runs only if a caller
        // makes it visible.
        freeNumLayout.setVisibility(View.GONE);
    }
}
