package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in by e-mail or mobile number: the user is stored as the rest of the app reads it, then a fresh Dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void server() {
        replacement.ReplacementServer.start();
    }

    private static LoginActivity signIn(boolean mobile, String id, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (mobile) {
            activity.findViewById(R.id.radio_mobile).performClick();
        }
        ((TextView) activity.findViewById(mobile ? R.id.ed_login_mobile : R.id.ed_login_email_id)).setText(id);
        ((TextView) activity.findViewById(R.id.ed_login_pass)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        Idle.until(() -> activity.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
        return activity;
    }

    @Test
    public void emailSignInStoresTheUserAndOpensAFreshDashboard() throws InterruptedException {
        LoginActivity activity = signIn(false, "ravi.kumar@patient.example", "Patient@2024");

        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("P1001", prefs.getString("signinregid", ""));
        assertEquals("ravi.kumar@patient.example", prefs.getString("username", ""));
        assertEquals("email", prefs.getString("login_type", ""));
        assertEquals("Ravi Kumar", prefs.getString("user_name", ""));
        assertEquals("1", prefs.getString("today_rate", ""));
        assertEquals("INR", prefs.getString("currency", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void mobileSignInKeepsTheNumberTheLocksSendAgain() throws InterruptedException {
        LoginActivity activity = signIn(true, "9876543210", "Patient@2024");

        assertTrue(activity.isFinishing());
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("mobile", prefs.getString("login_type", ""));
        assertTrue(prefs.getString("username", "").endsWith(" 9876543210"));
    }

    @Test
    public void wrongPasswordShowsTheInvalidCredentialAlert() throws InterruptedException {
        LoginActivity activity = signIn(false, "ravi.kumar@patient.example", "not-the-password");

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_invalid_credential), shadowOf(alert).getMessage().toString());
        assertTrue(!activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("signinregid"));
    }
}
