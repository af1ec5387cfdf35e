/*
 * Exit-confirmation dialog with cancel and confirm buttons and an optional ad view above them. The
 * caller passes the ad and a listener in one of two ways. bindListenerAndAdView stores them before
 * the view exists, and initView then mounts the ad. setAdView mounts into the container once it
 * has been inflated. The ad is mounted only when none of the three SimplifyUtil checks is true.
 * Mounting detaches the ad from any old parent, wraps it with BusinessAdManager.addPersonalAdLabel
 * and makes it the container's sole child.
 */
package cn.misatix.recover.business.ad.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cn.belvotor.chat.recovery.manager.BusinessAdManager;
import cn.misatix.data.business.base.widget.BaseDialogFragment;
import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.recover.business.ad.R;

public class SystemExitAppDialog extends BaseDialogFragment {

    public LinearLayout channelAdLayout;
    public View adView;

    public ExitDialogListener listener;

    /**
     * Only stores the references and mounts nothing, so calling this before the dialog is shown
     * lets initView pick the ad up.
     */
    public void bindListenerAndAdView(ExitDialogListener dialogListener, View adView) {
        this.adView = adView;
        this.listener = dialogListener;
    }

    public boolean isAdViewMissing() {
        return adView == null;
    }

    /**
     * The ad is stored even when the checks fail or channelAdLayout is still null (layout not
     * inflated), and in that case nothing changes on screen now.
     */
    public void setAdView(View adView) {
        this.adView = adView;
        if (null != adView && channelAdLayout != null && !SimplifyUtil.checkMode() && !SimplifyUtil.checkIsGoh() && !SimplifyUtil.isCloseAd()) {
            channelAdLayout.setVisibility(View.VISIBLE);
            channelAdLayout.removeAllViews();
            // A view can have only one parent, so it is detached first; adding it while it is
            // still attached elsewhere throws IllegalStateException.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            View view = BusinessAdManager.addPersonalAdLabel(getActivity(), adView);
            channelAdLayout.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    public void initView(View view) {
        channelAdLayout = view.findViewById(R.id.ll_channel_ad);
        channelAdLayout.setVisibility(View.GONE);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener and does not dismiss the dialog itself.
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm dismisses before notifying, so the listener runs with the dialog already
                // closing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        if (adView != null && channelAdLayout != null && !SimplifyUtil.checkMode() && !SimplifyUtil.checkIsGoh() && !SimplifyUtil.isCloseAd()) {
            // Sizing waits for the first pre-draw pass, when layout has given the ad a height. The
            // listener removes itself so it runs once, and it returns true so that frame is still
            // drawn.
            adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Once the ad has a height, fix its width and cap its height at 420dp
                    adView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (adView.getHeight() > 0 && getContext() != null) {
                        RelativeLayout.LayoutParams layoutParams;

                        // Example: at density 2.0 an ad 900px tall is 450dp, above 420, so it gets
                        // 620x840px; at 700px (350dp) its height stays wrap_content.
                        if (pxToDp(getContext(), adView.getHeight()) > 420) {
                            layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 310), dpToPx(getContext(), 420));
                        } else {
                            layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 310), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.topMargin = dpToPx(getContext(), 10);
                        adView.setLayoutParams(layoutParams);
                    }
                    return true;
                }
            });
            channelAdLayout.setVisibility(View.VISIBLE);
            channelAdLayout.removeAllViews();
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            View view1 = BusinessAdManager.addPersonalAdLabel(getActivity(), adView);
            channelAdLayout.addView(view1);
        }
    }

    /**
     * Divides by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest dp: 901px at density 2.0 gives 451.
     */
    public final int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 310dp at density 2.75 is 852.5, and adding 0.5
     * truncates to 853.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * When the layout is not inflated the ad reference is kept, because the reset happens only
     * inside the null check.
     */
    public void clearAdView() {
        if (channelAdLayout != null) {
            channelAdLayout.setVisibility(View.GONE);
            channelAdLayout.removeAllViews();
            this.adView = null;
        }
    }

    public interface ExitDialogListener {
        void onConfirm();

        void cancel();
    }

    public interface ExitAdCallback {
        void onConfirm();

        void onDismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String s) {
        super.show(manager, s);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
