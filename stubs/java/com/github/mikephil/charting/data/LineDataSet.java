/*
 * Stand-in for MPAndroidChart's LineDataSet (not served by any registry): a list of entries, kept
 * as given (not copied), drawn as a plain line of the set width. Fill, circles and value labels
 * are not drawn, so their settings change nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private float lineWidth = 1f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public void setFillColor(int color) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }
}
