/*
 * Scroller subclass that forwards computeScrollOffset to the scroller held by its superclass and
 * returns that result.
 */
package cn.belvotor.chat.recovery.manager;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerWrapper extends ScrollerBase {
    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    public ScrollerWrapper(Context context) {
        super(context);
    }
}
