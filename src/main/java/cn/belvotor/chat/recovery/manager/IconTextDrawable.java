/*
 * Measures and draws one line of text, an icon, or both onto a Canvas, configured through the
 * nested Builder. The constructor copies the builder's settings, prepares an anti-aliased Paint
 * with the typeface and text size, and computes contentWidth and contentHeight once from the
 * icon's intrinsic size, the measured text width and the font's ascent and descent. draw then
 * places the parts inside that box, side by side or stacked by iconLayout, in the order set by
 * iconAfterText, relying on those measurements and the icon bounds set in the constructor.
 * Padding, gravity, color, bold, maxLines and the interpolator are only stored here for callers to
 * read.
 */
package cn.belvotor.chat.recovery.manager;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IconTextDrawable {

    /**
     * Null when the builder's text is null or empty, so every branch below treats empty text the
     * same as no text.
     */
    @Nullable
    public final String text;
    public int textGravity;
    public int textSize;
    @Nullable
    public Typeface typeface;
    public int textColor;

    @Nullable
    public Drawable icon;

    public int iconGravity, iconLayout;
    public boolean bold;
    public int iconSpacing, paddingStart, paddingEnd, iconPadding, paddingTop;
    public boolean iconAfterText;
    public TimeInterpolator animInterpolator;

    /**
     * Built in the constructor with anti-aliasing, typeface and text size; draw renders and
     * measures text with it, and its color is not set here.
     */
    public Paint paint;
    /**
     * Size of the box holding icon and text, computed once in the constructor; both stay 0 when
     * there is neither text nor icon.
     */
    public float contentWidth, contentHeight;

    public int maxLines;

    public IconTextDrawable(@NonNull Builder builder) {

        text = builder.text == null || builder.text.length() <= 0 ? null : builder.text;
        textGravity = builder.textGravity;
        textSize = builder.textSize;
        typeface = builder.typeface;
        textColor = builder.textColor;

        icon = builder.icon;
        iconGravity = builder.iconGravity;
        bold = builder.bold;
        iconSpacing = builder.iconSpacing;
        paddingStart = builder.paddingStart;
        paddingEnd = builder.paddingEnd;
        iconLayout = builder.iconLayout;
        iconPadding = builder.iconPadding;
        paddingTop = builder.paddingTop;
        iconAfterText = builder.iconAfterText;
        animInterpolator = builder.animInterpolator;
        maxLines = builder.maxLines;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        // Line height is taken as descent minus ascent, ascent being negative: ascent -30 and
        // descent 8 give 38.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // Icon bounds are set to its intrinsic size at the origin; draw relies on this when it
        // translates the canvas before icon.draw.
        if (icon != null && text != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            if (iconLayout == Builder.LAYOUT_HORIZONTAL) {
                // Side by side, widths add with iconSpacing between and height is the taller part:
                // a 24-wide icon, spacing 8 and text 100 wide give width 132.
                contentWidth = icon.getIntrinsicWidth() + iconSpacing + paint.measureText(text);
                contentHeight = Math.max(fontMetrics.descent - fontMetrics.ascent, icon.getIntrinsicHeight());
            } else {
                contentWidth = Math.max(icon.getIntrinsicWidth(), paint.measureText(text));
                contentHeight = fontMetrics.descent - fontMetrics.ascent + iconSpacing + icon.getIntrinsicHeight();
            }
        } else if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            contentWidth = icon.getIntrinsicWidth();
            contentHeight = icon.getIntrinsicHeight();
        } else if (text != null) {
            contentWidth = paint.measureText(text);
            contentHeight = fontMetrics.descent - fontMetrics.ascent;
        }

    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Draws inside (0, 0) to (contentWidth, contentHeight) of the canvas's current transform;
     * where it lands on screen depends on how the canvas was set up before the call.
     */
    public void draw(@NonNull Canvas canvas) {
        if (text != null && icon != null) {
            if (iconLayout == Builder.LAYOUT_HORIZONTAL) {
                if (iconAfterText) {
                    // The baseline centers the text line vertically: with height 38, descent 8 and
                    // ascent -30, (38 - 8 - 30) / 2 + 30 gives 30; a 48-high icon gives 35.
                    canvas.drawText(text, 0, (contentHeight - paint.descent() + paint.ascent()) / 2 - paint.ascent(), paint);
                    // save/restore keeps the icon's translation from shifting anything drawn on
                    // the canvas afterwards.
                    canvas.save();
                    // Icon sits at the right edge, centered vertically.
                    canvas.translate(contentWidth - icon.getIntrinsicWidth(), (contentHeight - icon.getIntrinsicHeight()) / 2);
                    icon.draw(canvas);
                    canvas.restore();
                } else {
                    canvas.save();
                    canvas.translate(0, (contentHeight - icon.getIntrinsicHeight()) / 2);
                    icon.draw(canvas);
                    canvas.restore();
                    // Text starts after the icon width plus iconSpacing, using the same centered
                    // baseline.
                    canvas.drawText(text, icon.getIntrinsicWidth() + iconSpacing, (contentHeight -
                            paint.descent() + paint.ascent()) / 2 - paint.ascent(), paint);
                }
            } else {
                float textWidth = paint.measureText(text);
                if (iconAfterText) {
                    // Text goes on top with baseline -ascent, so the line's top touches y 0, and
                    // the icon is centered horizontally at the bottom of the box.
                    canvas.drawText(text, (contentWidth - textWidth) / 2, -paint.ascent(), paint);
                    canvas.save();
                    canvas.translate((contentWidth - icon.getIntrinsicWidth()) / 2, contentHeight - icon.getIntrinsicHeight());
                    icon.draw(canvas);
                    canvas.restore();
                } else {
                    canvas.save();
                    canvas.translate((contentWidth - icon.getIntrinsicWidth()) / 2, 0);
                    icon.draw(canvas);
                    canvas.restore();
                    // Icon is on top; baseline contentHeight - descent puts the line's bottom on
                    // the box's bottom edge.
                    canvas.drawText(text, (contentWidth - textWidth) / 2, contentHeight - paint.descent(), paint);
                }
            }
        } else if (icon != null) {
            // Icon alone draws at the bounds set in the constructor.
            icon.draw(canvas);
        } else if (text != null) {
            canvas.drawText(text, 0, -paint.ascent(), paint);
        }
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    public int getIconSpacing() {
        return iconSpacing;
    }

    public int getIconGravity() {
        return iconGravity;
    }

    public int getIconLayout() {
        return iconLayout;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public String getText() {
        return text;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public int getTextColor() {
        return textColor;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * Each setter returns this for chaining; build() passes the builder to the constructor, which
     * copies the values, so later setter calls leave an already built object's fields unchanged.
     */
    public static class Builder {

        public static final int LAYOUT_VERTICAL = 1;
        public static final int LAYOUT_HORIZONTAL = 2;

        public String text;
        public int textSize;
        public Typeface typeface;
        public int textColor = 0;

        public Drawable icon;
        public int iconSpacing, paddingTop, paddingStart, paddingEnd = 0, iconGravity = 0;
        public boolean bold = false;
        public int textGravity;
        public int iconPadding = 0;

        public int iconLayout = LAYOUT_VERTICAL;

        public boolean iconAfterText = false;
        public TimeInterpolator animInterpolator = Interpolators.DEFAULT;

        /**
         * Defaults to 2, but neither measuring nor drawing reads it.
         */
        public int maxLines = 2;

        public Builder setIconAfterText(boolean iconAfterText) {
            this.iconAfterText = iconAfterText;
            return this;
        }

        public Builder setPaddingStart(int paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public Builder setPaddingEnd(int paddingEnd) {
            this.paddingEnd = paddingEnd;
            return this;
        }

        public IconTextDrawable build() {
            return new IconTextDrawable(this);
        }

        public Builder setIcon(@Nullable Drawable icon) {
            // mutate() keeps later state changes on this drawable from affecting other drawables
            // loaded from the same resource.
            this.icon = icon == null ? null : icon.mutate();
            return this;
        }

        public Builder setIconSpacing(int spacing) {
            this.iconSpacing = spacing;
            return this;
        }

        public Builder setIconGravity(int gravity) {
            this.iconGravity = gravity;
            return this;
        }

        public Builder setIconLayout(int layout) {
            this.iconLayout = layout;
            return this;
        }

        public Builder setIconPadding(int iconPaddingStart) {
            this.iconPadding = iconPaddingStart;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setAnimInterpolator(TimeInterpolator animInterpolator) {
            this.animInterpolator = animInterpolator;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }
    }
}
