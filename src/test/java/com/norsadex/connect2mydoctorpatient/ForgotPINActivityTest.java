/*
 * Tests the forgot-PIN screen for a patient stored in preferences as signed in by email. A
 * password typed and submitted, or an account passed straight to socialLogin, is answered by
 * ReplacementServer, which is started before each test. Success finishes the screen and starts the
 * Dashboard, while a failure leaves the screen open with an alert message; answered waits for
 * either outcome.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.norsadex.connect2mydoctorpatient.Models.SocialMediaModel;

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

    private static ForgotPINActivity opened() {
        // The id, username, login type and country are stored before the activity is built, so the
        // screen finds them on creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", "P1001").putString("username", "ravi.kumar@patient.example")
                .putString("login_type", "email").putString("country_code", "IN").commit();
        return Robolectric.buildActivity(ForgotPINActivity.class).setup().get();
    }

    private static void answered(ForgotPINActivity activity) throws InterruptedException {
        // While a request is pending the latest alert is a ProgressDialog; the wait ends when the
        // screen finishes or the latest alert is anything else, up to 30000 ms. null is not a
        // ProgressDialog, so if no dialog was ever shown the wait ends at once.
        Idle.until(() -> activity.isFinishing() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);
    }

    private static ForgotPINActivity signIn(String password) throws InterruptedException {
        ForgotPINActivity activity = opened();
        ((TextView) activity.findViewById(R.id.passwordEditText)).setText(password);
        // The password is set directly on the field before the tap, so no typing events are
        // involved.
        activity.findViewById(R.id.loginButton).performClick();
        answered(activity);
        return activity;
    }

    /** What Google hands back for the signed-in Google account, as handleSignInResult passes it on. */
    private static SocialMediaModel google(String profileId) {
        // Only the profile id, email and type are filled in, and the tests vary only the profile
        // id.
        SocialMediaModel account = new SocialMediaModel();
        account.setSocialProfileID(profileId);
        account.setEmail("ravi.kumar@patient.example");
        account.setType("loginGoogle");
        return account;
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

    @Test
    public void googleSignInOpensTheAppOnlyForTheAccountsOwnGoogleProfile() throws InterruptedException {
        ForgotPINActivity activity = opened();
        // The first profile id is refused with an alert and the screen stays open; a second call
        // on the same activity with the account's own profile id then succeeds.
        activity.socialLogin(google("100000000000000000001"));
        answered(activity);
        assertEquals("Invalid username or password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());

        activity.socialLogin(google("108234567890123456789"));
        answered(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
