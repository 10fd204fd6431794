/*
 * Lets a patient pick an appointment date and then one of the doctor's time slots, or start an
 * immediate online consultation instead. onCreateView reads the doctorId, duration and
 * onlineStatus arguments and builds the URL-encoded GMT offset. The date picker sets choosen_date
 * and check_choose_date, saves the display date to the "MyPrefs" preferences and calls
 * RequestForTimeSlot, which POSTs to the server and fills a three-column grid with the returned
 * slots. Tapping a slot, or calling consultNow, writes the date, time and a consultation flag to
 * the same preferences, then switches AppointmentBookingActivity to another page. onResume
 * refetches slots when a date was chosen here but no time is stored.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterGridBasic;
import com.norsadex.connect2mydoctorpatient.Models.People;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;
import com.norsadex.connect2mydoctorpatient.Widget.SpacingItemDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentChooseDateTime extends Fragment {

    private View parent_view;
    private RecyclerView recyclerView_timeSlot;
    private AdapterGridBasic mAdapter;
    private ProgressDialog progress;
    private RequestQueue requestQueue;
    /**
     * Preferences file shared with the rest of the booking flow; the keys below are read or
     * written only through this name.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String TYPE_OF_CONSULTATION = "type_of_consultation";
    /**
     * Holds the date in "dd-MMM-yyyy" display form; both the picker and consultNow write it.
     */
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    /**
     * Set to "1" by consultNow and to "0" when a listed slot is tapped.
     */
    private static final String CONSULTATION_FLAG = "consultation_flag";

    JSONArray req = new JSONArray();
    String timezone, type_of_consultation;

    Button add_medicine;
    String testName = "";
    ArrayList<String> mylist = new ArrayList<>();

    JSONArray notebookUsers;
    Button bt_lab_test_cancel, bt_lab_test_save;

    private static final String LAB_TEST = "lab_test";
    /**
     * Indexed by Calendar.MONTH, which runs 0 to 11, so index 0 gives "Jan".
     */
    public static final String[] MONTHSNAME = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    private Date date = null;
    CardView cv_time_section, cv_consult_online;
    /**
     * choosen_date is sent to the server as year-month-day with the month unpadded;
     * check_choose_date uses the English month abbreviation so it can be compared with a
     * "yyyy-MMM-dd" format of today.
     */
    String choosen_date, check_choose_date;
    TextView no_time_slot, pick_time, tv_or_choice;
    LinearLayout ly_or_choice;
    /**
     * time_zone is built once in onCreateView and reused by every slot request.
     */
    String onlineStatus, time_zone, appointmentId, duration, doctorId;

    public FragmentAppointmentChooseDateTime() {
    }

    public static FragmentAppointmentChooseDateTime newInstance() {
        FragmentAppointmentChooseDateTime fragment = new FragmentAppointmentChooseDateTime();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_appointment_choose_date_time, container, false);

        // Loads the font from the app's assets on each view creation and applies it only to the
        // title.
        Typeface customFontSemibold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setTypeface(customFontSemibold);

        pick_time = (TextView) v.findViewById(R.id.pick_time);
        no_time_slot = (TextView) v.findViewById(R.id.no_time_slot);

        cv_time_section = (CardView) v.findViewById(R.id.cv_time_section);

        final TextView selected_date = (TextView) v.findViewById(R.id.selected_date);
        selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped TextView is passed in so the picker can write the formatted date back
                // into it.
                dialogDatePickerLight((TextView) view);
            }
        });

        cv_consult_online = (CardView) v.findViewById(R.id.cv_consult_online);
        tv_or_choice = (TextView) v.findViewById(R.id.tv_or_choice);
        ly_or_choice = (LinearLayout) v.findViewById(R.id.ly_or_choice);
        // getArguments() must be non-null here; onlineStatus in particular must be present,
        // because it is dereferenced without a check below.
        doctorId = getArguments().getString("doctorId");
        duration = getArguments().getString("duration");
        onlineStatus = getArguments().getString("onlineStatus");


        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone((calendar.getTimeZone().getID()));
        // getOffset at the current instant includes any daylight-saving shift in effect right now,
        // not just the zone's raw offset.
        long milliseconds = tz.getOffset(calendar.getTimeInMillis());

        // offset as HH:mm, sign sent URL-encoded
        String timeZoneInOut = String.format("%02d:%02d",
                Math.abs(milliseconds / 3600000),
                Math.abs(milliseconds / 60000 % 60));
        // Worked example: an offset of 19800000 ms gives 19800000/3600000 = 5 and 19800000/60000 %
        // 60 = 30, so "GMT%2B05:30"; an offset of -12600000 ms gives -3 and -30, taken as absolute
        // values, so "GMT%2D03:30".
        time_zone = "GMT" + (milliseconds >= 0 ? "%2B" : "%2D") + timeZoneInOut;

        // Exact, case-sensitive comparison; any other value hides the consult-now card and its
        // "or" divider.
        if (onlineStatus.equals("Online")) {

            cv_consult_online.setVisibility(View.VISIBLE);
            ly_or_choice.setVisibility(View.VISIBLE);
            TextView title1 = (TextView) v.findViewById(R.id.title);
            // When an immediate online consultation is offered, the date section is relabelled as
            // the alternative choice.
            title1.setText("Schedule Another Day");

        } else {
            cv_consult_online.setVisibility(View.GONE);
            ly_or_choice.setVisibility(View.GONE);

        }

        TextView consult_now_online = (TextView) v.findViewById(R.id.consult_now_online);

        // The listener is attached in both cases; when the doctor is not online, its card is
        // hidden, so it cannot be tapped.
        consult_now_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultNow();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String consultation_type = sharedpreferences.getString(TYPE_OF_CONSULTATION, "");
        String choose_time = sharedpreferences.getString(CHOOSE_TIME, "");

        // Picking a new date removes CHOOSE_TIME, so after a date change this condition holds
        // until a slot is tapped.
        if (choose_time == null || choose_time.equals("")) {

            // choosen_date is null until the picker has run in this fragment instance, so the
            // first resume makes no request.
            if (choosen_date != null && !choosen_date.equals("")) {
                RequestForTimeSlot();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads; the field is cleared so any later fetch
        // builds a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    private void dialogDatePickerLight(final TextView tv) {
        // The picker opens on today, and the same calendar is reused below as the earliest
        // selectable day.
        Calendar cur_calender = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The calendar keeps the current time of day; only year, month and day are
                        // replaced, so date holds that instant on the chosen day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long epoch_datetime = calendar.getTimeInMillis();
                        date = new Date(epoch_datetime);
                        int setYear = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int setDay = calendar.get(Calendar.DAY_OF_MONTH);
                        String dayofMonth;
                        dayofMonth = String.valueOf(setDay);
                        String month_name = MONTHSNAME[month];

                        // Only the day is zero-padded; the numeric month in choosen_date is not.
                        if (setDay < 10) {
                            dayofMonth = "0" + setDay;
                        }

                        tv.setText(dayofMonth + "-" + (month_name) + "-" + setYear);
                        // For month index 2 and day 7, choosen_date ends in "-3-07" and
                        // check_choose_date in "-Mar-07"; the label shows "07-Mar-" followed by
                        // the year.
                        choosen_date = "" + setYear + "-" + (month + 1) + "-" + dayofMonth;
                        check_choose_date = "" + setYear + "-" + (month_name) + "-" + dayofMonth;

                        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sharedpreferences.edit();
                        // Same "dd-MMM-yyyy" shape that consultNow writes, so later pages can read
                        // either source the same way.
                        editor1.putString(CHOOSE_DATE, dayofMonth + "-" + month_name + "-" + setYear);
                        editor1.apply();
                        // The time section stays hidden until a date is picked.
                        cv_time_section.setVisibility(View.VISIBLE);

                        SharedPreferences.Editor editor3 = sharedpreferences.edit();
                        // A time chosen for an earlier date is discarded, so the user must choose
                        // a slot again for the new day.
                        editor3.remove(CHOOSE_TIME);
                        editor3.apply();
                        editor3.clear();

                        // Resets the label before the fetch so a time from the previous date is
                        // not shown.
                        pick_time.setText("PICK A TIME");
                        RequestForTimeSlot();
                    }
                }, cur_calender.get(Calendar.YEAR), cur_calender.get(Calendar.MONTH), cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        //set dark light
        datePickerDialog.setThemeDark(false);
        //set accent color
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Days before today cannot be selected.
        datePickerDialog.setMinDate(cur_calender);
        // Shown through the activity's support FragmentManager under a fixed tag.
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    public void consultNow() {

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone((calendar.getTimeZone().getID()));
        long milliseconds = tz.getOffset(calendar.getTimeInMillis());
        Calendar instance = Calendar.getInstance();
        Date currentTime = instance.getTime();
        System.out.println("Current time => " + currentTime);

        // Locale.ENGLISH keeps the month abbreviation in the same form as MONTHSNAME; the time
        // format uses the device's default locale.
        SimpleDateFormat s = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat st = new SimpleDateFormat("hh:mm a");
        String formattedDate = s.format(currentTime);
        String formattedTime = st.format(currentTime);
        Log.d("formattedDate", formattedDate);
        Log.d("formattedTime", formattedTime);
        // Removes any period from the formatted date before it is stored.
        String formattedDate1 = formattedDate.replace(".", "");

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(CHOOSE_DATE, formattedDate1.trim());
        editor.putString(CHOOSE_TIME, formattedTime);
        // Flag "1" together with the current date and time stands in place of a picked slot; the
        // activity then moves to page 4.
        editor.putString(CONSULTATION_FLAG, "1");
        editor.apply();
        ((AppointmentBookingActivity) getActivity()).setCurrentItem(4, false);
    }

    /**
     * Fetches the doctor's slots for choosen_date and the stored consultation type, then rebuilds
     * the grid. It shows a blocking spinner, which is dismissed in the success and error listeners.
     */
    public void RequestForTimeSlot() {

        // A new spinner is created on each call and held in the field so the listeners can dismiss
        // it.
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read at call time, so a consultation type changed on an earlier page is used by the next
        // fetch.
        type_of_consultation = sharedpreferences.getString(TYPE_OF_CONSULTATION, "");
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            object.put("requestType", "175");
            object.put("token", "API_TOKEN_PLACEHOLDER");
            // data is filled after being placed in object; the body still carries these fields
            // because object holds the same JSONObject instance.
            object.put("data", data);

            data.put("type", "Scheduled");
            data.put("doctorId", doctorId);
            data.put("Date", choosen_date);
            data.put("Start_time", "12:00");
            data.put("End_time", "24:00");
            data.put("Duration", duration);
            // time_zone already carries its sign URL-encoded as %2B or %2D.
            data.put("browserTimeZone", time_zone);
            data.put("mode", "online");
            data.put("typeofappointment", type_of_consultation);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can update views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://clinic-api.example/c2mydrrest/v1/c2mdapi/newtimesloat", object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(object));
                        Log.d("Response", String.valueOf(response));

                        // Dismissed before parsing, so the spinner closes even if the response
                        // cannot be read.
                        progress.dismiss();
                        pick_time.setText("PICK A TIME");
                        try {
                            List<People> items = new ArrayList<People>();
                            // The grid is looked up in the activity's view hierarchy, not in this
                            // fragment's inflated view.
                            recyclerView_timeSlot = (RecyclerView) getActivity().findViewById(R.id.recyclerView_timeSlot);

                            JSONObject jobject = new JSONObject(response.toString());

                            // A JSON object under "data", instead of an array, means the server
                            // has no slots for that day.
                            if (jobject.get("data") instanceof JSONObject) {
                                no_time_slot.setVisibility(View.VISIBLE);
                                recyclerView_timeSlot.setVisibility(View.GONE);
                            } else {
                                JSONArray jsonArray = jobject.getJSONArray("data");

                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject json_data = jsonArray.getJSONObject(i);
                                        People obj = new People();

                                        // Entries with an empty "times" string are skipped and
                                        // never shown.
                                        if (!json_data.getString("times").equals("")) {
                                            obj.timeSlot = json_data.getString("times");
                                            Calendar calendar = Calendar.getInstance();
                                            TimeZone tz = TimeZone.getTimeZone((calendar.getTimeZone().getID()));
                                            long milliseconds = tz.getOffset(calendar.getTimeInMillis());
                                            Calendar instance = Calendar.getInstance();
                                            Date currentTime = instance.getTime();
                                            // Gives today in the same English "yyyy-MMM-dd" form
                                            // as check_choose_date, so the comparison below is
                                            // true only when the chosen day is today.
                                            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH);
                                            String current_date1 = sdf2.format(currentTime);
                                            SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm aa");

                                            try {
                                                // Whether or not the chosen day is today, each
                                                // non-empty slot is added; on the today path the
                                                // slot text is parsed with the "hh:mm aa" pattern
                                                // and the parsed hour is logged with the current
                                                // time.
                                                if (current_date1.equals(check_choose_date)) {
                                                    Date dateObj = sdfDate.parse(obj.timeSlot);
                                                    Date now = Calendar.getInstance().getTime();
                                                    Log.d("Hours", String.valueOf(dateObj.getHours()));
                                                    Log.d("currentTime", String.valueOf(now.getHours()));
                                                    Log.d("currentMi", String.valueOf(now.getMinutes()));

                                                    items.add(obj);
                                                    no_time_slot.setVisibility(View.GONE);
                                                    recyclerView_timeSlot.setVisibility(View.VISIBLE);

                                                    if (items.isEmpty()) {
                                                        no_time_slot.setVisibility(View.VISIBLE);
                                                        recyclerView_timeSlot.setVisibility(View.GONE);

                                                    }
                                                } else {
                                                    items.add(obj);
                                                    no_time_slot.setVisibility(View.GONE);
                                                    recyclerView_timeSlot.setVisibility(View.VISIBLE);

                                                    if (items.isEmpty()) {
                                                        no_time_slot.setVisibility(View.VISIBLE);
                                                        recyclerView_timeSlot.setVisibility(View.GONE);

                                                    }
                                                }
                                            } catch (ParseException e) {
                                                // A slot whose text does not match "hh:mm aa" is
                                                // still listed.
                                                items.add(obj);
                                                no_time_slot.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // An empty array shows the no-slot text the same way as an
                                    // object under "data".
                                    no_time_slot.setVisibility(View.VISIBLE);
                                    recyclerView_timeSlot.setVisibility(View.GONE);

                                }

                                recyclerView_timeSlot.setVisibility(View.VISIBLE);
                                // Three columns, matching the span count given to
                                // SpacingItemDecoration below.
                                recyclerView_timeSlot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                                // The same RecyclerView is looked up from the activity's layout
                                // each time, so the decoration is added only once.
                                if (recyclerView_timeSlot.getItemDecorationCount() == 0) {
                                    recyclerView_timeSlot.addItemDecoration(new SpacingItemDecoration(3, Tools.dpToPx(getActivity(), 2), true));
                                }
                                recyclerView_timeSlot.setHasFixedSize(true);

                                //set data and list adapter
                                mAdapter = new AdapterGridBasic(getActivity().getApplicationContext(), items);
                                // A fresh adapter replaces the previous one on each fetch, so the
                                // grid shows only this response's slots.
                                recyclerView_timeSlot.setAdapter(mAdapter);

                                // on item list clicked
                                mAdapter.setOnItemClickListener(new AdapterGridBasic.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, People obj, int position) {
                                        // Shows the picked time, hides the grid and stores the
                                        // time with flag "0" before the activity moves to page 5.
                                        pick_time.setText(obj.timeSlot);
                                        recyclerView_timeSlot.setVisibility(View.GONE);
                                        no_time_slot.setVisibility(View.GONE);

                                        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedpreferences.edit();
                                        editor.putString(CHOOSE_TIME, obj.timeSlot);
                                        editor.putString(CONSULTATION_FLAG, "0");
                                        editor.apply();

                                        ((AppointmentBookingActivity) getActivity()).setCurrentItem(5, false);

                                    }
                                });
                            }
                        } catch (Exception j) {
                            // Any failure while reading the response or filling the grid is only
                            // logged; the grid keeps whatever it showed before.
                            Log.d("JSon parse error", String.valueOf(j));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is closed on network or server errors too; the toast is shown only
                // while the fragment still has a context.
                progress.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Unable to load time slots. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

        }
        ) {

        };

        // One request queue is created on first use and reused by later fetches.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
            requestQueue.start();
        }
        // Enqueued asynchronously, so the request carries choosen_date and the consultation type
        // as they were when the body was built.
        requestQueue.add(jsonObjReq);
    }
}
