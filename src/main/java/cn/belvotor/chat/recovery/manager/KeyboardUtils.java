package cn.belvotor.chat.recovery.manager;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Tells whether a touch lands outside the focused text field, so the keyboard can be hidden.
 */
public class KeyboardUtils {

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        return event.getX() < location[0] || event.getX() > location[0] + v.getWidth()
                || event.getY() < location[1] || event.getY() > location[1] + v.getHeight();
    }
}
