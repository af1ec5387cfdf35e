package cn.belvotor.chat.recovery.manager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.misatix.recover.business.ad.R;

/**
 * A message dialog with an info-flow ad under the text. The ad view may arrive after the dialog
 * is shown (setAdView) or go away (clearAdView); closing runs the listener.
 */
public class NativeAdDialog extends Dialog {
    public FrameLayout adContainer;
    public Runnable closeListener;

    public NativeAdDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_native_ad);
        adContainer = findViewById(R.id.fl_native_ad);
        findViewById(R.id.tv_native_ad_confirm).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (closeListener != null) {
                closeListener.run();
            }
        });
    }

    /**
     * isPreView: opened from a preview screen; the dialog is the same there.
     */
    public void bindListenerAndAdView(Runnable listener, View adView, boolean isPreView) {
        closeListener = listener;
        setAdView(adView);
    }

    public void setAdView(View adView) {
        clearAdView();
        if (adView != null) {
            adContainer.addView(BusinessAdManager.addPersonalAdLabel(getContext(), adView));
        }
    }

    public void clearAdView() {
        adContainer.removeAllViews();
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_native_ad_title)).setText(title);
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.tv_native_ad_content)).setText(content);
    }
}
