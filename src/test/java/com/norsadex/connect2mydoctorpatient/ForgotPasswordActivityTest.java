package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Forgot password: the OTP sent to the mobile number must match, then a new password is set. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void server() {
        replacement.ReplacementServer.start();
    }

    @Before
    public void country() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("country_code", "IN").commit();
    }

    @Test
    public void mobileOtpMustMatchBeforeThePasswordIsReset() throws InterruptedException {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        activity.findViewById(R.id.radio_mobile).performClick();
        ((TextView) activity.findViewById(R.id.ed_login_mobile)).setText("9876543210");
        activity.findViewById(R.id.btn_login).performClick();
        Idle.until(() -> activity.otp != null && ShadowDialog.getLatestDialog() instanceof BottomSheetDialog, 30000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView otp = sheet.findViewById(R.id.ed_mobile_otp);

        otp.setText(activity.otp.equals("00000") ? "11111" : "00000");
        sheet.findViewById(R.id.btn_confirmation_continue).performClick();
        assertEquals("Invalid OTP ! Try again!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        otp.setText(activity.otp);
        sheet.findViewById(R.id.btn_confirmation_continue).performClick();
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("P1001", reset.getStringExtra("userId"));

        ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset).setup().get();
        ((TextView) resetScreen.findViewById(R.id.et_reset_password)).setText("Patient@2024");
        resetScreen.findViewById(R.id.btn_reset).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button1) != null, 30000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertTrue(resetScreen.isFinishing());
    }

    @Test
    public void unknownEmailIsNotRegistered() throws InterruptedException {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.ed_login_email_id)).setText("nobody@patient.example");
        activity.findViewById(R.id.btn_login).performClick();
        Idle.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 30000);

        assertEquals("Email id not registered !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
