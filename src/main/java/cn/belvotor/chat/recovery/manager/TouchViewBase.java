/*
 * Stores the x and y of each touch event, relative to the view, in public fields. Subclasses can
 * override the two getters to change which coordinates are stored.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that records the coordinates of the latest touch.
 */
public class TouchViewBase extends View {
    public float xCoord;
    public float yCoord;

    public TouchViewBase(Context context) {
        super(context);
    }

    public float getXCoord(MotionEvent event) {
        return event.getX();
    }

    public float getYCoord(MotionEvent event) {
        return event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        xCoord = getXCoord(event);
        yCoord = getYCoord(event);
        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of each gesture.
        return true;
    }
}
