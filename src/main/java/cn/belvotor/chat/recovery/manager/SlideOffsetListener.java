/*
 * Shifts the content view of the layout that SwipeBackBuilder returns for target sideways as a
 * swipe progresses. It puts the view back at 0 when the swipe closes or returns to the start.
 * setEnabled adds or removes this listener on target, and maxDistance sets how far left the
 * content starts.
 */
package cn.belvotor.chat.recovery.manager;

import android.os.Build;

public class SlideOffsetListener implements SwipeListener {
    public static final int BASE_OFFSET = 40;
    public SwipeBackLayout target;
    public int maxDistance = 500;

    public SlideOffsetListener(SwipeBackLayout swipeBackLayout) {
        target = swipeBackLayout;
    }

    @Override
    public void onEdgeTouch() {
    }

    @Override
    public void onScroll(float offsetPercent, int edgeFlag) {
        if (Build.VERSION.SDK_INT > 11) {
            SwipeBackLayout layout = SwipeBackBuilder.getSwipeBackLayout(target);
            if (layout != null) {
                // Shift the underlying page along with the swipe progress
                layout.getContentView().setX(Math.min(-maxDistance * Math.max(1 - offsetPercent, 0) + BASE_OFFSET, 0));
                // With maxDistance 500, progress 0.5 gives -500·0.5+40 = -210; from about 0.92
                // upward the sum is non-negative and min clamps it to 0; at 0 the formula gives
                // -460, so it is forced to 0.
                if (offsetPercent == 0) {
                    layout.getContentView().setX(0);
                }
            }

        }
    }

    @Override
    public void onScrollToClose() {
        SwipeBackLayout layout = SwipeBackBuilder.getSwipeBackLayout(target);
        if (Build.VERSION.SDK_INT > 11 && layout != null) {
            layout.getContentView().setX(0);
        }
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            target.addSwipeListener(this);
        } else {
            target.removeSwipeListener(this);
        }
    }

    public void setMaxDistance(int distance) {
        maxDistance = distance;
    }
}
