/* Stand-in for the Linktop health-device SDK's body-temperature listener (not served by any registry). */
package com.linktop.infs;

public interface OnBtResultListener {
    void onBtResult(double temperature);
}
