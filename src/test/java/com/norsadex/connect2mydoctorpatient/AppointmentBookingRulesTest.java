/*
 * Robolectric tests of the booking wizard's page rules. Each test starts a fresh wizard through
 * AppointmentBookingPages with the one seeded consultation type and jumps to the page under test.
 * The tests check what a page refuses, which pages are skipped going forward and back, the JSON
 * stored for an uploaded report, and that leaving the wizard removes the stored answers. The
 * replacement server is started once for the whole class.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.SCHEDULED_VIDEO;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.idle;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.latestDialog;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.latestMessage;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.prefs;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.rows;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import replacement.ReplacementServer;

/** The rules the wizard's pages rest on: the checks that refuse, the skips, and the shape of stored answers. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingRulesTest {

    @BeforeClass
    public static void server() {
        ReplacementServer.start(); // the pages ask it for members and reasons as they open
    }

    @Test
    public void aTypeWithoutAFeeIsRefused() {
        // INR 0.00 leaves the only type without a fee; tapping that type must show the contact
        // message, store no type_of_consultation and keep the pager on page 3.
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO.replace("INR 413.00", "INR 0.00"), "");
        p.show(3);
        tapRow(p.view(FragmentAppointmentTypeOfConsultation.class, R.id.recyclerViewTypeOfConsultation), 0);

        assertEquals("We are unable to proceed. Please contact us at support@clinic-help.example.", latestMessage());
        assertEquals("", prefs().getString("type_of_consultation", ""));
        assertEquals(3, p.current());
    }

    @Test
    public void aTypeNotScheduledSkipsTheDatePageBothWays() {
        // With availableType Request, the date and time page 4 is skipped: the tap lands on page
        // 5, and Previous from page 5 goes straight back to page 3.
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO.replace("\"Scheduled\"", "\"Request\""), "");
        p.show(3);
        tapRow(p.view(FragmentAppointmentTypeOfConsultation.class, R.id.recyclerViewTypeOfConsultation), 0);
        assertEquals(5, p.current());

        p.activity.findViewById(R.id.btn_prev).performClick();
        assertEquals(3, p.current());
    }

    @Test
    public void nextOnTheDatePageWantsATime() {
        // Only a date is stored, with no choose_time, so Next on page 4 must complain and stay on
        // that page.
        prefs().edit().putString("choose_date", "05-Mar-2030").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(4);
        p.activity.findViewById(R.id.ly_btn_next).performClick();

        assertEquals("Please choose a date and time", latestMessage());
        assertEquals(4, p.current());
    }

    @Test
    public void aPatientUnder18CannotBookForSelf() {
        prefs().edit().putString("appointment_for", "Self").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(2);
        p.click(FragmentPersonalInfo.class, R.id.selected_date);
        // January 1st ten years before the current year is always under 18, so the date is refused
        // and no dob is stored.
        p.pickDate(Calendar.getInstance().get(Calendar.YEAR) - 10, Calendar.JANUARY, 1);

        assertEquals("You must be 18 years or older to book an appointment on your own.", latestMessage());
        assertEquals("", prefs().getString("dob", ""));
    }

    @Test
    public void sectionsWithoutMedicalHistorySkipTheAdditionalInfoPage() throws Exception {
        // With bookingSection HospitalId, a chosen reason jumps from page 5 to page 7 past page 6,
        // and Previous from page 7 returns to page 5.
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "HospitalId");
        p.show(5);
        // The reasons come from the server, so the test waits, with a limit of 10000, for the
        // list's four rows before it taps the first one, Fever.
        assertTrue(Idle.until(() -> rows((RecyclerView) p.activity.findViewById(R.id.recyclerView_reasonForVisit)) == 4, 10000));
        tapRow(p.activity.findViewById(R.id.recyclerView_reasonForVisit), 0);
        assertEquals("Fever", prefs().getString("reason_for_visit", ""));
        assertEquals(7, p.current());

        p.activity.findViewById(R.id.btn_prev).performClick();
        assertEquals(5, p.current());
    }

    @Test
    public void aNewMemberNeedsANameAndARelationship() {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(1);
        p.click(FragmentAppointmentFor.class, R.id.add_new_member);
        Dialog sheet = latestDialog();
        EditText first = sheet.findViewById(R.id.et_first_name);
        // Saving with an empty first name must set the Field required error on that field.
        sheet.findViewById(R.id.bt_save).performClick();
        assertEquals("Field required", first.getError().toString());

        first.setText("Arun");
        // The relationship field opens a list dialog, whose item 4 is then clicked with 4 passed
        // as both the position and the id.
        sheet.findViewById(R.id.ed_relation).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 4, 4); // "Son"
        idle();
        assertEquals("Son", ((EditText) sheet.findViewById(R.id.ed_relation)).getText().toString());
        sheet.findViewById(R.id.bt_save).performClick();
        idle();

        RecyclerView members = p.activity.findViewById(R.id.recyclerView);
        // The saved member is the last row; tapping it stores the member, with the relationship as
        // rel-Son, and moves on to page 2.
        tapRow(members, rows(members) - 1);
        assertEquals("Arun", prefs().getString("first_Name", ""));
        assertEquals("rel-Son", prefs().getString("relationship", ""));
        assertEquals(2, p.current());
    }

    @Test
    public void aReportFromPage6IsStoredInTheShapeItsReadersRead() throws Exception {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(6);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cbc.pdf");
        // Writes a real four-byte file that starts with the PDF signature into app storage, so the
        // Uri returned below points at an existing file named cbc.pdf.
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        p.click(FragmentAppointmentAdditionInfo.class, R.id.radio_reports_yes);
        // Choosing Yes starts an activity for a result; the test answers it with RESULT_OK and the
        // file's Uri, as a file picker would.
        ShadowActivity.IntentForResult picker = shadowOf(p.activity).getNextStartedActivityForResult();
        shadowOf(p.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();

        // reports_upload is a JSON array string; a file from the phone is stored with its path as
        // fileUri, with from set to phone, and with empty source and fileurl.
        JSONObject entry = new JSONArray(prefs().getString("reports_upload", "")).getJSONObject(0);
        assertEquals(file.getPath(), entry.getString("fileUri"));
        assertEquals("cbc.pdf", entry.getString("fileName"));
        assertEquals("phone", entry.getString("from"));
        assertEquals("", entry.getString("source"));
        assertEquals("", entry.getString("fileurl"));
        assertEquals(1, rows(p.view(FragmentAppointmentAdditionInfo.class, R.id.recyclerView_reports)));
    }

    @Test
    public void leavingFromTheFirstPageForgetsTheAnswers() {
        prefs().edit().putString("appointment_for", "Self").putString("choose_time", "12:00 PM").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        // Previous on page 0 has no earlier page to go to, so it asks the user to confirm leaving
        // the booking.
        p.activity.findViewById(R.id.btn_prev).performClick();
        assertEquals("Are you sure you would like to exit from booking process?", latestMessage());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(prefs().contains("appointment_for"));
        assertFalse(prefs().contains("choose_time"));
        assertTrue(p.activity.isFinishing());
    }

    @Test
    public void leavingByTheUpArrowForgetsTheAnswersToo() {
        prefs().edit().putString("reason_for_visit", "Fever").putString("choose_time", "12:00 PM").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        // The toolbar's up arrow goes through the same confirmation and clears the answers, just
        // as Previous on the first page does.
        shadowOf(p.activity).clickMenuItem(android.R.id.home);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(prefs().contains("reason_for_visit"));
        assertFalse(prefs().contains("choose_time"));
    }
}
