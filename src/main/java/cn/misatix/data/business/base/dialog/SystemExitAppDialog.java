/*
 * Exit-confirmation dialog fragment with an optional ad slot. An ExitListener and an ad view may
 * be stored before the fragment's view exists. initView then wires the two buttons and, when
 * SimplifyUtil allows ads, moves the ad view into ll_channel_ad and caps its size once it has been
 * measured. setAdView does the same move for an ad supplied after the view exists, and
 * hideAdContainer empties the slot. Confirm dismisses and then notifies the listener, while cancel
 * only notifies it.
 */
package cn.misatix.data.business.base.dialog;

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
import cn.belvotor.chat.recovery.manager.NonNull3;
import cn.belvotor.chat.recovery.manager.NullableString;
import cn.misatix.data.business.base.R;
import cn.misatix.data.business.base.widget.BaseDialogFragment;
import cn.misatix.data.http.core.utils.SimplifyUtil;

/**
 * 通用退出APP弹框
 */
public class SystemExitAppDialog extends BaseDialogFragment {


    /**
     * 退出回调接口
     */
    public ExitListener exitListener;

    /**
     * 广告容器
     */
    public LinearLayout adContainer;

    /**
     * 广告视图
     */
    public View adView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_exit_app;
    }

    @Override
    public void initView(View view) {
        adContainer = view.findViewById(R.id.ll_channel_ad);
        // The slot stays hidden unless an ad is attached below.
        adContainer.setVisibility(View.GONE);

        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog, so closing it is left to the listener.
                if (exitListener != null) {
                    exitListener.cancel();
                }
            }
        });
        view.findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemExitAppDialog.this.dismiss();
                if (exitListener != null) {
                    exitListener.onExitConfirmed();
                }
            }
        });

        if (adView != null && adContainer != null) {
            // Ads are shown only when neither SimplifyUtil mode check is true and ads are not
            // switched off.
            if (!(SimplifyUtil.checkMode() || SimplifyUtil.checkIsGoh()) &&
                    !SimplifyUtil.isCloseAd()) {

                // The ad's height is unknown until layout, so sizing waits for the first pre-draw.
                adView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        // Removed at once, so the resize runs only once and the relayout it
                        // triggers does not run it again.
                        adView.getViewTreeObserver().removeOnPreDrawListener(this);

                        if (getAdView(SystemExitAppDialog.this).getHeight() > 0 && getContext() != null) {

                            RelativeLayout.LayoutParams layoutParams;

                            // 广告高度超过 420dp 时限制其高度
                            if (dpOfPx(SystemExitAppDialog.this, getContext(), getAdView(SystemExitAppDialog.this).getHeight()) > 420) {
                                layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 310), dpToPx(getContext(), 420));
                            } else {
                                layoutParams = new RelativeLayout.LayoutParams(dpToPx(getContext(), 310), ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            layoutParams.topMargin = dpToPx(getContext(), 10);
                            getAdView(SystemExitAppDialog.this).setLayoutParams(layoutParams);
                        }
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });

                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                // A view can have only one parent, so the ad is removed from any earlier container
                // before it is added here.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
                adContainer.addView(BusinessAdManager.addPersonalAdLabel(getActivity(), adView));
            }
        }
    }

    public static int dpOfPx(SystemExitAppDialog systemExitAppDialog, Context context, float px) {
        return systemExitAppDialog.pxToDp(context, px);
    }

    /**
     * Divides by density and adds 0.5 before truncating, which rounds positive values to the
     * nearest dp. For example, 1500 px at density 3 gives 500.
     */
    public final int pxToDp(Context ctx, float px) {
        final float scale = ctx.getResources().getDisplayMetrics().density;

        return (int) (px / scale + 0.5f);
    }

    public static View getAdView(SystemExitAppDialog systemExitAppDialog) {
        return systemExitAppDialog.adView;
    }

    public static ExitListener getExitListener(SystemExitAppDialog systemExitAppDialog) {
        return systemExitAppDialog.exitListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置广告视图
     *
     * @param adView 广告视图
     */
    public void setAdView(View adView) {
        // Before initView, adContainer is null, so the view is only stored and initView attaches
        // it later. This path adds no pre-draw size cap.
        this.adView = adView;
        if (adView != null && adContainer != null) {
            if (!(SimplifyUtil.checkMode() || SimplifyUtil.checkIsGoh()) &&
                    !SimplifyUtil.isCloseAd()) {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                ViewGroup parent = (ViewGroup) this.adView.getParent();
                if (parent != null) {
                    parent.removeView(this.adView);
                }
                adContainer.addView(BusinessAdManager.addPersonalAdLabel(getActivity(), this.adView));
            }
        }
    }

    /**
     * 检查没有广告
     *
     * @return 是否没有广告
     */
    public boolean hasNoAdView() {
        return adView == null;
    }

    @Override
    public void show(@NonNull @NonNull3 FragmentManager manager, @Nullable @NullableString String tag) {
        super.show(manager, tag);
    }

    /**
     * 设置退出回调接口
     */
    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * 隐藏广告容器
     */
    public void hideAdContainer() {
        // Without a container nothing happens, and the stored ad view is kept.
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            adContainer.removeAllViews();
            adView = null;
        }
    }

    /**
     * 将 dp 转换为 px
     */
    public int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as pxToDp. For example, 310 dp at density 2.75 gives 852.5, plus
        // 0.5 truncated to 853 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 回调接口
     */
    public interface ExitListener {
        /**
         * 退出事件回调
         */
        void onExitConfirmed();

        /**
         * 取消按钮回调
         */
        void cancel();
    }

    public interface AdActionListener {
        void onAdAction();

        void onAdDismiss();
    }

    /**
     * 可以直接设置退出回调接口和广告视图
     */
    public void setExitListenerAndAdView(ExitListener exitListener, View view) {
        // Only stores both values. If the fragment's view already exists, no ad is attached by
        // this call.
        this.adView = view;
        this.exitListener = exitListener;
    }
}
