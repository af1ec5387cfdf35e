/*
 * Counts the displayed text from one integer to another. setNumberRange and setDuration only store
 * values. start reads them each time it is called and builds a fresh ValueAnimator from them.
 */
package cn.misatix.data.business.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a whole number counting from one value to another over a duration.
 */
public class RiseNumberTextView extends AppCompatTextView {
    private int fromNumber;
    private int toNumber;
    /**
     * The duration is in milliseconds, and stays at one second until setDuration is called.
     */
    private long duration = 1000;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberRange(int fromNumber, int toNumber) {
        this.fromNumber = fromNumber;
        this.toNumber = toNumber;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        // ofInt produces only integers, so the text never shows a fraction. A range whose
        // fromNumber is larger than its toNumber counts down.
        ValueAnimator animator = ValueAnimator.ofInt(fromNumber, toNumber);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
