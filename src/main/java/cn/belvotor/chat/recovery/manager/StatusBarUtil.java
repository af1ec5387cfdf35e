/*
 * Applies one of three status-bar looks to an activity's window, and every other public method
 * forwards to one of these three. setTransparent lays the content under a transparent bar.
 * setStatusBar paints the bar white. setStatusBarColor resolves colour resources for the status
 * and navigation bars. All three turn on dark status-bar icons. Each one replaces the decor view's
 * system UI flags instead of adding to them, so the style applied last wins.
 */
package cn.belvotor.chat.recovery.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar styles of the screens: transparent over the content, or the shared light style
 * (white bar, dark icons), or given status and navigation bar colours.
 */
public class StatusBarUtil {

    /** Transparent status bar drawn over the content, dark icons. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, and it needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both flags are adjusted before the colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content extend under the status bar while
        // keeping stable insets. LIGHT_STATUS_BAR switches the icons to dark, which suits light
        // content showing through the transparent bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTransparent(activity);
    }

    public static void transparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setImmersive(Activity activity) {
        setTransparent(activity);
    }

    public static void applyTranslucentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    /** The shared style: white status bar with dark icons. */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Without this flag the window does not draw its own bar background, and the white colour
        // below would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // Setting only LIGHT_STATUS_BAR also clears the layout-fullscreen flags that
        // setTransparent may have set, so the content moves back below the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void init(Activity activity) {
        setStatusBar(activity);
    }

    public static void setup(Activity activity) {
        setStatusBar(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    public static void setNormal(Activity activity) {
        setStatusBar(activity);
    }

    public static void initStatusBar(Activity activity, Window window) {
        setStatusBar(activity);
    }

    public static void setTranslucent(Activity activity, Window window) {
        setTransparent(activity);
    }

    public static void setDefaultStatusBar(Activity activity, Window window) {
        setStatusBar(activity);
    }

    public static void setStatusBarStyle(Activity activity, Window window) {
        setStatusBar(activity);
    }

    /** Status bar and navigation bar in the given colour resources, dark status bar icons. */
    public static void setStatusBarColor(Activity activity, Window window, int statusColorRes, int navigationColorRes) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ContextCompat.getColor turns the resource ids into colour ints; an unknown id throws
        // Resources.NotFoundException.
        window.setStatusBarColor(ContextCompat.getColor(activity, statusColorRes));
        window.setNavigationBarColor(ContextCompat.getColor(activity, navigationColorRes));
        // As in setStatusBar, this replaces the decor flags, so an earlier transparent layout is
        // undone.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBar(Activity activity, Window window, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, window, statusColorRes, navigationColorRes);
    }

    public static void setSystemBarColors(Activity activity, Window window, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, window, statusColorRes, navigationColorRes);
    }

    public static void setColor(Activity activity, Window window, int statusColorRes, int navigationColorRes) {
        setStatusBarColor(activity, window, statusColorRes, navigationColorRes);
    }
}
