/*
 * Loads a drawable by resource id. It first tries AppCompatResources, wrapping the context in a
 * ContextThemeWrapper when a theme is given. It falls back to ResourcesCompat, or to
 * ContextCompat, when AppCompat classes are missing, the call fails, or the resource is not found.
 * All callers share the static useAppCompatResources flag, and once it is cleared every later call
 * skips AppCompat.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class DrawableHelper {
    /**
     * Volatile, so a flag cleared on one thread is seen by the others.
     */
    public static volatile boolean useAppCompatResources = true;

    public static Drawable getDrawable(Context context, @DrawableRes int drawableResId, @Nullable Resources.Theme theme) {
        return getDrawableInternal(context, context, drawableResId, theme);
    }

    /**
     * Passes no theme, so a fallback load uses the context's own theme.
     */
    public static Drawable getDrawableFromContext(Context appContext, Context context, @DrawableRes int drawableResId) {
        return getDrawableInternal(appContext, context, drawableResId, null);
    }

    public static Drawable getDrawableInternal(Context appContext, Context context, @DrawableRes int drawableResId,
                                                @Nullable Resources.Theme theme) {
        try {
            if (useAppCompatResources) {
                return getDrawableFromAppCompat(context, drawableResId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // the appcompat support library is not present
            useAppCompatResources = false;
        } catch (IllegalStateException e) {
            // rethrow for the same package, otherwise fall back to ContextCompat
            if (appContext.getPackageName().equals(context.getPackageName())) {
                // Rethrown only when both contexts report the same package. For another package,
                // the drawable is loaded through ContextCompat without the theme.
                throw e;
            }
            return ContextCompat.getDrawable(context, drawableResId);
        } catch (Resources.NotFoundException e) {
            // fall through to ResourcesCompat
        }

        // Reached when the flag is off, when AppCompat classes are missing, or when the resource
        // was not found. A null theme is replaced by the context's theme here.
        return getDrawableFromResources(context, drawableResId,
                theme == null ? context.getTheme() : theme);
    }

    public static Drawable getDrawableFromResources(Context context, @DrawableRes int drawableResId,
                                                     @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableResId, theme);
    }

    public static Drawable getDrawableFromAppCompat(Context context, @DrawableRes int drawableResId,
                                                     @Nullable Resources.Theme theme) {
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, drawableResId);
    }

}
