/*
 * Draws an image inside text. It can recolor the image from a color attribute, and it can center
 * the image vertically within the font's metrics. The constructor mutates the drawable so that
 * tinting doesn't change shared drawable state, and it keeps the result in the drawable field.
 * setTintResId and applyTheme both tint that field. getSize picks the reported width from the
 * drawable bounds, the superclass measurement, or a scaled character width, and draw uses the
 * custom centering only for ALIGN_CUSTOM.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Supports: dynamic image tinting
 */
public class TintableImageSpan extends ImageSpan implements ImageSpanTheme {

    /**
     * Custom vertical alignment type, centers the drawable within the font metrics
     */
    public static final int ALIGN_CUSTOM = -100;

    /**
     * Tint color attribute used when drawing the icon
     */
    public int tintResId;

    /**
     * Cached drawable
     */
    public Drawable drawable;

    /**
     * Icon width scaling ratio
     */
    public float widthScale = -1f;

    /**
     * When true, getSize takes the width from the right edge of the drawable's bounds instead of
     * from the superclass measurement.
     */
    public boolean useDrawableWidth = false;

    /**
     * Width last returned by getSize
     */
    public int cachedWidth;

    public TintableImageSpan(Drawable b, int verticalAlignment) {
        // Passing 0 leaves widthScale at -1, so getSize never applies scaling.
        this(b, verticalAlignment, 0);
    }

    public TintableImageSpan(@NonNull Drawable b, int verticalAlignment, float widthScale) {
        super(b.mutate(), verticalAlignment);
        this.drawable = getDrawable();
        // Negative arguments keep the default -1; a 0 is stored, but getSize only acts on values
        // above 0.
        if (widthScale >= 0) {
            this.widthScale = widthScale;
        }
    }

    public void setTintResId(View v, int tintResId) {
        this.tintResId = tintResId;
        // The id is stored even when tinting is skipped, so applyTheme can still use it later.
        if (drawable != null && v != null && tintResId != 0) {
            DrawableTintUtils.applyTint(drawable, ViewTintCompat.resolveColor(v, tintResId));
            v.invalidate();
        }
    }

    @Override
    public void applyTheme(@NonNullParam View v, @NonNullParam StyleTarget target, int themeId, @NonNullParam Resources.Theme theme) {
        if (tintResId == 0) {
            return;
        }
        // The color comes from the theme passed in, not from the view's current theme.
        int tintValue = ThemeColorResolver.resolveColor(theme, tintResId);
        DrawableTintUtils.applyTint(drawable, tintValue);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mVerticalAlignment == ALIGN_CUSTOM) {
            Drawable b = drawable;
            canvas.save();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int transY;
            // For example, fm.top -20, fm.bottom 5 and a drawable 15 pixels tall give y - 20 + (25
            // - 15) / 2 = y - 15.
            transY = y + fm.top + (fm.bottom - fm.top - (b.getBounds().bottom - b.getBounds().top)) / 2;  // 在字体区域内垂直居中
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (useDrawableWidth) {
            cachedWidth = getDrawable().getBounds().right;
        } else {
            cachedWidth = super.getSize(paint, text, start, end, fm);
        }

        if (widthScale > 0) {
            // This overrides both earlier branches: the width of the one-character sample text
            // times the scale, so a 40-pixel character with scale 0.5 gives 20.
            cachedWidth = (int) (paint.measureText("\u5b50") * widthScale);
        }
        return cachedWidth;
    }

    public void setUseDrawableWidth(boolean flag) {
        useDrawableWidth = flag;
    }
}
