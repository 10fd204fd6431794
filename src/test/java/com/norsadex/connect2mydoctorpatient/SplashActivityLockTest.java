/*
 * Checks which lock screen the splash opens. Each test stores a patient id and the two lock flags
 * in MyPrefs, builds the splash, moves the main looper 3 s forward and reads the activity the
 * splash started. With only the PIN flag set, the PIN screen opens. With both flags set, the
 * biometric screen opens instead, and both carry type "authentication".
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** After its 3 s the splash opens the lock the stored flags ask for. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityLockTest {

    /**
     * The values are written with commit, not apply, so they are on disk before the activity is
     * created in setup and reads them.
     */
    private Intent nextScreenWith(boolean bio, boolean pin) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", "P1001").putBoolean("bio", bio).putBoolean("pin", pin).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper's clock is paused under Robolectric, so it is moved 3 s forward to run
        // the splash's delayed hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Finishing shows the splash has handed over, so the started intent read next is its
        // choice of screen.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void pinFlagOpensThePinLock() {
        Intent next = nextScreenWith(false, true);
        assertEquals(PinAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("authentication", next.getStringExtra("type"));
    }

    @Test
    public void biometricFlagWinsOverThePin() {
        Intent next = nextScreenWith(true, true);
        assertEquals(BiometricAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("authentication", next.getStringExtra("type"));
    }
}
