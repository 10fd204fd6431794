/*
 * Draws the result bar from a few fields that the setters change, each setter calling invalidate
 * so that onDraw repaints from the current values. onMeasure asks for enough height to stack, from
 * the top, the marker, the bar, a gap and one line of label text. onDraw repeats that stacking
 * from the top padding, so the sizes in the two methods must stay in step. The marker is drawn
 * only between a call to setProgressWeight and the next call to clearProgress.
 */
package com.norsadex.connect2mydoctorpatient.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Result bar of the device screens: three equal bands (low, normal, high), the two band limits
 * written under the band borders, and a marker above the bar at weight x width. clearProgress
 * removes the marker.
 */
public class CustomResultProgressBar extends View {

    /**
     * Band colours from left to right: low, normal, high.
     */
    private static final int LOW_COLOR = Color.rgb(0xFF, 0xC1, 0x07);
    private static final int NORMAL_COLOR = Color.rgb(0x4C, 0xAF, 0x50);
    private static final int HIGH_COLOR = Color.rgb(0xF4, 0x43, 0x36);

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path markerPath = new Path();
    /**
     * Pixels per dp, used to turn every dp size in measuring and drawing into pixels.
     */
    private final float density;

    private String leftText = "";
    private String rightText = "";
    /**
     * Fraction of the inner width at which the marker tip sits; it is not clamped, so a value
     * outside 0 to 1 puts the marker beyond the band ends.
     */
    private float progressWeight;
    /**
     * False until the first setProgressWeight; clearProgress hides the marker but keeps the last
     * weight.
     */
    private boolean showProgress;

    public CustomResultProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        markerPaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
        invalidate();
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    public void setProgressWeight(float progressWeight) {
        this.progressWeight = progressWeight;
        showProgress = true;
        invalidate();
    }

    public void clearProgress() {
        showProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Marker 8dp, bar 8dp and gap 4dp, plus the text height (ascent is negative, so
        // subtracting it adds); at density 2 that is 16 + 16 + 8 = 40 px plus the text.
        int height = Math.round(8 * density + 8 * density + 4 * density - textPaint.ascent() + textPaint.descent());
        // Width takes what the parent offers; the computed height is used unless the parent's spec
        // limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float markerSize = 8 * density;
        float barTop = getPaddingTop() + markerSize;
        float barBottom = barTop + 8 * density;
        // With an inner width of 300 and no padding, the bands run 0–100, 100–200 and 200–300.
        float third = width / 3;

        bandPaint.setColor(LOW_COLOR);
        canvas.drawRect(left, barTop, left + third, barBottom, bandPaint);
        bandPaint.setColor(NORMAL_COLOR);
        canvas.drawRect(left + third, barTop, left + 2 * third, barBottom, bandPaint);
        bandPaint.setColor(HIGH_COLOR);
        canvas.drawRect(left + 2 * third, barTop, left + width, barBottom, bandPaint);

        // Subtracting the negative ascent puts the top of the glyphs at the 4dp gap below the bar.
        float textBaseline = barBottom + 4 * density - textPaint.ascent();
        // Text is centre-aligned, so each label is centred under a band border.
        canvas.drawText(leftText, left + third, textBaseline, textPaint);
        canvas.drawText(rightText, left + 2 * third, textBaseline, textPaint);

        if (showProgress) {
            // With weight 0.5, width 300 and left 0, the tip is at x = 150.
            float x = left + progressWeight * width;
            markerPath.reset();
            // Downward triangle: a base markerSize wide, markerSize above the bar, with its tip on
            // the bar's top edge.
            markerPath.moveTo(x - markerSize / 2, barTop - markerSize);
            markerPath.lineTo(x + markerSize / 2, barTop - markerSize);
            markerPath.lineTo(x, barTop);
            markerPath.close();
            canvas.drawPath(markerPath, markerPaint);
        }
    }
}
