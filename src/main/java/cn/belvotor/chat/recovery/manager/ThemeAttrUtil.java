/*
 * Reads values from the current Context theme and adjusts the status bar. Each getTheme* getter
 * resolves one attribute with obtainStyledAttributes and reads index 0. It falls back to the value
 * of defRes when the attribute is not set, and recycles the TypedArray in a finally block. The
 * two-argument overloads pass defRes 0, meaning no fallback resource: the result is then 0, false
 * or null. setStatusBarColor relies on getStatusBarHeight to size its placeholder view on older
 * releases.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

public class ThemeAttrUtil {

    /**
     * 动态获取Android的状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform dimen is not found. The method then reports a
        // height of 0 rather than failing.
        int height = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        return height;
    }

    public static Drawable getThemeDrawable(Context context, @AttrRes int attr) {
        return getThemeDrawable(context, attr, 0);
    }

    /**
     * A null window is a no-op, and so is any release below API 19. API 21 and above uses the
     * native call. API 19–20 emulates a colored bar with a translucent status flag plus a colored
     * view.
     */
    public static void setStatusBarColor(@ColorInt int color, Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= 19) {

            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //根布局fitSystemWindows处理,避免状态栏和布局重叠
            ViewGroup contentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            // The content frame may have no child yet, so the first child is null-checked before
            // fitsSystemWindows is set.
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }

            //添加一个和状态栏高度一样的View,设置View的颜色为指定的颜色,占位状态栏,模拟状态栏
            View view = new View(window.getContext());
            //状态栏高度
            int height = getStatusBarHeight(window.getContext());
            // The height comes from getStatusBarHeight, so if it returns 0 the placeholder view is
            // invisible. Each call on API 19–20 adds another view to the content frame.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            lp.gravity = Gravity.TOP;
            view.setLayoutParams(lp);

            //可以根据需求在这里设置状态栏背景，如颜色、图片等
            view.setBackgroundColor(color);

            //添加view到布局中
            contentView.addView(view);
        }
    }

    /**
     * The value is scaled by display density. For example, 16dp on a density-2.0 screen gives
     * 32.0px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static boolean getThemeBoolean(Context context, @AttrRes int attr) {
        return getThemeBoolean(context, attr, 0);
    }

    public static boolean getThemeBoolean(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // The fallback is resolved before the attribute is read. A nonzero but missing defRes
        // throws Resources.NotFoundException even when the theme defines the attribute.
        boolean defValue = defRes == 0 ? false : context.getResources().getBoolean(defRes);
        try {
            return typedArray.getBoolean(0, defValue);
        } finally {
            // Recycling in finally returns the TypedArray to its pool even when the read throws.
            typedArray.recycle();
        }
    }

    public static int getThemeColor(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // ContextCompat resolves a theme-aware color from defRes. The fallback is 0, which is
        // transparent black, when defRes is 0.
        int defValue = defRes == 0 ? 0 : ContextCompat.getColor(context, defRes);
        try {
            return typedArray.getColor(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static int getThemeColor(Context context, @AttrRes int attr) {
        return getThemeColor(context, attr, 0);
    }

    public static float getThemeDimension(Context context, @AttrRes int attr) {
        return getThemeDimension(context, attr, 0);
    }

    public static float getThemeDimension(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // The fallback is the dimension in pixels as a float, matching what getDimension returns
        // for the attribute.
        float defValue = defRes == 0 ? 0 : context.getResources().getDimension(defRes);
        try {
            return typedArray.getDimension(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static Drawable getThemeDrawable(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // Mutating gives the caller a fallback drawable whose state changes do not spread to other
        // drawables loaded from the same resource.
        Drawable defValue = defRes == 0 ? null : ContextCompat.getDrawable(context, defRes).mutate();
        try {
            Drawable drawable = typedArray.getDrawable(0);
            // Returns null when the attribute has no drawable and defRes is 0.
            return drawable != null ? drawable : defValue;
        } finally {
            typedArray.recycle();
        }
    }

    public static int getThemeResourceId(Context context, @AttrRes int attr) {
        return getThemeResourceId(context, attr, 0);
    }

    public static int getThemeResourceId(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        try {
            // Unlike the other getters, defRes is returned unchanged as the fallback id instead of
            // being resolved to a value.
            return typedArray.getResourceId(0, defRes);
        } finally {
            typedArray.recycle();
        }
    }

    public static int getThemeInteger(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        // When defRes is 0 the fallback is 0, so an unset attribute and an explicit 0 look the
        // same to the caller.
        int defValue = defRes == 0 ? 0 : context.getResources().getInteger(defRes);
        try {
            return typedArray.getInteger(0, defValue);
        } finally {
            typedArray.recycle();
        }
    }

    public static int getThemeInteger(Context context, @AttrRes int attr) {
        return getThemeInteger(context, attr, 0);
    }

    public static String getThemeString(Context context, @AttrRes int attr) {
        return getThemeString(context, attr, 0);
    }

    public static String getThemeString(Context context, @AttrRes int attr, int defRes) {
        Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        try {
            String string = typedArray.getString(0);
            // An empty string counts as unset and falls back to defRes. With defRes 0 the result
            // is null, never "".
            return TextUtils.isEmpty(string) ? (defRes == 0 ? null : context.getString(defRes)) : string;
        } finally {
            typedArray.recycle();
        }
    }
}
