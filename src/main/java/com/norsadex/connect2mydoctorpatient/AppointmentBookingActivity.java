/*
 * Runs an appointment booking wizard over a ViewPager of nine step fragments, and each fragment
 * receives the doctor details taken from the launching Intent. Swiping is blocked, so the
 * activity's own page moves all go through setCurrentItem. That method rereads the step answers
 * from the "MyPrefs" shared preferences and decides whether the next button shows and what it
 * says. The activity learns each step's answer only from those preference keys, never by asking a
 * fragment. Both buttons jump over the date and time page when the stored available type is not
 * "Scheduled", and prev can also skip the additional info page depending on the booking section.
 * Leaving through prev on the first page, the back button or the up arrow asks for confirmation,
 * then removes the stored answers and finishes.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class AppointmentBookingActivity extends AppCompatActivity {
    /**
     * Doctor and booking values copied from the launching Intent's extras in onCreate; each is
     * null when its extra is absent. SectionsPagerAdapter.addFragment copies these, plus
     * speciality, into every step fragment's arguments.
     */
    String onlineStatus, duration, docEdu, docImage, fees, basicFees, doctorName, doctorId, requestSlotAvailable, c2mdcharges, doctorfee, gstamount, bookingSection,typeofappointment;
    String TodayRate, ActualRate,speciality;

    /**
     * Name of the private preferences file that holds the step answers; every read in this class
     * and every removal on exit use it, and the key constants below name its entries.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String COUNTRY_CODE = "country_code";
    private static final String USER_NAME = "user_name";
    private static final String APPOINTMENT_BLK_ID = "appblockid";
    private static final String REG_ID = "signinregid";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String RELATIONSHIP = "relationship";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String ALLERGY = "allergy";
    private static final String SURGERY_DETAILS = "surgery_details";
    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";
    private static final String MORE_INFO = "more_info";
    private static final String REPORTS_UPLOAD = "reports_upload";
    private static final String GENDER = "gender";
    private static final String DOB = "dob";
    private static final String REMAIN_PHONE_NUMBER = "remain_phone_number";
    private static final String USER_GENDER = "user_gender";
    private static final String USER_DOB = "user_dob";
    private static final String IS_HOSPITAL_ID = "is_hospital_id";
    private static final String TYPE_OF_CONSULTATION = "type_of_consultation";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String CURRENCY = "currency";
    private static final String BASIC_FEES = "basic_Fees";
    private static final String AVAILABLE_TYPE = "available_type";
    private static final String LAB_TEST = "lab_test";
    private static final String C2MD_CHARGE = "c2md_charges";
    private static final String DOCTOR_FEE = "doctor_fee";
    private static final String GST_AMOUNT = "gst_amount";
    String USER_ID, time_zone, discountDetails, CountryID, USER_NAMES;
    /**************************Strings*******************************/
    String appointment_for, for_first_name, for_last_name, for_relation, mode_of_consultation, type_of_consultation, choose_date, choose_time, gender, dob, medical_prescription, allergy, surgery_details, reason_for_visit, remain_phone_number, user_dob, user_gender, is_hospital_id, hospital_reference_id, more_info;
    String Currency, buttonIndex = "next";

    private static final String TAG = PaymentActivity.class.getSimpleName();

    private ViewPager view_pager;
    private TabLayout tab_layout;
    ImageButton prevButton;
    LinearLayout nextButton;
    TextView tv_btn_next;
    /**
     * Offscreen page limit for the pager, applied in initComponent.
     */
    Integer limit = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_booking);
        /*Get Intent*/
        doctorId = getIntent().getExtras().getString("doctorId");
        fees = getIntent().getExtras().getString("fees");
        basicFees = getIntent().getExtras().getString("basicFees");
        duration = getIntent().getExtras().getString("duration");
        doctorName = getIntent().getExtras().getString("doctorName");
        docImage = getIntent().getExtras().getString("docImage");
        docEdu = getIntent().getExtras().getString("docEdu");
        requestSlotAvailable = getIntent().getExtras().getString("requestSlotAvailable");
        onlineStatus = getIntent().getExtras().getString("onlineStatus");
        c2mdcharges = getIntent().getExtras().getString("c2mdcharges");
        doctorfee = getIntent().getExtras().getString("doctorfee");
        gstamount = getIntent().getExtras().getString("gstamount");
        typeofappointment = getIntent().getExtras().getString("typeofappointment");
        bookingSection = getIntent().getExtras().getString("bookingSection");
        speciality = getIntent().getExtras().getString("speciality");
        Log.e("onResponse: ",typeofappointment );

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        prevButton = (ImageButton) findViewById(R.id.btn_prev);
        nextButton = (LinearLayout) findViewById(R.id.ly_btn_next);
        tv_btn_next = (TextView) findViewById(R.id.tv_btn_next);
        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The toolbar and pager are built only after the extras are read, because addFragment
        // copies the fields into each fragment's arguments at the moment the adapter is filled.
        initToolbar();
        // set up the view pager with the booking steps
        initComponent();
        // Consuming every touch stops swiping, so a page can only change through setCurrentItem; a
        // swipe would otherwise bypass the answer checks and the skip rules in the click handlers.
        view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Hidden while on the first page; only setCurrentItem makes it visible again, depending on
        // the page it moves to.
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*Choose Date*/
                SharedPreferences sharedPreferences =
                        getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                // Date, time and hospital flag are reread from preferences on each click rather
                // than taken from the fields, so the page 4 check uses the latest stored values.
                choose_date = sharedPreferences.getString(CHOOSE_DATE, "");
                choose_time = sharedPreferences.getString(CHOOSE_TIME, "");
                is_hospital_id = sharedPreferences.getString(IS_HOSPITAL_ID, "");
                Log.d(CHOOSE_TIME, choose_time);
                // Page 3 is the type of consultation step. Example: with AVAILABLE_TYPE stored as
                // anything but "Scheduled", including the empty default, the pager moves from 3 to
                // 5. With "Scheduled" it moves from 3 to 4.
                if (view_pager.getCurrentItem() == 3) {
                    String availableType = sharedPreferences.getString(AVAILABLE_TYPE, "");
                    // non-scheduled appointments skip the date and time step
                    if (!availableType.equals("Scheduled") && availableType != null) {
                        setCurrentItem(view_pager.getCurrentItem() + 2, false);
                        buttonIndex = "prev";
                    } else {
                        setCurrentItem(view_pager.getCurrentItem() + 1, false);
                        buttonIndex = "prev";
                    }
                } else if (view_pager.getCurrentItem() == 4) {
                    if (choose_time.equals("") || choose_time == null) {

                        // The dialog is not cancelable, so the user has to press Ok to close it.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(AppointmentBookingActivity.this);
                        builder1.setCancelable(false);
                        builder1.setMessage("Please choose a date and time");
                        builder1.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                }
                        );

                        AlertDialog alert11 = builder1.create();
                        alert11.show();
                        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                        // Buttons are fetched after show(), since AlertDialog creates its button
                        // views only when shown; each is recoloured to the app's sky blue with a
                        // transparent background.
                        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        pbutton.setBackgroundColor(Color.TRANSPARENT);

                    } else {

                        setCurrentItem(view_pager.getCurrentItem() + 1, false);
                        buttonIndex = "next";
                    }
                } else {
                    // All other pages, including 6 to 7 under the CONFIRM label and 7 to 8,
                    // advance by one with no check here. The button's visibility, set by
                    // setCurrentItem, is the only gate for them.
                    setCurrentItem(view_pager.getCurrentItem() + 1, false);
                    buttonIndex = "next";
                }

            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page there is no earlier step, so prev offers to leave the booking
                // instead of moving.
                if (view_pager.getCurrentItem() == 0) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(AppointmentBookingActivity.this);
                    builder1.setCancelable(false);
                    builder1.setMessage("Are you sure you would like to exit from booking process?");
                    builder1.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    SharedPreferences settings =getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    // Only the per-booking answers are removed. Keys such as
                                    // AVAILABLE_TYPE, USER_GENDER and USER_DOB are not in this
                                    // list and stay in the file after the activity finishes.
                                    editor.remove(MEDICAL_PRESCRIPTION);
                                    editor.remove(ALLERGY);
                                    editor.remove(SURGERY_DETAILS);
                                    editor.remove(APPOINTMENT_FOR);
                                    editor.remove(MODE_OF_CONSULTATION);
                                    editor.remove(FIRST_NAME);
                                    editor.remove(LAST_NAME);
                                    editor.remove(RELATIONSHIP);
                                    editor.remove(REASON_FOR_VISIT);
                                    editor.remove(CHOOSE_DATE);
                                    editor.remove(CHOOSE_TIME);
                                    editor.remove(CHOOSE_DATE);
                                    editor.remove(MORE_INFO);
                                    editor.remove(HOSPITAL_REFERENCE_ID);
                                    editor.remove(REPORTS_UPLOAD);
                                    editor.remove(DOB);
                                    editor.remove(GENDER);
                                    editor.remove(IS_HOSPITAL_ID);
                                    editor.remove(TYPE_OF_CONSULTATION);
                                    // apply updates the in-memory preferences at once and writes
                                    // them to disk in the background, so finish does not wait for
                                    // the write.
                                    editor.apply();
                                    editor.clear();
                                    finish();
                                }
                            }
                    );
                    builder1.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                    Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);
                    Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    pbutton.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    SharedPreferences sharedPreferences =
                            getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    String availableType = sharedPreferences.getString(AVAILABLE_TYPE, "");
                    // Page 5 is the reason for visit step, and going back from it mirrors the
                    // forward skip. Example: with AVAILABLE_TYPE other than "Scheduled" the pager
                    // returns from 5 to 3; with "Scheduled" it returns from 5 to 4.
                    if (view_pager.getCurrentItem() == 5) {

                        // non-scheduled appointments skip the date and time step
                        if (!availableType.equals("Scheduled") && availableType != null) {
                            setCurrentItem(view_pager.getCurrentItem() - 2, false);
                            buttonIndex = "prev";
                        } else {
                            setCurrentItem(view_pager.getCurrentItem() - 1, false);
                            buttonIndex = "prev";
                        }
                    } else if (view_pager.getCurrentItem() == 7) {

                        if(bookingSection!=null && !bookingSection.equals("")) {
                            if (bookingSection.contains("Medications") || bookingSection.contains("Surgeries") || bookingSection.contains("Allergies")) {
                                setCurrentItem(view_pager.getCurrentItem() - 1, false);
                                buttonIndex = "prev";
                            } else {
                                setCurrentItem(view_pager.getCurrentItem() - 2, false);
                                buttonIndex = "prev";
                            }

                        }else{
                            setCurrentItem(view_pager.getCurrentItem() - 1, false);
                            buttonIndex = "prev";
                        }
                    } else {
                        // Every other page steps back by one; for example, from 6 it returns to 5
                        // and from 8 it returns to 7.
                        setCurrentItem(view_pager.getCurrentItem() - 1, false);
                        buttonIndex = "prev";
                    }
                }
            }
        });
    }

    private void initToolbar() {
        // The layout's toolbar becomes the action bar with a back chevron as its up icon. Pressing
        // it reaches onOptionsItemSelected as android.R.id.home.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Appointment Booking");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    private void initComponent() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        setupViewPager(view_pager);
        // Keeps seven pages on each side of the current one created. With nine pages, page 0 keeps
        // pages 1 to 7 and page 8 may be destroyed, while pages 1 to 7 keep all nine.
        view_pager.setOffscreenPageLimit(limit);
    }

    /**
     * The activity's single path for changing pages. It refreshes the answer fields from
     * preferences, moves the pager, and then sets the next button's visibility and label for the
     * page it landed on. The signature matches ViewPager.setCurrentItem; the click handlers always
     * pass false, so the move is instant.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {

        // Every answer is reloaded on each move so the checks below see current stored values; a
        // missing key reads as the empty string, which counts as unanswered.
        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        appointment_for = sharedPreferences.getString(APPOINTMENT_FOR, "");
        for_first_name = sharedPreferences.getString(FIRST_NAME, "");
        for_last_name = sharedPreferences.getString(LAST_NAME, "");
        for_relation = sharedPreferences.getString(RELATIONSHIP, "");
        reason_for_visit = sharedPreferences.getString(REASON_FOR_VISIT, "");
        mode_of_consultation = sharedPreferences.getString(MODE_OF_CONSULTATION, "");
        choose_date = sharedPreferences.getString(CHOOSE_DATE, "");
        choose_time = sharedPreferences.getString(CHOOSE_TIME, "");
        medical_prescription = sharedPreferences.getString(MEDICAL_PRESCRIPTION, "");
        allergy = sharedPreferences.getString(ALLERGY, "");
        surgery_details = sharedPreferences.getString(SURGERY_DETAILS, "");
        hospital_reference_id = sharedPreferences.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = sharedPreferences.getString(MORE_INFO, "");
        user_gender = sharedPreferences.getString(USER_GENDER, "");
        user_dob = sharedPreferences.getString(USER_DOB, "");
        dob = sharedPreferences.getString(DOB, "");
        gender = sharedPreferences.getString(GENDER, "");
        is_hospital_id = sharedPreferences.getString(IS_HOSPITAL_ID, "");
        type_of_consultation = sharedPreferences.getString(TYPE_OF_CONSULTATION, "");


        view_pager.setCurrentItem(item, smoothScroll);
        // prevButton is made visible on pages 0 and 1; no branch in this method hides it.
        if (view_pager.getCurrentItem() <= 1) {
            prevButton.setVisibility(View.VISIBLE);
        }

        // Page 6 (additional info) always shows the button labelled CONFIRM, and page 7 always
        // shows it as NEXT; neither needs a stored answer.
        if (view_pager.getCurrentItem() == 6) {
            nextButton.setVisibility(View.VISIBLE);
            tv_btn_next.setText("CONFIRM");
        } else if (view_pager.getCurrentItem() == 7) {
            nextButton.setVisibility(View.VISIBLE);
            tv_btn_next.setText("NEXT");
        } else {
            // Every other page starts with the button hidden and labelled NEXT. It becomes visible
            // only if that step's stored answer is non-empty; pages 0 and 8 have no rule here, so
            // the button stays hidden there.
            nextButton.setVisibility(View.INVISIBLE);
            tv_btn_next.setText("NEXT");

            // Page 1 needs either a stored APPOINTMENT_FOR or a stored FIRST_NAME; a non-empty
            // first name alone is enough to show the button.
            if (view_pager.getCurrentItem() == 1) {
                if (!appointment_for.equals("") && appointment_for != null) {
                    nextButton.setVisibility(View.VISIBLE);
                } else if (!for_first_name.equals("") && for_first_name != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }

            }
            if (view_pager.getCurrentItem() == 2) {
                // DOB and GENDER are read again here, but only DOB decides visibility, so a stored
                // gender without a date of birth keeps the button hidden.
                dob = sharedPreferences.getString(DOB, "");
                gender = sharedPreferences.getString(GENDER, "");
                if (!dob.equals("") && dob != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            if (view_pager.getCurrentItem() == 3) {
                if (!type_of_consultation.equals("") && type_of_consultation != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            if (view_pager.getCurrentItem() == 4) {
                // Visibility on page 4 checks only the date, while the next handler also requires
                // a time. So a stored date without a time shows the button, but clicking it raises
                // the "choose a date and time" dialog.
                if (!choose_date.equals("") && choose_date != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
            if (view_pager.getCurrentItem() == 5) {
                if (!reason_for_visit.equals("") && reason_for_visit != null) {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls fixes the page indexes that the navigation code
        // depends on: 0 type, 1 for whom, 2 personal info, 3 type of consultation, 4 date and
        // time, 5 reason, 6 additional info, 7 more info, 8 contact. Reordering them would break
        // every index check in the click handlers and in setCurrentItem. The titles are not in
        // page order and only feed getPageTitle.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(FragmentAppointmentType.newInstance(), "ITEM ONE");
        adapter.addFragment(FragmentAppointmentFor.newInstance(), "ITEM TWO");
        adapter.addFragment(FragmentPersonalInfo.newInstance(), "ITEM NINE");
        adapter.addFragment(FragmentAppointmentTypeOfConsultation.newInstance(), "ITEM SEVEN");
        adapter.addFragment(FragmentAppointmentChooseDateTime.newInstance(), "ITEM THREE");
        adapter.addFragment(FragmentAppointmentReasonForVisit.newInstance(), "ITEM FOUR");
        adapter.addFragment(FragmentAppointmentAdditionInfo.newInstance(), "ITEM SIX");
        adapter.addFragment(FragmentAppointmentMoreInfo.newInstance(), "ITEM FIVE");
        adapter.addFragment(FragmentAppointmentContactInfo.newInstance(), "ITEM EIGHT");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps the step fragments and their titles in two parallel lists, where position i in one
     * pairs with position i in the other. It is an inner class because addFragment reads the
     * activity's doctor fields.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            // With this behaviour, only the page on screen reaches the resumed state, while the
            // kept offscreen pages stop at started. A step's onResume therefore runs when that
            // step becomes current.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupViewPager rather than creating a new one; a
            // position outside 0 to 8 throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);

            // Each fragment gets a fresh Bundle with the same doctor values, replacing any
            // arguments set before. This happens before the adapter is set on the pager, so no
            // fragment is attached yet when setArguments runs.
            Bundle args = new Bundle();
            args.putString("doctorId", doctorId);
            args.putString("fees", fees);
            args.putString("basicFees",basicFees);
            args.putString("duration", duration);
            args.putString("requestSlotAvailable", requestSlotAvailable);
            args.putString("doctorName", doctorName);
            args.putString("onlineStatus", onlineStatus);
            args.putString("docImage", docImage);
            args.putString("docEdu", docEdu);
            args.putString("gstamount", gstamount);
            args.putString("doctorfee", doctorfee);
            args.putString("c2mdcharges", c2mdcharges);
            args.putString("typeofappointment",typeofappointment);
            args.putString("bookingSection",bookingSection);
            args.putString("speciality",speciality);
            fragment.setArguments(args);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The system back button asks the same exit question and removes the same stored answers as
     * the prev button.
     */
    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the activity closes only through finish in the
        // Yes handler; No, or the dialog being non-cancelable, keeps the booking open.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(AppointmentBookingActivity.this);
        builder1.setCancelable(false);
        builder1.setMessage("Are you sure you would like to exit from booking process?");
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences settings =getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.remove(MEDICAL_PRESCRIPTION);
                        editor.remove(ALLERGY);
                        editor.remove(SURGERY_DETAILS);
                        editor.remove(APPOINTMENT_FOR);
                        editor.remove(MODE_OF_CONSULTATION);
                        editor.remove(FIRST_NAME);
                        editor.remove(LAST_NAME);
                        editor.remove(RELATIONSHIP);
                        editor.remove(REASON_FOR_VISIT);
                        editor.remove(CHOOSE_DATE);
                        editor.remove(CHOOSE_TIME);
                        editor.remove(CHOOSE_DATE);
                        editor.remove(MORE_INFO);
                        editor.remove(HOSPITAL_REFERENCE_ID);
                        editor.remove(REPORTS_UPLOAD);
                        editor.remove(DOB);
                        editor.remove(GENDER);
                        editor.remove(IS_HOSPITAL_ID);
                        editor.remove(TYPE_OF_CONSULTATION);
                        editor.apply();
                        editor.clear();
                        finish();
                    }
                }
        );
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        AlertDialog alert11 = builder1.create();
        alert11.show();
        Button nbutton = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton.setBackgroundColor(Color.TRANSPARENT);
        Button pbutton = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        pbutton.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow asks the same exit question as the back button and removes the
        // same stored booking answers, so a later booking starts empty.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            // Any other menu item only shows its title in a short toast.
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        // The superclass result is returned even after the home item was handled above.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Generic tab fragment that shows its section number. It must be built through newInstance,
     * because onCreateView reads the number from the arguments, and the no-argument constructor
     * alone leaves the arguments null.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        public PlaceholderFragment() {
            // Required empty public constructor
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflated without attaching to the container, because the fragment manager adds the
            // returned root view itself.
            View root = inflater.inflate(R.layout.fragment_tabs_basic, container, false);
            final TextView textView = root.findViewById(R.id.section_label);

            // The number is formatted through the section_format string resource; if the key is
            // missing from the arguments, getInt returns 0.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return root;
        }
    }


}
