/*
 * Tests the My Appointments screen, whose pager holds the scheduled list at tab 0 and the request
 * list at tab 1. Each test first places bookings or requests on the server through
 * AppointmentHistoryBookings and opens the screen on a tab. It then waits for the matching row,
 * found by its time text, and checks that row's status, which buttons show, and what its buttons
 * start or change.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.book;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.day;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.pickDay;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.post;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** My Appointments: the scheduled list (today) and the request list, their rows and actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AppointmentScheduleRequestActivityTest {
    /**
     * Set by open and read by the row helpers, so open must run before any of them.
     */
    private AppointmentScheduleRequestActivity activity;

    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Before
    public void signedIn() {
        // Signs in as the booking helper's patient before each test; commit writes synchronously,
        // so the screen started next reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", AppointmentHistoryBookings.PATIENT).putString("country_code", "IN")
                .putString("today_rate", "1").commit();
    }

    /**
     * Passing false switches tabs without animation, so the page is selected at once.
     */
    private void open(int tab) {
        activity = Robolectric.buildActivity(AppointmentScheduleRequestActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
    }

    /** The row of the given list whose appointment time reads the given text (null until shown). */
    private View row(int list, String time) {
        // The list may not exist yet; a null group counts as no row found.
        ViewGroup rows = activity.findViewById(list);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.appointmentTime);
            // Scheduled rows show only the time and request rows the date and time, as the tests
            // below pass them.
            if (shown.getText().toString().equals(time)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private View shownRow(int list, String time) throws InterruptedException {
        // Waits up to 10000 ms for the row, then looks it up again, because the lambda cannot hand
        // the view back.
        assertTrue(Idle.until(() -> row(list, time) != null, 10000));
        return row(list, time);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only if the view and all its ancestors are visible, so a button inside a
     * hidden part counts as not shown.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).isShown();
    }

    /**
     * Presses the positive button of the most recent dialog, the confirmation that cancel opens.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scheduledListShowsTodaysBookingAndOpensItsTimeLine() throws Exception {
        // Each scheduled test uses its own minute so that row lookups by time stay apart.
        String id = book("DR1002", day(0), "11:59 PM");
        open(0);

        View row = shownRow(R.id.recyclerView, "11:59 PM");
        assertTrue(text(row, R.id.title).startsWith("Dr. Vikram"));
        // A plain booking offers cancel and reschedule; consult now only appears after the doctor
        // has started, as a later test sets up.
        assertTrue(shown(row, R.id.bt_cancel) && shown(row, R.id.bt_reschedule));
        assertFalse(shown(row, R.id.bt_consult_now));

        // Tapping the row's body opens the time line with that appointment's id.
        row.findViewById(R.id.lyt_parent).performClick();
        Intent timeLine = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentHistoryTimeLine.class.getName(), timeLine.getComponent().getClassName());
        assertEquals(id, timeLine.getStringExtra("appointmentId"));
    }

    @Test
    public void requestListShowsTheRequestWithCancelAndNarrowsToAPickedDate() throws Exception {
        // Two requests on different days let the date filter be checked.
        request("DR1003", day(1), "12:00 PM");
        request("DR1003", day(3), "12:00 PM");
        open(1);

        View row = shownRow(R.id.recyclerView_request_app, day(1) + " 12:00 PM");
        assertEquals("Requested", text(row, R.id.tv_app_status));
        assertTrue(shown(row, R.id.bt_cancel));
        assertFalse(shown(row, R.id.bt_book_now));

        shownRow(R.id.recyclerView_request_app, day(3) + " 12:00 PM");
        // The date field belongs to the request page, which is found among the fragment manager's
        // fragments.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof FragmentAppointmentRequestHistory) {
                page.getView().findViewById(R.id.selected_date).performClick();
            }
        }
        pickDay(activity.getSupportFragmentManager(), 3);
        // After day 3 is picked, the day-1 request leaves the list and the day-3 one stays.
        assertTrue(Idle.until(() -> row(R.id.recyclerView_request_app, day(1) + " 12:00 PM") == null, 10000));
        assertTrue(row(R.id.recyclerView_request_app, day(3) + " 12:00 PM") != null);
    }

    @Test
    public void cancelAsksThenCancelsBookingsAndRequests() throws Exception {
        book("DR1004", day(0), "11:57 PM");
        request("DR1004", day(2), "01:00 PM");
        open(0);

        shownRow(R.id.recyclerView, "11:57 PM").findViewById(R.id.bt_cancel).performClick();
        confirm();
        // The same row's status changes in place to Cancelled by Patient once the server answers.
        assertTrue(Idle.until(() -> text(row(R.id.recyclerView, "11:57 PM"), R.id.tv_app_status).equals("Cancelled by Patient"), 10000));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        String when = day(2) + " 01:00 PM";
        // A request on the second tab is cancelled the same way, with a confirmation first.
        shownRow(R.id.recyclerView_request_app, when).findViewById(R.id.bt_cancel).performClick();
        confirm();
        assertTrue(Idle.until(() -> text(row(R.id.recyclerView_request_app, when), R.id.tv_app_status).equals("Cancelled by Patient"), 10000));
    }

    @Test
    public void consultNowOnceTheDoctorIsInOpensTheCall() throws Exception {
        String id = book("DR1005", day(0), "11:56 PM");
        // The doctor's side marks the consultation Started before the screen opens, which makes
        // consult now usable.
        post("consultation", "225", new JSONObject().put("appointmentId", id).put("userType", "Doctor").put("Status", "Started"));
        open(0);

        shownRow(R.id.recyclerView, "11:56 PM").findViewById(R.id.bt_consult_now).performClick();
        // The call is started only after a server reply, so the intent is peeked until it appears
        // and then taken.
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(TokBoxActivityNew.class.getName(), call.getComponent().getClassName());
        assertEquals(id, call.getStringExtra("appointmentId"));
        // The call intent must carry a non-empty session id and a non-empty patient token.
        assertTrue(call.getStringExtra("sessionId").length() > 0 && call.getStringExtra("patientToken").length() > 0);
        assertTrue(call.getStringExtra("patientName").startsWith("Dr. "));
    }

    @Test
    public void bookNowOnAnAcceptedRequestOpensTheSummaryWithAnOrder() throws Exception {
        String id = request("DR1006", day(1), "06:00 PM");
        // The doctor accepts the request on the server before the screen loads.
        post("getappointmentdetails", "600", new JSONObject().put("appointmentId", id).put("process", "accept").put("cancelledBy", "Doctor"));
        open(1);

        View row = shownRow(R.id.recyclerView_request_app, day(1) + " 06:00 PM");
        // An accepted request hides cancel and offers book now instead.
        assertFalse(shown(row, R.id.bt_cancel));
        row.findViewById(R.id.bt_book_now).performClick();
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentBookingSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertTrue(summary.getStringExtra("order_id").length() > 0);
        assertTrue(summary.getSerializableExtra("appointment_detail") != null);
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Book now also stores the request's date and time as the chosen ones, as dd-MMM-yyyy and
        // as hh:mm with AM or PM.
        assertEquals(day(1), prefs.getString("choose_date", ""));
        assertEquals("06:00 PM", prefs.getString("choose_time", ""));
    }

    @Test
    public void aRequestWhoseTimeHasPassedShowsCancelled() throws Exception {
        // A request dated yesterday is still listed, but as Cancelled and with neither action
        // button.
        request("DR1001", day(-1), "12:00 PM");
        open(1);

        View row = shownRow(R.id.recyclerView_request_app, day(-1) + " 12:00 PM");
        assertEquals("Cancelled", text(row, R.id.tv_app_status));
        assertFalse(shown(row, R.id.bt_cancel) || shown(row, R.id.bt_book_now));
    }

    @Test
    public void rescheduleOpensWithTheAppointmentAndItsResultReloadsTheList() throws Exception {
        String id = book("DR1002", day(0), "11:55 PM");
        open(0);

        shownRow(R.id.recyclerView, "11:55 PM").findViewById(R.id.bt_reschedule).performClick();
        // Reschedule is started for a result and carries the appointment id and the booking type
        // schedule.
        Intent reschedule = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppointmentRescheduleActivity.class.getName(), reschedule.getComponent().getClassName());
        assertEquals(id, reschedule.getStringExtra("appointmentId"));
        assertEquals("schedule", reschedule.getStringExtra("bookingType"));

        // The move is made on the server directly, so the reload that follows finds the
        // appointment on another day.
        post("appointments", "163", new JSONObject().put("appointmentId", id).put("appointmentDate", day(1)).put("appointmentTime", "08:45 PM"));
        // Result code 2 is what makes the list reload; the old 11:55 PM row must then be gone or
        // hidden.
        shadowOf(activity).receiveResult(reschedule, 2, null);
        assertTrue(Idle.until(() -> row(R.id.recyclerView, "11:55 PM") == null || !row(R.id.recyclerView, "11:55 PM").isShown(), 10000));
    }
}
