/*
 * Stand-in for MPAndroidChart's AxisBase (not served by any registry): the stand-in chart draws no
 * axes, grid or labels, so these settings change nothing.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
