package com.norsadex.connect2mydoctorpatient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

/**
 * Appointments made on the replacement server in the calls the booking screens and the doctor's
 * side send, so the history screens have something to show.
 */
final class AppointmentHistoryBookings {
    static final String PATIENT = "P1001";
    private static final String API = "https://app-backend.example/rest/v1/api/";

    private AppointmentHistoryBookings() {
    }

    static JSONObject post(String service, String requestType, JSONObject data) throws Exception {
        return reply(service, requestType, data).getJSONObject("data");
    }

    /** The server's whole reply to a call. */
    static JSONObject reply(String service, String requestType, JSONObject data) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(API + service).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("requestType", requestType).put("token", "t").put("data", data)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** "dd-MMM-yyyy" of today plus the given days. */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /** Picks today plus the given days in the date picker a screen has just opened. */
    static void pickDay(FragmentManager screens, int fromToday) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) screens.findFragmentByTag("Datepickerdialog");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.notifyOnDateListener();
    }

    /** A booking blocked and saved with the free coupon, as the summary saves one: it is scheduled. Returns its id. */
    static String book(String doctorId, String date, String time) throws Exception {
        String id = post("appointments", "161", new JSONObject().put("patientId", PATIENT).put("appointmentDetails",
                new JSONObject().put("doctorId", doctorId).put("bookingType", "Book").put("appointmentDate", date)
                        .put("appointmentTime", time))).getString("info");
        post("services", "159", new JSONObject().put("blockId", id).put("couponCode", "FREE100"));
        return id;
    }

    /** An appointment request. Returns its id. */
    static String request(String doctorId, String date, String time) throws Exception {
        return post("appointments", "161", new JSONObject().put("patientId", PATIENT).put("appointmentDetails",
                new JSONObject().put("doctorId", doctorId).put("bookingType", "Request").put("appointmentDate", date)
                        .put("appointmentTime", time))).getString("info");
    }
}
