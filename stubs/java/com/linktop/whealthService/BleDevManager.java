/*
 * Stand-in for the Linktop health-device SDK's BleDevManager (not served by any registry): gives
 * the battery task of the connected device.
 */
package com.linktop.whealthService;

import android.content.Context;

import com.linktop.whealthService.task.BatteryTask;

public class BleDevManager {
    private final BatteryTask batteryTask = new BatteryTask();

    /** The device needs no setting up here. */
    public void initHC(Context context) {
    }

    public BatteryTask getBatteryTask() {
        return batteryTask;
    }
}
