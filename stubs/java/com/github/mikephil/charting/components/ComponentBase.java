/*
 * Stand-in for MPAndroidChart's ComponentBase (not served by any registry): a chart part. The
 * stand-in chart draws only its lines, so switching a part off changes nothing.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
