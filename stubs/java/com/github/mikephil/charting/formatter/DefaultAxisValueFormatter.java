/*
 * Stand-in for MPAndroidChart's DefaultAxisValueFormatter (not served by any registry): the
 * stand-in chart labels no values, so the number of decimals is not used.
 */
package com.github.mikephil.charting.formatter;

public class DefaultAxisValueFormatter extends ValueFormatter {
    public DefaultAxisValueFormatter(int digits) {
    }
}
