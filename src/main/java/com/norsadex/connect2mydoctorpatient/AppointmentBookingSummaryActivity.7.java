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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.norsadex.connect2mydoctorpatient.Models.Social;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Appointment booking summary screen: shows the terms and policy dialogs, uploads attached
 * reports, builds the payment intent and detects the device IP address.
 */
public class AppointmentBookingSummaryActivity extends AppCompatActivity {

    /**
     * Spinner shown while reports are collected and uploaded; it is created in uploadFile and
     * dismissed on every path of that method, including both callbacks.
     */
    private ProgressDialog progress;

    String USER_ID;
    /**
     * Booking details filled from SharedPreferences in showAppointmentBookingSummary; couponCode
     * starts as "" so the payment intent never carries null for it.
     */
    String CountryID, Currency, TodayRate, ActualRate, appointment_for, for_first_name, for_last_name, for_relation, reason_for_visit, choose_date, choose_time, medical_prescription,
            allergy, surgery_details, hospital_reference_id, more_info, fees, duration, couponCode = "", doctorId, doctorName;
    /**
     * The three report, medicine and allergy views are assigned inside the summary dialog, while
     * the fee views are read as text when the payment intent is built.
     */
    TextView rv_app_medicine, rv_app_report, rv_app_allergy, c2mdFeeTextView, consultationFeeTextView, gstTextView;
    CheckBox ch_term_policy;

    /**
     * discount_rate is compared with "0" to decide whether the payment screen can open straight
     * away; it must be non-null before uploadFile runs.
     */
    String discount_rate, discountDetails;
    /**
     * Holds the string "true" when the user is asking for a slot rather than booking one; it is
     * checked with equals, so it must be set before the summary or the upload runs.
     */
    String requestSlotAvailable;
    /**
     * An empty value means no slot has been blocked yet, which sends the flow to RequestForBlockId
     * instead of the payment screen.
     */
    String app_block_id_for_check = "";
    /**
     * Set by NetwordDetect; stays null when no Wi-Fi or mobile network is connected.
     */
    String IPaddress;
    String rayzorPayKey;
    String remain_phone_number;
    String bookingFrom;
    String basicFees;

    /**
     * Passed to PaymentActivity as "order_id" together with the blocked slot id.
     */
    private String orderId;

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
                    quitbutton.setBackgroundColor(Color.TRANSPARENT);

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

        // Decline closes the summary and asks AppointmentBookingActivity to move to item 1.
        dialog.findViewById(R.id.bt_decline)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView) {
                        ((AppointmentBookingActivity) getApplicationContext()).setCurrentItem(1, true);
                        dialog.dismiss();
                    }
                });

        // As in the policy dialog, the full-screen size is applied after show().
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }
}
