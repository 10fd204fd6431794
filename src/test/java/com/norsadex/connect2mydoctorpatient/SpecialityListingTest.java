/*
 * Opens the speciality grid against the replacement server and taps Dermatology. The test checks
 * that the started intent names SearchResult and carries the speciality extra. It then builds
 * SearchResult from that very intent, so the hand-off between the two screens is what gets
 * checked.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ReplacementServer;

/** Our Doctors: the specialities from the server; a tapped one lists its doctors. */
@RunWith(RobolectricTestRunner.class)
public class SpecialityListingTest {
    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Test
    public void tappedSpecialityListsItsDoctors() throws Exception {
        SpecialityListing screen = Robolectric.buildActivity(SpecialityListing.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> SearchRows.loaded(grid), 10000));

        View dermatology = SearchRows.rowTitled(grid, "Dermatology");
        assertEquals(View.VISIBLE, dermatology.findViewById(R.id.title).getVisibility()); // the name shows: no icon art
        // Under Robolectric the click only records the started intent. Nothing opens until the
        // intent is built into an activity below.
        dermatology.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResult.class.getName(), next.getComponent().getClassName());
        assertEquals("Dermatology", next.getStringExtra("speciality"));

        SearchResult result = Robolectric.buildActivity(SearchResult.class, next).setup().get();
        RecyclerView list = result.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> SearchRows.loaded(list), 10000));
        // The server holds exactly one doctor under Dermatology, and that row must show both the
        // doctor's name and the speciality.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Dr. Priya Nair", SearchRows.text(SearchRows.row(list, 0), R.id.title));
        assertEquals("Dermatology", SearchRows.text(SearchRows.row(list, 0), R.id.speciality));
    }
}
