/*
 * Exercises the device flow under Robolectric: the device list, the screen that scans for and
 * connects the health monitor and opens one measurement screen per card, and the ECG screen. All
 * three tests share the process-wide MonitorDataTransmissionManager singleton, so the @Before
 * method grants the Bluetooth permissions and puts it back in a disconnected state with no
 * listener before each test. Time moves only when wait idles the main looper, and that is how scan
 * results, connection callbacks and timed measurements get delivered.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.linktop.MonitorDataTransmissionManager;
import com.norsadex.connect2mydoctorpatient.device.BloodOxygenActivity;
import com.norsadex.connect2mydoctorpatient.device.BloodPressureActivity;
import com.norsadex.connect2mydoctorpatient.device.BloogGlucoseActivity;
import com.norsadex.connect2mydoctorpatient.device.BodyTemperatureActivity;
import com.norsadex.connect2mydoctorpatient.device.ChooseDeviceActivity;
import com.norsadex.connect2mydoctorpatient.device.DeviceTestActivity;
import com.norsadex.connect2mydoctorpatient.device.ECGActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Connected devices: the device list, finding and connecting the health monitor, its cards, the ECG screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceActivityTest {
    /**
     * getInstance hands back the same object in every test, so a connection or listener left by
     * one test would carry into the next without the reset in disconnectedMonitor.
     */
    private final MonitorDataTransmissionManager monitor = MonitorDataTransmissionManager.getInstance();

    @Before
    public void disconnectedMonitor() {
        // Grants the Bluetooth runtime permissions on the shadow application, so a permission
        // check for them succeeds when the screens scan or connect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Clears the listener first, so a listener set by an earlier activity is not called for
        // this disconnect.
        monitor.setOnBleConnectListener(null);
        monitor.disConnectBle();
        // A zero-second idle runs only the tasks already due on the main looper, so the disconnect
        // settles before the test body starts.
        wait(0);
    }

    /**
     * Advances the paused main looper's clock by the given number of seconds and runs every task
     * due by then; with 0 it runs only the tasks already due.
     */
    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Reads the text of any TextView by id, buttons included; the cast throws ClassCastException
     * if the id names some other kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void onlyTheHealthMonitorOpensTheDeviceTest() {
        // setup() takes the activity through create, start, resume and visible, so its list
        // adapter is in place when it is read.
        ChooseDeviceActivity activity = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.deviceRecyclerView);
        List<String> names = new ArrayList<>();
        List<View> rows = new ArrayList<>();
        // Each row is built directly through the adapter instead of being read from the laid-out
        // list, so every item is covered whatever is on screen; view type 0 assumes the adapter
        // has a single row type.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.add(holder.itemView);
            names.add(((TextView) holder.itemView.findViewById(R.id.deviceNameTextView)).getText().toString());
        }
        // The order matters: row 0 has to be the health monitor, because the clicks below depend
        // on it.
        assertEquals("[Health Monitor, Fitbit, Aina, Digital Stethoscope, Apple Watch]", names.toString());

        // Tapping a row other than the first one (index 1 here) starts nothing, and
        // getNextStartedActivity returns null when no intent was recorded.
        rows.get(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        rows.get(0).performClick();
        assertEquals(DeviceTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Simulates a scan hit: a shadow device with a fixed address and the given name is broadcast
     * as ACTION_FOUND, then two seconds pass so the receiver and any connection it starts can
     * complete.
     */
    private static void found(Activity activity, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        wait(2);
    }

    @Test
    public void connectsToTheMonitorItFindsThenOpensEachCard() {
        // Built directly rather than reached from the list, so it starts with the monitor that the
        // @Before left disconnected.
        DeviceTestActivity activity = Robolectric.buildActivity(DeviceTestActivity.class).setup().get();
        activity.findViewById(R.id.bodyTemperatureCardView).performClick();
        // While disconnected, a card tap shows only a toast and starts no activity.
        assertEquals("Device is not connected. Please connect to device", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Starts the scan, and the found broadcasts below act as its results.
        activity.findViewById(R.id.bluetoothConnectionButton).performClick();
        // Both broadcasts use the same address, so only the name decides whether a connection
        // follows; the first name must not connect.
        found(activity, "HC02-OTHER");
        assertFalse(monitor.isConnected());
        found(activity, "HC02-F09C23");

        assertTrue(monitor.isConnected());
        assertEquals("Connected", text(activity, R.id.bluetoothConnectionButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.batteryPercentageTextView).getVisibility());
        // cards and screens are parallel arrays: the card at index i must open the activity at
        // index i.
        int[] cards = {R.id.bodyTemperatureCardView, R.id.bloodOxygenCardView, R.id.bloodPressureCardView, R.id.ecgCardView, R.id.bloodGlucoseCardView};
        Class<?>[] screens = {BodyTemperatureActivity.class, BloodOxygenActivity.class, BloodPressureActivity.class, ECGActivity.class, BloogGlucoseActivity.class};
        // Each getNextStartedActivity call uses up the recorded intent, so every click is checked
        // only against the start it caused.
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void ecgShowsItsFiguresWhenTheRunEnds() {
        // Connects the singleton with a null argument before the ECG screen is built, so the
        // screen opens with a connected monitor.
        monitor.connectToBle(null);
        wait(0);
        ECGActivity activity = Robolectric.buildActivity(ECGActivity.class).setup().get();
        activity.findViewById(R.id.ecgButton).performClick();
        // Eleven seconds let the run end: the duration label reports 10 seconds and the button
        // goes back to Start Measure.
        wait(11);

        assertTrue(text(activity, R.id.heartRateTextView).matches("Heart Rate: \\d+BPM"));
        assertTrue(text(activity, R.id.rriMaxTextView).matches("RRI Maximum: \\d+ms"));
        assertEquals("Duration: 10Sec", text(activity, R.id.durationTextView));
        assertEquals("Start Measure", text(activity, R.id.ecgButton));
    }
}
