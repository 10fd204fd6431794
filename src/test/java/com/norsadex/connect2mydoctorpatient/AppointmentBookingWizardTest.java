/*
 * Drives the appointment booking wizard one page at a time. Each test calls start with
 * SCHEDULED_VIDEO and jumps with show(n) to the page it checks; as these tests use them, pages 0
 * to 8 run from appointment type through contact info. A page reached this way skips the pages
 * before it, so tests first write into prefs() the values those pages would have stored. They then
 * check the keys the page writes and that current() has moved to the next index. Server-backed
 * lists are awaited with Idle.until, and screens a page launches are read from the activity's
 * started intents.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.SCHEDULED_VIDEO;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.idle;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.latestDialog;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.prefs;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.rows;
import static com.norsadex.connect2mydoctorpatient.AppointmentBookingPages.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

import replacement.ReplacementServer;

/** The booking wizard, one job of it per test, page by page as the patient walks it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentBookingWizardTest {

    /**
     * Runs once before all tests of the class; bookings made on the server stay there for later
     * tests in this JVM, which the slot test has to allow for.
     */
    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Test
    public void nonEmergencyThenSelfMovesToPersonalInfo() {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.click(FragmentAppointmentType.class, R.id.cv_non_emergency);
        // Choosing non-emergency moves from page 0 to page 1, unlike the emergency card, which
        // starts another screen instead.
        assertEquals(1, p.current());

        p.click(FragmentAppointmentFor.class, R.id.for_self);

        // Self is stored as the literal "Self" under appointment_for, and the wizard then moves to
        // page 2.
        assertEquals("Self", prefs().getString("appointment_for", ""));
        assertEquals(2, p.current());
    }

    @Test
    public void familyMemberFromTheServerIsChosen() throws Exception {
        // The user's own birth date and gender are seeded first, so the Self choice at the end of
        // this test has values to copy back into dob and gender.
        prefs().edit().putString("user_dob", "12/Jun/1990").putString("user_gender", "Male").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(1);
        // The family list fills from the server asynchronously; the wait allows up to 10000 ms for
        // exactly two rows, and row 1 is the family member the server sent.
        assertTrue(Idle.until(() -> rows((RecyclerView) p.activity.findViewById(R.id.recyclerView)) == 2, 10000));

        tapRow(p.activity.findViewById(R.id.recyclerView), 1);

        // Picking a family member stores appointment_for as "Loved One" and copies that member's
        // name, relationship value, birth date and gender into the booking keys.
        assertEquals("Loved One", prefs().getString("appointment_for", ""));
        assertEquals("Meena", prefs().getString("first_Name", ""));
        assertEquals("F1001", prefs().getString("relationship", ""));
        assertEquals("05/Mar/1988", prefs().getString("dob", ""));
        assertEquals("Female", prefs().getString("gender", ""));
        assertEquals(2, p.current());

        // Going back to choose Self puts the user's own birth date and gender back.
        p.show(1);
        p.click(FragmentAppointmentFor.class, R.id.for_self);
        assertEquals("12/Jun/1990", prefs().getString("dob", ""));
        assertEquals("Male", prefs().getString("gender", ""));
    }

    @Test
    public void dateOfBirthUnlocksNextToTypeOfConsultation() {
        // appointment_for is preset because page 2 is shown directly, without page 1 having stored
        // it.
        prefs().edit().putString("appointment_for", "Self").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(2);
        p.click(FragmentPersonalInfo.class, R.id.selected_date);
        // Calendar months are zero-based, so MARCH with day 5 comes out in dd/MMM/yyyy form as
        // 05/Mar/1990, both in dob and in the field.
        p.pickDate(1990, Calendar.MARCH, 5);

        assertEquals("05/Mar/1990", prefs().getString("dob", ""));
        assertEquals("05/Mar/1990", ((TextView) p.view(FragmentPersonalInfo.class, R.id.selected_date)).getText().toString());
        // The next control is found on the activity, not on the page; it must be visible once a
        // birth date is set, and clicking it moves to page 3.
        View next = p.activity.findViewById(R.id.ly_btn_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(3, p.current());
    }

    @Test
    public void typeOfConsultationStoresItsFeesAndGoesToDateAndTime() {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(3);
        RecyclerView types = p.view(FragmentAppointmentTypeOfConsultation.class, R.id.recyclerViewTypeOfConsultation);
        // Row 0 is the scheduled video consultation; choosing it stores its fee parts separately
        // beside the total.
        tapRow(types, 0);

        assertEquals("Video Consultation", prefs().getString("type_of_consultation", ""));
        assertEquals("Scheduled", prefs().getString("available_type", ""));
        // The total matches its parts: 300.00 + 63.00 + 50.00 = 413.00, with the currency prefix
        // in front.
        assertEquals("INR 413.00", prefs().getString("total_Fees", ""));
        assertEquals("300.00", prefs().getString("doctor_fee", ""));
        assertEquals("63.00", prefs().getString("gst_amount", ""));
        assertEquals("50.00", prefs().getString("c2md_charges", ""));
        assertEquals(4, p.current());
    }

    @Test
    public void dateBringsTheServersSlotsAndASlotMovesOn() throws Exception {
        // Seeded because the date page uses the consultation type that page 3 would normally have
        // stored.
        prefs().edit().putString("type_of_consultation", "Video Consultation").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(4);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Other tests in this JVM book this doctor too: the slots are those 12:00-21:00 ones the server still has free.
        JSONArray free = AppointmentHistoryBookings.reply("newtimesloat", "175", new JSONObject().put("doctorId", "DR1002")
                .put("Date", tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-" + tomorrow.get(Calendar.DAY_OF_MONTH))
                .put("Start_time", "12:00").put("End_time", "24:00").put("Duration", "15")).getJSONArray("data");
        // The free slots are read from the server directly before the screen asks, so both reads
        // see the same bookings.
        p.click(FragmentAppointmentChooseDateTime.class, R.id.selected_date);
        // pickDate takes the zero-based Calendar month unchanged, the same index MONTHSNAME is
        // read with below.
        p.pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        RecyclerView slots = p.view(FragmentAppointmentChooseDateTime.class, R.id.recyclerView_timeSlot);
        assertTrue(Idle.until(() -> rows(slots) > 0, 10000));
        // The list must hold exactly as many rows as the direct query returned, not merely some
        // rows.
        assertEquals(free.length(), rows(slots));

        tapRow(slots, 0);

        // choose_date has the form dd-<MONTHSNAME entry>-yyyy with a two-digit day, so day 7
        // becomes "07".
        assertEquals(String.format("%02d-%s-%d", tomorrow.get(Calendar.DAY_OF_MONTH),
                FragmentAppointmentChooseDateTime.MONTHSNAME[tomorrow.get(Calendar.MONTH)], tomorrow.get(Calendar.YEAR)),
                prefs().getString("choose_date", ""));
        // Row 0 is the first free slot, so its times value is what must be stored as choose_time.
        assertEquals(free.getJSONObject(0).getString("times"), prefs().getString("choose_time", ""));
        assertEquals("0", prefs().getString("consultation_flag", ""));
        assertEquals(5, p.current());
    }

    @Test
    public void reasonsComeFromTheServerAndOneIsChosen() throws Exception {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(5);
        // Four reasons are expected from the server; tapping row 0 stores Fever and moves to page
        // 6.
        assertTrue(Idle.until(() -> rows((RecyclerView) p.activity.findViewById(R.id.recyclerView_reasonForVisit)) == 4, 10000));

        tapRow(p.activity.findViewById(R.id.recyclerView_reasonForVisit), 0);

        assertEquals("Fever", prefs().getString("reason_for_visit", ""));
        assertEquals(6, p.current());
    }

    @Test
    public void additionalInfoKeepsAMedicine() {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(6);
        p.click(FragmentAppointmentAdditionInfo.class, R.id.radio_medicine_yes);
        // Choosing yes opens a dialog; the root view of its medicine field is used to look up all
        // four inputs and the save button.
        View sheet = latestDialog().findViewById(R.id.et_medicine_name).getRootView();
        ((EditText) sheet.findViewById(R.id.et_medicine_name)).setText("Paracetamol");
        ((EditText) sheet.findViewById(R.id.et_quantity)).setText("10");
        ((EditText) sheet.findViewById(R.id.et_frequency)).setText("Twice a day");
        ((EditText) sheet.findViewById(R.id.et_status)).setText("Take this");
        sheet.findViewById(R.id.bt_save).performClick();
        // Lets the main looper run any work that save posted before prefs and the list are read.
        idle();

        // Medicines are kept as a JSON array string and compared exactly, so the key order
        // medication, quantity, frequency, status is part of what is checked.
        assertEquals("[{\"medication\":\"Paracetamol\",\"quantity\":\"10\",\"frequency\":\"Twice a day\",\"status\":\"Take this\"}]",
                prefs().getString("medical_prescription", ""));
        RecyclerView medicines = p.view(FragmentAppointmentAdditionInfo.class, R.id.recyclerView_medicine);
        assertEquals(1, rows(medicines));
        p.activity.findViewById(R.id.ly_btn_next).performClick();
        assertEquals(7, p.current());
    }

    @Test
    public void moreInfoTakesAPhotoAsAReport() throws Exception {
        // Both permissions are granted before the screen starts; the camera choice is then
        // expected to start an image capture intent straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(7);
        p.click(FragmentAppointmentMoreInfo.class, R.id.add_more_reports_plus_icon);
        latestDialog().findViewById(R.id.bt_choose_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(p.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The capture result comes back as RESULT_OK with no data intent, yet one report entry is
        // still expected.
        shadowOf(p.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        JSONObject entry = new JSONArray(prefs().getString("reports_upload", "")).getJSONObject(0);
        // The stored name must be IMG_, eight digits, an underscore, six digits and .jpg, and the
        // entry must be marked as coming from the phone.
        assertTrue(entry.getString("fileName").matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals("phone", entry.getString("from"));
        assertEquals(1, rows(p.view(FragmentAppointmentMoreInfo.class, R.id.recyclerView_reports)));
        // Once a report is listed, the add-report hint is set to GONE.
        assertEquals(View.GONE, p.view(FragmentAppointmentMoreInfo.class, R.id.tv_add_report).getVisibility());
    }

    @Test
    public void contactInfoOpensTheSummaryWithTheChosenFees() {
        // These fee keys are preset as page 3 stores them; the summary's fees extra must carry
        // total_Fees unchanged.
        prefs().edit().putString("available_type", "Scheduled").putString("total_Fees", "INR 413.00")
                .putString("doctor_fee", "300.00").putString("gst_amount", "63.00").putString("c2md_charges", "50.00").apply();
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        p.show(8);
        ((EditText) p.view(FragmentAppointmentContactInfo.class, R.id.ed_remain_mobile)).setText("9876543210");
        // The "read prescription policy" link, accepted, ticks the prescription box alone.
        TextView terms = (TextView) p.view(FragmentAppointmentContactInfo.class, R.id.terms_condition);
        ((Spanned) terms.getText()).getSpans(190, 214, ClickableSpan.class)[0].onClick(terms);
        // Accepting in the dialog that the link opened is what ticks the prescription box; the
        // terms box stays unticked.
        latestDialog().findViewById(R.id.bt_accept).performClick();
        assertTrue(((CheckBox) p.view(FragmentAppointmentContactInfo.class, R.id.ch_prescription_policy)).isChecked());
        assertFalse(((CheckBox) p.view(FragmentAppointmentContactInfo.class, R.id.ch_term_policy)).isChecked());
        // Saving with only the prescription box ticked still opens the summary screen.
        p.click(FragmentAppointmentContactInfo.class, R.id.bt_save);

        Intent summary = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(AppointmentBookingSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("INR 413.00", summary.getStringExtra("fees"));
        // requestSlotAvailable is passed as the string "false", not as a boolean, when
        // available_type is Scheduled.
        assertEquals("false", summary.getStringExtra("requestSlotAvailable"));
        // The stored number is not the typed text alone: "%2B91 " is put in front of the ten
        // digits.
        assertEquals("%2B91 9876543210", prefs().getString("remain_phone_number", ""));
        // The mode is stored as Video, matching the SCHEDULED_VIDEO start.
        assertEquals("Video", prefs().getString("mode_of_consultation", ""));
    }

    @Test
    public void emergencyCardOpensTheEmergencyScreen() {
        AppointmentBookingPages p = AppointmentBookingPages.start(SCHEDULED_VIDEO, "");
        // The emergency card leaves the wizard: EmergencyType is started instead of another page
        // being shown.
        p.click(FragmentAppointmentType.class, R.id.cv_emergency);

        Intent started = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(EmergencyType.class.getName(), started.getComponent().getClassName());
    }
}
