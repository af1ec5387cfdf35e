/*
 * Receives the result of a font retrieval and forwards a typeface to an ApplyCallback unless it
 * has been cancelled. A successful retrieval forwards the fetched typeface. A failure forwards the
 * typeface given at construction.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TypefaceResultCallback extends FontRetrievalCallback {

    public interface ApplyCallback {
        void onTypefaceApplied(Typeface typeface);
    }

    public final ApplyCallback callback;
    public final Typeface typeface;
    /**
     * Once set by cancel, it stops every later delivery; nothing resets it.
     */
    public boolean cancelled;

    public TypefaceResultCallback(ApplyCallback callback, Typeface typeface) {
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public void onRetrievalFailed(int reason) {
        // On failure the fallback typeface is applied; the reason code is ignored.
        applyTypeface(typeface);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fontWasCachedSynchronously) {
        applyTypeface(typeface);
    }

    public void cancel() {
        cancelled = true;
    }

    public final void applyTypeface(Typeface typeface) {
        // Checks the flag at delivery time, so cancelling before the result arrives drops it.
        if (!cancelled) {
            callback.onTypefaceApplied(typeface);
        }
    }
}
