package cn.belvotor.chat.recovery.manager;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The list screens' collapsing header: it keeps still while a scan runs and collapses with the
 * list once the results are shown.
 */
public class StatusBarUtil2 {
    /** Height of the collapsing header once laid out (0 before the first layout pass). */
    public static int toolbarHeight;

    public static void setToolbarHeight(int height) {
        toolbarHeight = height;
    }

    public static void disableScroll(View collapsingToolbar) {
        setScrollFlags(collapsingToolbar, 0);
    }

    public static void enableScroll(View collapsingToolbar) {
        setScrollFlags(collapsingToolbar, AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
    }

    /** Scroll flags apply only to a child of an AppBarLayout. */
    private static void setScrollFlags(View view, int flags) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) params).setScrollFlags(flags);
            view.setLayoutParams(params);
        }
    }
}
