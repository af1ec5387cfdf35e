/*
 * A ViewFlipper that cycles through full-size child views produced by a SimpleItemAdapter,
 * animating each switch in one of four directions. The constructor picks the enter and exit
 * animations from the mv_direction attribute unless the layout already supplies both. setAdapter
 * then calls rebuildItems to recreate every child, while startMarquee and stopMarquee only start
 * and stop the flipper's own timer. Item clicks go to an OnItemClickListener2 with the child's
 * index, and setOnItemClickListener also rebinds children that already exist.
 */
package cn.misatix.app.general.module.mvp.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import cn.belvotor.chat.recovery.manager.SimpleItemAdapter;
import cn.misatix.app.general.module.R;

public class MarqueeView extends ViewFlipper {

    public final String tag = MarqueeView.class.getSimpleName();
    /**
     * Cached enum values, indexed by the integer read from mv_direction; the order follows the
     * declaration below, so 0 is LEFT_TO_RIGHT and 2 is RIGHT_TO_LEFT.
     */
    public final Direction[] directions = Direction.values();
    public SimpleItemAdapter adapter;
    public OnItemClickListener2 onItemClickListener;
    /**
     * Set only by the attribute branch of the constructor; it stays null when the layout already
     * provides both animations.
     */
    public Direction direction;

    public MarqueeView(Context context) {
        this(context, null);
    }
    
    /**
     * call this to rebuild child views
     */
    public final void rebuildItems() {
        // Dropping the old children keeps positions in step with the adapter: with three old items
        // and two new ones, no stale third child is left to flip to.
        removeAllViews();//firstly, clear all children.

        //then, add new children
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Every child is sized MATCH_PARENT, so one item fills the flipper at a time.
        for (int i = 0, size = adapter.getCount(); i < size; i++) {
            final View view = adapter.getView(i, getContext(), this);
            final int position = i;
            // The handler reads the onItemClickListener field at click time, so a listener set
            // later still receives clicks; the position is captured per child, so the third child
            // reports 2.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view, layoutParams);
        }
    }

    public void startMarquee() {
        startFlipping();
    }

    public void stopMarquee() {
        stopFlipping();
    }

    public SimpleItemAdapter getAdapter() {
        return adapter;
    }

    public OnItemClickListener2 getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * <p>Set a {@link SimpleItemAdapter} to this {@link MarqueeView}, MarqueeView will rebuild it's children. </p>
     *
     * @param adapter MarqueeView will not work unless it gets an adapter.
     */
    public void setAdapter(SimpleItemAdapter adapter) {
        // Rejecting null here means rebuildItems, which calls adapter.getCount, is reached through
        // this path only with a real adapter.
        if (adapter == null) {
            throw new IllegalArgumentException("MarqueeView's adapter must not be null!");
        }
        this.adapter = adapter;
        rebuildItems();
    }

    /**
     * <p>Sets the item click listener; children that already exist get it at once.</p>
     *
     * @param listener click listener
     */
    public void setOnItemClickListener(final OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
        //most times, this method is called after adapter set, so implement the click listener on the
        //current views
        if (adapter != null) {
            // Replaces each existing child's click handler with one bound to the given listener
            // itself rather than the field; passing null leaves children whose clicks do nothing.
            for (int i = 0, size = this.getChildCount(); i < size; i++) {
                final View child = this.getChildAt(i);
                final int position = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position, view);
                        }
                    }
                });
            }
        }
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the super constructor already built both animations from the layout's own in and out
        // animation attributes, mv_direction is not read. Otherwise the index defaults to 0 when
        // absent, so the one-argument constructor, which passes null attributes, gets
        // LEFT_TO_RIGHT.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        Animation animIn = getInAnimation();
        Animation animOut = getOutAnimation();
        if (animIn == null || animOut == null) {
            int directionIndex = ta.getInt(R.styleable.MarqueeView_mv_direction, 0);
            direction = directions[directionIndex];
            // Each pair enters from one side and leaves through the opposite one, e.g.
            // mv_direction 3 selects BOTTOM_TO_TOP: the new item comes in from the bottom and the
            // old one goes out through the top.
            switch (direction) {
                case LEFT_TO_RIGHT:
                default:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_out);
                    break;
                case RIGHT_TO_LEFT:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_out);
                    break;
                case TOP_TO_BOTTOM:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
                    break;
                case BOTTOM_TO_TOP:
                    animIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
                    animOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_top_out);
                    break;
            }
        }
        // Recycled after the last attribute read and before the chosen animations are installed.
        ta.recycle();
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, View view);
    }

    public enum Direction {
        LEFT_TO_RIGHT(0), TOP_TO_BOTTOM(1), RIGHT_TO_LEFT(2), BOTTOM_TO_TOP(3);

        Direction(int value) {
        }
    }
}
