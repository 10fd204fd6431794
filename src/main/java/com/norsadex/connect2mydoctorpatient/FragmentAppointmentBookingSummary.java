/*
 * Final step of appointment booking: it shows the details that earlier booking steps left in the
 * MyPrefs preferences and the doctor and fee values passed as fragment arguments, asks for consent
 * and terms acceptance, and submits the booking over HTTP. The submit button first requires both
 * checkboxes. If report files are stored, they are uploaded through Retrofit first. The booking
 * then goes out either as a slot request or as a block request. The block id returned by the block
 * request goes to PaymentActivity, or straight to a save request when a coupon has brought the fee
 * down to "0". All Volley requests share one lazily created queue and one progress dialog field
 * that later callbacks hide. Successful submissions remove the booking keys from preferences and
 * show a result fragment over the activity's content view.
 */
package com.norsadex.connect2mydoctorpatient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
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

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Models.Social;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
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
 * Must be given arguments holding doctorId, basicFees, fees, requestSlotAvailable, duration,
 * doctorName, docImage and docEdu before its view is created, because onCreateView reads them all
 * and calls equals on docImage and requestSlotAvailable.
 */
public class FragmentAppointmentBookingSummary extends Fragment {

    /**
     * Bottom sheet view inside this fragment's own layout; only its behaviour is used, to collapse
     * it before the coupon sheet opens.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    /**
     * Coupon entry sheet; it is non-null only while showing, because the dismiss listener set in
     * showBottomSheetDialog clears it. The success paths of VerifyCouponCode call dismiss on it
     * and so expect the sheet to still be open when the answer arrives.
     */
    private BottomSheetDialog mBottomSheetDialog;
    AdapterMedicine mAdapter;
    AdapterAllergy allergyAdapter;
    AdapterReports adapterReports;
    private View parent_view;
    /**
     * Session values loaded from MyPrefs; onCreateView and each request method reload them so that
     * a request sends the stored values at call time, with empty strings for absent keys.
     */
    String USER_ID, CountryID, Currency, TodayRate, ActualRate;
    TextView tv_fee, tv_coupon_applied;
    CircularNetworkImageView doctor_profile_image, user_profile_pic;
    /**
     * Doctor and fee values come from the fragment arguments in onCreateView. discountDetails
     * stays null until a partial-discount coupon response stores its whole data object here for
     * PaymentActivity.
     */
    String basicFees, fees,  duration,doctorId, doctorName, docImage, docEdu, discountDetails;
    /**
     * discount_rate starts as the "fees" argument and is the amount shown in tv_fee. A coupon can
     * replace it with a discounted fee or with "0", and RequestForBlockId uses "0" to skip
     * payment. requestSlotAvailable is compared with the literal "true" to put the screen in
     * request mode.
     */
    String requestSlotAvailable, discount_rate, appointmentId;
    Button bt_save, bt_coupon_apply;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * One progress dialog shared by all requests. Each starter creates a new one here. Later
     * callbacks, RequestForSaveAppointment and onActivityResult hide whichever one is current, so
     * RequestForSaveAppointment relies on RequestForBlockId having created it.
     */
    private ProgressDialog progress;
    /**
     * Booking details written by earlier booking steps. The request builders copy them into their
     * JSON payloads, and the success paths remove most of their keys from preferences.
     */
    String appointment_for, for_first_name, for_last_name, for_relation, reason_for_visit,
            choose_date, choose_time, more_info, hospital_reference_id, USER_NAMES, user_image,
            medical_prescription, allergy,surgery_details,remain_phone_number;
    EditText ed_relation;
    /**
     * Preference keys shared with the screens that store the booking details; the values here must
     * match what those screens write, or the hand-over between steps yields empty strings.
     */
    private static final String REG_ID = "signinregid";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String TODAY_RATE = "today_rate";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String APPOINTMENT_BLK_ID = "appblockid";
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String RELATIONSHIP = "relationship";
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String SURGERY_DETAILS = "surgery_details";
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    private static final String CHOOSE_DATE = "choose_date";
    private static final String CHOOSE_TIME = "choose_time";
    private static final String MORE_INFO = "more_info";
    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";

    private static final String ALLERGY = "allergy";
    private static final String LAB_TEST = "lab_test";

    private static final String REMAIN_PHONE_NUMBER = "remain_phone_number";
    /**
     * Holds a JSON array of report objects; a non-null value is what routes submission through
     * uploadFile before the booking request.
     */
    private static final String REPORTS_UPLOAD = "reports_upload";

    private static final String WEIGHT = "weight";
    private static final String HEIGHT = "height";
    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String WEIGHT_UNIT = "weight_unit";
    private static final String HEIGHT_UNIT = "height_unit";

    private static final String USER_NAME = "user_name";
    private static final String USER_IMAGE = "user_image";

    /**
     * Summary text views filled by the setItemTo methods. showAppointmentBookingSummary rebinds
     * them to its dialog's views, so those methods write into whichever views were bound last.
     */
    TextView rv_app_medicine;
    TextView rv_app_allergy;
    TextView rv_app_report;

    /**
     * Log tag borrowed from PaymentActivity's class name.
     */
    private static final String TAG = PaymentActivity.class.getSimpleName();
    JSONArray req = new JSONArray();
    JSONArray allergyReq = new JSONArray();
    JSONArray reportsReq = new JSONArray();
    private RecyclerView recyclerView;
    String IPaddress;
    private RequestQueue requestQueue;

    String testName = "";

    JSONArray notebookUsers;
    Location location;
    List<Address> addresses;
    Geocoder geocoder;
    /**
     * time_zone holds the URL-encoded GMT offset computed in onCreateView and sent as
     * browserTimeZone by every booking request, so those requests need onCreateView to have run
     * first.
     */
    String currentCountryCode, time_zone, timezone;
    TextView consent_form, terms_condition;
    CheckBox ch_constent_form, ch_term_policy,ch_prescription_policy;
    CardView non_emergency;
    TextView prescription_policy;
    TextInputEditText ed_remain_mobile;
    private AppCompatSpinner spn_consult_mode;
    Button bt_lab_test_cancel, bt_lab_test_save,add_medicine;

    CountryCodePicker eme_ccp, ccp;

    ArrayList<String> mylist = new ArrayList<>();
    /**
     * Set once when the fragment object is constructed; the consent form's time and date stamp
     * shows this moment, not the moment the form is opened.
     */
    Date date = new Date();

    public FragmentAppointmentBookingSummary() {}

    /**
     * Returns a fragment with no arguments; the caller still has to call setArguments with the
     * doctor and fee keys before the view is created, since onCreateView dereferences
     * getArguments().
     */
    public static FragmentAppointmentBookingSummary newInstance() {
        FragmentAppointmentBookingSummary fragment = new FragmentAppointmentBookingSummary();
        return fragment;
    }

    /**
     * Builds the summary screen in order: stored booking details, argument values, patient and
     * doctor display, the three summary lists, the consent and terms links, the permission check,
     * the time-zone offset, and finally the submit and coupon buttons. Each listener registered
     * here reads fields set earlier in the method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_appointment_booking_summary, container, false);

        // Every key defaults to the empty string, so a value never stored shows as a blank field
        // instead of failing.
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));

        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));

        USER_NAMES = (shared.getString(USER_NAME, ""));
        user_image = (shared.getString(USER_IMAGE, ""));

        // Any key the caller left out comes back null, and only docImage and requestSlotAvailable
        // are then dereferenced in this method.
        doctorId = getArguments().getString("doctorId");
        basicFees = getArguments().getString("basicFees");
        fees = getArguments().getString("fees");
        requestSlotAvailable = getArguments().getString("requestSlotAvailable");
        // The amount shown and charged starts equal to fees; only a coupon response changes it
        // afterwards.
        discount_rate = getArguments().getString("fees");
        duration = getArguments().getString("duration");
        doctorName = getArguments().getString("doctorName");
        docImage = getArguments().getString("docImage");
        docEdu = getArguments().getString("docEdu");



        TextView doctor_edu = (TextView) root_view.findViewById(R.id.doctor_edu);
        TextView rv_app_for_relation = (TextView) root_view.findViewById(R.id.rv_app_for_relation);
        TextView doctor_name = (TextView) root_view.findViewById(R.id.doctor_name);
        TextView rv_app_for = (TextView) root_view.findViewById(R.id.rv_app_for);
        TextView rv_reason_visit = (TextView) root_view.findViewById(R.id.rv_reason_visit);
        TextView rv_date_time = (TextView) root_view.findViewById(R.id.rv_date_time);
        TextView rv_app_ref_patient_id = (TextView) root_view.findViewById(R.id.rv_app_ref_patient_id);
        TextView rv_app_add_info = (TextView) root_view.findViewById(R.id.rv_app_add_info);
        TextView rv_app_surgery = (TextView) root_view.findViewById(R.id.rv_app_surgery);
        rv_app_medicine = (TextView) root_view.findViewById(R.id.rv_app_medicine);
        rv_app_allergy = (TextView) root_view.findViewById(R.id.rv_app_allergy);
        rv_app_report = (TextView) root_view.findViewById(R.id.rv_app_report);

        doctor_profile_image = (CircularNetworkImageView) root_view.findViewById(R.id.doctor_profile_image);
        user_profile_pic = (CircularNetworkImageView) root_view.findViewById(R.id.user_profile_pic);

        consent_form = (TextView) root_view.findViewById(R.id.consent_form);
        terms_condition = (TextView) root_view.findViewById(R.id.terms_condition);
        ch_constent_form = (CheckBox) root_view.findViewById(R.id.ch_constent_form);
        ch_term_policy = (CheckBox) root_view.findViewById(R.id.ch_term_policy);

        doctor_name.setText(doctorName);
        doctor_edu.setText(docEdu);
        // When booking for the patient themself, the stored user name and profile picture are
        // shown. For anyone else, the stored appointment-for value and relationship are shown, and
        // the profile picture keeps its layout state.
        if (appointment_for.equals("Self")) {
            rv_app_for.setText(USER_NAMES);
            rv_app_for_relation.setText("Self");
            // An empty URL skips the network load and falls back to the placeholder background.
            if (!user_image.equals("")) {
                try{
                    // The listener shows icon_person while loading and on error. setImageUrl then
                    // binds the URL so that the network image view keeps the loaded bitmap. Any
                    // exception is only printed and leaves the view as laid out.
                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(getActivity().getApplicationContext())
                            .getImageLoader();
                    imageLoader.get(user_image, ImageLoader.getImageListener(user_profile_pic,
                            R.drawable.icon_person, R.drawable.icon_person));
                    user_profile_pic.setImageUrl(user_image, imageLoader);


                    user_profile_pic.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                user_profile_pic.setBackgroundResource(R.drawable.ic_person_placeholde);
            }
        } else {
            rv_app_for.setText(appointment_for);
            rv_app_for_relation.setText(for_relation);
        }

        // Same load-or-placeholder pattern for the doctor's photo; a null docImage would throw
        // here, before the try block.
        if (!docImage.equals("")) {
            try{
                ImageLoader imageLoader = CustomVolleyRequest.getInstance(getActivity().getApplicationContext())
                        .getImageLoader();
                imageLoader.get(docImage, ImageLoader.getImageListener(doctor_profile_image,
                        R.drawable.icon_person, R.drawable.icon_person));
                doctor_profile_image.setImageUrl(docImage, imageLoader);

                doctor_profile_image.setVisibility(View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            doctor_profile_image.setBackgroundResource(R.drawable.ic_person_placeholde);
        }

        rv_reason_visit.setText(reason_for_visit);

        rv_app_add_info.setText(more_info);
        rv_app_ref_patient_id.setText(hospital_reference_id);
        rv_app_surgery.setText(surgery_details);
        // Date above time, on two lines.
        rv_date_time.setText(choose_date + "\n" + choose_time);
        // Each call parses a JSON array from preferences and renders it as HTML into its text
        // view; a missing or malformed value leaves that view unchanged.
        setItemToAdapter();
        setItemToAllergyAdapter();
        setItemToReportAdapter();

        String text = "I understand the Patient Consent Form";
        SpannableString ss = new SpannableString(text);

        // Opens the in-app consent text, whose Accept and Decline buttons set ch_constent_form.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermServicesDialog("consent_form");
            }
        };

        // link for "Patient Consent Form"
        ss.setSpan(clickableSpan, 17, 37, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 17, 37, 0);

        // LinkMovementMethod is what makes the ClickableSpan react to taps; without it the span
        // would only be coloured.
        consent_form.setMovementMethod(LinkMovementMethod.getInstance());
        consent_form.setText(ss, TextView.BufferType.SPANNABLE);
        consent_form.setSelected(false);


        // The three link offsets are positions in this literal. 23 to 43 is "Terms and
        // Conditions", 48 to 62 is "Privacy Policy", and 190 to 214 is "read prescription policy"
        // inside the parentheses. Any edit before a link shifts its offsets.
        SpannableString consent_text = new SpannableString("I agree to the CareNet Terms and Conditions and Privacy Policy. I understand that CareNet does not replace personal doctor care and online consultations does not guarantee any prescription (read prescription policy).");


        // All three links open their page in a WebView dialog, and accepting or declining any of
        // them sets the single ch_term_policy checkbox.
        ClickableSpan termclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://docs.clinic.example/terms.html";
                showUelTermServicesDialog(url, "terms");

            }
        };

        ClickableSpan policyclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://docs.clinic.example/privacy.html";
                showUelTermServicesDialog(url, "policy");
            }
        };

        ClickableSpan prescriptionpolicyclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://docs.clinic.example/prescription.html";
                showUelTermServicesDialog(url, "prescription_policy");
            }
        };

        //set spannable text for terms of service, privacy policy and prescription policy

        consent_text.setSpan(termclickableSpan, 23, 43, 0);
        consent_text.setSpan(policyclickableSpan, 48, 62, 0);
        consent_text.setSpan(prescriptionpolicyclickableSpan, 190, 214, 0);
        consent_text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 23, 43, 0);
        consent_text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 48, 62, 0);
        consent_text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_activity_status_bar)), 190, 214, 0);


        terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
        terms_condition.setText(consent_text, TextView.BufferType.SPANNABLE);
        terms_condition.setSelected(true);

        tv_coupon_applied = (TextView) root_view.findViewById(R.id.tv_coupon_applied);
        tv_fee = (TextView) root_view.findViewById(R.id.tv_fee);
        ed_remain_mobile = (TextInputEditText) root_view.findViewById(R.id.ed_remain_mobile);
        ed_relation = (EditText) root_view.findViewById(R.id.ed_relation);
        bottom_sheet = root_view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws unless bottom_sheet is a child of a CoordinatorLayout
        // and has a bottom sheet behaviour, so the layout must provide both.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        String country = getActivity().getResources().getConfiguration().locale.getCountry();


        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Location permission is asked for only when neither fine nor coarse access is granted.
        // The request runs asynchronously, and this method continues without waiting for the
        // answer.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    101);

        }


        // Example: at UTC+5:30 offsetInMillis is 19800000. That gives 19800000/3600000 = 5 hours
        // and (19800000/60000) % 60 = 330 % 60 = 30 minutes, so the value is "GMT%2B05:30". At
        // UTC−3:30 it is −12600000. Integer division gives −3, and −210 % 60 gives −30. Math.abs
        // makes both positive, so the value is "GMT%2D03:30". getOffset at the current instant
        // includes daylight saving.
        Calendar now = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(now.getTimeZone().getID());

        int offsetInMillis = timeZone.getOffset(now.getTimeInMillis());
        String offset = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000),
                Math.abs((offsetInMillis / 60000) % 60));
        // sign is sent URL-encoded
        offset = "GMT" + (offsetInMillis >= 0 ? "%2B" : "%2D") + offset;
        time_zone = offset;


        bt_save = (Button) root_view.findViewById(R.id.bt_save);
        bt_coupon_apply = (Button) root_view.findViewById(R.id.bt_coupon_apply);

        // Default label; request mode replaces it just below.
        bt_save.setText("Book Now");


        tv_fee.setText(discount_rate);
        // In request mode coupons are not offered, and the button sends a slot request instead of
        // a booking.
        if (requestSlotAvailable.equals("true")) {
            bt_coupon_apply.setVisibility(View.GONE);
            bt_save.setText("Send Request");
        }

        // The consent box is checked before the terms box, and each missing box shows its own
        // alert. With both checked, stored reports go through uploadFile, which continues to the
        // same request methods afterwards. Without reports, request mode calls
        // RequestForAppointmentRequest, and booking mode calls RequestForBlockId with "No" as the
        // reports value.
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ch_constent_form.isChecked()) {
                    if (ch_term_policy.isChecked()) {
                            SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            // The default is null rather than empty, so "no reports stored" is
                            // told apart from any stored value.
                            String reports = (shared.getString(REPORTS_UPLOAD, null));
                            if (reports == null) {
                                if (requestSlotAvailable.equals("true")) {
                                    RequestForAppointmentRequest();
                                } else {
                                    RequestForBlockId("No");
                                }
                            } else {
                                uploadFile();
                            }
                    } else {
                        AlertCheckBokError("ch_term_policy");
                    }
                } else {
                    AlertCheckBokError("ch_constent_form");

                }
            }
        });

        bt_coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();

            }
        });

        return root_view;
    }

    /**
     * Shows a non-cancelable alert for the checkbox named by check; any key other than the two
     * checkbox names gets the prescription-policy message. Button styling happens after show()
     * because the dialog's button views are only available once it is shown.
     */
    private void AlertCheckBokError(String check) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        if (check.equals("ch_constent_form")) {
            builder.setMessage("Please accept the Patient Consent Form");
        } else if (check.equals("ch_term_policy")) {
            builder.setMessage("Please accept the Terms of Use and Privacy Policy");
        } else {
            builder.setMessage("Please accept the Prescription Policy");
        }

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
        Button pbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        pbutton.setBackgroundColor(Color.TRANSPARENT);

        Button nbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * Collapses the layout's own bottom sheet if it is expanded, then inflates and shows a fresh
     * coupon sheet on every call.
     */
    private void showBottomSheetDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        final View view = getLayoutInflater().inflate(R.layout.dialog_apply_coupon_code, null);

        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        // Empty input only marks the field with an error. Non-empty input is sent to
        // VerifyCouponCode, and the sheet stays open until its response decides whether to dismiss
        // it.
        view.findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText ed_coupon_code = (EditText) view.findViewById(R.id.ed_coupon_code);
                ed_coupon_code.setError(null);
                if (TextUtils.isEmpty(ed_coupon_code.getText().toString())) {
                    ed_coupon_code.setError("Field required");
                }
                if (!TextUtils.isEmpty(ed_coupon_code.getText().toString())) {
                    VerifyCouponCode(ed_coupon_code.getText().toString());
                }
            }
        });

        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        // The translucent status flag is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // The dismiss listener nulls the field, so the next tap on the coupon button builds a new
        // sheet and late callbacks can tell the sheet is gone.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });

    }



    /**
     * Posts a Book request, request type 161, for the chosen slot with an empty blockId and the
     * given reports value (an uploaded file name, or "No"). The server's data.info is used as the
     * block id. If discount_rate is anything but "0", that id goes to PaymentActivity under
     * request code 2; if it is "0", it goes to RequestForSaveAppointment. On success the progress
     * dialog stays up, and onActivityResult or the save callback hides it.
     */
    public void RequestForBlockId(String reports) {
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // Reloads the booking values so the payload reflects preferences at submit time rather
        // than at view creation.
        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));

        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));

        // The payload nests three levels: request type and token wrap "data", which holds patient,
        // rate and device fields plus "appointmentDetails". The objects are linked before they are
        // filled. This works because org.json stores the object reference, so later puts still
        // appear in parentData.
        JSONObject parentData = new JSONObject();
        JSONObject RequestData = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();

        try {
            parentData.put("requestType", "161");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", RequestData);
            RequestData.put("patientId", USER_ID);
            RequestData.put("browserTimeZone", time_zone);
            RequestData.put("attachedReportFiles", "[]");
            RequestData.put("actualRate", ActualRate);
            RequestData.put("IsfromMobile", true);
            RequestData.put("todayRate", TodayRate);
            RequestData.put("appointmentDetails", appointmentDetails);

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
            appointmentDetails.put("patientWeight", shared.getString(WEIGHT, ""));
            appointmentDetails.put("weightMeasurement", shared.getString(WEIGHT_UNIT, ""));
            appointmentDetails.put("patientHeight", shared.getString(HEIGHT, ""));
            appointmentDetails.put("heightMeasurement", shared.getString(HEIGHT_UNIT, ""));
            // The marker "!./ReasonOther/.!" is appended to every reason, including an empty one.
            appointmentDetails.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentDetails.put("notesToDoctor", more_info);
            appointmentDetails.put("reminderNumber", remain_phone_number);
            appointmentDetails.put("bookingType", "Book");
            appointmentDetails.put("fees", fees);
            appointmentDetails.put("basicFees", basicFees);
            appointmentDetails.put("noOfBooking", 1);
            appointmentDetails.put("blockId", "");
            appointmentDetails.put("bookingFrom", "AppointmentBooking");
            appointmentDetails.put("referenceId", hospital_reference_id);
            appointmentDetails.put("dentalInfo", "[]");
            appointmentDetails.put("allergies",allergy);
            appointmentDetails.put("medications",medical_prescription);
            appointmentDetails.put("surgerydetails",surgery_details);
            appointmentDetails.put("reports", reports);
            // Device fields go into "data", not into appointmentDetails.
            RequestData.put("Ipaddress", AppInfo.getIPAddress());
            RequestData.put("useragent", AppInfo.useragent());
            RequestData.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            // A JSON error is only printed, and whatever part of the payload was built is still
            // sent.
            e.printStackTrace();
        }

        // Volley delivers both listeners on the main thread, so they can update views and start
        // activities directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.clinic.example/rest/v1/api/appointments",
                parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Response", String.valueOf(response));
                Log.d("parentData", String.valueOf(parentData));
                try {
                    // Reads data.info from the response. A missing "data" or "info" throws, and
                    // the error is only logged, leaving the progress dialog showing.
                    JSONObject jObj = new JSONObject(response.toString());
                    JSONObject data = jObj.getJSONObject("data");

                    // String comparison: only the exact value "0" set by a full-waiver coupon
                    // skips payment. A discountedFees value such as "0.00" would still go to
                    // PaymentActivity.
                    if (!discount_rate.equals("0")) {
                        // Only the block id, doctorId, fee fields, doctor name, reminder number
                        // and discountDetails carry values; the remaining extras are empty
                        // strings.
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
                        // Request code 2 is the one onActivityResult checks.
                        startActivityForResult(intent, 2);
                    } else {
                        RequestForSaveAppointment(data.getString("info"));
                    }
                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is hidden and a toast is shown, so the
                // user can press the submit button again.
                progress.hide();
                Toast.makeText(getContext(), "Unable to complete your booking. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        // The queue is shared through getRequestQueue, which creates it on first use.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();

    }

    /**
     * Checks a coupon, request type 172, against the doctor, access country, fee and rates. There
     * are three outcomes on data. If info is "Success", the fee is waived: discount_rate becomes
     * "0" and the fee text is blanked. Any other info text is shown in an alert and changes
     * nothing. With no info key the discount is partial: discountedFees becomes the new fee, and
     * the full data object is kept in discountDetails. Both applied outcomes hide the coupon
     * button, so only one coupon can be applied.
     */
    public void VerifyCouponCode(String coupon_code) {
        progress = new ProgressDialog(getContext());
        progress.setMessage("Verifying code...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));

        JSONObject parentData = new JSONObject();
        JSONObject RequestData = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();

        try {
            parentData.put("requestType", "172");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", RequestData);
            RequestData.put("doctorId", doctorId);
            RequestData.put("accessCountry", CountryID);
            RequestData.put("fees", fees);
            RequestData.put("couponCode", coupon_code);
            RequestData.put("actualRate", ActualRate);
            RequestData.put("todayRate", TodayRate);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.clinic.example/rest/v1/api/services",
                parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Response", String.valueOf(response));
                // The dialog is hidden before parsing, so it closes even when parsing fails.
                progress.hide();
                try {
                    JSONObject jObj = new JSONObject(response.toString());
                    JSONObject json_data = jObj.getJSONObject("data");
                    // The presence of "info", not its value, separates the waiver and rejection
                    // cases from a partial discount.
                    if (json_data.has("info")) {
                        if (json_data.getString("info").equals("Success")) {
                            mBottomSheetDialog.dismiss();
                            discount_rate = "0";
                            tv_coupon_applied.setVisibility(View.VISIBLE);
                            tv_coupon_applied.setText("The Coupon has been Applied !");
                            bt_coupon_apply.setVisibility(View.GONE);
                            tv_fee.setText(" ");

                        } else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setMessage(json_data.getString("info"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            android.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            Button pbutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            pbutton.setBackgroundColor(Color.TRANSPARENT);

                            Button nbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            nbutton.setBackgroundColor(Color.TRANSPARENT);
                        }
                    } else {
                        // Example: data {"discountedFees":"45", ...} sets discount_rate and tv_fee
                        // to "45" and keeps the whole object for PaymentActivity; a missing
                        // discountedFees throws and is only logged.
                        discount_rate = "" + json_data.getString("discountedFees");
                        discountDetails = "" + json_data.toString();
                        mBottomSheetDialog.dismiss();
                        tv_coupon_applied.setVisibility(View.VISIBLE);
                        tv_coupon_applied.setText("The Coupon has been Applied !");
                        bt_coupon_apply.setVisibility(View.GONE);
                        tv_fee.setText( discount_rate);
                    }
                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                Toast.makeText(getContext(), "Unable to verify the code. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();
    }



    /**
     * Completes a booking without payment, using the block id from RequestForBlockId. It sends
     * request type 159 with transactionPG "Coupon" and an empty transactionId. It creates no
     * progress dialog of its own and hides the one RequestForBlockId left open. If data.info is
     * "Failed", the "Sorry!" result is shown with the block id. Any other info is used as the
     * appointment id: the booking keys are cleared and the "Thank You!" result is shown.
     */
    public void RequestForSaveAppointment(String block_id) {

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));
        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));

        JSONObject parentData = new JSONObject();
        JSONObject RequestData = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();
        JSONObject attachedReportFiles = new JSONObject();
        JSONObject appointmentBook = new JSONObject();
        JSONObject appointment = new JSONObject();

        try {
            parentData.put("requestType", "159");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", RequestData);
            RequestData.put("patientId", USER_ID);
            RequestData.put("browserTimeZone", time_zone);
            RequestData.put("attachedReportFiles", "[]");
            RequestData.put("actualRate", ActualRate);
            RequestData.put("IsfromMobile", true);
            RequestData.put("todayRate", TodayRate);

            // Here the block id is sent at the top level, again under appointmentDetails as
            // bookingId, and inside appointmentBook.
            RequestData.put("blockId", block_id );
            RequestData.put("referenceId", hospital_reference_id);
            RequestData.put("transactionId",  "");
            RequestData.put("transactionPG", "Coupon");
            RequestData.put("couponCode", "freeoct");
            RequestData.put("bookingFrom", "AppointmentBooking");
            // org.json's put with a null value removes the key instead of storing null, so
            // hosiptalUserDetails does not appear in the sent JSON.
            RequestData.put("hosiptalUserDetails", null);
            RequestData.put("appointmentDetails", appointmentDetails);


            appointmentDetails.put("appointmentBook", appointmentBook);
            appointmentDetails.put("bookingId", block_id);
            appointmentDetails.put("couponCode", "freeoct");
            appointmentDetails.put("appointmentBook", appointmentBook);

            // appointmentBook carries the same patient and slot fields as RequestForBlockId's
            // appointmentDetails, but with the real block id in place of the empty one.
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
            appointmentBook.put("patientWeight", shared.getString(WEIGHT, ""));
            appointmentBook.put("weightMeasurement", shared.getString(WEIGHT_UNIT, ""));
            appointmentBook.put("patientHeight", shared.getString(HEIGHT, ""));
            appointmentBook.put("heightMeasurement", shared.getString(HEIGHT_UNIT, ""));
            appointmentBook.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentBook.put("notesToDoctor", more_info);
            appointmentBook.put("reminderNumber", remain_phone_number);
            appointmentBook.put("bookingType", "Book");

            appointmentBook.put("basicFees", basicFees);
            appointmentBook.put("bookingType", "Book");
            appointmentBook.put("fees", fees);
            appointmentBook.put("noOfBooking", 1);
            appointmentBook.put("blockId", block_id);
            appointmentBook.put("bookingFrom", "AppointmentBooking");
            appointmentBook.put("referenceId", hospital_reference_id);
            appointmentBook.put("dentalInfo", "[]");
            appointmentBook.put("allergies",allergy);
            appointmentBook.put("medications",medical_prescription);
            appointmentBook.put("surgerydetails",surgery_details);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("parentData", String.valueOf(parentData));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.clinic.example/rest/v1/api/services",
                parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("parentData", String.valueOf(parentData));
                Log.d("Response", String.valueOf(response));
                try {
                    JSONObject jObj = new JSONObject(response.toString());
                    JSONObject json_data = jObj.getJSONObject("data");
                    String app_id = json_data.getString("info");
                    // Only the exact string "Failed" counts as failure; any other info value is
                    // taken as the appointment id.
                    if (app_id.equals("Failed")) {
                        showDialogPaymentSuccess("Sorry!", "Your transaction was unsuccessful",
                                doctorName, discount_rate, choose_date, choose_time, block_id, requestSlotAvailable);
                        progress.hide();
                    } else {
                        // Removing these keys ends the booking session, so the next booking starts
                        // without stale details. The user id, rates, reminder number, weight and
                        // height stay stored.
                        SharedPreferences.Editor editor = shared.edit();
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
                        editor.apply();
                        editor.clear();


                        showDialogPaymentSuccess("Thank You!", "Your transaction was successful",
                                doctorName, discount_rate, choose_date, choose_time, app_id, requestSlotAvailable);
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
                Toast.makeText(getContext(), "Unable to complete your booking. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();
    }

    /**
     * Sends a slot request, request type 161 with bookingType "Request", instead of a booking; no
     * payment or save step follows. This payload has no reports field. Success shows the "Thank
     * You!" result with the returned id and clears the booking keys; "Failed" shows the "Sorry!"
     * result.
     */
    public void RequestForAppointmentRequest() {
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));
        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));

        JSONObject parentData = new JSONObject();
        JSONObject RequestData = new JSONObject();
        JSONObject appointmentDetails = new JSONObject();

        try {
            parentData.put("requestType", "161");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", RequestData);
            RequestData.put("patientId", USER_ID);
            RequestData.put("browserTimeZone", time_zone);
            RequestData.put("attachedReportFiles", "[]");
            RequestData.put("actualRate", ActualRate);
            RequestData.put("IsfromMobile", true);
            RequestData.put("todayRate", TodayRate);
            RequestData.put("appointmentDetails", appointmentDetails);

            appointmentDetails.put("appointmentFor", appointment_for);
            appointmentDetails.put("relationship", for_relation);
            appointmentDetails.put("firstName", for_first_name);
            appointmentDetails.put("lastName", for_last_name);
            appointmentDetails.put("status", "Non critical");
            appointmentDetails.put("doctorId", doctorId);
            appointmentDetails.put("appointmentDate", choose_date);
            appointmentDetails.put("appointmentTime", choose_time);
            appointmentDetails.put("duration", duration);
            appointmentDetails.put("patientWeight", shared.getString(WEIGHT, ""));
            appointmentDetails.put("weightMeasurement", shared.getString(WEIGHT_UNIT, ""));
            appointmentDetails.put("patientHeight", shared.getString(HEIGHT, ""));
            appointmentDetails.put("heightMeasurement", shared.getString(HEIGHT_UNIT, ""));
            appointmentDetails.put("modeOfConsultation", "Video");
            appointmentDetails.put("reasonForVisit", reason_for_visit + "!./ReasonOther/.!");
            appointmentDetails.put("notesToDoctor", more_info);
            appointmentDetails.put("reminderNumber", remain_phone_number);
            appointmentDetails.put("bookingType", "Request");
            appointmentDetails.put("fees", fees);
            appointmentDetails.put("basicFees", basicFees);
            appointmentDetails.put("noOfBooking", 1);
            appointmentDetails.put("blockId", "");
            appointmentDetails.put("bookingFrom", "AppointmentBooking");
            appointmentDetails.put("referenceId", hospital_reference_id);
            appointmentDetails.put("dentalInfo", "[]");
            appointmentDetails.put("allergies",allergy);
            appointmentDetails.put("medications",medical_prescription);
            appointmentDetails.put("surgerydetails",surgery_details);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://api.clinic.example/rest/v1/api/appointments",
                parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Request", String.valueOf(parentData));
                Log.d("Response", String.valueOf(response));
                try {
                    JSONObject jObj = new JSONObject(response.toString());
                    JSONObject json_data = jObj.getJSONObject("data");

                    String app_id = json_data.getString("info");
                    if (app_id.equals("Failed")) {
                        showDialogPaymentSuccess("Sorry!", "Your request was unsuccessful",
                                doctorName, discount_rate, choose_date, choose_time, app_id, requestSlotAvailable);
                        progress.hide();
                    } else {

                        // The result fragment gets its values as arguments, so removing the keys
                        // right after does not affect what it shows.
                        showDialogPaymentSuccess("Thank You!", "Your request was successful",
                                doctorName, discount_rate, choose_date, choose_time, app_id, requestSlotAvailable);
                        SharedPreferences.Editor editor = shared.edit();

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
                        editor.apply();
                        editor.clear();
                    }
                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
                // Hidden after both branches and after a parse error, so in this method the dialog
                // never stays up after a response.
                progress.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                Toast.makeText(getContext(), "Unable to send your request. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);
        requestQueue.start();
    }


    /**
     * Creates one Volley queue per fragment instance on first use. onDestroy stops and drops it,
     * so a later call builds a new one from getContext().
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so queued requests are no longer processed once
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Shows a single-choice list and writes the chosen entry into v, which must be an EditText.
     * Only ed_relation has a list; for any other view the dialog opens with no items.
     */
    private void showStateDialog(View v) {

        String dialog_list[] = {};
        String relation_list[] = {"Father", "Mother", "Brother", "Sister", "Son", "Daughter", "Grandfather",
                "Grandmother", "Friend", "Wife", "Husband", "Cousin", "Aunt", "Uncle", "Other"};

        int id = v.getId();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        if (id == R.id.ed_relation) {
            builder.setTitle("Relationship");
            dialog_list = relation_list;
        }

        // Copied to a final local so the click listener can index the list that was chosen.
        final String[] selected_list = dialog_list;
        builder.setSingleChoiceItems(dialog_list, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) v).setText(selected_list[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }



    /**
     * Adds the result fragment over the activity's content view and puts it on the back stack, so
     * Back removes it. commit() only schedules the transaction, so the arguments set just after
     * are in place before the fragment is created. The doctor name in the bundle is re-read from
     * this fragment's arguments.
     */
    private void showDialogPaymentSuccess(String head, String desc,
                                          String dr_name, String discount_rate, String choose_date,
                                          String choose_time, String app_blockd, String requestSlotAvailable) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogPaymentSuccessFragment dialogPaymentSuccessFragment = new DialogPaymentSuccessFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, dialogPaymentSuccessFragment).addToBackStack(null).commit();

        doctorName = getArguments().getString("doctorName");

        Bundle bundle = new Bundle();
        bundle.putString("st_thank", head);
        bundle.putString("st_success_msg", desc);
        bundle.putString("st_dr_name", doctorName);
        bundle.putString("st_fees", discount_rate);
        bundle.putString("st_app_date", choose_date);
        bundle.putString("st_app_time", choose_time);
        bundle.putString("st_app_id", app_blockd);
        bundle.putString("requestSlotAvailable", requestSlotAvailable);
        dialogPaymentSuccessFragment.setArguments(bundle);
    }

    /**
     * Shows a full-screen text dialog for the given type. For "consent_form" it builds an HTML
     * attestation naming the user, or "user (for first name)" when booking for someone else. The
     * attestation also names the doctor and includes the user id, device model, Android version,
     * IP address and the fragment's creation time. Accept and Decline set ch_constent_form only
     * for "consent_form"; for the other types they just close the dialog.
     */
    private void showTermServicesDialog(String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(true);

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_NAMES = (shared.getString(USER_NAME, ""));
        USER_ID = (shared.getString(REG_ID, ""));


        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));

        String attestIam = "";

        // A missing APPOINTMENT_FOR reads as empty, which takes the "for someone else" wording.
        if (appointment_for.equals("Self")) {
            attestIam = USER_NAMES;
        } else {
            attestIam = USER_NAMES + " (for " + for_first_name + ")";
        }
        // The text mixes newlines with <br> tags. Html.fromHtml treats newlines as spaces, so only
        // the <br> tags start new lines.
        String sentence = "I  <b>" + attestIam + "</b> hereby attest that I have requested an appointment for an online video consultation with, <b> " + doctorName + "</b>. I understand that \"the online video consultation\" includes the practice of health care delivery, diagnosis, consultation, treatment, transfer of medical data, and education using interactive audio, video, or data communications." +
                "\nTo facilitate this online video consultation and providing a diagnosis (may be provisional), I agree to share records or information pertaining to my health including medical history, pathology, laboratory and diagnostic results." +
                "\nIn addition, I understand and agree that:\n" +
                "<br><br>•\tThe online video consultation is solely based on the information provided by me and, in the absence of a physical evaluation, the doctor/specialist may not be aware of certain facts that may limit or affect his or her assessment or diagnosis of my condition and recommended treatment.\n" +
                "<br>•\tThe online video consultation is very different from a regular face-to-face examination and that the doctor/specialist providing the consultation is limited by the information and imaging provided by me. Accordingly, the diagnosis I will receive is limited and provisional." + "\n" +
                "<br>•\tAn online video consultation is not intended to replace a full medical face-to-face evaluation by a physician.\n" +
                "<br>•\tThe doctor/specialist is only rendering an online consultation and does not assume any responsibility for my continued medical care or treatment.\n" +
                "<br>•\tI am responsible for all the expenses related to my online consult request including, but not limited to, fees, medical report translation fees, and material shipment fees\n" +
                "<br>•\tMy medical information will be handled with strict confidentiality, privacy and security; however, I understand there are risks associated with any electronic transfer process from one location to another.\n" +
                "<br><br>I solely assume the risk of the limitations set forth herein, and I further understand that no warranty or guarantee has been made to me concerning any particular result related to my condition or diagnosis.\n" +
                "The laws that protect the privacy and confidentiality of medical information also apply to online video consultation. No information obtained during an online video consult encounter which identifies me will be disclosed to researchers or other entities without my consent." + "\n" +
                "<br><b>Disclaimer and Release</b>" +
                "\n" +
                "<br>I <b>" + attestIam + "</b> hereby completely and irrevocably release the doctor/specialist and the technology provider CareNet and its parent and sister corporations and their respective medical staff members, physicians and other health care professionals, insurance providers, administrators, officers, employees and directors (collectively, the \"Released Parties\") of any and all errors and omissions, known or unknown, foreseen or unforeseen, knowingly or unknowingly, as well as all claims, actions or damages arising from or in connection with the online second opinion consult, conclusions or recommendations provided by the doctor/specialist.\n" +
                "Furthermore, I agree that the Released Parties have no liability or responsibility for the accuracy or completeness of the medical information submitted to them or for any errors in its electronic transmission. As a condition to receiving the online consult service for a non-emergency card, I have read and acknowledge that I have given this consent of my own free will." +
                "\n<br>I hereby give my informed consent for the use of telemedicine in my medical care. I hereby consent to and authorize <b> " + doctorName + "</b> to use online video consultation in the course of my diagnosis and treatment.\n" +
                "<h6>Official Purpose Only</h6>" +
                "\nUser ID - " + USER_ID +
                "\n<br>Platform - " + Build.MODEL + " - Android Version" + Build.VERSION.RELEASE +
                "\n<br>Device Location " + AppInfo.getIPAddress() +
                "\n<br>Time and Date Stamp - " + date + "\n";


        // set the custom dialog components - text, image and button
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Full-screen width and height are prepared here and applied to the window after
        // dialog.show() at the end.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView txt_details = (TextView) dialog.findViewById(R.id.description_details);

        TextView tv_head = (TextView) dialog.findViewById(R.id.policy_head);
        // Type strings must match those passed by the link handlers; an unknown type leaves the
        // header and body as the layout defines them.
        if (type.equals("policy")) {
            tv_head.setText("PRIVACY POLICY");
            txt_details.setText(getResources().getString(R.string.policy));
        }
        if (type.equals("terms")) {
            tv_head.setText("USER-TERMS AND CONDITIONS");
            txt_details.setText(getResources().getString(R.string.terms));
        }
        if (type.equals("consent_form")) {
            tv_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
            txt_details.setText(Html.fromHtml(sentence));
        }
        if (type.equals("prescription_policy")) {
            tv_head.setText("PRESCRIPTION POLICY");
            txt_details.setText(getResources().getString(R.string.prescriptionPolicy));
        }
        final ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("consent_form")) {
                    ch_constent_form.setChecked(true);

                }
                dialog.dismiss();
            }
        });
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Same dialog pattern, but the body is a WebView that loads url with JavaScript enabled. For
     * "policy", "terms" and "prescription_policy", Accept checks and Decline unchecks the shared
     * ch_term_policy box. Accepting any one of the three pages therefore satisfies the terms check
     * on submit.
     */
    private void showUelTermServicesDialog(String url, String type) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services_webview);
        dialog.setCancelable(true);

        // set the custom dialog components - text, image and button
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView txt_details = (TextView) dialog.findViewById(R.id.description_details);
        TextView tv_head = (TextView) dialog.findViewById(R.id.policy_head);

        WebView webView = (WebView) dialog.findViewById(R.id.webview);

        if (type.equals("policy")) {
            tv_head.setText("PRIVACY POLICY");
        }
        if (type.equals("terms")) {
            tv_head.setText("USER-TERMS AND CONDITIONS");
        }
        if (type.equals("consent_form")) {
            tv_head.setText("Online Consult Patient Telemedicine Consent, Disclaimer and Release Form");
        }
        if (type.equals("prescription_policy")) {
            tv_head.setText("PRESCRIPTION POLICY");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        final ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("policy")) {
                    ch_term_policy.setChecked(true);
                }
                if (type.equals("terms")) {
                    ch_term_policy.setChecked(true);
                }
                if (type.equals("prescription_policy")) {
                    ch_term_policy.setChecked(true);
                }
                dialog.dismiss();
            }
        });
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("policy")) {
                    ch_term_policy.setChecked(false);
                }
                if (type.equals("terms")) {
                    ch_term_policy.setChecked(false);
                }
                if (type.equals("prescription_policy")) {
                    ch_term_policy.setChecked(false);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Handles the PaymentActivity result for request code 2. Result 2 closes the hosting activity.
     * Result 3 hides the progress dialog left open by RequestForBlockId. Any other result code
     * leaves that dialog showing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == 2) {
                getActivity().finish();
            } else if (resultCode == 3) {
                progress.hide();
            }
        }
    }

    /**
     * Uploads every stored report file in one multipart call, then continues the booking. On a
     * response with a body, the returned file name is passed to RequestForBlockId, or
     * RequestForAppointmentRequest runs in request mode. A response without a body is routed to
     * onFailure with its HTTP code, which shows a retry alert and stops the booking.
     */
    private void uploadFile() {

        progress = new ProgressDialog(getActivity());
        progress.setMessage("Uploading file...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // Touching outside does not close this dialog, so it stays until the upload finishes or
        // fails.
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();

        List<MultipartBody.Part> fileToUpload = new ArrayList<>();

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        String reports = (shared.getString(REPORTS_UPLOAD, null));
        // Example: a stored [{"fileUri":"/x/a.pdf","fileName":"a.pdf"}] becomes {reports:[...]},
        // and org.json accepts the unquoted key. If parsing fails, the part list stays empty and
        // the upload is still sent with no files.
        reports = "{reports:" + reports + "}";

        try {

            JSONObject obj = new JSONObject(reports);
            JSONArray file_data = obj.getJSONArray("reports");
            for (int i = 0; i < file_data.length(); i++) {
                JSONObject data = file_data.getJSONObject(i);
                Social err_det = new Social();
                File file_upload = new File(data.getString("fileUri"));
                System.out.println("the file is" + file_upload);
                // Each element's fileUri is treated as a filesystem path. The file is read when
                // the request body is written, not here, and each part is sent under the form name
                // "file" with the file's own name.
                RequestBody requestBodyFile = RequestBody.create(MediaType.parse("multipart/form-data"), file_upload);
                MultipartBody.Part file = MultipartBody.Part.createFormData("file", file_upload.getName(), requestBodyFile);
                fileToUpload.add(file);
            }
        } catch (JSONException err) {
            err.printStackTrace();
        }

        System.out.println("the fileToUpload is" + fileToUpload);
        // Plain-text form fields sent beside the files: a fixed label and the patient id.
        RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), "Report");

        RequestBody patient_id = RequestBody.create(MediaType.parse("text/plain"), USER_ID);

        ApiConfigMutipleFileUpload getResponse = AppConfig.getRetrofit().create(ApiConfigMutipleFileUpload.class);
        Call<ServerResponse> call = getResponse.getAddProject(filename, patient_id, fileToUpload);
        // Retrofit runs the call off the main thread and delivers these callbacks on the main
        // thread on Android, so they can touch dialogs and views.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                // Retrofit passes non-2xx responses to onResponse with a null body; forwarding
                // them to onFailure gives one error path.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                Log.v("Response", "" + response.body().getData().getFileName());
                try {
                    String reports = "" + response.body().getData().getFileName();
                    // The upload dialog is hidden before the booking request shows its own.
                    progress.hide();

                    if (requestSlotAvailable.equals("true")) {
                        RequestForAppointmentRequest();
                    } else {
                        RequestForBlockId(reports);
                    }

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Log.v("Response", t.toString());
                progress.hide();
                // The failure alert is non-cancelable and closes only through Ok. The booking does
                // not go on, so the user has to press the submit button again.
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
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
     * Stores the device IP in IPaddress according to the connected transport. When Wi-Fi and
     * mobile are both connected, the mobile lookup runs last and its result wins. With neither
     * connected, IPaddress keeps its previous value.
     */
    private void NetwordDetect() {

        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager CM = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = CM.getAllNetworkInfo();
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
     * Returns the first non-loopback address across all interfaces in enumeration order, which may
     * be IPv6 or belong to any interface. It returns null when none is found or the enumeration
     * throws.
     */
    public String GetDeviceipMobileData() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkinterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkinterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) return inetAddress.getHostAddress().toString();
                }
            }
        } catch (Exception ex) {
            Log.e("Current IP", ex.toString());
        }
        return null;
    }

    public String GetDeviceipWiFiData() {
        WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        @SuppressWarnings("deprecation")
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    // Convert Bitmap to File
    private File savebitmap(Bitmap bmp) {
        // Writes the bitmap as a PNG named temp.png in the external storage root, replacing any
        // existing file. The quality value 100 has no effect for lossless PNG. Returns the file,
        // or null when writing throws.
        String extr = Environment.getExternalStorageDirectory().toString();
        File myPath = new File(extr, "temp.png");
        if (myPath.exists()) {
            myPath.delete();
            myPath = new File(extr, "temp.png");
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(myPath);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return myPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dialog version of the summary, filled from freshly loaded preferences. It rebinds the rv_app
     * fields to the dialog's views so the three setItemTo calls fill the dialog. Accept uploads
     * reports when stored; with no reports it starts RequestForBlockId with "No" outside request
     * mode, and in request mode it only closes. Decline sends the hosting
     * AppointmentBookingActivity back to page 1, so the host must be that activity.
     */
    private void showAppointmentBookingSummary() {

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (shared.getString(REG_ID, ""));
        CountryID = (shared.getString(COUNTRY_CODE, ""));
        Currency = (shared.getString(CURRENCY, ""));
        TodayRate = (shared.getString(TODAY_RATE, ""));
        ActualRate = (shared.getString(ACTUAL_RATE, ""));
        appointment_for = (shared.getString(APPOINTMENT_FOR, ""));
        for_first_name = (shared.getString(FIRST_NAME, ""));
        for_last_name = (shared.getString(LAST_NAME, ""));
        for_relation = (shared.getString(RELATIONSHIP, ""));
        reason_for_visit = (shared.getString(REASON_FOR_VISIT, ""));
        choose_date = (shared.getString(CHOOSE_DATE, ""));
        choose_time = (shared.getString(CHOOSE_TIME, ""));
        medical_prescription = (shared.getString(MEDICAL_PRESCRIPTION, ""));
        allergy = (shared.getString(ALLERGY, ""));
        surgery_details = (shared.getString(SURGERY_DETAILS, ""));
        hospital_reference_id = (shared.getString(HOSPITAL_REFERENCE_ID, ""));
        more_info = (shared.getString(MORE_INFO, ""));

        remain_phone_number = (shared.getString(REMAIN_PHONE_NUMBER, ""));


        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_appointment_booking_summary);
        dialog.setCancelable(true);

        // set the custom dialog components - text, image and button
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        TextView doctor_edu = (TextView) dialog.findViewById(R.id.doctor_edu);
        TextView doctor_name = (TextView) dialog.findViewById(R.id.doctor_name);
        TextView rv_app_for = (TextView) dialog.findViewById(R.id.rv_app_for);
        TextView rv_reason_visit = (TextView) dialog.findViewById(R.id.rv_reason_visit);
        TextView rv_date_time = (TextView) dialog.findViewById(R.id.rv_date_time);
        rv_app_medicine = (TextView) dialog.findViewById(R.id.rv_app_medicine);
        rv_app_allergy = (TextView) dialog.findViewById(R.id.rv_app_allergy);
        rv_app_report = (TextView) dialog.findViewById(R.id.rv_app_report);

        doctor_name.setText(doctorName);
        // Appointment-for and relationship share one view, on two lines.
        rv_app_for.setText(appointment_for + "\n" + for_relation);
        rv_reason_visit.setText(reason_for_visit);
        rv_date_time.setText(choose_date + "\n" + choose_time);
        setItemToAdapter();
        setItemToAllergyAdapter();
        setItemToReportAdapter();

        final ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Relabels the accept button in request mode.
        if (requestSlotAvailable.equals("true")) {
            Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
            bt_accept.setText("Review");
        }

        Button bt_accept = (Button) dialog.findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                String reports = (shared.getString(REPORTS_UPLOAD, null));
                if (reports == null) {
                    if (!requestSlotAvailable.equals("true")) {
                        RequestForBlockId("No");
                    }

                } else {
                    uploadFile();
                }
                dialog.dismiss();
            }
        });
        Button bt_decline = (Button) dialog.findViewById(R.id.bt_decline);
        bt_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppointmentBookingActivity mainActivity = ((AppointmentBookingActivity) getActivity());
                mainActivity.setCurrentItem(1, true);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Renders stored medications as HTML: each medication name in bold, then quantity, frequency
     * and status on the next line. Example:
     * [{"medication":"A","quantity":"1","frequency":"daily","status":"active"}] shows "A" in bold
     * above "1, daily, active". A missing key becomes {medicine:null}, which fails getJSONArray
     * and leaves the view unchanged. An element lacking any of the four fields throws and aborts
     * the whole list the same way.
     */
    public void setItemToAdapter() {
        ArrayList<String> EducationDetailsList = new ArrayList<>();

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String medication_list = (shared.getString(MEDICAL_PRESCRIPTION, null));

        medication_list = "{medicine:" + medication_list + "}";

        try {
            JSONObject obj = new JSONObject(medication_list);
            JSONArray err = obj.getJSONArray("medicine");
            String medication = "";
            for (int i = 0; i < err.length(); i++) {
                JSONObject data = err.getJSONObject(i);
                Social err_det = new Social();
                Integer gg = i + 1;
                err_det.medicineName = data.getString("medication");
                err_det.quantity = data.getString("quantity");
                err_det.frequency = data.getString("frequency");
                err_det.status = data.getString("status");
                medication += "<b>" + err_det.medicineName + "</b>" + "<br>" + err_det.quantity + ", " + err_det.frequency + ", " + err_det.status + "<br>";
            }

            rv_app_medicine.setText(Html.fromHtml(medication));
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * Same pattern for allergies: allergyName in bold, then reaction and status. A missing key
     * becomes {allergies:null} and leaves rv_app_allergy unchanged.
     */
    public void setItemToAllergyAdapter() {
        ArrayList<String> EducationDetailsList = new ArrayList<>();

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String allergy = (shared.getString(ALLERGY, null));

        allergy = "{allergies:" + allergy + "}";

        try {
            JSONObject obj = new JSONObject(allergy);
            JSONArray err = obj.getJSONArray("allergies");
            String allergy_list = "";
            for (int i = 0; i < err.length(); i++) {
                JSONObject data = err.getJSONObject(i);
                Integer gg = i + 1;
                Social err_allery = new Social();
                err_allery.allergyName = data.getString("allergyName");
                err_allery.reaction = data.getString("reaction");
                err_allery.allergyStatus = data.getString("status");
                allergy_list += "<b>" + err_allery.allergyName + "</b>" + "<br>" + err_allery.reaction + ", " + err_allery.allergyStatus + "<br>";
            }

            rv_app_allergy.setText(Html.fromHtml(allergy_list));
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }

    /**
     * Wraps each stored report's fileName in <li> tags. Elements must carry fileName here, while
     * uploadFile reads fileUri from the same objects, so each stored report needs both fields.
     */
    public void setItemToReportAdapter() {
        ArrayList<String> EducationDetailsList = new ArrayList<>();

        SharedPreferences shared = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String report = (shared.getString(REPORTS_UPLOAD, null));

        report = "{reports:" + report + "}";

        try {
            JSONObject obj = new JSONObject(report);
            JSONArray err = obj.getJSONArray("reports");
            String report_list = "";
            for (int i = 0; i < err.length(); i++) {
                JSONObject data = err.getJSONObject(i);
                Integer gg = i + 1;
                Social err_allery = new Social();
                err_allery.reportName = data.getString("fileName");
                report_list += "<li> " + err_allery.reportName + "</li>";
            }

            rv_app_report.setText(Html.fromHtml(report_list));
        } catch (JSONException err) {
            err.printStackTrace();
        }
    }
}
