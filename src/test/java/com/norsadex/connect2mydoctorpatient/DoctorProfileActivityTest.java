/*
 * Opens the SearchResult list with an empty name against ReplacementServer, which is started once
 * for the class, waits for rows, taps the first row to open its sheet dialog, and follows the
 * sheet to the doctor's profile and then to booking. Values shown in the first row are compared
 * with each intent's extras, so every step has to carry the tapped doctor. The signed-out test
 * writes no signinregid and expects the sheet's submit_rating tap to open the login screen.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** A doctor's sheet in the list, the profile it opens, and booking from there. */
@RunWith(RobolectricTestRunner.class)
public class DoctorProfileActivityTest {
    /**
     * The application context builds the SearchResult intent and holds the preferences written in
     * the booking test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    /** The full list, with the sheet of its first doctor open. */
    private SearchResult sheetOfFirstDoctor(RecyclerView[] list) throws InterruptedException {
        // list is an out-parameter: the lambda given to Idle.until needs an effectively final
        // reference, and the caller also needs the RecyclerView back alongside the screen.
        Intent search = new Intent(context, SearchResult.class).putExtra("name", "");
        SearchResult screen = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        list[0] = screen.findViewById(R.id.recyclerView);
        // Polls for up to 10000 ms and fails the test if the rows never load.
        assertTrue(Idle.until(() -> SearchRows.loaded(list[0]), 10000));
        SearchRows.row(list[0], 0).performClick();
        return screen;
    }

    @Test
    public void profileOfTheTappedDoctorBooksThatDoctor() throws Exception {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("signinregid", "P1001").putString("country_code", "IN").putString("currency", "INR").commit();
        RecyclerView[] list = new RecyclerView[1];
        SearchResult screen = sheetOfFirstDoctor(list);
        View first = SearchRows.row(list[0], 0);
        String speciality = SearchRows.text(first, R.id.speciality);
        // The first and last rows must have different specialities, so that matching the
        // speciality below can tell the first doctor apart from the last.
        assertNotEquals(speciality, SearchRows.text(SearchRows.row(list[0], list[0].getAdapter().getItemCount() - 1), R.id.speciality));

        // The sheet is the latest dialog shown, and the row tap opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_profile).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(DoctorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(speciality, profile.getStringExtra("speciality"));

        DoctorProfileActivity doctor = Robolectric.buildActivity(DoctorProfileActivity.class, profile).setup().get();
        TextView consultation = doctor.findViewById(R.id.dr_consultation_details);
        // Waits for the consultation details to fill from a server reply before the name is
        // compared.
        assertTrue(Idle.until(() -> consultation.getText().length() > 0, 10000));
        assertEquals(SearchRows.text(first, R.id.title), ((TextView) doctor.findViewById(R.id.dr_profile_name)).getText().toString());

        // clickMenuItem delivers the book-now item to the activity's menu handling, which is
        // expected to start the booking screen.
        shadowOf(doctor).clickMenuItem(R.id.action_book_now);
        Intent book = shadowOf(doctor).getNextStartedActivity();
        assertEquals(AppointmentBookingActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(profile.getStringExtra("doctorId"), book.getStringExtra("doctorId"));
        assertEquals(speciality, book.getStringExtra("speciality"));
        // The fees extra must equal the text the row showed in its date view.
        assertEquals(SearchRows.text(first, R.id.date), book.getStringExtra("fees"));
    }

    @Test
    public void bookingSignedOutAsksToSignIn() throws Exception {
        SearchResult screen = sheetOfFirstDoctor(new RecyclerView[1]);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.submit_rating).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
