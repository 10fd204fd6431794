/*
 * Collects the patient's date of birth, gender, height and weight for an appointment booking, with
 * each value kept in the "MyPrefs" shared preferences file. onCreateView binds the views, fills
 * the unit spinners and applies the stored gender styling. onResume reads date of birth and gender
 * again and restyles the two gender buttons. onPause writes any typed height and weight with their
 * units. Choosing a date opens a picker; when the booking is for "Self", a birth date under 18
 * years is refused, and an accepted date is stored and shown, and the host
 * AppointmentBookingActivity's next button is revealed.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterModeOfConsultation;
import com.norsadex.connect2mydoctorpatient.Models.People;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class FragmentPersonalInfo extends Fragment {

    /**
     * Name of the shared preferences file; the constants below are the keys this fragment reads
     * and writes in it, such as REG_ID and USER_NAME, which are read once in onCreateView.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String USER_NAME = "user_name";
    private static final String DOB = "dob";
    private static final String GENDER = "gender";
    private static final String HEIGHT = "height";
    private static final String WEIGHT = "weight";
    private static final String WEIGHT_UNIT = "weight_unit";
    private static final String HEIGHT_UNIT = "height_unit";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    private static final String LAB_TEST = "lab_test";
    private View parent_view;
    Button add_medicine;
    TextView add_new_member;
    TextView for_self;
    String appointmentId;
    JSONArray req = new JSONArray();
    JSONArray notebookUsers;

    Button bt_lab_test_cancel, bt_lab_test_save;
    String testName = "";
    private AppCompatSpinner spn_consult_mode;

    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private View bottom_sheet;
    private RecyclerView recyclerView;
    List<People> items = new ArrayList<>();
    ArrayList<String> mylist = new ArrayList<>();
    private AdapterModeOfConsultation mAdapter;
    private ProgressDialog progress;

    /**
     * Builds the fragment with no arguments, so every value it shows comes from shared
     * preferences.
     */
    public static FragmentPersonalInfo newInstance() {
        return new FragmentPersonalInfo();
    }

    /**
     * Saves height and weight when the fragment leaves the foreground; it relies on onCreateView
     * having already bound both text fields.
     */
    public void onPause() {
        super.onPause();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // An empty field writes nothing, so a value stored earlier is kept rather than cleared;
        // the unit is stored only together with its number.
        if(weightEditText.getText() != null && !weightEditText.getText().toString().equals("") ) {
            editor.putString(WEIGHT, weightEditText.getText().toString());
            editor.putString(WEIGHT_UNIT, selectedWeightUnit);
        }

        if(heightEditText.getText() != null && !heightEditText.getText().toString().equals("") ) {
            editor.putString(HEIGHT, heightEditText.getText().toString());
            editor.putString(HEIGHT_UNIT, selectedHeightUnit);
        }

        // apply() writes asynchronously, so onPause does not block on disk.
        editor.apply();
    }

    /**
     * Assigned in onCreateView and read in onPause.
     */
    EditText weightEditText , heightEditText;
    /**
     * Reloads date of birth and gender each time the fragment is shown, because the date picker
     * and the gender buttons write them to shared preferences.
     */
    public void onResume() {
        super.onResume();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Log.d("Fragment","Personal Fragment");
        // Here the gender default is an empty string, unlike the "Male" default in onCreateView,
        // so a missing key reaches the empty branch below.
        dob = sharedpreferences.getString(DOB, "");
        gender = sharedpreferences.getString(GENDER, "");
        Log.d("gender",gender);
        Log.d("dob",dob);
        // Fresh drawables are fetched on each resume; tinting female_blue or male_blue after it is
        // attached recolours the icon already set on the button.
        Drawable male_blue = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.male_blue);
        Drawable male_white = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.male_white);
        Drawable female_blue = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.female_blue);
        Drawable female_white = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.female_white);
        // A stored date is shown as written by the picker, for example "05/Mar/" followed by the
        // year; otherwise the placeholder string is shown.
        if (!dob.equals("") && dob != null) {
            selected_date.setText(dob);
        } else{
            selected_date.setText(R.string.select_a_date);
        }
        if (gender.equals("") || gender == null) {
            // no gender stored yet: default to male and persist it
            female.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
            female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
            female.setCompoundDrawablesWithIntrinsicBounds(female_blue, null, null, null);
            female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));
            female_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));

            male.setTextColor(getResources().getColor(R.color.white));
            male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
            male.setCompoundDrawablesWithIntrinsicBounds(male_white, null, null, null);
            male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString(GENDER, "Male");
            editor.apply();
        }else{

            // Any stored value other than "Male" selects the female styling.
            if (gender.equals("Male")) {

                female.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
                female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
                female.setCompoundDrawablesWithIntrinsicBounds(female_blue, null, null, null);
                female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));
                female_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));

                male.setTextColor(getResources().getColor(R.color.white));
                male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
                male.setCompoundDrawablesWithIntrinsicBounds(male_white, null, null, null);
                male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

            }else {
                female.setTextColor(getResources().getColor(R.color.white));
                female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
                female.setCompoundDrawablesWithIntrinsicBounds(female_white, null, null, null);
                female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

                male.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
                male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
                male.setCompoundDrawablesWithIntrinsicBounds(male_blue, null, null, null);
                male_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));
                male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));
            }
        }


    }
    /**
     * Fields filled from shared preferences in onCreateView and onResume; dob and gender are
     * reloaded on every resume.
     */
    String USER_ID, user_name, dob, gender,appointment_for;
    TextView selected_date;
    Button male,female;
    String timezone;
    Spinner heightUnitSpinner,weightUnitSpinner;
    /**
     * Spinner entries; the spinner position indexes these arrays directly, so the order here sets
     * each unit's position.
     */
    String[] heightUnit = {"cm", "ft"};
    String[] weightUnit = {"kg", "lb"};
    /**
     * Unit texts taken from the spinners' last reported selections and saved beside the numbers in
     * onPause.
     */
    private String selectedHeightUnit, selectedWeightUnit;
    /**
     * Set to the picked birth date in onDateSet, as a Date built from a Calendar.
     */
    private Date date = null;

    /**
     * Inflates the layout, binds the fields onPause and onResume use, and wires the spinners,
     * gender buttons and date field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointment_personal_info, container, false);
        heightEditText = v.findViewById(R.id.heightEditText);
        weightEditText = v.findViewById(R.id.weightEditText);
        heightUnitSpinner = v.findViewById(R.id.heightUnitSpinner);
        weightUnitSpinner = v.findViewById(R.id.weightUnitSpinner);
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedpreferences.getString(REG_ID, "");
        user_name = sharedpreferences.getString(USER_NAME, "");
        dob = sharedpreferences.getString(DOB, "");
        // Defaults to "Male" when no gender is stored, so the male button starts selected without
        // writing the preference.
        gender = sharedpreferences.getString(GENDER, "Male");
        selected_date = v.findViewById(R.id.selected_date);
       male =v.findViewById(R.id.btn_male);
       female =v.findViewById(R.id.btn_female);
        ArrayAdapter<String> adapterHU = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, heightUnit);
        adapterHU.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The listener is registered before setAdapter, so the selection the spinner reports after
        // its adapter is set also sets selectedHeightUnit.
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position is the index into heightUnit, 0 for "cm" and 1 for "ft".
                selectedHeightUnit = heightUnit[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        heightUnitSpinner.setAdapter(adapterHU);
        ArrayAdapter<String> adapterWU = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, weightUnit);
        adapterWU.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 gives "kg" and 1 gives "lb".
                selectedWeightUnit = weightUnit[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        weightUnitSpinner.setAdapter(adapterWU);

        // Created once per view and captured by the click listeners below, which recolour these
        // same objects.
        Drawable male_blue = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.male_blue);
        Drawable male_white = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.male_white);

        Drawable female_blue = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.female_blue);
        Drawable female_white = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.female_white);


        if (!dob.equals("") && dob != null) {
            ((TextView) v.findViewById(R.id.selected_date)).setText(dob);
        } else {
            ((TextView) v.findViewById(R.id.selected_date)).setText(R.string.select_a_date);
        }

        // Same styling as onResume, applied here so the buttons show the right state as soon as
        // the view exists.
        if (!gender.equals("") && gender != null) {

            if (gender.equals("Male")) {

                female.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
                female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
                female.setCompoundDrawablesWithIntrinsicBounds(female_blue, null, null, null);
                female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));
                female_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));

                male.setTextColor(getResources().getColor(R.color.white));
                male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
                male.setCompoundDrawablesWithIntrinsicBounds(male_white, null, null, null);
                male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

            }else {
                female.setTextColor(getResources().getColor(R.color.white));
                female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
                female.setCompoundDrawablesWithIntrinsicBounds(female_white, null, null, null);
                female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

                male.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
                male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
                male.setCompoundDrawablesWithIntrinsicBounds(male_blue, null, null, null);
                male_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));
                male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));

            }


        }


        // Selecting male styles it white on the primary colour, turns female grey, and stores
        // "Male" immediately rather than waiting for onPause.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
                female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
                female.setCompoundDrawablesWithIntrinsicBounds(female_blue, null, null, null);
                female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));
                female_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));

                male.setTextColor(getResources().getColor(R.color.white));
                male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
                male.setCompoundDrawablesWithIntrinsicBounds(male_white, null, null, null);
                male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();

                editor.putString(GENDER, "Male");
                editor.apply();

            }
        });
        // Mirror of the male listener; stores "Female" so later resumes restyle the buttons from
        // this value.
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                female.setTextColor(getResources().getColor(R.color.white));
                female.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_blue));
                female.setCompoundDrawablesWithIntrinsicBounds(female_white, null, null, null);
                female.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.main_activity_status_bar));

                male.setTextColor(getResources().getColor(R.color.main_activity_status_bar));
                male.setBackground(getResources().getDrawable(R.drawable.rectacle_left_curve_border_grey));
                male.setCompoundDrawablesWithIntrinsicBounds(male_blue, null, null, null);
                male.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.grey));
                male_blue.setTint(getResources(). getColor(R.color.main_activity_status_bar));

                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();

                editor.putString(GENDER, "Female");
                editor.apply();

            }
        });

        ((TextView) v.findViewById(R.id.selected_date)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is passed on so the picked date can be written back into the
                // same TextView.
                dialogDatePickerLight((TextView) view);
            }
        });
        return v;
    }

    /**
     * Indexed by Calendar's zero-based month, so month 0 gives "Jan" and 11 gives "Dec".
     */
    public static final String[] MONTHSNAME = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Opens the date picker on the date 18 years before today, with today as the latest date
     * allowed, and handles the picked date.
     */
    private void dialogDatePickerLight(final TextView tv) {
        Calendar cur_calender = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        // picker opens 18 years back, cannot go past today
        cur_calender.setTime(getSubSubtractYear(new Date()));
        DatePickerDialog datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // Starts from the current instant and replaces only year, month and day, so the
                // time of day stays at the current time.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                long millis = c.getTimeInMillis(); // this gives you milliseconds
                date = new Date(millis);
                int uyear = c.get(Calendar.YEAR);
                int umonth = c.get(Calendar.MONTH);
                int uday = c.get(Calendar.DAY_OF_MONTH);
                // Pads the day to two digits: day 5 becomes "05", while day 12 stays "12".
                String result = String.valueOf(uday);
                String months = MONTHSNAME[umonth];


                if (uday < 10) {
                    result = "0" + uday;
                }

                // Read at pick time, so the age rule follows whatever booking target is stored
                // when the date is chosen.
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                 appointment_for = sharedpreferences.getString(APPOINTMENT_FOR, "");

                // Only a booking for "Self" is checked against the minimum age; any other value
                // stores the date unchecked.
                if(appointment_for.equals("Self")) {

                    // getAge returns the age as text, which is parsed straight back to an int
                    // here.
                    String userAge = getAge(uyear,umonth,uday);
                    int cal_age = Integer.parseInt(userAge);
                    Log.d("user_age:", String.valueOf(cal_age));

                    // An age under 18 shows a message and stores nothing, so the field keeps its
                    // old text and the next button is not shown.
                    if(cal_age < 18) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage("You must be 18 years or older to book an appointment on your own.");

                        builder.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // Both dialog buttons are restyled with a transparent background and the
                        // accent text colour.
                        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        pbutton.setBackgroundColor(Color.TRANSPARENT);

                    }else{
                        // The stored and displayed text share the day/month/year form, for example
                        // "05/Mar/" followed by the year.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(DOB, result + "/" + months + "/" + uyear);
                        editor.apply();
                        tv.setText(result + "/" + months + "/" + uyear);
                        ((AppointmentBookingActivity)getActivity()).nextButton.setVisibility(View.VISIBLE);
                        ((AppointmentBookingActivity)getActivity()).tv_btn_next.setText("NEXT");

                    }

                }else
                {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(DOB, result + "/" + months + "/" + uyear);
                    editor.apply();
                    tv.setText(result + "/" + months + "/" + uyear);
                    ((AppointmentBookingActivity)getActivity()).nextButton.setVisibility(View.VISIBLE);
                    ((AppointmentBookingActivity)getActivity()).tv_btn_next.setText("NEXT");
                   }
            }
        }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DAY_OF_MONTH));
        // The accent colour comes from the app's colorPrimary resource.
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Dates after today cannot be chosen; no lower limit is set, so any earlier year is
        // allowed.
        datePicker.setMaxDate(now);
        datePicker.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Returns whole years from the given birth date to today as a decimal string; month is
     * zero-based, as in Calendar.
     */
    private String getAge(int year, int month, int day){

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        // set() changes only year, month and day; the time fields keep the current time.
        dob.set(year, month, day);
        // Starts from the plain year difference; for a birth year 18 years back this is 18.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // The comparison uses month and day of month, so the birthday itself counts as reached
        // and the age goes up on that day.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))){
            // Still before the birthday this year, one year is removed: a birthday in a later
            // month gives 17, which the caller rejects.
            age--;
        }

        Integer ageInt = new Integer(age);
        String ageS = ageInt.toString();

        return ageS;
    }

    /**
     * Returns the given date moved back 18 years, which the picker uses as its opening date.
     */
    private Date getSubSubtractYear(Date dte) {
        Date date;
        try {
            Calendar cal_range = Calendar.getInstance();
            cal_range.setTime(dte);
            // Calendar.add keeps the month and clamps the day when needed, so the 29th of February
            // becomes the 28th in a non-leap year.
            cal_range.add(Calendar.YEAR, -18);
            date = cal_range.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            date = dte;
        }
        return date;
    }

}
