/* Stand-in for the Linktop health-device SDK's battery listener (not served by any registry). */
package com.linktop.infs;

public interface OnBatteryListener {
    void onBatteryQuery(int percent);

    void onBatteryCharging();

    void onBatteryFull();
}
