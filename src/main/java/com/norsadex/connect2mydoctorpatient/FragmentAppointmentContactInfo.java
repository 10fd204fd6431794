/*
 * Collects the reminder and emergency contact details for an online video appointment, lets the
 * patient apply a coupon, and drives the booking calls to the backend. The review button saves the
 * contact fields to the shared preferences file and uses the stored availability type to choose
 * between a slot booking and a request. It then opens the booking summary screen for a result.
 * From the summary dialog, stored reports are uploaded first or the slot is blocked directly. A
 * blocked slot goes to payment, or is saved at once when a coupon brought the fee to "0". The
 * fields discount_rate, requestSlotAvailable and progress carry state between these steps.
 */
package com.norsadex.connect2mydoctorpatient;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Models.Social;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Expects to run inside AppointmentBookingActivity, because the summary dialog's decline button
 * casts the host activity to that type. Expects to receive its doctor and fee values as string
 * arguments.
 */
public class FragmentAppointmentContactInfo extends Fragment {

    /**
     * Country picker whose selected dialling code prefixes the reminder number, both on the review
     * button and in every booking request.
     */
    CountryCodePicker ccp;

    /**
     * Copied once from the fragment arguments in onCreateView. doctorName is read again from the
     * arguments when a result dialog is shown.
     */
    String doctorId, basicFees, fees, duration, doctorName, bookingSection, docImage, docEdu;
    /**
     * Fee breakdown taken from the arguments. The summary screen intent does not pass these; it
     * sends the matching values stored under DOCTOR_FEE, C2MD_CHARGE and GST_AMOUNT in the
     * preferences.
     */
    String c2mdcharges, gstamount, doctorfee;
    TextView tv_fee;
    /**
     * Profile and booking values that each network method reloads from the preferences just before
     * it builds its JSON, so they reflect the file's contents at call time.
     */
    String USER_ID, USER_NAMES, CountryID, Currency, appointmentId, TodayRate, ActualRate, for_relation, appointment_for;
    /**
     * The review button builds remain_phone_number with the plus sign written as %2B. The request
     * methods rebuild it with a raw plus. available_type mirrors the AVAILABLE_TYPE preference.
     */
    String remain_phone_number, eme_remain_phone_number, available_type;
    TextInputEditText ed_remain_mobile, ed_eme_name, eme_phone_number;
    EditText ed_relation;
    Button bt_save, bt_coupon_apply, add_medicine, bt_lab_test_save, bt_lab_test_cancel;
    String for_first_name, for_last_name, choose_date, choose_time, reason_for_visit, more_info, medical_prescription, allergy, surgery_details, hospital_reference_id;
    TextView consent_form, terms_condition, prescription_policy, tv_coupon_applied, rv_app_medicine, rv_app_allergy, rv_app_report;
    /**
     * discount_rate starts equal to the fees argument and the coupon check replaces it. The value
     * "0" means the slot is saved without going to payment. requestSlotAvailable holds the text
     * "true" or "false", where "true" means the booking is sent as a request instead of a blocked
     * slot. discountDetails keeps the raw coupon response for the payment screen.
     */
    String discount_rate, requestSlotAvailable = "false", discountDetails;
    /**
     * Stored country code used to preset both country pickers and sent as accessCountry when a
     * coupon is checked.
     */
    String currentCountryCode;
    /**
     * Only one progress dialog is tracked at a time; each method that opens one replaces the
     * reference. RequestForSaveAppointment and onActivityResult hide whichever dialog was opened
     * last, so they depend on an earlier method having created it.
     */
    private ProgressDialog progress;
    /**
     * Created on first use by getRequestQueue and dropped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    AdapterMedicine mAdapter;
    AdapterAllergy allergyAdapter;
    AdapterReports adapterReports;
    /**
     * Country picker for the optional emergency contact number; it is read only when that number
     * field is not empty.
     */
    CountryCodePicker eme_ccp;
    CardView non_emergency;
    Geocoder geocoder;
    String timezone;
    /**
     * GMT offset of the phone, URL-encoded (for example "GMT%2B05:30"), built in onCreateView and
     * sent as browserTimeZone in every booking request.
     */
    String time_zone;
    JSONArray req = new JSONArray();
    JSONArray allergyReq = new JSONArray();
    JSONArray reportsReq = new JSONArray();
    JSONArray notebookUsers;
    Location location;
    List<Address> addresses;
    /**
     * Device address shown in the consent form. It is set by NetwordDetect and stays null when
     * neither Wi-Fi nor mobile data is connected, in which case the form prints the text "null".
     */
    String IPaddress;
    String testName = "";
    ArrayList<String> mylist = new ArrayList<String>();
    /**
     * Agreement boxes that the consent, terms and prescription dialogs tick or clear through their
     * accept and decline buttons.
     */
    CheckBox ch_constent_form, ch_prescription_policy, ch_term_policy;
    /**
     * Captured when the fragment object is constructed, not when the consent dialog opens, and
     * printed as the consent form's time stamp.
     */
    Date date = new Date();
    /**
     * Holds the coupon sheet only while it is showing; the dismiss listener sets it back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet, parent_view;
    /**
     * Behaviour of the persistent bottom sheet in this fragment's layout; it is collapsed before
     * the coupon dialog opens.
     */
    private BottomSheetBehavior mBehavior;
    private RecyclerView recyclerView;
    private AppCompatSpinner spn_consult_mode;

    /**
     * Name of the private preferences file shared by the booking flow. This fragment writes only
     * the reminder, emergency contact and consultation mode keys, and removes the booking keys
     * after a successful save or request.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String USER_NAME = "user_name";
    private static final String REG_ID = "signinregid";
    private static final String APPOINTMENT_BLK_ID = "appblockid";
    private static final String DOCTOR_FEE = "doctor_fee";
    private static final String C2MD_CHARGE = "c2md_charges";
    private static final String TOTAL_FEES = "total_Fees";
    private static final String GST_AMOUNT = "gst_amount";
    private static final String COUNTRY_CODE = "country_code";
    private static final String AVAILABLE_TYPE = "available_type";
    private static final String CURRENCY = "currency";
    private static final String TODAY_RATE = "today_rate";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String RELATIONSHIP = "relationship";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String ALLERGY = "allergy";
    private static final String SURGERY_DETAILS = "surgery_details";
    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";
    private static final String MORE_INFO = "more_info";
    private static final String REMAIN_PHONE_NUMBER = "remain_phone_number";
    private static final String EME_REMAIN_PHONE_NUMBER = "eme_remain_phone_number";
    private static final String EME_NAME = "eme_name";
    private static final String EME_RELATION = "eme_relation";
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    private static final String LAB_TEST = "lab_test";
    private static final String REPORTS_UPLOAD = "reports_upload";

    /**
     * Log tag taken from PaymentActivity's simple name, so this fragment's log lines appear under
     * that name.
     */
    private static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * Returns a fragment with no arguments. The caller must attach an arguments Bundle before the
     * view is created, because onCreateView reads getArguments() with no null check.
     */
    public static FragmentAppointmentContactInfo newInstance() {
        FragmentAppointmentContactInfo fragment = new FragmentAppointmentContactInfo();
        return fragment;
    }

    /**
     * Lazily builds one Volley queue on the application context, so the queue does not hold a
     * reference to the activity. The fragment must be attached when this is first called, since
     * getContext() is dereferenced.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatcher threads. Setting the field to null makes
        // getRequestQueue build a new queue if a request is made later.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_appointment_contact_info, container, false);

        ccp = (CountryCodePicker) view.findViewById(R.id.ccp);
        eme_ccp = (CountryCodePicker) view.findViewById(R.id.eme_ccp);
        consent_form = (TextView) view.findViewById(R.id.consent_form);
        terms_condition = (TextView) view.findViewById(R.id.terms_condition);
        prescription_policy = (TextView) view.findViewById(R.id.prescription_policy);
        ch_constent_form = (CheckBox) view.findViewById(R.id.ch_constent_form);
        ch_prescription_policy = (CheckBox) view.findViewById(R.id.ch_prescription_policy);
        ch_term_policy = (CheckBox) view.findViewById(R.id.ch_term_policy);
        // Loads the semibold font from the app assets and applies it only to the title view.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setTypeface(tf);

        // Runs before any dialog can open, so IPaddress is ready by the time the consent form text
        // is built.
        NetwordDetect();

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        // An empty string is the fallback when no country code has been stored.
        this.currentCountryCode = preferences.getString(COUNTRY_CODE, "");
        available_type=preferences.getString(AVAILABLE_TYPE, "");

        /** for consent form link html text **/
        SpannableString ss4 = new SpannableString("I understand the Patient Consent Form");
        // The consent link opens the locally built HTML consent form instead of a web page.
        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showTermServicesDialog("consent_form");
            }
        };
        ss4.setSpan(clickableSpan4, 17, 37, 0);
        ss4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 17, 37, 0);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        consent_form.setMovementMethod(LinkMovementMethod.getInstance());
        consent_form.setText(ss4, TextView.BufferType.SPANNABLE);
        consent_form.setSelected(false);

        /** for term services link html text **/
        SpannableString ss = new SpannableString("I agree to the DocLive Terms and Conditions and Privacy Policy. I understand that DocLive does not replace personal doctor care and online consultations does not guarantee any prescription (read prescription policy).");
        // Each of the three spans opens the web-page dialog with its own type string. That type
        // string decides which agreement box the dialog's accept and decline buttons change.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showUelTermServicesDialog("https://uat.example/terms.html","terms");
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showUelTermServicesDialog("https://uat.example/privacypolicy.html","policy");
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showUelTermServicesDialog("https://uat.example/prescription.html","prescription_policy");
            }
        };
        // Offsets counted in the sentence above: 23 to 43 is "Terms and Conditions", 48 to 62 is
        // "Privacy Policy", and 190 to 214 is "read prescription policy" inside the parentheses.
        // Editing any earlier word shifts all three ranges and their colour spans.
        ss.setSpan(clickableSpan, 23, 43, 0);
        ss.setSpan(clickableSpan1, 48, 62, 0);
        ss.setSpan(clickableSpan2, 190, 214, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 23, 43, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 48, 62, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 190, 214, 0);
        terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
        terms_condition.setText(ss, TextView.BufferType.SPANNABLE);
        terms_condition.setSelected(true);


        // Every value is read as a string. A missing key gives null instead of failing here.
        doctorId = getArguments().getString("doctorId");
        basicFees = getArguments().getString("basicFees");
        fees = getArguments().getString("fees");
        // discount_rate starts as a copy of fees, so without a coupon it is the full fee and the
        // booking goes to payment.
        discount_rate = getArguments().getString("fees");
        duration = getArguments().getString("duration");
        doctorName = getArguments().getString("doctorName");
        docImage = getArguments().getString("docImage");
        docEdu = getArguments().getString("docEdu");
        c2mdcharges = getArguments().getString("c2mdcharges");
        doctorfee = getArguments().getString("doctorfee");
        gstamount = getArguments().getString("gstamount");
        bookingSection = getArguments().getString("bookingSection");
        Log.e(TAG, "onCreateView: " + bookingSection);

        tv_coupon_applied = (TextView) view.findViewById(R.id.tv_coupon_applied);
        ed_eme_name = view.findViewById(R.id.ed_eme_name);
        tv_fee = view.findViewById(R.id.tv_fee);
        ed_remain_mobile = view.findViewById(R.id.ed_remain_mobile);
        eme_phone_number = view.findViewById(R.id.eme_phone_number);
        ed_relation = view.findViewById(R.id.ed_relation);
        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        String locale_country = getActivity().getResources().getConfiguration().locale.getCountry();

        // Both pickers start on the stored country; the user can still change either one.
        ccp.setCountryForNameCode(this.currentCountryCode);
        eme_ccp.setCountryForNameCode(this.currentCountryCode);

        // Tapping the relationship field opens a single-choice list instead of a keyboard entry.
        ed_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(v);
            }
        });

        // Get Time Zone
        Calendar cal = Calendar.getInstance();
        // The offset is taken for the current instant, so daylight saving time in force now is
        // included.
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID()); //Get Phone Time Zone
        int timezoneOffset = tz.getOffset(cal.getTimeInMillis());
        // Integer division truncates toward zero, so each part is made positive separately. For
        // +5:30 the offset is 19800000 ms, giving 5 hours and 330 % 60 = 30 minutes, so "05:30".
        // For -3:30 the offset is -12600000 ms, giving -3 and -210 % 60 = -30, which become
        // "03:30".
        String timevalu = String.format(
                "%02d:%02d",
                Math.abs(timezoneOffset / 3600000),
                Math.abs((timezoneOffset / 60000) % 60)

        );
        // The sign is written URL-encoded, as %2B for plus and %2D for minus, so +5:30 becomes
        // "GMT%2B05:30" and -3:30 becomes "GMT%2D03:30".
        this.time_zone = "GMT" + (timezoneOffset < 0 ? "%2D" : "%2B") + timevalu;

        bt_save = view.findViewById(R.id.bt_save);
        bt_coupon_apply = view.findViewById(R.id.bt_coupon_apply);
        bt_save.setText("Review Booking");
        // The fee label first shows the undiscounted fee; the coupon check rewrites it.
        tv_fee.setText(discount_rate);

        // The field starts as "false", so this branch runs only when the view is rebuilt after the
        // review button has already set it to "true".
        if (requestSlotAvailable.equals("true")) {
            bt_coupon_apply.setVisibility(View.GONE);
            bt_save.setText("Review Booking");
        }

        // Validates the reminder number, saves the contact details to preferences, sets
        // requestSlotAvailable, and opens the booking summary screen. If the emergency number
        // equals the reminder number, it first asks for confirmation.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old error first, so a corrected field loses its warning on the next
                // tap.
                ed_remain_mobile.setError(null);
                if (TextUtils.isEmpty(ed_remain_mobile.getText().toString())) {
                    ed_remain_mobile.setError("Field required");
                    View focusView = ed_remain_mobile;
                }
                // With an empty reminder number, nothing is saved and no screen opens; only the
                // field error stays.
                if (!TextUtils.isEmpty(ed_remain_mobile.getText().toString())) {
                    String country_code = ccp.getSelectedCountryCodeWithPlus();
                    // The plus is URL-encoded before storing. For example, code "+44" and digits
                    // "7000000" become "%2B44 7000000".
                    String cr_replace = country_code.replace("+", "%2B");
                    remain_phone_number = cr_replace + " " + ed_remain_mobile.getText();

                    // The emergency number is optional. When empty it is stored as an empty
                    // string, and it can never equal the reminder number, which always holds at
                    // least the code and a space.
                    if (!eme_phone_number.getText().toString().equals("")) {
                        eme_remain_phone_number = eme_ccp.getSelectedCountryCodeWithPlus() + " " + eme_phone_number.getText();
                        String eme_country_code = eme_ccp.getSelectedCountryCodeWithPlus();
                        String eme_cr_replace = eme_country_code.replace("+", "%2B");
                        eme_remain_phone_number = eme_cr_replace + " " + eme_phone_number.getText();
                    } else {
                        eme_remain_phone_number = "";
                    }

                    // Both strings are compared in their encoded form, so they match only when the
                    // country code and the typed digits are the same.
                    if (remain_phone_number.equals(eme_remain_phone_number)) {
                        // Swaps %2B back to "+" only for the text shown in the confirmation
                        // message.
                        String remainderNumber = remain_phone_number.replace("%2B", "+");
                        String eme_ContactNumber = eme_remain_phone_number.replace("%2B", "+");
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setMessage(Html.fromHtml("Kindly note that the Reminder number (<b>" + remainderNumber + "</b>) " + "and Emergency Contact number (<b>" + eme_ContactNumber + "</b>) are same. Would you like to confirm and proceed ?"));
                        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Same save and navigation as the else branch below. Both copies
                                // must change together, or a confirmed duplicate number will
                                // follow a different path.
                                SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
                                SharedPreferences.Editor visiting_profile = preferences.edit();
                                visiting_profile.putString(REMAIN_PHONE_NUMBER, remain_phone_number);
                                visiting_profile.putString(EME_REMAIN_PHONE_NUMBER, eme_remain_phone_number);
                                visiting_profile.putString(EME_NAME, ed_eme_name.getText().toString());
                                visiting_profile.putString(EME_RELATION, ed_relation.getText().toString());
                                // The consultation mode is always stored as "Video"; no control on
                                // this screen changes it.
                                visiting_profile.putString(MODE_OF_CONSULTATION, "Video");
                                visiting_profile.apply();

                                // Any value other than "Scheduled", including an empty or missing
                                // preference, makes the booking a request.
                                available_type=preferences.getString(AVAILABLE_TYPE, "");
                                Log.e("available_type",available_type);
                                if(!available_type.equals("Scheduled")) {
                                    requestSlotAvailable = "true";
                                }else{
                                    requestSlotAvailable = "false";
                                }
                                Log.e("requestSlotAvailable",requestSlotAvailable);

                                // The fee extras come from the preferences, not from this
                                // fragment's arguments. Request code 2 is the one onActivityResult
                                // reacts to.
                                Intent calBookingSummary = new Intent(getActivity(), AppointmentBookingSummaryActivity.class);
                                calBookingSummary.putExtra("doctorId", doctorId);
                                calBookingSummary.putExtra("fees", preferences.getString(TOTAL_FEES, ""));
                                calBookingSummary.putExtra("basicFees", basicFees);
                                calBookingSummary.putExtra("duration", duration);
                                calBookingSummary.putExtra("requestSlotAvailable", requestSlotAvailable);
                                calBookingSummary.putExtra("doctorName", doctorName);
                                calBookingSummary.putExtra("docImage", docImage);
                                calBookingSummary.putExtra("docEdu", docEdu);
                                calBookingSummary.putExtra("gstamount", preferences.getString(GST_AMOUNT, ""));
                                calBookingSummary.putExtra("doctorfee", preferences.getString(DOCTOR_FEE, ""));
                                calBookingSummary.putExtra("c2mdcharges", preferences.getString(C2MD_CHARGE, ""));
                                calBookingSummary.putExtra("bookingSection", bookingSection);
                                startActivityForResult(calBookingSummary, 2);

                            }
                        });
                        // A null listener just closes the dialog, leaving the user on the form to
                        // edit either number.
                        builder.setNegativeButton("Cancel", null);

                        AlertDialog dialog = builder.create();
                        dialog.show();

                        // getButton returns the button only after show() has created the dialog's
                        // views, so the styling must follow show().
                        Button nbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);

                        Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        pbutton.setBackgroundColor(Color.TRANSPARENT);


                    } else {

                        // Mirrors the confirm path above for the case where the two numbers
                        // differ.
                        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
                        SharedPreferences.Editor visiting_profile = preferences.edit();
                        visiting_profile.putString(REMAIN_PHONE_NUMBER, remain_phone_number);
                        visiting_profile.putString(EME_REMAIN_PHONE_NUMBER, eme_remain_phone_number);
                        visiting_profile.putString(EME_NAME, ed_eme_name.getText().toString());
                        visiting_profile.putString(EME_RELATION, ed_relation.getText().toString());
                        visiting_profile.putString(MODE_OF_CONSULTATION, "Video");
                        visiting_profile.apply();

                        // Re-read so that a change made to AVAILABLE_TYPE while this screen was
                        // open is applied.
                        available_type=preferences.getString(AVAILABLE_TYPE, "");
                        Log.e("available_type",available_type);
                        if(!available_type.equals("Scheduled")) {
                            requestSlotAvailable = "true";
                        }else{
                            requestSlotAvailable = "false";
                        }
                        Log.e("requestSlotAvailable",requestSlotAvailable);

                        Intent calBookingSummary = new Intent(getActivity(), AppointmentBookingSummaryActivity.class);
                        calBookingSummary.putExtra("doctorId", doctorId);
                        calBookingSummary.putExtra("fees", preferences.getString(TOTAL_FEES, ""));
                        calBookingSummary.putExtra("basicFees", basicFees);
                        calBookingSummary.putExtra("duration", duration);
                        calBookingSummary.putExtra("requestSlotAvailable", requestSlotAvailable);
                        calBookingSummary.putExtra("doctorName", doctorName);
                        calBookingSummary.putExtra("docImage", docImage);
                        calBookingSummary.putExtra("docEdu", docEdu);
                        calBookingSummary.putExtra("gstamount", preferences.getString(GST_AMOUNT, ""));
                        calBookingSummary.putExtra("doctorfee", preferences.getString(DOCTOR_FEE, ""));
                        calBookingSummary.putExtra("c2mdcharges", preferences.getString(C2MD_CHARGE, ""));
                        calBookingSummary.putExtra("bookingSection", bookingSection);
                        startActivityForResult(calBookingSummary, 2);

                    }


                }

            }
        });

        // Opens the coupon entry sheet; a successful check hides this button.
        bt_coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });

        return view;
    }

    /**
     * Shows a one-button alert naming the agreement that was not accepted. Any name other than the
     * two checked below falls through to the prescription policy message.
     */
    private void AlertCheckBokError(String checkName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        if (checkName.equals("ch_constent_form")) {
            builder.setMessage("Please accept the Patient Consent Form");
        } else if (checkName.equals("ch_term_policy")) {
            builder.setMessage("Please accept the Terms of Use and Privacy Policy");
        } else {
            builder.setMessage("Please accept the Prescription Policy");
        }
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

        Button pbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        pbutton.setBackgroundColor(Color.TRANSPARENT);

        // Only the positive "Ok" button is set on this dialog; it gets the same colour and
        // transparent background as the other dialogs here.
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Builds a new coupon sheet on each call, wires its close and verify buttons, and keeps it in
     * mBottomSheetDialog, so a successful coupon check can dismiss it.
     */
    private void showBottomSheetDialog() {

        // Collapses the persistent sheet first, so it does not stay expanded behind the modal
        // coupon dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_apply_coupon_code, null);
        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is looked up on every tap from the inflated sheet view, which the
                // click listener captures.
                EditText ed_coupon_code = (EditText) view.findViewById(R.id.ed_coupon_code);

                /**code for show error message**/
                ed_coupon_code.setError(null);
                if (TextUtils.isEmpty(ed_coupon_code.getText().toString())) {
                    ed_coupon_code.setError("Field required");
                }
                // An empty code only shows the field error; a non-empty code starts the server
                // check while the sheet stays open.
                if (!TextUtils.isEmpty(ed_coupon_code.getText().toString())) {

                    VerifyCouponCode(ed_coupon_code.getText().toString());
                }


            }
        });

        // A new dialog is made on every call, so each opening starts with an empty code field.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the sheet's window draws under a translucent status bar.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // The field becomes null once the sheet closes. The success branches of VerifyCouponCode
        // dismiss the sheet through this field.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }

    /*****Request For Block Id****/
    public void RequestForBlockId(String reports) {

        // Sends the appointment as a "Book" request (requestType 161, empty blockId) and receives
        // the block id in data.info. reports is the uploaded file name, or "No" when nothing was
        // uploaded. On the payment path the progress dialog stays open until onActivityResult gets
        // result 3. On the save path, RequestForSaveAppointment hides it.
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // Reading the booking values again here means the request uses whatever the preferences
        // hold at the moment of the call.
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");
        CountryID = preferences.getString(COUNTRY_CODE, "");
        Currency = preferences.getString(CURRENCY, "");
        TodayRate = preferences.getString(TODAY_RATE, "");
        ActualRate = preferences.getString(ACTUAL_RATE, "");
        appointment_for = preferences.getString(APPOINTMENT_FOR, "");
        for_first_name = preferences.getString(FIRST_NAME, "");
        for_last_name = preferences.getString(LAST_NAME, "");
        for_relation = preferences.getString(RELATIONSHIP, "");
        reason_for_visit = preferences.getString(REASON_FOR_VISIT, "");
        choose_date = preferences.getString(CHOOSE_DATE, "");
        choose_time = preferences.getString(CHOOSE_TIME, "");
        medical_prescription = preferences.getString(MEDICAL_PRESCRIPTION, "");
        allergy = preferences.getString(ALLERGY, "");
        surgery_details = preferences.getString(SURGERY_DETAILS, "");
        hospital_reference_id = preferences.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = preferences.getString(MORE_INFO, "");

        String country_code = ccp.getSelectedCountryCodeWithPlus();
        // Rebuilt with a raw plus sign, overwriting the encoded form set by the review button.
        // This request sends reminderNumber empty, but the value is passed to the payment screen
        // as reminder_no.
        remain_phone_number = country_code + " " + ed_remain_mobile.getText();


        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();
        final JSONObject appointmentDetails = new JSONObject();
        try {
            parentData.put("requestType", "161");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("patientId", USER_ID);
            data.put("browserTimeZone", time_zone);
            // Put as the two-character string "[]", not as a JSON array; dentalInfo below is sent
            // the same way.
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentFor", appointment_for);
            appointmentDetails.put("relationship", for_relation);
            appointmentDetails.put("firstName", for_first_name);
            appointmentDetails.put("lastName", for_last_name);
            appointmentDetails.put("status", "Non critical");
            appointmentDetails.put("doctorId", doctorId);
            appointmentDetails.put("appointmentDate", choose_date);
            appointmentDetails.put("appointmentTime", choose_time);
            appointmentDetails.put("duration", duration);
            appointmentDetails.put("modeOfConsultation", "Video");
            // The same fixed suffix is appended to the reason text in every booking request in
            // this fragment.
            appointmentDetails.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentDetails.put("notesToDoctor", more_info);
            appointmentDetails.put("reminderNumber", "");
            appointmentDetails.put("bookingType", "Book");
            appointmentDetails.put("fees", fees);
            appointmentDetails.put("basicFees", basicFees);
            appointmentDetails.put("noOfBooking", 1);
            appointmentDetails.put("blockId", "");
            appointmentDetails.put("bookingFrom", "AppointmentBooking");
            appointmentDetails.put("referenceId", hospital_reference_id);
            appointmentDetails.put("dentalInfo", "[]");
            appointmentDetails.put("allergies", allergy);
            appointmentDetails.put("medications", medical_prescription);
            appointmentDetails.put("surgerydetails", surgery_details);

            // Either the server-side name of the uploaded report or "No", as passed by the caller.
            appointmentDetails.put("reports", reports);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley runs this POST off the main thread and calls both listeners on the main thread,
        // so they can touch views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.example/rest/v1/api/appointments", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));
                        Log.d("parentData", String.valueOf(parentData));
                        try {
                            // A missing "data" object or "info" key throws into the catch below,
                            // which only logs the error.
                            JSONObject jsonResponse = new JSONObject(response.toString());
                            JSONObject data = jsonResponse.getJSONObject("data");


                            // Any value other than "0", whether the full fee or a
                            // coupon-discounted fee, goes to payment. For example, fees "500" with
                            // no coupon stays "500" and opens PaymentActivity, while a fully
                            // covering coupon sets "0" and saves the slot directly.
                            if (!discount_rate.equals("0")) {

                                // Passes the block id from data.info along with the fee and
                                // discount details; many extras are sent empty. Uses request code
                                // 2, so the payment result reaches onActivityResult.
                                Intent intent = new Intent(getActivity(), PaymentActivity.class);
                                intent.putExtra("app_block_id", data.getString("info"));
                                intent.putExtra("doctorId", doctorId);
                                intent.putExtra("patientId", "");
                                intent.putExtra("discount_rate", discount_rate);
                                intent.putExtra("fees", fees);
                                intent.putExtra("duration", duration);
                                intent.putExtra("dr_name", doctorName);
                                intent.putExtra("rating", "");
                                intent.putExtra("checkBookingType", "");
                                intent.putExtra("yr_exp", "");
                                intent.putExtra("doctor_graduation", "");
                                intent.putExtra("discount_fee", "");
                                intent.putExtra("dr_speciality", "");
                                intent.putExtra("selectTime", "");
                                intent.putExtra("selectedDate", "");
                                intent.putExtra("consultationMode", "");
                                intent.putExtra("userTimeZone", "");
                                intent.putExtra("strUser", "");
                                intent.putExtra("co_code", "");
                                intent.putExtra("reminder_no", remain_phone_number);
                                intent.putExtra("bookingFrom", "");
                                intent.putExtra("basicFees", basicFees);
                                intent.putExtra("discountDetails", discountDetails);
                                startActivityForResult(intent, 2);
                            } else {
                                // Free booking: the block id goes straight to the save call, which
                                // hides the progress dialog opened above.
                                RequestForSaveAppointment(data.getString("info"));
                            }


                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Hides the spinner on network or HTTP errors. The toast appears only if the
                // fragment is still attached to a context.
                progress.hide();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Unable to book the appointment. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
        };

        RequestQueue requestQueue = getRequestQueue();
        // Make the request
        requestQueue.add(jsonObjReq);
        // Volley's newRequestQueue already starts the queue; start() stops the current dispatchers
        // and starts new ones before the request is processed.
        requestQueue.start();


    }

    /**
     * Asks the server (requestType 172) whether couponCode applies to this doctor and fee in the
     * stored country. It then updates discount_rate, discountDetails and the fee label based on
     * which of three response shapes comes back.
     */
    public void VerifyCouponCode(String couponCode) {

        progress = new ProgressDialog(getContext());
        progress.setMessage("Verifying code...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");
        CountryID = preferences.getString(COUNTRY_CODE, "");
        Currency = preferences.getString(CURRENCY, "");
        TodayRate = preferences.getString(TODAY_RATE, "");
        ActualRate = preferences.getString(ACTUAL_RATE, "");

        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();
        final JSONObject appointmentDetails = new JSONObject();
        try {
            parentData.put("requestType", "172");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("doctorId", doctorId);
            // accessCountry is the stored COUNTRY_CODE value, not the country chosen in either
            // picker.
            data.put("accessCountry", CountryID);
            data.put("fees", fees);
            data.put("couponCode", couponCode);
            data.put("actualRate", ActualRate);
            data.put("todayRate", TodayRate);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.example/rest/v1/api/services", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));

                        // Hidden before the response is examined, so an error alert from either
                        // branch is not covered by the spinner.
                        progress.hide();

                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(response.toString());
                            JSONObject data = jsonResponse.getJSONObject("data");
                            // Three outcomes: info equal to "Success", info holding any other
                            // text, or no info key at all.
                            if (data.has("info")) {

                                // "Success" means the coupon covers the whole fee. discount_rate
                                // becomes "0", so RequestForBlockId later saves the slot without
                                // payment, and the fee label is blanked.
                                if (data.getString("info").equals("Success")) {

                                    mBottomSheetDialog.dismiss();
                                    discount_rate = "0";
                                    tv_coupon_applied.setVisibility(View.VISIBLE);
                                    tv_coupon_applied.setText("The Coupon has been Applied !");
                                    bt_coupon_apply.setVisibility(View.GONE);
                                    tv_fee.setText(" ");

                                } else {

                                    // Any other info text is shown verbatim as the error, and the
                                    // sheet stays open so another code can be tried.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setCancelable(false);
                                    builder.setMessage(data.getString("info"));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();

                                    Button pbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                    pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                    pbutton.setBackgroundColor(Color.TRANSPARENT);

                                    Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                    nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                    nbutton.setBackgroundColor(Color.TRANSPARENT);

                                }

                            } else {

                                // No info key means a partial discount. discountedFees becomes the
                                // fee shown and sent to payment, and the whole data object is kept
                                // as text. For example, fees "500" with discountedFees "400" shows
                                // 400. A response without discountedFees throws into the catch
                                // below and leaves the sheet open.
                                discount_rate = data.getString("discountedFees");
                                discountDetails = data.toString();
                                mBottomSheetDialog.dismiss();
                                tv_coupon_applied.setVisibility(View.VISIBLE);
                                tv_coupon_applied.setText("The Coupon has been Applied !");
                                bt_coupon_apply.setVisibility(View.GONE);
                                tv_fee.setText(discount_rate);

                            }

                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure keeps the current fee and leaves the coupon sheet open.
                progress.hide();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Unable to verify code. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
        };

        RequestQueue requestQueue = getRequestQueue();
        // Make the request
        requestQueue.add(jsonObjReq);
        requestQueue.start();


    }


    /**
     * Confirms a blocked slot without payment (requestType 159), with transactionPG "Coupon" and
     * appointment_data as the block id. It opens no progress dialog of its own; it hides the one
     * opened by RequestForBlockId, so it must only be called after that request.
     */
    public void RequestForSaveAppointment(String appointment_data) {

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");
        CountryID = preferences.getString(COUNTRY_CODE, "");
        Currency = preferences.getString(CURRENCY, "");
        TodayRate = preferences.getString(TODAY_RATE, "");
        ActualRate = preferences.getString(ACTUAL_RATE, "");
        appointment_for = preferences.getString(APPOINTMENT_FOR, "");
        for_first_name = preferences.getString(FIRST_NAME, "");
        for_last_name = preferences.getString(LAST_NAME, "");
        for_relation = preferences.getString(RELATIONSHIP, "");
        reason_for_visit = preferences.getString(REASON_FOR_VISIT, "");
        choose_date = preferences.getString(CHOOSE_DATE, "");
        choose_time = preferences.getString(CHOOSE_TIME, "");
        medical_prescription = preferences.getString(MEDICAL_PRESCRIPTION, "");
        allergy = preferences.getString(ALLERGY, "");
        surgery_details = preferences.getString(SURGERY_DETAILS, "");
        hospital_reference_id = preferences.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = preferences.getString(MORE_INFO, "");

        // The reminder number is sent here with a raw plus sign.
        String country_code = ccp.getSelectedCountryCodeWithPlus();
        remain_phone_number = country_code + " " + ed_remain_mobile.getText();


        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();
        final JSONObject appointmentDetails = new JSONObject();
        final JSONObject appointmentData = new JSONObject();
        final JSONObject appointmentBook = new JSONObject();

        //do the data json
        try {
            parentData.put("requestType", "159");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("patientId", USER_ID);
            data.put("browserTimeZone", time_zone);
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            // The block id goes in three places: data.blockId, appointmentDetails.bookingId and
            // appointmentBook.blockId.
            data.put("blockId", appointment_data);
            data.put("referenceId", hospital_reference_id);
            data.put("transactionId", "");
            data.put("transactionPG", "Coupon");
            // A fixed coupon code literal is sent, both here and in appointmentDetails.
            data.put("couponCode", "freeoct");
            data.put("bookingFrom", "AppointmentBooking");
            // The cast selects put(String, Object). In org.json, putting a null value removes the
            // key, so hosiptalUserDetails does not appear in the request body.
            data.put("hosiptalUserDetails", (Object) null);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", appointment_data);
            appointmentDetails.put("couponCode", "freeoct");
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
            appointmentBook.put("modeOfConsultation", "Video");
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", remain_phone_number);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees", fees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", appointment_data);
            appointmentBook.put("bookingFrom", "AppointmentBooking");
            appointmentBook.put("referenceId", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies", allergy);
            appointmentBook.put("medications", medical_prescription);
            appointmentBook.put("surgerydetails", surgery_details);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.d("parentData", String.valueOf(parentData));

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.example/rest/v1/api/services", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The request body is logged as well, so each logged response can be
                        // matched to its payload.
                        Log.d("parentData", String.valueOf(parentData));
                        Log.d("Response", String.valueOf(response));

                        /** check for payment successfull or not **/
                        try {
                            JSONObject jsonResponse = new JSONObject(response.toString());
                            JSONObject data = jsonResponse.getJSONObject("data");
                            String infoResponse = data.getString("info");

                            // Only the exact text "Failed" counts as failure, and the failure
                            // dialog shows the block id. Any other info value counts as success
                            // and is shown as the appointment id.
                            if (infoResponse.equals("Failed")) {
                                showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful", doctorName, discount_rate, choose_date, choose_time, appointment_data, requestSlotAvailable);
                                progress.hide();
                            } else {

                                // Removes the per-booking keys so the next booking starts empty.
                                // The reminder and emergency contact keys, the availability type
                                // and the rates are kept.
                                SharedPreferences.Editor edit_slot = preferences.edit();
                                edit_slot.remove(MEDICAL_PRESCRIPTION);
                                edit_slot.remove(ALLERGY);
                                edit_slot.remove(SURGERY_DETAILS);
                                edit_slot.remove(APPOINTMENT_FOR);
                                edit_slot.remove(FIRST_NAME);
                                edit_slot.remove(LAST_NAME);
                                edit_slot.remove(RELATIONSHIP);
                                edit_slot.remove(REASON_FOR_VISIT);
                                edit_slot.remove(CHOOSE_DATE);
                                edit_slot.remove(CHOOSE_TIME);
                                edit_slot.remove(CHOOSE_DATE);
                                edit_slot.remove(MORE_INFO);
                                edit_slot.remove(HOSPITAL_REFERENCE_ID);
                                edit_slot.remove(REPORTS_UPLOAD);
                                edit_slot.apply();
                                edit_slot.clear();

                                // The success dialog shows discount_rate as the fee, which is "0"
                                // on this free path.
                                showDialogPaymentSuccess("Thank You!", "Your transaction was successful", doctorName, discount_rate, choose_date, choose_time, infoResponse, requestSlotAvailable);
                                progress.hide();

                            }

                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Unable to book the appointment. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
        };

        RequestQueue requestQueue = getRequestQueue();
        // Make the request
        requestQueue.add(jsonObjReq);
        requestQueue.start();


    }

    /*** make Appointment Request ***/
    public void RequestForAppointmentRequest() {

        // Sends the booking as bookingType "Request", to the same endpoint and requestType 161 as
        // the block request. It uploads no report name, has no payment step and no block id, and
        // shows the server's info text as the result.
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");
        CountryID = preferences.getString(COUNTRY_CODE, "");
        Currency = preferences.getString(CURRENCY, "");
        TodayRate = preferences.getString(TODAY_RATE, "");
        ActualRate = preferences.getString(ACTUAL_RATE, "");
        appointment_for = preferences.getString(APPOINTMENT_FOR, "");
        for_first_name = preferences.getString(FIRST_NAME, "");
        for_last_name = preferences.getString(LAST_NAME, "");
        for_relation = preferences.getString(RELATIONSHIP, "");
        reason_for_visit = preferences.getString(REASON_FOR_VISIT, "");
        choose_date = preferences.getString(CHOOSE_DATE, "");
        choose_time = preferences.getString(CHOOSE_TIME, "");
        medical_prescription = preferences.getString(MEDICAL_PRESCRIPTION, "");
        allergy = preferences.getString(ALLERGY, "");
        surgery_details = preferences.getString(SURGERY_DETAILS, "");
        hospital_reference_id = preferences.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = preferences.getString(MORE_INFO, "");

        // Rebuilt with a raw plus sign; unlike the block request, this value is sent as
        // reminderNumber.
        String country_code = ccp.getSelectedCountryCodeWithPlus();
        remain_phone_number = country_code + " " + ed_remain_mobile.getText();


        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();
        final JSONObject appointmentDetails = new JSONObject();
        try {
            parentData.put("requestType", "161");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("patientId", USER_ID);
            data.put("browserTimeZone", time_zone);
            data.put("attachedReportFiles", "[]");
            data.put("actualRate", ActualRate);
            data.put("IsfromMobile", true);
            data.put("todayRate", TodayRate);
            data.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentFor", appointment_for);
            appointmentDetails.put("relationship", for_relation);
            appointmentDetails.put("firstName", for_first_name);
            appointmentDetails.put("lastName", for_last_name);
            appointmentDetails.put("status", "Non critical");
            appointmentDetails.put("doctorId", doctorId);
            appointmentDetails.put("appointmentDate", choose_date);
            appointmentDetails.put("appointmentTime", choose_time);
            appointmentDetails.put("duration", duration);
            appointmentDetails.put("modeOfConsultation", "Video");
            appointmentDetails.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentDetails.put("notesToDoctor", more_info);
            // The only booking request in this fragment that sends a non-empty reminderNumber.
            appointmentDetails.put("reminderNumber", remain_phone_number);
            appointmentDetails.put("bookingType", "Request");
            appointmentDetails.put("fees", fees);
            appointmentDetails.put("basicFees", basicFees);
            appointmentDetails.put("noOfBooking", 1);
            appointmentDetails.put("blockId", "");
            appointmentDetails.put("bookingFrom", "AppointmentBooking");
            appointmentDetails.put("referenceId", hospital_reference_id);
            appointmentDetails.put("dentalInfo", "[]");
            appointmentDetails.put("allergies", allergy);
            appointmentDetails.put("medications", medical_prescription);
            appointmentDetails.put("surgerydetails", surgery_details);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.example/rest/v1/api/appointments", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Request", String.valueOf(parentData));
                        Log.d("Response", String.valueOf(response));

                        try {
                            JSONObject jsonResponse = new JSONObject(response.toString());
                            JSONObject data = jsonResponse.getJSONObject("data");
                            String infoResponse = data.getString("info");
                            // As in the save call, only "Failed" counts as failure. On success the
                            // dialog is shown first and the booking keys are cleared right after.
                            if (infoResponse.equals("Failed")) {
                                showDialogPaymentSuccess("Sorry!", "Your request was unsuccessful", doctorName, discount_rate, choose_date, choose_time, infoResponse, requestSlotAvailable);
                                progress.hide();
                            } else {
                                showDialogPaymentSuccess("Thank You!", "Your request was successful", doctorName, discount_rate, choose_date, choose_time, infoResponse, requestSlotAvailable);

                                // Same key removal as after a saved slot, so a request and a
                                // booking leave the preferences in the same state.
                                SharedPreferences.Editor edit_slot = preferences.edit();
                                edit_slot.remove(MEDICAL_PRESCRIPTION);
                                edit_slot.remove(ALLERGY);
                                edit_slot.remove(SURGERY_DETAILS);
                                edit_slot.remove(APPOINTMENT_FOR);
                                edit_slot.remove(FIRST_NAME);
                                edit_slot.remove(LAST_NAME);
                                edit_slot.remove(RELATIONSHIP);
                                edit_slot.remove(REASON_FOR_VISIT);
                                edit_slot.remove(CHOOSE_DATE);
                                edit_slot.remove(CHOOSE_TIME);
                                edit_slot.remove(CHOOSE_DATE);
                                edit_slot.remove(MORE_INFO);
                                edit_slot.remove(HOSPITAL_REFERENCE_ID);
                                edit_slot.remove(REPORTS_UPLOAD);
                                edit_slot.apply();
                                edit_slot.clear();

                            }

                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }

                        // Placed after the try block, so the spinner is hidden even when parsing
                        // the response throws.
                        progress.hide();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Unable to book the appointment. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
        };

        RequestQueue requestQueue = getRequestQueue();
        // Make the request
        requestQueue.add(jsonObjReq);
        requestQueue.start();


    }


    /**
     * Shows a single-choice list and writes the chosen label into the tapped view, which must be
     * an EditText because of the cast in the click handler.
     */
    private void showStateDialog(View v) {
        String[] stateArrays = {};
        // The fixed relationship labels, ending with "Other" for anything not listed.
        final String[] relation = {"Father", "Mother", "Brother", "Sister", "Son", "Daughter", "Grandfather", "Grandmother", "Friend", "Wife", "Husband", "Cousin", "Aunt", "Uncle", "Other"};
        int vid = v.getId();
        androidx.appcompat.app.AlertDialog.Builder mBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());


        // Only the relationship field gets a list. Any other view gets a dialog with no items and
        // just the close button.
        if (vid == R.id.ed_relation) {
            mBuilder.setTitle("Relationship");
            stateArrays = relation;
        }


        // Copied into a final local so the anonymous click listener below can capture the array.
        final String[] finalStateArrays = stateArrays;

        // -1 means no item is preselected. Selecting an item writes its label into the view and
        // closes the dialog at once.
        mBuilder.setSingleChoiceItems(stateArrays, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int pos) {
                ((EditText) v).setText(finalStateArrays[pos]);
                dialogInterface.dismiss();
            }
        });


        // "Close" has no listener, so the field keeps its previous text.
        mBuilder.setNegativeButton("Close", null);
        mBuilder.show();
    }


    /**
     * Shows DialogPaymentSuccessFragment over the whole activity content, on the back stack so
     * Back removes it. It fills the arguments with the title, message, fee, date, time,
     * appointment id and request flag.
     */
    private void showDialogPaymentSuccess(String title, String message, String dr_name, String fees, String date, String time, String app_id, String req_available) {
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        DialogPaymentSuccessFragment dialogPaymentSuccessFragment = new DialogPaymentSuccessFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commit() only schedules the transaction, which is why the arguments can still be set on
        // the fragment afterwards.
        fragmentTransaction.add(android.R.id.content, dialogPaymentSuccessFragment).addToBackStack(null).commit();

        // The doctor name shown comes from this fragment's arguments, not from the dr_name
        // parameter.
        doctorName = getArguments().getString("doctorName");

        Bundle args = new Bundle();
        args.putString("st_thank", title);
        args.putString("st_success_msg", message);
        args.putString("st_dr_name", doctorName);
        args.putString("st_fees", fees);
        args.putString("st_app_date", date);
        args.putString("st_app_time", time);
        args.putString("st_app_id", app_id);
        args.putString("requestSlotAvailable", req_available);
        dialogPaymentSuccessFragment.setArguments(args);
    }

    /**
     * Opens a full-screen text dialog whose header and body depend on type. Only the
     * "consent_form" type builds its text from user data; the other types use string resources.
     */
    private void showTermServicesDialog(final String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(true);

        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_NAMES = preferences.getString(USER_NAME, "");
        USER_ID = preferences.getString(REG_ID, "");
        appointment_for = preferences.getString(APPOINTMENT_FOR, "");

        String userForNames;

        for_first_name = preferences.getString(FIRST_NAME, "");
        // For "Self" the form names only the account holder. Otherwise it adds the patient's first
        // name, for example "Account Name (for Ann)".
        if (appointment_for.equals("Self")) {
            userForNames = USER_NAMES;
        } else {
            userForNames = USER_NAMES + " (for " + for_first_name + ")";
        }
        String html_str;
        // Html.fromHtml treats "\n" as plain whitespace, so the visible line breaks come only from
        // the <br> tags. The footer prints the user id, the device model, the Android release,
        // IPaddress and the date captured when the fragment was created.
        html_str = "I  <b>" + userForNames + "</b> hereby attest that I have requested an appointment for an online video consultation with, " +
                "<b> " + doctorName + "</b>. I understand that \"the online video consultation\" includes the practice of health care delivery, diagnosis, consultation, treatment," +
                " transfer of medical data, and education using interactive audio, video, or data communications.\nTo facilitate this online video consultation and providing a diagnosis (may be provisional), " +
                "I agree to share records or information pertaining to my health including medical history, pathology, laboratory and diagnostic results.\n" +
                "In addition, I understand and agree that:\n" + "<br><br>\u2022\tThe online video consultation is solely based on the information provided by me and, in the absence of a physical evaluation, the " +
                "doctor/specialist may not be aware of certain facts that may limit or affect his or her assessment or diagnosis of my condition and recommended treatment.\n" +
                "<br>\u2022\tThe online video consultation is very different from a regular face-to-face examination and that the doctor/specialist providing the consultation is limited by the information" +
                " and imaging provided by me. Accordingly, the diagnosis I will receive is limited and provisional.\n" +
                "<br>\u2022\tAn online video consultation is not intended to replace a full medical face-to-face evaluation by a physician.\n" +
                "<br>\u2022\tThe doctor/specialist is only rendering an online consultation and does not assume any responsibility for my continued medical care or treatment.\n" +
                "<br>\u2022\tI am responsible for all the expenses related to my online consult request including, but not limited to, fees, medical report translation fees, and material shipment fees\n" +
                "<br>\u2022\tMy medical information will be handled with strict confidentiality, privacy and security; however, I understand there are risks associated with any" +
                " electronic transfer process from one location to another.\n" +
                "<br><br>I solely assume the risk of the limitations set forth herein, and I further understand that no warranty or guarantee has been made to me concerning any particular result related to" +
                " my condition or diagnosis.\n" +
                "The laws that protect the privacy and confidentiality of medical information also apply to online video consultation. No information obtained during an online video consult encounter which" +
                " identifies me will be disclosed to researchers or other entities without my consent.\n" +
                "<br><b>Disclaimer and Release</b>\n" +
                "<br>I <b>" + userForNames + "</b> hereby completely and irrevocably release the doctor/specialist and the technology provider DocLive and its parent and sister corporations and their" +
                " respective medical staff members, physicians and other health care professionals, insurance providers, administrators, officers, employees and directors (collectively, the \"Released Parties\") " +
                "of any and all errors and omissions, known or unknown, foreseen or unforeseen, knowingly or unknowingly, as well as all claims, actions or damages arising from or in connection with the online second opinion " +
                "consult, conclusions or recommendations provided by the doctor/specialist.\n" +
                "Furthermore, I agree that the Released Parties have no liability or responsibility for the accuracy or completeness of the medical information submitted to them or for any errors in its electronic" +
                " transmission. As a condition to receiving the online consult service for a non-emergency card, I have read and acknowledge that I have given this consent of my own free will.\n" +
                "<br>I hereby give my informed consent for the use of telemedicine in my medical care. I hereby consent to and authorize <b> " + doctorName + "</b> to use online video consultation in the course of my diagnosis and treatment.\n" +
                "<h6>Official Purpose Only</h6>\n" +
                "User ID - " + USER_ID + "\n<br>Platform - " + Build.MODEL + " - Android Version" + Build.VERSION.RELEASE +
                "\n<br>Device Location " + IPaddress + "\n<br>Time and Date Stamp - " + date + "\n";


        // Copied from the dialog's own window and widened to full screen; the values are applied
        // after show() at the end.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView description_details = (TextView) dialog.findViewById(R.id.description_details);
        TextView policy_head = (TextView) dialog.findViewById(R.id.policy_head);

        // The type must be one of four exact strings. Any other value leaves the header and body
        // as the layout defines them.
        if (type.equals("policy")) {
            policy_head.setText("PRIVACY POLICY");
            description_details.setText(getResources().getString(R.string.policy));
        }
        if (type.equals("terms")) {
            policy_head.setText("USER-TERMS AND CONDITIONS");
            description_details.setText(getResources().getString(R.string.terms));
        }
        if (type.equals("consent_form")) {
            policy_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
            description_details.setText(Html.fromHtml(html_str));
        }
        if (type.equals("prescription_policy")) {
            policy_head.setText("PRESCRIPTION POLICY");
            description_details.setText(getResources().getString(R.string.prescriptionPolicy));
        }

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        // Only the consent form changes a checkbox here; for the other types, accept and decline
        // just close the dialog.
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("consent_form")) {
                    ch_constent_form.setChecked(true);
                }
                dialog.dismiss();
            }
        });
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("consent_form")) {
                    ch_constent_form.setChecked(false);
                }
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same full-screen dialog, but the body is a WebView that loads the page named by uel. type
     * sets the header and decides which agreement box accept and decline change.
     */
    private void showUelTermServicesDialog(String uel, String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services_webview);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView description_details = (TextView) dialog.findViewById(R.id.description_details);
        TextView policy_head = (TextView) dialog.findViewById(R.id.policy_head);
        WebView webView = (WebView) dialog.findViewById(R.id.webview);

        if (type.equals("policy")) {
            policy_head.setText("PRIVACY POLICY");
        }
        if (type.equals("terms")) {
            policy_head.setText("USER-TERMS AND CONDITIONS");
        }
        if (type.equals("consent_form")) {
            policy_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
        }
        if (type.equals("prescription_policy")) {
            policy_head.setText("PRESCRIPTION POLICY");
        }

        // JavaScript is enabled before loading, so pages that depend on scripts render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(uel);

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy policy and the terms both tick the single combined terms checkbox.
                if (type.equals("policy")) {
                    ch_term_policy.setChecked(true);
                }
                if (type.equals("terms")) {
                    ch_term_policy.setChecked(true);
                }
                if (type.equals("prescription_policy")) {
                    ch_prescription_policy.setChecked(true);
                }

                dialog.dismiss();
            }
        });
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("policy")) {
                    ch_term_policy.setChecked(false);
                }
                if (type.equals("terms")) {
                    ch_term_policy.setChecked(false);
                }
                if (type.equals("prescription_policy")) {
                    ch_prescription_policy.setChecked(false);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is used for both the summary screen and the payment screen, so both
        // results arrive here.
        if (requestCode == 2) {


            // Result 2 closes the whole host activity. Result 3 hides the spinner opened by
            // RequestForBlockId. Any other result code changes nothing.
            if (resultCode == 2) {
                getActivity().finish();
            } else if (resultCode == 3) {
                progress.hide();
            }

        }


    }

    /**
     * Uploads every stored report file in one multipart Retrofit call. On success it continues the
     * booking, as a request or as a block that carries the returned file name. On failure it shows
     * a retry message.
     */
    private void uploadFile() {

        progress = new ProgressDialog(getActivity());
        progress.setMessage("Uploading file...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();

        List<MultipartBody.Part> fileToUpload = new ArrayList<>();


        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");
        // Expected to hold a JSON array of report objects that each have a fileUri, for example
        // [{"fileName":"scan.pdf","fileUri":"/storage/scan.pdf"}].
        String reportName = preferences.getString(REPORTS_UPLOAD, null);
        // Wrapping the stored text as the value of a "reports" key lets JSONObject parse it;
        // org.json accepts the unquoted key. A null preference gives "{reports:null}", which makes
        // getJSONArray throw. The call is then sent with no file parts.
        final String jsonArray = "{reports:" + reportName + "}";

        try {
            JSONObject jsonObj = new JSONObject(jsonArray);
            JSONArray reportArray = jsonObj.getJSONArray("reports");

            for (int k = 0; k < reportArray.length(); k++) {
                JSONObject reportObj = reportArray.getJSONObject(k);
                Social social = new Social();
                // fileUri is used as a plain filesystem path.
                File file = new File(reportObj.getString("fileUri"));
                System.out.println("the file is" + file);

                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Every file goes under the same form field name "file", keeping its own name as
                // the part's filename.
                MultipartBody.Part fileToUpload1 = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

                fileToUpload.add(fileToUpload1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("the fileToUpload is" + fileToUpload);


        // Text parts sent with the files: the label "Report" and the patient's registration id as
        // the reference.
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), "Report");
        RequestBody reference_id = RequestBody.create(MediaType.parse("text/plain"), USER_ID);

        ApiConfigMutipleFileUpload uploadImage = AppConfig.getRetrofit().create(ApiConfigMutipleFileUpload.class);


        Call<ServerResponse> fileUpload = uploadImage.getAddProject(filename, reference_id, fileToUpload);
        // enqueue runs the upload in the background, and Retrofit on Android delivers both
        // callbacks on the main thread.
        fileUpload.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                // A missing body, such as from a non-2xx response, is routed to onFailure with the
                // HTTP code, so the user sees the same retry dialog.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                Log.v("Response", "" + response.body().getData().getFileName());
                try {
                    // Only the single file name in the response body is passed on, and it becomes
                    // the reports value of the block request.
                    String res = "" + response.body().getData().getFileName();

                    progress.hide();

                    // In request mode the uploaded name is not sent anywhere; the request call
                    // carries no reports field.
                    if (requestSlotAvailable.equals("true")) {
                        RequestForAppointmentRequest();
                    } else {
                        RequestForBlockId(res);
                    }

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.v("Response", t.toString());

                progress.hide();

                // Non-cancelable, so the user must tap Ok. The booking is not continued and the
                // summary dialog is already closed.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("– Your file has not been uploaded. Please try again.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                dialog.show();

                Button pbutton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                pbutton.setBackgroundColor(Color.TRANSPARENT);

                Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }


    /**
     * Sets IPaddress from whichever connection type is up. When both Wi-Fi and mobile are
     * connected, the mobile lookup runs second and its result is kept. When neither is connected,
     * IPaddress is left unchanged.
     */
    private void NetwordDetect() {

        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager CM = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
        // The type names are compared case-insensitively with "WIFI" and "MOBILE"; other network
        // types are ignored.
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }


        if (WIFI == true) {
            IPaddress = GetDeviceipWiFiData();
        }
        if (MOBILE == true) {
            IPaddress = GetDeviceipMobileData();
        }
    }

    /**
     * Returns the first non-loopback address of any interface in enumeration order. This may be an
     * IPv6 address or an address of a non-mobile interface. Returns null when there is none or the
     * lookup throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    /**
     * Writes the bitmap as temp.png at the root of external storage, replacing any earlier file.
     * Returns the file, or null when opening or writing the stream fails.
     */
    private java.io.File savebitmap(Bitmap bmp) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;
        java.io.File file = new File(extStorageDirectory, "temp.png");
        if (file.exists()) {
            file.delete();
            file = new File(extStorageDirectory, "temp.png");

        }

        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            return file;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reloads the booking values and shows them in a full-screen summary. Accept continues to the
     * upload, block or request step; decline returns the host pager to its second page.
     */
    private void showAppointmentBookingSummary() {
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        USER_ID = preferences.getString(REG_ID, "");
        CountryID = preferences.getString(COUNTRY_CODE, "");
        Currency = preferences.getString(CURRENCY, "");
        TodayRate = preferences.getString(TODAY_RATE, "");
        ActualRate = preferences.getString(ACTUAL_RATE, "");
        appointment_for = preferences.getString(APPOINTMENT_FOR, "");
        for_first_name = preferences.getString(FIRST_NAME, "");
        for_last_name = preferences.getString(LAST_NAME, "");
        for_relation = preferences.getString(RELATIONSHIP, "");
        reason_for_visit = preferences.getString(REASON_FOR_VISIT, "");
        choose_date = preferences.getString(CHOOSE_DATE, "");
        choose_time = preferences.getString(CHOOSE_TIME, "");
        medical_prescription = preferences.getString(MEDICAL_PRESCRIPTION, "");
        allergy = preferences.getString(ALLERGY, "");
        surgery_details = preferences.getString(SURGERY_DETAILS, "");
        hospital_reference_id = preferences.getString(HOSPITAL_REFERENCE_ID, "");
        more_info = preferences.getString(MORE_INFO, "");

        String country_code = ccp.getSelectedCountryCodeWithPlus();
        remain_phone_number = country_code + " " + ed_remain_mobile.getText();


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appointment_booking_summary);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView rv_dr_edu = (TextView) dialog.findViewById(R.id.doctor_edu);
        TextView rv_dr_name = (TextView) dialog.findViewById(R.id.doctor_name);
        TextView rv_app_for = (TextView) dialog.findViewById(R.id.rv_app_for);
        TextView rv_reason_visit = (TextView) dialog.findViewById(R.id.rv_reason_visit);
        TextView rv_date_time = (TextView) dialog.findViewById(R.id.rv_date_time);
        // These fields must be assigned before setItemToAdapter, setItemToAllergyAdapter and
        // setItemToReportAdapter run, because those methods write their lists into them.
        rv_app_medicine = (TextView) dialog.findViewById(R.id.rv_app_medicine);
        rv_app_allergy = (TextView) dialog.findViewById(R.id.rv_app_allergy);
        rv_app_report = (TextView) dialog.findViewById(R.id.rv_app_report);

        rv_dr_name.setText(doctorName);
        // Two lines: the appointment_for value, then the stored relationship.
        rv_app_for.setText(appointment_for + "\n" + for_relation);
        rv_reason_visit.setText(reason_for_visit);
        rv_date_time.setText(choose_date + "\n" + choose_time);

        setItemToAdapter();
        setItemToAllergyAdapter();
        setItemToReportAdapter();


        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // In request mode the accept button is relabelled "Review"; its click handler below is the
        // same in both modes.
        if (requestSlotAvailable.equals("true")) {
            Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
            bt_accept.setText("Review");
        }

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
                String reportName = preferences.getString(REPORTS_UPLOAD, null);

                // With no stored reports, slot mode blocks the slot with reports "No", while
                // request mode sends nothing. With stored reports, uploadFile runs and then
                // continues to the request or block call itself.
                if (reportName == null) {
                    if (!requestSlotAvailable.equals("true")) {
                        RequestForBlockId("No");
                    }
                } else {
                    uploadFile();
                }


                // The summary closes right away; progress from here on is shown by the dialogs of
                // the called methods.
                dialog.dismiss();
            }
        });
        // Decline assumes the host is AppointmentBookingActivity and smoothly scrolls its pager to
        // page index 1.
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppointmentBookingActivity) getActivity()).setCurrentItem(1, true);
                dialog.dismiss();
            }
        });

        // Layout params are applied after show() so the summary fills the screen.
        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }

    /**
     * Formats the stored medication array as numbered lines in rv_app_medicine. For example,
     * [{"medication":"Aspirin","quantity":"1","frequency":"Daily","status":"Active"}] becomes "1.
     * Aspirin, 1, Daily, Active".
     */
    public void setItemToAdapter() {
        final ArrayList<Social> cart_list = new ArrayList<>();
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        String medicineName = preferences.getString(MEDICAL_PRESCRIPTION, null);
        // Uses the same unquoted-key wrapping as uploadFile. A missing preference becomes
        // "{medicine:null}", which throws, and the text view keeps its previous content.
        final String jsonArray = "{medicine:" + medicineName + "}";
        try {
            JSONObject jsonObj = new JSONObject(jsonArray);
            JSONArray med = jsonObj.getJSONArray("medicine");

            String tempList = "";
            for (int i = 0; i < med.length(); i++) {
                // Every entry must have all four keys; a missing one throws and stops the whole
                // list from being shown.
                JSONObject o = med.getJSONObject(i);
                Social social = new Social();
                Integer p = i + 1;
                social.medicineName = o.getString("medication");
                social.quantity = o.getString("quantity");
                social.frequency = o.getString("frequency");
                social.status = o.getString("status");

                tempList += p + ". " + social.medicineName + ", " + social.quantity + ", " + social.frequency + ", " + social.status + "\n";
            }
            rv_app_medicine.setText(tempList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the stored allergy array as numbered "name, reaction, status" lines in
     * rv_app_allergy. For example, one entry with allergyName "Pollen", reaction "Rash" and status
     * "Active" gives "1. Pollen, Rash, Active".
     */
    public void setItemToAllergyAdapter() {
        final ArrayList<Social> cart_list = new ArrayList<>();
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        String medicineName = preferences.getString(ALLERGY, null);
        // A missing ALLERGY preference becomes "{allergies:null}", which throws into the catch
        // below, so the field is left as it was.
        final String jsonArray = "{allergies:" + medicineName + "}";
        try {
            JSONObject jsonObj = new JSONObject(jsonArray);
            JSONArray med = jsonObj.getJSONArray("allergies");

            String tempList = "";
            for (int i = 0; i < med.length(); i++) {
                JSONObject o = med.getJSONObject(i);

                Integer p = i + 1;
                Social social = new Social();
                social.allergyName = o.getString("allergyName");
                social.reaction = o.getString("reaction");
                social.allergyStatus = o.getString("status");

                tempList += p + ". " + social.allergyName + ", " + social.reaction + ", " + social.allergyStatus + "\n";
            }
            rv_app_allergy.setText(tempList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists only the fileName of each stored report, numbered from 1, in rv_app_report. A missing
     * REPORTS_UPLOAD preference or entry key throws and leaves the field unchanged.
     */
    public void setItemToReportAdapter() {
        final ArrayList<Social> cart_list = new ArrayList<>();
        SharedPreferences preferences = getActivity().getSharedPreferences(MyPREFERENCES, getActivity().getApplicationContext().MODE_PRIVATE);
        String medicineName = preferences.getString(REPORTS_UPLOAD, null);
        final String jsonArray = "{reports:" + medicineName + "}";
        try {
            JSONObject jsonObj = new JSONObject(jsonArray);
            JSONArray med = jsonObj.getJSONArray("reports");

            String tempList = "";
            for (int i = 0; i < med.length(); i++) {
                JSONObject o = med.getJSONObject(i);

                Integer p = i + 1;
                Social social = new Social();
                social.reportName = o.getString("fileName");

                // The number comes from the loop index plus one, so two reports named "a.pdf" and
                // "b.pdf" show as "1. a.pdf" and "2. b.pdf".
                tempList += p + ". " + social.reportName + "\n";
            }
            rv_app_report.setText(tempList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
