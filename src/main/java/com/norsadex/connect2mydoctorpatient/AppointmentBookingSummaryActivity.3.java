/*
 * Runs the network steps and dialogs of the booking summary screen for a doctor appointment.
 * getCouponsDetails asks the server for the doctor's coupon. For BHD fees outside slot requests it
 * shows a bank offer image that opens couponAlert, where applying or removing the coupon rewrites
 * the shared couponCode field. RequestForBlockId gathers the booking details saved in the
 * "MyPrefs" preferences and the fee text views into one JSON request. When discount_rate is "0" it
 * then passes the returned info to RequestForSaveAppointment; otherwise it starts PaymentActivity
 * with the order id, gateway key and couponCode. The doctor, fee and slot fields and the fee views
 * must be set before either request runs.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the booking state in plain fields shared by the dialogs and request callbacks, so a value
 * set by one step, such as couponCode, is read by a later one.
 */
public class AppointmentBookingSummaryActivity extends AppCompatActivity {

    /**
     * Shows the coupon popup for one coupon, and its buttons toggle whether that coupon is applied
     * by writing the couponCode field.
     */
    private void couponAlert(String coupon_name, String coupon_content){

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflating with a null root and attachToRoot false gives a detached view, which
        // setContentView then places in the dialog.
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        View view = inflater.inflate(R.layout.layout_coupon_code_popup, null, false);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Stretches the dialog to full width; getWindow can return null, so the call is guarded.
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();

        Button apply_button = (Button) view.findViewById(R.id.applyButton);
        Button cancel_button = (Button) view.findViewById(R.id.cancelButton);
        TextView applied_button = (TextView) view.findViewById(R.id.appliedTextView);

        TextView couponNameTextView = (TextView) view.findViewById(R.id.couponNameTextView);
        TextView couponDescriptionTextView = (TextView) view.findViewById(R.id.couponDescriptionTextView);

        couponNameTextView.setText(coupon_name);

        // A JSON null read with getString comes back as the text "null", so that text is skipped
        // and the layout's own description text stays.
        if (coupon_content != null && !coupon_content.equals("null"))
        {
            couponDescriptionTextView.setText(coupon_content);
        }

        // If a coupon is already applied (couponCode not empty), the popup opens in its applied
        // state with the remove label shown instead of Apply.
        if (couponCode != null && !couponCode.equals(""))
        {
            apply_button.setVisibility(View.INVISIBLE);
            applied_button.setVisibility(View.VISIBLE);
        }

        apply_button.setOnClickListener(v -> {

            dialog.cancel();

            // Storing the coupon name here is what later sends it to PaymentActivity as the
            // "couponCode" extra.
            couponCode = coupon_name;

            apply_button.setVisibility(View.INVISIBLE);
            applied_button.setVisibility(View.VISIBLE);

            couponSuccessAlert();

        });

        applied_button.setOnClickListener(v -> {

            dialog.cancel();

            // Clearing couponCode back to the empty string returns the booking to its no-coupon
            // state, the same as the field's initial value.
            couponCode = "";

            apply_button.setVisibility(View.VISIBLE);
            applied_button.setVisibility(View.INVISIBLE);

        });

        cancel_button.setOnClickListener(v -> {
            dialog.cancel();
        });
    }

    /**
     * Confirms that a coupon was applied; its only button closes the dialog.
     */
    private void couponSuccessAlert(){
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(getBaseContext());
        View view = inflater.inflate(R.layout.layout_coupon_applied_alert, null, false);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.show();

        Button continue_button = (Button) view.findViewById(R.id.continueButton);

        continue_button.setOnClickListener(v -> {

            dialog.dismiss();
        });
    }

    /**
     * Sets the layout's toolbar as the action bar with a back chevron and the "Booking Summary"
     * title, then colours the system bar through Tools.
     */
    private void initToolbar() {
        // action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Booking Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    /**
     * Booking details, mostly loaded from "MyPrefs" in RequestForBlockId and sent to the server or
     * PaymentActivity. couponCode starts empty, which means no coupon is applied.
     */
    String ActualRate, TodayRate, Currency, CountryID, USER_ID, appointment_for, for_first_name, for_last_name, for_relation, reason_for_visit, eme_relation, eme_remain_phone_number, eme_name,
        choose_date, choose_time, medical_prescription, allergy, surgery_details, hospital_reference_id, remain_phone_number, discount_rate, duration, mode_of_consultation, couponCode = "", more_info, type_of_consultation, gender, dob, fees, basicFees, bookingFrom, time_zone, doctorName, doctorId;

    /**
     * Shows a non-cancelable reminder for an unchecked agreement box. "ch_constent_form" and
     * "ch_term_policy" get their own messages, and any other key gets the prescription policy
     * message.
     */
    private void AlertCheckBokError(String check_bok_name)
    {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);

        if (check_bok_name.equals("ch_constent_form")) {
            alert.setMessage("Please accept the Patient Consent Form");
        }
        else if (check_bok_name.equals("ch_term_policy"))
        {
            alert.setMessage("Please accept the Terms of Use and Privacy Policy");
        }
        else
        {
            alert.setMessage("Please accept the Prescription Policy");
        }

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });


        AlertDialog alertDialog = alert.create();
        alertDialog.show();

        // Restyles the dialog buttons after show(), because the builder only creates the buttons
        // once the dialog is shown.
        Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton.setBackgroundColor(Color.TRANSPARENT);

        Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton.setBackgroundColor(Color.TRANSPARENT);

    }

	/**
	 * Hidden by default and made visible only by getCouponsDetails when a bank offer applies.
	 */
	ImageView bankOfferImageView;

    /**
     * Their displayed text is sent as the fee breakdown (c2mdfees, doctorfees, gstamount) in the
     * booking request.
     */
    TextView consultationFeeTextView, c2mdFeeTextView, gstTextView;

    /**
     * Shared by both requests; each call replaces it with a new spinner dialog.
     */
    private ProgressDialog progress;

    /**
     * When this holds "true", the bank offer image is never shown.
     */
    String requestSlotAvailable;

    /**
     * Fetches the coupon for doctorId and, if the conditions are met, links the bank offer image
     * to couponAlert. The spinner is cancelled on both success and error.
     */
    public void getCouponsDetails()
    {
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();

        try {
            // Add key/value pairs
            parentData.put("requestType", "544");
            // The data object is nested before its fields are filled; it is the same object, so
            // the fields put afterwards still appear in parentData.
            parentData.put("data", data);

            data.put("doctorId", this.doctorId);
            data.put("paymentgateway", "CCAVANUE");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

            Log.d("parentData", String.valueOf(parentData));

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        JsonObjectRequest MyReq = new JsonObjectRequest(Request.Method.POST,

                "https://api.clinic-booking.example/c2mydrrest/v1/c2mdapi/getcoupondetails", parentData,
                new com.android.volley.Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response) {

                        progress.cancel();

                        Log.e("Response", String.valueOf(response));
                        Log.e("parentData", String.valueOf(parentData));

                        try{

                            // Reads couponcode and coupondetails from the "data" object. A missing
                            // key throws, lands in the catch, and leaves the offer image hidden.
                            JSONObject main_response = new JSONObject(response.toString()).getJSONObject("data");

                            String coupon_code = main_response.getString("couponcode");
                            String coupon_details = main_response.getString("coupondetails");

                            // The bank offer is only shown for BHD fees outside of slot requests
                            if (fees.contains("BHD") && !requestSlotAvailable.equals("true"))
                            {
                                bankOfferImageView.setVisibility(View.VISIBLE);

                                // The click handler captures this response's coupon values, so
                                // each tap opens the popup for that coupon.
                                bankOfferImageView.setOnClickListener(view ->  couponAlert(coupon_code, coupon_details));
                            }

                        }
                        catch (Exception e)
                        {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        progress.cancel();

                    }
                })
        {
        };

        // Builds a new request queue for this single request.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(MyReq);
        queue.start();
    }

    /**
     * Expected to be set before showBottomSheetDialog runs, since its state is read there without
     * a null check.
     */
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Opens a bottom sheet where the user types a coupon code; Verify passes any non-empty code to
     * VerifyCouponCode.
     */
    private void showBottomSheetDialog() {

        // Collapses an expanded sheet before the coupon sheet opens.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_apply_coupon_code, null);

        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {

                EditText ed_coupon_code =  (EditText) view.findViewById(R.id.ed_coupon_code);

                ed_coupon_code.setError(null);

                // An empty field only gets a "Field required" error; the second check keeps
                // VerifyCouponCode from being called with an empty code.
                if (TextUtils.isEmpty(ed_coupon_code.getText().toString()))
                {
                    ed_coupon_code.setError("Field required");
                }

                if (!TextUtils.isEmpty(ed_coupon_code.getText().toString()))
                {
                    VerifyCouponCode(ed_coupon_code.getText().toString());
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);

        // Translucent status bar flag is only added on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mBottomSheetDialog.show();

        // Nulling the field on dismiss means each call builds a fresh sheet, and no stale
        // reference remains after the sheet closes.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Set from the response's "orderId" only on the paid path and passed to PaymentActivity.
     */
    private String orderId;

    /**
     * Filled from the response's "paymentgatewaykey" and forwarded as the "rayzorPayKey" extra.
     */
    String rayzorPayKey;

    /**
     * Holds the response's "info" text, which is either the slot-taken message or the value passed
     * on as the block id.
     */
    String app_block_id_for_check = "", discountDetails;
    /**
     * Creates the appointment on the server. reports is the literal "No" when no reports are sent;
     * any other value goes into details as "reports" unchanged.
     */
    public void RequestForBlockId(String reports) {

        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // Every booking value is re-read from "MyPrefs" on each call, so changes saved by earlier
        // screens are picked up; missing keys become empty strings.
        SharedPreferences shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        USER_ID = (shared.getString("signinregid", ""));
        CountryID = (shared.getString("country_code", ""));
        Currency = (shared.getString("currency", ""));
        TodayRate = (shared.getString("today_rate", ""));
        ActualRate = (shared.getString("actual_rate", ""));
        appointment_for = (shared.getString("appointment_for", ""));
        for_first_name = (shared.getString("first_Name", ""));
        for_last_name = (shared.getString("last_Name", ""));
        for_relation = (shared.getString("relationship", ""));
        reason_for_visit = (shared.getString("reason_for_visit", ""));
        choose_date = (shared.getString("choose_date", ""));
        choose_time = (shared.getString("choose_time", ""));
        medical_prescription = (shared.getString("medical_prescription", ""));
        allergy = (shared.getString("allergy", ""));
        surgery_details = (shared.getString("surgery_details", ""));
        hospital_reference_id = (shared.getString("hospital_reference_id", ""));
        more_info = (shared.getString("more_info", ""));
        remain_phone_number = (shared.getString("remain_phone_number", ""));

        eme_name = (shared.getString("eme_name", ""));

        eme_relation = (shared.getString("eme_relation", ""));
        eme_remain_phone_number = (shared.getString("eme_remain_phone_number", ""));
        mode_of_consultation = (shared.getString("mode_of_consultation", ""));
        gender = (shared.getString("gender", ""));
        dob = (shared.getString("dob", ""));
        type_of_consultation = (shared.getString("type_of_consultation", ""));

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject details = new JSONObject();

        try {
            // Add key/value pairs
            parentData.put("requestType", "161");
            parentData.put("token", "<VERIFICATION_TOKEN>");
            parentData.put("data", data);

            data.put("patientId", USER_ID);

            // time_zone, doctorId, duration, fees and basicFees are not read from preferences here
            // and must already be set on the activity.
            data.put("browserTimeZone", time_zone);

            data.put("attachedReportFiles", "[]");

            data.put("actualRate", ActualRate);

            data.put("IsfromMobile", true);

            data.put("todayRate", TodayRate);

            data.put("appointmentDetails", details);


            // fees must be non-null here; a null would throw outside the JSONException catch. The
            // gateway key is added only when fees contain "BHD".
            if (fees.contains("BHD")) {
                data.put("paymentGateWay", "CCAVENUE");
            }

            details.put("appointmentFor", appointment_for);
            details.put("relationship", for_relation);
            details.put("firstName", for_first_name);
            details.put("lastName", for_last_name);

            details.put("dob", dob);
            details.put("gender", gender);

            details.put("status", "Non critical");
            details.put("doctorId", doctorId);
            details.put("appointmentDate", choose_date);
            details.put("appointmentTime", choose_time);
            details.put("duration", this.duration);
            details.put("modeOfConsultation", mode_of_consultation);

            // The reason text always gets this fixed marker appended, even when it is empty.
            details.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            details.put("notesToDoctor", more_info);

            details.put("reminderNumber", remain_phone_number);

            details.put("typeofconsultation" , type_of_consultation);
            details.put("bookingType" , "Book");

            details.put("fees" , fees);
            details.put("basicFees" , basicFees);

            details.put("c2mdfees" , c2mdFeeTextView.getText().toString());
            details.put("doctorfees" , consultationFeeTextView.getText().toString());
            details.put("gstamount" , gstTextView.getText().toString());

            details.put("noOfBooking" , 1);
            details.put("blockId" , "");

            // Defaults to "AppointmentBooking" and is overwritten only when bookingFrom is
            // non-empty, because a later put on the same key replaces the earlier value.
            details.put("bookingFrom" , "AppointmentBooking");

            if (bookingFrom != null && !bookingFrom.equals(""))
            {
                details.put("bookingFrom" , bookingFrom);
            }

            details.put("referenceId" , "");
            details.put("hospitalid" , hospital_reference_id);
            details.put("dentalInfo" , "[]");

            details.put("allergies" , allergy);
            details.put("medications" , medical_prescription);
            details.put("surgerydetails" , surgery_details);

            details.put("patientWeight" , shared.getString("weight", ""));
            details.put("weightMeasurement" , shared.getString("weight_unit", ""));
            details.put("patientHeight" , shared.getString("height", ""));
            details.put("heightMeasurement" , shared.getString("height_unit", ""));

            if (!reports.equals("No"))
            {
                details.put("reports" , reports);
            }

            details.put("emergencyrelation" , eme_relation);
            details.put("emergencyphone" , eme_remain_phone_number);
            details.put("emergencyname" , eme_name);

            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

            // Builds selectedReportsValues from the stored reports array. The loop keeps only
            // entries whose source is "Uploaded by user" and adds a pipe after each URL, so two
            // files a and b give "a|b|".
            String reports_selected_value = "";

            // Collect the URLs of reports uploaded by the user, separated by "|"
            JSONObject jsonResponse = new JSONObject("{reports:" + shared.getString("reports_upload", null) + "}");
            JSONArray reports_details = jsonResponse.getJSONArray("reports");
            for (int i = 0; i < reports_details.length(); i++)
            {
                JSONObject reports_details_1 = reports_details.getJSONObject(i);
                if (reports_details_1.getString("source").equals("Uploaded by user"))
                {
                    reports_selected_value += reports_details_1.getString("fileurl") + "|";
                }
            }

            details.put("selectedReportsValues" , reports_selected_value);

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        Log.d("parentData", String.valueOf(parentData));

        JsonObjectRequest MyReq = new JsonObjectRequest(Request.Method.POST,

                "https://api.clinic-booking.example/c2mydrrest/v1/c2mdapi/appointments", parentData,
                new com.android.volley.Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Response", String.valueOf(response));
                        Log.d("parentData", String.valueOf(parentData));

                        try{

                            JSONObject main_response = new JSONObject(response.toString()).getJSONObject("data");

                            // Reads "info" first; the later orderId and key reads throw only on
                            // the paid path, and any throw ends in the log-only catch.
                            app_block_id_for_check = main_response.getString("info");

                            SharedPreferences.Editor app_data = shared.edit();

                            // For a self booking, the dob and gender just sent are saved back to
                            // preferences as user_dob and user_gender.
                            if (appointment_for.equals("Self"))
                            {
                                app_data.putString("user_dob", AppointmentBookingSummaryActivity.this.dob);
                                app_data.putString("user_gender", AppointmentBookingSummaryActivity.this.gender);
                                app_data.apply();
                            }

                            // The slot-taken case is found by exact text match on info. The
                            // alert's Ok button also dismisses the progress spinner that was
                            // opened at the start.
                            if (app_block_id_for_check.equals("Time slot already choosen by some other person. Please try with different slot, Sorry for the inconvenience."))
                            {
                                AlertDialog.Builder alert = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                                alert.setCancelable(false);
                                alert.setMessage(main_response.getString("info"));


                                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                        progress.dismiss();
                                    }
                                });


                                AlertDialog alertDialog = alert.create();
                                alertDialog.show();

                                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton.setBackgroundColor(Color.TRANSPARENT);

                                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton.setBackgroundColor(Color.TRANSPARENT);
                            }
                            else
                                {
                                    // A discount_rate of exactly "0" skips payment and saves the
                                    // appointment straight away with the returned info. Any other
                                    // value, including a null that throws into the catch, goes
                                    // through payment.
                                    if (discount_rate.equals("0"))
                                    {
                                        RequestForSaveAppointment(main_response.getString("info"));
                                    }
                                    else
                                    {
                                        orderId = main_response.getString("orderId");

                                        rayzorPayKey = main_response.getString("paymentgatewaykey");

                                        // Passes the block id, order id, gateway key, fees and
                                        // couponCode to PaymentActivity. Several extras are sent
                                        // as empty strings, and patientId is always empty.
                                        Intent payment_int = new Intent(getApplicationContext(), PaymentActivity.class);

                                        payment_int.putExtra("app_block_id", main_response.getString("info"));
                                        payment_int.putExtra("order_id", orderId);
                                        payment_int.putExtra("doctor_details", SearchResult.doctorDetails);
                                        payment_int.putExtra("doctorId", doctorId);
                                        payment_int.putExtra("patientId", "");
                                        payment_int.putExtra("discount_rate", discount_rate);
                                        payment_int.putExtra("fees", fees);
                                        payment_int.putExtra("rayzorPayKey", rayzorPayKey);

                                        payment_int.putExtra("duration", duration);

                                        payment_int.putExtra("dr_name", doctorName);
                                        payment_int.putExtra("rating", "");
                                        payment_int.putExtra("checkBookingType", "");
                                        payment_int.putExtra("yr_exp", "");
                                        payment_int.putExtra("doctor_graduation", "");
                                        payment_int.putExtra("discount_fee", "");
                                        payment_int.putExtra("dr_speciality", "");

                                        payment_int.putExtra("selectTime", "");
                                        payment_int.putExtra("selectedDate", "");
                                        payment_int.putExtra("consultationMode", mode_of_consultation);
                                        payment_int.putExtra("userTimeZone", "");
                                        payment_int.putExtra("strUser", "");


                                        payment_int.putExtra("couponCode", couponCode);
                                        payment_int.putExtra("reminder_no", remain_phone_number);

                                        payment_int.putExtra("bookingFrom", "");

                                        if (bookingFrom != null && !bookingFrom.equals(""))
                                        {
                                            payment_int.putExtra("bookingFrom", bookingFrom);
                                        }

                                        payment_int.putExtra("basicFees", basicFees);
                                        payment_int.putExtra("discountDetails", discountDetails);

                                        // The payment result comes back to this activity with
                                        // request code 2.
                                        startActivityForResult(payment_int, 2);
                                    }
                                }

                        }
                        catch (Exception e)
                        {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    // Errors and timeouts are ignored here, so nothing in this handler dismisses
                    // the progress spinner.
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                    }
                })
        {
        };
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        // A 20 second timeout with zero retries means the booking request is sent only once.
        MyReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(MyReq);
        queue.start();
    }

}
