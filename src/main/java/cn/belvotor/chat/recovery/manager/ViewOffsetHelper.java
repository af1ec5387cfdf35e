/*
 * Keeps a view displaced by a chosen offset from the position its last layout gave it. saveLayout
 * records that position after layout, and the setters store a new offset. applyOffsets then moves
 * the view to the layout position plus the offset, whatever offset was applied before.
 */
package cn.belvotor.chat.recovery.manager;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public boolean verticalOffsetEnabled = true;
    public boolean horizontalOffsetEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void setHorizontalOffsetEnabled(boolean horizontalOffsetEnabled) {
        this.horizontalOffsetEnabled = horizontalOffsetEnabled;
    }

    /**
     * Example: with layoutTop 100, the view now at 110 from an earlier offset, and offsetTop 30,
     * the view is moved by 30 − 10 = 20 and ends at 130.
     */
    public void applyOffsets() {
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    public int getLayoutLeft() {
        return layoutLeft;
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public int getOffsetLeft() {
        return offsetLeft;
    }

    public boolean isHorizontalOffsetEnabled() {
        return horizontalOffsetEnabled;
    }

    public int getOffsetTop() {
        return offsetTop;
    }

    public boolean isVerticalOffsetEnabled() {
        return verticalOffsetEnabled;
    }

    public void saveLayout() {
        // Record the layout position for offsetting the next layout
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
    }

    /**
     * Returns true only when horizontal offsets are enabled and the value changed, and then the
     * view moves at once.
     */
    public boolean setOffsetLeft(int offsetLeft) {
        if (horizontalOffsetEnabled && this.offsetLeft != offsetLeft) {
            this.offsetLeft = offsetLeft;
            applyOffsets();
            return true;
        }
        return false;
    }

    /**
     * Turning offsets off leaves any offset already applied in place; it only blocks further
     * changes.
     */
    public boolean setOffsetTop(int offsetTop) {
        if (verticalOffsetEnabled && this.offsetTop != offsetTop) {
            this.offsetTop = offsetTop;
            applyOffsets();
            return true;
        }
        return false;
    }

    public void setVerticalOffsetEnabled(boolean verticalOffsetEnabled) {
        this.verticalOffsetEnabled = verticalOffsetEnabled;
    }
}
