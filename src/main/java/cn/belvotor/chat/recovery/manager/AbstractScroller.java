/*
 * A ScrollerCompat built from a Context that adds nothing of its own.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;

public class AbstractScroller extends ScrollerCompat {
    public AbstractScroller(Context context) {
        super(context);
    }
}
