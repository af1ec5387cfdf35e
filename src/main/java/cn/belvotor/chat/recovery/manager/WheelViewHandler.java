/*
 * Carries out WheelView actions on this handler's thread according to the message code: redraw,
 * fling scroll, or the item-selected callback.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelViewHandler extends Handler {

    /**
     * Senders post these codes as msg.what. Any other value reaches the default branch and does
     * nothing.
     */
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_JUSTIFY = 3000;

    public final WheelView wheelView;

    public WheelViewHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_INVALIDATE:
                wheelView.invalidate();
                break;
            case MSG_FLING:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case MSG_JUSTIFY:
                wheelView.onItemSelected();
                break;
            default:
                break;
        }
    }
}
