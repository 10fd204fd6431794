/*
 * Robolectric tests of the account settings screen: each builds the activity through its
 * lifecycle, clicks one button and then checks either the intent that click started or what is
 * left in the "MyPrefs" preferences file.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account settings: change the PIN, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    @Test
    public void changePinOpensThePinScreenInChangeMode() {
        // setup runs the activity through create, start and resume, so its click listeners are in
        // place before the click.
        AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        activity.findViewById(R.id.changePinButton).performClick();

        // Takes the intent that the click launched off the shadow activity's queue of started
        // activities.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PinAuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("change_pin", next.getStringExtra("type"));
    }

    @Test
    public void signOutForgetsTheUserAndBothLocks() {
        AccountSettingActivity activity = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the signed-in user and both lock flags are stored before
        // sign-out runs.
        prefs.edit().putString("signinregid", "P1001").putBoolean("pin", true).putBoolean("bio", true).commit();
        activity.findViewById(R.id.signOutButton).performClick();

        assertFalse(prefs.contains("signinregid"));
        assertFalse(prefs.contains("pin"));
        assertFalse(prefs.contains("bio"));
        assertTrue(activity.isFinishing());
    }
}
