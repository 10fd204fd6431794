package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import replacement.ReplacementServer;

/** The search entry: typed text, the speciality and partner lists, and their "All" items. */
@RunWith(RobolectricTestRunner.class)
public class SearchOutletTest {
    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Test
    public void searchesByTextSpecialityOrHospital() throws Exception {
        SearchOutlet screen = Robolectric.buildActivity(SearchOutlet.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        EditText text = screen.findViewById(R.id.et_search);

        screen.findViewById(R.id.bt_search).performClick();
        assertEquals("This field is required", text.getError().toString());
        assertNull(shadow.getNextStartedActivity());

        text.setText("Asha");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = shadow.getNextStartedActivity();
        assertEquals(SearchResult.class.getName(), typed.getComponent().getClassName());
        assertEquals("Asha", typed.getStringExtra("name"));

        RecyclerView specialities = screen.findViewById(R.id.search_speciality);
        RecyclerView partners = screen.findViewById(R.id.search_partner);
        assertTrue(Idle.until(() -> SearchRows.loaded(partners), 10000));
        assertEquals(6, specialities.getAdapter().getItemCount());
        assertEquals(6, partners.getAdapter().getItemCount());

        SearchRows.rowTitled(specialities, "Cardiology").performClick();
        assertEquals("Cardiology", shadow.getNextStartedActivity().getStringExtra("speciality"));
        SearchRows.rowTitled(partners, "Green Valley Clinic").performClick();
        assertEquals("Green Valley Clinic", shadow.getNextStartedActivity().getStringExtra("partnerHospital"));
        SearchRows.rowTitled(specialities, "All").performClick();
        assertEquals(SpecialityListing.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        SearchRows.rowTitled(partners, "All").performClick();
        assertEquals(HospitalActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
