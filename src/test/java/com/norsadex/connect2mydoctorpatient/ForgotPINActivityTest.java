package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forgot PIN: the account password opens the app instead. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPINActivityTest {

    @Before
    public void server() {
        replacement.ReplacementServer.start();
    }

    private static ForgotPINActivity signIn(String password) throws InterruptedException {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", "P1001").putString("username", "ravi.kumar@patient.example")
                .putString("login_type", "email").putString("country_code", "IN").commit();
        ForgotPINActivity activity = Robolectric.buildActivity(ForgotPINActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        Idle.until(() -> activity.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
        return activity;
    }

    @Test
    public void accountPasswordOpensTheDashboard() throws InterruptedException {
        ForgotPINActivity activity = signIn("Patient@2024");

        assertTrue(activity.isFinishing());
        assertEquals(Dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordSaysSo() throws InterruptedException {
        ForgotPINActivity activity = signIn("Patient@2023");

        assertEquals("Incorrect password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
    }
}
