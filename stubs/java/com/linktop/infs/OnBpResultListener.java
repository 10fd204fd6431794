/* Stand-in for the Linktop health-device SDK's blood-pressure listener (not served by any registry). */
package com.linktop.infs;

public interface OnBpResultListener {
    void onBpResult(int systolic, int diastolic, int heartRate);

    void onBpResultError();

    void onLeakError(int errType);
}
