// Stand-in for the swipe-back library's page helper (not served here): puts an activity's content into a
// SwipeBackLayout, keeps the pages in opening order and stores the swipe settings it is given.
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackBuilder {
    private static final List<SwipeBackLayout> PAGES = new ArrayList<>();
    private final SwipeBackLayout layout;
    boolean swipeEnabled, relateEnabled, disallowIntercept;
    int edgeSize, scrimColor, relateOffset;
    float edgePercent, sensitivity, closePercent;

    private SwipeBackBuilder(SwipeBackLayout layout) {
        this.layout = layout;
    }

    public static SwipeBackBuilder with(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        decor.removeView(content);
        layout.addView(content);
        layout.contentView = content;
        decor.addView(layout);
        PAGES.add(layout);
        return new SwipeBackBuilder(layout);
    }

    /** The page opened before the given one, or null. */
    public static SwipeBackLayout getSwipeBackLayout(SwipeBackLayout page) {
        int index = PAGES.indexOf(page);
        return index > 0 ? PAGES.get(index - 1) : null;
    }

    public SwipeBackBuilder setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        return this;
    }

    public SwipeBackBuilder setEdgeSize(int size) {
        edgeSize = size;
        return this;
    }

    public SwipeBackBuilder setEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    public SwipeBackBuilder setSensitivity(float value) {
        sensitivity = value;
        return this;
    }

    public SwipeBackBuilder setScrimColor(int color) {
        scrimColor = color;
        return this;
    }

    public SwipeBackBuilder setClosePercent(float percent) {
        closePercent = percent;
        return this;
    }

    public SwipeBackBuilder setRelateEnabled(boolean enabled) {
        relateEnabled = enabled;
        return this;
    }

    public SwipeBackBuilder setRelateOffset(int offset) {
        relateOffset = offset;
        return this;
    }

    public SwipeBackBuilder setDisallowIntercept(boolean disallow) {
        disallowIntercept = disallow;
        return this;
    }

    public SwipeBackBuilder addListener(SwipeListener listener) {
        layout.addSwipeListener(listener);
        return this;
    }
}
