/* Stand-in for the Linktop health-device SDK's BLE connection listener (not served by any registry). */
package com.linktop.infs;

public interface OnBleConnectListener {
    void onBLENoSupported();

    void onOpenBLE();

    void onBleState(int state);

    void onUpdateDialogBleList();
}
