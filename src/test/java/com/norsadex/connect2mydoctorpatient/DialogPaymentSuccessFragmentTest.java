package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The booking result: Consult Now asks the server for the call session and opens the video call. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS for the replacement server
public class DialogPaymentSuccessFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        replacement.ReplacementServer.start();
    }

    /** Books a free appointment on the server (block, then save with a 100% coupon); returns its id. */
    private static String bookedAppointment() throws Exception {
        String day = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        JSONObject block = post("appointments", "161", new JSONObject().put("patientId", "P1001").put("appointmentDetails",
                new JSONObject().put("doctorId", "DR1002").put("appointmentDate", day).put("appointmentTime", "08:45 PM").put("bookingType", "Book")));
        String id = block.getString("info");
        post("services", "159", new JSONObject().put("blockId", id).put("couponCode", "FREE100"));
        return id;
    }

    private static JSONObject post(String path, String requestType, JSONObject data) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("https://api.clinic-booking.example/c2mydrrest/v1/c2mdapi/" + path).openConnection();
        call.setDoOutput(true);
        call.getOutputStream().write(new JSONObject().put("requestType", requestType).put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
    }

    @Test
    public void consultNowOpensTheVideoCallWithTheServersSession() throws Exception {
        AppointmentBookingSummaryActivityTest.resolveServerHosts();
        String appointment = bookedAppointment();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("consultation_flag", "1").commit();
        Bundle args = new Bundle();
        args.putString("st_thank", "Thank You!");
        args.putString("st_app_id", appointment);
        args.putString("requestSlotAvailable", "false");
        DialogPaymentSuccessFragment result = new DialogPaymentSuccessFragment();
        result.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, result).commitNow();

        result.getView().findViewById(R.id.btn_consult_now).performClick();

        assertTrue(Idle.until(() -> shadowOf(host).peekNextStartedActivity() != null, 5000));
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(TokBoxActivityNew.class.getName(), call.getComponent().getClassName());
        assertEquals(appointment, call.getStringExtra("appointmentId"));
        assertTrue(!call.getStringExtra("sessionId").isEmpty());
        assertTrue(host.isFinishing());
        assertEquals("0", host.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("consultation_flag", ""));
    }
}
