/*
 * Extracts the pointer index from a packed action: 0x0105 gives index 1.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.MotionEvent;

public class MotionEventUtils {
    public static int getActionIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
