/*
 * Tests the reschedule screen for a booking and for a request on doctor DR1002. A helper picks
 * tomorrow in the date picker, waits for the free slots and taps the first one, and each test then
 * presses reschedule. A move the server accepts finishes the screen with result code 2 and adds a
 * time line event. A slot booked in the meantime brings a toast instead and leaves the screen
 * open.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.book;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.day;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.pickDay;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

/** Reschedule: a new day from the picker, a free slot of the doctor's, then the move. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentRescheduleActivityTest {

    /**
     * Starts the server once, before any test of this class runs.
     */
    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    /**
     * Opens the screen with the doctor, a 15-minute duration, the appointment id and its booking
     * type as extras.
     */
    private static AppointmentRescheduleActivity open(String id, String bookingType) {
        Intent intent = new Intent().putExtra("doctorId", "DR1002").putExtra("duration", "15")
                .putExtra("appointmentId", id).putExtra("bookingType", bookingType);
        return Robolectric.buildActivity(AppointmentRescheduleActivity.class, intent).setup().get();
    }

    /** Picks tomorrow in the date picker and takes the first free slot; returns it. */
    private static String pickTomorrowsFirstSlot(AppointmentRescheduleActivity activity) throws InterruptedException {
        activity.findViewById(R.id.selected_date).performClick();
        pickDay(activity.getSupportFragmentManager(), 1);
        // The date field shows the picked day as dd-MMM-yyyy, the same text day(1) builds.
        assertEquals(day(1), ((TextView) activity.findViewById(R.id.selected_date)).getText().toString());

        RecyclerView slots = activity.findViewById(R.id.recyclerView_timeSlot);
        assertTrue(Idle.until(() -> slots.getChildCount() > 0, 10000));
        TextView first = (TextView) slots.getChildAt(0);
        // The reschedule button stays disabled until a slot is tapped, so the helper checks it
        // before the tap.
        assertFalse(activity.findViewById(R.id.bt_reschedule).isEnabled());
        first.performClick();
        return first.getText().toString();
    }

    @Test
    public void movesTheBookingToTheChosenSlotAndReturnsTwo() throws Exception {
        String id = book("DR1002", day(0), "11:30 PM");
        AppointmentRescheduleActivity activity = open(id, "schedule");

        String slot = pickTomorrowsFirstSlot(activity);
        activity.findViewById(R.id.bt_reschedule).performClick();

        assertTrue(Idle.until(activity::isFinishing, 10000));
        // Success is reported with result code 2, the code the appointments list answers by
        // reloading.
        assertEquals(2, shadowOf(activity).getResultCode());
        JSONArray events = post("appointments", "170", new JSONObject().put("appointmentId", id)).getJSONArray("timeLine");
        // The last time line event, read back from the server, must name the new day and the slot
        // text exactly.
        assertEquals("Rescheduled to " + day(1) + " " + slot, events.getJSONObject(events.length() - 1).getString("status"));
    }

    @Test
    public void aSlotTakenMeanwhileIsToldAndTheScreenStays() throws Exception {
        String id = AppointmentHistoryBookings.request("DR1002", day(3), "12:00 PM");
        AppointmentRescheduleActivity activity = open(id, "request");

        String slot = pickTomorrowsFirstSlot(activity);
        // The picked slot is booked directly on the server after the screen listed it, so pressing
        // reschedule meets a taken slot.
        book("DR1002", day(1), slot);
        activity.findViewById(R.id.bt_reschedule).performClick();

        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Time slot already choosen"));
        // After the refusal the screen is not finished.
        assertFalse(activity.isFinishing());
    }
}
