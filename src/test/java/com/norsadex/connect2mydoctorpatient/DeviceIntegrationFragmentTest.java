/*
 * Opens TokBoxActivityNew with call extras, taps its devices button to show the device-integration
 * dialog, and drives the dialog's pager pages to measure with the connected monitor. Readings are
 * checked by reading FirebaseDatabase's private root map through reflection and walking the keys
 * under an appointment id unique to each test. A second test checks that Done disconnects the
 * monitor and removes the dialog. Time passes only through main-looper idles, and each page lookup
 * adds one second of its own.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.FirebaseDatabase;
import com.linktop.MonitorDataTransmissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The in-call device dialog: its pages measure on the stand-in monitor and write the readings under the appointment. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIntegrationFragmentTest {
    private final MonitorDataTransmissionManager monitor = MonitorDataTransmissionManager.getInstance();
    /**
     * nanoTime makes the appointment id different in each test, so readings one test writes are
     * not found under another test's path in the shared database root.
     */
    private final String appointment = "APT" + System.nanoTime();
    private AppCompatActivity host;

    /** The call screen opens the dialog from its devices button, as in a call; the monitor is connected. */
    @Before
    public void dialogShown() {
        // Grants internet, camera and microphone permissions on the shadow application before the
        // call screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Clears any leftover listener and then connects the singleton, so the dialog's pages find
        // the monitor connected.
        monitor.setOnBleConnectListener(null);
        monitor.connectToBle(null);
        Intent call = new Intent().putExtra("appointmentId", appointment).putExtra("apiKey", "key")
                .putExtra("sessionId", "devices-" + appointment).putExtra("patientToken", "patient-token")
                .putExtra("patientImage", "").putExtra("patientName", "Dr. Rahul Nair").putExtra("speciality", "Cardiology");
        host = Robolectric.buildActivity(TokBoxActivityNew.class, call).setup().get();
        host.findViewById(R.id.devicesButton).performClick();
        // One second lets the dialog transaction and its pager attach before the first page
        // lookup.
        wait(1);
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A page of the dialog's pager ("f" + position, among the dialog's own fragments), once it is shown. */
    private View page(int position) {
        // Idles one second so pending fragment transactions run, then finds the dialog by its
        // "deviceIntegration" tag and the page in the dialog's child manager; the test fails with
        // the position in its message if the page is not attached.
        wait(1);
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("deviceIntegration");
        Fragment page = dialog.getChildFragmentManager().findFragmentByTag("f" + position);
        assertNotNull("page " + position, page);
        return page.getView();
    }

    private void measure(int card, int page, int button, int seconds) {
        // Each page call idles a second, so the back tap lands seconds + 1 simulated seconds after
        // the start tap (4 for temperature's 3); going back to page 0 lets the next measure begin
        // from the cards.
        page(0).findViewById(card).performClick();
        page(page).findViewById(button).performClick();
        wait(seconds);
        page(page).findViewById(R.id.backLinearLayout).performClick();
    }

    @SuppressWarnings("unchecked")
    private Object stored(String path) throws Exception {
        // Reads the private field "root" from the FirebaseDatabase singleton, which is expected to
        // hold nested Maps keyed by path segment.
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        Object node = root.get(FirebaseDatabase.getInstance());
        // Walks appointment/path one segment at a time; a missing key at any level gives null from
        // then on, so reading a path that was never written returns null instead of throwing.
        for (String key : (appointment + "/" + path).split("/")) {
            node = node == null ? null : ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    @Test
    public void eachPageWritesItsReadingsUnderTheAppointment() throws Exception {
        // A temperature measurement stopped by hand is no longer shown as measuring.
        page(0).findViewById(R.id.bodyTemperatureCardView).performClick();
        page(1).findViewById(R.id.measureTemperatureButton).performClick();
        // page idles one second between the start tap and the stop tap, and is_measuring must read
        // false after the stop.
        page(1).findViewById(R.id.measureTemperatureButton).performClick();
        assertEquals(false, stored("temp/is_measuring"));
        page(1).findViewById(R.id.backLinearLayout).performClick();

        measure(R.id.bodyTemperatureCardView, 1, R.id.measureTemperatureButton, 3);
        // The pattern accepts 36.0 to 37.9 °C, and the date has to be stored as text with a
        // two-digit day, a word month and a four-digit year.
        assertTrue(((String) stored("temp/temperature")).matches("3[67]\\.\\d°C"));
        assertEquals(false, stored("temp/is_measuring"));
        assertTrue(((String) stored("temp/date")).matches("\\d\\d/\\w+/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        measure(R.id.bloodOxygenCardView, 2, R.id.bloodOxygenButton, 10);
        // The cast expects SpO2 stored as a boxed Integer, so another number type would throw
        // ClassCastException.
        assertTrue((Integer) stored("bo2/bloodOxygen") >= 90);
        assertNotNull(stored("bo2/heartRate"));
        assertNotNull(stored("bo2/onSpO2Wave"));

        measure(R.id.bloodPressureCardView, 3, R.id.bloodPressureButton, 6);
        // Systolic has to exceed diastolic, and both casts expect Integers.
        assertTrue((Integer) stored("bp/systolic") > (Integer) stored("bp/diastolic"));
        assertEquals(false, stored("bp/is_measuring"));

        measure(R.id.ecgCardView, 4, R.id.ecgButton, 11);
        assertNotNull(stored("ecg/heartRate"));
        // Compared with a Long, so the ECG duration must be stored as a long value of 10, not an
        // int.
        assertEquals(10L, stored("ecg/duration"));
    }

    @Test
    public void doneClosesTheDialogAndDisconnectsTheMonitor() {
        // Done sits on page 0; afterwards the host's manager finds neither the dialog tag nor an
        // "f0" fragment.
        page(0).findViewById(R.id.doneButton).performClick();
        wait(1);

        assertFalse(monitor.isConnected());
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("deviceIntegration"));
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("f0"));
    }
}
