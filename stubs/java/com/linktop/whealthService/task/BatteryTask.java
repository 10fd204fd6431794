/*
 * Stand-in for the Linktop health-device SDK's BatteryTask (not served by any registry): asks the
 * device for its charge. The stand-in device starts full and runs down 1% every 10 minutes of
 * uptime; the answer is posted to the main Looper after the query.
 */
package com.linktop.whealthService.task;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.linktop.infs.OnBatteryListener;

public class BatteryTask {
    private OnBatteryListener listener;

    public void setBatteryStateListener(OnBatteryListener listener) {
        this.listener = listener;
    }

    public void batteryQuery() {
        new Handler(Looper.getMainLooper()).post(() -> {
            int percent = (int) Math.max(1, 100 - SystemClock.elapsedRealtime() / 600_000L);
            if (listener != null) {
                listener.onBatteryQuery(percent);
            }
        });
    }
}
