/*
 * Drives the chat activity from a doctor session opened on the same consultation. The doctor
 * connects first, the activity signals patientArrived, and the doctor's doctorArrived signal
 * enables the message box. Sent text is cleared from the box and appears as a local row, while
 * text-chat signals from the doctor appear as remote rows. closeAppointment ends the chat and
 * opens the consultation summary for the same appointment. The second test withholds permissions
 * until the activity asks for them, then answers its request.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.book;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.day;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;

import com.norsadex.connect2mydoctorpatient.Models.SignalMessage;
import com.opentok.android.Session;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** Text chat with the doctor over the local OpenTok session of the consultation. */
@RunWith(RobolectricTestRunner.class)
public class TokBoxChatActivityTest {
    /**
     * The three permissions the activity needs. Both granting them and answering the request use
     * this list, in this order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    /**
     * Opens the chat for one appointment, with the timezone URL-encoded as GMT+05:30.
     */
    private static TokBoxChatActivity open(String id) {
        return Robolectric.buildActivity(TokBoxChatActivity.class,
                new Intent().putExtra("appointmentId", id).putExtra("timezone", "GMT%2B05:30")).setup().get();
    }

    /**
     * Rows are SignalMessage objects read straight from the adapter, not from drawn views.
     */
    private static SignalMessage line(ListView list, int i) {
        return (SignalMessage) list.getAdapter().getItem(i);
    }

    @Test
    public void chatsWithTheDoctorUntilTheDoctorClosesTheAppointment() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        String id = book("DR1004", day(0), "11:20 PM");
        // Calls the consultation endpoint as the doctor. Its reply supplies apiKey and sessionId,
        // so the doctor joins this consultation's session.
        JSONObject consultation = post("consultation", "403", new JSONObject().put("consultationId", id).put("userType", "Doctor"));
        Session doctor = new Session.Builder(app, consultation.getString("apiKey"), consultation.getString("sessionId")).build();
        List<String> heard = new ArrayList<>();
        // Each signal is recorded as type:data, for example patientArrived:true.
        doctor.setSignalListener((session, type, data, connection) -> heard.add(type + ":" + data));
        doctor.connect("doctor-token");
        // The doctor must be connected before the activity opens, or the patientArrived signal
        // could go unheard.
        assertTrue(Idle.until(() -> doctor.getConnection() != null, 10000));

        TokBoxChatActivity activity = open(id);
        EditText edit = activity.findViewById(R.id.editMessage);
        ListView list = activity.findViewById(R.id.recyclerViewChatList);
        assertTrue(Idle.until(() -> heard.contains("patientArrived:true"), 10000));
        doctor.sendSignal("doctorArrived", "true");
        // The message box stays disabled until the doctorArrived signal has been received.
        assertTrue(Idle.until(edit::isEnabled, 10000));

        edit.setText("I have a headache");
        activity.findViewById(R.id.bt_send).performClick();
        // The box is cleared as soon as the message is sent, but the row appears later, hence the
        // wait that follows.
        assertEquals("", edit.getText().toString());
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("I have a headache", line(list, 0).getMessageText());
        // isRemote false marks the patient's own line.
        assertFalse(line(list, 0).isRemote());

        doctor.sendSignal("text-chat", "Since when?");
        assertTrue(Idle.until(() -> list.getAdapter().getCount() == 2, 10000));
        assertTrue(line(list, 1).isRemote());
        // A remote row carries a one-letter name, here "D".
        assertEquals("D", line(list, 1).nameLetter());

        doctor.sendSignal("closeAppointment", "");
        assertTrue(Idle.until(activity::isFinishing, 10000));
        Intent summary = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsultationSummary.class.getName(), summary.getComponent().getClassName());
        assertEquals(id, summary.getStringExtra("appointmentId"));
        // The summary receives the name of the booked doctor, DR1004.
        assertTrue(summary.getStringExtra("doctorName").startsWith("Dr. Arjun"));
    }

    @Test
    public void connectsOnceThePermissionsAskedForAreGranted() throws Exception {
        // No permissions are granted in this test, so the activity asks for them and does not
        // connect yet.
        TokBoxChatActivity activity = open(book("DR1004", day(0), "11:21 PM"));
        assertTrue(Idle.until(() -> shadowOf(activity).getLastRequestedPermission() != null, 10000));
        EditText edit = activity.findViewById(R.id.editMessage);
        // The box stays disabled while permissions are missing.
        assertFalse(edit.isEnabled());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // One PERMISSION_GRANTED per entry of PERMISSIONS, matched by position.
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Passes back the request code the activity used, so the activity takes this as the answer
        // to its own request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMISSIONS, granted);
        assertTrue(Idle.until(edit::isEnabled, 10000));
    }
}
