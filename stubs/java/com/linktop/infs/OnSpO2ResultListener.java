/* Stand-in for the Linktop health-device SDK's pulse-oximeter listener (not served by any registry). */
package com.linktop.infs;

public interface OnSpO2ResultListener {
    void onSpO2Result(int spo2, int heartRate);

    void onSpO2Wave(int wave);

    void onSpO2End();

    void onFingerDetection(int state);
}
