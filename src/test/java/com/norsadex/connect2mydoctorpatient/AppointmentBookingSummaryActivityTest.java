/*
 * Robolectric tests of the booking summary screen against the replacement server. Before each
 * test, a draft for a video booking for oneself two days ahead is committed to "MyPrefs" and the
 * networks are given type names. open then starts the screen with the wizard's extras and waits
 * briefly. A test may apply a coupon through the sheet; it ticks the two agreement boxes and
 * saves, then checks the result dialog, the started video call or payment screen, or the refusal
 * message and the unchanged fee.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Booking summary: block the slot and save or request it on the server, coupons on the way. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the replacement server
public class AppointmentBookingSummaryActivityTest {
    /**
     * The application context, whose "MyPrefs" preferences are shared by the screen and these
     * tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        replacement.ReplacementServer.start();
    }

    @Before
    public void bookingDraft() throws Exception {
        // what the booking wizard leaves in the preferences for a booking for oneself, in two days
        String day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        // commit writes the draft synchronously, before any test step runs.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("signinregid", "P1001")
                .putString("user_name", "Ravi Kumar").putString("appointment_for", "Self").putString("first_Name", "Ravi")
                .putString("reason_for_visit", "Fever").putString("choose_date", day).putString("choose_time", "08:15 PM")
                .putString("mode_of_consultation", "Video").commit();
        // a device names its networks; Robolectric's default ones have no type name
        for (NetworkInfo info : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** The extras the booking wizard's contact page sends (FragmentAppointmentContactInfo). */
    private AppointmentBookingSummaryActivity open(String doctorId, String requestSlot) throws Exception {
        // requestSlotAvailable chooses between a booking and a request; the fees are passed as
        // strings prefixed with INR.
        Intent start = new Intent(app, AppointmentBookingSummaryActivity.class).putExtra("doctorId", doctorId)
                .putExtra("fees", "INR 413.00").putExtra("basicFees", "INR 300.00").putExtra("duration", "15")
                .putExtra("requestSlotAvailable", requestSlot).putExtra("doctorName", "Dr Vikram Singh").putExtra("docImage", "")
                .putExtra("docEdu", "MBBS").putExtra("gstamount", "INR 63.00").putExtra("doctorfee", "INR 300.00")
                .putExtra("c2mdcharges", "INR 50.00").putExtra("bookingSection", "Medications,Allergies");
        AppointmentBookingSummaryActivity activity = Robolectric.buildActivity(AppointmentBookingSummaryActivity.class, start).setup().get();
        // The condition is never true, so this is a fixed wait of 300, and its result is ignored.
        Idle.until(() -> false, 300); // the bank-offer lookup answers
        return activity;
    }

    private void verifyCoupon(String code) throws Exception {
        // The latest dialog is the coupon sheet that the apply button has just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.ed_coupon_code)).setText(code);
        sheet.findViewById(R.id.btn_verify).performClick();
    }

    private static String text(View root, int id) {
        // Reads a TextView under any root, so the same helper serves both the activity and the
        // result dialog.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static DialogPaymentSuccessFragment result(AppointmentBookingSummaryActivity activity) throws Exception {
        // Waits up to 5000 for the result dialog to be added, then takes it to be the first
        // fragment of the manager.
        assertTrue(Idle.until(() -> !activity.getSupportFragmentManager().getFragments().isEmpty(), 5000));
        return (DialogPaymentSuccessFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The booking result dialog that the summary shows: Consult Now asks the server for the call session and opens the call. */
    @Test
    public void freeCouponBookingIsSavedAndConsultNowOpensTheVideoCall() throws Exception {
        // the wizard's date page sets the flag for a booking that can be consulted now
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("consultation_flag", "1").commit();
        AppointmentBookingSummaryActivity activity = open("DR1002", "false");
        activity.findViewById(R.id.bt_coupon_apply).performClick();
        verifyCoupon("FREE100");
        assertTrue(Idle.until(() -> activity.findViewById(R.id.tv_coupon_applied).getVisibility() == View.VISIBLE, 5000));
        // FREE100 takes the whole fee off, so the doctor fee reads 0.
        assertEquals("0", text(activity.getWindow().getDecorView(), R.id.doctor_fees));

        activity.findViewById(R.id.ch_constent_form).performClick();
        // Both the consent box and the terms box are ticked before Save in every booking test
        // here.
        activity.findViewById(R.id.ch_term_policy).performClick();
        activity.findViewById(R.id.bt_save).performClick();

        View shown = result(activity).getView();
        assertEquals("Your transaction was successful", text(shown, R.id.tv_success_msg));
        // A saved booking gets an id that starts with A, and saving clears the draft's
        // choose_date.
        assertTrue(text(shown, R.id.appointment_id).startsWith("A"));
        assertNull(app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("choose_date", null));

        shown.findViewById(R.id.btn_consult_now).performClick();
        // Consult Now waits for the server's session reply, so the test polls until an activity
        // has been started.
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(TokBoxActivityNew.class.getName(), call.getComponent().getClassName());
        assertEquals(text(shown, R.id.appointment_id), call.getStringExtra("appointmentId"));
        // The call screen gets the same appointment id as the result dialog and a non-empty
        // session id from the server.
        assertTrue(!call.getStringExtra("sessionId").isEmpty());
        assertTrue(activity.isFinishing());
        // The consultation flag set at the start of the test is reset to 0 once the call opens.
        assertEquals("0", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("consultation_flag", ""));
    }

    @Test
    public void requestSlotSendsARequest() throws Exception {
        AppointmentBookingSummaryActivity activity = open("DR1004", "true");
        // With requestSlotAvailable true, the save button reads Send Request before anything is
        // clicked.
        assertEquals("Send Request", text(activity.getWindow().getDecorView(), R.id.bt_save));

        activity.findViewById(R.id.ch_constent_form).performClick();
        activity.findViewById(R.id.ch_term_policy).performClick();
        activity.findViewById(R.id.bt_save).performClick();

        View shown = result(activity).getView();
        assertEquals("Your request was successful", text(shown, R.id.tv_success_msg));
        // A request result hides the dialog's date and time row.
        assertEquals(View.GONE, shown.findViewById(R.id.ly_date_time).getVisibility());
    }

    /** The screen is handed another doctor's fee (INR 413.00): the server discounts Dr Rahul Verma's own (INR 767.00). */
    @Test
    public void partCouponLowersTheDoctorsOwnFeeAndTheBlockedSlotGoesToPayment() throws Exception {
        // 08:30 PM instead of the draft's 08:15 PM gives the blocking step a different slot.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("choose_time", "08:30 PM").commit();
        AppointmentBookingSummaryActivity activity = open("DR1006", "false");
        activity.findViewById(R.id.bt_coupon_apply).performClick();
        verifyCoupon("SAVE10");
        assertTrue(Idle.until(() -> activity.findViewById(R.id.tv_coupon_applied).getVisibility() == View.VISIBLE, 5000));
        // 690.30 is INR 767.00 less 10% (76.70); it is not taken from the INR 413.00 passed in the
        // extras.
        assertEquals("INR 690.30", text(activity.getWindow().getDecorView(), R.id.tv_fee));

        activity.findViewById(R.id.ch_constent_form).performClick();
        activity.findViewById(R.id.ch_term_policy).performClick();
        activity.findViewById(R.id.bt_save).performClick();

        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000));
        // A blocked slot with a fee still due goes to the payment screen for a result, carrying
        // the discounted fee and the coupon code.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("INR 690.30", pay.getStringExtra("discount_rate"));
        assertEquals("SAVE10", pay.getStringExtra("couponCode"));
        // The order id must be non-empty, and the key must have the payment gateway's test prefix.
        assertTrue(pay.getStringExtra("order_id").length() > 0 && pay.getStringExtra("rayzorPayKey").startsWith("rzp_test_"));
    }

    @Test
    public void rejectedCouponShowsTheServersReasonAndKeepsTheFee() throws Exception {
        AppointmentBookingSummaryActivity activity = open("DR1002", "false");
        activity.findViewById(R.id.bt_coupon_apply).performClick();
        verifyCoupon("NOSUCH");

        // The progress dialog stays the latest alert until the coupon check answers; after that,
        // the latest alert holds the server's reason.
        assertTrue(Idle.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 5000));
        assertEquals("Invalid Coupon Code !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A refused coupon leaves the fee at INR 413.00 and keeps the apply button visible for
        // another try.
        assertEquals("INR 413.00", text(activity.getWindow().getDecorView(), R.id.tv_fee));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_coupon_apply).getVisibility());
    }
}
