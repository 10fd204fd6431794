/*
 * Stand-in for the Linktop health-device SDK's MonitorDataTransmissionManager (not served by any
 * registry): a health monitor that answers with readings. Every callback is posted to the main
 * Looper after the call that causes it. bind gives onServiceBind; connectToBle gives
 * onBleState(104); a measurement (0 blood pressure, 1 temperature, 2 glucose, 3 SpO2, 4 ECG) runs
 * only while connected, sends its readings (random within normal adult ranges, the ECG figures
 * worked out from the beats it drew) and then ends, so isMeasuring is false when the result
 * arrives. stopMeasure drops whatever is still to come.
 */
package com.linktop;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.linktop.infs.OnBatteryListener;
import com.linktop.infs.OnBgResultListener;
import com.linktop.infs.OnBleConnectListener;
import com.linktop.infs.OnBpResultListener;
import com.linktop.infs.OnBtResultListener;
import com.linktop.infs.OnEcgResultListener;
import com.linktop.infs.OnSpO2ResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each measurement step is queued on the main Looper under one shared token, so stopMeasure
 * removes every pending step of a run at once, and startMeasure and disConnectBle both call it
 * first; listener fields are read only when a step fires.
 */
public class MonitorDataTransmissionManager {

    public interface OnServiceBindListener {
        void onServiceBind();

        void onServiceUnbind();
    }

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 104;
    /** Wave samples come 50 a second. */
    private static final long SAMPLE_MS = 20;
    private static final int SPO2_SAMPLES = 400;
    private static final int ECG_SECONDS = 10;

    private static MonitorDataTransmissionManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object measureToken = new Object();
    private final Random random = new Random();
    private int bleState = STATE_DISCONNECTED;
    private boolean measuring;
    private boolean ecgAutoEnd;
    private OnBleConnectListener bleConnectListener;
    private OnSpO2ResultListener spO2Listener;
    private OnBpResultListener bpListener;
    private OnBtResultListener btListener;
    private OnBgResultListener bgListener;
    private OnEcgResultListener ecgListener;

    public static synchronized MonitorDataTransmissionManager getInstance() {
        if (instance == null) {
            instance = new MonitorDataTransmissionManager();
        }
        return instance;
    }

    public void bind(String serviceName, Context context, OnServiceBindListener listener) {
        main.post(listener::onServiceBind);
    }

    public void connectToBle(BluetoothDevice device) {
        main.post(() -> setBleState(STATE_CONNECTED));
    }

    public void disConnectBle() {
        stopMeasure();
        bleState = STATE_DISCONNECTED;
        main.post(() -> setBleState(STATE_DISCONNECTED));
    }

    private void setBleState(int state) {
        bleState = state;
        if (bleConnectListener != null) {
            bleConnectListener.onBleState(state);
        }
    }

    public boolean isConnected() {
        return bleState == STATE_CONNECTED;
    }

    public int getBleState() {
        return bleState;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public void setEcgAutoEnd(boolean ecgAutoEnd) {
        this.ecgAutoEnd = ecgAutoEnd;
    }

    /** The stand-in's strips read true whatever code they carry. */
    public void setBgPagerCaliCode(String code) {
    }

    public void setOnBleConnectListener(OnBleConnectListener listener) {
        bleConnectListener = listener;
    }

    /** The stand-in device sends no battery notices of its own; BatteryTask answers queries. */
    public void setOnBatteryListener(OnBatteryListener listener) {
    }

    public void setOnSpO2ResultListener(OnSpO2ResultListener listener) {
        spO2Listener = listener;
    }

    public void setOnBpResultListener(OnBpResultListener listener) {
        bpListener = listener;
    }

    public void setOnBtResultListener(OnBtResultListener listener) {
        btListener = listener;
    }

    public void setOnBgResultListener(OnBgResultListener listener) {
        bgListener = listener;
    }

    public void setOnEcgResultListener(OnEcgResultListener listener) {
        ecgListener = listener;
    }

    public void stopMeasure() {
        main.removeCallbacksAndMessages(measureToken);
        measuring = false;
    }

    public void startMeasure(int type) {
        stopMeasure();
        if (!isConnected()) {
            return;
        }
        measuring = true;
        switch (type) {
            case 0:
                measureBloodPressure();
                break;
            case 1:
                measureTemperature();
                break;
            case 2:
                measureGlucose();
                break;
            case 3:
                measureSpO2();
                break;
            case 4:
                measureEcg();
                break;
            default:
                measuring = false;
        }
    }

    private void later(long delayMs, Runnable step) {
        main.postAtTime(step, measureToken, SystemClock.uptimeMillis() + delayMs);
    }

    private int between(int low, int high) {
        return low + random.nextInt(high - low + 1);
    }

    private void measureBloodPressure() {
        later(5000, () -> {
            measuring = false;
            if (bpListener != null) {
                bpListener.onBpResult(between(105, 135), between(65, 88), between(60, 95));
            }
        });
    }

    private void measureTemperature() {
        later(2000, () -> {
            measuring = false;
            if (btListener != null) {
                btListener.onBtResult(between(362, 373) / 10.0);
            }
        });
    }

    private void measureGlucose() {
        later(1000, () -> bgEvent(1, null));
        later(2000, () -> bgEvent(3, null));
        later(4000, () -> bgEvent(13, null));
        later(7000, () -> {
            measuring = false;
            bgEvent(5, between(40, 70) / 10.0);
        });
    }

    private void bgEvent(int eventId, Object value) {
        if (bgListener != null) {
            bgListener.onBgEvent(eventId, value);
        }
    }

    /** A pulse wave at the heart rate it reports: a quick rise, then a slow fall. */
    private void measureSpO2() {
        final int spo2 = between(95, 99);
        final int heartRate = between(60, 95);
        later(SAMPLE_MS, new Runnable() {
            int sample;

            @Override
            public void run() {
                double phase = (sample * SAMPLE_MS * heartRate / 60000.0) % 1.0;
                int wave = (int) (100 * (phase < 0.25 ? phase / 0.25 : (1 - phase) / 0.75));
                if (spO2Listener != null) {
                    spO2Listener.onSpO2Wave(wave);
                }
                if (++sample < SPO2_SAMPLES) {
                    later(SAMPLE_MS, this);
                    return;
                }
                measuring = false;
                if (spO2Listener != null) {
                    spO2Listener.onSpO2Result(spo2, heartRate);
                    spO2Listener.onSpO2End();
                }
            }
        });
    }

    /**
     * Draws beats (an R spike, an S dip and a T wave) with intervals varying around a resting
     * rate; with auto end the run stops after ECG_SECONDS and the figures are worked out from the
     * intervals drawn.
     */
    private void measureEcg() {
        final int meanInterval = 60000 / between(60, 90);
        final List<Integer> intervals = new ArrayList<>();
        later(SAMPLE_MS, new Runnable() {
            int sample;
            long sinceBeat;
            int interval = meanInterval;

            @Override
            public void run() {
                int value;
                if (sinceBeat == 0) {
                    value = 800;
                } else if (sinceBeat == SAMPLE_MS) {
                    value = -150;
                } else if (sinceBeat >= 200 && sinceBeat < 320) {
                    value = 150;
                } else {
                    value = 0;
                }
                if (ecgListener != null) {
                    ecgListener.onDrawWave(Integer.valueOf(value));
                }
                sinceBeat += SAMPLE_MS;
                if (sinceBeat >= interval) {
                    intervals.add(interval);
                    sinceBeat = 0;
                    interval = meanInterval + between(-40, 40);
                }
                if (++sample < ECG_SECONDS * 1000 / SAMPLE_MS || !ecgAutoEnd) {
                    later(SAMPLE_MS, this);
                    return;
                }
                measuring = false;
                reportEcg(intervals);
            }
        });
    }

    private void reportEcg(List<Integer> intervals) {
        int max = 0;
        int min = Integer.MAX_VALUE;
        long sum = 0;
        double squares = 0;
        for (int i = 0; i < intervals.size(); i++) {
            int interval = intervals.get(i);
            max = Math.max(max, interval);
            min = Math.min(min, interval);
            sum += interval;
            if (i > 0) {
                int change = interval - intervals.get(i - 1);
                squares += change * change;
            }
        }
        if (ecgListener == null || intervals.isEmpty()) {
            return;
        }
        ecgListener.onECGValues(0, max);
        ecgListener.onECGValues(1, min);
        ecgListener.onECGValues(2, (int) (60000 * intervals.size() / sum));
        ecgListener.onECGValues(3, (int) Math.sqrt(squares / Math.max(1, intervals.size() - 1)));
        ecgListener.onECGValues(5, between(12, 20));
        ecgListener.onEcgDuration(ECG_SECONDS);
    }
}
