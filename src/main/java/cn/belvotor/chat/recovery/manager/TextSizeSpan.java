/*
 * Draws a span of text at its own size and typeface, moved vertically by a fixed offset. getSize
 * builds the paint that draw uses, so draw depends on a prior getSize call, which Android makes
 * while measuring the text.
 */
package cn.belvotor.chat.recovery.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class TextSizeSpan extends ReplacementSpan {
    public int textSize;
    public int verticalOffset;
    public Typeface typeface;
    public Paint paint;

    public TextSizeSpan(int textSize, int verticalOffset) {
        this(textSize, verticalOffset, null);
    }

    public TextSizeSpan(int textSize, int verticalOffset, Typeface typeface) {
        this.textSize = textSize;
        this.verticalOffset = verticalOffset;
        this.typeface = typeface;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The offset is added to the baseline y, so a positive value moves the text down.
        canvas.drawText(text, start, end, x, y + verticalOffset, this.paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The host paint is copied so that changing the size and typeface leaves the surrounding
        // text unchanged.
        this.paint = new Paint(paint);
        this.paint.setTextSize(textSize);
        this.paint.setTypeface(typeface);

        // Line metrics are replaced only when the span is larger. Example: with host size 14, a
        // size of 20 takes the 20-size metrics, while a size of 10 leaves fm alone so the line
        // does not shrink.
        if (textSize > paint.getTextSize() && fm != null) {
            Paint.FontMetricsInt titleFont = this.paint.getFontMetricsInt();
            fm.descent = titleFont.descent;
            fm.ascent = titleFont.ascent;
            fm.top = titleFont.top;
            fm.bottom = titleFont.bottom;
        }

        return (int) this.paint.measureText(text, start, end);
    }
}
