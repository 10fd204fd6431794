/*
 * Builds a two-page swipeable view and links a tab strip to it, so that tapping a tab and swiping
 * both select the same page.
 */
package com.norsadex.connect2mydoctorpatient;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * "My Appointments": the scheduled appointments and the appointment requests, one tab each. The
 * request list loads when its tab is shown (the fragment loads in onResume).
 */
public class AppointmentScheduleRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_schedule_request);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed. The
        // neighbouring page that the pager keeps ready stops at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // getCount returns 2, so position 1 is the only other value. It gets the request
                // list.
                if (position == 0) {
                    return FragmentAppointmentScheduleHistory.newInstance();
                }
                return FragmentAppointmentRequestHistory.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Titles follow the page order of getItem.
                return position == 0 ? "Scheduled" : "Requests";
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // The tabs are built from the titles of the adapter set above, so setAdapter must come
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }
}
