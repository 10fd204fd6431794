/*
 * Shows the patient's appointments for one day and lets them cancel, reschedule or start a
 * consultation for each one. onCreateView reads the user id from the MyPrefs preferences, writes
 * today's date into the label in dd-MMM-yyyy form, builds the GMT offset string and then calls
 * SearchRequest. SearchRequest posts the patient id, day and offset, then fills the RecyclerView
 * from the data.appointmentDetail array. SearchRequest runs again after a date is picked, after a
 * cancel request finishes, and when the reschedule screen returns result code 2. Consult now posts
 * to the consultation endpoint, and setValue opens TokBoxActivityNew with the session details from
 * the reply. All requests go through one lazily created Volley queue, which onDestroy stops.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAppointmentScheduleHistoryList;
import com.norsadex.connect2mydoctorpatient.Models.News;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.ViewAnimation;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentScheduleHistory extends Fragment {
    private View parent_view;
    TextView add_new_member;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView_reasonForVisit;
    /**
     * Filled from MyPrefs in onCreateView; USER_ID is read again at the start of each
     * SearchRequest.
     */
    String USER_ID, CurrencyCode, CountryID, ActualRate, TodayRate;
    JSONArray req = new JSONArray();
    private Date date = null;

    /**
     * Indexed by Calendar.MONTH (0 for January), so the picker builds the same three-letter month
     * text that SimpleDateFormat MMM gives with Locale.ENGLISH.
     */
    public static final String[] MONTHSNAME = {"Jan", "Feb", "Mar",
            "Apr", "May", "Jun", "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"};
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    String testName = "";
    private AdapterAppointmentScheduleHistoryList mAdapter;
    /**
     * selected_choosen_date is the day sent as dayOfAppointment; it starts as today and is
     * replaced by each picked date.
     */
    String timezone, locale, currentCurrency, selected_choosen_date;
    private ProgressDialog progress;
    String appointmentId, sessionId, apiKey, patientToken, dr_prf_image = "", dr_prf_name, drSpeciality;
    /**
     * Stays empty until a date is picked; onCreateView writes today into selected_choosen_date
     * only while it is empty.
     */
    String choosen_date = "";
    String requestSlotAvailable, doctorId;
    ArrayList<String> mylist = new ArrayList<>();
    /**
     * An offset string such as GMT%2B05:30, built once in onCreateView and sent as browserTimeZone
     * by all three requests.
     */
    String time_zone;
    TextView selected_date_text;
    private AppCompatSpinner spn_consult_mode;
    JSONArray notebookUsers;
    Button bt_lab_test_save, bt_lab_test_cancel, add_medicine;
    RelativeLayout noResult;
    LinearLayout lyt_progress;
    /**
     * Created on first use by getRequestQueue, then stopped and cleared in onDestroy.
     */
    private RequestQueue sharedRequestQueue;

    /**
     * Builds the fragment without arguments; its state comes from preferences and from requests
     * started in onCreateView.
     */
    public static FragmentAppointmentScheduleHistory newInstance() {
        FragmentAppointmentScheduleHistory fragmentLabTest = new FragmentAppointmentScheduleHistory();
        return fragmentLabTest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_schedule_history, container, false);
        // A missing key yields an empty string, so USER_ID is empty if no user id was stored.
        SharedPreferences User_details = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = User_details.getString(REG_ID, "");
        parent_view = rootView.findViewById(android.R.id.content);

        noResult = rootView.findViewById(R.id.noResult);
        lyt_progress = rootView.findViewById(R.id.lyt_progress);

        SharedPreferences User = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = User.getString(REG_ID, "");
        CountryID = User.getString(COUNTRY_CODE, "");
        CurrencyCode = User.getString(CURRENCY, "");
        ActualRate = User.getString(ACTUAL_RATE, "");
        TodayRate = User.getString(TODAY_RATE, "");

        selected_date_text = rootView.findViewById(R.id.selected_date);
        // Same view as selected_date_text; tapping it opens the date picker, which writes the
        // picked day back into it.
        TextView selectDate = rootView.findViewById(R.id.selected_date);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDatePickerLight((TextView) v);
            }
        });
        // The progress layout stays visible until SearchRequest gets a response or an error.
        loadingAndDisplayContent();

        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        // getOffset at the current instant includes daylight saving, so the offset matches the
        // device clock at this moment.
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        Date date1 = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date1);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // Locale.ENGLISH gives month names such as Mar, and removing any dot keeps the text in the
        // dd-MMM-yyyy shape that the picker produces.
        String formattedDate = df.format(date1).replace(".", "");
        // choosen_date is still empty when the view is first created, so the label and the
        // requested day both start at today.
        if (choosen_date.equals("")) {
            selected_choosen_date = formattedDate;
            selected_date_text.setText(formattedDate);
        }
        // Hours and minutes are made positive here, and the sign is added below. For +5:30 the
        // offset is 19800000 ms: 19800000/3600000 = 5 and (19800000/60000)%60 = 30, giving 05:30.
        // For -3:30 the offset is -12600000: -3 becomes 3 and -30 becomes 30, giving 03:30.
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        // %2B and %2D are the URL-encoded + and - signs, so the results are GMT%2B05:30 and
        // GMT%2D03:30.
        offset = "GMT" + (offsetInMillis >= 0 ? "%2B" : "%2D") + offset;
        time_zone = offset;
        this.locale = getActivity().getApplicationContext().getResources().getConfiguration().locale.getCountry();
        this.currentCurrency = Currency.getInstance(getResources().getConfiguration().locale).getCurrencyCode();
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/OpenSans-Semibold.ttf");

        // time_zone and selected_choosen_date must both be set before this call, because
        // SearchRequest reads them.
        SearchRequest();
        return rootView;
    }

    /**
     * Resets alpha to 1 so the progress layout is fully opaque each time it is shown.
     */
    private void loadingAndDisplayContent() {
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);
    }

    /**
     * Failure path shared by parse errors and network errors. recyclerView is null until the first
     * reply reaches the lookup, hence the check.
     */
    private void showLoadFailed() {
        lyt_progress.setVisibility(View.GONE);
        noResult.setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily creates one queue on the application context so all requests reuse it; after
     * onDestroy clears it, a later call builds a new one.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so pending requests are not sent after the fragment is
        // destroyed; clearing the field lets getRequestQueue start over.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
    }

    /**
     * Builds a dialog from dialog_add_new_member that spans the screen width; the close button
     * dismisses it.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_new_member);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bt_save = dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.show();
        // The attributes copied above are applied after show, so the MATCH_PARENT width takes
        // effect on the shown window.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Posts request type 65 for the chosen day and rebuilds the list from the reply; each
     * successful load creates a new adapter, so only the latest day's results are shown.
     */
    public void SearchRequest() {
        SharedPreferences user_spf = getActivity().getApplicationContext().getSharedPreferences("MyPrefs", 0);
        // Read again on each call so the id matches the stored one whether the call comes from
        // onCreateView, the picker, a cancel or a reschedule.
        USER_ID = user_spf.getString("signinregid", "");
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject cancelData = new JSONObject();
        JSONObject nostupdate = new JSONObject();

        try {
            parentData.put("requestType", "65");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            // The nested data object is attached before it is filled; org.json keeps the
            // reference, so the fields put afterwards still appear in the body.
            parentData.put("data", data);
            data.put("browserTimeZone", time_zone);
            data.put("patientId", USER_ID);
            data.put("dayOfAppointment", selected_choosen_date);
            data.put("appointmentNavigation", "");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // JsonObjectRequest sends parentData as the JSON body and expects a JSON object in reply.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://app-backend.example/rest/v1/api/appointments", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("parentData", String.valueOf(parentData));
                Log.e("Response", String.valueOf(response));
                try {
                    List<News> items = new ArrayList<>();
                    JSONObject json = new JSONObject(response.toString());
                    // A response without data.appointmentDetail throws here. The catch logs it,
                    // hides the progress layout and shows the no-result layout.
                    JSONObject responseObject = json.getJSONObject("data");
                    JSONArray jsonArray = responseObject.getJSONArray("appointmentDetail");
                    ViewAnimation.fadeOut(lyt_progress);
                    // Looked up through the activity rather than the root view, so it needs the
                    // fragment attached; if getActivity() is null, the exception lands in the
                    // catch below.
                    recyclerView = getActivity().findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                    recyclerView.setHasFixedSize(true);
                    // An empty array is a valid answer: the no-result layout is shown and the list
                    // is hidden.
                    if (jsonArray.length() == 0) {
                        noResult.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noResult.setVisibility(View.GONE);
                        // Each field is read with getString, which throws on a missing key, so one
                        // incomplete entry sends the whole reply to the failure path.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            News m = new News();
                            m.profileImage = obj.getString("doctorImage");
                            m.title = obj.getString("doctorName");
                            m.app_reason_for_visit = obj.getString("reasonForVisit");
                            m.appointmentId = obj.getString("appointmentId");
                            m.doctor_id = obj.getString("doctorId");
                            m.appointmentStatus = obj.getString("appointmentStatus");
                            m.appointmentStatusCheck = obj.getString("status");
                            m.appointmentTime = obj.getString("appointmentTime");
                            m.modeOfConsultation = obj.getString("consultationType");
                            // Fixed at 15 for every item and passed on to the reschedule screen.
                            m.duration = "15";
                            items.add(m);
                        }
                        mAdapter = new AdapterAppointmentScheduleHistoryList(getActivity().getApplicationContext(), items, R.layout.item_appointment_history_new, 0);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemClickListener(new AdapterAppointmentScheduleHistoryList.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, News obj, int position) {
                                // Opens the timeline for one appointment, passing its id and its
                                // raw status field.
                                Intent intent = new Intent(getActivity(), AppointmentHistoryTimeLine.class);
                                intent.putExtra("appointmentId", obj.appointmentId);
                                intent.putExtra("status", obj.appointmentStatusCheck);
                                startActivity(intent);
                            }

                            @Override
                            public void cancelAppointment(View view, final News obj, int position) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("Cancel Appointment ?");
                                alertDialog.setMessage("Are you sure you want to cancel the Appointment");
                                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only Yes sends the cancel request; No just closes the
                                        // dialog.
                                        cancelScheduledAppointment(obj.appointmentId);
                                    }
                                });
                                alertDialog.setNegativeButton("No", null);
                                alertDialog.show();
                            }


                            @Override
                            public void rescheduleAppointment(View view, News obj, int position) {
                                Intent intent = new Intent(getActivity().getApplicationContext(), AppointmentRescheduleActivity.class);
                                intent.putExtra("doctorId", obj.doctor_id);
                                intent.putExtra("duration", obj.duration);
                                intent.putExtra("appointmentId", obj.appointmentId);
                                intent.putExtra("bookingType", "schedule");
                                // Request code 2 is matched in onActivityResult, which reloads the
                                // list when the result code is also 2.
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void consultNowAppointment(View view, News obj, int position) {
                                // Uses the offset string built in onCreateView.
                                serviceConsultation(obj.appointmentId, time_zone);
                            }
                        });
                    }
                } catch (Exception ex) {
                    Log.d("JSon parse error", String.valueOf(ex));
                    showLoadFailed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network errors, timeouts and error statuses; the toast takes its context
                // from the progress layout.
                showLoadFailed();
                Toast.makeText(lyt_progress.getContext(), "Unable to load appointments", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // All calls share one RequestQueue, created on first use.
        RequestQueue requestQueue = getRequestQueue();
        // 20 second timeout, no retries, backoff multiplier 1. A slow server means one attempt and
        // then failure.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Opens the date picker at today's date. On selection it writes the day as dd-MMM-yyyy into
     * the label and reloads the list for that day.
     */
    private void dialogDatePickerLight(final TextView tv) {
        Calendar cur_calender = Calendar.getInstance();
        final DatePickerDialog datePicker = DatePickerDialog.newInstance(
                new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // Starts from now and replaces only year, month and day; only the date
                        // part is used below.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long startDate = calendar.getTimeInMillis();
                        // Stored in the date field; the local String named date below shadows it
                        // by name only.
                        date = new java.util.Date(startDate);
                        int mYear = calendar.get(Calendar.YEAR);
                        int mMonth = calendar.get(Calendar.MONTH);
                        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                        String mMonth1 = String.valueOf(mDay);
                        String date = FragmentAppointmentScheduleHistory.MONTHSNAME[mMonth];
                        // Pads single-digit days, so day 5 in month index 2 becomes 05-Mar
                        // followed by the year.
                        if (mDay < 10) {
                            mMonth1 = "0" + mMonth1;
                        }
                        tv.setText(mMonth1 + "-" + date + "-" + mYear);
                        choosen_date = mMonth1 + "-" + date + "-" + mYear;
                        // Both fields change, so later reloads after a cancel or a reschedule keep
                        // using the picked day.
                        selected_choosen_date = choosen_date;
                        // Reloads at once; the progress layout is not shown again on this path.
                        SearchRequest();
                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        datePicker.setThemeDark(false);
        datePicker.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // Shown through the activity's support fragment manager under the tag Datepickerdialog.
        datePicker.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }


    /**
     * Posts request type 162 with the appointment id as consultationId inside a nested cancelData
     * object, role Patient and no alternate date. The reply is not inspected: success and failure
     * both end by reloading the list, so the shown status comes from the server.
     */
    private void cancelScheduledAppointment(String consultation_id) {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject cancelData = new JSONObject();
        JSONObject nostupdate = new JSONObject();

        try {
            parentData.put("requestType", "162");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            parentData.put("data", data);
            data.put("browserTimeZone", time_zone);
            data.put("role", "Patient");
            data.put("cancelData", cancelData);
            cancelData.put("consultationId", consultation_id);
            cancelData.put("reasonForCancel", "nill");
            cancelData.put("alternateDate", "");
            cancelData.put("role", "Patient");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // No retry policy is set here, so Volley's default policy applies, unlike the 20 second
        // single-try policy of the other two requests.
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, "https://app-backend.example/rest/v1/api/appointments", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("parentData", String.valueOf(parentData));
                Log.d("Response", String.valueOf(response));
                SearchRequest();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(lyt_progress.getContext(), "Unable to cancel the appointment", Toast.LENGTH_SHORT).show();
                SearchRequest();
            }
        }) {
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the screen started with code 2 triggers a reload, and only when it returns result
        // code 2; other results leave the list unchanged.
        if (requestCode == 2) {
            if (resultCode == 2) {
                SearchRequest();
            }
        }
    }

    /**
     * Posts request type 403 for one appointment; currency, access country and rate are sent as
     * fixed literals, not as the values read from preferences. The reply text goes to setValue.
     */
    public void serviceConsultation(final String consultationId, final String timezone) {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            parentData.put("requestType", "403");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            parentData.put("data", data);
            data.put("consultationId", consultationId);
            data.put("userType", "Patient");
            data.put("browserTimeZone", timezone);
            data.put("currency", "INR");
            data.put("accessCountry", "IN");
            data.put("todayRate", "1");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A StringRequest passes the raw reply text to setValue; getBody below supplies the JSON
        // body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-backend.example/rest/v1/api/consultation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("parentData", String.valueOf(parentData));
                try {
                    setValue(response, consultationId);
                } catch (Exception ex) {
                    Log.d("JSon parse error", String.valueOf(ex));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(lyt_progress.getContext(), "Unable to start the consultation", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                return String.valueOf(parentData).getBytes();
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Reads apiKey, sessionId, tokenId and the doctor's image, name and specialization from data,
     * keeps them in fields and starts TokBoxActivityNew with them plus the appointment id and
     * time_zone. A missing key throws before startActivity, so nothing opens and the error is only
     * logged.
     */
    public void setValue(String response, String appointmentId) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject responseData = json.getJSONObject("data");
            apiKey = responseData.getString("apiKey");
            sessionId = responseData.getString("sessionId");
            patientToken = responseData.getString("tokenId");
            dr_prf_image = responseData.getString("doctorImage");
            dr_prf_name = responseData.getString("doctorName");
            drSpeciality = responseData.getString("specialization");
            Intent intent = new Intent(getActivity().getApplicationContext(), TokBoxActivityNew.class);
            intent.putExtra("appointmentId", appointmentId);
            intent.putExtra("timezone", time_zone);
            intent.putExtra("apiKey", apiKey);
            intent.putExtra("sessionId", sessionId);
            intent.putExtra("patientToken", patientToken);

            // The doctor's image and name are passed under the extra keys patientImage and
            // patientName.
            intent.putExtra("patientImage", dr_prf_image);
            intent.putExtra("patientName", dr_prf_name);
            intent.putExtra("speciality", drSpeciality);
            startActivity(intent);
        } catch (Exception ex) {
            Log.d("JSon parse error", String.valueOf(ex));
        }
    }
}
