/*
 * Stand-in for the Linktop health-device SDK's glucose test-strip calibration codes (not served by
 * any registry): the codes printed on strip packs, C01 to C20.
 */
package com.linktop.constant;

public class BgPagerCaliCode {
    private static final int COUNT = 20;

    public static String[] values() {
        String[] codes = new String[COUNT];
        for (int i = 0; i < COUNT; i++) {
            codes[i] = String.format(java.util.Locale.US, "C%02d", i + 1);
        }
        return codes;
    }
}
