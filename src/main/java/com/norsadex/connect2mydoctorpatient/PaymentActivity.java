/*
 * Runs the payment step of a doctor appointment booking and then records the paid booking with the
 * backend. onCreate collects booking and fee data from the launching Intent and the "MyPrefs"
 * SharedPreferences, then picks a gateway by currency: "bhd" goes through a CCAvenue form posted
 * inside a WebView after an RSA key is fetched and the amount encrypted, and any other currency
 * opens Razorpay Checkout. A Razorpay success posts the payment with its signature and also sends
 * a payment notification, while a CCAvenue success read back from the response page posts the
 * booking without one. Each save has a variant built from an AppointmentDetailsModel extra and one
 * built from draft keys in SharedPreferences, and all of them write shared fields such as
 * appointment_for and choose_date that their network callbacks read later. Every outcome ends in
 * showDialogPaymentSuccess, which adds a result fragment over the content view.
 */
package com.norsadex.connect2mydoctorpatient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.RSAUtility;
import com.norsadex.connect2mydoctorpatient.Utils.ServiceUtility;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultWithDataListener so that Razorpay Checkout, opened from startPayment
 * with this activity, reports back through onPaymentSuccess and onPaymentError, handing over a
 * PaymentData that carries the payment id and signature used by the signature save methods.
 */
public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener {
    /**
     * Copied from Intent extras in onCreate, so any of them is null when its extra is missing.
     * discount_rate is later reduced to digits only, and discount_fee is overwritten with the
     * original "<currency> <amount>" text so the result dialog can show the amount as the user saw
     * it.
     */
    String todayrate = "", actualrate = "", app_block_id = "", doctorId = "", patientId = "", discount_rate = "", fee = "", duration = "",
            dr_name = "", rating = "", checkBookingType = "", yr_exp = "", doctor_graduation = "", discount_fee = "", dr_speciality = "",
            selectTime = "", selectedDate = "", consultationMode = "", userTimeZone = "", strUser = "", co_code = "", reminder_no = "",
            bookingFrom = "";
    /**
     * Fee breakdown strings from the extras are forwarded unchanged into every appointmentBook
     * payload. dob and gender are reassigned by each save and notification method before a payload
     * is built.
     */
    String c2mdfees = "", gstamount = "", doctorfees = "", dob = "", gender = "";
    /**
     * Read from the same "bookingFrom" extra as bookingFrom. The SharedPreferences-based save
     * methods compare it with "request" to choose the bookingFrom and referenceId they send.
     */
    String requestbooknow;
    /**
     * time_zone receives the URL-encoded GMT offset built in onCreate and is sent as
     * browserTimeZone by every save method. The other three are read from SharedPreferences in
     * onCreate.
     */
    String countryName, countryCode, curren_cy, time_zone;
    /**
     * First token of the discount_rate extra. It picks the gateway in onCreate and is sent as the
     * currency to both Razorpay and CCAvenue. It is assigned only when the extra contains a space.
     */
    String currentCurrency;
    String discountDetails;
    String basicFees;
    /**
     * Working fields that each save and notification method overwrites before building its
     * payload. The Volley callbacks read appointment_for, dob, gender, choose_date and choose_time
     * afterwards, so they see whatever the most recent writer stored, not necessarily the method
     * that sent the request.
     */
    String USER_ID, CountryID, Currency, TodayRate, ActualRate, appointment_for, for_first_name,
            for_last_name, for_relation, reason_for_visit, choose_date, choose_time, medical_prescription,
            allergy, surgery_details, hospital_reference_id, more_info, mode_of_consultation, time,
            fees, rayzorPayKey;
    /**
     * Gateway order id from the "order_id" extra. It goes into the Razorpay options, the CCAvenue
     * form and the GetRSA request, and is echoed back as razorpay_order_id in the signature saves.
     */
    String orderId = "";
    /**
     * Assigned only on the "bhd" branch of onCreate, so it stays null when Razorpay is used; only
     * RenderView touches it.
     */
    WebView ccAvenueWebView;
    /**
     * Parsed from the "doctor_details" extra. If parsing fails it stays null, and
     * paymentNotification then omits doctorDetails because org.json removes a key when it is put
     * with a null value.
     */
    JSONObject doctorDetails;
    String fileName = "Razorpay Payment";
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Null when the launching Intent carries no "appointment_detail" extra. Whether it is null
     * decides between the model-based save methods and the SharedPreferences-based ones after both
     * gateways.
     */
    AppointmentDetailsModel appointmentDetailsModel;
    /**
     * Keys into the "MyPrefs" SharedPreferences file. The draft booking keys are read by the
     * SharedPreferences-based methods and removed after a save request gets a response.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String USER_NAME = "user_name";
    private static final String USER_DOB = "user_dob";
    private static final String USER_GENDER = "user_gender";
    private static final String PATIENT_EMAIL = "patient_email";
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String RELATIONSHIP = "relationship";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String ALLERGY = "allergy";
    private static final String SURGERY_DETAILS = "surgery_details";
    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";
    private static final String MORE_INFO = "more_info";
    private static final String REPORTS_UPLOAD = "reports_upload";
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    private static final String COUNTRY_NAME = "country_name";
    private static final String COUNTRY_CODE = "country_code";
    private static final String TIMEZONE = "timezone";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String REG_ID = "signinregid";
    private static final String GENDER = "gender";
    private static final String DOB = "dob";
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private static final String APPOINTMENT_BLK_ID = "appblockid";
    private GoogleApiClient client;

    String type = "cc_avenue";
    /**
     * Body returned by the GetRSA request. RenderView passes it to RSAUtility.encrypt as the key
     * and skips encryption when it is empty or contains "ERROR".
     */
    String vResponse = "";
    /**
     * Encrypted amount and currency produced by RenderView. It stays "" when encryption is skipped
     * and is then posted as an empty enc_val.
     */
    String encVal = "";
    /**
     * Can become null when the "couponCode" extra is absent. The JSON payloads send it as is, so a
     * null value drops the key, and the CCAvenue form adds promo_code only when it is non-empty.
     */
    private String couponCode = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar colouring needs API 21; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the
        // translucent flag cleared for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
        // Present only when this screen is opened for an existing appointment. When it is null,
        // every later save reads the booking draft from SharedPreferences instead.
        appointmentDetailsModel = (AppointmentDetailsModel) getIntent().getSerializableExtra("appointment_detail");

        // Only shows a blocking dialog when offline. onCreate still carries on below, so the
        // chosen gateway is started even without a network.
        noNetwork();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, fileName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // setSessionTimeoutDuration takes milliseconds, so the analytics session is treated as
        // ended after 500 ms in the background.
        firebaseAnalytics.setSessionTimeoutDuration(500);
        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone = TimeZone.getTimeZone(mCalendar.getTimeZone().getID());
        // Offset in milliseconds for the current instant, so daylight saving is included. For
        // +05:30 it is 19800000, giving hours 19800000/3600000 = 5 and minutes (19800000/60000)%60
        // = 330%60 = 30, formatted as "05:30". Math.abs keeps negative zones positive: -12600000
        // gives 3 and abs(-210%60) = 30.
        int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
        String timeZone = String.format("%02d:%02d", Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));
        // %2B and %2D are the percent-encoded '+' and '-', so the value is ready to sit in a URL.
        // The +05:30 example becomes "GMT%2B05:30" and -03:30 becomes "GMT%2D03:30"; a zero offset
        // takes the "GMT%2B" branch.
        timeZone = (mGMTOffset >= 0 ? "GMT" + "%2B" + timeZone : "GMT" + "%2D" + timeZone);
        time_zone = timeZone;
        Context context = getApplicationContext();
        // Mode 0 is MODE_PRIVATE. Missing keys fall back to "", so these fields are never null
        // here.
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, 0);
        countryName = prefs.getString(COUNTRY_NAME, "");
        countryCode = prefs.getString(COUNTRY_CODE, "");
        curren_cy = prefs.getString(CURRENCY, "");
        actualrate = prefs.getString(ACTUAL_RATE, "");
        todayrate = prefs.getString(TODAY_RATE, "");
        USER_ID = prefs.getString(REG_ID, "");
        // getExtras() must be non-null because this activity is always expected to be launched
        // with extras; getString returns null for any single missing key.
        app_block_id = getIntent().getExtras().getString("app_block_id");
        doctorId = getIntent().getExtras().getString("doctorId");
        patientId = getIntent().getExtras().getString("patientId");
        discount_rate = getIntent().getExtras().getString("discount_rate");
        fee = getIntent().getExtras().getString("fee");
        duration = getIntent().getExtras().getString("duration");
        dr_name = getIntent().getExtras().getString("dr_name");
        rating = getIntent().getExtras().getString("rating");
        checkBookingType = getIntent().getExtras().getString("checkBookingType");
        yr_exp = getIntent().getExtras().getString("yr_exp");
        doctor_graduation = getIntent().getExtras().getString("doctor_graduation");
        discount_fee = getIntent().getExtras().getString("discount_fee");
        dr_speciality = getIntent().getExtras().getString("dr_speciality");
        selectTime = getIntent().getExtras().getString("selectTime");
        selectedDate = getIntent().getExtras().getString("selectedDate");
        consultationMode = getIntent().getExtras().getString("consultationMode");
        userTimeZone = getIntent().getExtras().getString("userTimeZone");
        strUser = getIntent().getExtras().getString("strUser");
        co_code = getIntent().getExtras().getString("co_code");
        fees = getIntent().getExtras().getString("fees");
        reminder_no = getIntent().getExtras().getString("reminder_no");
        bookingFrom = getIntent().getExtras().getString("bookingFrom");
        basicFees = getIntent().getExtras().getString("basicFees");
        discountDetails = getIntent().getExtras().getString("discountDetails");
        // Same extra as bookingFrom; only the SharedPreferences-based save methods read this copy.
        requestbooknow = getIntent().getExtras().getString("bookingFrom");
        c2mdfees = getIntent().getExtras().getString("c2mdfees");
        doctorfees = getIntent().getExtras().getString("doctorfees");
        gstamount = getIntent().getExtras().getString("gstamount");
        rayzorPayKey = getIntent().getExtras().getString("rayzorPayKey");
        couponCode = getIntent().getExtras().getString("couponCode");
        orderId = getIntent().getExtras().getString("order_id");
        Log.e(TAG, "onCreate: " + couponCode);

        try {
            // Falls back to the static SearchResult.doctorDetails string when the extra is absent;
            // a parse failure only prints the stack trace.
            doctorDetails = new JSONObject(getIntent().getExtras().getString("doctor_details", SearchResult.doctorDetails));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //region ccAvenue
        // discount_rate arrives as "<currency> <amount>"
        discount_fee = discount_rate;
        if (discount_fee.contains(" ")) {
            discount_rate = discount_fee.split(" ")[1];
            currentCurrency = discount_fee.split(" ")[0];
            discount_rate = discount_rate.replaceAll("[^\\d]", "");
            Log.e("discount_rate", discount_rate);
            Log.e("currentCurrency", currentCurrency);
        }
        // equalsIgnoreCase accepts "BHD" in any case. The WebView layout is inflated only here;
        // the Razorpay branch calls no setContentView.
        if (currentCurrency.equalsIgnoreCase("bhd")) {
            setContentView(R.layout.activity_ccavenue_web_view);
            ccAvenueWebView = findViewById(R.id.ccAvenueWebView);
            // Starts the CCAvenue chain: getRSA fetches the key, RenderView encrypts and posts the
            // form, and the response page is read back through the JavaScript bridge.
            getRSA(orderId);
        } else {
            startPayment();
        }
        //endregion
    }

    /**
     * Saves a booking for an existing appointment after CCAvenue reports success (requestType 313
     * to the payment endpoint). processHTML calls it with an empty payment id, so transactionId
     * and razorpayId go out as "". Patient details come from appointmentDetailsModel; date, time,
     * allergies and medications come from SharedPreferences.
     */
    public void RequestSaveAppointment(final String rayzorBlockID, final String razorpayPaymentId) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, 0);

        USER_ID = prefs.getString(REG_ID, "");
        CountryID = prefs.getString(COUNTRY_CODE, "");
        Currency = prefs.getString(CURRENCY, "");
        TodayRate = prefs.getString(TODAY_RATE, "");
        ActualRate = prefs.getString(ACTUAL_RATE, "");
        // "Self" keeps the patient's own first name with no last name or relation. Any other value
        // is sent as a "Loved One" booking, with the original value moved into relationship.
        if (appointmentDetailsModel.getAppointmentDetails().getAppointmentFor().equals("Self")) {
            appointment_for = appointmentDetailsModel.getAppointmentDetails().getAppointmentFor();
            for_first_name = appointmentDetailsModel.getAppointmentDetails().getFirstName();
            for_last_name = "";
            for_relation = "";
        } else {
            appointment_for = "Loved One";
            for_first_name = appointmentDetailsModel.getAppointmentDetails().getFirstName();
            for_last_name = appointmentDetailsModel.getAppointmentDetails().getLastName();
            for_relation = appointmentDetailsModel.getAppointmentDetails().getAppointmentFor();
        }
        reason_for_visit = appointmentDetailsModel.getReasonForVisit();
        choose_date = prefs.getString(CHOOSE_DATE, "");
        choose_time = prefs.getString(CHOOSE_TIME, "");
        medical_prescription = prefs.getString(MEDICAL_PRESCRIPTION, "");
        allergy = prefs.getString(ALLERGY, "");
        // getSurgerydetails returns an Object; only a String is copied. Otherwise the field keeps
        // its previous value, which is null on first use, and a null value drops surgerydetails
        // from the payload.
        if (appointmentDetailsModel.getAppointmentDetails().getSurgerydetails() instanceof String) {
            surgery_details = (String) appointmentDetailsModel.getAppointmentDetails().getSurgerydetails();
        }
        hospital_reference_id = appointmentDetailsModel.getAppointmentDetails().getHospitalid();
        more_info = appointmentDetailsModel.getAppointmentDetails().getNotesToDoctor();
        // Consultation mode is fixed to "Video" here, while the SharedPreferences variant reads it
        // from the stored draft.
        mode_of_consultation = "Video";
        gender = appointmentDetailsModel.getAppointmentDetails().getGender();
        dob = appointmentDetailsModel.getAppointmentDetails().getDob();

        // Nested as parentData → data → appointmentDetails → appointmentBook. Children are
        // attached before they are filled, which works because JSONObject stores the reference and
        // serialises only when the request body is written.
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject appointmentBook = new JSONObject();

        try {
            parentData.put("requestType", "313");
            parentData.put("token", "C2MDVerificationToken");
            parentData.put("data", data);

            data.put("userId", USER_ID);
            data.put("browserTimeZone", time_zone);
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            data.put("blockId", rayzorBlockID);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            data.put("transactionId", razorpayPaymentId);
            data.put("razorpayId", razorpayPaymentId);
            // Marks this save as a CCAvenue payment; the signature save methods send "RAZORPAY"
            // instead.
            data.put("transactionPG", "CCAVENUE");
            data.put("couponCode", couponCode);
            // The default "Request" is replaced by the next put whenever bookingFrom is non-empty,
            // since JSONObject.put overwrites an existing key.
            data.put("bookingFrom", "Request");
            if (bookingFrom != null && !bookingFrom.equals(""))
                data.put("bookingFrom", bookingFrom);
            data.put("referenceId", rayzorBlockID);
            // With org.json a null value removes the key, so hosiptalUserDetails never appears in
            // the serialised body.
            data.put("hosiptalUserDetails", (Object) null);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", rayzorBlockID);
            appointmentDetails.put("couponCode", couponCode);
            appointmentDetails.put("appointmentBook", appointmentBook);

            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            appointmentBook.put("duration", appointmentDetailsModel.getDuration());
            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            // The marker suffix is always appended, so an empty reason is sent as the marker
            // alone.
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", reminder_no);
            appointmentBook.put("bookingType", "Request");
            appointmentBook.put("fees", fees);
            appointmentBook.put("c2mdfees", c2mdfees);
            appointmentBook.put("doctorfees", doctorfees);
            appointmentBook.put("gstamount", gstamount);
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", rayzorBlockID);
            appointmentBook.put("bookingFrom", "Request");
            if (bookingFrom != null && !bookingFrom.equals(""))
                appointmentBook.put("bookingFrom", bookingFrom);
            appointmentBook.put("referenceId", rayzorBlockID);
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            // discountDetails is included only when the extra is non-empty, so the backend sees no
            // key at all otherwise.
            if (discountDetails != null && !discountDetails.equals(""))
                appointmentBook.put("discountDetails", discountDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Response", String.valueOf(parentData));

        // Volley delivers both listeners on the main thread, so the callbacks can show the result
        // fragment directly.
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST,
                "https://www.telehealth-portal.example/rest/v1/api/payment", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(parentData));
                        Log.d("Response", String.valueOf(response));
                        Log.d("Response", String.valueOf(response));
                        try {
                            // After any parsed response, a "Self" booking's dob and gender are
                            // kept as the user's profile values, and every draft key is removed so
                            // the next booking starts clean. apply() writes asynchronously.
                            SharedPreferences.Editor editor = prefs.edit();
                            if (appointment_for.equals("Self")) {
                                editor.putString(USER_DOB, dob);
                                editor.putString(USER_GENDER, gender);
                            }
                            editor.remove(MEDICAL_PRESCRIPTION);
                            editor.remove(ALLERGY);
                            editor.remove(SURGERY_DETAILS);
                            editor.remove(APPOINTMENT_FOR);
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
                            editor.apply();
                            editor.clear();
                            // The result is read from data.info. "Failed" shows the failure dialog
                            // with the local block id; any other string counts as success and is
                            // shown as the appointment id. A missing key throws, and in this
                            // method that is only logged, so no dialog appears.
                            JSONObject jsonObj = new JSONObject(response.toString());
                            String data = jsonObj.getJSONObject("data").getString("info");
                            if (data.equals("Failed")) {
                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                        discount_fee, choose_date, choose_time, app_block_id);
                            } else {
                                showDialogPaymentSuccess("Thank You!", "Your transaction was successful", dr_name,
                                        discount_fee, choose_date, choose_time, data);
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    }
                }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 20-second socket timeout with zero retries, so a slow save is never posted twice; the
        // backoff multiplier has no effect without retries.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        requestQueue.add(jsonOblect);
        requestQueue.start();
    }

    //start razor pay
    public void startPayment() {
        final Checkout co = new Checkout();
        // The key id comes from the "rayzorPayKey" extra, so Checkout is configured with whatever
        // key the previous screen supplied.
        co.setKeyID(rayzorPayKey);
        try {
            co.setImage(R.drawable.ic_launcher_patient);
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name_reference));
            options.put("description", "Payment");
            // order_id ties the checkout to the existing order. amount is the digits-only
            // discount_rate, so "INR 500.00" is sent as "50000", which is the rupee amount
            // multiplied by 100.
            options.put("order_id", orderId);
            options.put("currency", currentCurrency);
            options.put("amount", "" + discount_rate);

            JSONObject preFill = new JSONObject();
            preFill.put("email", "");
            preFill.put("contact", "");

            // open() launches the checkout UI; the log line runs right after, before the user
            // pays.
            co.open(PaymentActivity.this, options);
            Log.e("startPayment: ", options.toString());
        } catch (Exception e) {
            Toast.makeText(PaymentActivity.this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * SharedPreferences variant of the CCAvenue save, used when no appointmentDetailsModel was
     * passed. All patient and slot details come from the draft keys, each falling back to "". It
     * posts requestType 313 to the same payment endpoint.
     */
    public void RequestForSaveAppointment(final String rayzorBlockID, final String razorpayPaymentId) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                MyPREFERENCES, 0);
        USER_ID = prefs.getString(REG_ID, "");
        CountryID = prefs.getString(COUNTRY_CODE, "");
        Currency = prefs.getString(CURRENCY, "");
        TodayRate = prefs.getString(TODAY_RATE, "");
        ActualRate = prefs.getString(ACTUAL_RATE, "");
        appointment_for = prefs.getString(APPOINTMENT_FOR, "");
        for_first_name = prefs.getString(FIRST_NAME, "");
        for_last_name = prefs.getString(LAST_NAME, "");
        for_relation = prefs.getString(RELATIONSHIP, "");
        reason_for_visit = prefs.getString(REASON_FOR_VISIT, "");
        choose_date = prefs.getString(CHOOSE_DATE, "");
        choose_time = prefs.getString(CHOOSE_TIME, "");
        medical_prescription = prefs.getString(MEDICAL_PRESCRIPTION, "");
        allergy = prefs.getString(ALLERGY, "");
        surgery_details = prefs.getString(SURGERY_DETAILS, "");
        hospital_reference_id = prefs.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = prefs.getString(MORE_INFO, "");
        mode_of_consultation = prefs.getString(MODE_OF_CONSULTATION, "");
        gender = prefs.getString(GENDER, "");
        dob = prefs.getString(DOB, "");

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject appointmentBook = new JSONObject();

        try {
            parentData.put("requestType", "313");
            parentData.put("token", "C2MDVerificationToken");
            parentData.put("data", data);

            data.put("userId", USER_ID);
            data.put("browserTimeZone", time_zone);
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            data.put("blockId", rayzorBlockID);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            data.put("transactionId", razorpayPaymentId);
            data.put("razorpayId", razorpayPaymentId);
            data.put("transactionPG", "CCAVENUE");
            data.put("couponCode", couponCode);
            // The match with "request" is exact and case-sensitive. Any other value, including
            // null, books as "AppointmentBooking" with an empty referenceId.
            if ("request".equals(requestbooknow)) {
                data.put("bookingFrom", "Request");
                data.put("referenceId", rayzorBlockID);
            } else {
                data.put("bookingFrom", "AppointmentBooking");
                data.put("referenceId", "");
            }
            // requestbooknow and bookingFrom come from the same extra, so whenever that extra is
            // non-empty this put replaces the bookingFrom chosen above with the raw extra value,
            // while referenceId stays as chosen.
            if (bookingFrom != null && !bookingFrom.equals(""))
                data.put("bookingFrom", bookingFrom);
            // The stored reports value is a bare JSON array, wrapped here as {reports:[...]} so it
            // can be parsed as an object; org.json accepts the unquoted key. Only entries whose
            // source is "Uploaded by user" are kept, each fileurl followed by "|", so two such
            // files a and b give "a|b|".
            String reports_upload = prefs.getString(REPORTS_UPLOAD, null);
            if (reports_upload != null && !reports_upload.equals("")) {
                reports_upload = "{reports:" + reports_upload + "}";
                JSONObject response = new JSONObject(reports_upload);
                JSONArray reports = response.getJSONArray("reports");
                String selectedReportsValues = "";
                for (int i = 0; i < reports.length(); i++) {
                    JSONObject report = reports.getJSONObject(i);
                    if (report.getString("source").equals("Uploaded by user")) {
                        selectedReportsValues += report.getString("fileurl");
                        selectedReportsValues += "|";
                    }
                }
                // Set only when a non-empty reports value is stored. A malformed value throws
                // before this point and skips every later put.
                appointmentDetails.put("selectedReportsValues", selectedReportsValues);
            }

            data.put("hosiptalUserDetails", (Object) null);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", rayzorBlockID);
            appointmentDetails.put("couponCode", couponCode);
            appointmentDetails.put("appointmentBook", appointmentBook);

            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            // Duration comes from the Intent extra here, while the model-based variants take it
            // from appointmentDetailsModel.
            appointmentBook.put("duration", duration);
            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", reminder_no);
            // bookingType is always "Book" on this path, while RequestSaveAppointment sends
            // "Request".
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees", fees);
            appointmentBook.put("c2mdfees", c2mdfees);
            appointmentBook.put("doctorfees", doctorfees);
            appointmentBook.put("gstamount", gstamount);
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", rayzorBlockID);
            if ("request".equals(requestbooknow)) {
                appointmentBook.put("bookingFrom", "Request");
                appointmentBook.put("referenceId", rayzorBlockID);

            } else {
                appointmentBook.put("bookingFrom", "AppointmentBooking");
                appointmentBook.put("referenceId", "");

            }
            // Same override as in data: a non-empty bookingFrom extra replaces the value chosen
            // just above.
            if (bookingFrom != null && !bookingFrom.equals(""))
                appointmentBook.put("bookingFrom", bookingFrom);
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            if (discountDetails != null && !discountDetails.equals(""))
                appointmentBook.put("discountDetails", discountDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Response", String.valueOf(parentData));

        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST,
                "https://www.telehealth-portal.example/rest/v1/api/payment", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(parentData));
                        Log.d("Response", String.valueOf(response));
                        Log.d("Response", String.valueOf(response));
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (appointment_for.equals("Self")) {
                                editor.putString(USER_DOB, dob);
                                editor.putString(USER_GENDER, gender);
                            }
                            editor.remove(MEDICAL_PRESCRIPTION);
                            editor.remove(ALLERGY);
                            editor.remove(SURGERY_DETAILS);
                            editor.remove(APPOINTMENT_FOR);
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
                            editor.apply();
                            editor.clear();
                            JSONObject jsonObj = new JSONObject(response.toString());
                            String data = jsonObj.getJSONObject("data").getString("info");
                            if (data.equals("Failed")) {
                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                        discount_fee, choose_date, choose_time, app_block_id);
                            } else {
                                showDialogPaymentSuccess("Thank You!", "Your transaction was successful", dr_name,
                                        discount_fee, choose_date, choose_time, data);
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    }
                }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        requestQueue.add(jsonOblect);
        requestQueue.start();
    }

    /**
     * Replaces the default back handling with a confirmation; super is never called, so only "Yes"
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so tapping outside or pressing back again cannot dismiss it without a
        // choice.
        builder.setCancelable(false);
        builder.setMessage("Are you sure you would like to go back from the Payment section?");

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();

        // AlertDialog.getButton returns null until the dialog is shown, so the buttons are styled
        // only after show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton.setBackgroundColor(Color.TRANSPARENT);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        pbutton.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Uses the active network only; true while connected or still connecting, false when no
     * network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Shows a non-cancelable offline dialog offering a retry or the system settings. It does not
     * stop the rest of onCreate.
     */
    public void noNetwork() {
        if (!isOnline()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_no_internet_alert);
            dialog.setCancelable(false);
            TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");
            TextView txt1 = dialog.findViewById(R.id.text1);
            TextView txt2 = dialog.findViewById(R.id.text2);
            Typeface tf = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Bold.ttf");
            txt1.setTypeface(tf);
            txt2.setTypeface(tf);
            Button button1 = dialog.findViewById(R.id.button1);
            Button button2 = dialog.findViewById(R.id.button2);
            button1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry clears WebView cookies and relaunches this activity with the same
                    // extras. CLEAR_TASK with NEW_TASK drops the current task, so the new instance
                    // runs onCreate and this network check again from scratch.
                    CookieSyncManager.createInstance(PaymentActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    Intent intent = new Intent(PaymentActivity.this, PaymentActivity.class);
                    intent.putExtras(getIntent());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the main system settings screen; request code 0 has no handling here,
                    // so returning from settings changes nothing until the user taps retry.
                    startActivityForResult(new Intent(
                            Settings.ACTION_SETTINGS), 0);

                }
            });
            dialog.show();
        }
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible to the user.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Every outcome of both gateways ends here. The last argument is shown as the appointment id:
     * the server's value on success, the local app_block_id on failure.
     */
    @SuppressLint("NewApi")
    private void showDialogPaymentSuccess(String st_thank, String st_success_msg, String st_dr_name, String st_fees, String st_app_date, String st_app_time, String st_app_id) {
        FragmentManager fm = getSupportFragmentManager();
        DialogPaymentSuccessFragment dialogPaymentSuccessFragment = new DialogPaymentSuccessFragment();
        // When the activity is finishing, no fragment is added; the bundle is still built but
        // never shown.
        if (!isFinishing()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added over android.R.id.content and pushed on the back stack. commit() only
            // schedules the transaction, so the arguments set below in this same call are in place
            // before the fragment is created.
            ft.add(android.R.id.content, dialogPaymentSuccessFragment).addToBackStack(null).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putString("st_thank", st_thank);
        bundle.putString("st_success_msg", st_success_msg);
        bundle.putString("st_dr_name", st_dr_name);
        bundle.putString("st_fees", st_fees);
        bundle.putString("st_app_date", st_app_date);
        bundle.putString("st_app_time", st_app_time);
        bundle.putString("st_app_id", st_app_id);
        // This flag is always "false" from this screen.
        bundle.putString("requestSlotAvailable", "false");
        dialogPaymentSuccessFragment.setArguments(bundle);
    }

    //razor pay
    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        try {
            Log.d("razorpayPaymentID", paymentData.getPaymentId());
            if (appointmentDetailsModel != null) {
                // A non-null model means an existing appointment, so the model-based signature
                // save is used; otherwise the draft in SharedPreferences is used.
                signatureRequestSaveAppointment(app_block_id, paymentData.getPaymentId(),
                        paymentData.getSignature());
            } else {
                signatureRequestForSaveAppointment(app_block_id, paymentData.getPaymentId(),
                        paymentData.getSignature());
            }
            // Sent right after the save request is queued. It reassigns the shared fields from
            // SharedPreferences before the save response arrives, so the save callback reads the
            // values set here. The status becomes "Completed-with <paymentId>".
            paymentNotification(app_block_id, paymentData.getPaymentId(), "Completed" + "-with " +
                    paymentData.getPaymentId());
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
            showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee,
                    choose_date, choose_time, app_block_id);
        }

    }

    /**
     * Sends a notification whose status is Checkout's response text, with an empty payment id.
     */
    @Override
    public void onPaymentError(int errorCode, String response, PaymentData paymentData) {
        try {
            paymentNotification(app_block_id, "", response);
            // The exact text "Payment Cancelled" asks the activity to finish; the failure dialog
            // call below still runs in every case.
            if (response.equals("Payment Cancelled")) {
                this.finish();
            }
            showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name, discount_fee,
                    choose_date, choose_time, app_block_id);
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Posts a payment status notification (requestType 314) with a snapshot of the booking. It is
     * fire-and-forget: both the response and any error are only logged.
     */
    public void paymentNotification(String BlckID, String pay_id, String msg) {
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, 0);
        USER_ID = prefs.getString(REG_ID, "");
        CountryID = prefs.getString(COUNTRY_CODE, "");
        Currency = prefs.getString(CURRENCY, "");
        TodayRate = prefs.getString(TODAY_RATE, "");
        ActualRate = prefs.getString(ACTUAL_RATE, "");
        appointment_for = prefs.getString(APPOINTMENT_FOR, "");
        for_first_name = prefs.getString(FIRST_NAME, "");
        for_last_name = prefs.getString(LAST_NAME, "");
        for_relation = prefs.getString(RELATIONSHIP, "");
        reason_for_visit = prefs.getString(REASON_FOR_VISIT, "");
        choose_date = prefs.getString(CHOOSE_DATE, "");
        choose_time = prefs.getString(CHOOSE_TIME, "");
        medical_prescription = prefs.getString(MEDICAL_PRESCRIPTION, "");
        allergy = prefs.getString(ALLERGY, "");
        surgery_details = prefs.getString(SURGERY_DETAILS, "");
        hospital_reference_id = prefs.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = prefs.getString(MORE_INFO, "");
        mode_of_consultation = prefs.getString(MODE_OF_CONSULTATION, "");
        gender = prefs.getString(GENDER, "");
        dob = prefs.getString(DOB, "");

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        // Despite its name, this is a nested object carrying the booking snapshot, doctor details
        // and coupon; BlckID is sent inside it as bookingId.
        JSONObject blockId = new JSONObject();
        JSONObject appointmentBook = new JSONObject();

        try {
            parentData.put("requestType", "314");
            parentData.put("token", "C2MDVerificationToken");
            parentData.put("data", data);

            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            data.put("patientName", prefs.getString(USER_NAME, ""));
            data.put("patientId", USER_ID);
            data.put("patientemail", prefs.getString(PATIENT_EMAIL, ""));
            data.put("status", msg);
            data.put("blockId", blockId);

            blockId.put("url", "http://localhost:8080/");
            blockId.put("compatibilityDetails", "");
            blockId.put("appointmentBook", appointmentBook);
            blockId.put("doctorDetails", doctorDetails);
            blockId.put("couponCode", couponCode);
            blockId.put("bookingId", BlckID);
            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            appointmentBook.put("duration", duration);
            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", reminder_no);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees", fees);
            appointmentBook.put("c2mdfees", c2mdfees);
            appointmentBook.put("doctorfees", doctorfees);
            appointmentBook.put("gstamount", gstamount);
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", BlckID);
            // With a model, bookingFrom comes from the appointment and referenceId is the block
            // id; without one it is "AppointmentBooking" with an empty referenceId. A non-empty
            // bookingFrom extra then overrides either choice.
            if (appointmentDetailsModel != null) {
                appointmentBook.put("bookingFrom", appointmentDetailsModel.getAppointmentDetails().getBookingFrom());
                appointmentBook.put("referenceId", BlckID);
            } else {
                appointmentBook.put("bookingFrom", "AppointmentBooking");
                appointmentBook.put("referenceId", "");

            }
            if (bookingFrom != null && !bookingFrom.equals(""))
                appointmentBook.put("bookingFrom", bookingFrom);
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            if (discountDetails != null && !discountDetails.equals(""))
                appointmentBook.put("discountDetails", discountDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Request", String.valueOf(parentData));
        // Uses the same 20-second, no-retry policy as the saves, and the result never changes the
        // UI.
        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST,
                "https://www.telehealth-portal.example/rest/v1/api/sentpaymentnotification", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Request", String.valueOf(parentData));
                        Log.e("Response", String.valueOf(response));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        requestQueue.add(jsonOblect);
        requestQueue.start();
    }

    /**
     * First step of the CCAvenue path. It posts the access code and order id as form parameters to
     * GetRSA.jsp while a spinner blocks the screen, and on a usable reply stores the key in
     * vResponse and starts RenderView.
     */
    public void getRSA(final String order_id) {

        final ProgressDialog dialog = new ProgressDialog(PaymentActivity.this);
        dialog.setMessage("Please wait...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setProgress(0);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.telehealth-portal.example/GetRSA.jsp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.cancel();
                        // An empty or null reply only logs; the spinner is closed and no dialog is
                        // shown, leaving the empty WebView on screen.
                        if (response != null && !response.equals("")) {
                            Log.e("onResponse: ", response);
                            vResponse = response;
                            // A reply containing "!ERROR!" ends the flow with the failure dialog
                            // instead of opening the payment page.
                            if (!vResponse.contains("!ERROR!")) {
                                new RenderView().execute();
                            } else {
                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                        discount_fee, choose_date, choose_time, app_block_id);
                            }
                        } else {
                            Log.e("onResponse: ", "No response");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.cancel();
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("access_code", "YOUR_CCAVENUE_ACCESS_CODE");
                params.put("order_id", order_id);

                return params;
            }
        };
        // 30-second timeout with Volley's default retry count; unlike the save requests, this
        // request may be sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(PaymentActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the encrypted payment value off the main thread, then prepares and loads the CCAvenue
     * page in onPostExecute. It is started once per successful getRSA reply.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... arg0) {
            // Encrypts only when vResponse is non-empty and has no "ERROR"; otherwise encVal stays
            // "" and the form is still posted.
            if (!(ServiceUtility.chkNull(vResponse).equals("") || ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") != -1)) {
                StringBuffer vEncVal = new StringBuffer("");
                // Drops the last two digits of the shared discount_rate field: "BHD 25.00" reached
                // here as "2500" and becomes "25". The field itself changes, so running this again
                // would shorten it further.
                discount_rate = discount_rate.substring(0, discount_rate.length() - 2);
                vEncVal.append(ServiceUtility.addToPostParams("amount", discount_rate));
                vEncVal.append(ServiceUtility.addToPostParams("currency", currentCurrency));
                // The last character of the joined parameters is removed before encryption, and
                // the result is RSA-encrypted with the key text in vResponse.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ccAvenueWebView.getSettings().setJavaScriptEnabled(true);

            // Receives the HTML of the CCAvenue response page and reports the transaction result
            class MyJavaScriptInterface {
                /**
                 * The WebView calls bridge methods on its own background thread, not the main
                 * thread, which is why hiding the view goes through runOnUiThread.
                 */
                @JavascriptInterface
                public void processHTML(String html) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ccAvenueWebView.setVisibility(View.GONE);

                        }
                    });
                    // The checks run in order, so a page containing both "Failure" and "Success"
                    // counts as a failure. Page text matching none of the three words gives the
                    // "Status Not Known" dialog.
                    if (html.contains("Failure")) {
                        showDialogPaymentSuccess("Sorry!", "Your Transaction Declined!", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    } else if (html.contains("Success")) {
                        if (html.contains("tracking_id")) {

                        }
                        // A successful CCAvenue payment is saved without a payment id. The
                        // model-based or SharedPreferences-based variant is chosen just as after
                        // Razorpay.
                        if (appointmentDetailsModel != null) {
                            RequestSaveAppointment(app_block_id, "");
                        } else {
                            RequestForSaveAppointment(app_block_id, "");
                        }
                    } else if (html.contains("Aborted")) {
                        showDialogPaymentSuccess("Sorry!", "Your Transaction Cancelled!", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    } else {
                        showDialogPaymentSuccess("Sorry!", "Your Transaction Status Not Known!", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    }
                    Log.e("processHTML: ", html);
                }
            }
            // The name "HTMLOUT" must match the window.HTMLOUT object used by the script injected
            // in onPageFinished.
            ccAvenueWebView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            ccAvenueWebView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(ccAvenueWebView, url);
                    // Only the response handler page is read back. Its whole html content is
                    // wrapped in head tags and passed to processHTML as a string.
                    if (url.indexOf("/ccavResponseHandler.jsp") != -1) {
                        ccAvenueWebView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });

            try {
                String access_code = "YOUR_CCAVENUE_ACCESS_CODE";
                String merchant_id = "YOUR_CCAVENUE_MERCHANT_ID";

                // Every value is URL-encoded for the form body. Both the redirect and the cancel
                // URL point to the same response handler, so any outcome lands on the page the
                // bridge reads.
                String data = "access_code=" + URLEncoder.encode(access_code, "UTF-8")
                        + "&merchant_id=" + URLEncoder.encode(merchant_id, "UTF-8") + "&order_id="
                        + URLEncoder.encode(orderId, "UTF-8") + "&redirect_url="
                        + URLEncoder.encode("https://www.telehealth-portal.example/ccavResponseHandler.jsp", "UTF-8")
                        + "&cancel_url=" + URLEncoder.encode("https://www.telehealth-portal.example/ccavResponseHandler.jsp", "UTF-8")
                        + "&enc_val=" + URLEncoder.encode(encVal, "UTF-8");

                // promo_code is added only when a coupon is present, so a null or empty coupon
                // sends no key.
                if (couponCode != null && !couponCode.equals(""))
                    data = data + "&promo_code=" + URLEncoder.encode(couponCode, "UTF-8");

                // postUrl sends the bytes as a form POST. After URL-encoding every character is
                // ASCII, so the default charset of getBytes does not change the body.
                ccAvenueWebView.postUrl("https://secure.ccavenue.com/transaction/initTrans", data.getBytes());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Saves a booking for an existing appointment after a Razorpay success (requestType 319 to
     * paymentwithsignature), sending the order id and signature so the backend can verify the
     * payment. A spinner stays up until either callback cancels it.
     */
    public void signatureRequestSaveAppointment(final String rayzorBlockID, final String razorpayPaymentId, final String razorpaySignature) {
        final ProgressDialog dialog = new ProgressDialog(PaymentActivity.this);
        dialog.setMessage("Please wait...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setProgress(0);

        dialog.show();
        final ProgressDialog finalDialog = dialog;
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, 0);

        USER_ID = prefs.getString(REG_ID, "");
        CountryID = prefs.getString(COUNTRY_CODE, "");
        Currency = prefs.getString(CURRENCY, "");
        TodayRate = prefs.getString(TODAY_RATE, "");
        ActualRate = prefs.getString(ACTUAL_RATE, "");
        // Same Self or Loved One split as RequestSaveAppointment; any value other than "Self" is
        // sent as the relationship.
        if (appointmentDetailsModel.getAppointmentDetails().getAppointmentFor().equals("Self")) {
            appointment_for = appointmentDetailsModel.getAppointmentDetails().getAppointmentFor();
            for_first_name = appointmentDetailsModel.getAppointmentDetails().getFirstName();
            for_last_name = "";
            for_relation = "";
        } else {
            appointment_for = "Loved One";
            for_first_name = appointmentDetailsModel.getAppointmentDetails().getFirstName();
            for_last_name = appointmentDetailsModel.getAppointmentDetails().getLastName();
            for_relation = appointmentDetailsModel.getAppointmentDetails().getAppointmentFor();
        }
        reason_for_visit = appointmentDetailsModel.getReasonForVisit();
        choose_date = prefs.getString(CHOOSE_DATE, "");
        choose_time = prefs.getString(CHOOSE_TIME, "");
        medical_prescription = prefs.getString(MEDICAL_PRESCRIPTION, "");
        allergy = prefs.getString(ALLERGY, "");
        if (appointmentDetailsModel.getAppointmentDetails().getSurgerydetails() instanceof String) {
            surgery_details = (String) appointmentDetailsModel.getAppointmentDetails().getSurgerydetails();
        }
        hospital_reference_id = appointmentDetailsModel.getAppointmentDetails().getHospitalid();
        more_info = appointmentDetailsModel.getAppointmentDetails().getNotesToDoctor();
        mode_of_consultation = "Video";
        gender = appointmentDetailsModel.getAppointmentDetails().getGender();
        dob = appointmentDetailsModel.getAppointmentDetails().getDob();

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject appointmentBook = new JSONObject();

        try {
            parentData.put("requestType", "319");
            parentData.put("token", "C2MDVerificationToken");
            parentData.put("data", data);

            data.put("userId", USER_ID);
            data.put("browserTimeZone", time_zone);
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            data.put("blockId", rayzorBlockID);
            data.put("razorpay_order_id", orderId);
            data.put("razorpay_signature", razorpaySignature);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            data.put("transactionId", razorpayPaymentId);
            data.put("razorpayId", razorpayPaymentId);
            data.put("transactionPG", "RAZORPAY");
            data.put("couponCode", couponCode);
            // bookingFrom and bookingType both come from the appointment model here, and no extra
            // overrides them.
            data.put("bookingFrom", appointmentDetailsModel.getAppointmentDetails().getBookingFrom());
            data.put("referenceId", rayzorBlockID);
            data.put("hosiptalUserDetails", (Object) null);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", rayzorBlockID);
            appointmentDetails.put("couponCode", couponCode);
            appointmentDetails.put("appointmentBook", appointmentBook);

            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            appointmentBook.put("duration", appointmentDetailsModel.getDuration());
            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", reminder_no);
            appointmentBook.put("bookingType", appointmentDetailsModel.getAppointmentDetails().getBookingFrom());
            appointmentBook.put("fees", fees);
            appointmentBook.put("c2mdfees", c2mdfees);
            appointmentBook.put("doctorfees", doctorfees);
            appointmentBook.put("gstamount", gstamount);
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", rayzorBlockID);
            appointmentBook.put("bookingFrom", appointmentDetailsModel.getAppointmentDetails().getBookingFrom());
            appointmentBook.put("referenceId", rayzorBlockID);
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            if (discountDetails != null && !discountDetails.equals(""))
                appointmentBook.put("discountDetails", discountDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Response", String.valueOf(parentData));

        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST,
                "https://www.telehealth-portal.example/rest/v1/api/paymentwithsignature",
                parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(parentData));
                        finalDialog.cancel();
                        Log.d("Response", String.valueOf(response));
                        Log.d("Response", String.valueOf(response));
                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (appointment_for.equals("Self")) {
                                editor.putString(USER_DOB, dob);
                                editor.putString(USER_GENDER, gender);
                            }
                            editor.remove(MEDICAL_PRESCRIPTION);
                            editor.remove(ALLERGY);
                            editor.remove(SURGERY_DETAILS);
                            editor.remove(APPOINTMENT_FOR);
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
                            editor.apply();
                            editor.clear();
                            JSONObject jsonObj = new JSONObject(response.toString());
                            JSONObject response_obj = jsonObj.getJSONObject("data");
                            // The signature endpoint's result sits at data.bookingrelated.data,
                            // unlike the data.info used by the CCAvenue saves. "Failed" shows the
                            // failure dialog; any other value is shown as the appointment id.
                            String data = response_obj.getJSONObject("bookingrelated").getString("data");
                            if (data.equals("Failed")) {
                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                        discount_fee, choose_date, choose_time, app_block_id);
                            } else {
                                showDialogPaymentSuccess("Thank You!", "Your transaction was successful", dr_name,
                                        discount_fee, choose_date, choose_time, data);
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finalDialog.cancel();
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    }
                }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        requestQueue.add(jsonOblect);
        requestQueue.start();
    }

    /**
     * SharedPreferences variant of the signature save, used after a Razorpay success when no
     * appointment model was passed. It sends the same requestType 319 payload as the model
     * variant, but with patient details from the draft keys.
     */
    public void signatureRequestForSaveAppointment(final String rayzorBlockID, final String razorpayPaymentId, final String razorpaySignature) {

        final ProgressDialog dialog = new ProgressDialog(PaymentActivity.this);
        dialog.setMessage("Please wait...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setProgress(0);

        dialog.show();
        final ProgressDialog finalDialog = dialog;

        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(MyPREFERENCES, 0);

        USER_ID = prefs.getString(REG_ID, "");
        CountryID = prefs.getString(COUNTRY_CODE, "");
        Currency = prefs.getString(CURRENCY, "");
        TodayRate = prefs.getString(TODAY_RATE, "");
        ActualRate = prefs.getString(ACTUAL_RATE, "");
        appointment_for = prefs.getString(APPOINTMENT_FOR, "");
        for_first_name = prefs.getString(FIRST_NAME, "");
        for_last_name = prefs.getString(LAST_NAME, "");
        for_relation = prefs.getString(RELATIONSHIP, "");
        reason_for_visit = prefs.getString(REASON_FOR_VISIT, "");
        choose_date = prefs.getString(CHOOSE_DATE, "");
        choose_time = prefs.getString(CHOOSE_TIME, "");
        medical_prescription = prefs.getString(MEDICAL_PRESCRIPTION, "");
        allergy = prefs.getString(ALLERGY, "");
        surgery_details = prefs.getString(SURGERY_DETAILS, "");
        hospital_reference_id = prefs.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = prefs.getString(MORE_INFO, "");
        mode_of_consultation = prefs.getString(MODE_OF_CONSULTATION, "");
        gender = prefs.getString(GENDER, "");
        dob = prefs.getString(DOB, "");

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject appointmentBook = new JSONObject();

        try {
            parentData.put("requestType", "319");
            parentData.put("token", "C2MDVerificationToken");
            parentData.put("data", data);

            data.put("userId", USER_ID);
            data.put("browserTimeZone", time_zone);
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            data.put("blockId", rayzorBlockID);
            data.put("razorpay_order_id", orderId);
            data.put("razorpay_signature", razorpaySignature);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            data.put("transactionId", razorpayPaymentId);
            data.put("razorpayId", razorpayPaymentId);
            data.put("transactionPG", "RAZORPAY");
            data.put("couponCode", couponCode);
            // Unlike RequestForSaveAppointment, no bookingFrom override follows, so only "request"
            // or "AppointmentBooking" is ever sent from this method.
            if ("request".equals(requestbooknow)) {
                data.put("bookingFrom", "Request");
                data.put("referenceId", rayzorBlockID);
            } else {
                data.put("bookingFrom", "AppointmentBooking");
                data.put("referenceId", "");

            }
            // Same reports handling as in RequestForSaveAppointment: user-uploaded file urls are
            // joined with a trailing "|" for each one, and a malformed stored value throws, which
            // skips every later put.
            String reports_upload = prefs.getString(REPORTS_UPLOAD, null);
            if (reports_upload != null && !reports_upload.equals("")) {
                reports_upload = "{reports:" + reports_upload + "}";
                JSONObject response = new JSONObject(reports_upload);
                JSONArray reports = response.getJSONArray("reports");
                String selectedReportsValues = "";
                for (int i = 0; i < reports.length(); i++) {
                    JSONObject report = reports.getJSONObject(i);
                    if (report.getString("source").equals("Uploaded by user")) {
                        selectedReportsValues += report.getString("fileurl");
                        selectedReportsValues += "|";
                    }
                }
                appointmentDetails.put("selectedReportsValues", selectedReportsValues);
            }
            data.put("hosiptalUserDetails", (Object) null);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", rayzorBlockID);
            appointmentDetails.put("couponCode", couponCode);
            appointmentDetails.put("appointmentBook", appointmentBook);

            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            appointmentBook.put("duration", duration);
            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", reminder_no);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees", fees);
            appointmentBook.put("c2mdfees", c2mdfees);
            appointmentBook.put("doctorfees", doctorfees);
            appointmentBook.put("gstamount", gstamount);
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", rayzorBlockID);
            // The same exact "request" match decides the appointmentBook bookingFrom and
            // referenceId pair.
            if ("request".equals(requestbooknow)) {
                appointmentBook.put("bookingFrom", "Request");
                appointmentBook.put("referenceId", rayzorBlockID);
            } else {
                appointmentBook.put("bookingFrom", "AppointmentBooking");
                appointmentBook.put("referenceId", "");

            }
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            if (discountDetails != null && !discountDetails.equals(""))
                appointmentBook.put("discountDetails", discountDetails);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Response", String.valueOf(parentData));

        JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST,
                "https://www.telehealth-portal.example/rest/v1/api/paymentwithsignature",
                parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(parentData));
                        finalDialog.cancel();
                        Log.d("Response", String.valueOf(response));
                        Log.d("Response", String.valueOf(response));

                        try {
                            SharedPreferences.Editor editor = prefs.edit();
                            if (appointment_for.equals("Self")) {
                                editor.putString(USER_DOB, dob);
                                editor.putString(USER_GENDER, gender);
                            }
                            editor.remove(MEDICAL_PRESCRIPTION);
                            editor.remove(ALLERGY);
                            editor.remove(SURGERY_DETAILS);
                            editor.remove(APPOINTMENT_FOR);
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
                            editor.apply();
                            editor.clear();
                            JSONObject jsonObj = new JSONObject(response.toString());
                            JSONObject response_obj = jsonObj.getJSONObject("data");
                            String data = response_obj.getJSONObject("bookingrelated").getString("data");

                            if (data.equals("Failed")) {
                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                        discount_fee, choose_date, choose_time, app_block_id);
                            } else {
                                showDialogPaymentSuccess("Thank You!", "Your transaction was successful", dr_name,
                                        discount_fee, choose_date, choose_time, data);
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                            showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                    discount_fee, choose_date, choose_time, app_block_id);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finalDialog.cancel();
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", dr_name,
                                discount_fee, choose_date, choose_time, app_block_id);
                    }
                }) {
        };
        // Same 20-second, no-retry policy as the other saves, so a timed-out signature save is
        // reported as a failure and is not posted again.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonOblect.setRetryPolicy(policy);
        requestQueue.add(jsonOblect);
        requestQueue.start();
    }

}
