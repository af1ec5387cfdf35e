/*
 * Shows a share popup built from the pop_share layout and passes each tap on a share row to one
 * OnShareClickListener method. Taps made while no listener is set do nothing. The cancel row only
 * dismisses the popup and never calls the listener.
 */
package com.misatix.inlandlib.ui.commom.popup;

import android.content.Context;

import com.misatix.inlandlib.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom popup with the share targets; each row hands the choice to the listener, which shares
 * and dismisses the popup.
 */
public class SharePopup extends BasePopupWindow {

    /**
     * Read at tap time, not at construction, so a listener set later with setOnShareClickListener
     * still receives taps.
     */
    public OnShareClickListener listener;

    public SharePopup(Context context) {
        super(context);
        setContentView(R.layout.pop_share);
        // Each share row calls exactly one listener method, and only when a listener is present.
        findViewById(R.id.tv_share_qq).setOnClickListener(v -> { if (listener != null) listener.onQqShare(); });
        findViewById(R.id.tv_share_qzone).setOnClickListener(v -> { if (listener != null) listener.onQzoneShare(); });
        findViewById(R.id.tv_share_wx).setOnClickListener(v -> { if (listener != null) listener.onWeixinShare(); });
        findViewById(R.id.tv_share_wx_circle).setOnClickListener(v -> { if (listener != null) listener.onWeixinCircleShare(); });
        findViewById(R.id.tv_share_file).setOnClickListener(v -> { if (listener != null) listener.onFileShare(); });
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    /**
     * A caller implements all five methods, one per share row.
     */
    public interface OnShareClickListener {
        void onQqShare();

        void onQzoneShare();

        void onWeixinShare();

        void onWeixinCircleShare();

        void onFileShare();
    }
}
