/*
 * Runs the pre-call quality service against the replacement server and checks its report. The
 * TokBox key, token and room are stored through LoginManager, and the service is started with an
 * appointment id. The test then advances both clocks until the service stops itself. It expects
 * exactly one new entry in the server's quality reports, with status "All good", the same
 * appointment id and a video bandwidth of at least 150000.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;
import com.norsadex.connect2mydoctorpatient.tokboxprecalltest.TokBoxPreTestService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import replacement.ReplacementServer;

/** The pre-call test: it publishes, measures its own stream coming back and reports the result. */
@RunWith(RobolectricTestRunner.class)
public class TokBoxPreTestServiceTest {

    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> reports() throws Exception {
        Field field = ReplacementServer.class.getDeclaredField("qualityReports");
        field.setAccessible(true);
        return (List<JsonObject>) field.get(null);
    }

    @Test
    public void aGoodLinkReportsAllGoodAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Stores the key, token and room the service connects with, before the service is started.
        new LoginManager(app).setTokbox("key", "token", "pre-call-room");
        // Counted first, because reports from earlier tests in the same JVM stay in the list.
        int before = reports().size();

        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        TokBoxPreTestService service = Robolectric.buildService(TokBoxPreTestService.class,
                new Intent().putExtra("appointmentId", "A-pre-call")).create().startCommand(0, 1).get();
        // The stats come on the main looper's clock; the video verdict also waits for a second of real time.
        for (int i = 0; i < 40 && !shadowOf(service).isStoppedBySelf(); i++) {
            // Each round advances the looper 250 ms and sleeps 250 ms of real time. At most 40
            // rounds caps the wait at about 10 s on both clocks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(250);
        }

        assertTrue(shadowOf(service).isStoppedBySelf());
        JsonObject report = reports().get(reports().size() - 1);
        // Exactly one new report, from this service run.
        assertEquals(before + 1, reports().size());
        assertEquals("All good", report.get("staus").getAsString());
        assertEquals("A-pre-call", report.get("appointmentId").getAsString());
        // At least 150000 for the video bandwidth value in the report.
        assertTrue(report.get("videoBW").getAsLong() >= 150000);
    }
}
