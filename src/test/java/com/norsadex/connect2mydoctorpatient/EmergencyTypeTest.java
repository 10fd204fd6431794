package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The emergency branch of booking: the patient is sent to the dialer to call the local emergency number. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTypeTest {

    @Test
    public void callButtonOpensTheDialer() {
        EmergencyType screen = Robolectric.buildActivity(EmergencyType.class).setup().get();
        screen.findViewById(R.id.bt_call).performClick();

        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
