/*
 * Drives the doctor search screens under Robolectric against a replacement server started once per
 * class. Each screen test builds an activity, waits through Idle.until for its RecyclerView to
 * fill, and reads rows through SearchRows. The filter test follows the whole result round trip:
 * the menu tap starts the filter activity, that activity is built from the captured intent, and
 * its result is handed back through receiveResult. The My Doctors test writes a booking to the
 * server and the signed-in patient id to shared preferences before the screen is built. The last
 * test gives query strings straight to the adapters' filters, with no activity or server involved.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAppointmentHistoryList;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterListNews;
import com.norsadex.connect2mydoctorpatient.Models.News;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.ReplacementServer;

/** The doctor list: narrowing a search with the filter screen, My Doctors, and the filter's rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {
    /**
     * The Robolectric application builds the intents, holds the preferences, and backs the
     * adapters and views made outside any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs once before any test of the class, so bookings posted by one test are still on the
     * server for the next.
     */
    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    /**
     * Waits up to ten seconds for an adapter with at least one row and fails otherwise. An empty
     * result counts as not loaded, so a search that should show no rows can't be checked through
     * this helper.
     */
    private RecyclerView loadedList(SearchResult screen) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> SearchRows.loaded(list), 10000));
        return list;
    }

    @Test
    public void filterScreenNarrowsTheSearch() throws Exception {
        Intent search = new Intent(context, SearchResult.class).putExtra("name", "");
        SearchResult screen = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        RecyclerView list = loadedList(screen);
        // With an empty name the server returns six doctors, and the filter step below must cut
        // these to one.
        assertEquals(6, list.getAdapter().getItemCount());

        shadowOf(screen).clickMenuItem(R.id.action_filter);
        // The menu tap starts the filter screen for a result. The captured intent both builds that
        // screen below and is what receiveResult matches the result against.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchFilterActivity.class.getName(), asked.intent.getComponent().getClassName());
        SearchFilterActivity filter = Robolectric.buildActivity(SearchFilterActivity.class, asked.intent).setup().get();
        assertEquals(5, ((LinearLayout) filter.findViewById(R.id.ly_search_name)).getChildCount());
        assertEquals(3, ((LinearLayout) filter.findViewById(R.id.ly_search_city)).getChildCount());

        // Done with nothing chosen must show the toast and keep the filter screen open, rather
        // than return an empty filter.
        shadowOf(filter).clickMenuItem(R.id.action_filter_done);
        assertEquals("Please choose filter option", ShadowToast.getTextOfLatestToast());
        assertFalse(filter.isFinishing());

        // Once a gender and a speciality button are chosen, done finishes with result code 2, the
        // code handed back to the search screen below. Of the extras, only availableDays is
        // checked.
        filter.findViewById(R.id.gender_female).performClick();
        filter.findViewById(R.id.spl_button_1).performClick();
        shadowOf(filter).clickMenuItem(R.id.action_filter_done);
        assertEquals(2, shadowOf(filter).getResultCode());
        Intent chosen = shadowOf(filter).getResultIntent();
        assertEquals("Monday", chosen.getStringExtra("availableDays"));

        // The count is polled because the list may change after receiveResult returns. Of the six
        // doctors, only Dr. Asha Rao must remain.
        shadowOf(screen).receiveResult(asked.intent, 2, chosen);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("Dr. Asha Rao", SearchRows.text(SearchRows.row(list, 0), R.id.title));
    }

    @Test
    public void myDoctorsAreThoseThePatientBooked() throws Exception {
        // Posting a booking for seed patient P1001 first means that patient has at least one
        // booked doctor, whatever order the tests run in.
        AppointmentHistoryBookings.post("appointments", "161", new JSONObject().put("patientId", "P1001")
                .put("appointmentDetails", new JSONObject().put("doctorId", "DR1003").put("bookingType", "Request")));
        // commit writes before it returns, so the signed-in patient id is stored by the time the
        // screen is built.
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("signinregid", "P1001").commit();

        Intent mine = new Intent(context, SearchResult.class).putExtra("type", "my_doctor");
        SearchResult screen = Robolectric.buildActivity(SearchResult.class, mine).setup().get();
        RecyclerView list = loadedList(screen);
        assertEquals("My Doctors", screen.getSupportActionBar().getTitle());
        // Other tests in this JVM book for the same seed patient: every doctor the server holds a booking with.
        JSONArray booked = AppointmentHistoryBookings.post("doctors", "57", new JSONObject().put("patientId", "P1001"))
                .getJSONArray("doctorDetails");
        // Count and order must match the server's own list for the patient. That list is fetched
        // after the screen loaded, so it includes the booking above and any made by other tests.
        assertEquals(booked.length(), list.getAdapter().getItemCount());
        for (int i = 0; i < booked.length(); i++) {
            assertEquals(booked.getJSONObject(i).getString("doctorName"), SearchRows.text(SearchRows.row(list, i), R.id.title));
        }
        // rowTitled fails the test when no row has this title.
        SearchRows.rowTitled(list, "Dr. Priya Nair");
    }

    /**
     * Fills the five fields the filter query names, plus the title the rows show. Title and first
     * name are the same, so the shown titles name the matched doctors.
     */
    private static News doctor(String firstName, String gender, String days, String city, String secondary) {
        News row = new News();
        row.title = firstName;
        row.doctorFirstName = firstName;
        row.gender = gender;
        row.availableDays = days;
        row.city = city;
        row.secondarySpecialityId = secondary;
        row.onlineStatus = "Offline";
        return row;
    }

    /** The filter query SearchResult builds: name initial, gender, day, city, sub-speciality ("null"/0 when unset). */
    @Test
    public void filterMatchesEveryChosenField() throws Exception {
        List<News> rows = Arrays.asList(
                doctor("Asha", "Female", "Monday,Wednesday", "Chennai", "1001"),
                doctor("Anil", "Male", "Monday", "Mumbai", "1002"),
                doctor("Priya", "Female", "Tuesday", "Chennai", "1003"));
        AdapterListNews adapter = new AdapterListNews(context, rows, R.layout.item_news_horizontal, 0);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Each case pairs a query with the space-separated titles expected, in list order. Asha's
        // days Monday,Wednesday match Monday, so the second case gives Asha alone: Anil is male
        // and Priya is free only on Tuesday. Chennai with 1003 drops Asha, whose id is 1001. P
        // with Monday gives nothing, since Priya is free only on Tuesday.
        String[][] cases = {
                {"A,null,null,null,0", "Asha Anil"},
                {"null,Female,Monday,null,0", "Asha"},
                {"null,null,Tuesday,null,0", "Priya"},
                {"null,null,null,Chennai,1003", "Priya"},
                {"A,Male,Monday,Mumbai,1002", "Anil"},
                {"P,Female,Monday,null,0", ""},
        };
        for (String[] c : cases) {
            boolean[] done = {false};
            // Android filters off the calling thread and calls the listener after publishing
            // results, so the flag is polled for up to five seconds before any row is read.
            adapter.getFilter().filter(c[0], count -> done[0] = true);
            assertTrue(Idle.until(() -> done[0], 5000));
            List<String> shown = new ArrayList<>();
            // Rows are bound through SearchRows because this list is never attached to a window or
            // laid out.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                shown.add(SearchRows.text(SearchRows.row(list, i), R.id.title));
            }
            // The query is the failure message, so it names the case that broke.
            assertEquals(c[0], c[1], String.join(" ", shown));
        }

        // The history list's filter takes the same rule: a shorter sub-speciality id is no match.
        AdapterAppointmentHistoryList history = new AdapterAppointmentHistoryList(context, new ArrayList<>(rows), R.layout.item_news_horizontal, 0);
        boolean[] done = {false};
        // Every field apart from the sub-speciality id matches Anil, so the empty result comes
        // from 100 against 1002 alone.
        history.getFilter().filter("A,Male,Monday,Mumbai,100", count -> done[0] = true);
        assertTrue(Idle.until(() -> done[0], 5000));
        assertEquals(0, history.getItemCount());
    }
}
