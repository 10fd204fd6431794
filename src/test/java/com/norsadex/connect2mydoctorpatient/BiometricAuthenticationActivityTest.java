/*
 * Tests the fingerprint screen in its two modes through Robolectric's fingerprint shadow. Started
 * with no extras, it sets the lock up: one success stores bio and a pin and opens the Dashboard.
 * Started with type authentication, three failures open ForgotPINActivity and leave bio unset.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The fingerprint lock: set-up turns it on for the splash, an unlock that misses three times falls back to the password. */
@RunWith(RobolectricTestRunner.class)
public class BiometricAuthenticationActivityTest {

    /**
     * The shadow of the activity's FingerprintManager lets a test fire success or failure
     * callbacks.
     */
    private static ShadowFingerprintManager sensorOf(BiometricAuthenticationActivity activity) {
        return Shadow.extract(activity.getSystemService(FingerprintManager.class));
    }

    @Test
    public void setUpTurnsTheLockOnAndStopsTheDashboardPrompt() {
        BiometricAuthenticationActivity activity = Robolectric.buildActivity(BiometricAuthenticationActivity.class).setup().get();
        sensorOf(activity).authenticationSucceeds();

        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("bio", false));
        // Only the presence of pin is checked, not its value.
        assertTrue(prefs.contains("pin"));
        assertEquals(Dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threeMissesOnUnlockOpenTheForgotPinSignIn() {
        Intent intent = new Intent().putExtra("type", "authentication");
        BiometricAuthenticationActivity activity = Robolectric.buildActivity(BiometricAuthenticationActivity.class, intent).setup().get();
        for (int i = 0; i < 3; i++) {
            sensorOf(activity).authenticationFails();
        }

        assertEquals(ForgotPINActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // After the failures, the bio flag has not been written to prefs.
        assertTrue(!activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("bio"));
    }
}
