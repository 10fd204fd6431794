package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import replacement.ReplacementServer;

/** Partner hospitals: every hospital of the server; a tapped one lists the doctors who work there. */
@RunWith(RobolectricTestRunner.class)
public class HospitalActivityTest {
    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Test
    public void tappedHospitalListsItsDoctors() throws Exception {
        HospitalActivity screen = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> SearchRows.loaded(grid), 10000));
        assertEquals(5, grid.getAdapter().getItemCount());

        SearchRows.rowTitled(grid, "Sunrise Hospital").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResult.class.getName(), next.getComponent().getClassName());
        assertEquals("Sunrise Hospital", next.getStringExtra("partnerHospital"));
        assertEquals("", next.getStringExtra("name"));

        SearchResult result = Robolectric.buildActivity(SearchResult.class, next).setup().get();
        RecyclerView list = result.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> SearchRows.loaded(list), 10000));
        Set<String> doctors = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            doctors.add(SearchRows.text(SearchRows.row(list, i), R.id.title));
        }
        assertEquals(Set.of("Dr. Asha Rao", "Dr. Priya Nair"), doctors);
    }
}
