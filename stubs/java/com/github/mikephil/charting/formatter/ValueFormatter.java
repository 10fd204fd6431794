/* Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): the type of a value-label formatter. */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
