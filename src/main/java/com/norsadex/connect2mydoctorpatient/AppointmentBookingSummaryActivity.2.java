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
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputEditText;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Booking summary screen: shows fees, patient and doctor details, the consent and
 * terms links, and starts the block, save or payment flow.
 */
public class AppointmentBookingSummaryActivity extends AppCompatActivity {


    /**
     * Handle on the "MyPrefs" preferences. onCreate reads user identity and currency values from
     * it, plus every patient answer when no model is passed.
     */
    SharedPreferences shared;

    // VARIABLES FOR HANDLE USER DATA AND SAVE APPOINTMENT.......
    String USER_ID, USER_NAMES,user_image;
    String for_first_name;
    String appointment_for;
    /**
     * Fee values stay strings and are shown as given; nothing here parses or adds them. On the
     * preference path discount_rate is read from the same "fees" extra, and the fee labels, the
     * fee-detail total and the pay-or-save decision all use it.
     */
    String doctorId, basicFees, fees, discount_rate, rayzorPayKey;
    String doctorName;
    String docImage;
    String docEdu;
    String choose_date;
    String choose_time;
    /**
     * time_zone holds the percent-encoded device offset built near the end of onCreate, for
     * example "GMT%2B05:30".
     */
    String duration, time_zone, more_info;
    String reason_for_visit;
    String medical_prescription;
    String allergy;
    String surgery_details, hospital_reference_id;
    String for_last_name;
    String for_relation, remain_phone_number, mode_of_consultation, type_of_consultation;
    /**
     * Starts empty. The save handler reads an empty value as no blocked slot yet and calls
     * RequestForBlockId instead of paying or saving.
     */
    String app_block_id_for_check = "";
    String CountryID;
    String Currency;
    String TodayRate;
    String ActualRate;
    String currentCountryCode;
    /**
     * Compared with "true" in onCreate and in the save handler, so it must be non-null by then.
     * Any other value means a normal timed booking.
     */
    String requestSlotAvailable;
    private BottomSheetBehavior mBehavior;
    private String orderId;
    private View bottom_sheet;
    /**
     * "normal" for bookings rebuilt from preferences. It becomes "request_booking" when an
     * AppointmentDetailsModel arrives, and that keeps the save handler out of its uploadFile
     * branch.
     */
    private String bookingType = "normal";

    //EDIT TEXT FOR APPOINTMENT SUMMARY SCREEN.....
    EditText ed_relation;
    TextInputEditText ed_remain_mobile;
    TextView doctor_fees, tv_fee;
    LinearLayout ly_date_time;
    TextView rv_app_medicine, rv_app_allergy, rv_app_report, c2mdFeeTextView, gstTextView, totalAmountTextView, consultationFeeTextView;
    LinearLayout gstLinearLayout,discountLinearLayout;
    TextView discountFeeTextView;
    ImageView bankOfferImageView;

    //CIRCULAR IMAGE VIEW
    CircularNetworkImageView doctor_profile_image, user_profile_pic;

    // FOR T&C TEXT VIEW
    TextView consent_form;
    TextView terms_condition;
    CheckBox ch_constent_form, ch_term_policy;
    TextView rv_type_of_consultation;
    String discountDetails;
    Button bt_coupon_apply, bt_save;
    Button tv_coupon_applied;
    String bookingFrom;
    ImageView fees_detailes;
    /**
     * Sent to PaymentActivity with the payment intent; stays empty unless some code assigns a
     * coupon.
     */
    String couponCode = "";

    /**
     * Fee parts shown on separate rows and in the fee-detail dialog. Only gstamount decides
     * whether a row is hidden.
     */
    String c2mdcharges, gstamount, doctorfee;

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

}
