/*
 * Keeps touch coordinates tied to one pointer during multi-touch. onTouchEvent tracks the active
 * pointer id across down, up and pointer-up events and turns it into a pointer index. It stores
 * the index that getXCoord and getYCoord read, then passes the event to the base class.
 */
package cn.belvotor.chat.recovery.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
public class PointerTrackingView extends TouchViewBase {

  public static final int INVALID_POINTER_ID = -1;

  public int activePointerId = INVALID_POINTER_ID;
  public int activePointerIndex = 0;


  public PointerTrackingView(Context context) {
    super(context);
  }

  @Override
  public float getXCoord(MotionEvent event) {
    // An index of -1 or one out of range throws, and the primary pointer's coordinate is used
    // instead.
    try {
      return event.getX(activePointerIndex);
    } catch (Exception e) { }
    return event.getX();
  }

  @Override
  public float getYCoord(MotionEvent event) {
    try {
      return event.getY(activePointerIndex);
    } catch (Exception e) { }
    return event.getY();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        activePointerId = event.getPointerId(0);
        break;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        activePointerId = INVALID_POINTER_ID;
        break;
      }

      case MotionEvent.ACTION_POINTER_UP: {
        int pointerIndex = MotionEventUtils.getActionIndex(event.getAction());
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
          // When the active pointer lifts, the other of the first two pointers takes over. Lifting
          // index 0 hands over to index 1, and lifting any other index hands over to index 0. The
          // new pointer's position seeds xCoord and yCoord.
          int newPointerIndex = pointerIndex == 0 ? 1 : 0;
          activePointerId = event.getPointerId(newPointerIndex);
          xCoord = event.getX(newPointerIndex);
          yCoord = event.getY(newPointerIndex);
        }
        break;
      }
    }
    int pointerId = activePointerId != INVALID_POINTER_ID ? activePointerId : 0;
    activePointerIndex = event.findPointerIndex(pointerId);

    return super.onTouchEvent(event);
  }

}
