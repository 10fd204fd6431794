/*
 * Drives the signed-in Dashboard against ReplacementServer, with shared preferences marking
 * patient P1001 as signed in with a PIN before each test. One test first posts a booking awaiting
 * payment through AppointmentHistoryBookings.post, waits for the slider to gain a Complete Payment
 * page, then taps it and checks the booking summary intent. The other tests tap tiles or wait for
 * a started service. They use Idle to poll because some results come only after a server reply,
 * which takes real time.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import com.norsadex.connect2mydoctorpatient.Models.HomeSliderModel;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;
import com.norsadex.connect2mydoctorpatient.device.ChooseDeviceActivity;
import com.norsadex.connect2mydoctorpatient.tokboxprecalltest.TokBoxPreTestService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;

/** The signed-in Dashboard: slides with the booking awaiting payment, the device tile, the pre-call test. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void server() {
        // Runs before each test, so every test's network calls have the server to reach.
        ReplacementServer.start();
    }

    @Before
    public void signedInWithAPin() {
        // commit writes synchronously, so the id and PIN flag are stored before the Dashboard
        // reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", "P1001").putBoolean("pin", true).commit();
    }

    /** A slot held for the patient, awaiting payment: what the booking wizard leaves behind. */
    private static void blockASlot() throws Exception {
        // The patientId matches the signinregid written in signedInWithAPin; day(41) supplies the
        // appointment date string.
        AppointmentHistoryBookings.post("appointments", "161", new JSONObject().put("patientId", "P1001").put("appointmentDetails",
                new JSONObject().put("doctorId", "DR1006").put("bookingType", "Book").put("appointmentDate", AppointmentHistoryBookings.day(41))
                        .put("appointmentTime", "09:45 PM")));
    }

    /**
     * Collects the slide titles in the order of the dashboard's homeSliderModels list, a field
     * this test reads directly from the same package.
     */
    private static List<String> titles(Dashboard dashboard) {
        List<String> titles = new ArrayList<>();
        for (HomeSliderModel slide : dashboard.homeSliderModels) {
            titles.add(slide.getTitle());
        }
        return titles;
    }

    /**
     * Searches only the pages the ViewPager currently holds as child views, matching on the
     * R.id.title text, and returns null when no page has that title, including before the adapter
     * has added any pages.
     */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.title);
            if (t != null && t.getText().toString().equals(title)) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static Intent summaryStartedBy(Dashboard dashboard) throws InterruptedException {
        // Waits for the next started screen, then checks that it is the booking summary, that it
        // carries an order id starting "order_", and that its appointment detail has a booking id.
        Intent summary = Idle.nextScreen(dashboard);
        assertEquals(AppointmentBookingSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertTrue(summary.getStringExtra("order_id").startsWith("order_"));
        assertNotNull(((AppointmentDetailsModel) summary.getSerializableExtra("appointment_detail")).getAppointmentBookingId());
        return summary;
    }

    @Test
    public void bookingSlidesLeadToThePayment() throws Exception {
        blockASlot();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ViewPager pager = dashboard.findViewById(R.id.view_pager);
        // Polls for up to 30000 ms because the payment page appears only after a server reply.
        Idle.until(() -> page(pager, "Complete Payment") != null, 30000);
        List<String> titles = titles(dashboard);
        // The payment slide must be first and the five fixed slides last; nothing in between is
        // checked.
        assertEquals("Complete Payment", titles.get(0));
        assertEquals(List.of("Book a Video Consultation", "My Doctors", "Partner Hospitals", "My Appointments", "Upload Medical Reports"),
                titles.subList(titles.size() - 5, titles.size()));

        // The tap goes to the page's ly_click view, not to the page root.
        page(pager, "Complete Payment").findViewById(R.id.ly_click).performClick();
        summaryStartedBy(dashboard);
    }

    @Test
    public void signedInTilesOpenTheirScreens() throws InterruptedException {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.ly_device).performClick();
        // Idle.nextScreen waits for the started activity; the my-doctors tile must also pass type
        // my_doctor to SearchResult.
        assertEquals(ChooseDeviceActivity.class.getName(), Idle.nextScreen(dashboard).getComponent().getClassName());

        dashboard.findViewById(R.id.ly_my_doctors).performClick();
        Intent mine = Idle.nextScreen(dashboard);
        assertEquals(SearchResult.class.getName(), mine.getComponent().getClassName());
        assertEquals("my_doctor", mine.getStringExtra("type"));

        dashboard.findViewById(R.id.ly_doctor_search).performClick();
        assertEquals(SearchOutlet.class.getName(), Idle.nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void appVersionReplyStartsThePreCallTest() throws InterruptedException {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // peekNextStartedService checks without using up the intent, so getNextStartedService
        // below can still read it.
        Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 30000);

        Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TokBoxPreTestService.class.getName(), test.getComponent().getClassName());
        // The app version reply is also expected to leave a session id stored through
        // LoginManager.
        assertNotNull(new LoginManager(dashboard).getSessionId());
    }
}
