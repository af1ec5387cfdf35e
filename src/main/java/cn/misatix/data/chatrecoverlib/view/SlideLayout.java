/*
 * A horizontal swipe-to-reveal container. onLayout places children side by side in a row, so
 * anything after the first child sits beyond the right edge until the layout is scrolled. Touch
 * handling records the down point in dispatchTouchEvent, steals mostly horizontal moves in
 * onInterceptTouchEvent, and in onTouchEvent scrolls by the finger delta, then snaps open or
 * closed on release. setOpened is the single place that moves to a state, either instantly or
 * through the Scroller driven by computeScroll. It relies on contentRight from the last layout and
 * measuredWidth from the last measure.
 */
package cn.misatix.data.chatrecoverlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.misatix.data.chatrecoverlib.R;

import java.util.ArrayList;

public class SlideLayout extends ViewGroup {
    /**
     * Copies of the measured size, saved at the end of onMeasure and read by setOpened and the
     * drag clamps.
     */
    public int measuredHeight;
    public int measuredWidth;
    /**
     * Left edge of the first child and right edge of the last child, both refreshed on each
     * layout. contentRight - measuredWidth is the scrollX of the fully open state.
     */
    public int contentLeft;
    public int contentRight;
    public Scroller scroller;
    public int duration;
    /**
     * Net horizontal travel, in pixels, needed on release to change the open state.
     */
    public int slideSlop;
    /**
     * System touch slop that horizontal travel must exceed before a drag starts.
     */
    public int touchSlop;
    /**
     * Raw screen coordinates of the gesture start; touchDownX is moved to the current point
     * whenever a drag hits either end.
     */
    public float touchDownX;
    public float touchDownY;
    public float lastTouchX;
    /**
     * When false, intercepting and dragging are skipped and touches behave as in a plain
     * ViewGroup.
     */
    public boolean opened;
    public boolean enabled;
    public StateChangeListener stateChangeListener;
    public boolean dragging;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
        this.initScroller(context);
    }

    public void open() {
        this.setOpened(true, true);
    }

    public void close() {
        this.setOpened(false, true);
    }


    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.SlideLayout);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the default slide threshold is 45dp converted
        // to pixels. The default duration is 250 ms, and sliding is enabled by default.
        this.slideSlop = (int) type.getDimension(R.styleable.SlideLayout_sl_slideSlop, (float) TypedValue.applyDimension(1, (float) 45, this.getResources().getDisplayMetrics()));
        this.duration = type.getInteger(R.styleable.SlideLayout_sl_duration, 250);
        this.enabled = type.getBoolean(R.styleable.SlideLayout_sl_enable, true);
        type.recycle();
    }

    public final void initScroller(Context context) {
        this.scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(this.getContext());
        this.touchSlop = config.getScaledTouchSlop();
    }

    public boolean isSlideEnabled() {
        return this.enabled;
    }

    public boolean isOpened() {
        return this.opened;
    }

    /**
     * The listener is called only on an actual change and before the field is updated, so during
     * the callback isOpened() still returns the old state. The target scroll is contentRight -
     * measuredWidth when open and 0 when closed. For example, a 300 px wide layout with children
     * 300 and 100 wide has contentRight 400, so opening scrolls to 100.
     */
    public void setOpened(boolean opened, boolean smoothScroll) {
        if (this.opened != opened && this.stateChangeListener != null) {
            this.stateChangeListener.onStateChanged(this, opened);
        }

        this.opened = opened;
        int scrollX = opened ? this.contentRight - this.measuredWidth : 0;
        if (smoothScroll) {
            this.animateScrollTo(scrollX, this.duration);
        } else {
            this.scrollTo(scrollX, 0);
        }

    }

    /**
     * Only starts the Scroller and requests a redraw; computeScroll then applies each frame's
     * position until the animation finishes.
     */
    public final void animateScrollTo(int scrollX, int duration) {
        int startX = this.getScrollX();
        int dx = scrollX - startX;
        this.scroller.startScroll(this.getScrollX(), 0, dx, 0, duration);
        this.invalidate();
    }

    @Override
    public void computeScroll() {
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            this.invalidate();
        }

    }

    /**
     * On a down event, a listener can refuse the whole gesture through interceptSlide; returning
     * false here means the rest of the gesture is not delivered to this layout. Otherwise the
     * start point is recorded and the dragging flag is reset. The method returns true whatever the
     * children did, so later move and up events keep arriving and can start a drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean intercept = false;
            if (this.stateChangeListener != null) {
                intercept = this.stateChangeListener.interceptSlide(this);
            }

            if (intercept) {
                return false;
            } else {
                float x = ev.getRawX();
                float y = ev.getRawY();
                this.touchDownX = x;
                this.lastTouchX = x;
                this.touchDownY = y;
                this.dragging = false;
                super.dispatchTouchEvent(ev);
                return true;
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.enabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getRawX();
                    float y = ev.getRawY();
                    // Steals the gesture from children once horizontal travel exceeds the touch
                    // slop and is larger than vertical travel. A move that fails this test falls
                    // through to the default case.
                    if ((float) this.touchSlop < Math.abs(x - this.touchDownX) && Math.abs(x - this.touchDownX) > Math.abs(y - this.touchDownY)) {
                        return true;
                    }
                default:
                    return super.onInterceptTouchEvent(ev);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.enabled) {
            return super.onTouchEvent(event);
        } else {
            float x = event.getRawX();
            float y = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (this.dragging) {
                        // The decision uses net travel since touchDownX. A move more than
                        // slideSlop to the left opens, more than slideSlop to the right closes,
                        // and anything smaller animates back to the current state.
                        if (x - this.touchDownX < (float) (-this.slideSlop)) {
                            this.setOpened(true, true);
                        } else if (x - this.touchDownX > (float) this.slideSlop) {
                            this.setOpened(false, true);
                        } else {
                            this.setOpened(this.opened, true);
                        }

                        // Rewriting the event to a cancel before passing it to super keeps the end
                        // of a drag from also being handled as a normal release.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(event);
                        return true;
                    }

                    return super.onTouchEvent(event);
                case MotionEvent.ACTION_MOVE:
                    // The first qualifying move starts the drag and stops ancestors from
                    // intercepting. It only resets lastTouchX, so the content does not jump by the
                    // slop distance.
                    if (!this.dragging && (float) this.touchSlop < Math.abs(x - this.touchDownX) && Math.abs(x - this.touchDownX) > Math.abs(y - this.touchDownY)) {
                        this.requestDisallowInterceptTouchEvent(true);
                        this.dragging = true;
                        this.lastTouchX = x;
                        return super.onTouchEvent(event);
                    }

                    if (this.dragging) {
                        // Moving the finger left makes dx positive and increases scrollX,
                        // revealing the trailing children. A step that would pass 0 or the open
                        // limit snaps to that end without animation instead. touchDownX is reset
                        // there, so release is judged from the clamp point.
                        int dx = (int) ((float) this.lastTouchX - x);
                        if (this.getScrollX() + dx < 0) {
                            this.setOpened(false, false);
                            this.touchDownX = x;
                        } else if (this.getScrollX() + dx > this.contentRight - this.measuredWidth) {
                            this.setOpened(true, false);
                            this.touchDownX = x;
                        } else {
                            this.scrollBy(dx, 0);
                        }

                        this.lastTouchX = x;
                        return true;
                    }

                    return super.onTouchEvent(event);
                default:
                    return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Reused across measure passes; holds the match-parent children that need a second pass.
     */
    public final ArrayList<View> matchParentChildren = new ArrayList<>(1);

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = this.getChildCount();
        // Match-parent children are remeasured only when this layout's own size was not fixed
        // exactly on both axes, because their final size depends on the size chosen here.
        boolean measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        this.matchParentChildren.clear();
        int maxHeight = 0;
        int maxWidth = 0;
        int childState = 0;

        int i;
        for (i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                SlideLayoutParams lp = (SlideLayoutParams) child.getLayoutParams();
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                if (Build.VERSION.SDK_INT >= 11) {
                    childState = combineMeasuredStates(childState, child.getMeasuredState());
                }

                if (measureMatchParentChildren && (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT)) {
                    this.matchParentChildren.add(child);
                }
            }
        }

        maxHeight = Math.max(maxHeight, this.getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, this.getSuggestedMinimumWidth());
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 23) {
            drawable = this.getForeground();
            if (drawable != null) {
                maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
                maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
            }
        }

        if (Build.VERSION.SDK_INT >= 11) {
            // Width and height each take the largest child plus margins, but no less than the
            // suggested minimum or the foreground's minimum. The combined child state is shifted
            // by 16 bits, the height-state position that resolveSizeAndState expects. Before API
            // 11, the sizes saved by the previous pass are reused.
            this.setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState), resolveSizeAndState(maxHeight, heightMeasureSpec, childState << 16));
        } else {
            this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
        }

        childCount = this.matchParentChildren.size();
        // The second pass runs only when more than one child was collected. Each match-parent
        // dimension is then remeasured as exactly the final size minus that child's margins.
        if (childCount > 1) {
            for (i = 0; i < childCount; ++i) {
                View child = this.matchParentChildren.get(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidthMeasureSpec;
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    childWidthMeasureSpec = Math.max(0, this.getMeasuredWidth() - lp.leftMargin - lp.rightMargin);
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthMeasureSpec, MeasureSpec.EXACTLY);
                } else {
                    childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width);
                }

                int childHeightMeasureSpec;
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    childHeightMeasureSpec = Math.max(0, this.getMeasuredHeight() - lp.topMargin - lp.bottomMargin);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, MeasureSpec.EXACTLY);
                } else {
                    childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

        this.measuredWidth = this.getMeasuredWidth();
        this.measuredHeight = this.getMeasuredHeight();
    }

    /**
     * Children are laid out left to right from the top padding; the right and bottom padding play
     * no part in placement. Each child starts where the previous one ended plus its left margin
     * and left padding, and each step also adds the previous child's right margin and the right
     * padding. With no padding or margins, children 300 and 100 wide land at 0–300 and 300–400.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        if (childCount <= 0) {
            return;
        }
        int parentLeft = this.getPaddingLeft();
        int parentRight = this.getPaddingRight();
        int parentTop = this.getPaddingTop();
        int parentBottom = this.getPaddingBottom();
        int offset = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                SlideLayoutParams lp = (SlideLayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childTop = parentTop + lp.topMargin;
                int leftSpace = lp.leftMargin + parentLeft;
                int childLeft = offset + leftSpace;
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
                offset += leftSpace + width + lp.rightMargin + this.getPaddingRight();
            }
        }

        // Both edges are read from the first and last child by index, whatever their visibility.
        this.contentLeft = this.getChildAt(0).getLeft();
        this.contentRight = this.getChildAt(childCount - 1).getRight();
    }

    /**
     * onMeasure and onLayout cast each child's params to SlideLayoutParams or MarginLayoutParams,
     * so these overrides make inflated and added children carry margin-aware params.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SlideLayoutParams(this.getContext(), attrs);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new SlideLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the parent in both directions.
        return new SlideLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setEnable(boolean can) {
        this.enabled = can;
    }

    public void setOnStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * onStateChanged is required; interceptSlide is optional and, by default, lets every gesture
     * through.
     */
    public static abstract class StateChangeListener {
        public abstract void onStateChanged(SlideLayout layout, boolean opened);

        public boolean interceptSlide(SlideLayout layout) {
            return false;
        }
    }


    /**
     * Adds no fields; it only gives children the margin support that measuring and layout read.
     */
    public static class SlideLayoutParams extends MarginLayoutParams {
        public SlideLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public SlideLayoutParams(int width, int height) {
            super(width, height);
        }

        public SlideLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public SlideLayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
