/*
 * A font lookup ends either in onFontRetrieved with the Typeface or in onRetrievalFailed with a
 * reason code.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Typeface;

public abstract class FontRetrievalCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean fontWasCachedSynchronously);

    public abstract void onRetrievalFailed(int reason);
}
