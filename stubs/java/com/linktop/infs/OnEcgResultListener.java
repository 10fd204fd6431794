/* Stand-in for the Linktop health-device SDK's ECG listener (not served by any registry). */
package com.linktop.infs;

public interface OnEcgResultListener {
    void onDrawWave(Object sample);

    void onSignalQuality(int quality);

    void onECGValues(int type, int value);

    void onEcgDuration(long seconds);
}
