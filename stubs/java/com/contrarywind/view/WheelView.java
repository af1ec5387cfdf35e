// Stand-in for contrarywind WheelView (not served here): a view the picker's handler redraws, scrolls and reports selection on.
package com.contrarywind.view;

import android.content.Context;
import android.view.View;

public class WheelView extends View {
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    public WheelView(Context context) {
        super(context);
    }

    public void smoothScroll(ACTION action) {
        invalidate();
    }

    public void onItemSelected() {
        invalidate();
    }
}
