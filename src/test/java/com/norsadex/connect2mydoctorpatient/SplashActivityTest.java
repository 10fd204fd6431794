/*
 * Checks a fresh install. The splash gets the country from the replacement server and stores
 * country_code "IN" and currency "INR" in MyPrefs. After 3 s of looper time it opens the
 * Dashboard.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import replacement.ReplacementServer;

/** The start on a fresh install: the splash stores the server's country and currency and opens the Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * This is the same MyPrefs file the splash writes into. The preferences start empty in each
     * test, so an empty country means the answer has not arrived yet.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    @Before
    public void server() {
        // The splash's request needs the replacement server running before the activity is built.
        ReplacementServer.start();
    }

    /**
     * Runs the splash's 3 s delay on the paused main looper and returns the intent the splash
     * started as it finished.
     */
    private Intent next(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallStoresCountryAndOpensDashboard() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The country arrives asynchronously, so the test polls for a stored value for up to 15
        // 000 ms before checking it.
        assertTrue("no country from the server",
                Idle.until(() -> !prefs.getString("country_code", "").isEmpty(), 15_000));

        assertEquals("IN", prefs.getString("country_code", ""));
        assertEquals("INR", prefs.getString("currency", ""));
        assertEquals(Dashboard.class.getName(), next(splash).getComponent().getClassName());
    }
}
