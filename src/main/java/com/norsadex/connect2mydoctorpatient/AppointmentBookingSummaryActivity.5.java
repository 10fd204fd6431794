/*
 * Builds a doctor appointment booking as nested JSON, posts it with Volley and shows the outcome
 * in a dialog fragment. RequestSaveAppointment combines an AppointmentDetailsModel with values
 * stored in the "MyPrefs" preferences and posts to the services endpoint.
 * RequestForAppointmentRequest reads almost everything from those preferences, shows a spinner and
 * posts to the appointments endpoint. Both use the activity's string fields as per-call scratch
 * state, and their response listeners read that state again later. On any reply whose info is not
 * "Failed", both remove the booking draft keys from preferences, so the next booking starts from
 * empty values.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentBookingSummaryActivity extends AppCompatActivity {

    /**
     * Log tag used only when logging the wrapped reports JSON text before it is parsed.
     */
    private static final String TAG = PaymentActivity.class.getSimpleName();
    /**
     * These fields are read into the request bodies and the dialog but are never assigned in this
     * class. fees must be non-null before RequestForAppointmentRequest runs, because that method
     * calls equalsIgnoreCase on it. discount_rate is what both callers pass to the dialog as its
     * fees value.
     */
    String doctorId, duration, fees, basicFees, time_zone, bookingFrom, discount_rate;
    String doctorName;
    String requestSlotAvailable;
    /**
     * Starts empty and is sent twice by RequestSaveAppointment: once in data and once in
     * appointmentDetails.
     */
    String couponCode = "";
    /**
     * Both request methods reload these from preferences at their start, so they always hold the
     * latest stored values. Stored values that are missing become empty strings.
     */
    String eme_name, eme_relation, eme_remain_phone_number, USER_ID, CountryID, Currency, TodayRate, ActualRate;
    /**
     * Created and shown only by RequestForAppointmentRequest. The RequestSaveAppointment listener
     * dismisses it without creating it, so it must already exist when that reply arrives.
     */
    private ProgressDialog progress;
    /**
     * Per-booking scratch values that each request method overwrites before it builds its body.
     * The response listeners read appointment_for, dob, gender, choose_date and choose_time when
     * the reply arrives. A second call before the first reply would therefore change what the
     * first listener sees.
     */
    String appointment_for, for_last_name, for_first_name, for_relation, reason_for_visit, choose_date, choose_time, medical_prescription, allergy, type_of_consultation, surgery_details, more_info, hospital_reference_id, mode_of_consultation, gender, dob, remain_phone_number;

    /**
     * Posts a booking tied to an already reserved blockId. The same id is used as blockId,
     * referenceId and bookingId. On a "Failed" reply the dialog shows blockId as the appointment
     * id. On any other reply it shows the returned info string, after the draft preference keys
     * have been removed.
     */
    public void RequestSaveAppointment(final String blockId, final AppointmentDetailsModel appointmentDetailsModel) {

        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        USER_ID = sharedPreferences.getString("signinregid", "");
        CountryID = sharedPreferences.getString("country_code", "");
        Currency = sharedPreferences.getString("currency", "");
        TodayRate = sharedPreferences.getString("today_rate", "");
        ActualRate = sharedPreferences.getString("actual_rate", "");
        // "Self" keeps the name and blanks last name and relationship. Any other value becomes the
        // relationship, and appointment_for becomes "Loved One". For example, getAppointmentFor
        // "Mother" sends appointmentFor "Loved One" with relationship "Mother".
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
        // Date, time, medications and allergies come from preferences, not from the model, so an
        // earlier screen must have stored these keys. Missing keys are sent as empty strings.
        choose_date = sharedPreferences.getString("choose_date", "");
        choose_time = sharedPreferences.getString("choose_time", "");
        medical_prescription = sharedPreferences.getString("medical_prescription", "");
        allergy = sharedPreferences.getString("allergy", "");
        // getSurgerydetails returns a general Object, so the value is copied only when it is a
        // String. Otherwise surgery_details keeps whatever it held from an earlier call, or null.
        if (appointmentDetailsModel.getAppointmentDetails().getSurgerydetails() instanceof String) {
            surgery_details = (String) appointmentDetailsModel.getAppointmentDetails().getSurgerydetails();
        }
        hospital_reference_id = appointmentDetailsModel.getAppointmentDetails().getHospitalid();
        more_info = appointmentDetailsModel.getAppointmentDetails().getNotesToDoctor();
        // This path always books a video consultation. RequestForAppointmentRequest instead reads
        // the mode from preferences.
        mode_of_consultation = "Video";
        gender = appointmentDetailsModel.getAppointmentDetails().getGender();
        dob = appointmentDetailsModel.getAppointmentDetails().getDob();

        String url = "https://www.patient-portal.example/rest/v1/api" + "/services";

        // Formulate the request and handle the response.
        JSONObject parentData = new JSONObject();
        JSONObject subData1 = new JSONObject();
        JSONObject hospitalUserDetails = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject appointmentBook = new JSONObject();
        try {

            parentData.put("requestType", "159");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            parentData.put("data", subData1);
            {
                subData1.put("patientId", USER_ID);
                subData1.put("browserTimeZone", time_zone);
                subData1.put("attachedReportFiles", "[]");
                subData1.put("actualRate", ActualRate);
                subData1.put("IsfromMobile", true);
                subData1.put("todayRate", TodayRate);
                subData1.put("blockId", blockId);
                subData1.put("referenceId", blockId);
                subData1.put("transactionId", "");
                subData1.put("transactionPG", "Coupon");
                subData1.put("couponCode", couponCode);
                // bookingFrom defaults to "Request". A later put with the same key replaces that
                // default whenever the bookingFrom field is non-empty.
                subData1.put("bookingFrom", "Request");
                if (bookingFrom != null && !bookingFrom.equals("")) {
                    subData1.put("bookingFrom", bookingFrom);
                }
                // With a null value, org.json's put removes the mapping instead of storing JSON
                // null, so this key does not appear in the body.
                subData1.put("hosiptalUserDetails", (Object) null);
                subData1.put("appointmentDetails", appointmentDetails);
                {
                    appointmentDetails.put("appointmentBook", appointmentBook);
                    appointmentDetails.put("bookingId", blockId);
                    appointmentDetails.put("couponCode", couponCode);
                    appointmentDetails.put("appointmentBook", appointmentBook);
                    {
                        appointmentBook.put("appointmentFor", appointment_for);
                        appointmentBook.put("relationship", for_relation);
                        appointmentBook.put("firstName", for_first_name);
                        appointmentBook.put("lastName", for_last_name);
                        appointmentBook.put("dob", dob);
                        appointmentBook.put("gender", gender);
                        appointmentBook.put("status", "Non critical");
                        appointmentBook.put("doctorId", doctorId);
                        appointmentBook.put("appointmentDate", choose_date);
                        appointmentBook.put("appointmentTime", choose_time);
                        appointmentBook.put("duration", appointmentDetailsModel.getDuration());
                        // All amount fields in this path are fixed "INR 0" strings, which goes
                        // with transactionPG "Coupon" and the empty transactionId above. Only
                        // basicFees carries a value from a field.
                        appointmentBook.put("c2mdfees", "INR 0");
                        appointmentBook.put("doctorfees", "INR 0");
                        appointmentBook.put("gstamount", "INR 0");
                        appointmentBook.put("modeOfConsultation", mode_of_consultation);
                        // A fixed marker is appended to the reason. For example, "Fever" is sent
                        // as "Fever!./ReasonOther/.!".
                        appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
                        appointmentBook.put("notesToDoctor", more_info);
                        appointmentBook.put("reminderNumber", remain_phone_number);
                        appointmentBook.put("typeofconsultation", type_of_consultation);
                        appointmentBook.put("bookingType", "AppointmentBooking");
                        appointmentBook.put("basicFees", basicFees);
                        appointmentBook.put("bookingType", "AppointmentBooking");
                        appointmentBook.put("fees", "INR 0");
                        appointmentBook.put("noOfBooking", 1);
                        appointmentBook.put("blockId", blockId);
                        appointmentBook.put("bookingFrom", "Request");
                        if (bookingFrom != null && !bookingFrom.equals("")) {
                            appointmentBook.put("bookingFrom", bookingFrom);
                        }
                        appointmentBook.put("referenceId", blockId);
                        appointmentBook.put("hospitalid", hospital_reference_id);
                        appointmentBook.put("dentalInfo", "[]");
                        appointmentBook.put("allergies", allergy);
                        appointmentBook.put("medications", medical_prescription);
                        appointmentBook.put("surgerydetails", surgery_details);
                        // reports_upload must hold JSON array text. It is wrapped as {reports:...}
                        // and parsed by org.json, which accepts the unquoted key. If the key is
                        // missing, the text becomes "{reports:null}" and getJSONArray throws. The
                        // catch below then skips selectedReportsValues and the device fields, but
                        // the request is still sent.
                        String reportEntry = sharedPreferences.getString("reports_upload", null);
                        String jsonString = "{reports:" + reportEntry + "}";
                        JSONObject eachReport = new JSONObject(jsonString);
                        JSONArray jsonArray = eachReport.getJSONArray("reports");
                        Log.e(TAG, jsonString);
                        String reports = "";
                        // Only entries whose source is exactly "Uploaded by user" are kept, and
                        // each fileurl gets a trailing "|". For example, two uploaded entries with
                        // urls a and b give "a|b|", and no matching entries give "". An entry
                        // without source or fileurl throws and ends the building early.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(j);
                            if (jsonobject.getString("source").equals("Uploaded by user")) {
                                reports = reports + jsonobject.getString("fileurl") + "|";
                            }
                        }
                        appointmentDetails.put("selectedReportsValues", reports);
                        // Device fields are added after report parsing, so a report parse failure
                        // leaves them out of the body.
                        subData1.put("Ipaddress", AppInfo.getIPAddress());
                        subData1.put("useragent", AppInfo.useragent());
                        subData1.put("Os", AppInfo.Os());
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON failure is only logged. The request below is still posted with whatever keys
            // were put before the exception.
            e.printStackTrace();
        }
        Log.d("parentData", String.valueOf(parentData));

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("parentData", String.valueOf(parentData));
                Log.d("Response", String.valueOf(response));
                try {
                    // The reply must contain data.info. Only the exact string "Failed" counts as
                    // failure, and any other value is treated as the new booking's id. If data or
                    // info is missing, getString throws and the catch logs it, so no dialog
                    // appears and progress stays shown.
                    JSONObject mainobj = new JSONObject(response.toString());
                    JSONObject obj = mainobj.getJSONObject("data");
                    String info = obj.getString("info");
                    if (info.equals("Failed")) {
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", doctorName, discount_rate, choose_date, choose_time, blockId, requestSlotAvailable, mode_of_consultation);
                        progress.dismiss();
                    } else {
                        // On success the defaults are written first: dob and gender are saved as
                        // user_dob and user_gender only when the booking was for "Self". Then
                        // every draft key an earlier screen stored is removed, and apply writes
                        // the changes asynchronously.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (appointment_for.equals("Self")) {
                            editor.putString("user_dob", dob);
                            editor.putString("user_gender", gender);
                        }
                        editor.remove("medical_prescription");
                        editor.remove("mode_of_consultation");
                        editor.remove("allergy");
                        editor.remove("surgery_details");
                        editor.remove("appointment_for");
                        editor.remove("first_Name");
                        editor.remove("last_Name");
                        editor.remove("relationship");
                        editor.remove("reason_for_visit");
                        editor.remove("choose_date");
                        editor.remove("choose_time");
                        editor.remove("choose_date");
                        editor.remove("more_info");
                        editor.remove("hospital_reference_id");
                        editor.remove("reports_upload");
                        editor.remove("dob");
                        editor.remove("gender");
                        editor.remove("type_of_consultation");
                        editor.apply();
                        editor.clear();

                        // The dialog receives the field values captured when the request was
                        // built. Because of that, removing the preference keys above does not
                        // change what it shows.
                        showDialogPaymentSuccess("Thank You!", "Your transaction was successful", doctorName, discount_rate, choose_date, choose_time, info, requestSlotAvailable, mode_of_consultation);
                        progress.dismiss();

                    }

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
        };
        // The timeout is 20000 ms with zero retries, so the POST is sent once. A reply slower than
        // 20 seconds goes to the error listener.
        RequestQueue mRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        request_json.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request_json);
        mRequestQueue.start();
    }

    /**
     * Sends a booking request with no reserved block, so blockId and referenceId are empty. The
     * spinner is shown first and is dismissed on every reply and on error. A reportURLs value of
     * "No" leaves the reports key out of the body.
     */
    public void RequestForAppointmentRequest(String reportURLs) {
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        USER_ID = sharedPreferences.getString("signinregid", "");
        CountryID = sharedPreferences.getString("country_code", "");
        Currency = sharedPreferences.getString("currency", "");
        TodayRate = sharedPreferences.getString("today_rate", "");
        ActualRate = sharedPreferences.getString("actual_rate", "");
        // appointment_for and the name fields are taken from preferences as stored, with no "Self"
        // remapping as in RequestSaveAppointment. Emergency contact fields are loaded only in this
        // path.
        appointment_for = sharedPreferences.getString("appointment_for", "");
        for_first_name = sharedPreferences.getString("first_Name", "");
        for_last_name = sharedPreferences.getString("last_Name", "");
        for_relation = sharedPreferences.getString("relationship", "");
        reason_for_visit = sharedPreferences.getString("reason_for_visit", "");
        choose_date = sharedPreferences.getString("choose_date", "");
        choose_time = sharedPreferences.getString("choose_time", "");
        medical_prescription = sharedPreferences.getString("medical_prescription", "");
        allergy = sharedPreferences.getString("allergy", "");
        surgery_details = sharedPreferences.getString("surgery_details", "");
        hospital_reference_id = sharedPreferences.getString("hospital_reference_id", "");
        more_info = sharedPreferences.getString("more_info", "");
        remain_phone_number = sharedPreferences.getString("remain_phone_number", "");
        eme_name = sharedPreferences.getString("eme_name", "");
        eme_relation = sharedPreferences.getString("eme_relation", "");
        eme_remain_phone_number = sharedPreferences.getString("eme_remain_phone_number", "");
        mode_of_consultation = sharedPreferences.getString("mode_of_consultation", "");
        gender = sharedPreferences.getString("gender", "");
        dob = sharedPreferences.getString("dob", "");
        type_of_consultation = sharedPreferences.getString("type_of_consultation", "");


        String url = "https://www.patient-portal.example/rest/v1/api" + "/appointments";

        // Formulate the request and handle the response.
        JSONObject parentData = new JSONObject();
        JSONObject subData1 = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        try {
            parentData.put("requestType", "161");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            parentData.put("data", subData1);
            {
                subData1.put("patientId", USER_ID);
                subData1.put("browserTimeZone", time_zone);
                subData1.put("attachedReportFiles", "[]");
                subData1.put("actualRate", ActualRate);
                subData1.put("IsfromMobile", true);
                subData1.put("todayRate", TodayRate);
                // The match ignores case, so "bhd" and "Bhd" also add the gateway key. Any other
                // fees value leaves paymentGateWay out of the body.
                if (fees.equalsIgnoreCase("bhd"))  // BHD fees go through the CCAVENUE gateway
                    subData1.put("paymentGateWay", "CCAVENUE");
                subData1.put("appointmentDetails", appointmentDetails);
                {
                    appointmentDetails.put("appointmentFor", appointment_for);
                    appointmentDetails.put("relationship", for_relation);
                    appointmentDetails.put("firstName", for_first_name);
                    appointmentDetails.put("lastName", for_last_name);
                    appointmentDetails.put("dob", dob);
                    appointmentDetails.put("gender", gender);
                    appointmentDetails.put("status", "Non critical");
                    appointmentDetails.put("doctorId", doctorId);
                    appointmentDetails.put("appointmentDate", choose_date);
                    appointmentDetails.put("appointmentTime", choose_time);
                    appointmentDetails.put("duration", duration);
                    appointmentDetails.put("modeOfConsultation", mode_of_consultation);
                    appointmentDetails.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
                    appointmentDetails.put("notesToDoctor", more_info);
                    appointmentDetails.put("reminderNumber", remain_phone_number);
                    appointmentDetails.put("typeofconsultation", type_of_consultation);
                    appointmentDetails.put("bookingType", "Request");
                    appointmentDetails.put("fees", fees);
                    appointmentDetails.put("basicFees", basicFees);
                    appointmentDetails.put("noOfBooking", 1);
                    appointmentDetails.put("blockId", "");
                    // bookingFrom defaults to "AppointmentBooking" here, and bookingType is
                    // "Request". Both defaults are the reverse of the values
                    // RequestSaveAppointment sends.
                    appointmentDetails.put("bookingFrom", "AppointmentBooking");
                    if (bookingFrom != null && !bookingFrom.equals("")) {
                        appointmentDetails.put("bookingFrom", bookingFrom);
                    }
                    appointmentDetails.put("referenceId", "");
                    appointmentDetails.put("hospitalid", hospital_reference_id);
                    appointmentDetails.put("dentalInfo", "[]");
                    appointmentDetails.put("allergies", allergy);
                    appointmentDetails.put("medications", medical_prescription);
                    appointmentDetails.put("surgerydetails", surgery_details);
                    // Weight and height values and units default to empty. They are not among the
                    // keys removed on success, so they carry over to later bookings.
                    appointmentDetails.put("patientWeight", sharedPreferences.getString("weight", ""));
                    appointmentDetails.put("weightMeasurement", sharedPreferences.getString("weight_unit", ""));
                    appointmentDetails.put("patientHeight", sharedPreferences.getString("height", ""));
                    appointmentDetails.put("heightMeasurement", sharedPreferences.getString("height_unit", ""));
                    if (!reportURLs.equals("No")) {
                        appointmentDetails.put("reports", reportURLs);
                    }
                    // Same report filtering as in RequestSaveAppointment. A parse failure here
                    // also skips the emergency contact fields and the device fields below.
                    String reportEntry = sharedPreferences.getString("reports_upload", null);
                    String jsonString = "{reports:" + reportEntry + "}";
                    JSONObject eachReport = new JSONObject(jsonString);
                    JSONArray jsonArray = eachReport.getJSONArray("reports");
                    Log.e(TAG, jsonString);
                    String reports = "";
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonobject = jsonArray.getJSONObject(j);
                        if (jsonobject.getString("source").equals("Uploaded by user")) {
                            reports = reports + jsonobject.getString("fileurl") + "|";
                        }
                    }
                    appointmentDetails.put("selectedReportsValues", reports);
                    // Emergency contact values are sent only by this request path.
                    appointmentDetails.put("emergencyrelation", eme_relation);
                    appointmentDetails.put("emergencyphone", eme_remain_phone_number);
                    appointmentDetails.put("emergencyname", eme_name);
                    subData1.put("Ipaddress", AppInfo.getIPAddress());
                    subData1.put("useragent", AppInfo.useragent());
                    subData1.put("Os", AppInfo.Os());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("parentData", String.valueOf(parentData));

        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Request", String.valueOf(parentData));
                Log.d("Response", String.valueOf(response));
                try {
                    JSONObject mainobj = new JSONObject(response.toString());
                    JSONObject subobj1 = mainobj.getJSONObject("data");
                    String info = subobj1.getString("info");
                    if (info.equals("Failed")) {
                        // On failure the dialog's id argument is info itself, which is "Failed".
                        showDialogPaymentSuccess("Sorry!", "Your request was unsuccessful", doctorName,discount_rate, choose_date, choose_time, info, requestSlotAvailable, mode_of_consultation);
                        progress.dismiss();
                    } else {
                        // The success dialog is set up before the preference keys are removed. It
                        // reads only field values, so the order does not affect what it shows.
                        showDialogPaymentSuccess("Thank You!", "Your request was successful",doctorName,  discount_rate, choose_date, choose_time, info, requestSlotAvailable, mode_of_consultation);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (appointment_for.equals("Self")) {
                            editor.putString("user_dob", dob);
                            editor.putString("user_gender", gender);
                        }
                        editor.remove("medical_prescription");
                        editor.remove("mode_of_consultation");
                        editor.remove("allergy");
                        editor.remove("surgery_details");
                        editor.remove("appointment_for");
                        editor.remove("first_Name");
                        editor.remove("last_Name");
                        editor.remove("relationship");
                        editor.remove("reason_for_visit");
                        editor.remove("choose_date");
                        editor.remove("choose_time");
                        editor.remove("choose_date");
                        editor.remove("more_info");
                        editor.remove("hospital_reference_id");
                        editor.remove("reports_upload");
                        editor.remove("dob");
                        editor.remove("gender");
                        editor.remove("type_of_consultation");
                        editor.apply();
                        editor.clear();
                    }

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
                // Runs after the try block, so the spinner closes even when parsing throws. The
                // success branch never dismisses it, and after the failure branch's dismiss this
                // call is a no-op because the dialog is no longer showing.
                progress.dismiss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout only closes the spinner, and no message is shown.
                progress.dismiss();
            }
        }) {
        };
        RequestQueue mRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        request_json.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request_json);
        mRequestQueue.start();
    }

    /**
     * Opens a single-choice list and writes the picked label into the clicked view, which must be
     * an EditText. Only the ed_relation view gets a title and the fifteen relationship labels. Any
     * other view gets an untitled dialog with an empty list.
     */
    private void showStateDialog(final View v) {
        String[] array = new String[0];
        final String[] array1 = {"Father", "Mother", "Brother", "Sister", "Son", "Daughter", "Grandfather", "Grandmother", "Friend", "Wife", "Husband", "Cousin", "Aunt", "Uncle", "Other"};
        int id = v.getId();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        if (id == R.id.ed_relation) {
            builder.setTitle("Relationship");
            array = array1;
        }
        // The anonymous listener can capture only effectively final locals, and array is
        // reassigned above, so this final copy is what onClick indexes.
        final String[] finalArray = array;
        {

            // A checked index of -1 means no item is preselected. which is the tapped position in
            // finalArray, for example 1 for "Mother".
            builder.setSingleChoiceItems(array, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((EditText) v).setText(finalArray[which]);
                    dialog.dismiss();
                }
            });
        }

        builder.show();
    }

    /**
     * Adds the dialog fragment on top of the activity's root content view and puts the transaction
     * on the back stack, so pressing Back removes it. The arguments bundle is filled and attached
     * after commit() is called.
     */
    private void showDialogPaymentSuccess(String thank, String successMsg, String doctorName, String fees, String date, String time, String appointmentId, String requestSlotAvailable, String consultationMode) {
        FragmentManager fm = getSupportFragmentManager();
        DialogPaymentSuccessFragment dialog = new DialogPaymentSuccessFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, dialog).addToBackStack(null).commit();
        Bundle bundle = new Bundle();
        bundle.putString("st_thank", thank);
        bundle.putString("st_success_msg", successMsg);
        bundle.putString("st_dr_name", this.doctorName);
        // Both callers pass discount_rate as the fees value shown here.
        bundle.putString("st_fees", fees);
        bundle.putString("st_app_date", date);
        bundle.putString("st_app_time", time);
        bundle.putString("st_app_id", appointmentId);
        bundle.putString("requestSlotAvailable", requestSlotAvailable);
        bundle.putString("modeOfConsultation", consultationMode);
        dialog.setArguments(bundle);
    }
}
