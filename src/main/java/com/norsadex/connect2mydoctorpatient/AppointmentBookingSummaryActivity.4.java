/*
 * Shows the fee summary for an appointment booking and sends two POST requests to one JSON service
 * endpoint: one checks a coupon code, the other saves the appointment. VerifyCouponCode sends the
 * doctor, fee and coupon. When the coupon is accepted, it stores the code in couponCode, writes
 * the new amounts into the fee views and discount_rate, and opens a dialog showing them.
 * RequestForSaveAppointment reads the booking form values that earlier screens left in the
 * "MyPrefs" preferences and sends them with that couponCode. On success it clears those keys and
 * passes the outcome to showDialogPaymentSuccess. Both responses arrive in callbacks that update
 * activity fields and views, so those views and dialogs must be set up before either request is
 * made.
 */
package com.norsadex.connect2mydoctorpatient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentBookingSummaryActivity extends AppCompatActivity {

    /**
     * Apply button for the coupon; it is hidden once the service accepts a code, and
     * tv_coupon_applied is shown in its place.
     */
    Button bt_coupon_apply;

    /**
     * After an accepted coupon, doctor_fees shows discount_rate; tv_fee also shows it, or is
     * blanked in the "Success" case.
     */
    TextView  doctor_fees, tv_fee;


    Button tv_coupon_applied;

    /**
     * Booking form values. Most are reloaded from preferences at the start of
     * RequestForSaveAppointment. dob, gender, discount_rate and requestSlotAvailable are not read
     * from preferences there and are sent or shown as they stand.
     */
    String  appointment_for, mode_of_consultation, requestSlotAvailable,
            for_first_name, for_last_name, for_relation, reason_for_visit, choose_date, choose_time,
            hospital_reference_id,
            medical_prescription, allergy, surgery_details,  more_info, remain_phone_number, type_of_consultation,
            discount_rate, dob, gender;


    /**
     * Reloaded from preferences on each request, so both calls send the current user id and
     * exchange rates; a missing key gives an empty string.
     */
    String USER_ID, CountryID, Currency, TodayRate, ActualRate;
    /**
     * Starts empty, so a booking without a coupon sends an empty code. It is set only when
     * VerifyCouponCode's response counts as an acceptance, never on a rejection.
     */
    String couponCode = "";
    String doctorName;
    /**
     * Set to the amounts from the "Success" coupon branch.
     */
    String doctorfee, c2mdcharges, gstamount;
    String duration;
    String doctorId;
    /**
     * basicFees is sent unchanged in the booking. fees is sent to the coupon check and, in the
     * discountedFees branch, replaced by the discounted amount, so a second check would send the
     * already reduced fee.
     */
    String basicFees, fees;
    /**
     * When non-empty, replaces the default "AppointmentBooking" source label in both the data
     * object and the appointment record.
     */
    String bookingFrom;
    /**
     * Raw text of the coupon response's data object, kept after a discount is applied.
     */
    String discountDetails;
    /**
     * Sent as browserTimeZone with the booking.
     */
    String time_zone;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Shared spinner. It is created in VerifyCouponCode but also dismissed by the save callback,
     * so it must be assigned before a save response arrives; if it is null, the exception is
     * caught and logged as a parse error.
     */
    private ProgressDialog progress;
    /**
     * Fee breakdown views that the coupon response overwrites.
     */
    TextView consultationFeeTextView, c2mdFeeTextView, gstTextView, totalAmountTextView;

    /**
     * Asks the service whether couponCode applies to this doctor and fee. The spinner is shown
     * first and dismissed as soon as any response arrives, before parsing.
     */
    public void VerifyCouponCode(final String couponCode) {

        progress = new ProgressDialog(this);
        progress.setMessage("Verifying code...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        Context context = getApplicationContext();
        // Private app preferences written by the earlier booking steps; missing keys yield empty
        // strings.
        SharedPreferences pref = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        USER_ID = pref.getString("signinregid", "");
        CountryID = pref.getString("country_code", "");
        Currency = pref.getString("currency", "");
        TodayRate = pref.getString("today_rate", "");
        ActualRate = pref.getString("actual_rate", "");

        // Same endpoint as the booking request; the requestType in the body selects the operation.
        String url = "https://api.booking-service.example/rest/v1" + "/api" + "/services";
        // Envelope of requestType, token and data. dataobj is attached before it is filled, but
        // the envelope holds that same object, so the later puts still reach the request body.
        final JSONObject parentData = new JSONObject();
        final JSONObject dataobj = new JSONObject();
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were added.
        try {
            parentData.put("requestType", "172");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", dataobj);

            dataobj.put("doctorId", doctorId);
            dataobj.put("accessCountry", CountryID);
            dataobj.put("fees", fees);
            dataobj.put("couponCode", couponCode);
            dataobj.put("actualRate", ActualRate);
            dataobj.put("todayRate", TodayRate);
            dataobj.put("Ipaddress", AppInfo.getIPAddress());
            dataobj.put("useragent", AppInfo.useragent());
            dataobj.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so the callbacks can update views
        // directly.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Response) {
                Log.e("Response", String.valueOf(Response));
                progress.dismiss();
                try {
                    // Copies the response by reparsing its text. A missing data object throws and
                    // falls to the catch below, which only logs.
                    JSONObject response = new JSONObject(Response.toString());
                    JSONObject rowArray = response.getJSONObject("data");
                    // Three outcomes. info equal to "Success" applies the zero amounts set below.
                    // Any other info text is a rejection shown to the user. No info key means the
                    // data object carries discountedFees.
                    if (rowArray.has("info")) {
                        if (rowArray.getString("info").equals("Success")) {

                            // Stored only here and in the discountedFees branch, so
                            // RequestForSaveAppointment sends a code the service accepted.
                            AppointmentBookingSummaryActivity.this.couponCode = couponCode;

                            // mBottomSheetDialog is assigned outside this method. It must be
                            // non-null here, or the exception is caught and the rest of the branch
                            // is skipped.
                            mBottomSheetDialog.dismiss();


                            // Every amount in this branch is the literal "0", so the breakdown
                            // views, discount_rate and the stored charge fields all show or hold
                            // 0.
                            String discountFees = "0";
                            String doctorFees = "0";
                            String c2mdFeesAmount = "0";
                            String gstFeesAmount = "0";
                            String totalAmount = "0";


                            discount_rate = discountFees;
                            consultationFeeTextView.setText(discountFees);
                            gstTextView.setText(gstFeesAmount);
                            c2mdFeeTextView.setText(c2mdFeesAmount);
                            totalAmountTextView.setText(totalAmount);

                            doctorfee = doctorFees;
                            c2mdcharges = c2mdFeesAmount;
                            gstamount = gstFeesAmount;



                            // Swapping the buttons removes the apply button, so the same coupon
                            // flow cannot be started again from it.
                            tv_coupon_applied.setVisibility(View.VISIBLE);
                            bt_coupon_apply.setVisibility(View.GONE);


                            tv_fee.setText(" ");
                            doctor_fees.setText(discount_rate);

                            // Confirmation dialog built from dialog_applied_coupon_details,
                            // showing discount_rate; bt_done only closes it.
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                            View mView = getLayoutInflater().inflate(R.layout.dialog_applied_coupon_details, null);
                            mBuilder.setView(mView);
                            TextView tv_fees = mView.findViewById(R.id.tv_fees);
                            Button bt_done;
                            bt_done = mView.findViewById(R.id.bt_done);
                            tv_fees.setText(discount_rate);
                            final AlertDialog dialog = mBuilder.create();

                            dialog.show();

                            bt_done.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else {

                            // Rejection: the server's info text appears in a non-cancelable dialog
                            // that only its Ok button closes, and couponCode keeps its earlier
                            // value.
                            AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(rowArray.getString("info"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @SuppressLint("ResourceAsColor")
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            Button button = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                            button.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            button.setBackgroundColor(0);

                            Button button1 = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                            button1.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            button.setBackgroundColor(0);

                        }
                    } else {

                        AppointmentBookingSummaryActivity.this.couponCode = couponCode;

                        // Example: a discountedFees of "400" becomes discount_rate, fees, and the
                        // text of tv_fee, doctor_fees and the total, so every later use sees 400.
                        String discountFees = rowArray.getString("discountedFees");
                        discount_rate = discountFees;
                        // The whole data object is kept as text.
                        discountDetails = rowArray.toString();

                        mBottomSheetDialog.dismiss();

                        tv_coupon_applied.setVisibility(View.VISIBLE);
                        bt_coupon_apply.setVisibility(View.GONE);

                        /*Show the discounted fees*/
                        tv_fee.setText(discount_rate);
                        fees = discount_rate;
                        doctor_fees.setText(discount_rate);
                        totalAmountTextView.setText(discount_rate);

                        // Same confirmation dialog as the "Success" branch, showing the discounted
                        // amount.
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                        View mView = getLayoutInflater().inflate(R.layout.dialog_applied_coupon_details, null);
                        mBuilder.setView(mView);
                        TextView tv_fees = mView.findViewById(R.id.tv_fees);
                        Button bt_done;
                        bt_done = mView.findViewById(R.id.bt_done);
                        tv_fees.setText(discount_rate);
                        final AlertDialog dialog = mBuilder.create();

                        dialog.show();

                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse and view errors are only logged; the spinner was already dismissed
                    // before parsing began.
                    Log.d("JSon parse error", String.valueOf(e));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };

        // A new queue is made per call from the application context, so it does not hold a
        // reference to the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Timeout of 20000 ms with 0 retries: the request is tried once and never resent.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        requestQueue.start();
    }

    /**
     * Builds and sends the booking for blockId with the coupon accepted by VerifyCouponCode.
     * progress must already be assigned, since this method dismisses it but never creates it.
     */
    public void RequestForSaveAppointment(String blockId){
        Context context = getApplicationContext();
        SharedPreferences pref = getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        USER_ID = pref.getString("signinregid", "");
        CountryID = pref.getString("country_code", "");
        Currency = pref.getString("currency", "");
        TodayRate = pref.getString("today_rate", "");
        ActualRate = pref.getString("actual_rate", "");

        // Form values saved by earlier screens. Each missing key becomes an empty string, so
        // appointment_for is never null for the "Self" check in the callback.
        appointment_for = pref.getString("appointment_for", "");
        for_first_name = pref.getString("first_Name", "");
        for_last_name = pref.getString("last_Name", "");
        for_relation = pref.getString("relationship", "");
        reason_for_visit = pref.getString("reason_for_visit", "");
        choose_date = pref.getString("choose_date", "");
        choose_time = pref.getString("choose_time", "");
        medical_prescription = pref.getString("medical_prescription", "");
        allergy = pref.getString("allergy", "");
        surgery_details = pref.getString("surgery_details", "");
        hospital_reference_id = pref.getString("hospital_reference_id", "");
        more_info = pref.getString("more_info", "");
        remain_phone_number = pref.getString("remain_phone_number", "");
        mode_of_consultation = pref.getString("mode_of_consultation", "");
        type_of_consultation = pref.getString("type_of_consultation", "");

        String url = "https://api.booking-service.example/rest/v1" + "/api" + "/services";
        final JSONObject parentData = new JSONObject();
        final JSONObject dataobj = new JSONObject();
        // appointmentDetails wraps appointmentBook. Both are attached to their parents before
        // being filled, and the parents keep the same objects, so the later puts are sent.
        final JSONObject appointmentDetails = new JSONObject();
        final JSONObject appointmentBook = new JSONObject();

        try {
            parentData.put("requestType", "159");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", dataobj);

            dataobj.put("patientId", USER_ID);
            dataobj.put("browserTimeZone", time_zone);
            dataobj.put("attachedReportFiles", "[]");
            dataobj.put("actualRate", ActualRate);
            dataobj.put("IsfromMobile", true);
            dataobj.put("todayRate", TodayRate);
            dataobj.put("blockId", blockId);
            dataobj.put("referenceId", hospital_reference_id);
            dataobj.put("transactionId", "");
            // transactionPG is fixed to "Coupon", transactionId is left empty, and every charge
            // field below is sent as "INR 0".
            dataobj.put("transactionPG", "Coupon");
            dataobj.put("couponCode", couponCode);

            // Default source label. put replaces an existing key, so a non-empty bookingFrom such
            // as "X" overwrites it.
            dataobj.put("bookingFrom", "AppointmentBooking");

            if (bookingFrom != null && !bookingFrom.equals(""))
                dataobj.put("bookingFrom", bookingFrom);

            dataobj.put("hosiptalUserDetails", null);
            dataobj.put("appointmentDetails", appointmentDetails);

            // The repeated put of appointmentBook below stores the same object under the same key,
            // so the result is unchanged.
            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", blockId);
            appointmentDetails.put( "couponCode",couponCode);
            appointmentDetails.put("appointmentBook",appointmentBook);

            appointmentBook.put("appointmentFor", appointment_for);
            appointmentBook.put("relationship", for_relation);
            appointmentBook.put("firstName", for_first_name);
            appointmentBook.put("lastName", for_last_name);
            // dob and gender come from fields, unlike the other patient details, which this method
            // reloads from preferences.
            appointmentBook.put("dob", dob);
            appointmentBook.put("gender", gender);
            appointmentBook.put("status", "Non critical");
            appointmentBook.put("doctorId", doctorId);
            appointmentBook.put("appointmentDate", choose_date);
            appointmentBook.put("appointmentTime", choose_time);
            appointmentBook.put("duration",duration);
            appointmentBook.put("c2mdfees", "INR 0");
            appointmentBook.put("doctorfees", "INR 0");
            appointmentBook.put("gstamount", "INR 0");

            appointmentBook.put("modeOfConsultation", mode_of_consultation);
            // Appends a fixed marker: a reason of "Fever" is sent as "Fever!./ReasonOther/.!".
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./" + "ReasonOther" + "/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", remain_phone_number);
            appointmentBook.put("typeofconsultation", type_of_consultation);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("basicFees",basicFees);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees", "INR 0");
            // One booking for blockId. The same id is also sent as data.blockId and
            // appointmentDetails.bookingId.
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", blockId);
            appointmentBook.put("bookingFrom", "AppointmentBooking");
            if (bookingFrom != null && !bookingFrom.equals(""))
                appointmentBook.put("bookingFrom", bookingFrom);

            appointmentBook.put("referenceId", hospital_reference_id);
            appointmentBook.put("hospitalid", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);
            // Weight and height are read straight from preferences with their units, and are empty
            // when unset.
            appointmentBook.put("patientWeight", pref.getString("weight", ""));
            appointmentBook.put("weightMeasurement", pref.getString("weight_unit", ""));
            appointmentBook.put("patientHeight", pref.getString("height", ""));
            appointmentBook.put("heightMeasurement", pref.getString("height_unit", ""));
            dataobj.put("Ipaddress", AppInfo.getIPAddress());
            dataobj.put("useragent", AppInfo.useragent());
            dataobj.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Final copy so the anonymous callback can use the preferences to clear keys.
        final SharedPreferences finalPref = pref;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject Response) {
                Log.d("Response", String.valueOf(Response));
                try {
                    JSONObject response = new JSONObject(Response.toString());
                    JSONObject rowArray = response.getJSONObject("data");
                    // info holds either the literal "Failed" or the new appointment id, which the
                    // success dialog receives.
                    String appointmentId = rowArray.getString("info");

                    if(appointmentId.equals("Failed")){

                        // On failure, blockId is passed where the success path passes the
                        // appointment id, and the stored form values are kept.
                        showDialogPaymentSuccess("Sorry!","Your transaction was unsuccessful", doctorName,discount_rate, choose_date ,choose_time , blockId, requestSlotAvailable, mode_of_consultation);

                        progress.dismiss();

                    }else {

                        SharedPreferences.Editor myEdit = finalPref.edit();

                        // Only a booking for oneself copies dob and gender into user_dob and
                        // user_gender.
                        if(appointment_for.equals("Self")) {
                            myEdit.putString("user_dob",dob);
                            myEdit.putString("user_gender",gender);
                        }

                        // Removes the form keys so the next booking starts empty. Weight, height,
                        // their units, remain_phone_number, user_dob and user_gender are kept.
                        myEdit.remove("medical_prescription");
                        myEdit.remove("mode_of_consultation");
                        myEdit.remove("allergy");
                        myEdit.remove("surgery_details");
                        myEdit.remove("appointment_for");
                        myEdit.remove("first_Name");
                        myEdit.remove("last_Name");
                        myEdit.remove("relationship");
                        myEdit.remove("reason_for_visit");
                        myEdit.remove("choose_date");
                        myEdit.remove("choose_time");
                        myEdit.remove("choose_date");
                        myEdit.remove("more_info");
                        myEdit.remove("hospital_reference_id");
                        myEdit.remove("reports_upload");
                        myEdit.remove("dob");
                        myEdit.remove("gender");
                        myEdit.remove("type_of_consultation");
                        // apply writes in the background; the dialog below does not wait for the
                        // write to finish.
                        myEdit.apply();
                        myEdit.clear();

                        showDialogPaymentSuccess("Thank You!","Your transaction was successful",doctorName,discount_rate, choose_date ,choose_time , appointmentId, requestSlotAvailable, mode_of_consultation);

                        progress.dismiss();

                    }
                } catch (Exception e) {
                    // Parse and view errors are only logged.
                    Log.d("JSon parse error", String.valueOf(e));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };

        // Sent with the same single-attempt, 20-second policy as the coupon check.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        requestQueue.start();
    }

}
