/*
 * Plays the doctor's side of a video consultation against the TokBox activity. Setup books an
 * appointment, connects a doctor session to the room "video-" plus the id, and starts the activity
 * with the same key and room and a patient token. The first test waits for the patient's stream
 * named "Patient" and publishes the doctor's video, which must fill the main container. It then
 * opens the device panel and closes it again, and finally closes the appointment by signal,
 * expecting the timeline screen for the same id. The second test taps the microphone and reads the
 * muted notice.
 */
package com.norsadex.connect2mydoctorpatient;

import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.book;
import static com.norsadex.connect2mydoctorpatient.AppointmentHistoryBookings.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsadex.connect2mydoctorpatient.fragments.DeviceIntegrationFragment;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** The video call: the patient publishes, the doctor's video takes the main frame, the doctor closes. */
@RunWith(RobolectricTestRunner.class)
public class TokBoxActivityNewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of the streams the doctor session receives; the patient's publisher appears here as
     * "Patient".
     */
    private final List<String> doctorSees = new ArrayList<>();
    private Session doctor;
    private TokBoxActivityNew activity;

    @BeforeClass
    public static void server() {
        // Started once for the class; each test then books its own appointment against it.
        ReplacementServer.start();
    }

    @Before
    public void call() throws Exception {
        // Granted before the activity is built, so it finds internet, camera and microphone
        // allowed when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // book returns the new appointment's id, which is used for both the room name and the
        // activity's extras.
        String id = book("DR1006", day(0), "11:10 PM");
        // The doctor joins the same room the activity receives as sessionId, so the two sessions
        // see each other's streams and signals.
        String room = "video-" + id;
        doctor = new Session.Builder(app, "key", room).build();
        doctor.setSessionListener(new Session.SessionListener() {
            public void onConnected(Session session) {
            }

            public void onDisconnected(Session session) {
            }

            public void onStreamReceived(Session session, Stream stream) {
                // The listener records only stream names; the other callbacks are not needed by
                // these tests.
                doctorSees.add(stream.getName());
            }

            public void onStreamDropped(Session session, Stream stream) {
            }

            public void onError(Session session, com.opentok.android.OpentokError error) {
            }
        });
        // Connected before the activity starts, so the patient's stream is reported to the
        // listener as soon as it is published.
        doctor.connect("doctor-token");
        // The timezone extra is URL-encoded: %2B is a plus sign, so the value reads GMT+05:30.
        Intent intent = new Intent().putExtra("appointmentId", id).putExtra("timezone", "GMT%2B05:30")
                .putExtra("apiKey", "key").putExtra("sessionId", room).putExtra("patientToken", "patient-token")
                .putExtra("patientImage", "").putExtra("patientName", "Dr. Rahul Nair").putExtra("speciality", "Cardiology");
        activity = Robolectric.buildActivity(TokBoxActivityNew.class, intent).setup().get();
    }

    @Test
    public void publishesShowsTheDoctorLendsTheVideoToTheDevicesAndEndsOnClose() throws Exception {
        assertEquals("Dr. Rahul Nair", ((TextView) activity.findViewById(R.id.doctorNameTextView)).getText().toString());
        assertTrue(Idle.until(() -> doctorSees.contains("Patient"), 10000));
        // The id from the intent is also held in the static field appointmentNumber.
        assertEquals(activity.getIntent().getStringExtra("appointmentId"), TokBoxActivityNew.appointmentNumber);

        // Publishing the doctor's stream makes the activity subscribe to it. The subscriber's view
        // is expected as the only child of mContainer.
        doctor.publish(new Publisher.Builder(app).name("Doctor").build());
        ViewGroup main = activity.findViewById(R.id.mContainer);
        assertTrue(Idle.until(() -> main.getChildCount() == 1, 10000));
        // staticSubscriber is the activity's subscriber to the doctor's stream, and the parent of
        // its view shows where the video is displayed.
        assertSame(main, TokBoxActivityNew.staticSubscriber.getView().getParent());

        // Opening the device panel moves the doctor's video out of the main frame, and dismissing
        // the panel must put it back.
        activity.findViewById(R.id.devicesButton).performClick();
        assertTrue(Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("deviceIntegration") != null, 10000));
        assertNotSame(main, TokBoxActivityNew.staticSubscriber.getView().getParent());
        ((DeviceIntegrationFragment) activity.getSupportFragmentManager().findFragmentByTag("deviceIntegration")).dismissFragment();
        assertSame(main, TokBoxActivityNew.staticSubscriber.getView().getParent());

        // The doctor's closeAppointment signal must finish the call and open the appointment
        // timeline with the same appointment id.
        doctor.sendSignal("closeAppointment", "");
        assertTrue(Idle.until(activity::isFinishing, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentHistoryTimeLine.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.getIntent().getStringExtra("appointmentId"), next.getStringExtra("appointmentId"));
    }

    @Test
    public void theMicrophoneButtonMutesAndSaysSo() throws Exception {
        // Waits until the patient is publishing, so the microphone button acts on a live
        // publisher.
        assertTrue(Idle.until(() -> doctorSees.contains("Patient"), 10000));
        activity.findViewById(R.id.micImageView).performClick();

        assertEquals("Your microphone is muted. Please click the microphone button to unmute",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
