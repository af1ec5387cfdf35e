/*
 * Draws a progress ring with text in the middle. The constructor sets up three paints once and
 * scales the stroke width and text size by screen density. setProgress and setText each store a
 * value and call invalidate, so the next onDraw paints the latest state. onDraw works out the arc
 * bounds again on every pass from the current width and height, so a size change needs no extra
 * callback.
 */
package cn.misatix.data.business.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress in degrees (0-360), with a text in its
 * centre.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp, so a screen of density 2 gives 12 px. onDraw also reads this width
        // back as its inset.
        rimPaint.setStrokeWidth(6 * density);
        rimPaint.setColor(Color.parseColor("#FFE0E0E0"));
        // Copying the rim paint gives the bar the same stroke style and width. This copy must come
        // before setColor, or the copy would overwrite the bar's colour.
        barPaint.set(rimPaint);
        barPaint.setColor(Color.parseColor("#FF2E7CF6"));
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value goes straight to drawArc as the sweep angle with no clamping; 90 fills a quarter
     * of the ring.
     */
    public void setProgress(int degrees) {
        progress = degrees;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = rimPaint.getStrokeWidth();
        // The stroke is centred on the arc path, so insetting by the full stroke width keeps it
        // inside the view. With a 12 px stroke in a 200x200 view, the oval runs from 12 to 188.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // drawArc measures 0 degrees at three o'clock, so the arc needs -90 to start at the top.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        // ascent is negative and descent is positive, so subtracting half their sum lowers the
        // baseline until the glyphs sit centred. For example, ascent -15 and descent 4 put the
        // baseline 5.5 px below the centre.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
