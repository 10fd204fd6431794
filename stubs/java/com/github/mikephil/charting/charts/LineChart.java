/*
 * Stand-in for MPAndroidChart's LineChart (not served by any registry): a View that keeps its
 * LineData and draws each set as a plain line, scaled to the view, over its newest points (at
 * most the maximum visible x range). No gestures, axes, legend or labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleXMax = Float.MAX_VALUE;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(33, 150, 243));
        paint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXMax = range;
    }

    /** The window is never narrowed below what the data spans, so the minimum asks nothing. */
    public void setVisibleXRangeMinimum(float range) {
    }

    public void setData(LineData data) {
        this.data = data;
    }

    /** Nothing is computed from the data ahead of drawing. */
    public void notifyDataSetChanged() {
    }

    /** The chart always shows the newest points, which is where the app moves it. */
    public void moveViewToX(float x) {
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            float maxX = -Float.MAX_VALUE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
            }
            float minX = maxX, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() >= maxX - visibleXMax) {
                    minX = Math.min(minX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
            float sx = getWidth() / Math.max(1f, maxX - minX);
            float sy = getHeight() / Math.max(1f, maxY - minY);
            paint.setStrokeWidth(set.getLineWidth());
            Entry last = null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (last != null && last.getX() >= minX && e.getX() >= minX) {
                    canvas.drawLine((last.getX() - minX) * sx, getHeight() - (last.getY() - minY) * sy,
                            (e.getX() - minX) * sx, getHeight() - (e.getY() - minY) * sy, paint);
                }
                last = e;
            }
        }
    }
}
