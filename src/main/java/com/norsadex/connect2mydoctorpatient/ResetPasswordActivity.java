/*
 * Sets a new password for the user whose id arrives in the "userId" intent extra, sending only its
 * salted SHA-512 hex digest to the password-update endpoint. The reset button calls attemptLogin,
 * which checks only that the field is not empty before ResetPasswordRequest builds and posts the
 * request. A "Success" reply shows a dialog that cannot be cancelled and whose button closes the
 * screen; other replies and network errors show a toast. sendMobileOtpAgain posts an OTP request
 * for the number built from ccp and ed_login_mobile, stores the reply's info value in otp, and
 * uses its own Volley queue instead of the shared one.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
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
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * UserID comes from the intent, password holds the hex digest once a reset is sent, and otp is
     * filled by sendMobileOtpAgain.
     */
    String UserID, otp, ed_otp, password;
    TextInputEditText et_reset_password;
    /**
     * Replaced with a new dialog by each request, so it refers to the spinner of the latest call.
     */
    ProgressDialog progress;
    String userName,time_zone;
    CountryCodePicker ccp;
    TextInputEditText ed_login_mobile;
    TextInputEditText ed_login_pass;
    LinearLayout ly_email, ly_mobile;
    private View parent_view;
    Button btn_reset;
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String CURRENCY = "currency";
    private static final String TODAY_RATE = "today_rate";
    private static final String TIMEZONE = "timezone";
    private static final String REFRESH_FLAG = "refresh_flag";
    private static final String COUNTRY_CODE = "country_code";
    private static final String COUNTRY_NAME = "country_name";
    String currentCountryCode;

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    String loginType = "";
    Boolean isFromMobile;

    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Created by the first ResetPasswordRequest and stopped in onDestroy; the OTP request does not
     * use it.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        parent_view = findViewById(android.R.id.content);

        et_reset_password = (TextInputEditText) findViewById(R.id.et_reset_password);
        btn_reset = (Button) findViewById(R.id.btn_reset);

        Context c = getApplicationContext();

        SharedPreferences sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // getExtras() is null when the intent has no extras, which makes this line throw, so the
        // activity must be started with a "userId" extra.
        UserID = getIntent().getExtras().getString("userId");

        //Time Zone
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        int mGMTOffset = tz.getOffset(cal.getTimeInMillis());
        String timezone = String.format("%02d:%02d", Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));
        // Same offset format as the PIN screen, but the sign is URL-encoded: UTC−05:00 gives
        // −18000000 ms, hours 5, minutes 0, so "GMT%2D05:00".
        time_zone = "GMT"+((mGMTOffset>=0)?"%2B":"%2D")+timezone;

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                attemptLogin();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before super.onDestroy(), so its pending responses are not
        // delivered while the activity is torn down.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * TextUtils.isEmpty does not trim, so a password of only spaces passes this check and is sent.
     */
    private void attemptLogin() {

        // Reset errors.
        et_reset_password.setError(null);

        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(et_reset_password.getText().toString())) {
            et_reset_password.setError("Field required");
            focusView = et_reset_password;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with the error.
            focusView.requestFocus();
        } else {

            ResetPasswordRequest();
        }
    }

    private boolean isEmailValid(String email) {

        // True only for text that is not empty and matches the platform's standard email pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // SHA-512 of the salted input as a lowercase hex string
    public static String encryptThisString(String also_input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-512");
            // Same salt and hex encoding as PinAuthenticationActivity.encryptThisString, so the
            // same input gives the same digest in both.
            byte[] os = md.digest(("C2MD|" + also_input).getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < os.length; i++) {
                sb.append(Integer.toString((os[i] & 0xff) + 0x100, 16).substring(1));
            }
            return String.valueOf(sb);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Posts requestType "6" to /updateForgotPassword with the new password's hex digest; unlike
     * the PIN requests, no Base64 form is added.
     */
    public void ResetPasswordRequest() {

        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        password = et_reset_password.getText().toString();

        // The field is overwritten with the digest, so the plain text is not kept in the activity
        // after this point.
        password = encryptThisString(password);

        String url = "https://www.healthportal.example/c2mydrrest/v1/c2mdapi" + "/updateForgotPassword";

        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();

        try {

            parentData.put("requestType", "6");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("password", password);
            data.put("userId", UserID);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Response", String.valueOf(response));
                        // hide() keeps the dialog object; each request creates a new one.
                        progress.hide();
                        try {

                            JSONObject jo = new JSONObject(response.toString());

                            JSONObject ob = jo.getJSONObject("data");

                            // Only "Success" shows the confirmation dialog, any other info value
                            // shows a toast, and a reply without info only hides the spinner.
                            if (ob.has("info")) {

                                String info = ob.getString("info");

                                if (info.equals("Success")) {

                                    final Dialog dialog = new Dialog(ResetPasswordActivity.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.activity_forget_password_sucess);
                                    dialog.setCancelable(false);
                                    Button lm_btn1 = dialog.findViewById(R.id.button1);

                                    lm_btn1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            ResetPasswordActivity.this.finish();

                                        }
                                    });

                                    dialog.show();
                                } else {
                                    Toast.makeText(ResetPasswordActivity.this, "Password reset failed. Please try again.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {

                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                // Network errors and timeouts get the same toast as a rejected reset; with zero
                // retries the request is not repeated.
                Toast.makeText(ResetPasswordActivity.this, "Password reset failed. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Twenty-second timeout and no retries, so each tap on reset sends exactly one request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
        requestQueue.add(postRequest);
        requestQueue.start();
    }

    public void sendMobileOtpAgain(final String mobile) {

        progress = new ProgressDialog(ResetPasswordActivity.this);
        progress.setMessage("Sending...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        // The phone number is built from the picker's code plus the field text: "+91" and
        // "9876543210" become "+919876543210".
        userName = ccp.getSelectedCountryCodeWithPlus() + ed_login_mobile.getText();

        String url = "https://www.healthportal.example/c2mydrrest/v1/c2mdapi" + "/mobileOtp";

        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();

        try {

            parentData.put("requestType", "28");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("mobileNumber", userName);
            data.put("type", "mobile");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Response", String.valueOf(response));

                        progress.hide();
                        try {

                            JSONObject jo = new JSONObject(response.toString());

                            JSONObject ob = jo.getJSONObject("data");

                            if (ob.has("info")) {

                                // The OTP reply's info value is stored in otp as the code the user
                                // must later match.
                                otp = ob.getString("info");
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

        // This queue is separate from requestQueue, so onDestroy does not stop it.
        RequestQueue queue = Volley.newRequestQueue(this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
        queue.add(postRequest);
        queue.start();

    }
}
