package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The biometric lock's callback: a match unlocks and marks the finger set, three misses end the try. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FingerprintManager manager = context.getSystemService(FingerprintManager.class);
    private final ShadowFingerprintManager sensor = Shadow.extract(manager);
    private final List<String> results = new ArrayList<>();

    private FingerprintHandler startedHandler() {
        FingerprintHandler handler = new FingerprintHandler(context);
        handler.setFingerprintHandlerLister((message, success) -> results.add(success + " " + message));
        handler.startAuth(manager, null);
        return handler;
    }

    @Test
    public void matchingFingerUnlocksAndStoresTheFlag() {
        startedHandler();
        sensor.authenticationSucceeds();

        assertEquals("[true You can now access the app.]", results.toString());
        assertEquals("true", context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("finger_auth_flag", ""));
    }

    @Test
    public void threeMissesEndTheTry() {
        startedHandler();
        for (int i = 0; i < 3; i++) {
            sensor.authenticationFails();
        }

        assertEquals("[false Failed, false Failed, false Failed, false Completed]", results.toString());
    }
}
