/*
 * Test helper that drives the appointment booking wizard under Robolectric. start seeds the shared
 * preferences and the intent extras, builds the activity and runs the main looper. The returned
 * object then moves the view pager, finds pages among the fragment manager's fragments, clicks
 * their views and taps list rows. Each action that can post work is followed by idle, so
 * assertions see a settled screen.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the booking wizard for a doctor of the seed data and reaches into its pages as a patient would. */
final class AppointmentBookingPages {
    /**
     * One consultation type, as a JSON array, for the typeofappointment extra; tests swap
     * substrings to get a zero fee or an availability other than Scheduled.
     */
    static final String SCHEDULED_VIDEO = "[{\"typeofappointment\":\"Video Consultation\",\"fees\":\"INR 413.00\","
            + "\"Gstamount\":\"63.00\",\"C2mdcharges\":\"50.00\",\"normalfees\":\"300.00\",\"availableType\":\"Scheduled\"}]";

    final AppointmentBookingActivity activity;

    private AppointmentBookingPages(AppointmentBookingActivity activity) {
        this.activity = activity;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** The signed-in seed patient books the seed general physician (every day 12:00-21:00). */
    static AppointmentBookingPages start(String typeofappointment, String bookingSection) {
        // apply updates the in-memory preferences at once, so the activity built below already
        // reads these values.
        prefs().edit().putString("signinregid", "P1001").putString("user_name", "Ravi Kumar")
                .putString("country_code", "IN").apply();
        namedNetworks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentBookingActivity.class);
        intent.putExtra("doctorId", "DR1002");
        intent.putExtra("fees", "INR 413.00");
        intent.putExtra("basicFees", "300");
        intent.putExtra("duration", "15");
        intent.putExtra("doctorName", "Dr. Vikram Singh");
        intent.putExtra("docImage", "");
        intent.putExtra("docEdu", "MBBS, MD (Medicine)");
        intent.putExtra("requestSlotAvailable", "false");
        intent.putExtra("onlineStatus", "Offline");
        intent.putExtra("c2mdcharges", "50.00");
        intent.putExtra("doctorfee", "300.00");
        intent.putExtra("gstamount", "63.00");
        intent.putExtra("typeofappointment", typeofappointment);
        intent.putExtra("bookingSection", bookingSection);
        intent.putExtra("speciality", "General Medicine");
        AppointmentBookingPages pages = new AppointmentBookingPages(
                Robolectric.buildActivity(AppointmentBookingActivity.class, intent).setup().get());
        // Runs the work the activity posted to the main looper while starting, so its pages exist
        // before callers look for them.
        idle();
        return pages;
    }

    /** Robolectric's stock networks have no type name, a device's do (page 8 reads them on creation). */
    private static void namedNetworks() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // mTypeName is private in NetworkInfo and is set by reflection: Wi-Fi networks are
            // named WIFI and every other network MOBILE.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    int current() {
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
    }

    /** Moves to a page the way the pages themselves do, then lets it lay out. */
    void show(int page) {
        // false skips the smooth scroll, so the pager is on the new page as soon as the looper has
        // been idled.
        activity.setCurrentItem(page, false);
        idle();
    }

    <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing page fails the test here instead of handing null to the caller.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    <T extends View> T view(Class<? extends Fragment> page, int id) {
        return page(page).getView().findViewById(id);
    }

    void click(Class<? extends Fragment> page, int id) {
        view(page, id).performClick();
        idle();
    }

    /** Taps row i of a list (its lyt_parent, as the adapters listen there). */
    static void tapRow(RecyclerView list, int i) {
        // A RecyclerView creates view holders only after measure and layout. A width of exactly
        // 1080 and a height of at most 1920 let it size to its rows; without this step
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lyt_parent).performClick();
        idle();
    }

    static int rows(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so a caller can poll until rows arrive.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Picks a day in the date picker the page has just shown. */
    void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // Calls the listener that the page set on the picker directly, as a tap on a day would;
        // the month is zero-based, as in Calendar.
        picker.getOnDateSetListener().onDateSet(picker, year, month, day);
        idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String latestMessage() {
        // Reads the platform message view of the latest dialog; a dialog without one makes this
        // throw NullPointerException.
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
