/*
 * Copies a loaded appointment into this screen's fields so the booking can be summarised and paid
 * for again. setupUI reads the patient, visit and doctor details from an AppointmentDetailsModel,
 * and takes the payment key, order id and duration from the launching Intent's extras. It stores
 * allergies, medications and report files as JSON strings in `shared`, and writes all of them in
 * one editor batch. It also stores the doctor details as JSON in the static
 * SearchResult.doctorDetails field. `shared` must already be open, and the Intent must carry
 * extras, before setupUI runs.
 */
package com.norsadex.connect2mydoctorpatient;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentBookingSummaryActivity extends AppCompatActivity {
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
    /**
     * These fields start as null and are filled by setupUI from the model or the Intent. Code that
     * reads them before setupUI runs gets null.
     */
    String hospital_reference_id, type_of_consultation, user_image, duration, mode_of_consultation, USER_ID, USER_NAMES, for_first_name, for_last_name, for_relation, gender, appointment_for, reason_for_visit, ActualRate, TodayRate, Currency, CountryID, choose_date, choose_time, allergy, more_info, medical_prescription, surgery_details, remain_phone_number, eme_name, eme_relation, eme_remain_phone_number;
    String dob;
    TextView terms_condition, consent_form, rv_app_allergy, rv_app_report, rv_app_medicine, rv_type_of_consultation;
    /**
     * Must be set before setupUI runs, because setupUI reads it and opens an editor on it without
     * a null check.
     */
    SharedPreferences shared;
    CheckBox ch_term_policy, ch_constent_form, ch_prescription_policy;
    CountryCodePicker ccp, eme_ccp;

    String appointmentId, doctorId, docImage, doctorName, docEdu, basicFees, fees, requestSlotAvailable, rayzorPayKey, c2mdcharges, doctorfee, gstamount;
    private View bottom_sheet;
    CircularNetworkImageView user_profile_pic;
    private View parent_view;
    TextView tv_fee, prescription_policy;
    CardView non_emergency;
    private BottomSheetBehavior mBehavior;
    ImageView fees_detailes;
    TextInputEditText ed_remain_mobile;
    AdapterReports adapterReports;
    EditText ed_relation;
    Button add_medicine;

    CircularNetworkImageView doctor_profile_image;
    LinearLayout ly_date_time;
    TextView doctor_fees;

    /**
     * Only req gets an initial empty array. notebookUsers is declared on the same line but stays
     * null.
     */
    JSONArray notebookUsers, req = new JSONArray();
    JSONArray allergyReq = new JSONArray();
    JSONArray reportsReq = new JSONArray();
    AdapterMedicine mAdapter;
    String discount_rate;
    AdapterAllergy allergyAdapter;
    private RecyclerView recyclerView;
    private ProgressDialog progress;
    String time_zone;
    Button bt_save, bt_lab_test_save, bt_lab_test_cancel, bt_coupon_apply;
    String testName = "", IPaddress;
    ArrayList<String> mylist = new ArrayList<>();
    private AppCompatSpinner spn_consult_mode;
    Location location;
    private BottomSheetDialog mBottomSheetDialog;
    Geocoder geocoder;
    /**
     * Starts as an empty string, so reading it before setupUI gives "" and not null. setupUI
     * replaces it with the model's appointment request id.
     */
    String app_block_id_for_check = "", timezone, discountDetails, couponCode = "", currentCountryCode;
    Date date = new Date();
    /**
     * bookingType starts as "normal". Nothing in setupUI changes it.
     */
    private String orderId, bookingType = "normal";
    String bookingFrom;
    List<Address> addresses;
    LinearLayout discountLinearLayout, gstLinearLayout;
    ImageView bankOfferImageView;
    TextView c2mdFeeTextView, discountFeeTextView, totalAmountTextView, gstTextView, consultationFeeTextView;
    Button tv_coupon_applied;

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

}
