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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import com.norsadex.connect2mydoctorpatient.Models.Social;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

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
 * Booking summary screen: shows fees, patient and doctor details, the consent and
 * terms links, and starts the block, save or payment flow.
 */
public class AppointmentBookingSummaryActivity extends AppCompatActivity {
    /**
     * Log tag used only when logging the wrapped reports JSON text before it is parsed.
     */
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";

    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";

    /**
     * Preference keys. In the shown code setupUI reads COUNTRY_CODE and writes ALLERGY,
     * MEDICAL_PRESCRIPTION and REPORTS_UPLOAD.
     */
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String DOB = "dob";
    private static final String GENDER = "gender";
    private static final String RELATIONSHIP = "relationship";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String USER_DOB = "user_dob";
    private static final String USER_GENDER = "user_gender";
    private static final String USER_IMAGE = "user_image";
    private static final String USER_NAME = "user_name";
    private static final String AVAILABLE_TYPE = "available_type";
    private static final String ALLERGY = "allergy";
    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String SURGERY_DETAILS = "surgery_details";
    private static final String MORE_INFO = "more_info";
    private static final String APPOINTMENT_BLK_ID = "appblockid";
    private static final String EME_NAME = "eme_name";
    private static final String EME_RELATION = "eme_relation";
    private static final String EME_REMAIN_PHONE_NUMBER = "eme_remain_phone_number";
    private static final String REMAIN_PHONE_NUMBER = "remain_phone_number";
    private static final String REPORTS_UPLOAD = "reports_upload";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String COUNTRY_CODE = "country_code";
    private static final String HEIGHT = "height";
    private static final String HEIGHT_UNIT = "height_unit";
    private static final String WEIGHT = "weight";
    private static final String WEIGHT_UNIT = "weight_unit";
    private static final String LAB_TEST = "lab_test";
    private static final String TYPE_OF_CONSULTATION = "type_of_consultation";
    private static final String MODE_OF_CONSULTATION = "mode_of_consultation";
    // VARIABLES FOR HANDLE USER DATA AND SAVE APPOINTMENT.......
    /**
     * Reloaded from preferences on each request, so both calls send the current user id and
     * exchange rates; a missing key gives an empty string.
     */
    /**
     * Both request methods reload these from preferences at their start, so they always hold the
     * latest stored values. Stored values that are missing become empty strings.
     */
    /**
     * Per-booking scratch values that each request method overwrites before it builds its body.
     * The response listeners read appointment_for, dob, gender, choose_date and choose_time when
     * the reply arrives. A second call before the first reply would therefore change what the
     * first listener sees.
     */
    /**
     * These fields start as null and are filled by setupUI from the model or the Intent. Code that
     * reads them before setupUI runs gets null.
     */
    String hospital_reference_id, type_of_consultation, user_image, duration, mode_of_consultation, USER_ID, USER_NAMES, for_first_name, for_last_name, for_relation, gender, appointment_for, reason_for_visit, ActualRate, TodayRate, Currency, CountryID, choose_date, choose_time, allergy, more_info, medical_prescription, surgery_details, remain_phone_number, eme_name, eme_relation, eme_remain_phone_number;
    String dob;
    // FOR T&C TEXT VIEW
    /**
     * The three report, medicine and allergy views are assigned inside the summary dialog, while
     * the fee views are read as text when the payment intent is built.
     */
    /**
     * Target of setItemToAdapter; the other two methods fill rv_app_allergy and rv_app_report the
     * same way.
     */
    TextView terms_condition, consent_form, rv_app_allergy, rv_app_report, rv_app_medicine, rv_type_of_consultation;
    /**
     * Handle on the "MyPrefs" preferences. onCreate reads user identity and currency values from
     * it, plus every patient answer when no model is passed.
     */
    /**
     * Must be set before setupUI runs, because setupUI reads it and opens an editor on it without
     * a null check.
     */
    SharedPreferences shared;
    /**
     * The two checkboxes the dialog writes to. ch_constent_form receives the result of the consent
     * text. ch_term_policy is shared by the privacy, terms and prescription-policy texts, so one
     * tick stands for acceptance of whichever of those three was last accepted. Both are
     * dereferenced inside the button listeners without a null check. They must therefore point at
     * real views by the time the user presses accept or decline, which is later than the dialog
     * opening.
     */
    CheckBox ch_term_policy, ch_constent_form, ch_prescription_policy;
    CountryCodePicker ccp, eme_ccp;

    /**
     * Fee values stay strings and are shown as given; nothing here parses or adds them. On the
     * preference path discount_rate is read from the same "fees" extra, and the fee labels, the
     * fee-detail total and the pay-or-save decision all use it.
     */
    /**
     * Compared with "true" in onCreate and in the save handler, so it must be non-null by then.
     * Any other value means a normal timed booking.
     */
    /**
     * Fee parts shown on separate rows and in the fee-detail dialog. Only gstamount decides
     * whether a row is hidden.
     */
    /**
     * When this holds "true", the bank offer image is never shown.
     */
    /**
     * Filled from the response's "paymentgatewaykey" and forwarded as the "rayzorPayKey" extra.
     */
    /**
     * Booking form values. Most are reloaded from preferences at the start of
     * RequestForSaveAppointment. dob, gender, discount_rate and requestSlotAvailable are not read
     * from preferences there and are sent or shown as they stand.
     */
    /**
     * Set to the amounts from the "Success" coupon branch.
     */
    /**
     * basicFees is sent unchanged in the booking. fees is sent to the coupon check and, in the
     * discountedFees branch, replaced by the discounted amount, so a second check would send the
     * already reduced fee.
     */
    /**
     * These fields are read into the request bodies and the dialog but are never assigned in this
     * class. fees must be non-null before RequestForAppointmentRequest runs, because that method
     * calls equalsIgnoreCase on it. discount_rate is what both callers pass to the dialog as its
     * fees value.
     */
    /**
     * Per-user strings. The first four are overwritten from shared preferences on every call to
     * the dialog method, so a change to the stored values between two openings shows up in the
     * next consent text. doctorName and IPaddress are only concatenated into the consent text, so
     * if they are still null they appear as the literal word null. currentCountryCode is compared
     * with equals, so it must be non-null before a privacy or terms dialog is opened, or the call
     * throws NullPointerException.
     */
    /**
     * Holds the string "true" when the user is asking for a slot rather than booking one; it is
     * checked with equals, so it must be set before the summary or the upload runs.
     */
    String appointmentId, doctorId, docImage, doctorName, docEdu, basicFees, fees, requestSlotAvailable, rayzorPayKey, c2mdcharges, doctorfee, gstamount;
    private View bottom_sheet;
    CircularNetworkImageView user_profile_pic;
    private View parent_view;
    TextView tv_fee, prescription_policy;
    CardView non_emergency;
    /**
     * Expected to be set before showBottomSheetDialog runs, since its state is read there without
     * a null check.
     */
    private BottomSheetBehavior mBehavior;
    ImageView fees_detailes;
    TextInputEditText ed_remain_mobile;
    AdapterReports adapterReports;
    //EDIT TEXT FOR APPOINTMENT SUMMARY SCREEN.....
    EditText ed_relation;
    Button add_medicine;

    //CIRCULAR IMAGE VIEW
    CircularNetworkImageView doctor_profile_image;
    LinearLayout ly_date_time;
    /**
     * After an accepted coupon, doctor_fees shows discount_rate; tv_fee also shows it, or is
     * blanked in the "Success" case.
     */
    TextView doctor_fees;

    /**
     * Only req gets an initial empty array. notebookUsers is declared on the same line but stays
     * null.
     */
    JSONArray notebookUsers, req = new JSONArray();
    JSONArray allergyReq = new JSONArray();
    JSONArray reportsReq = new JSONArray();
    AdapterMedicine mAdapter;
    /**
     * discount_rate is compared with "0" to decide whether the payment screen can open straight
     * away; it must be non-null before uploadFile runs.
     */
    String discount_rate;
    AdapterAllergy allergyAdapter;
    private RecyclerView recyclerView;
    /**
     * Shared by both requests; each call replaces it with a new spinner dialog.
     */
    /**
     * Shared spinner. It is created in VerifyCouponCode but also dismissed by the save callback,
     * so it must be assigned before a save response arrives; if it is null, the exception is
     * caught and logged as a parse error.
     */
    /**
     * Created and shown only by RequestForAppointmentRequest. The RequestSaveAppointment listener
     * dismisses it without creating it, so it must already exist when that reply arrives.
     */
    /**
     * Spinner shown while reports are collected and uploaded; it is created in uploadFile and
     * dismissed on every path of that method, including both callbacks.
     */
    private ProgressDialog progress;
    /**
     * time_zone holds the percent-encoded device offset built near the end of onCreate, for
     * example "GMT%2B05:30".
     */
    /**
     * Sent as browserTimeZone with the booking.
     */
    String time_zone;
    /**
     * Apply button for the coupon; it is hidden once the service accepts a code, and
     * tv_coupon_applied is shown in its place.
     */
    Button bt_save, bt_lab_test_save, bt_lab_test_cancel, bt_coupon_apply;
    /**
     * Set by NetwordDetect; stays null when no Wi-Fi or mobile network is connected.
     */
    String testName = "", IPaddress;
    ArrayList<String> mylist = new ArrayList<>();
    private AppCompatSpinner spn_consult_mode;
    Location location;
    private BottomSheetDialog mBottomSheetDialog;
    Geocoder geocoder;
    /**
     * Starts empty. The save handler reads an empty value as no blocked slot yet and calls
     * RequestForBlockId instead of paying or saving.
     */
    /**
     * Sent to PaymentActivity with the payment intent; stays empty unless some code assigns a
     * coupon.
     */
    /**
     * Booking details, mostly loaded from "MyPrefs" in RequestForBlockId and sent to the server or
     * PaymentActivity. couponCode starts empty, which means no coupon is applied.
     */
    /**
     * Holds the response's "info" text, which is either the slot-taken message or the value passed
     * on as the block id.
     */
    /**
     * Starts empty, so a booking without a coupon sends an empty code. It is set only when
     * VerifyCouponCode's response counts as an acceptance, never on a rejection.
     */
    /**
     * Raw text of the coupon response's data object, kept after a discount is applied.
     */
    /**
     * Starts empty and is sent twice by RequestSaveAppointment: once in data and once in
     * appointmentDetails.
     */
    /**
     * Booking details filled from SharedPreferences in showAppointmentBookingSummary; couponCode
     * starts as "" so the payment intent never carries null for it.
     */
    /**
     * An empty value means no slot has been blocked yet, which sends the flow to RequestForBlockId
     * instead of the payment screen.
     */
    /**
     * Starts as an empty string, so reading it before setupUI gives "" and not null. setupUI
     * replaces it with the model's appointment request id.
     */
    String app_block_id_for_check = "", timezone, discountDetails, couponCode = "", currentCountryCode;
    /**
     * Timestamp printed at the end of the consent text. It is taken once, when the activity object
     * is constructed, not when the dialog opens. Reopening the dialog later in the same activity
     * therefore prints the same moment. The value is rendered through Date.toString, which formats
     * it in the device's default time zone and locale-independent English form.
     */
    Date date = new Date();
    /**
     * "normal" for bookings rebuilt from preferences. It becomes "request_booking" when an
     * AppointmentDetailsModel arrives, and that keeps the save handler out of its uploadFile
     * branch.
     */
    /**
     * Set from the response's "orderId" only on the paid path and passed to PaymentActivity.
     */
    /**
     * Passed to PaymentActivity as "order_id" together with the blocked slot id.
     */
    /**
     * bookingType starts as "normal". Nothing in setupUI changes it.
     */
    private String orderId, bookingType = "normal";
    /**
     * When non-empty, replaces the default "AppointmentBooking" source label in both the data
     * object and the appointment record.
     */
    String bookingFrom;
    List<Address> addresses;
    LinearLayout discountLinearLayout, gstLinearLayout;
    /**
     * Hidden by default and made visible only by getCouponsDetails when a bank offer applies.
     */
    ImageView bankOfferImageView;
    /**
     * Their displayed text is sent as the fee breakdown (c2mdfees, doctorfees, gstamount) in the
     * booking request.
     */
    /**
     * Fee breakdown views that the coupon response overwrites.
     */
    TextView c2mdFeeTextView, discountFeeTextView, totalAmountTextView, gstTextView, consultationFeeTextView;
    Button tv_coupon_applied;

    /*
     * Copies a loaded appointment into this screen's fields so the booking can be summarised and paid
     * for again. setupUI reads the patient, visit and doctor details from an AppointmentDetailsModel,
     * and takes the payment key, order id and duration from the launching Intent's extras. It stores
     * allergies, medications and report files as JSON strings in `shared`, and writes all of them in
     * one editor batch. It also stores the doctor details as JSON in the static
     * SearchResult.doctorDetails field. `shared` must already be open, and the Intent must carry
     * extras, before setupUI runs.
     */
    /**
     * Fills the summary fields in place and returns nothing. It throws a NullPointerException if
     * the appointment-for value, the booking source or the Intent extras are null.
     */
    void setupUI(AppointmentDetailsModel appointmentDetailsModel) {
        // The comparison is exact and case-sensitive. For "Self", the last name and relation are
        // blanked. Any other value, for example "Mother", gives appointment_for = "Loved One" and
        // for_relation = "Mother", and the last name is kept.
        if(appointmentDetailsModel.getAppointmentDetails().getAppointmentFor().equals("Self")){
            appointment_for = appointmentDetailsModel.getAppointmentDetails().getAppointmentFor();
            for_first_name = appointmentDetailsModel.getAppointmentDetails().getFirstName();
            for_last_name = "";
            for_relation = "";

        }else{
            appointment_for = "Loved One";
            for_first_name = appointmentDetailsModel.getAppointmentDetails().getFirstName();
            for_last_name = appointmentDetailsModel.getAppointmentDetails().getLastName();
            for_relation = appointmentDetailsModel.getAppointmentDetails().getAppointmentFor();
        }
        reason_for_visit = appointmentDetailsModel.getAppointmentDetails().getReasonForVisit();
        choose_date = appointmentDetailsModel.getAppointmentDetails().getAppointmentDate();
        choose_time = appointmentDetailsModel.getAppointmentDetails().getAppointmentTime();
        String presc;
        String alle;
        // The check ignores case, so "RecentBook" also matches. In that case the date and time
        // come from the top level of the model and replace the values read from the nested details
        // just above.
        if(appointmentDetailsModel.getAppointmentDetails().getBookingFrom().toLowerCase().equals("recentbook")){
            choose_date = appointmentDetailsModel.getAppointmentDate();
            choose_time = appointmentDetailsModel.getAppointmentTime();
        }
        Gson gson = new Gson();
        // Gson writes a null list as the text "null". Because of this, the null-and-empty checks
        // below let both values through, and the preference is still written.
        presc = gson.toJson(appointmentDetailsModel.getAppointmentDetails().getMedications());
        alle = gson.toJson(appointmentDetailsModel.getAppointmentDetails().getAllergies());
        medical_prescription = presc;
        allergy = alle;

        // Defaults to an empty string when no country code has been saved.
        currentCountryCode = shared.getString(COUNTRY_CODE, "");
        // The puts below are only staged on this editor. Nothing reaches the preferences until
        // apply runs at the end of the method.
        SharedPreferences.Editor editor = shared.edit();
        if (allergy != null && !allergy.equals("")) {
            editor.putString(ALLERGY, alle);
        }
        if (medical_prescription != null && !medical_prescription.equals("")) {
            editor.putString(MEDICAL_PRESCRIPTION, presc);
        }

        // Only a String value is taken. If the value is null or another type, surgery_details
        // keeps whatever it held before this call.
        if (appointmentDetailsModel.getAppointmentDetails().getSurgerydetails() instanceof String) {
            surgery_details = (String) appointmentDetailsModel.getAppointmentDetails().getSurgerydetails();
        }
        hospital_reference_id = appointmentDetailsModel.getAppointmentDetails().getHospitalid();
        more_info = appointmentDetailsModel.getAppointmentDetails().getNotesToDoctor();
        remain_phone_number = appointmentDetailsModel.getAppointmentDetails().getReminderNumber();
        mode_of_consultation = appointmentDetailsModel.getAppointmentDetails().getModeOfConsultation();
        type_of_consultation = appointmentDetailsModel.getAppointmentDetails().getTypeofconsultation();
        doctorId = appointmentDetailsModel.getDoctorId();
        basicFees = appointmentDetailsModel.getDoctorDetails().getBasicFees();
        // Each of these three extras is null if its key is missing. A missing extras bundle throws
        // at this call.
        rayzorPayKey = getIntent().getExtras().getString("rayzorPayKey");
        orderId = getIntent().getExtras().getString("order_id");
        fees = appointmentDetailsModel.getDoctorDetails().getFees();
        // Always "false" for bookings built from a loaded appointment.
        requestSlotAvailable = "false";
        // Starts out equal to fees, so the discounted price matches the full fee until something
        // else changes it.
        discount_rate = appointmentDetailsModel.getDoctorDetails().getFees();
        duration = getIntent().getExtras().getString("duration");

        doctorName = appointmentDetailsModel.getDoctorDetails().getDoctorName();
        docImage = appointmentDetailsModel.getDoctorDetails().getDoctorImage();
        docEdu = appointmentDetailsModel.getDoctorDetails().getQualification();
        c2mdcharges = appointmentDetailsModel.getDoctorDetails().getC2mdfees();
        doctorfee = appointmentDetailsModel.getDoctorDetails().getDoctorfees();

        gstamount = appointmentDetailsModel.getDoctorDetails().getGstamount();
        app_block_id_for_check = appointmentDetailsModel.getAppointmentRequestId();

        JSONArray jsonArray = new JSONArray();

        // This is a static field, so the serialized doctor details are visible to any code that
        // reads SearchResult.doctorDetails, beyond this activity.
        SearchResult.doctorDetails = gson.toJson(appointmentDetailsModel.getDoctorDetails());

        // Reports arrive as one string joined by a separator token
        if (appointmentDetailsModel.getAppointmentDetails().getReports() != null && appointmentDetailsModel.getAppointmentDetails().getReports().contains("!./FileSeperator/.!")) {
            // Each piece becomes one object, with fileUri and fileName both set to the same text.
            // For example, "a.pdf" + separator + "b.jpg" gives two objects, "a.pdf" and "b.jpg". A
            // reports string with no separator fails the contains check, so a single report is not
            // added. String.split also drops empty pieces at the end of the string.
            String[] val = appointmentDetailsModel.getAppointmentDetails().getReports().split("!./FileSeperator/.!");
            for (String v : val) {
                JSONObject object = new JSONObject();
                try {
                    object.put("fileUri", v);
                    object.put("fileName", v);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(object);
            }
        }
        // This is written on every call. It is "[]" when there are no split reports, which
        // replaces any list stored before.
        editor.putString(REPORTS_UPLOAD, jsonArray.toString());
        // apply saves all the staged keys together and writes them to disk in the background,
        // without blocking this method.
        editor.apply();

    }

    /*
     * Shows a read-only summary of an appointment being booked, and on the Book Now press decides
     * which booking step runs next. onCreate takes its data from one of two sources. When the intent
     * carries no "appointment_detail" model, patient answers come from the "MyPrefs" preferences and
     * doctor and fee values from intent extras. Otherwise the model goes to setupUI and the booking
     * becomes a request booking. It then fills the fee, patient and doctor views, builds clickable
     * consent and terms text, and computes a GMT offset string. The save handler reads bookingType,
     * requestSlotAvailable, app_block_id_for_check and discount_rate to choose between upload,
     * request, payment, direct save or a block-id request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists from API 21, hence the guard. Clearing the translucent flag and
        // adding the bar-background flag lets the set colour actually paint the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }

        // The layout must be set before initToolbar and every findViewById below. Lookups made
        // before it would return null.
        setContentView(R.layout.activity_appointment_booking_summary);
        initToolbar();

        gstLinearLayout = findViewById(R.id.gstLinearLayout);
        bankOfferImageView = findViewById(R.id.bankOfferImageView);
        discountLinearLayout = findViewById(R.id.discountLinearLayout);

        consultationFeeTextView = findViewById(R.id.consultationFeeTextView);
        gstTextView = findViewById(R.id.gstTextView);
        c2mdFeeTextView = findViewById(R.id.c2MDFeeTextView);
        discountFeeTextView = findViewById(R.id.discountTextView);
        totalAmountTextView = findViewById(R.id.totalFeeTextView);
        rv_type_of_consultation = findViewById(R.id.rv_type_of_consultation);
        fees_detailes = findViewById(R.id.fees_detailes);

        // The discount row starts hidden, and nothing in onCreate shows it again.
        discountLinearLayout.setVisibility(View.GONE);

        // Mode 0 is MODE_PRIVATE. Every read falls back to "" when a key is missing, never null.
        shared = getSharedPreferences("MyPrefs", 0);
        USER_ID = shared.getString("signinregid", "");
        CountryID = shared.getString("country_code", "");
        Currency = shared.getString("currency", "");
        TodayRate = shared.getString("today_rate", "");
        ActualRate = shared.getString("actual_rate", "");
        USER_NAMES = shared.getString("user_name", "");
        user_image = shared.getString("user_image", "");
        more_info = shared.getString("more_info", "");

        // getExtras() is dereferenced directly here and on the preference path, so the activity
        // must always be started with a non-null extras bundle.
        bookingFrom = getIntent().getExtras().getString("bookingFrom");
        String bookingSection = getIntent().getExtras().getString("bookingSection");
        Log.e("bookingFrom: ", "bookingFrom: " + bookingFrom);

        // Whether this serializable model is present selects the data source for the whole screen.
        AppointmentDetailsModel appointmentDetailsModel = (AppointmentDetailsModel) getIntent().getSerializableExtra("appointment_detail");

        // Preference path: the patient's answers were stored under these keys before this screen
        // was opened, and each missing key reads as "".
        if (appointmentDetailsModel == null) {
            appointment_for = shared.getString("appointment_for", "");
            for_first_name = shared.getString("first_Name", "");
            for_last_name = shared.getString("last_Name", "");
            for_relation = shared.getString("relationship", "");
            reason_for_visit = shared.getString("reason_for_visit", "");
            choose_date = shared.getString("choose_date", "");
            choose_time = shared.getString("choose_time", "");
            medical_prescription = shared.getString("medical_prescription", "");
            allergy = shared.getString("allergy", "");
            surgery_details = shared.getString("surgery_details", "");
            hospital_reference_id = shared.getString("hospital_reference_id", "");
            currentCountryCode = shared.getString("country_code", "");
            remain_phone_number = shared.getString("remain_phone_number", "");
            mode_of_consultation = shared.getString("mode_of_consultation", "");
            type_of_consultation = shared.getString("type_of_consultation", "");

            // DOCTOR DETAILS FROM INTENT EXTRAS.....
            doctorId = getIntent().getExtras().getString("doctorId");
            basicFees = getIntent().getExtras().getString("basicFees");
            rayzorPayKey = getIntent().getExtras().getString("rayzorPayKey");
            fees = getIntent().getExtras().getString("fees");
            requestSlotAvailable = getIntent().getExtras().getString("requestSlotAvailable");
            discount_rate = getIntent().getExtras().getString("fees");

            duration = getIntent().getExtras().getString("duration");
            doctorName = getIntent().getExtras().getString("doctorName");
            docImage = getIntent().getExtras().getString("docImage");
            docEdu = getIntent().getExtras().getString("docEdu");
            c2mdcharges = getIntent().getExtras().getString("c2mdcharges");
            doctorfee = getIntent().getExtras().getString("doctorfee");

            gstamount = getIntent().getExtras().getString("gstamount");

            gstamount = getIntent().getExtras().getString("gstamount");

        } else {
            // In this branch nothing here assigns the patient, doctor or fee fields.
            // appointment_for, docImage, requestSlotAvailable and discount_rate must therefore
            // hold non-null values before the code below calls equals on them.
            bookingType = "request_booking";
            setupUI(appointmentDetailsModel);
            // The bookingSection read from the intent is replaced by the doctor's sections from
            // the model.
            bookingSection = appointmentDetailsModel.getDoctorDetails().getBookingSections();
        }

        // A null or empty value leaves the four optional sections as the layout declares them.
        // Otherwise all four are hidden, and each is shown again only when its keyword appears
        // anywhere in the string. Example: "Medications,Allergies" shows the medication and
        // allergy rows and keeps the surgery and hospital-ID rows hidden.
        if (bookingSection != null && !bookingSection.equals("")) {
            findViewById(R.id.medicationLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.allergyLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.surgeryLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.hospitalIdLinearLayout).setVisibility(View.GONE);

            if (bookingSection.contains("Medications")) {
                findViewById(R.id.medicationLinearLayout).setVisibility(View.VISIBLE);
            }

            if (bookingSection.contains("Allergies")) {
                findViewById(R.id.allergyLinearLayout).setVisibility(View.VISIBLE);
            }

            if (bookingSection.contains("Surgeries")) {
                findViewById(R.id.surgeryLinearLayout).setVisibility(View.VISIBLE);
            }

            if (bookingSection.contains("HospitalId")) {
                findViewById(R.id.hospitalIdLinearLayout).setVisibility(View.VISIBLE);
            }
        }

        Log.e("onResponse: ", c2mdcharges + doctorfee + gstamount);

        // The GST row appears only for a non-null, non-empty gstamount; a null or "" value hides
        // the whole row.
        if (gstamount != null && !gstamount.equals("")) {
            gstLinearLayout.setVisibility(View.VISIBLE);
            gstTextView.setText(gstamount);
        } else {
            gstLinearLayout.setVisibility(View.GONE);
        }

        consultationFeeTextView.setText(doctorfee);
        c2mdFeeTextView.setText(c2mdcharges);
        totalAmountTextView.setText(fees);


        // TEXTVIEW FOR INITIALIZE........
        TextView doctor_edu = findViewById(R.id.doctor_edu);
        TextView rv_app_for_relation = findViewById(R.id.rv_app_for_relation);
        TextView doctor_name = findViewById(R.id.doctor_name);
        TextView rv_app_for = findViewById(R.id.rv_app_for);

        TextView rv_reason_visit = findViewById(R.id.rv_reason_visit);
        TextView rv_date_time = findViewById(R.id.rv_date_time);
        TextView rv_app_ref_patient_id = findViewById(R.id.rv_app_ref_patient_id);
        TextView rv_app_add_info = findViewById(R.id.rv_app_add_info);
        TextView rv_app_surgery = findViewById(R.id.rv_app_surgery);
        TextView profile_pic_name = findViewById(R.id.profile_pic_name);
        doctor_fees = findViewById(R.id.doctor_fees);

        ly_date_time = findViewById(R.id.ly_date_time);
        rv_app_medicine = findViewById(R.id.rv_app_medicine);
        rv_app_allergy = findViewById(R.id.rv_app_allergy);
        rv_app_report = findViewById(R.id.rv_app_report);

        doctor_profile_image = (CircularNetworkImageView) findViewById(R.id.doctor_profile_image);
        user_profile_pic = (CircularNetworkImageView) findViewById(R.id.user_profile_pic);

        consent_form = (TextView) findViewById(R.id.consent_form);
        terms_condition = (TextView) findViewById(R.id.terms_condition);

        ch_constent_form = (CheckBox) findViewById(R.id.ch_constent_form);
        ch_term_policy = (CheckBox) findViewById(R.id.ch_term_policy);

        // SET RELATED PATIENT AND DOCTOR DETAILS ON RESPECTIVE TEXTVIEW........
        doctor_name.setText(doctorName);
        doctor_edu.setText(docEdu);
        rv_type_of_consultation.setText(type_of_consultation);
        // The headline fee shows discount_rate, while the total row above shows fees.
        doctor_fees.setText(discount_rate);

        Log.d("appointment_for", appointment_for);
        // "Self" shows the signed-in user's stored name and photo. Any other value is treated as a
        // loved one, shown by first name, an initial and the "Loved One" label.
        if (appointment_for.equals("Self")) {

            String string1 = USER_NAMES;
            rv_app_for.setText(string1);
            rv_app_for_relation.setText("Self");
            // With a stored photo URL, the Volley loader fills the circular view and uses the
            // placeholder while loading or on error. Exceptions raised while setting this up are
            // only printed.
            if (!user_image.equals("")) {
                try {

                    // CALLING CUSTOM VOLLEY.......
                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();

                    // INITIALIZE BITMAP LOADER....
                    imageLoader.get(user_image, ImageLoader.getImageListener(user_profile_pic, R.drawable.user_placeholder, R.drawable.user_placeholder));
                    user_profile_pic.setImageUrl(user_image, imageLoader);
                    user_profile_pic.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no stored photo the image view is hidden and the first letter of the user's
                // name is shown instead. An empty name gives an empty initial, which avoids a
                // charAt(0) exception.
                user_profile_pic.setBackgroundResource(R.drawable.user_placeholder);
                user_profile_pic.setVisibility(View.GONE);
                String string = USER_NAMES.equals("") ? "" : USER_NAMES.charAt(0) + "";
                profile_pic_name.setText(string);
                profile_pic_name.setVisibility(View.VISIBLE);
                user_profile_pic.setVisibility(View.GONE);
            }

        } else {

            String name;
            // Same initial rule for a loved one: a first name beginning with "S" shows "S", and an
            // empty name shows nothing.
            name = for_first_name.equals("") ? "" : for_first_name.charAt(0) + "";
            rv_app_for.setText(for_first_name);
            rv_app_for_relation.setText("Loved One");

            // SET ONLY NAME CHAR AS AN PROFILE IMAGE.........
            profile_pic_name.setVisibility(View.VISIBLE);
            profile_pic_name.setText(name);
            user_profile_pic.setVisibility(View.GONE);
        }

        // DOCTOR PROFILE VIEW SET...............
        if (!docImage.equals("")) {
            try {

                // CALLING CUSTOM VOLLEY.......
                ImageLoader imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();

                // INITIALIZE BITMAP LOADER....
                imageLoader.get(docImage, ImageLoader.getImageListener(doctor_profile_image, R.drawable.user_placeholder, R.drawable.user_placeholder));
                doctor_profile_image.setImageUrl(docImage, imageLoader);
                doctor_profile_image.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            doctor_profile_image.setBackgroundResource(R.drawable.ic_person_placeholde);
        }

        rv_reason_visit.setText(reason_for_visit);

        // Optional answers that are null or empty show fixed fallback wording, never an empty
        // field.
        if (more_info != null && !more_info.equals("")) {
            rv_app_add_info.setText(more_info);
        } else {
            rv_app_add_info.setText("None");
        }

        if (hospital_reference_id != null && !hospital_reference_id.equals("")) {
            rv_app_ref_patient_id.setText(hospital_reference_id);
        } else {
            rv_app_ref_patient_id.setText("None");
        }

        if (surgery_details != null && !surgery_details.equals("")) {
            rv_app_surgery.setText(surgery_details);
        } else {
            rv_app_surgery.setText("No recent Surgery/Procedure");
        }

        // Date and time share one view on two lines. For request slots the container holding this
        // view is hidden further down.
        String date_time = choose_date + "\n" + choose_time;
        rv_date_time.setText(date_time);
        // The three list views for medicines, allergies and reports are filled after the scalar
        // fields are set.
        setItemToAdapter();
        setItemToAllergyAdapter();
        setItemToReportAdapter();


        // CALL NETWORK DETECTED STATE........
        NetwordDetect();

        //SET FONT FOR THE FEE TEXT VIEWS.......
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView doctorFeesTextView = findViewById(R.id.doctor_fees);
        TextView doctorFeesLabel = findViewById(R.id.doctor_fees_text);

        doctorFeesTextView.setTypeface(tf);
        doctorFeesLabel.setTypeface(tf);


        // T&C TEXT CODE.................

        SpannableString SS = new SpannableString("I understand the Patient Consent Form");

        ClickableSpan Span = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("consent_form");
            }
        };

        SS.setSpan(Span, 17, 37, 0);
        SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 17, 37, 0);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the consent dialog would never open.
        consent_form.setMovementMethod(LinkMovementMethod.getInstance());
        consent_form.setText(SS, TextView.BufferType.SPANNABLE);
        consent_form.setSelected(false);

        // The link offsets below are fixed numbers, and the text before them includes
        // app_name_reference twice. The links hit the intended phrases only for one length of that
        // string. Editing the resource or the sentence moves every link.
        SpannableString term_policy_SS = new SpannableString("I agree to the " + getString(R.string.app_name_reference) +
                " Terms and Conditions and Privacy Policy. I understand that " + getString(R.string.app_name_reference) +
                " does not replace personal doctor care and online consultations does not guarantee any prescription Read prescription policy.");

        ClickableSpan term_SPAN = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("terms");
            }
        };

        ClickableSpan policy_SPAN = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("policy");

            }
        };

        ClickableSpan prescription_policy_SPAN = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showTermServicesDialog("prescription_policy");

            }
        };


        // Range widths are 20 for "Terms and Conditions", 14 for "Privacy Policy" and 24 for "Read
        // prescription policy". The last range ends just before the closing full stop.
        term_policy_SS.setSpan(term_SPAN, 32, 52, 0);
        term_policy_SS.setSpan(policy_SPAN, 57, 71, 0);
        term_policy_SS.setSpan(prescription_policy_SPAN, 207, 231, 0);

        // Colour spans repeat the link ranges exactly, so a visible highlight always marks a
        // tappable region.
        term_policy_SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 32, 52, 0);
        term_policy_SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 57, 71, 0);
        term_policy_SS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 207, 231, 0);

        terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
        terms_condition.setText(term_policy_SS, TextView.BufferType.SPANNABLE);
        terms_condition.setSelected(true);


        tv_coupon_applied = findViewById(R.id.tv_coupon_applied);
        tv_fee = findViewById(R.id.tv_fee);
        ed_remain_mobile = findViewById(R.id.ed_remain_mobile);
        ed_relation = findViewById(R.id.ed_relation);

        bottom_sheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws unless bottom_sheet's layout params carry a
        // BottomSheetBehavior, which in practice means a direct child of a CoordinatorLayout.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        getResources().getConfiguration().locale.getCountry();

        // GMT OFFSET STRING FOR THE DEVICE TIMEZONE.....

        Calendar cal = Calendar.getInstance();
        // getOffset with the current instant includes daylight saving, so the offset reflects the
        // device's time now, not its standard offset.
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        int mGMTOffset = tz.getOffset(cal.getTimeInMillis());

        // Worked example: +5:30 is 19800000 ms. 19800000/3600000 gives 5 and (19800000/60000)%60
        // gives 30, so the result is "05:30". For -3:30 the parts come out as -3 and -30, and
        // Math.abs turns them into "03:30".
        String zone_code_time = String.format("%02d:%02d", Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));
        // "%2B" and "%2D" are the percent-encoded "+" and "-" signs, so the string can go straight
        // into a URL query. The sign is taken from the raw offset because the formatted parts are
        // absolute values.
        time_zone = "GMT" + (mGMTOffset >= 0 ? "%2B" : "%2D") + zone_code_time;

        //  FOR BOOK NOW AND COUPON APPLIED BUTTONS....
        bt_save = findViewById(R.id.bt_save);
        bt_coupon_apply = findViewById(R.id.bt_coupon_apply);
        bt_save.setText(getString(R.string.btn_book_now));
        tv_fee.setText(discount_rate);

        // A request slot has no chosen time or coupon, so those controls are hidden and the button
        // sends a request instead of booking.
        if (requestSlotAvailable.equals("true")) {
            bt_coupon_apply.setVisibility(View.GONE);
            ly_date_time.setVisibility(View.GONE);
            bt_save.setText(getString(R.string.btn_send_request));
        }


        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The consent box is checked first and the terms box second. Each missing tick
                // shows its own alert, and nothing is sent.
                if (ch_constent_form.isChecked()) {
                    if (ch_term_policy.isChecked()) {

                        // reports_upload is read at tap time, not in onCreate, so a value stored
                        // after the screen opened is still seen. A missing key gives null here.
                        SharedPreferences shared = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        String uploadReports = shared.getString("reports_upload", null);

                        // Branch order matters. A normal booking with any stored reports_upload
                        // value goes to uploadFile first, even when a request slot is set. Request
                        // bookings skip this branch.
                        if (bookingType.equals("normal") && (uploadReports != null)) {
                            uploadFile();
                        } else if (requestSlotAvailable.equals("true")) {
                            RequestForAppointmentRequest("No");
                        } else if (!app_block_id_for_check.equals("")) {
                            if (!discount_rate.equals("0")) {
                                // PaymentActivity receives the ids, fee strings, consultation mode
                                // and reminder number, with blank placeholders for the rest. Its
                                // result returns under request code 2. SearchResult.doctorDetails
                                // is a static value read at tap time.
                                Intent Intent = new Intent(getApplicationContext(), PaymentActivity.class);
                                Intent.putExtra("appointment_detail", appointmentDetailsModel);
                                Intent.putExtra("app_block_id", app_block_id_for_check);
                                Intent.putExtra("order_id", orderId);
                                Intent.putExtra("doctor_details",SearchResult.doctorDetails);
                                Intent.putExtra("doctorId", doctorId);
                                Intent.putExtra("patientId", "");
                                Intent.putExtra("discount_rate", discount_rate);
                                Intent.putExtra("fees", fees);
                                Intent.putExtra("rayzorPayKey", rayzorPayKey);
                                Intent.putExtra("duration", duration);
                                Intent.putExtra("dr_name", doctorName);
                                Intent.putExtra("rating", "");
                                Intent.putExtra("checkBookingType", "");
                                Intent.putExtra("yr_exp", "");
                                Intent.putExtra("doctor_graduation", "");
                                Intent.putExtra("discount_fee", "");
                                Intent.putExtra("dr_speciality", "");
                                Intent.putExtra("selectTime", "");
                                Intent.putExtra("selectedDate", "");
                                Intent.putExtra("consultationMode", mode_of_consultation);
                                Intent.putExtra("userTimeZone", "");
                                Intent.putExtra("strUser", "");
                                Intent.putExtra("couponCode", couponCode);
                                Intent.putExtra("reminder_no", remain_phone_number);
                                // bookingFrom defaults to "" and is replaced only when this screen
                                // received a non-empty value.
                                Intent.putExtra("bookingFrom", "");
                                if (bookingFrom != null && !bookingFrom.equals("")) {
                                    Intent.putExtra("bookingFrom", bookingFrom);
                                }
                                Intent.putExtra("basicFees", basicFees);
                                Intent.putExtra("discountDetails", discountDetails);
                                Intent.putExtra("rayzorPayKey", rayzorPayKey);
                                startActivityForResult(Intent, 2);
                            } else {
                                // A free booking is saved through the model-based method when a
                                // model was passed, and through the preference-based method
                                // otherwise. Both receive the same block id.
                                if (appointmentDetailsModel != null) {
                                    RequestSaveAppointment(app_block_id_for_check, appointmentDetailsModel);
                                } else {
                                    RequestForSaveAppointment(app_block_id_for_check);
                                }
                            }
                        } else {
                            // With no block id yet, the first successful tap goes here rather than
                            // to payment or save.
                            RequestForBlockId("No");
                        }
                    } else {
                        AlertCheckBokError("ch_term_policy");
                    }
                } else {
                    AlertCheckBokError("ch_constent_form");
                }
            }
        });

        fees_detailes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fee-breakdown dialog reads the current field values each time it opens. Its
                // total shows discount_rate, not fees.
                AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                View v1 = getLayoutInflater().inflate(R.layout.dialog_fees_details,null);
                builder.setView(v1);

                TextView consultationFeesTextView = v1.findViewById(R.id.consultationFeesTextView);
                TextView serviceFeesTextView = v1.findViewById(R.id.serviceFeesTextView);
                TextView gstFeeTextView = v1.findViewById(R.id.gstTexView);
                TextView totalFeeTextView = v1.findViewById(R.id.totalTextView);
                ImageView closeImageView = v1.findViewById(R.id.img_close);

                consultationFeesTextView.setText(doctorfee);
                serviceFeesTextView.setText(c2mdcharges);
                gstFeeTextView.setText(gstamount);
                totalFeeTextView.setText(discount_rate);

                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getWindow();
                // The window attributes are changed after show(), placing the dialog at the
                // top-end corner, 100 pixels down.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.gravity = Gravity.TOP | Gravity.END;
                lp.x = 0;
                lp.y = 100;
                lp.flags &= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                dialog.getWindow().setAttributes(lp);

                // dialog is final so the close listener can dismiss the same instance it was built
                // with.
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        bt_coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Coupon entry opens the bottom sheet tied to mBehavior.
                showBottomSheetDialog();
            }
        });

        tv_coupon_applied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                View v1 = getLayoutInflater().inflate(R.layout.dialog_applied_coupon_details, null);
                builder.setView(v1);
                TextView tv_fees = v1.findViewById(R.id.tv_fees);
                Button bt_done = v1.findViewById(R.id.bt_done);

                // The applied-coupon dialog shows discount_rate as it is when the dialog opens.
                tv_fees.setText(discount_rate);

                AlertDialog dialog = builder.create();
                dialog.show();

                bt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        //Get coupons details.....
        getCouponsDetails();
    }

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
    /**
     * Keeps the booking state in plain fields shared by the dialogs and request callbacks, so a value
     * set by one step, such as couponCode, is read by a later one.
     */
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
        pbutton.setBackgroundColor(Color.TRANSPARENT);

    }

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
                                pbutton.setBackgroundColor(Color.TRANSPARENT);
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
                            button1.setBackgroundColor(0);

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

    /*
     * Opens a full-screen dialog from the booking-summary screen. The dialog shows one of four
     * agreement texts, chosen by a type string, and links its accept and decline buttons to two
     * consent checkboxes. showTermServicesDialog first reloads the user's name, id, booking target and
     * first name from the MyPrefs shared preferences into fields. It then builds an HTML consent text
     * from those values plus the doctor name, device model, Android release, the IPaddress field and
     * the activity's Date. Finally it picks a heading and body by type and, for the privacy and terms
     * texts, by whether currentCountryCode equals IN. The checkboxes, doctorName, IPaddress and
     * currentCountryCode are read but never assigned here, so they must be set before the dialog
     * opens.
     */
    /**
     * Activity whose shown behaviour is the agreement dialog. The dialog is built with this activity
     * as its Context, so it takes the activity's theme. getSharedPreferences and getString resolve
     * against the application's private preferences and string resources through this activity. All
     * state the dialog needs is held in fields rather than passed in, except the type key. This ties
     * each call to whatever the fields hold at the moment the dialog opens, and for the checkboxes to
     * the moment a button is pressed.
     */
    /**
     * Shows the privacy policy, terms, consent form or prescription policy dialog for the given type.
     * Accepting or declining sets the consent checkbox for "consent_form" and the terms checkbox otherwise.
     */
    private void showTermServicesDialog(String value) {
        // value1 is the type key read by both the content branches and the accept and decline
        // listeners. The listeners run after this method has returned, so they depend on this
        // local being captured as it is now and never reassigned. The recognised keys are policy,
        // terms, consent_form and prescription_policy, matched case-sensitively. A null key throws
        // NullPointerException at the first equals check, before anything is shown.
        String value1 = value;
        // A new Dialog is created on every call. Opening it twice without dismissing the first
        // stacks two windows, each with its own listeners bound to the same pair of checkboxes.
        // The last button pressed in either window then decides the checkbox state.
        Dialog dialog = new Dialog(this);
        // The title feature must be requested before setContentView. The platform rejects a window
        // feature request made after content has been added, so these two lines have to stay in
        // this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain every id looked up later. description_details and policy_head
        // must be TextViews, and bt_close, bt_accept and bt_decline must be views that accept
        // click listeners. A missing id makes findViewById return null, and the first call on it
        // throws.
        dialog.setContentView(R.layout.dialog_term_of_services);
        // Cancelable lets the back button dismiss the dialog without going through any of its
        // buttons. Neither checkbox is touched in that case, which gives the same outcome as
        // pressing close: the boxes keep whatever state they had before the dialog opened.
        dialog.setCancelable(true);

        getApplicationContext();
        // MyPrefs, opened in private mode, is the store this screen reads identity and booking
        // data from. Every getString below supplies an empty-string default, so a missing key
        // yields an empty string rather than null. That keeps the equals call and the
        // concatenations that follow from failing on absent data.
        SharedPreferences prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        // Display name of the signed-in user. It is placed in bold twice in the consent text, once
        // in the opening attestation and once in the release paragraph. It is empty if it was
        // never stored.
        USER_NAMES = prefs.getString("user_name","");
        // Registration id stored under the signinregid key. It is printed under the
        // official-purpose heading near the end of the consent text, so it only ever appears in
        // the consent_form variant.
        USER_ID = prefs.getString("signinregid","");
        // Booking target. Only the exact value Self selects the plain-name form of the signer
        // below. Any other value takes the for-someone-else form, including the empty default when
        // the key is absent or a value with different letter case.
        appointment_for = prefs.getString("appointment_for","");
        // First name of the person the appointment is for. It is used only when appointment_for is
        // not Self, and is empty when the key is missing.
        for_first_name = prefs.getString("first_Name","");


        // userNames is the signer's name as shown in the consent text, derived from the two
        // preference values above. With user name N and appointment_for Self the result is N. With
        // user name N, appointment_for set to any other value and first_Name F, the result is N
        // (for F). With both booking keys missing, the result is N (for ), because the empty
        // default is not Self.
        String userNames;
        // equals is called on the preference value, which cannot be null here because of the empty
        // default supplied to getString.
        if (appointment_for.equals("Self")){
            userNames =USER_NAMES;
        }else {
            // The account holder's name stays first and the patient's first name is appended in
            // parentheses. Both bold spots in the consent text therefore always start with the
            // stored user_name value.
            userNames = USER_NAMES+" (for "+for_first_name + ")";
        }
         // consent_form is HTML rather than plain text, because it is later passed through
         // Html.fromHtml. That call treats the embedded newline characters as ordinary whitespace,
         // so visible line breaks come only from the br tags. Bold comes from b and the small
         // heading from h6. The string is built on every call, even when the type is not
         // consent_form. getString reads app_name_reference from the app's string resources. The
         // trailing lines combine the registration id, Build.MODEL, Build.VERSION.RELEASE, the
         // IPaddress field and the construction-time Date.
         String consent_form = "I  <b>" + userNames + "</b> hereby attest that I have requested an appointment for an online video consultation with, <b> " + doctorName + "</b>. I understand that \"the online video consultation\" includes the practice of health care delivery, diagnosis, consultation, treatment, transfer of medical data, and education using interactive audio, video, or data communications.\n" +
                "To facilitate this online video consultation and providing a diagnosis (may be provisional), I agree to share records or information pertaining to my health including medical history, pathology, laboratory and diagnostic results.\n" +

                "In addition, I understand and agree that:\n"+
                "<br><br>•\tThe online video consultation is solely based on the information provided by me and, in the absence of a physical evaluation, the doctor/specialist may not be aware of certain facts that may limit or affect his or her assessment or diagnosis of my condition and recommended treatment.\n"+
                "<br>•\tThe online video consultation is very different from a regular face-to-face examination and that the doctor/specialist providing the consultation is limited by the information and imaging provided by me. Accordingly, the diagnosis I will receive is limited and provisional.\n"+
                "<br>•\tAn online video consultation is not intended to replace a full medical face-to-face evaluation by a physician.\n"+
                "<br>•\tThe doctor/specialist is only rendering an online consultation and does not assume any responsibility for my continued medical care or treatment.\n"+
                "<br>•\tI am responsible for all the expenses related to my online consult request including, but not limited to, fees, medical report translation fees, and material shipment fees\n"+
                "<br>•\tMy medical information will be handled with strict confidentiality, privacy and security; however, I understand there are risks associated with any electronic transfer process from one location to another.\n"+
                "<br><br>I solely assume the risk of the limitations set forth herein, and I further understand that no warranty or guarantee has been made to me concerning any particular result related to my condition or diagnosis.\n"+
                "The laws that protect the privacy and confidentiality of medical information also apply to online video consultation. No information obtained during an online video consult encounter which identifies me will be disclosed to researchers or other entities without my consent.\n"+
                "<br><b>Disclaimer and Release</b>\n"+
                "<br>I <b>" + userNames+ "</b> hereby completely and irrevocably release the doctor/specialist and the technology provider " + getString(R.string.app_name_reference) + " and its parent and sister corporations and their respective medical staff members, physicians and other health care professionals, insurance providers, administrators, officers, employees and directors (collectively, the \"Released Parties\") of any and all errors and omissions, known or unknown, foreseen or unforeseen, knowingly or unknowingly, as well as all claims, actions or damages arising from or in connection with the online second opinion consult, conclusions or recommendations provided by the doctor/specialist.\n"+
                "Furthermore, I agree that the Released Parties have no liability or responsibility for the accuracy or completeness of the medical information submitted to them or for any errors in its electronic transmission. As a condition to receiving the online consult service for a non-emergency card, I have read and acknowledge that I have given this consent of my own free will.\n"+
                "<br>I hereby give my informed consent for the use of telemedicine in my medical care. I hereby consent to and authorize <b> "+ doctorName +"</b> to use online video consultation in the course of my diagnosis and treatment.\n"+
                "<h6>Official Purpose Only</h6>\n" +
                "User ID - " + USER_ID +  "\n"+
                "<br>Platform - " + Build.MODEL + " - Android Version" + Build.VERSION.RELEASE +
                "\n<br>Device Location "+IPaddress +"\n<br>Time and Date Stamp - " + date +"\n";

        // The window is taken from the dialog before it is shown, so its current attributes can be
        // copied. A Dialog has its window as soon as it is constructed, so this is not null here.
        Window window = dialog.getWindow();
        // A separate LayoutParams object is prepared here and applied only after show at the end
        // of the method. Changes made to it do nothing to the window until then.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

        // copyFrom takes the window's existing attributes, such as flags, gravity, animations and
        // dim settings. Applying wlp later then changes only the width and height and keeps
        // everything else the dialog theme set.
        wlp.copyFrom(window.getAttributes());
        // Width MATCH_PARENT makes the dialog span the full width of its window area instead of
        // the theme's narrower dialog width.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height MATCH_PARENT does the same vertically, so the long agreement texts get the whole
        // screen height rather than a wrap-content box.
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Body view. It receives plain String text for the privacy, terms and prescription texts,
        // so newlines show as line breaks there. It receives a Spanned from Html.fromHtml for the
        // consent text, so its look depends on which branch runs.
        TextView tv_desc_det = dialog.findViewById(R.id.description_details);
        // Heading view. Each branch sets it to a fixed title; only the consent branch uses mixed
        // case. An unknown type key leaves it with whatever text the layout defines.
        TextView head_policys = dialog.findViewById(R.id.policy_head);
        // The four type checks are independent ifs, not an else chain. At most one can match
        // because the keys differ. An unknown key matches none of them and shows the layout's
        // default texts, while pressing accept still ticks ch_term_policy, because the listener
        // only tests for consent_form.
        if (value1.equals("policy")) {
            head_policys.setText("PRIVACY POLICY");
            // Country split for the privacy text. Only the exact code IN selects the first
            // version. Every other value, including an empty string or lower-case in, falls to the
            // else branch. currentCountryCode must be non-null here or equals throws.
            if (currentCountryCode.equals("IN")){

                // Privacy text for the IN code, passed as a plain String, so setText shows the
                // newlines as line breaks and no HTML parsing happens. Its sections are numbered 1
                // to 13. Its wording largely matches the other country's text, so a change to a
                // shared paragraph has to be repeated in both literals.
                tv_desc_det.setText("1. Privacy Statement\n" +
                        "This Privacy Policy sets out how Acme Health Software Company, (CIN: 000000) " +
                        "('we', 'us', 'our', 'Acme Health' ‘Connect2MyDoctor’) collects, holds, uses and protects your personal information. " +
                        "This Privacy Policy applies to your use of the telehealth.example website ('the Website') and Connect2MyDoctor apps for android and apple devices (‘the Apps’). You agree that using the Website or the Apps or clicking 'I Accept' when signing up for a user account on the Website or the App implies your consent to the collection and use of your personal information in accordance with this Privacy Policy. "+
                        "This Privacy Policy is published in compliance with, inter alia: " +
                        "Section 43A of the Information Technology Act, 2000; " +
                        "Regulation 4 of the Information Technology (Reasonable Security Practices and Procedures and Sensitive" +
                        " Personal Information) Rules, 2011 (the “SPI Rules”); and " +
                        "Regulation 3(1) of the Information Technology (Intermediaries Guidelines) Rules, 2011.\n\n" +


                        "2. Kinds of Personal Information Collected\n" +
                        "In the course of conducting our business, we collect personal information from you including, but not limited to:\n\n" +
                        "Your full name;\n" +
                        "Your title;\n" +
                        "Your contact details (including street address, postal address, email address and phone number);\n" +
                        "Your time zone;\n" +
                        "Your gender;\n" +
                        "Your date of birth;\n" +
                        "Your next of kin;\n" +
                        "Location information;\n" +
                        "Transactional information including method of payment and your consultation dates and times;\n" +
                        "Your reasons for using the Website or the App or any of our products and services;\n" +
                        "Your preferences and opinions relating to the Website or any of our products and services;\n" +
                        "Logs, which may include information such as your Internet Protocol (IP) address, browser type, browser version," +
                        " clickstream data, the pages of the Website or the App that you visit, the features of the Website and the App," +
                        " activities or actions you do while using the Website and the App, the time and date of your visit to the Website and the App, " +
                        "the time spent on any pages of the Website and the App, the number of consultations that you have, the duration of each consultation, " +
                        "the technical performance of your video calls, and other log related information relating to your use of the Website and the App.\n" +

                        "We may collect and store the clinical notes and / or clinical assessments of health care service providers (‘Providers’) who are registered with us, which relate to your consultation with the Provider. " +

                        "The personal information we collect is reasonably necessary for the purposes of conducting and improving our business and our products and services. " +
                        "Given the nature of the products and services we offer, some of the information we collect may be sensitive information including health information. " +
                        "This information may be collected in a number of ways, including:\n\n" +

                        "Personal information collected by us may include:\n\n" +

                        "Through the Website and the App;\n" +
                        "Through our services;\n" +
                        "Through our account creation process on the Website and the App;\n" +
                        "From our users;\n" +
                        "Through marketing research including surveys;\n" +
                        "Through any of our other business activities or events;\n" +
                        "Through a person seeking employment with us, having been employed or contracted by us or being employed or contracted by us; and/or\n" +
                        "By otherwise having some form of contact with a person, such as by personal contact, mail, telephone, email, video teleconferencing, Internet or other forms of telecommunication.\n" +
                        "We endeavour to only collect personal information about you from you, " +
                        "where it is reasonable and practical to do so.\n\n" +


                        "3. Use of Personal Information\n" +
                        "Acme Health (including its staff, contractors and volunteers) will use the personal information you provide in the provision of services to you.\n\n" +

                        "We may use personal information you provide for evaluating," +
                        " improving, personalising and developing our business, the Website, and the App our other products and services," +
                        " and to protect our users. We may also use your personal information in the course of:\n\n" +

                        "improving the Website, and the App, our other products and services, and user satisfaction;\n" +
                        "providing and delivering the Website and the App and our other products and services to you;\n" +
                        "providing support to you (including technical support) with regard to use of the Website and the App " +
                        "and our other products and services;\n" +
                        "promoting and delivering our Site and our other products to organisations and individuals;\n" +
                        "our internal research and statistical purposes (including market segmentation and customer value analysis); and\n" +
                        "enabling us to forward to you other information or material which we believe may be of interest to you, " +
                        "or which you have indicated you may be interested in receiving.\n" +
                        "We automatically gather information to monitor the use of the Website and the App and our other products and services." +
                        " Most of the data we collect is aggregated, and such aggregated information is effectively anonymous to us.\n\n" +

                        "Sometimes you will be asked to confirm that you agree to a particular activity, or the collection of your" +
                        " personal information for a specific purpose. Though we usually collect aggregate data, we will make it clear " +
                        "to you if any information is being collected in a way that could personally identify you.\n\n" +

                        "We may use Google Analytics, and other third party analytics software to track your usage of the Website and the App. " +
                        "Google Analytics is a web analysis service provided by Google. Google utilises the data collected to track and examine " +
                        "the use of our Site, to prepare reports on its activities and share them with other Google services." +
                        " Google’s use of the data collected is subject to Google’s Privacy Policy which is available at google.com.au/policies/privacy.\n\n" +


                        "4. Disclosure of Personal Information\n" +
                        "In the course of conducting our business, we may also disclose your personal information to other entities including:\n\n" +

                        "Providers;\n" +
                        "external service providers, so that they can provide products and services in connection with the operation " +
                        "and improvement of our business;\n" +
                        "our affiliates, including but not limited to other organisations and businesses within our group of organisations; and\n" +
                        "as permitted under the Privacy Act or any other applicable law.\n" +
                        "We will not use or disclose information about individuals for other purposes without consent, except in exceptional " +
                        "circumstances, such as if disclosure is required by law or is necessary to protect the rights or property of Acme Health" +
                        " or any other individual, or to lessen a serious threat to a person’s health or safety. This may include if we have " +
                        "concerns that there is a serious threat to your health or safety.\n\n" +

                        "Certain services we provide and features on the Website and the App are open to any other account holders to view, " +
                        "including, but not limited to, our blog (if any), and certain aspects of your personal user profile. Any information " +
                        "you create or post in these locations may be available and accessible to other users of the Website.\n\n" +

                        "The Website and the App may also enable you to upload, post, transmit, display, perform or distribute content, " +
                        "information or other data, which may include your personal information. Any information that you choose to disclose " +
                        "by means of such features will become public information.\n\n" +

                        "We strongly urge you to exercise caution when deciding to disclose your personal information by such means. " +
                        "You agree to assume all responsibility for all personal information that you have made public.\n\n" +


                        "5. Storage and Security of Personal Information\n" +
                        "We will use all reasonable endeavours to maintain " +
                        "the security of personal information we collect against misuse, interference, loss, unauthorised access, " +
                        "modification or disclosure.\n\n" +

                        "Data transmissions over the Internet cannot be guaranteed to be fully and absolutely secure. " +
                        "The Website and the App and our services have security measures in place designed to protect against " +
                        "the loss, misuse and alteration of the information under our control. The precautionary steps we take " +
                        "to protect personal information include:\n\n" +

                        "storing all our cloud information in India by way of a HIPAA and GDPR complaint server;\n" +
                        "external messaging of data is not permitted;\n" +
                        "adopting measures to protect our computer systems and networks for storing, processing and transmitting personal information;\n" +
                        "adopting procedural and personnel measures for limiting access to personal information by our staff;\n" +
                        "regularly reviewing our information collection, storage and processing practices; and\n" +
                        "secured encrypted servers, password protection for electronic files, multifactor authentication procedures, " +
                        "securing paper files in locked cabinets and physical access restrictions.\n" +
                        "We cannot ensure or warrant that your personal information will always be secure during transmission or " +
                        "protected from unauthorised access during storage therefore you provide your personal information to us " +
                        "at your own risk. Please contact us immediately if you become aware or have reason to believe there has " +
                        "been unauthorised use of your personal information in connection with the Website and the App.\n\n" +


                        "6. Cookies\n" +
                        "Cookies are files with a small amount of data, which may include an anonymous unique identifier. " +
                        "Cookies are sent to your browser from a web site and stored on your computer's storage drive.\n\n" +

                        "Like many sites, we use \"cookies\" to collect information. You can instruct your browser to refuse " +
                        "all cookies, or to indicate when a cookie is being sent. However, if you do not accept cookies, " +
                        "you may not be able to use some of the features of the Website or our other products and services.\n\n" +


                        "7. Web Beacons\n" +
                        "Web beacons (also known as clear gifs, pixel tags or web bugs) are tiny graphics with a unique " +
                        "identifier and are used to track the online movements of users or to access cookies.\n\n" +

                        "Unlike cookies which are stored on the user’s computer storage drive, web beacons are embedded " +
                        "invisibly on web pages (or in e-mail).\n\n" +

                        "Web beacons may be used to deliver or communicate with cookies, to count users who have visited " +
                        "certain pages and to understand usage patterns.\n\n" +

                        "Like many sites, we use web beacons to collect information which is done in accordance with this " +
                        "Privacy Policy.\n\n" +


                        "8. Links\n" +
                        "If you use a Link to access a third-party website, you do so entirely at your own risk. " +
                        "You should always read the applicable privacy policies on the other website.\n\n" +


                        "9. Accessing and updating your personal information\n" +
                        "If you have established an account with us, you may access and amend your personal information " +
                        "through the Website after you log in. It is your responsibility to ensure that all of your personal information is accurate and kept up to date.\n\n" +

                        "If you wish to amend personal information that we hold that you are not able to amend through the Website and the App," +
                        " please contact us by writing to our Privacy Officer at privacy@telehealth.example . We will reasonably endeavour to" +
                        " respond to your request for access within 7 business days. You are responsible for advising us of any changes to your personal information.\n\n" +

                        "If you wish to delete your profile from the Website, and the App please contact us by writing" +
                        " to our Privacy Officer at privacy@telehealth.example . Please be aware there may be residual " +
                        "information left behind on our servers from your profile / personal information which is beyond our control. " +
                        "If applicable, any legal requirement on us to maintain certain records of your personal information shall prevail over " +
                        "any of your requests.\n\n" +


                        "10. Applicable Laws\n" +
                        "The Website and the App is controlled from our offices and group companies." +
                        " This Privacy Policy will be governed and construed in accordance with the laws of " +
                        "Karnataka - India. You irrevocably and unconditionally submit to the exclusive jurisdiction" +
                        " of the courts of Bangalore India. If any provision of this Privacy Policy is found to be " +
                        "invalid or unenforceable by a court of law, such invalidity or unenforceability will not " +
                        "affect the remainder of this Privacy Policy which will continue in full force and effect.\n\n" +


                        "11. Changes to the Privacy Policy\n" +
                        "The Privacy Policy is effective from 15.05.2020 We reserve the right to change this Privacy Policy from time to time " +
                        "without further notice to you. Any variations made will be updated on the Website and the App. Your use of the " +
                        "Website and the App following any such change to the Privacy Policy will confirm your acceptance of the changes.\n\n" +


                        "12. Contact Us\n" +
                        "For any further information about this Policy please contact us at support@telehealth.example .\n\n" +


                        "13. Making a Complaint\n" +
                        "If you have any concerns about how we manage your personal information, you may write to our Privacy Officer at privacy@telehealth.example. " +
                        "All complaints made will be dealt with in confidence. We will reasonably endeavour to provide a response within 30 days of receipt of your complaint.");

            }else {
                // Privacy text for every code other than IN. It shares most sections with the IN
                // text but cites a different legal framework, storage location and governing law.
                // It also adds sections on cross-border disclosure and mandatory breach
                // notification, so its numbering runs to 15 and sections after the insertions are
                // shifted by one or two against the IN text.
                tv_desc_det.setText("1. Privacy Statement\n" +
                        "This Privacy Policy sets out how Acme Health Group Co (ACN 000000000) " +
                        "('we', 'us', 'our', 'Acme Health' ‘Connect2MyDoctor’) collects, holds, uses and protects your personal information. " +
                        "This Privacy Policy applies to your use of the telehealth.example website ('the Website') and Connect2MyDoctor apps for android and apple devices (‘the Apps’). You agree that using the Website or the Apps or clicking 'I Accept' when signing up for a user account on the Website or the App implies your consent to the collection and use of your personal information in accordance with this Privacy Policy. " +
                        "This Privacy Policy complies with the Privacy Act 1988 (Cth) ('the Privacy Act') and has been developed in line with the Australian Privacy Principles in the Privacy Act.\n\n" +


                        "2. Kinds of Personal Information Collected\n" +
                        "In the course of conducting our business, we collect personal information from you including, but not limited to:\n\n" +
                        "Your full name;\n" +
                        "Your title;\n" +
                        "Your contact details (including street address, postal address, email address and phone number);\n" +
                        "Your time zone;\n" +
                        "Your gender;\n" +
                        "Your date of birth;\n" +
                        "Your next of kin;\n" +
                        "Location information;\n" +
                        "Transactional information including method of payment and your consultation dates and times;\n" +
                        "Your reasons for using the Website or the App or any of our products and services;\n" +
                        "Your preferences and opinions relating to the Website or any of our products and services;\n" +
                        "Logs, which may include information such as your Internet Protocol (IP) address, browser type, browser version," +
                        " clickstream data, the pages of the Website or the App that you visit, the features of the Website and the App," +
                        " activities or actions you do while using the Website and the App, the time and date of your visit to the Website and the App, " +
                        "the time spent on any pages of the Website and the App, the number of consultations that you have, the duration of each consultation, " +
                        "the technical performance of your video calls, and other log related information relating to your use of the Website and the App.\n" +

                        "We may collect and store the clinical notes and / or clinical assessments of health care service providers (‘Providers’) who are registered with us, which relate to your consultation with the Provider. " +

                        "The personal information we collect is reasonably necessary for the purposes of conducting and improving our business and our products and services. " +
                        "Given the nature of the products and services we offer, some of the information we collect may be sensitive information including health information. " +
                        "This information may be collected in a number of ways, including:\n\n" +

                        "Personal information collected by us may include:\n\n" +

                        "Through the Website and the App;\n" +
                        "Through our services;\n" +
                        "Through our account creation process on the Website and the App;\n" +
                        "From our users;\n" +
                        "Through marketing research including surveys;\n" +
                        "Through any of our other business activities or events;\n" +
                        "Through a person seeking employment with us, having been employed or contracted by us or being employed or contracted by us; and/or\n" +
                        "By otherwise having some form of contact with a person, such as by personal contact, mail, telephone, email, video teleconferencing, Internet or other forms of telecommunication." +
                        "\n" +

                        "We endeavour to only collect personal information about you from you, where it is reasonable and practical to do so.\n\n" +


                        "3. Use of Personal Information\n" +
                        "Acme Health Group (including its staff, contractors and volunteers) will use the personal information you provide in the provision of services to you.\n\n" +

                        "We may use personal information you provide for evaluating," +
                        " improving, personalising and developing our business, the Website, and the App our other products and services," +
                        " and to protect our users. We may also use your personal information in the course of:\n\n" +

                        "improving the Website, and the App, our other products and services, and user satisfaction;\n" +
                        "providing and delivering the Website and the App and our other products and services to you;\n" +
                        "providing support to you (including technical support) with regard to use of the Website and the App and our other products and services;\n" +
                        "promoting and delivering our Site and our other products to organisations and individuals;\n" +
                        "our internal research and statistical purposes (including market segmentation and customer value analysis); and\n" +
                        "enabling us to forward to you other information or material which we believe may be of interest to you," +
                        " or which you have indicated you may be interested in receiving.\n" +
                        "We automatically gather information to monitor the use of the Website and the App and our other products and services. " +
                        "Most of the data we collect is aggregated, and such aggregated information is effectively anonymous to us.\n\n" +

                        "Sometimes you will be asked to confirm that you agree to a particular activity, or the collection of your" +
                        " personal information for a specific purpose. Though we usually collect aggregate data, we will make it clear " +
                        "to you if any information is being collected in a way that could personally identify you.\n\n" +

                        "We may use Google Analytics, and other third party analytics software to track your usage of the Website and the App. " +
                        "Google Analytics is a web analysis service provided by Google. Google utilises the data collected to track and examine " +
                        "the use of our Site, to prepare reports on its activities and share them with other Google services." +
                        " Google’s use of the data collected is subject to Google’s Privacy Policy which is available at google.com.au/policies/privacy.\n\n" +


                        "4. Disclosure of Personal Information\n" +
                        "In the course of conducting our business, we may also disclose your personal information to other entities including:\n\n" +

                        "Providers;\n" +
                        "external service providers, so that they can provide products and services in connection with the operation and improvement of our business;\n" +
                        "our affiliates, including but not limited to other organisations and businesses within our group of organisations; and\n" +
                        "as permitted under the Privacy Act or any other applicable law\n" +
                        "We will not use or disclose information about individuals for other purposes without consent, except in exceptional circumstances, " +
                        "such as if disclosure is required by law or is necessary to protect the rights or property of Acme Health or any other individual," +
                        " or to lessen a serious threat to a person’s health or safety. This may include if we have concerns that there is a serious threat to your health or safety.\n\n" +

                        "Certain services we provide and features on the Website and the App are open to any other account holders to view, " +
                        "including, but not limited to, our blog (if any), and certain aspects of your personal user profile. Any information " +
                        "you create or post in these locations may be available and accessible to other users of the Website.\n\n" +

                        "The Website and the App may also enable you to upload, post, transmit, display, perform or distribute content, " +
                        "information or other data, which may include your personal information. Any information that you choose to disclose " +
                        "by means of such features will become public information.\n\n" +

                        "We strongly urge you to exercise caution when deciding to disclose your personal information by such means. " +
                        "You agree to assume all responsibility for all personal information that you have made public.\n\n" +


                        "5. Storage and Security of Personal Information\n" +
                        "We will use all reasonable endeavours to maintain the security of personal information we collect against misuse, interference, loss, unauthorised access, " +
                        "modification or disclosure.\n\n" +

                        "Data transmissions over the Internet cannot be guaranteed to be fully and absolutely secure. " +
                        "The Website and the App and our services have security measures in place designed to protect against " +
                        "the loss, misuse and alteration of the information under our control. The precautionary steps we take " +
                        "to protect personal information include:\n\n" +

                        "storing all our cloud information in Australian by way of a HIPAA and GDPR complaint server;\n" +
                        "external messaging of data is not permitted;\n" +
                        "adopting measures to protect our computer systems and networks for storing, processing and transmitting personal information;\n" +
                        "adopting procedural and personnel measures for limiting access to personal information by our staff;\n" +
                        "regularly reviewing our information collection, storage and processing practices; and\n" +
                        "secured encrypted servers, password protection for electronic files, multifactor authentication procedures, " +
                        "securing paper files in locked cabinets and physical access restrictions.\n" +
                        "We cannot ensure or warrant that your personal information will always be secure during transmission or protected from unauthorised access during storage therefore you provide your personal information to us at your own risk. Please contact us immediately if you become aware or have reason to believe there has been unauthorised use of your personal information in connection with the Website and the App.\n\n" +


                        "6. Cookies\n" +
                        "Cookies are files with a small amount of data, which may include an anonymous unique identifier. " +
                        "Cookies are sent to your browser from a web site and stored on your computer's storage drive.\n\n" +

                        "Like many sites, we use \"cookies\" to collect information. You can instruct your browser to refuse " +
                        "all cookies, or to indicate when a cookie is being sent. However, if you do not accept cookies, " +
                        "you may not be able to use some of the features of the Website or our other products and services.\n\n" +


                        "7. Web Beacons\n" +
                        "Web beacons (also known as clear gifs, pixel tags or web bugs) are tiny graphics with a unique " +
                        "identifier and are used to track the online movements of users or to access cookies.\n\n" +

                        "Unlike cookies which are stored on the user’s computer storage drive, web beacons are embedded " +
                        "invisibly on web pages (or in e-mail).\n\n" +

                        "Web beacons may be used to deliver or communicate with cookies, to count users who have visited " +
                        "certain pages and to understand usage patterns.\n\n" +

                        "Like many sites, we use web beacons to collect information which is done in accordance with this " +
                        "Privacy Policy.\n\n" +


                        "8. Cross Border Disclosures\n" +
                        "We may disclose personal information to outsourced information technology service providers, including cloud computing providers and data storage providers, based overseas and located in the United States of America and Europe.\n\n" +

                        "With the exception of the above, we will only disclose your personal information to an overseas recipient if:\n\n" +

                        "you consent to the transfer; or\n" +
                        "the disclosure of the information is required, authorised or permitted by or under an Australian law, other applicable law or a court/tribunal order.\n" +

                        "9. Links\n" +
                        "If you use a Link to access a third party website, you do so entirely at your own risk. " +
                        "You should always read the applicable privacy policies on the other website.\n\n" +


                        "10. Accessing and updating your personal information\n" +
                        "If you have established an account with us, you may access and amend your personal information " +
                        "through the Website after you log in. It is your responsibility to ensure that all of your personal information is accurate and kept up to date.\n\n" +

                        "If you wish to amend personal information that we hold that you are not able to amend through the Website and the App," +
                        " please contact us by writing to our Privacy Officer at privacy@telehealth.example . We will reasonably endeavour to" +
                        " respond to your request for access within 7 business days. You are responsible for advising us of any changes to your personal information.\n\n" +

                        "If you wish to delete your profile from the Website, and the App please contact us by writing" +
                        " to our Privacy Officer at privacy@telehealth.example . Please be aware there may be residual " +
                        "information left behind on our servers from your profile / personal information which is beyond our control. " +
                        "If applicable, any legal requirement on us to maintain certain records of your personal information shall prevail over " +
                        "any of your requests.\n\n" +


                        "11. Mandatory Data Breach Notifications\n" +
                        "From February 2018, pursuant to the Privacy Act 1988, we will be required to notify you and the Australian " +
                        "Information Commissioner if we suspect that a data breach (relating to your personal and / or health information) " +
                        "has occurred and there is real risk of serious harm to you as a result of the breach.\n\n" +


                        "12. Applicable Laws\n" +
                        "The Website and the App is controlled from our offices in Victoria, Australia. This Privacy Policy " +
                        "will be governed and construed in accordance with the laws of Victoria. You irrevocably and " +
                        "unconditionally submit to the exclusive jurisdiction of the courts of Victoria. If any provision " +
                        "of this Privacy Policy is found to be invalid or unenforceable by a court of law, such invalidity " +
                        "or unenforceability will not affect the remainder of this Privacy Policy which will continue in full force and effect.\n\n" +


                        "13. Changes to the Privacy Policy\n" +
                        "The Privacy Policy is effective from 15.05.2020 We reserve the right to change this Privacy Policy from time to time " +
                        "without further notice to you. Any variations made will be updated on the Website and the App. Your use of the " +
                        "Website and the App following any such change to the Privacy Policy will confirm your acceptance of the changes.\n\n" +


                        "14. Contact Us\n" +
                        "For any further information about this Policy please contact us at support@telehealth.example.\n\n" +


                        "15. Making a Complaint\n" +
                        "If you have any concerns about how we manage your personal information, you may write to our Privacy Officer at privacy@telehealth.example. " +
                        "All complaints made will be dealt with in confidence. We will reasonably endeavour to provide a" +
                        " response within 30 days of receipt of your complaint.");
            }
        }
        // Independent of the privacy check above, with the same country split applied to the terms
        // text. A new country-specific variant would have to be added separately here and in the
        // privacy branch.
        if (value1.equals("terms")) {
            // Heading for both country variants of the terms text; only the body below differs by
            // country.
            head_policys.setText("USER-TERMS AND CONDITIONS");
            // Same exact-match rule as the privacy branch: only IN selects the first terms text,
            // and currentCountryCode must be non-null when the type is terms.
            if (currentCountryCode.equals("IN")){
            // Terms for the IN code, set as plain text. Compared with the other variant it names a
            // different contracting entity, adds a paragraph on the managing subsidiary and names
            // a different governing law. The fee, refund and cancellation sections match the other
            // variant, so edits there belong in both literals.
            tv_desc_det.setText("1. Terms of Use\n" +
                    "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CONNECT2MYDOCTOR. These terms were most recently updated on 18 October 2019.\n\n" +

                    "These Terms of Use constitute an agreement between you and Acme Health Software Co (“We” or “Us” or “Connect2MyDoctor”, as the context may be). There are rules you agree to follow when using www.telehealth.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n\n" +

                    "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n\n" +


                    "2. Who we are\n" +
                    "Connect2MyDoctor is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n\n" +

                    "telehealth.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Acme Health Group Co. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 10 Sample Street, Sampleville 0000, Victoria, Australia and are sold and/or licensed by Acme Health subsidiaries, affiliates and/or resellers, hereafter referred to as “Connect2MyDoctor”. Acme Health Software Co, a wholly owned subsidiary of Acme Health Group manages Connect2MyDoctor in India. Acme Health Software Company, (CIN: 000000) is a company duly registered under applicable Indian law and having its registered office at #1, Sample Road, Sample Nagar, Bangalore, Karnataka-000000.\n\n" +

                    "By accessing and signing up for the Connect2MyDoctor service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n\n" +


                    "3. Nature of Service\n" +
                    "Connect2MyDoctor is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n\n" +

                    "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n\n" +

                    "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n\n" +

                    "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of Connect2MyDoctor our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n\n" +

                    "Connect2MyDoctor shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n\n" +

                    "By using the services of Connect2MyDoctor, you unconditionally agree to receive automated SMS text notifications relevant to services from Connect2MyDoctor, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n\n" +

                    "Connect2MyDoctor is merely a Technology Solution provider and this contract is for the use of technology and tools provided by Connect2MyDoctor, which may be revoked by Connect2MyDoctor without prior notice via email or SMS or any such communication.\n\n" +


                    "4. Service Providers\n" +
                    "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of Connect2MyDoctor.\n\n" +

                    "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n\n" +

                    "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n\n" +


                    "5. User Account\n" +
                    "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n\n" +

                    "By using the services provided on our web portal, you enter into a contract with Connect2MyDoctor. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n\n" +

                    "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and Connect2MyDoctor assumes no liability for it.\n\n" +

                    "Connect2MyDoctor is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on Connect2MyDoctor. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n\n" +

                    "Connect2MyDoctor shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n\n" +

                    "While Connect2MyDoctor will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n\n" +


                    "6. Your Responsibilities\n" +
                    "By using our service, you further agree that you may only use the Website and App for lawful purposes, in a responsible and co-operative manner, and in accordance with these Terms of Use. You agree that we reserve the right to immediately terminate the Service and block your account on non-compliance of any of the below terms.\n\n" +

                    "You will only use the account for your sole, personal use and will not resell it to a third party;\n" +
                    "You will adhere to the “Terms of Use” and “Privacy Policy” at all times\n" +
                    "You will not authorize others to use your account;\n" +
                    "You will not assign or otherwise transfer your account to any other person or legal entity;\n" +
                    "You will not use an account that is subject to any rights of a person other than you without appropriate authorization;\n" +
                    "You will not use the Service for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes;\n" +
                    "You will not use the Service or Application to cause nuisance, annoyance or inconvenience;\n" +
                    "You will not impair the proper operation of the network and not try to harm the Service or Application in any way whatsoever;\n" +
                    "You will keep secure and confidential your account password or any identification we provide you which allows access to the Service;\n" +
                    "You will provide us with whatever proof of identity we may reasonably request;\n" +
                    "You will not disable, tamper with or otherwise attempt to circumvent any billing mechanism that meters the use of the Website and App by you or any other person under your guidance or influence;\n" +
                    "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the Connect2MyDoctor or Acme Health Group brand or health platform;\n" +
                    "You will not attempt to secure unauthorised access to any materials other than those to which you have been given explicit authorization.\n" +
                    "You will comply with all applicable law from your home nation, the country, state and/or city in which you are present while using the Service.\n" +
                    "You will not transmit, or input into the Website and Apps any information, data, files or other material that may damage any other person's computing devices or software, may be offensive, or which is in violation of any law (including material protected by copyright or trade secrets which you do not have the right to use);\n" +
                    "You will not attempt to modify, copy, adapt, reproduce, disassemble, decompile or reverse engineer any computer programs or applications used to deliver or operate the service.\n" +
                    "You will not use any automated processes/bots/internet links or any means to access the Website and App that may cause stress to the regular working of the website and app\n" +
                    "You will not send or store infringing, obscene, threatening, libellous, or otherwise unlawful or tortious material, including material harmful to children or violate of third party privacy rights;\n" +

                    "7. Fees and Payment\n" +
                    "You agree to pay the mentioned fess for all consultations booked with a Provider through the Website and App. These fees listed may include, the specified consultation fees, booking fees or facilitation fees.\n\n" +
                    "You acknowledge and agree that our liability to you or any other person making this payment for the consultation is not increased by virtue of the fact that we collect a fee as part of any consultation;\n\n" +

                    "All fees are required to be paid in the currency listed or unless specified. In situations where you need to make payments in currencies that are not supported by our platform you are solely responsible and liable for paying any foreign exchange or currency by your financial institution; and\n\n" +

                    "All fees listed or new fees may be added or removed without prior notice.\n\n" +

                    "We do not store any credit or debit card information. Payments are processed via a third party payment provider that is fully compliant with Level 1 Payment Card Industry (PCI) data security standards. Any payment transactions are encrypted using SSL technology.\n\n" +

                    "All fees paid is inclusive of all taxes unless explicitly stated by us.\n\n" +


                    "8. Refunds and Cancellation Charges\n" +
                    "The following terms and conditions on Cancellation of the appointment booked by the user\n\n" +

                    "100% refund to the patient if Doctor cancels the appointment.\n" +
                    "100% refund to the patient if they cancel within 72 hours prior to the appointment\n" +
                    "80% refund to the patient if they cancel within 24-72 hours prior to the appointment.\n" +
                    "The user is not entitled to a refund of fees if he/she is not happy or satisfied with doctor/provider services. Service charges may be deducted for any refund or cancellation.\n\n" +

                    "On Cancellation of the appointment by the doctor/provider, the Service Providers has the option to suggest an alternative time and date for the consultation. If the suggested time and date is convenient by the patient they can proceed with the consultation, otherwise the full payment is refunded back to the person who has booked the appointment.\n\n" +

                    "Late or missing refunds (if applicable)\n\n" +

                    "It may take between 10 to 15 days to process a refund request. Even where Connect2MyDoctor processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n\n" +

                    "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n\n" +

                    "If the user has done this and still have not received your refund yet, please contact at refunds@telehealth.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n\n" +


                    "9. Warranties\n" +
                    "We do not warrant that access to or use of the Site will be uninterrupted or error-free or that defects in the Site will be corrected. This Site, including any content or information contained within it or any Service, is provided “as is,” with all faults, with no representations or warranties of any kind, either expressed or implied, including, but not limited to, the implied warranties of merchantability, fitness for a particular purpose, quality of information, quiet enjoyment, and title/non-infringement. We do not warrant the accuracy, completeness or timeliness of the information obtained through the Site.\n\n" +

                    "We make every effort to ensure consultations maintain a viable internet connection but we are not responsible for the internet or data bandwidth and signal of your mobile device, nor transmission errors.\n\n" +

                    "You assume total responsibility and risk for your use of this Site, the Service, and linked websites. We do not warrant that files available for download will be free of viruses, worms, trojan horses or other destructive programming. You are responsible for implementing procedures sufficient to satisfy your needs for data back up and security.\n\n" +

                    "You agree that certain parts of the Website may be made available on an “alpha” or “beta” basis for testing purposes prior to full release and may be withdrawn or removed at any time by us without notice to you. We may not identify which parts of the Website are released on such an “alpha” or “beta” basis. We are not responsible for any loss to property or persons incurred as a result of the use by any person of any parts of the Website which are released on an “alpha” or “beta” basis.\n\n" +


                    "10. Security\n" +
                    "Where there is unauthorised access or a breach of security, we will take appropriate steps to rectify the unauthorised use or breach of security, including by, without limitation, cancelling and resetting the relevant login IDs and passwords. You must take all other actions that we reasonably deem necessary or desirable to maintain or enhance the security of our computing systems and networks and your access to the Website.\n\n" +

                    "We will use all reasonable endeavours to ensure that we provide a secure environment for any data stored or hosted on our systems. You acknowledge however that no information which is available on the Internet is completely secure and you agree that we will not be liable for any loss suffered by you or any third party should our security measures (or those of any of our service providers) be overcome or breached.\n\n" +

                    "We maintain appropriate technical and operational measures, internal controls, and data security routines intended to protect your data against accidental loss or change, unauthorized disclosure or access, or unlawful destruction. We are not responsible for the security of any data stored on any personal computer, laptop or mobile device owned or controlled by you.\n\n" +


                    "11. Content\n" +
                    "We or our subsidiary and associates own all rights, title and copyrights in the Website and Mobile applications.\n\n" +

                    "All material on the Website and mobile applications such as articles, written materials, names, images, photographs, designs, illustrations, and logos (‘Content’) are owned by, or licensed to, us (unless expressly indicated otherwise). You are granted a nonexclusive, non-transferable licence to use the Website and access the Content in the manner set out in these Terms of Use.\n\n" +

                    "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of Connect2MyDoctor or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n\n" +

                    "You may use the Website and access the Content only for your personal and non commercial use. Nothing in these Terms of Use or on the Website will grant you ownership of the Content (or any intellectual property rights in it). You may not sell, modify, copy, distribute, display, communicate or otherwise use the Content unless we have expressly authorised you to do so in writing.\n\n" +


                    "12. Continued Development\n" +
                    "You consent to us soliciting feedback, information, requests, data, ideas, enhancement requests, recommendations, description of processes, or other information concerning the website and mobile application from you. We will own all IP Rights in any Feedback and may use such Feedback for purposes related to the Site or the carrying out of services by us generally in our business activities without further approval or acknowledgement, and you hereby assign to us all IP Rights in any such Feedback.\n\n" +


                    "13. Privacy Policy\n" +
                    "These Terms are subject to our Privacy Policy and accessible at Privacy Policy .\n\n" +


                    "14. Links\n" +
                    "You may link to our home page, provided you do so in a way that is fair and legal and does not damage our reputation or take advantage of it.\n" +
                    "You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists.\n" +
                    "You must not establish a link to our Site in any website that is not owned by you.\n" +
                    "Our Site must not be framed on any other site, nor may you create a link to any part of our Site other than the home page.\n" +
                    "We reserve the right to withdraw linking permission without notice.\n" +
                    "The website in which you are linking must comply in all respects with our content standards.\n" +
                    "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@telehealth.example.\n" +
                    "15. Off-Site Conduct\n" +
                    "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n\n" +


                    "16. Termination\n" +
                    "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n\n" +


                    "17. Disclaimer and Limitation of Liability\n" +
                    "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n\n" +

                    "You agree that Acme Health Group and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Acme Health Group or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Acme Health Group, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n\n" +

                    "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n\n" +

                    "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n\n" +


                    "18. Indemnity\n" +
                    "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n\n" +


                    "19. Reporting\n" +
                    "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@telehealth.example. So that we can efficiently deal with your report, please ensure that your report:\n\n" +

                    "a. states the reason for your concern/s; and\n" +
                    "b.clearly identifies the content by providing:\n" +
                    "i. a description of it; and\n" +
                    "ii. a hyperlink to the specific page (if applicable).\n" +
                    "20. Confidentiality\n" +
                    "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@telehealth.example.\n\n" +


                    "21. Applicable Law\n" +
                    "These Terms and Use will be governed by and construed in accordance with the laws of India. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Bangalore, Karnataka, India.\n\n" +

                    "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n\n" +



                    "22. Contact\n" +
                    "If you have any questions or concerns regarding these Terms of Use please contact us at support@telehealth.example .");

            }else {

                // Terms for all codes other than IN, again 22 numbered sections. Section numbers
                // are written inside the text, so keeping the two literals aligned is a manual
                // job. Moving, adding or removing a section means renumbering by hand in each
                // variant.
                tv_desc_det.setText("1. Terms of Use\n" +
                        "PLEASE READ THESE TERMS OF USE CAREFULLY BEFORE USING CONNECT2MYDOCTOR. These terms were most recently updated on 18 October 2019.\n\n" +

                        "These Terms of Use constitute an agreement between you and Acme Health Group Co (“We” or “Us” or “Connect2MyDoctor”, as the context may be). There are rules you agree to follow when using www.telehealth.example and other related websites and mobile applications with links to these Terms of Use (collectively, the “Site”) including when you ask questions and when you view or input content on or into the Site.\n\n" +

                        "PLEASE READ THESE USER TERMS AND CONDITIONS CAREFULLY BEFORE USING OUR SERVICE. YOUR REGISTERING BELOW SHALL BE CONSIDERED AS ACCEPTANCE OF THESE USER TERMS AND CONDITIONS FOR USAGE\n\n" +


                        "2. Who we are\n" +
                        "Connect2MyDoctor is an Internet based technology platform that attempts to connect providers of online health services (hereafter referred to as \"Healthcare Service Provider\") and users (hereafter referred to as \"you\").\n\n" +

                        "telehealth.example, the web site and its associated websites and mobile applications and IT applications thereof, are owned by Acme Health Group Co. (ACN 000000000), a company registered in Melbourne, Australia and having the registered office at 10 Sample Street, Sampleville 0000, Victoria, Australia and are sold and/or licensed by Acme Health subsidiaries, affiliates and/or resellers, hereafter referred to as “Connect2MyDoctor”.\n\n" +

                        "By accessing and signing up for the Connect2MyDoctor service on creation of a user account on the website, you are agreeing to abide by the terms of use and conditions mentioned hereunder.\n\n" +


                        "3. Nature of Service\n" +
                        "Connect2MyDoctor is an online platform providing access to various forms of medical services offered by third party service providers which are listed through our website and apps. The request to access the information on the Third-Party Service providers may be made through the use of our web portal or other applications that may be downloaded and installed on Computers, mobile devices or tablets.\n\n" +

                        "The services which we intend to provide include a platform to find a doctor who has listed his/her services and facility to request or schedule an appointment for Online consultation via, Video, audio or text mode of communication and managing self or family information/health records. Using our website and apps you can take appointments for self and dependent/family with any of the listed doctor however you agree and understand that the Doctor may choose to cancel the appointment or re-schedule it.\n\n" +

                        "You explicitly acknowledge that the use of Platform is to facilitate consultation between Patient and Doctor. You agree that the online consultation and usage of the system is not for emergency and non-life-threatening conditions. It is explicitly declared that the platform does not take away the need for physical consultation by visiting a Doctor’s office/clinic/hospital. In cases of emergency, please contact public emergency services immediately by telephone. We are not responsible for any loss, damage, cost, expense, action, claim, demand, proceeding, injury or liability suffered by any person as a result of a failure by that person or any other person to contact public emergency services.\n\n" +

                        "You hereby agree that you will disclose all necessary details to the doctor, which will help him/her to provide medical advice/guidance. The doctor may choose to ask the patient to visit his/her clinic/hospital for further check-up or investigation. The use of Connect2MyDoctor our website and apps are not a substitute for professional medical diagnosis or treatment, and you may use the information provided at your own risk.\n\n" +

                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of comments or posts made by any Doctor/Healthcare Service Provider.\n\n" +

                        "By using the services of Connect2MyDoctor, you unconditionally agree to receive automated SMS text notifications relevant to services from Connect2MyDoctor, to the mobile number you provided during registration, irrespective of whether you have subscribed to any DND services.\n\n" +

                        "Connect2MyDoctor is merely a Technology Solution provider and this contract is for the use of technology and tools provided by Connect2MyDoctor, which may be revoked by Connect2MyDoctor without prior notice via email or SMS or any such communication.\n\n" +


                        "4. Service Providers\n" +
                        "The Website and App is a platform through which people may obtain medical advice/guidance from qualified Doctors (‘Service Providers’). We are and operate the Website and App wholly as an introductory service and we take no part in the provision of care process or any other medical services. The Service Providers who offer their services on the Website and App are independent contractors or hospital/clinical establishment and the advice they provide is independent of Connect2MyDoctor.\n\n" +

                        "All persons who obtain services from the Service Providers through the Website and App are solely responsible for determining the suitability of the relevant Service Providers for their particular needs. We DO NOT guarantee or warrant that the Website or App, or any services provided by any Service Provider through the Website or App, is suitable or appropriate for any person/care seeker.\n\n" +

                        "If you are a Service Provider, you acknowledge and agree that additional and/or modified terms and conditions will apply to your access and use of the Website. Such terms and conditions are available from the Website or App and are also emailed to your registered email id after creating an account and logging in.\n\n" +


                        "5. User Account\n" +
                        "You represent that if you are an individual, you are of legal age to enter into a binding contract, or that if you are registering on behalf of a legal entity, that you are authorized to enter into, and bind the entity to, these User Terms and Conditions to register for the Service and the Application.\n\n" +

                        "By using the services provided on our web portal, you enter into a contract with Connect2MyDoctor. In order to be able to use the Service, you first need to sign up to create an account in the website or app. When signing up, you are obligated to provide your personal information, email id, mobile telephone number and other details as required by the website. Upon successful completion of your signing up the service will be accessible using your personal user id and password that you have chosen. Your User ID and password are unique to you, and you agree not to disclose or share your User ID and password to or with any third party. You are responsible for keeping your password confidential and for notifying us if your password has been hacked or stolen.\n\n" +

                        "When creating your account and in order to use all of the website and apps features, you must create a user account and complete all mandatory fields in the ‘My Profile’ section of the Website or App. The accuracy, integrity and completeness of the personal information you enter or allow anyone on behalf of yourself or your Doctor/Healthcare Service Provider to enter into our system is your responsibility, and Connect2MyDoctor assumes no liability for it.\n\n" +

                        "Connect2MyDoctor is also not liable for any use or misuse of information transmitted or received by a third party you have authorized to access or use your account and data on Connect2MyDoctor. We reserve the right to disclose your identity or other information you provide when establishing a user account if required by law to do so. We may alter any part of your user account if we receive a legitimate complaint, or otherwise form the view (in our sole discretion) that the content of your user account is inappropriate or offensive.\n\n" +

                        "Connect2MyDoctor shall not be responsible for any undesirable consequences of information, comments or posts made by you or any Doctor/Healthcare Service Provider or individual operating on behalf of the same. We reserve the right to terminate your access to the Website and App at any time in our sole discretion, without notice.\n\n" +

                        "While Connect2MyDoctor will take all reasonable efforts for protecting the patient information it might have to disclose the contact details of the patients if required by any bank, payment gateway provider or any statutory authorities. The Healthcare Service Providers shall educate the patients about circumstances under which the information might be disclosed. Data in your personal health records will be accessible only to your authorized Doctors/Healthcare Service Providers that you are a registered patient of or consulted with, for the purpose of providing you with healthcare services that you choose. Non-personalised system analysis of non-identifiable patient data may be done as part of application service development to enable better healthcare outcomes. However, the identity of individual patient/users will remain anonymous.\n\n" +


                        "6. Your Responsibilities\n" +
                        "By using our service, you further agree that you may only use the Website and App for lawful purposes, in a responsible and co-operative manner, and in accordance with these Terms of Use. You agree that we reserve the right to immediately terminate the Service and block your account on non-compliance of any of the below terms.\n\n" +

                        "You will only use the account for your sole, personal use and will not resell it to a third party;\n" +
                        "You will adhere to the “General Terms of Use” and “Privacy Policy” at all times\n" +
                        "You will not authorize others to use your account;\n" +
                        "You will not assign or otherwise transfer your account to any other person or legal entity;\n" +
                        "You will not use an account that is subject to any rights of a person other than you without appropriate authorization;\n" +
                        "You will not use the Service for unlawful purposes, including but not limited to sending or storing any unlawful material or for fraudulent purposes;\n" +
                        "You will not use the Service or Application to cause nuisance, annoyance or inconvenience;\n" +
                        "You will not impair the proper operation of the network and not try to harm the Service or Application in any way whatsoever;\n" +
                        "You will keep secure and confidential your account password or any identification we provide you which allows access to the Service;\n" +
                        "You will provide us with whatever proof of identity we may reasonably request;\n" +
                        "You will not disable, tamper with or otherwise attempt to circumvent any billing mechanism that meters the use of the Website and App by you or any other person under your guidance or influence;\n" +
                        "You will not use the Website and App in any way that could damage our reputation or goodwill, or other rights associated with the Connect2MyDoctor or Acme Health Group brand or health platform;\n" +
                        "You will not attempt to secure unauthorised access to any materials other than those to which you have been given explicit authorization;\n" +
                        "You will comply with all applicable law from your home nation, the country, state and/or city in which you are present while using the Service.\n" +
                        "You will not transmit, or input into the Website and Apps any information, data, files or other material that may damage any other person's computing devices or software, may be offensive, or which is in violation of any law (including material protected by copyright or trade secrets which you do not have the right to use);\n" +
                        "You will not attempt to modify, copy, adapt, reproduce, disassemble, decompile or reverse engineer any computer programs or applications used to deliver or operate the service.\n" +
                        "You will not use any automated processes/bots/internet links or any means to access the Website and App that may cause stress to the regular working of the website and app.\n" +
                        "You will not send or store infringing, obscene, threatening, libellous, or otherwise unlawful or tortious material, including material harmful to children or violate of third party privacy rights;\n" +

                        "7. Fees and Payment\n" +
                        "You agree to pay the mentioned fess for all consultations booked with a Provider through the Website and App. These fees listed may include, the specified consultation fees, booking fees or facilitation fees.\n\n" +
                        "You acknowledge and agree that our liability to you or any other person making this payment for the consultation is not increased by virtue of the fact that we collect a fee as part of any consultation;\n\n" +

                        "All fees are required to be paid in the currency listed or unless specified. In situations where you need to make payments in currencies that are not supported by our platform you are solely responsible and liable for paying any foreign exchange or currency by your financial institution; and\n\n" +

                        "All fees listed or new fees may be added or removed without prior notice.\n\n" +

                        "We do not store any credit or debit card information. Payments are processed via a third party payment provider that is fully compliant with Level 1 Payment Card Industry (PCI) data security standards. Any payment transactions are encrypted using SSL technology.\n\n" +

                        "All fees paid is inclusive of all taxes unless explicitly stated by us.\n\n" +


                        "8. Refunds and Cancellation Charges\n" +
                        "The following terms and conditions on Cancellation of the appointment booked by the user:\n\n" +

                        "100% refund to the patient if Doctor cancels the appointment.\n" +
                        "100% refund to the patient if they cancel within 72 hours prior to the appointment\n" +
                        "80% refund to the patient if they cancel within 24-72 hours prior to the appointment.\n" +
                        "The user is not entitled to a refund of fees if he/she is not happy or satisfied with doctor/provider services. Service charges may be deducted for any refund or cancellation .\n\n" +

                        "On Cancellation of the appointment by the doctor/provider, the Service Providers has the option to suggest an alternative time and date for the consultation. If the suggested time and date is convenient by the patient they can proceed with the consultation, otherwise the full payment is refunded back to the person who has booked the appointment\n\n" +

                        "Late or missing refunds (if applicable)\n\n" +

                        "It may take between 10 to 15 days to process a refund request. Even where Connect2MyDoctor processes the refund, the user’s credit card company and Banks make take longer time to finish the processing of the refund and remit funds to users account.\n\n" +

                        "If the user has not received a refund after 15 days, the user will need to check with their credit card company/bank.\n\n" +

                        "If the user has done this and still have not received your refund yet, please contact at refunds@telehealth.example with all the details of the appointment that has been cancelled by the user and copies of your communication with the bank or credit card Company in this regard.\n\n" +


                        "9. Warranties\n" +
                        "We do not warrant that access to or use of the Site will be uninterrupted or error-free or that defects in the Site will be corrected. This Site, including any content or information contained within it or any Service, is provided “as is,” with all faults, with no representations or warranties of any kind, either expressed or implied, including, but not limited to, the implied warranties of merchantability, fitness for a particular purpose, quality of information, quiet enjoyment, and title/non-infringement. We do not warrant the accuracy, completeness or timeliness of the information obtained through the Site.\n\n" +

                        "We make every effort to ensure consultations maintain a viable internet connection but we are not responsible for the internet or data bandwidth and signal of your mobile device, nor transmission errors.\n\n" +

                        "You assume total responsibility and risk for your use of this Site, the Service, and linked websites. We do not warrant that files available for download will be free of viruses, worms, trojan horses or other destructive programming. You are responsible for implementing procedures sufficient to satisfy your needs for data back up and security.\n\n" +

                        "You agree that certain parts of the Website may be made available on an “alpha” or “beta” basis for testing purposes prior to full release and may be withdrawn or removed at any time by us without notice to you. We may not identify which parts of the Website are released on such an “alpha” or “beta” basis. We are not responsible for any loss to property or persons incurred as a result of the use by any person of any parts of the Website which are released on an “alpha” or “beta” basis.\n\n" +


                        "10. Security\n" +
                        "Where there is unauthorised access or a breach of security, we will take appropriate steps to rectify the unauthorised use or breach of security, including by, without limitation, cancelling and resetting the relevant login IDs and passwords. You must take all other actions that we reasonably deem necessary or desirable to maintain or enhance the security of our computing systems and networks and your access to the Website.\n\n" +

                        "We will use all reasonable endeavours to ensure that we provide a secure environment for any data stored or hosted on our systems. You acknowledge however that no information which is available on the Internet is completely secure and you agree that we will not be liable for any loss suffered by you or any third party should our security measures (or those of any of our service providers) be overcome or breached.\n\n" +

                        "We maintain appropriate technical and operational measures, internal controls, and data security routines intended to protect your data against accidental loss or change, unauthorized disclosure or access, or unlawful destruction. We are not responsible for the security of any data stored on any personal computer, laptop or mobile device owned or controlled by you.\n\n" +


                        "11. Content\n" +
                        "We or our subsidiary and associates own all rights, title and copyrights in the Website and Mobile applications.\n\n" +

                        "All material on the Website and mobile applications such as articles, written materials, names, images, photographs, designs, illustrations, and logos (‘Content’) are owned by, or licensed to, us (unless expressly indicated otherwise). You are granted a nonexclusive, non-transferable licence to use the Website and access the Content in the manner set out in these Terms of Use.\n\n" +

                        "Certain names, logos, and other materials displayed on the Site or in the Services may be trademarks or trade names of Connect2MyDoctor or other entities. You are not permitted to use any such trademarks or trade names without our written authorisation. Ownership of all such trademarks and trade names remains with us or those other entities.\n\n" +

                        "You may use the Website and access the Content only for your personal and non commercial use. Nothing in these Terms of Use or on the Website will grant you ownership of the Content (or any intellectual property rights in it). You may not sell, modify, copy, distribute, display, communicate or otherwise use the Content unless we have expressly authorised you to do so in writing.\n\n" +


                        "12. Continued Development\n" +
                        "You consent to us soliciting feedback, information, requests, data, ideas, enhancement requests, recommendations, description of processes, or other information concerning the website and mobile application from you. We will own all IP Rights in any Feedback and may use such Feedback for purposes related to the Site or the carrying out of services by us generally in our business activities without further approval or acknowledgement, and you hereby assign to us all IP Rights in any such Feedback.\n\n" +


                        "13. Privacy Policy\n" +
                        "These Terms are subject to our Privacy Policyand accessible at Privacy Policy.\n\n" +


                        "14. Links\n" +
                        "You may link to our home page, provided you do so in a way that is fair and legal and does not damage our reputation or take advantage of it.\n" +
                        "You must not establish a link in such a way as to suggest any form of association, approval or endorsement on our part where none exists.\n" +
                        "You must not establish a link to our Site in any website that is not owned by you.\n" +
                        "Our Site must not be framed on any other site, nor may you create a link to any part of our Site other than the home page.\n" +
                        "We reserve the right to withdraw linking permission without notice.\n" +
                        "The website in which you are linking must comply in all respects with our content standards.\n" +
                        "If you wish to link to or make any use of content on our Site other than that set out above, please contact support@telehealth.example.\n" +
                        "15. Off-Site Conduct\n" +
                        "It is a direct violation of these Terms of Use for you to engage in an activity using information obtained from the website and mobile application to contact, abuse, advertise, sell to, harass or harm any other person.\n\n" +


                        "16. Termination\n" +
                        "We may (in our sole discretion and without prior notice to you) terminate access the Website and take any legal action we have available against you, if you breach these Terms of Use or we believe the services offered by us are not appropriate for you.\n\n" +


                        "17. Disclaimer and Limitation of Liability\n" +
                        "To the fullest extent permitted by law, we exclude all conditions and warranties (express and implied) of any kind in relation to the Website and Mobile application. Under no circumstances (including without limitation, any act or omission on our part) will we be liable for any indirect, incidental, special and/or consequential damages or loss whatsoever which results from any use of or access to, or any inability to use or access, the Website. Certain laws may not allow the exclusion of some conditions and warranties, in which case some of the above exclusions may not apply to you.\n\n" +

                        "You agree that Acme Health Group and its affiliates shall not be liable to you or anyone else for any loss or injury caused in whole or in part by relying upon, using, or interpreting the content or any other information obtained through the use of the Website. In no event will Acme Health Group or its affiliates be liable to you or anyone else for any incidental, consequential, indirect, special or exemplary damages or lost profits arising out of the use or inability to use the Content, the Website, or any other information obtained through the Website, even if Acme Health Group, its affiliates, its licensors, agents or representatives know or have been advised of the possibility of such damages.\n\n" +

                        "You agree that if we are liable for any damages or loss regardless of the cause of action, whether in contract, tort or breach of statute or any other legal or equitable obligations the amount is limited to the Consultation Fee.\n\n" +

                        "The Site is delivered on an “as is” and “as available” basis. In this context, we do not warrant that the Site will be error-free or uninterrupted.\n\n" +


                        "18. Indemnity\n" +
                        "You agree to indemnify us and our officers, directors, agents and affiliates from and against all claims, liabilities, costs and expenses (including legal costs on a full indemnity basis) resulting from your failure to comply with these Terms of Use.\n\n" +


                        "19. Reporting\n" +
                        "If you encounter any content on the Website that you find offensive and which you believe violates these Terms of Use, please report the content to us by e-mailing support@telehealth.example. So that we can efficiently deal with your report, please ensure that your report:\n\n" +

                        "a. states the reason for your concern/s; and\n" +
                        "b.clearly identifies the content by providing:\n" +
                        "i. a description of it; and\n" +
                        "ii. a hyperlink to the specific page (if applicable).\n" +
                        "20. Confidentiality\n" +
                        "If you receive or encounter any information which a reasonable person would consider to be confidential in nature, you agree to contact us immediately at support@telehealth.example.\n\n" +


                        "21. Applicable Law\n" +
                        "These Terms and Use will be governed by and construed in accordance with the laws of Victoria, Australia. You irrevocably and unconditionally submit to the exclusive jurisdiction of the courts of Victoria, Australia.\n\n" +

                        "If any provision of these Terms of Use is found to be invalid or unenforceable by a court of law, such invalidity or unenforceability will not affect the remainder of these Terms of Use which will continue in full force and effect.\n\n" +


                        "22. Contact\n" +
                        "If you have any questions or concerns regarding these Terms of Use please contact us at support@telehealth.example.");
            }

        }
        // The consent type is the only one rendered as HTML and the only one whose text depends on
        // the user. It is not split by country code, so currentCountryCode is never read for it
        // and may be null when only this type is opened.
        if (value1.equals("consent_form")) {
            // Heading text for the consent variant. Unlike the other headings it is not written in
            // capitals.
            head_policys.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
            // Html.fromHtml turns the tags in consent_form into spans: b text shows bold, br gives
            // line breaks and h6 gives a small heading. The resulting Spanned is set on the body
            // view in place of any plain text.
            tv_desc_det.setText(Html.fromHtml(consent_form));
        }
        // The prescription policy has one text for every country. Like the privacy and terms
        // texts, its accept and decline act on ch_term_policy, not on the consent checkbox.
        if(value1.equals("prescription_policy")){
            head_policys.setText("PRESCRIPTION POLICY");
            // Plain String with explicit blank lines between paragraphs, shown as written because
            // no HTML conversion is applied on this path.
            tv_desc_det.setText("Online consultations via Connect2MyDoctor does not guarantee prescriptions. It is up to the doctor to recommend the best treatment. In the event a doctor does prescribe medication, he/she will limit the supply based on regulations of the country/state they belong to.\n" +
                    "\n" +
                    "Connect2MyDoctor is not involved in any manner on the medicine type or brand or aware of any of the effect of the medicines that is prescribed. It is important to note that Connect2MyDoctor is an online technology platform and does not dispense any prescription drugs. If the doctor prescribes medication, the information is captured and a prescription is generated, the patient can purchase the medicine of their choice unless particularly advised by the doctor.\n" +
                    "\n" +
                    "Patients with chronic illnesses should visit their regular doctors or other specialists for extended care.\n" +
                    "\n" +
                    "Incase of any clarifications, please send your query to support@clinic-app.example\n" +
                    "\"These terms of use apply to your visit to and your use of our website at \"www.telehealth.example\", the Service and the Application, as well as to all information, recommendations and/or services provided to you on or through the Website or any other application or service provided by Connect2MyDoctor.\"");
        }
        // Close dismisses the dialog without touching either checkbox, so the state from any
        // earlier accept or decline stays as it was.
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Accept is the only path that ticks a box. The listener reads the captured value1, so the
        // box it sets is fixed by the type the dialog was opened with, not by anything changed
        // afterwards.
        dialog.findViewById(R.id.bt_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two-way split on the captured key. consent_form drives ch_constent_form; every
                // other key drives ch_term_policy, including unknown ones. For example, opening
                // with terms and pressing accept ticks ch_term_policy, and opening with
                // prescription_policy and accepting ticks that same box again.
                if (value1.equals("consent_form")) {
                    // setChecked only notifies the checkbox's own change listener when the state
                    // actually changes, so accepting an already ticked consent box triggers
                    // nothing further.
                    ch_constent_form.setChecked(true);
                } else {
                    // Shared box for the privacy, terms and prescription texts. Accepting any one
                    // of them is enough to tick it.
                    ch_term_policy.setChecked(true);
                }
                // Dismiss runs after the checkbox update, so the change is already applied to the
                // view by the time the dialog window closes.
                dialog.dismiss();
            }
        });

        // Decline mirrors accept but clears the box, so declining a text that was accepted earlier
        // withdraws that acceptance. Because the privacy, terms and prescription texts share
        // ch_term_policy, declining any one of them also clears a tick that came from accepting
        // another.
        dialog.findViewById(R.id.bt_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same key test as the accept listener, so each type always clears the same box it
                // would have ticked.
                if (value1.equals("consent_form")) {
                    ch_constent_form.setChecked(false);
                } else {
                    // Clearing an already unticked box changes nothing and fires no change
                    // listener.
                    ch_term_policy.setChecked(false);
                }

                // Dismiss runs in every path of this listener, so decline always closes the dialog
                // after updating the box.
                dialog.dismiss();
            }
        });


        // show comes before setAttributes so that the full-screen size prepared from the copied
        // attributes is applied to a window that is already shown.
        dialog.show();
        // Applying the prepared parameters resizes the visible window to MATCH_PARENT in both
        // directions. getWindow returns the same window that was read earlier, so the copied
        // attributes are written back unchanged apart from width and height.
        dialog.getWindow().setAttributes(wlp);
    }

    /*
     * Drives the last step of booking an appointment: a summary dialog built from values the booking
     * flow saved in the "MyPrefs" SharedPreferences, full-screen policy dialogs that tick or untick
     * the consent checkbox, and the report upload that must finish before the booking can go on.
     * Accepting the summary either goes straight to RequestForBlockId or runs uploadFile, which posts
     * newly attached files as one multipart request. It then joins the server's file name with
     * already-uploaded file names into one string. That string goes to a slot request, a block request
     * or the PaymentActivity intent, decided by requestSlotAvailable, discount_rate and
     * app_block_id_for_check. When the payment screen finishes with result 2, this screen passes that
     * result back and closes. The class also works out the device IP address from whichever network is
     * connected.
     */
    /**
     * Appointment booking summary screen: shows the terms and policy dialogs, uploads attached
     * reports, builds the payment intent and detects the device IP address.
     */
    /**
     * Shows the web page at link_url in a full-screen dialog; type picks the heading and decides
     * whether Accept or Decline touches the consent checkbox.
     */
    private void showUelTermServicesDialog(final String link_url, final String type) {
        final Dialog dialog = new Dialog(AppointmentBookingSummaryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services_webview);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView description_details = (TextView) dialog.findViewById(R.id.description_details);
        TextView policy_head = (TextView) dialog.findViewById(R.id.policy_head);

        WebView mWebview  = (WebView) dialog.findViewById(R.id.webview);
        // The type checks are separate ifs, not else-ifs; only one can match, and an unknown type
        // keeps the layout's own heading.
        if (type.equals("policy"))
        {
            policy_head.setText("PRIVACY POLICY");
        }
        if (type.equals("terms"))
        {
            policy_head.setText("USER-TERMS AND CONDITIONS");
        }

        if (type.equals("consent_form"))
        {
            policy_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
        }

        if (type.equals("prescription_policy"))
        {
            policy_head.setText("PRESCRIPTION POLICY");
        }

        // JavaScript is turned on before loadUrl so the page's scripts run on its first load.
        mWebview.getSettings().setJavaScriptEnabled(true);

        mWebview.loadUrl(link_url);

        dialog.findViewById(R.id.bt_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        dialog.dismiss();
                    }
                });

        // Accept ticks ch_term_policy only for "policy", "terms" and "prescription_policy"; for
        // "consent_form" or any other type it only closes the dialog.
        dialog.findViewById(R.id.bt_accept)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {

                        if (type.equals("policy"))
                        {
                            ch_term_policy.setChecked(true);
                        }
                        if (type.equals("terms"))
                        {
                            ch_term_policy.setChecked(true);
                        }

                        if (type.equals("prescription_policy"))
                        {
                            ch_term_policy.setChecked(true);
                        }

                        dialog.dismiss();
                    }
                });

        // Decline mirrors Accept: it unticks the checkbox for the same three types and leaves it
        // alone otherwise.
        dialog.findViewById(R.id.bt_decline)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {

                        if (type.equals("policy"))
                        {
                            ch_term_policy.setChecked(false);
                        }
                        if (type.equals("terms"))
                        {
                            ch_term_policy.setChecked(false);
                        }
                        if (type.equals("prescription_policy"))
                        {
                            ch_term_policy.setChecked(false);
                        }
                        dialog.dismiss();
                    }
                });

        // The full-screen size copied into lp is applied only after show().
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Request code 2 is the PaymentActivity launched from uploadFile; result 2 from it is handed
     * on to this screen's caller, and this screen finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == 2) {

                // A fresh empty Intent is enough because the caller only needs the result code 2.
                setResult(2, new Intent());
                finish();


            }
        }
    }

    /**
     * Collects the attached reports, uploads the ones not yet on the server, then moves the
     * booking on. Only the bt_accept handler in the summary dialog calls it, and only when
     * "reports_upload" exists.
     */
    private void uploadFile() {

        progress = new ProgressDialog(this);
        progress.setMessage("Uploading file...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();


        ArrayList<MultipartBody.Part> fileToUpload = new ArrayList<>();

        Context mContext = getApplicationContext();
        // USER_ID is read again here because it is sent as a multipart field with the files.
        SharedPreferences settings = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        USER_ID = settings.getString("signinregid", "");
        boolean isMyUploadsPresent = false;
        String reports = settings.getString("reports_upload", null);
        // The stored value is a JSON array; wrapping it as the object {reports:...} lets
        // getJSONArray pull it out. org.json accepts the unquoted key. A null value becomes
        // {reports:null}, which makes getJSONArray throw.
        String modifierJson = "{reports:" + reports + "}";


        try {

            JSONObject jsonroot = new JSONObject(modifierJson);
            JSONArray jsonArray = jsonroot.getJSONArray("reports");
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject jsonObject = jsonArray.getJSONObject(k);
                // Entries that are neither from "my_uploads" nor marked "Uploaded by user" are
                // local files that still need uploading. Each one becomes a "file" part, and any
                // such entry means the network upload is needed.
                if (!jsonObject.getString("from").equals("my_uploads") && !jsonObject.getString("source").equals("Uploaded by user")) {

                    isMyUploadsPresent = true;

                    new Social();
                    // "fileUri" is used as a plain file path; file.getName() becomes the part's
                    // file name on the server.
                    String fileed = jsonObject.getString("fileUri");
                    File file = new File(fileed);
                    System.out.println("the file is" + file);
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("multipart/form-data"), file);

                    // MultipartBody.Part is used to send also the actual file name
                    fileToUpload.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));


                    isMyUploadsPresent = true;
                }

            }
        } catch (JSONException e) {
            // A parse failure only prints the trace, so whatever parts were built before it are
            // still used below.
            e.printStackTrace();
        }
        System.out.println("the fileToUpload is" + fileToUpload);


        // With files to send, the booking step waits for the upload response; otherwise it runs at
        // once in the else branch.
        if (isMyUploadsPresent) {

            // create RequestBody instance from file
            RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "Report");
            RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), USER_ID);


            // finally, execute the request
            ApiConfigMutipleFileUpload service =
                    AppConfig.getRetrofit().create(ApiConfigMutipleFileUpload.class);
            // Sends the fixed name "Report", the user id and every collected file part in one
            // request.
            Call<ServerResponse> call = service.getAddProject(name, user_id, fileToUpload);

            call.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                    try {

                        String imgUrl = "";
                        // The server-side name of the uploaded batch comes first in the joined
                        // string; the remaining names are taken from the saved report list.
                        imgUrl = imgUrl + response.body().getData().getFileName();
                        // modifierJson is re-parsed inside the callback because the JSONArray from
                        // the outer try belongs to that scope.
                        JSONObject jsonroot = new JSONObject(modifierJson);
                        JSONArray jsonArray = jsonroot.getJSONArray("reports");
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(k);
                            // Opposite filter to the upload loop: entries already "from"
                            // "my_uploads" are not sent again, only referenced by their "fileName"
                            // plus the separator.
                            if (jsonObject.getString("from").equals("my_uploads") && !jsonObject.getString("source").equals("Uploaded by user")) {
                                imgUrl = imgUrl + jsonObject.getString("fileName") + "!./FileSeperator/.!";

                            }

                        }
                        progress.dismiss();

                        // Slot requests skip both blocking and payment and go to
                        // RequestForAppointmentRequest with the joined file names.
                        if (requestSlotAvailable.equals("true")) {

                            RequestForAppointmentRequest(imgUrl);
                        } else {

                            // The payment screen opens directly only when the discount is not "0"
                            // and a slot id is already held; otherwise a slot is blocked first
                            // through RequestForBlockId.
                            if (!discount_rate.equals("0") && !app_block_id_for_check.equals("")) {
                                // The empty-string extras keep every key PaymentActivity may read
                                // present, so none of them comes back null there.
                                Intent intentMoveToAppointmentPayment = new Intent(getApplicationContext(), PaymentActivity.class);
                                intentMoveToAppointmentPayment.putExtra("app_block_id", app_block_id_for_check);
                                intentMoveToAppointmentPayment.putExtra("order_id", orderId);
                                intentMoveToAppointmentPayment.putExtra("doctor_details", SearchResult.doctorDetails);
                                intentMoveToAppointmentPayment.putExtra("doctorId", doctorId);
                                intentMoveToAppointmentPayment.putExtra("patientId", "");
                                intentMoveToAppointmentPayment.putExtra("discount_rate", discount_rate);
                                intentMoveToAppointmentPayment.putExtra("fees", fees);
                                intentMoveToAppointmentPayment.putExtra("rayzorPayKey", rayzorPayKey);
                                intentMoveToAppointmentPayment.putExtra("duration", duration);
                                intentMoveToAppointmentPayment.putExtra("dr_name", doctorName);
                                intentMoveToAppointmentPayment.putExtra("couponCode", couponCode);
                                intentMoveToAppointmentPayment.putExtra("rating", "");
                                intentMoveToAppointmentPayment.putExtra("checkBookingType", "");
                                intentMoveToAppointmentPayment.putExtra("yr_exp", "");
                                intentMoveToAppointmentPayment.putExtra("doctor_graduation", "");
                                intentMoveToAppointmentPayment.putExtra("discount_fee", "");
                                intentMoveToAppointmentPayment.putExtra("dr_speciality", "");
                                intentMoveToAppointmentPayment.putExtra("selectTime", "");
                                intentMoveToAppointmentPayment.putExtra("selectedDate", "");
                                intentMoveToAppointmentPayment.putExtra("consultationMode", "");
                                intentMoveToAppointmentPayment.putExtra("userTimeZone", "");
                                intentMoveToAppointmentPayment.putExtra("strUser", "");
                                intentMoveToAppointmentPayment.putExtra("co_code", "");
                                intentMoveToAppointmentPayment.putExtra("reminder_no", remain_phone_number);
                                intentMoveToAppointmentPayment.putExtra("bookingFrom", "");

                                // "bookingFrom" is first put as "" and then replaced only when the
                                // field holds a non-empty value.
                                if(bookingFrom != null && !bookingFrom.equals(""))
                                intentMoveToAppointmentPayment.putExtra("bookingFrom", bookingFrom);

                                intentMoveToAppointmentPayment.putExtra("basicFees", basicFees);
                                intentMoveToAppointmentPayment.putExtra("discountDetails", discountDetails);

                                // Fee extras are taken from what the fee views show, so those
                                // views must already be filled before this point.
                                intentMoveToAppointmentPayment.putExtra("c2mdfees", c2mdFeeTextView.getText().toString());
                                intentMoveToAppointmentPayment.putExtra("doctorfees", consultationFeeTextView.getText().toString());
                                intentMoveToAppointmentPayment.putExtra("gstamount", gstTextView.getText().toString());

                                // Request code 2 pairs with the check in onActivityResult.
                                startActivityForResult(intentMoveToAppointmentPayment, 2);

                            } else {
                                // An empty return from getData or a null field here throws, and
                                // the catch below only logs it.
                                RequestForBlockId(imgUrl);
                            }


                        }


                    } catch (Exception e) {
                        Log.d("JSon parse error", String.valueOf(e));
                    }
                }

                @Override
                public void onFailure(Call<ServerResponse> call, Throwable t) {
                    Log.v("Response", t.toString());
                    progress.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentBookingSummaryActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("Your file has not been uploaded. Please try again.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alertdialog = builder.create();
                    alertdialog.show();

                    // Both dialog buttons get the same colour; the builder only sets a positive
                    // button.
                    Button quitbutton = alertdialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    quitbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    quitbutton.setBackgroundColor(Color.TRANSPARENT);

                    Button continuebutton = alertdialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    continuebutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    continuebutton.setBackgroundColor(Color.TRANSPARENT);

                }
            });
        } else {

            // Nothing to upload: the same file-name joining and routing as the success callback
            // run without a network call.
            try {
                JSONObject jsonroot = new JSONObject(modifierJson);
                JSONArray jsonArray = jsonroot.getJSONArray("reports");
                String imgUrl = "";
                // Example: two "my_uploads" entries named x.pdf and y.pdf give
                // "x.pdf!./FileSeperator/.!y.pdf!./FileSeperator/.!"; with no such entries imgUrl
                // stays "".
                for (int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(k);
                    if (jsonObject.getString("from").equals("my_uploads") && !jsonObject.getString("source").equals("Uploaded by user")) {

                        imgUrl = imgUrl + jsonObject.getString("fileName") + "!./FileSeperator/.!";
                    }

                }

                // The spinner is closed before routing so it does not stay over the payment screen
                // or the next request.
                progress.dismiss();


                if (requestSlotAvailable.equals("true")) {

                    RequestForAppointmentRequest(imgUrl);
                } else {

                    // Same decision as in the upload callback: a non-zero discount with a held
                    // slot id goes to payment, anything else blocks a slot first.
                    if (!discount_rate.equals("0") && !app_block_id_for_check.equals("")) {
                        Intent intentMoveToAppointmentPayment = new Intent(getApplicationContext(), PaymentActivity.class);
                        intentMoveToAppointmentPayment.putExtra("app_block_id", app_block_id_for_check);
                        intentMoveToAppointmentPayment.putExtra("order_id", orderId);
                        intentMoveToAppointmentPayment.putExtra("doctor_details", SearchResult.doctorDetails);
                        intentMoveToAppointmentPayment.putExtra("doctorId", doctorId);
                        intentMoveToAppointmentPayment.putExtra("patientId", "");
                        intentMoveToAppointmentPayment.putExtra("discount_rate", discount_rate);
                        intentMoveToAppointmentPayment.putExtra("fees", fees);
                        intentMoveToAppointmentPayment.putExtra("rayzorPayKey", rayzorPayKey);
                        intentMoveToAppointmentPayment.putExtra("duration", duration);
                        intentMoveToAppointmentPayment.putExtra("dr_name", doctorName);
                        intentMoveToAppointmentPayment.putExtra("couponCode", couponCode);
                        intentMoveToAppointmentPayment.putExtra("rating", "");
                        intentMoveToAppointmentPayment.putExtra("checkBookingType", "");
                        intentMoveToAppointmentPayment.putExtra("yr_exp", "");
                        intentMoveToAppointmentPayment.putExtra("doctor_graduation", "");
                        intentMoveToAppointmentPayment.putExtra("discount_fee", "");
                        intentMoveToAppointmentPayment.putExtra("dr_speciality", "");
                        intentMoveToAppointmentPayment.putExtra("selectTime", "");
                        intentMoveToAppointmentPayment.putExtra("selectedDate", "");
                        intentMoveToAppointmentPayment.putExtra("consultationMode", "");
                        intentMoveToAppointmentPayment.putExtra("userTimeZone", "");
                        intentMoveToAppointmentPayment.putExtra("strUser", "");
                        intentMoveToAppointmentPayment.putExtra("co_code", "");
                        intentMoveToAppointmentPayment.putExtra("reminder_no", remain_phone_number);
                        intentMoveToAppointmentPayment.putExtra("bookingFrom", "");

                        if(bookingFrom != null && !bookingFrom.equals(""))
                            intentMoveToAppointmentPayment.putExtra("bookingFrom", bookingFrom);

                        intentMoveToAppointmentPayment.putExtra("basicFees", basicFees);
                        intentMoveToAppointmentPayment.putExtra("discountDetails", discountDetails);
                        intentMoveToAppointmentPayment.putExtra("c2mdfees", c2mdFeeTextView.getText().toString());

                        intentMoveToAppointmentPayment.putExtra("doctorfees", consultationFeeTextView.getText().toString());
                        intentMoveToAppointmentPayment.putExtra("gstamount", gstTextView.getText().toString());


                        startActivityForResult(intentMoveToAppointmentPayment, 2);

                    } else {
                        // Receives the joined names, or "" when no report was already uploaded.
                        RequestForBlockId(imgUrl);
                    }


                }

            } catch (Exception e) {
                Log.d("JSon parse error", String.valueOf(e));
            }

        }



    }

    /**
     * Sets IPaddress from the connected network. Mobile is checked after Wi-Fi, so when both
     * report connected the mobile lookup wins. When neither is connected IPaddress keeps its
     * earlier value.
     */
    private void NetwordDetect() {

        boolean WIFI = false;

        boolean MOBILE = false;

        ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();

        // Each NetworkInfo is matched by its type name, ignoring case, and counts only when
        // connected.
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
     * Returns the first non-loopback address of any network interface, in the order the system
     * lists them. This may be an IPv6 address or one from a non-mobile interface. Null if none is
     * found or the lookup throws.
     */
    public String GetDeviceipMobileData() {

        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface networkinterface = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }

                }

            }

        } catch (Exception ex) {

            Log.e("Current IP", ex.toString());
        }

        return null;

    }

    /**
     * Reads the IPv4 address of the current Wi-Fi connection; the int from WifiManager is turned
     * into dotted text by Formatter.formatIpAddress.
     */
    public String GetDeviceipWiFiData() {

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        @SuppressWarnings("deprecation")
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        return ip;

    }

    /**
     * Writes the bitmap as "temp.png" at the root of external storage, replacing any earlier file,
     * and returns that file, or null if writing fails.
     */
    private File savebitmap(Bitmap bmp) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;
        File file = new File(extStorageDirectory, "temp.png");
        // An existing temp.png is deleted first so the new image does not share a file with an
        // older one.
        if (file.exists()) {
            file.delete();
            file = new File(extStorageDirectory, "temp.png");

        }

        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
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
     * Loads the saved booking details into fields and shows them in a full-screen summary dialog.
     * Its Accept button starts the upload or slot-blocking path, and Decline returns to the
     * booking form.
     */
    private void showAppointmentBookingSummary() {

        Context mContext = getApplicationContext();
        // Every value falls back to "" when its key is missing, so the fields are never null after
        // this.
        SharedPreferences settings = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        USER_ID = settings.getString("signinregid", "");
        CountryID = settings.getString("country_code", "");

        Currency = settings.getString("currency", "");
        TodayRate = settings.getString("today_rate", "");
        ActualRate = settings.getString("actual_rate", "");

        appointment_for = settings.getString("appointment_for", "");
        for_first_name = settings.getString("first_Name", "");
        for_last_name = settings.getString("last_Name", "");
        for_relation = settings.getString("relationship", "");
        reason_for_visit = settings.getString("reason_for_visit", "");
        choose_date = settings.getString("choose_date", "");
        choose_time = settings.getString("choose_time", "");
        medical_prescription = settings.getString("medical_prescription", "");
        allergy = settings.getString("allergy", "");
        surgery_details = settings.getString("surgery_details", "");
        hospital_reference_id = settings.getString("hospital_reference_id", "");
        more_info = settings.getString("more_info", "");
        remain_phone_number = settings.getString("remain_phone_number", "");

        final Dialog dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appointment_booking_summary);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView doctor_edu = (TextView) dialog.findViewById(R.id.doctor_edu);
        TextView doctor_name = (TextView) dialog.findViewById(R.id.doctor_name);
        TextView rv_app_for = (TextView) dialog.findViewById(R.id.rv_app_for);
        TextView rv_reason_visit = (TextView) dialog.findViewById(R.id.rv_reason_visit);
        TextView rv_date_time = (TextView) dialog.findViewById(R.id.rv_date_time);
        // These views are kept in fields, not locals, so code outside this method can reach them
        // after the dialog is built.
        rv_app_medicine = (TextView) dialog.findViewById(R.id.rv_app_medicine);
        rv_app_allergy = (TextView) dialog.findViewById(R.id.rv_app_allergy);
        rv_app_report = (TextView) dialog.findViewById(R.id.rv_app_report);

        doctor_name.setText(doctorName);
        // Shows who the appointment is for and the relationship on two lines, and the chosen date
        // and time the same way below.
        rv_app_for.setText(appointment_for + "\n" + for_relation);
        rv_reason_visit.setText(reason_for_visit);
        rv_date_time.setText(choose_date + "\n" + choose_time);

        //for add medical_presence
        setItemToAdapter();
        //for add allergy
        setItemToAllergyAdapter();
        //for add reports
        setItemToReportAdapter();

        dialog.findViewById(R.id.bt_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        dialog.dismiss();
                    }
                });
        // For slot requests the accept button is labelled "Review" instead of the layout's text.
        if (requestSlotAvailable.equals("true")) {
            ((Button) dialog.findViewById(R.id.bt_accept)).setText("Review");
        }
        dialog.findViewById(R.id.bt_accept)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        Context mContext = getApplicationContext();
                        SharedPreferences settings = AppointmentBookingSummaryActivity.this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                        // No saved report list means there is nothing to upload or reference, so
                        // the literal "No" is passed as the file list.
                        String myJson = settings.getString("reports_upload", null);
                        // For a slot request with no reports, Accept only closes the dialog.
                        if (myJson == null) {
                            // no reports attached: block the slot directly unless this is a slot request
                            if (!requestSlotAvailable.equals("true")) {

                                RequestForBlockId("No");
                            }

                        } else {

                            // With reports saved, uploadFile handles both uploading and the next
                            // booking step.
                            uploadFile();
                        }

                        dialog.dismiss();
                    }
                });

        // Decline closes the summary and this screen, back to the booking form that started it.
        dialog.findViewById(R.id.bt_decline)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        finish();
                        dialog.dismiss();
                    }
                });

        // As in the policy dialog, the full-screen size is applied after show().
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    /*
     * Shows the saved medication, allergy and report lists of a booking as formatted text, with a menu
     * handler that closes the screen on Up. Each fill method reads a JSON array string from the
     * "MyPrefs" preferences, parses it and writes HTML into its own TextView. The three methods share
     * no state but the preferences, so they can run in any order, but each needs its TextView field
     * set first.
     */
    /**
     * Fills the medicine, allergy and report text views of the booking summary from saved preferences.
     */
    public void setItemToAdapter(){
        ArrayList<Social> medicinesArraylist = new ArrayList<Social>();
        Context context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Null when the key was never saved, which leads to the fallback text below.
        String medicines = prefs.getString("medical_prescription", null);

        // The stored value is a bare JSON array, so it is wrapped as the value of a "medicine" key
        // to let JSONObject parse it; the key need not be quoted for org.json.
        String allMedicines = "{medicine:"+medicines+"}";
        String medi_list;
        try {
            // The literal text "null" is treated like a missing value; an empty array "[]" still
            // passes and yields empty text rather than the fallback.
            if(medicines!=null&&!medicines.equals("null")) {
                JSONObject jsonObject = new JSONObject(allMedicines);
                JSONArray jsonArray = jsonObject.getJSONArray("medicine");
                Log.d("jsonarray length",String.valueOf(jsonArray.length()));
                medi_list = "";
                // For two entries the loop builds "<b>A</b><br>q, f, s<br><b>B</b><br>q, f, s"; j
                // equals the array length only on the last pass, which drops the trailing break.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject medicine = jsonArray.getJSONObject(i);
                    Social social = new Social();
                    Integer j = i+1;
                    // getString throws JSONException when a field is missing, so one incomplete
                    // entry skips setText and leaves the view as it was.
                    social.medicineName = medicine.getString("medication");
                    social.quantity = medicine.getString("quantity");
                    social.frequency = medicine.getString("frequency");
                    social.status = medicine.getString("status");
                    // The last entry gets no trailing line break
                    if(jsonArray.length()==j){
                        medi_list = medi_list + "<b>" + social.medicineName + "</b><br>" + social.quantity + ", " + social.frequency + ", " + social.status;
                    }else{
                        medi_list = medi_list + "<b>" + social.medicineName + "</b><br>" + social.quantity + ", " + social.frequency + ", " + social.status + "<br>";
                    }
                }
            }else{
                medi_list = "No active medication";
            }
            // Html.fromHtml turns the b and br tags into bold spans and line breaks.
            rv_app_medicine.setText(Html.fromHtml(medi_list));
        } catch (JSONException e) {
            // Parse errors are only printed; nothing is shown to the user.
            e.printStackTrace();
        }
    }

    public void setItemToAllergyAdapter(){
        ArrayList<Social> allergyArraylist = new ArrayList<Social>();
        Context context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Same wrap, parse and join scheme as the medicine list, read from the allergy key with
        // fields allergyName, reaction and status.
        String allergy = prefs.getString("allergy", null);

        // Wrapped under an "allergies" key so the array can be parsed as an object member.
        String allAllergies = "{allergies:"+allergy+"}";
        String allergy_list;
        try
        {
            if(allergy!=null&&!allergy.equals("null")) {
                JSONObject jsonObject = new JSONObject(allAllergies);
                JSONArray jsonArray = jsonObject.getJSONArray("allergies");
                allergy_list = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject allergy_details = jsonArray.getJSONObject(i);
                    Integer j = i+1;
                    Social social = new Social();
                    social.allergyName = allergy_details.getString("allergyName");
                    social.reaction = allergy_details.getString("reaction");
                    social.allergyStatus = allergy_details.getString("status");
                    Log.d("i-length",i+"-"+jsonArray.length());
                    if(jsonArray.length()==j){
                        allergy_list = allergy_list + "<b>" + social.allergyName + "</b><br>" + social.reaction + ", " + social.allergyStatus;
                    }else{
                        allergy_list = allergy_list + "<b>" + social.allergyName + "</b><br>" + social.reaction + ", " + social.allergyStatus + "<br>";
                    }
                }
            }else{
                // Shown for a missing or "null" value; an empty array leaves the view blank
                // instead.
                allergy_list = "No known allergies";
            }
            rv_app_allergy.setText(Html.fromHtml(allergy_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setItemToReportAdapter(){
        ArrayList<Social> reportArraylist = new ArrayList<Social>();
        Context context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Holds an array of report objects; only each object's fileName is displayed.
        String reports_list = prefs.getString("reports_upload", null);

        String allReports = "{reports:"+reports_list+"}";
        String new_reports_list;
        try
        {
            // Unlike the other two lists, an empty array "[]" here also falls back to "None".
            if(reports_list!=null&&!reports_list.equals("null")&&!reports_list.equals("[]")) {
                JSONObject jsonObject = new JSONObject(allReports);
                JSONArray jsonArray = jsonObject.getJSONArray("reports");
                new_reports_list = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject report_details = jsonArray.getJSONObject(i);
                    Integer j = i+1;
                    Social social = new Social();
                    social.reportName = report_details.getString("fileName");
                    if(jsonArray.length()==j){
                        // Each report line starts with a bullet character; lines are joined by br
                        // except after the last.
                        new_reports_list = new_reports_list + "• <nbsp>" + social.reportName;
                    }else{
                        new_reports_list = new_reports_list + "• <nbsp>" + social.reportName + "<br>";
                    }
                }
            }else{
                new_reports_list = "None";
            }
            rv_app_report.setText(Html.fromHtml(new_reports_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen; any other item only shows its title in a short toast.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        // Reached for every item, including home after finish has been called.
        return super.onOptionsItemSelected(item);
    }
}
