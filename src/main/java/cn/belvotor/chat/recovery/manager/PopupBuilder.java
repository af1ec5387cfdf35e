package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import com.qmuiteam.qmui.widget.popup.QMUINormalPopup;

/**
 * A QMUI popup whose builder calls return this type.
 */
public class PopupBuilder extends QMUINormalPopup<PopupBuilder> {
    public PopupBuilder(Context context, int width, int height) {
        super(context, width, height);
    }
}
