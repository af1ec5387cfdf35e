/*
 * ScrollerCompat built from a Context, adding no behaviour of its own.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

public class LegacyScroller extends ScrollerCompat {
    public LegacyScroller(Context context) {
        super(context);
    }
}
