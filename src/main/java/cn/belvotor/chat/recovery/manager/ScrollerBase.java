/*
 * Wraps an OverScroller built from the given context; each subclass defines computeScrollOffset.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.widget.OverScroller;

public abstract class ScrollerBase {
    public final OverScroller scroller;

    public ScrollerBase(Context context) {
        scroller = new OverScroller(context);
    }

    public abstract boolean computeScrollOffset();
}
