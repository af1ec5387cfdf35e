/*
 * Builds an AlertDialog from the ad repair layout, retitled and with the VIP and free-count rows
 * hidden, leaving the close button and the watch-ad row. Choosing watch-ad closes the dialog and
 * plays a reward video through AdManager; a reward grants the scene's reward, and both a closed
 * video and an ad error reach the RecoverAdListener, so the page can carry on either way.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.chongqing.zldkj.zldadlibrary.AdManager;
import cn.chongqing.zldkj.zldadlibrary.listener.RewardVideoADListener;
import cn.misatix.recover.business.ad.R;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Offers a reward video on a scan page: watching it grants the export reward (location 4) and
 * tells the page when the ad is over.
 */
public class RecoverAdDialog {
    public interface RecoverAdListener {
        void onAdClosed();
    }

    public final Activity activity;
    public final String scene;
    public final AlertDialog dialog;
    public final TextView subView;
    public RecoverAdListener listener;
    public String clickPosition;

    /**
     * scene is kept for the reward grant in watchAd.
     */
    public RecoverAdDialog(Activity activity, String scene) {
        this.activity = activity;
        this.scene = scene;
        // Inflated with no parent, since AlertDialog.Builder.setView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_vip_ad_repair, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("观看广告免费恢复");
        subView = view.findViewById(R.id.tv_sub);
        view.findViewById(R.id.ll_vip).setVisibility(View.GONE);
        view.findViewById(R.id.ll_free_num).setVisibility(View.GONE);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        // Dismissed first, so the dialog is already gone when the video appears.
        view.findViewById(R.id.ll_wathc_ad).setOnClickListener(v -> {
            dismiss();
            watchAd();
        });
    }

    /**
     * Shows scan progress as a percentage; progress 42 gives 已扫描42%.
     */
    public void setScanProgress(int progress) {
        subView.setText("已扫描" + progress + "%");
    }

    public void setClickPosition(String clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void setListener(RecoverAdListener listener) {
        this.listener = listener;
    }

    public final void watchAd() {
        AdManager.getInstance().showVideoAd(activity, 1, new RewardVideoADListener() {
            @Override
            public void onADLoad(int platform, TTRewardVideoAd ttAd, RewardVideoAD gdtAd) {
            }

            @Override
            public void onCached() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onReward() {
                // Grants happen only in this callback, so a video closed before its reward grants
                // nothing here.
                RecoveryAdController.getInstance().grantAdReward(activity, 4, scene);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClosed() {
                // Precondition: setListener must run before watchAd, as both this callback and
                // onAdError call the listener directly.
                listener.onAdClosed();
            }

            @Override
            public void onAdError() {
                listener.onAdClosed();
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
