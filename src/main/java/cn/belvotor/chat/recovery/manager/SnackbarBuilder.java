/*
 * Holds snackbar settings in public fields and turns them into a Material Snackbar when show or
 * showOnTop is called. The colour fields use UNSET_COLOR to mean "keep the Snackbar default". To
 * show at the top, showOnTop places the Snackbar inside a CoordinatorLayout overlay rotated 180
 * degrees, created once per parent. The most recently shown Snackbar is kept in a static weak
 * reference, and the static helpers use it to dismiss it or add views to it.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * Custom SnackBar message
 */
public final class SnackbarBuilder {

    /**
     * These match the values of the Snackbar duration constants and are passed straight to
     * Snackbar.make.
     */
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /**
     * A sentinel meaning "not set". A caller who passes exactly this colour gets the default look
     * instead of that colour.
     */
    public static final int UNSET_COLOR = 0xFEFFFFFF;

    public static final int WHITE = Color.WHITE;
    public static final int AMBER = 0xFFFFC100;
    public static final int GREEN = 0xFF2BB600;
    public static final int RED = Color.RED;

    public int backgroundColor;

    /**
     * -1 means no drawable. When set, it takes precedence over backgroundColor.
     */
    public int backgroundResId;

    public int messageColor;
    public CharSequence message;

    public CharSequence actionText;
    public int actionTextColor;
    public View.OnClickListener actionListener;

    /**
     * Used to find where the Snackbar attaches. When it is null, showOnTop returns null and shows
     * nothing.
     */
    public View anchorView;


    /**
     * Source-only retention, so the marker on duration has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }


    public SnackbarBuilder(final View view) {
        resetFields();
        anchorView = view;
    }

    /**
     * Restores defaults so the builder can be reused. actionListener and anchorView are not
     * touched.
     */
    public final void resetFields() {
        message = "";
        messageColor = UNSET_COLOR;
        backgroundColor = UNSET_COLOR;

        backgroundResId = -1;
        duration = Snackbar.LENGTH_SHORT;

        actionText = "";
        actionTextColor = UNSET_COLOR;
        bottomMargin = 0;
    }


    @SourceOnlyMarker
    public int duration;


    @SuppressWarnings("UnusedReturnValue")
    public SnackbarBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public SnackbarBuilder setMessageColor(@ColorInt int color) {
        messageColor = color;
        return this;
    }

    public SnackbarBuilder setMessage(@NonNull CharSequence msg) {
        message = msg;
        return this;
    }

    public Snackbar show() {
        return showOnTop(false);
    }

    public Snackbar showOnTop(boolean showOnTop) {

        Snackbar snackbar;

        if (anchorView == null)
            return null;

        View anchor = anchorView;

        if (showOnTop) {
            CoordinatorLayout coordinatorParent;
            ViewGroup insideViewParent = findCoordinatorParent(anchor);

            // The tag lets later calls find and reuse the overlay added by an earlier call, so one
            // parent gets only one overlay.
            View existingLayout = insideViewParent.findViewWithTag("topSnackBarCoordinatorLayout");
            if (existingLayout == null) {
                coordinatorParent = new CoordinatorLayout(anchor.getContext());
                coordinatorParent.setTag("topSnackBarCoordinatorLayout");
                // The rotation flips the Snackbar's bottom placement to the top. Its children are
                // rotated back below so the text reads upright. Elevation on API 21 and later
                // keeps the overlay drawn above its siblings.
                coordinatorParent.setRotation(180);
                if (Build.VERSION.SDK_INT >= 21)
                    coordinatorParent.setElevation(100);
                // The two -1 arguments are MATCH_PARENT, so the overlay fills the parent.
                insideViewParent.addView(coordinatorParent, -1, -1);
                anchor = coordinatorParent;
            } else {
                anchor = existingLayout;
            }
        }

        if (messageColor != UNSET_COLOR) {
            // The colour is applied with a ForegroundColorSpan across the whole message.
            SpannableString spanText = new SpannableString(message);
            spanText.setSpan(new ForegroundColorSpan(messageColor), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            snackbar = Snackbar.make(anchor, spanText, duration);
        } else {
            snackbar = Snackbar.make(anchor, message, duration);
        }

        // Records only the latest Snackbar. The weak reference does not keep it alive after it is
        // gone.
        currentSnackbar = new WeakReference<>(snackbar);

        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        if (showOnTop) {
            for (int i = 0; i < snackbarView.getChildCount(); i++) {
                snackbarView.getChildAt(i).setRotation(180);
            }
        }

        // A drawable resource wins. The plain colour is used only when no resource id is set.
        if (backgroundResId != -1) {
            snackbarView.setBackgroundResource(backgroundResId);
        } else if (backgroundColor != UNSET_COLOR) {
            snackbarView.setBackgroundColor(backgroundColor);
        }

        // A margin of 0 means the existing layout params are left unchanged.
        if (bottomMargin != 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();

            params.bottomMargin = bottomMargin;
        }

        // The action is attached only when the text is non-empty and a listener is set. The
        // defaults from resetFields satisfy neither, so setAction must be called first.
        if (actionText.length() > 0 && actionListener != null) {
            if (actionTextColor != UNSET_COLOR) {
                snackbar.setActionTextColor(actionTextColor);
            }
            snackbar.setAction(actionText, actionListener);
        }

        snackbar.show();

        return snackbar;
    }

    @SuppressWarnings("UnusedReturnValue")
    public SnackbarBuilder setAction(@NonNull CharSequence text, @ColorInt int textColor, @NonNull View.OnClickListener listener) {
        actionText = text;
        actionTextColor = textColor;
        actionListener = listener;
        return this;
    }

    public SnackbarBuilder setActionDefault(@NonNull CharSequence text, @NonNull View.OnClickListener listener) {
        return setAction(text, UNSET_COLOR, listener);
    }

    @SuppressWarnings("UnusedReturnValue")
    public SnackbarBuilder setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public SnackbarBuilder setBackgroundResource(@DrawableRes int resId) {
        backgroundResId = resId;
        return this;
    }

    public void showError(boolean showOnTop) {
        // These colours are written into the builder's fields, so they remain for any later show
        // on the same builder.
        backgroundColor = RED;
        messageColor = WHITE;
        actionTextColor = WHITE;
        showOnTop(showOnTop);
    }

    public void showErrorDefault() {
        showError(false);
    }

    public void showSuccess() {
        showSuccess(false);
    }

    public void showWarning() {
        showWarning(false);
    }

    public void showSuccess(boolean showOnTop) {
        backgroundColor = GREEN;
        messageColor = WHITE;
        actionTextColor = WHITE;
        showOnTop(showOnTop);
    }

    public void showWarning(boolean showOnTop) {
        backgroundColor = AMBER;
        messageColor = WHITE;
        actionTextColor = WHITE;
        showOnTop(showOnTop);
    }


    public int bottomMargin;

    public SnackbarBuilder setBottomMargin(@IntRange(from = 1) int bottomMargin) {
        this.bottomMargin = bottomMargin;
        return this;
    }

    /**
     * Walks up the parent chain. It returns the first CoordinatorLayout, or the FrameLayout with
     * the android.R.id.content id. Otherwise it returns the last FrameLayout found, which is the
     * one highest up, or null if there is none.
     */
    public static ViewGroup findCoordinatorParent(View view) {
        ViewGroup currentInner = null;
        do {
            if (view instanceof CoordinatorLayout) {
                //Go no further, we have found the CoordinatorLayout
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {

                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    // Try and track FrameLayouts that we find
                    currentInner = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Let's get the next parent up and loop
                final ViewParent parent = view.getParent();
                // The walk stops when a parent is not a View, such as the view root.
                view = (parent instanceof View) ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoordinatorLayout, so use the top-most FrameLayout
        return currentInner;
    }


    public static SnackbarBuilder make(@NonNull View view) {
        return new SnackbarBuilder(view);
    }

    /**
     * Shared by every builder, so it always points to the Snackbar shown most recently by any
     * instance.
     */
    public static WeakReference<Snackbar> currentSnackbar;


    public static View getCurrentSnackbarView() {
        if (currentSnackbar == null)
            return null;

        Snackbar snackbar = currentSnackbar.get();

        if (snackbar == null)
            return null;

        return snackbar.getView();
    }

    static public void dismissCurrent() {
        // The reference is cleared only after a dismiss. If the Snackbar has already been
        // collected, the stale reference stays in place.
        if (currentSnackbar != null && currentSnackbar.get() != null) {
            currentSnackbar.get().dismiss();
            currentSnackbar = null;
        }
    }


    public static void addViewToCurrentSnackbar(@NonNull View view, @NonNull ViewGroup.LayoutParams params) {
        View snackBarView = getCurrentSnackbarView();
        if (snackBarView != null) {
            // Padding is removed so the added view fills the Snackbar edge to edge.
            snackBarView.setPadding(0, 0, 0, 0);
            ((Snackbar.SnackbarLayout) snackBarView).addView(view, params);
        }
    }


    /*
     * Inflate layout into currently displayed Snackbar.
     *
     * This method removes the SnackBar padding.
     */
    public static void addInflatedLayout(@LayoutRes int resource, @NonNull ViewGroup.LayoutParams params) {
        View snackBarView = getCurrentSnackbarView();

        if (snackBarView != null) {
            snackBarView.setPadding(0, 0, 0, 0);
            ((Snackbar.SnackbarLayout) snackBarView).addView(LayoutInflater.from(snackBarView.getContext()).inflate(resource, null), -1, params);
        }
    }
}
