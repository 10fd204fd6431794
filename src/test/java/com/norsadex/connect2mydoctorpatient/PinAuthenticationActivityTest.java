package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PIN: set up for the signed-in user, then it unlocks; a wrong one shakes, clears and buzzes. */
@RunWith(RobolectricTestRunner.class)
public class PinAuthenticationActivityTest {
    private static final int[] DIGITS = {R.id.zeroButton, R.id.oneButton, R.id.twoButton, R.id.threeButton, R.id.fourButton,
            R.id.fiveButton, R.id.sixButton, R.id.sevenButton, R.id.eightButton, R.id.nineButton};

    @Before
    public void server() {
        replacement.ReplacementServer.start();
    }

    @Before
    public void signedIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", "P1001").putString("username", "ravi.kumar@patient.example")
                .putString("login_type", "email").putString("country_code", "IN").commit();
    }

    private static PinAuthenticationActivity enter(String type, String pin) throws InterruptedException {
        PinAuthenticationActivity activity = Robolectric.buildActivity(PinAuthenticationActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        for (char c : pin.toCharArray()) {
            activity.findViewById(DIGITS[c - '0']).performClick();
        }
        Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null || activity.pin.isEmpty(), 30000);
        return activity;
    }

    private static void setUp(String pin) throws InterruptedException {
        PinAuthenticationActivity activity = enter(null, pin);
        assertTrue(activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("pin", false));
        assertEquals(Dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinSetUpThenUnlocksTheApp() throws InterruptedException {
        setUp("2580");
        PinAuthenticationActivity lock = enter("authentication", "2580");

        assertEquals(Dashboard.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinShakesClearsAndVibrates() throws InterruptedException {
        setUp("1357");
        PinAuthenticationActivity lock = enter("authentication", "1358");

        assertEquals("", lock.pin);
        assertFalse(shadowOf(lock.linearLayout).getAnimations().isEmpty());
        for (int id : new int[]{R.id.pin1ImageView, R.id.pin4ImageView}) {
            ImageView dot = lock.findViewById(id);
            assertEquals(R.drawable.ic_unchecked_button, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
        assertEquals(100, shadowOf((Vibrator) lock.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(null, shadowOf(lock).getNextStartedActivity());
    }
}
