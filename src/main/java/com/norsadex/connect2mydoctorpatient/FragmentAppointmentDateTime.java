/*
 * Lets a patient pick an appointment date and then a time slot for one doctor, or book an
 * immediate online consult. The doctor id, duration and online status come from the fragment
 * arguments, and onResume loads the current month's slots from the server into DateTimeAdapter. A
 * single field, type, switches that adapter between a date list and a time list. The picked date,
 * time and consult flag are saved in the shared preferences file, and the host
 * AppointmentBookingActivity is then moved to another page.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsadex.connect2mydoctorpatient.Adapters.DateTimeAdapter;
import com.norsadex.connect2mydoctorpatient.Models.TimeSlotModel;
import com.norsadex.connect2mydoctorpatient.Models.TimeSlotResponseModel;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be an AppointmentBookingActivity, because consultNow and timeSelected
 * cast getActivity() to that class to change pages.
 */
public class FragmentAppointmentDateTime extends Fragment implements DateTimeAdapter.DateSelectedListener, View.OnClickListener{

    RecyclerView dateTimeRecyclerView;
    DateTimeAdapter dateTimeAdapter;
    Button currentMonthButton;
    Button nextMonthButton;

    String doctorId;
    String duration;

    /**
     * Holds the day whose month the header shows in date mode: today after onResume, or the first
     * of a month picked in the dialog.
     */
    Date currentDate;
    /**
     * Today's date as yyyy-MM-dd. Each slot response is compared against it to find past days.
     */
    String today;
    /**
     * Either "date" or "time". It matches the mode last given to the adapter and decides whether
     * the header button goes back to the date list.
     */
    String type = "date";
    String onlineStatus;

    CardView cv_consult_online;
    LinearLayout ly_or_choice;

    TextView tv_or_choice;
    TextView no_time_slot;

    /**
     * A URL-encoded offset such as "GMT%2B05:30", sent as browserTimeZone in each slot request.
     */
    String timeZone;



    private static final String MyPREFERENCES = "MyPrefs" ;
    private static final String TYPE_OF_CONSULTATION = "type_of_consultation";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String CONSULTATION_FLAG = "consultation_flag";

    String typeOfConsultation;
    CardView cv_time_section;

    public static FragmentAppointmentDateTime newInstance() {
        FragmentAppointmentDateTime fragment = new FragmentAppointmentDateTime();
        return fragment;
    }

    public FragmentAppointmentDateTime() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_appointment_date_time, container, false);
        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");

        TextView title = view.findViewById(R.id.title);
        title.setTypeface(fonts);

        // The arguments must hold doctorId, duration and onlineStatus. onlineStatus must be
        // non-null because equals is called on it below.
        doctorId = getArguments().getString("doctorId");
        duration = getArguments().getString("duration");
        onlineStatus = getArguments().getString("onlineStatus");

         cv_consult_online = view.findViewById(R.id.cv_consult_online);
         tv_or_choice = view.findViewById(R.id.tv_or_choice);
        ly_or_choice = view.findViewById(R.id.ly_or_choice);

        dateTimeRecyclerView = view.findViewById(R.id.dateTimeRecyclerView);
        currentMonthButton = view.findViewById(R.id.currentMonthButton);
        nextMonthButton = view.findViewById(R.id.nextMonthButton);

        dateTimeAdapter = new DateTimeAdapter();
        dateTimeAdapter.setDateSelectedListener(this);
        dateTimeRecyclerView.setAdapter(dateTimeAdapter);

        currentMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);

        Calendar now = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(java.util.Calendar.getInstance().getTimeZone().getID());
        int offset = tz.getOffset(now.getTimeInMillis());

        // The offset is in milliseconds, so +19800000 gives 5 hours and 330 % 60 = 30 minutes,
        // which makes "05:30". Math.abs keeps a negative offset such as -12600000 as "03:30",
        // because its sign goes into the prefix instead.
        String timeZone = String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));
        // %2B and %2D are the percent-encoded forms of '+' and '-', so the value can go into a
        // request as is.
        this.timeZone = "GMT"+(offset >= 0 ? "%2B" : "%2D") + timeZone;

        // The online-consult card and the "or" divider show only for the exact string "Online".
        // Any other status leaves just the scheduled date and time flow.
        if(onlineStatus.equals("Online")){
            cv_consult_online.setVisibility(View.VISIBLE);
            ly_or_choice.setVisibility(View.VISIBLE);
            title.setText("Schedule Another Day");
        }
        else{
            cv_consult_online.setVisibility(View.GONE);
            ly_or_choice.setVisibility(View.GONE);
        }

        TextView consult_now_online=view.findViewById(R.id.consult_now_online);
        consult_now_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultNow();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to this page starts again in date mode, even if a time list was showing
        // before.
        type = "date";
        dateTimeAdapter.setType("date");

        SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
         // When no consultation type has been saved, this is an empty string and is sent as such
         // in typeofappointment.
         typeOfConsultation= sp.getString(TYPE_OF_CONSULTATION, "");


        Calendar c = Calendar.getInstance();
        Date currentTime = c.getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        today = df.format(currentTime);

        df.applyPattern("MM");
        String month = df.format(currentTime);
        df.applyPattern("yyyy");
        String year = df.format(currentTime);

        // Passing today as the date makes the response handler drop days of this month that have
        // already passed.
        getDateAndTime(today,month, year);

        df.applyPattern("MMM yyyy");
        currentMonthButton.setText(df.format(currentTime));
        // Retrofit calls back later on the main thread, so this assignment is already done when
        // the response handler redraws the header from currentDate.
        currentDate = currentTime;
    }

    /**
     * Books for the present moment and skips the slot lists. It saves the current date and time
     * with CONSULTATION_FLAG "1" and moves straight to page 4.
     */
    public void consultNow(){

        // Get calendar set to current date and time
        Calendar c = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(java.util.Calendar.getInstance().getTimeZone().getID());

        int offset = tz.getOffset(c.getTimeInMillis());
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a");

        String date = sdf1.format(currentTime);
        String time= sdf2.format(currentTime);

        Log.d("formattedDate",date);
        Log.d("formattedTime",time);

        // Some locales write short month names with a trailing dot. Removing dots keeps the stored
        // dd-MMM-yyyy value free of them.
        date=date.replace(".","");

        SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CHOOSE_DATE, date.trim());
        edit.putString(CHOOSE_TIME,time);
        edit.putString(CONSULTATION_FLAG,"1");
        edit.apply();


        ((AppointmentBookingActivity) (getActivity())).setCurrentItem(4,false);
    }

    /**
     * Shows a spinner and posts one slot request for the given month, then fills the adapter with
     * the days that come back. The date argument only decides whether past days are filtered. The
     * month and year fields choose the month.
     */
    private void getDateAndTime(String date, String month, String year){

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.show();

        JSONObject requestObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            // requestType and token are fixed values sent with every request.
            requestObj.put("requestType", "175");
            requestObj.put("token", "C2MDVerificationToken");
            dataObj.put("doctorId", doctorId);
            dataObj.put("End_time","24:00");
            dataObj.put("Start_time","12:00");
            dataObj.put("browserTimeZone",timeZone);
            dataObj.put("type","Scheduled");
            dataObj.put("mode","online");
            dataObj.put("Date",date);
            dataObj.put("typeofappointment",typeOfConsultation);
            dataObj.put("year",year);
            dataObj.put("month",month);
            dataObj.put("isStart", true);
            dataObj.put("isNext",false);
            dataObj.put("count","0");
            dataObj.put("isfrommobile",true);
            dataObj.put("Duration",duration);
            dataObj.put("Ipaddress",AppInfo.getIPAddress());
            dataObj.put("useragent",AppInfo.useragent());
            dataObj.put("Os", AppInfo.Os());
            requestObj.put("data", dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.e("request: ", requestObj.toString());

        AppConfig.getRetrofit().create(ApiConfig.class)
                .getTimeSlots((JsonObject) new JsonParser().parse(requestObj.toString()))
                .enqueue(new Callback<TimeSlotResponseModel>() {
                    @Override
                    public void onResponse(Call<TimeSlotResponseModel> call, Response<TimeSlotResponseModel> response) {
                        // The spinner is closed before the body is checked. If the body is null,
                        // the list and the header stay as they were.
                        progressDialog.cancel();
                        if (response.body() != null) {
                            // For the current month, drop dates that are already past
                            if(today.equals(date)){
                                List<TimeSlotModel> my = new ArrayList<>();

                                for(TimeSlotModel model: response.body().getData()){

                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    Date date1;
                                    try {
                                        date1 = formatter.parse(model.getDate());

                                        Date date2 = formatter.parse(today);

                                        Log.e("onResponse: ", "" + date1.compareTo(date2));

                                        // compareTo returns -1 for a day before today, so only
                                        // today and later days are kept. A slot whose date fails
                                        // to parse is skipped by the catch.
                                        if(date1!=null && date1.compareTo(date2) > -1){
                                            my.add(model);
                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                                dateTimeAdapter.setTimeSlotModels(my);
                                dateTimeAdapter.notifyDataSetChanged();
                            }
                            else {
                                dateTimeAdapter.setTimeSlotModels(response.body().getData());
                                dateTimeAdapter.notifyDataSetChanged();
                            }

                            // The header shows "MMM yyyy" from currentDate, which is the month
                            // that was requested.
                            SimpleDateFormat df = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                            currentMonthButton.setText(df.format(currentDate));

                        }
                    }

                    @Override
                    public void onFailure(Call<TimeSlotResponseModel> call, Throwable t) {
                        t.printStackTrace();
                        progressDialog.cancel();
                    }
                });
    }

    @Override
    public void dateSelected(TimeSlotModel model) {
        if(model.getSlots()!=null && model.getSlots().size()>0) {
            type = "time";
            dateTimeAdapter.setType("time");
            dateTimeAdapter.setSlots(model.getSlots());
            dateTimeAdapter.notifyDataSetChanged();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = formatter.parse(model.getDate());
                formatter.applyPattern("EEE, MMM dd");
                // In time mode, the header button shows the chosen day as "EEE, MMM dd" and works
                // as the way back to the date list.
                currentMonthButton.setText(formatter.format(date));

                SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                formatter.applyPattern("dd-MMM-yyyy");
                // Stored as dd-MMM-yyyy, the same pattern consultNow uses, so later pages read one
                // format whichever path set it.
                edit.putString(CHOOSE_DATE, formatter.format(date));
                edit.apply();

            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void timeSelected(String time) {
        SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CHOOSE_TIME, time);
        edit.putString(CONSULTATION_FLAG,"0");
        edit.apply();

        ((AppointmentBookingActivity) (getActivity())).setCurrentItem(5,false);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.currentMonthButton){
            // In date mode this button does nothing. In time mode it restores the date list that
            // is still held in the adapter, without a new request.
            if(type.equals("time")){
                type = "date";
                dateTimeAdapter.setType("date");
                dateTimeAdapter.notifyDataSetChanged();
                SimpleDateFormat df = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                currentMonthButton.setText(df.format(currentDate));
            }
        }
        else if(v.getId() == R.id.nextMonthButton){
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // The picker cannot go before the current month. Its upper bound is a fixed far-future
            // date.
            long startDate = calendar.getTimeInMillis();
            calendar.clear();
            calendar.set(2099, 12, 31);
            MonthYearPickerDialogFragment pickerDialog = MonthYearPickerDialogFragment
                    .getInstance(month, year, startDate, calendar.getTimeInMillis());
            pickerDialog.show(getFragmentManager(), null);
            pickerDialog.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(int year, int monthOfYear) {
                    // Only the type is reset here. The date list is redrawn when the new response
                    // arrives.
                    type = "date";
                    dateTimeAdapter.setType("date");
                    Log.e("onDateSet: ", year+", "+monthOfYear);
                    String month;
                    // monthOfYear is zero-based, so index 2 becomes "03" and index 10 becomes
                    // "11". This gives the two-digit month the request needs.
                    if(monthOfYear+1>9){
                        month = ""+(monthOfYear+1);
                    }
                    else {
                        month = "0"+(monthOfYear+1);
                    }
                    // The first day of the chosen month stands in as the request date. For the
                    // current month today is used instead, so past days in it are filtered out.
                    String startDate = year+"-"+month+"-"+"01";
                    // For the current month, today is used as the start date. That makes
                    // getDateAndTime filter out past days, exactly as onResume does.
                    if(today.startsWith(year+"-"+month+"-")){
                        startDate = today;
                    }
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        Date date = df.parse(startDate);
                        currentDate = date;
                        getDateAndTime(df.format(date), month, year+"");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
