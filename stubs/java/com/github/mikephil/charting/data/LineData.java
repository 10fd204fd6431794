/* Stand-in for MPAndroidChart's LineData (not served by any registry): the lines of one chart; values are never labelled. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(ILineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public void setDrawValues(boolean enabled) {
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
