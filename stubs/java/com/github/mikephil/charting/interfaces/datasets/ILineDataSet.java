/* Stand-in for MPAndroidChart's ILineDataSet (not served by any registry): the points a chart line is drawn through. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getLineWidth();
}
