/*
 * Checks that the time line screen lists what the server recorded for one appointment, in order. A
 * booking is made and confirmed with the free coupon and then cancelled by the patient. The
 * screen, opened with that id, must then show three events, the doctor's name and the cancelled
 * status.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.book;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.day;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** The time line shows what the server recorded for the appointment, oldest first. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentHistoryTimeLineTest {

    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Test
    public void showsTheBookingItsConfirmationAndItsCancellation() throws Exception {
        String id = book("DR1001", day(2), "12:30 PM");
        // The cancellation is posted straight to the server, so the screen only reads what is
        // already recorded.
        post("appointments", "162", new JSONObject().put("role", "Patient")
                .put("cancelData", new JSONObject().put("consultationId", id).put("role", "Patient")));

        AppointmentHistoryTimeLine activity = Robolectric.buildActivity(AppointmentHistoryTimeLine.class,
                new Intent().putExtra("appointmentId", id).putExtra("status", "Upcoming")).setup().get();

        RecyclerView events = activity.findViewById(R.id.recyclerView_timeline);
        assertTrue(Idle.until(() -> events.getChildCount() == 3, 10000));
        assertTrue(((TextView) activity.findViewById(R.id.doctorName)).getText().toString().startsWith("Dr. Asha"));
        // The header shows the status from the server even though the intent says Upcoming.
        assertEquals("Cancelled by Patient", ((TextView) activity.findViewById(R.id.status)).getText().toString());
        // Row 1 is the confirmation and row 2 the cancellation, so events appear in the order they
        // were made.
        assertEquals("Appointment confirmed with coupon FREE100", ((TextView) events.getChildAt(1).findViewById(R.id.event_title)).getText().toString());
        TextView last = events.getChildAt(2).findViewById(R.id.event_title);
        assertEquals("Appointment cancelled", last.getText().toString());
    }
}
