/*
 * A full-screen QMUI popup that adds nothing to its superclass.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

import com.qmuiteam.qmui.widget.popup.QMUIFullScreenPopup;

public class SheetBuilder extends QMUIFullScreenPopup {
    public SheetBuilder(Context context) {
        super(context);
    }
}
