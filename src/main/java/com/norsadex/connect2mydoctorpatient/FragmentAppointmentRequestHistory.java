/*
 * Shows the signed-in patient's appointment requests and lets them filter the list by a day,
 * cancel a request, reschedule it or go on to booking and payment. onCreateView reads the stored
 * user, country and rate values and builds the time-zone and currency strings. onResume then calls
 * SearchRequest, which posts to the server and rebuilds the list. Each row is turned into a News
 * item for the adapter and, at the same index, an AppointmentDetailsModel for the booking screen,
 * so adapter positions index both. Picking a date, a finished cancel and a reschedule returning
 * with result code 2 each call SearchRequest again. All requests go through one lazily built
 * Volley queue that onDestroy stops.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAppointmentRequestHistoryList;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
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

public class FragmentAppointmentRequestHistory extends Fragment  {
    RelativeLayout noResult;
    Button add_medicine;

    private View parent_view;

    private RecyclerView recyclerView;
    private AdapterAppointmentRequestHistoryList mAdapter;
    private RequestQueue sharedRequestQueue;

    private RecyclerView recyclerView_reasonForVisit;
    Button bt_lab_test_save;
    Button bt_lab_test_cancel;
    private AppCompatSpinner spn_consult_mode;
    /**
     * USER_ID comes from REG_ID in preferences and is read again at the start of every
     * SearchRequest. selected_choosen_date holds the date shown for the filter and starts as today
     * in dd-MMM-yyyy form.
     */
    String USER_ID, selected_choosen_date;

    /**
     * Indexed by the Calendar.MONTH value, which is zero-based, so index 0 gives "Jan".
     * dialogDatePickerLight uses it to build the same dd-MMM-yyyy form as the SimpleDateFormat in
     * onCreateView.
     */
    public static final String[] MONTHSNAME = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};
    JSONArray req = new JSONArray();
    TextView add_new_member;
    String testName = "";
    private ProgressDialog progress;
    LinearLayout lyt_progress;
    String CountryID, CurrencyCode,ActualRate,TodayRate, timezone, locale;
    /**
     * Every preference read and write in this class uses the one MyPREFERENCES file with these
     * keys, and a missing key reads as an empty string.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    JSONArray notebookUsers;
    List<Address> addresses;
    Geocoder geocoder;
    /**
     * CONSULTATION_FLAG is reset to "0" each time the view is built. CHOOSE_DATE and CHOOSE_TIME
     * are written just before the booking summary screen opens.
     */
    private static final String CONSULTATION_FLAG = "consultation_flag";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    Location location;
    String currentCurrency, currentCountryCode;
    /**
     * choosen_date stays empty until the user picks a day and is sent as dayOfAppointment.
     * time_zone is built once in onCreateView and sent by both the list request and the cancel
     * request.
     */
    String choosen_date = "", time_zone;
    String requestSlotAvailable, doctorId,appointmentId;
    private Date date = null;

    /**
     * Runs parallel to the News list given to the adapter and is filled in the same loop, so
     * bookNowAppointment and createOrderId can look up a model with the adapter position.
     */
    List<AppointmentDetailsModel> appointmentDetailsModels;
    /**
     * Takes no arguments, because the fragment gets all its state from shared preferences and from
     * the server.
     */
    public static FragmentAppointmentRequestHistory newInstance() {
        FragmentAppointmentRequestHistory fragmentFirst = new FragmentAppointmentRequestHistory();
        return  fragmentFirst;
    }
    ArrayList<String> mylist = new ArrayList<String>();
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            final ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final View view = inflater.inflate(
                R.layout.fragment_request_history, container, false);

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedpreferences.getString(REG_ID,"");
        parent_view = view.findViewById(android.R.id.content);

        noResult = view.findViewById(R.id.noResult);
        lyt_progress = view.findViewById(R.id.lyt_progress);

        // Country code, currency and both rate strings are read here. TodayRate is later sent as
        // todayRate in every list request.
        SharedPreferences sharedpreference = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedpreference.getString(REG_ID,"");
        CountryID = sharedpreference.getString(COUNTRY_CODE,"");
        CurrencyCode = sharedpreference.getString(CURRENCY,"");
        ActualRate = sharedpreference.getString(ACTUAL_RATE, "");
        TodayRate = sharedpreference.getString(TODAY_RATE, "");
        CountryID = sharedpreference.getString(COUNTRY_CODE,"");
        TextView selected_date = (TextView) view.findViewById(R.id.selected_date);
        selected_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDatePickerLight((TextView) view);
            }
        });

        // apply writes asynchronously, so this call does not wait for the flag to be saved.
        SharedPreferences.Editor editor = sharedpreference.edit();
        editor.putString(CONSULTATION_FLAG, "0");
        editor.apply();
        // The progress layout is shown before the first request. It is hidden again when a
        // response is parsed or the request fails.
        loadingAndDisplayContent();


        final Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        int offset = tz.getOffset(cal.getTimeInMillis());
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(currentTime);

        appointmentDetailsModels = new ArrayList<>();
        // Integer division truncates toward zero, so taking abs of each part gives the right
        // digits for negative offsets as well. Example: offset 19800000 ms gives hours 5, i.e.
        // "05", and 330 minutes % 60 = 30, so the result is "GMT%2B05:30". Offset -12600000 gives
        // "03" and abs(-210 % 60) = 30, so the result is "GMT%2D03:30".
        String hours = String.format("%02d", Math.abs(offset / 3600000));
        String minutes = String.format("%02d", Math.abs((offset / 60000) % 60));
        // offset sign is URL-encoded ("+" / "-")
        time_zone = "GMT" + (offset >= 0 ? "%2B" : "%2D") + hours + ":" + minutes;

        // A fresh preferences lookup. It reads the same file and key as CountryID above.
        SharedPreferences sharepref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        currentCountryCode = sharepref.getString(COUNTRY_CODE, "");

        // toString returns the ISO 4217 code for the locale's country. For example, country "IN"
        // gives "INR". bookNowAppointment branches on this code.
        currentCurrency = Currency.getInstance(new Locale("EN", currentCountryCode)).toString();

        Typeface interSemiBlack = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");

        // On a new instance choosen_date is still empty, so the date shown for the filter falls
        // back to today while no dayOfAppointment filter is sent.
        if (choosen_date.equals("")) {
            selected_choosen_date = formattedDate;
        }

        return view;
    }


    /**
     * Sets visibility and full opacity together, so the progress layout is drawn fully opaque
     * whatever its alpha was before.
     */
    private void loadingAndDisplayContent() {
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);

    }

    /**
     * The dialog has no title and can be dismissed by back or the close button. The layout params
     * copied from its window are applied only after show, which gives the dialog full screen width
     * and content height.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_save = dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Built on the application context, so the queue does not keep a reference to the activity.
     * The list, order and cancel requests all share it. Once onDestroy clears it, the next call
     * builds a new one.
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
        // stop halts dispatching of queued requests. Clearing the field lets getRequestQueue build
        // a fresh queue if this instance is used again.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume means the list is refreshed when the user comes back from the
        // booking summary or any other screen.
        super.onResume();
        SearchRequest();
    }

    /**
     * Loads the patient's appointment requests, only those on the picked date once one is picked,
     * and rebuilds the list. It runs on every resume, after a date is picked, after a cancel, and
     * after a reschedule returns. currentCurrency and time_zone must already be set by
     * onCreateView.
     */
    public void SearchRequest() {

        // Read again here so that a user ID stored after the view was created is still the one
        // sent.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedpreferences.getString(REG_ID,"");

        JSONObject parentdata = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject status = new JSONObject();
        JSONObject appointmentrequestdetails = new JSONObject();


        // The body has the shape {requestType, token, data:{...}}. data is attached before its
        // fields are filled, and org.json keeps the nested object by reference, so the later puts
        // still appear in the sent body.
        try {
            parentdata.put("requestType", "801");
            parentdata.put("token","API_TOKEN_PLACEHOLDER");
            parentdata.put("data",data);
            data.put("browserTimeZone",time_zone);
            data.put("patientId",USER_ID);
            data.put("currency",currentCurrency);
            data.put("accessCountry",currentCountryCode);
            data.put("todayRate",TodayRate);
            // Empty until a date is picked in dialogDatePickerLight. After that it holds a
            // dd-MMM-yyyy string.
            data.put("dayOfAppointment",choosen_date);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());



        } catch (JSONException e) {
            // If a put fails, the request is still sent with the fields set before the failure.
            e.printStackTrace();
        }
        Log.e("parentData",String.valueOf(parentdata));

        // Volley calls both listeners on the main thread, so they can change views directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.clinic-portal.example/c2mydrrest/v1/c2mdapi/getappointmentdetails", parentdata, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("parentData",String.valueOf(parentdata));
                Log.e("Response",String.valueOf(response));
                try {
                    // getJSONObject and getJSONArray throw JSONException when "data" or
                    // "appointmentRequestDetails" is missing. That exception lands in the catch
                    // below, which only logs it.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonObjectdata = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = jsonObjectdata.getJSONArray("appointmentRequestDetails");
                    List<News> items = new ArrayList<>();
                    ViewAnimation.fadeOut(lyt_progress);
                    // An empty array shows the no-result view and takes the rows of an earlier
                    // load off the list.
                    if (jsonArray.length() == 0) {
                        noResult.setVisibility(View.VISIBLE);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(null);
                        }
                    } else {
                        noResult.setVisibility(View.GONE);
                        // Cleared right before refilling so that model index i matches list
                        // position i. items is a new list on each load.
                        appointmentDetailsModels.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataobj = jsonArray.getJSONObject(i);

                            Gson gson = new Gson();

                            // Gson maps the whole row into a model, which is later passed as an
                            // extra to the booking summary. The same row is also copied field by
                            // field into the News object that the adapter shows.
                            AppointmentDetailsModel appointmentDetailsModel = gson.fromJson(dataobj.toString(), AppointmentDetailsModel.class);
                            appointmentDetailsModels.add(appointmentDetailsModel);

                            News obj = new News();
                            obj.profileImage = dataobj.getString("doctorImage");
                            obj.title = dataobj.getString("doctorName");
                            obj.app_reason_for_visit = dataobj.getString("reasonForVisit");
                            obj.appointmentId = dataobj.getString("appointmentRequestId");
                            obj.doctor_id = dataobj.getString("doctorId");
                            obj.doctorFirstName = dataobj.getString("doctorName");
                            obj.duration=dataobj.getString("duration");
                            obj.appointmentStatus= dataobj.getString("appointmentStatus");
                            // The shown time joins the row's appointmentDate and appointmentTime
                            // with one space.
                            obj.appointmentTime = dataobj.getString("appointmentDate") + " " +dataobj.getString("appointmentTime");

                            // The nested appointmentDetails object supplies the reminder number,
                            // the fees and the date and time that are stored under CHOOSE_DATE and
                            // CHOOSE_TIME before booking.
                            JSONObject appointmentdetails = dataobj.getJSONObject("appointmentDetails");

                            obj.fees =appointmentDetailsModel.getDoctorDetails().getFees();
                            obj.remain_phone_number = appointmentdetails.getString("reminderNumber");
                            obj.basicFees = appointmentdetails.getString("basicFees");
                            obj.appointmentDate = appointmentdetails.getString("appointmentDate");
                            obj.appointmentTimes = appointmentdetails.getString("appointmentTime");

                            // doctorDetails supplies the fee parts and the payment gateway key.
                            // The whole object is also kept on the News item.
                            JSONObject doctordata = dataobj.getJSONObject("doctorDetails");
                            obj.c2mdcharges=doctordata.getString("c2mdfees");
                            obj.doctorfee=doctordata.getString("doctorfees");
                            obj.gstamount=doctordata.getString("gstfees");
                            obj.rayzorPayKey=doctordata.getString("paymentGatewayKey");
                            obj.doctorDetails =dataobj.getJSONObject("doctorDetails");
                            // This assignment replaces the fees set from the Gson model above, so
                            // createOrderId sends the fees string from appointmentDetails.
                            obj.fees =appointmentdetails.getString("fees");

                            items.add(obj);
                        }

                        // set data and list adapter
                        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView_request_app);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                        recyclerView.setHasFixedSize(true);
                        mAdapter = new AdapterAppointmentRequestHistoryList(getActivity().getApplicationContext(), items, R.layout.item_appointment_request_history_new,0);
                        recyclerView.setAdapter(mAdapter);

                        mAdapter.setOnItemClickListener(new AdapterAppointmentRequestHistoryList.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, News obj, int position) {

                            }

                            @Override
                            public void cancelAppointment(View v, final News obj, final int position) {
                                // Only "Yes" sends the cancel request. "No" has a null listener,
                                // so it just closes the dialog.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Cancel Appointment ?");
                                builder.setMessage("Are you sure you want to cancel the Appointment");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        cancelRequestedAppointment(obj.appointmentId);
                                    }
                                });
                                builder.setNegativeButton("No", null);
                                builder.show();
                            }

                            @Override
                            public void rescheduleAppointment(View view, News obj, int position) {
                                // Request code 2 is the one onActivityResult checks. The list
                                // reloads only if this activity finishes with result code 2.
                                Intent intent = new Intent(getActivity().getApplicationContext(), AppointmentRescheduleActivity.class);
                                intent.putExtra("doctorId", obj.doctor_id);
                                intent.putExtra("duration",obj.duration);
                                intent.putExtra("appointmentId", obj.appointmentId);
                                intent.putExtra("bookingType", "request");
                                startActivityForResult(intent, 2);
                            }

                            @Override
                            public void bookNowAppointment(View view, News obj, int position) {
                                // Compared with "bhd" ignoring case. For that currency no server
                                // order is created: the order id is made locally as "order_" plus
                                // the current epoch milliseconds and the gateway key is empty. All
                                // other currencies go through createOrderId.
                                if (currentCurrency.equalsIgnoreCase("bhd")){

                                    SharedPreferences sharedpreference = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedpreference.edit();
                                    editor.putString(CHOOSE_DATE, obj.appointmentDate);
                                    editor.putString(CHOOSE_TIME, obj.appointmentTimes);
                                    editor.apply();
                                    Intent myIntent = new Intent(getContext(),AppointmentBookingSummaryActivity.class);
                                    // position comes from the adapter and indexes
                                    // appointmentDetailsModels, which stays aligned because both
                                    // lists are filled in the same loop.
                                    myIntent.putExtra("appointment_detail", appointmentDetailsModels.get(position));
                                    myIntent.putExtra("order_id", "order_"+ Calendar.getInstance().getTimeInMillis());
                                    myIntent.putExtra("rayzorPayKey", "");
                                    startActivity(myIntent);
                                }else {
                                    createOrderId(obj,position);
                                }

                            }
                        });
                    }

                } catch (Exception e) {
                    // Any parse or field error is only logged, so the list keeps whatever adapter
                    // it had before.
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the progress layout fades out and a short toast
                // uses the layout's context.
                ViewAnimation.fadeOut(lyt_progress);
                Toast.makeText(lyt_progress.getContext(), "Unable to load appointment requests", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        RequestQueue requestQueue = getRequestQueue();
        // A 20000 ms timeout with 0 retries means a slow response fails once after 20 seconds and
        // the request is not resent. The order and cancel requests use Volley's default policy
        // instead.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the server to create a payment order for one request and shows a
     * non-dismissable-looking spinner while it waits. The booking summary opens only when the
     * response data contains orderId. That summary gets the model at the same position, the
     * returned order id and the gateway key from "paymentgatewaykey".
     */
    public void createOrderId(final News obj, final int position){

        // This local dialog hides the progress field of the same name, so each order request has
        // its own spinner.
        final ProgressDialog progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        JSONObject parentdata = new JSONObject();
        JSONObject data = new JSONObject();


        try {
            parentdata.put("requestType","1026");
            parentdata.put("token","API_TOKEN_PLACEHOLDER");
            parentdata.put("data",data);
            data.put("fees",obj.fees);
            data.put("appointmentId",obj.appointmentId);
            data.put("doctorId",obj.doctor_id);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Request",parentdata.toString());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.clinic-portal.example/c2mydrrest/v1/c2mdapi/requestordergeneration",parentdata ,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The spinner is cancelled before parsing, so it goes away whatever the response
                // holds.
                progress.cancel();
                Log.e("Response",response+"");

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonObjectdata = jsonObject.getJSONObject("data");

                        // If orderId is missing, nothing opens and no message is shown.
                        if (jsonObjectdata.has("orderId")) {

                            SharedPreferences sharedpreference = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreference.edit();
                            editor.putString(CHOOSE_DATE, obj.appointmentDate);
                            editor.putString(CHOOSE_TIME, obj.appointmentTimes);
                            editor.apply();
                            String orderId = jsonObjectdata.getString("orderId");
                            Intent myIntent = new Intent(getContext(),AppointmentBookingSummaryActivity.class);
                            myIntent.putExtra("appointment_detail", appointmentDetailsModels.get(position));
                            myIntent.putExtra("order_id", orderId);
                            myIntent.putExtra("rayzorPayKey", jsonObjectdata.getString("paymentgatewaykey"));
                            startActivity(myIntent);
                        }

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner is the only thing cleared, and the user sees no message.
                progress.cancel();
            }
        }) { };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Opens a date picker that starts on today and rejects past days. The chosen day becomes the
     * filter for SearchRequest and is shown in the tapped TextView.
     */
    private void dialogDatePickerLight(final TextView tv) {
        Calendar cur_calender = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The calendar starts from now, so only the year, month and day are
                        // replaced and the time of day is kept in date.
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        long time = cal.getTimeInMillis();
                        date = new Date(time);
                        int yearnew = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        String monthname = MONTHSNAME[month];
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        String dayofmonth = String.valueOf(day);
                        // Pads one-digit days to two digits to match dd. For example, day 7 with
                        // month index 2 gives the prefix "07-Mar-".
                        if (day < 10) {
                            dayofmonth = "0" +day ;
                        }

                        tv.setText(dayofmonth + "-" + monthname + "-" + yearnew);
                        // choosen_date is set before SearchRequest so the new request filters by
                        // it. This is the only place in the class that assigns it, so once a date
                        // is picked, every later load, resume included, sends a date.
                        choosen_date = dayofmonth + "-" + monthname + "-" + yearnew;
                        selected_choosen_date = choosen_date;
                        SearchRequest();
                    }
                },
                cur_calender.get(Calendar.YEAR),
                cur_calender.get(Calendar.MONTH),
                cur_calender.get(Calendar.DAY_OF_MONTH)
        );
        //set dark light
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        // The same calendar serves as the starting date and the minimum date, so today is the
        // earliest day the user can pick.
        datePickerDialog.setMinDate(cur_calender);
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }
    /**
     * Sends a cancel for one appointment id. The reason and message are the fixed text "nill", the
     * alternate date and time are empty and cancelledBy is "Patient".
     */
    private void cancelRequestedAppointment(String appointmentid) {
        JSONObject parentdata = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject status = new JSONObject();
        JSONObject appointmentrequestdetails = new JSONObject();

        try {
            parentdata.put("requestType", "600");
            parentdata.put("token","API_TOKEN_PLACEHOLDER");
            parentdata.put("data",data);
            data.put("browserTimeZone",time_zone);
            data.put("process","cancel");
            data.put("appointmentId",appointmentid);
            data.put("reasonForCancel","nill");
            data.put("alternateDate","");
            data.put("alternateTime","");
            data.put("message","nill");
            data.put("cancelledBy","Patient");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());
            Log.d("parentData",String.valueOf(parentdata));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://www.clinic-portal.example/c2mydrrest/v1/c2mdapi/getappointmentdetails", parentdata, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("parentData",String.valueOf(parentdata));
                Log.d("Response",String.valueOf(response));
                // The list is reloaded after any successful response, whatever its content. A
                // failed request is ignored and the list is not reloaded.
                SearchRequest();


            }
        }, new Response.ErrorListener () {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })
        {

        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 matches the reschedule launch. Any result code other than 2, including a back
        // press that returns RESULT_CANCELED, leaves the list as it is.
        if (requestCode == 2) {
            if (resultCode == 2) {
                SearchRequest();

            }
        }
    }
}
