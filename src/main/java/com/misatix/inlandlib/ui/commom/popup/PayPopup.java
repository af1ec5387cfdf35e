/*
 * Wraps a PayChannelView in a white popup. The constructor hands the view the per-channel on/off
 * flags and forwards each tap, after dismissing, to whichever PayClickListener was set last.
 * setPayDiscount can be called after construction to put discount text on one channel's badge.
 */
package com.misatix.inlandlib.ui.commom.popup;

import android.content.Context;
import android.graphics.Color;

import com.misatix.inlandlib.widget.PayChannelView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom popup listing the pay channels that are switched on; tapping a channel closes it and
 * tells the listener which channel (1 wx, 6 wxH5, 2 ali, 7 aliH5, 9 wxMini, 10 aliScan) was chosen.
 */
public class PayPopup extends BasePopupWindow {

    public PayChannelView payChannelView;
    public PayClickListener listener;

    public PayPopup(Context context, Boolean[] payChannels) {
        super(context);
        payChannelView = new PayChannelView(context);
        payChannelView.setBackgroundColor(Color.WHITE);
        // The array goes to the view unchanged; which index stands for which channel is decided
        // inside PayChannelView.
        payChannelView.setPayChannelView(payChannels);
        setContentView(payChannelView);
        // Each tap dismisses before the listener check, so the popup closes even with no listener.
        // The listener is read when the tap happens, not when the popup is built.
        payChannelView.setOnPayClickListener(new PayChannelView.OnPayClickListener() {
            @Override
            public void onWxPay() {
                dismiss();
                if (listener != null) listener.onPayChannel1();
            }

            @Override
            public void onWxH5Pay() {
                dismiss();
                if (listener != null) listener.onPayChannel6();
            }

            @Override
            public void onAliPay() {
                dismiss();
                if (listener != null) listener.onPayChannel2();
            }

            @Override
            public void onAliH5Pay() {
                dismiss();
                if (listener != null) listener.onPayChannel7();
            }

            @Override
            public void onWxMiniPay() {
                dismiss();
                if (listener != null) listener.onPayChannel9();
            }

            @Override
            public void onAliScanPay() {
                dismiss();
                if (listener != null) listener.onPayChannel10();
            }
        });
    }

    /**
     * Shows the goods' discount text as the badge of its discount channel.
     */
    public void setPayDiscount(int payDiscountChannel, String payDiscountExplanation) {
        payChannelView.setRecommendText(payDiscountChannel, payDiscountExplanation);
    }

    public void setOnPayClickListener(PayClickListener listener) {
        // Can be set or replaced at any time before a tap; with null, a tap only closes the popup.
        this.listener = listener;
    }

    public interface PayClickListener {
        void onPayChannel1();

        void onPayChannel2();

        void onPayChannel6();

        void onPayChannel7();

        void onPayChannel9();

        void onPayChannel10();
    }
}
