/*
 * Builds the post-call summary from the extras a finished call supplies, checks the ended-call
 * message, and then checks that tapping Send with no rating starts the appointment time line for
 * the same appointment and finishes the summary.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a call: the summary names the doctor, and Send without a rating goes on to the time line. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationSummaryTest {

    @Test
    public void endedCallShowsTheDoctorAndSendWithoutRatingOpensTheTimeLine() {
        // The image extra is empty, and appointmentId is the value that must be carried through to
        // the next screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ConsultationSummary.class)
                .putExtra("image", "").putExtra("doctorName", "Dr Rao")
                .putExtra("speciality", "Cardiology").putExtra("appointmentId", "APT-7");
        ConsultationSummary activity = Robolectric.buildActivity(ConsultationSummary.class, start).setup().get();

        // The expected message ends in a space, and the comparison is exact including that space.
        assertEquals("Your consultation with Dr Rao has ended ", ((TextView) activity.findViewById(R.id.end_msg)).getText().toString());
        activity.findViewById(R.id.sendRating).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentHistoryTimeLine.class.getName(), next.getComponent().getClassName());
        assertEquals("APT-7", next.getStringExtra("appointmentId"));
        // isFinishing turns true once finish() has been called, which means the summary ends after
        // it starts the time line.
        assertEquals(true, activity.isFinishing());
    }
}
