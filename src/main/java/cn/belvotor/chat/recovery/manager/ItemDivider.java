/*
 * Paints one Drawable as a divider strip along one side of a child View on a Canvas. Each draw
 * method sets the drawable's bounds from the child's layout edges and the two paddings, then
 * draws. The horizontal padding is the width of side strips and how far top and bottom strips
 * overhang the child; the vertical padding is the height of top and bottom strips and how far side
 * strips overhang.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * @title: ItemDivider
 */
public class ItemDivider {
    /**
     * Each draw call resets the bounds of this single drawable, so bounds must be set right before
     * every draw.
     */
    public final Drawable divider;
    public final int horizontalPadding;
    public final int verticalPadding;

    public ItemDivider(Drawable divider, int horizontalPadding, int verticalPadding) {
        this.divider = divider;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public void drawTop(View child, Canvas c) {
        int left = child.getLeft() - this.horizontalPadding;
        int top = child.getTop() - this.verticalPadding;
        // The top strip ends at the child's top edge. With the child spanning left 10 to right 50,
        // top 20, and paddings 2 and 4, the bounds are (8, 16, 52, 20).
        this.divider.setBounds(left, top, child.getRight() + this.horizontalPadding, top + this.verticalPadding);
        this.divider.draw(c);
    }

    public void drawBottom(View child, Canvas c) {
        int left = child.getLeft() - this.horizontalPadding;
        // The bottom strip starts at the child's bottom edge and is verticalPadding tall.
        int top = child.getBottom();
        this.divider.setBounds(left, top, child.getRight() + this.horizontalPadding, top + this.verticalPadding);
        this.divider.draw(c);
    }

    public void drawLeft(View child, Canvas c) {
        int left = child.getLeft() - this.horizontalPadding;
        int top = child.getTop() - this.verticalPadding;
        // The left strip ends exactly at the child's left edge, because right = left +
        // horizontalPadding = child.getLeft().
        this.divider.setBounds(left, top, this.horizontalPadding + left, child.getBottom() + this.verticalPadding);
        this.divider.draw(c);
    }

    public void drawRight(View child, Canvas c) {
        // The right strip starts at the child's right edge and extends horizontalPadding beyond
        // it.
        int left = child.getRight();
        int top = child.getTop() - this.verticalPadding;
        this.divider.setBounds(left, top, this.horizontalPadding + left, child.getBottom() + this.verticalPadding);
        this.divider.draw(c);
    }
}
