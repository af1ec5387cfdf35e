/*
 * Turns two-finger touch movement into rotation callbacks that carry the angle change in degrees
 * and the midpoint of the first two pointers. calculateAngle stores both pointer positions and
 * returns the slope of the line between them. onTouchEvent takes a baseline slope whenever a
 * pointer goes down or up with exactly two pointers present, and on each move reports the
 * difference of the two slopes' arctangents and makes the current slope the new baseline.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.MotionEvent;

public class RotateGestureDetector {

	public static final int MAX_ANGLE_DELTA = 120;

	public float firstX, firstY;
	public float secondX, secondY;

	public float previousAngle;
	public float currentAngle;
	public OnRotateListener listener;

	public RotateGestureDetector(OnRotateListener listener) {
		this.listener = listener;
	}

	public void onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			if (motionEvent.getPointerCount() == 2)
				previousAngle = calculateAngle(motionEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionEvent.getPointerCount() > 1) {
				currentAngle = calculateAngle(motionEvent);
				double angleInDegreesBetweenTouches = Math.toDegrees(Math.atan(currentAngle))
						- Math.toDegrees(Math.atan(previousAngle));
				// atan keeps angles within -90..90, so a line turning through vertical jumps by
				// nearly 180 (89 to -89 gives -178); such deltas above 120 are dropped, though the
				// baseline still moves.
				if (Math.abs(angleInDegreesBetweenTouches) <= MAX_ANGLE_DELTA)
					listener.onRotate((float)angleInDegreesBetweenTouches, (firstX + secondX) / 2,
							(firstY + secondY) / 2);

				previousAngle = currentAngle;
			}
		}
	}

	public final float calculateAngle(MotionEvent motionEvent) {
		firstX = motionEvent.getX(0);
		firstY = motionEvent.getY(0);
		secondX = motionEvent.getX(1);
		secondY = motionEvent.getY(1);

		// Equal x coordinates give an infinite slope, which atan maps to 90 degrees.
		return (secondY - firstY) / (secondX - firstX);
	}
}
