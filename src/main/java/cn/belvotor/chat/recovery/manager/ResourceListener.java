/*
 * Callback that receives a loaded resource along with a view target whose drawable it can read or
 * replace, and returns a boolean.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface ResourceListener<R> {
    boolean onResourceReady(R resource, ViewTarget target);

    public static interface ViewTarget {
        View getView();
        @Nullable Drawable getDrawable();
        void setDrawable(Drawable drawable);
    }
}
