/*
 * Checks each measurement screen on its own: connects the monitor singleton before every test,
 * builds the screen, taps its start button and idles the main looper long enough for a result
 * before reading the labels. The blood pressure screen is also checked with a stop tapped straight
 * after the start. Screens reuse ids across layouts, such as systolicTextView for SpO2 and
 * measureTemperatureButton on the glucose screen, so the ids here follow the layouts rather than
 * the measurement.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.linktop.MonitorDataTransmissionManager;
import com.norsadex.connect2mydoctorpatient.device.BloodOxygenActivity;
import com.norsadex.connect2mydoctorpatient.device.BloodPressureActivity;
import com.norsadex.connect2mydoctorpatient.device.BloogGlucoseActivity;
import com.norsadex.connect2mydoctorpatient.device.BodyTemperatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The measurement screens, each on the stand-in health monitor (connected, as DeviceTestActivity opens them). */
@RunWith(RobolectricTestRunner.class)
public class DeviceReadingScreensTest {

    @Before
    public void connected() {
        // Clears any listener left by another test before connecting, and wait(0) runs the
        // connection's queued tasks so the screen is built with a connected monitor.
        MonitorDataTransmissionManager.getInstance().setOnBleConnectListener(null);
        MonitorDataTransmissionManager.getInstance().connectToBle(null);
        wait(0);
    }

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bodyTemperatureShowsTheReading() {
        Activity activity = Robolectric.buildActivity(BodyTemperatureActivity.class).setup().get();
        activity.findViewById(R.id.measureTemperatureButton).performClick();
        wait(3);

        // After three seconds the label must hold a value from 36.0 to 37.9 °C, and the failure
        // message shows the actual text.
        assertTrue(text(activity, R.id.temperatureTextView), text(activity, R.id.temperatureTextView).matches("3[67]\\.\\d°C"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.disabledLoader).getVisibility());
    }

    @Test
    public void bloodPressureShowsSystolicDiastolicAndPulse() {
        Activity activity = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        activity.findViewById(R.id.bloodPressureButton).performClick();
        // The label changes to Stop Measure right on the tap, before any time passes.
        assertEquals("Stop Measure", text(activity, R.id.bloodPressureButton));
        wait(6);

        // Both labels are parsed as ints, so they must hold whole numbers after a reading, and a
        // label such as "0.0" would throw NumberFormatException.
        assertTrue(Integer.parseInt(text(activity, R.id.systolicTextView)) > Integer.parseInt(text(activity, R.id.diastolicTextView)));
        assertTrue(text(activity, R.id.heartRateTextView).matches("\\d+"));
        assertEquals("Start Measure", text(activity, R.id.bloodPressureButton));
    }

    @Test
    public void aSecondTapStopsTheMeasurementAndNoReadingComes() {
        Activity activity = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        activity.findViewById(R.id.bloodPressureButton).performClick();
        activity.findViewById(R.id.bloodPressureButton).performClick();
        wait(6);

        // With the stop tapped before any time passes, the systolic label keeps its starting "0.0"
        // after six seconds and the enabledLoader is hidden.
        assertEquals("0.0", text(activity, R.id.systolicTextView));
        assertEquals("Start Measure", text(activity, R.id.bloodPressureButton));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.enabledLoader).getVisibility());
    }

    @Test
    public void bloodOxygenShowsSpO2AndHeartRateAndDrawsTheWave() {
        Activity activity = Robolectric.buildActivity(BloodOxygenActivity.class).setup().get();
        activity.findViewById(R.id.bloodOxygenButton).performClick();
        wait(10);

        // On this screen SpO2 is shown in systolicTextView and heart rate in diastolicTextView,
        // and SpO2 must fall between 90 and 100 inclusive.
        int spo2 = Integer.parseInt(text(activity, R.id.systolicTextView));
        assertTrue(spo2 >= 90 && spo2 <= 100);
        assertTrue(text(activity, R.id.diastolicTextView).matches("\\d+"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bloodOxygenGraph).getVisibility());
    }

    @Test
    public void bloodGlucoseShowsTheStripStepsThenTheReading() {
        Activity activity = Robolectric.buildActivity(BloogGlucoseActivity.class).setup().get();
        activity.findViewById(R.id.measureTemperatureButton).performClick();
        assertEquals("Stop Measure", text(activity, R.id.measureTemperatureButton));
        // One second in, the event label shows the strip step; seven more seconds give a decimal
        // reading with mmol/L on a second line.
        wait(1);
        assertEquals("Test strip inserted.", text(activity, R.id.eventTextView));
        wait(7);

        assertTrue(text(activity, R.id.temperatureTextView).matches("\\d+\\.\\d+\nmmol/L"));
        assertEquals("Start Measure", text(activity, R.id.measureTemperatureButton));
    }
}
