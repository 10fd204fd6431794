/*
 * Validates the chosen identity field and the password, then posts one login request.
 * onRadioButtonClicked switches loginType, which decides which field is checked, how userName is
 * composed, and what is sent and stored. The reply takes one of three paths. It may be a rejection
 * carrying an "info" message shown in a dialog. It may be a patient sign-in whose details are
 * written to shared preferences before Dashboard replaces the task. Otherwise it is a non-patient
 * account, which is turned away. A progress dialog covers the request and is dismissed by both
 * listeners.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in by e-mail or mobile number and password through the /login call (requestType 3). A
 * patient's reply is stored in the same preferences the Google sign-in of ForgotPINActivity writes,
 * then a fresh Dashboard opens.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Keys in "MyPrefs". The patient branch of the reply writes most of them; COUNTRY_CODE is only
     * read here.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String TODAY_RATE = "today_rate";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String CURRENCY = "currency";
    private static final String REFRESH_FLAG = "refresh_flag";
    private static final String USER_NAME = "user_name";
    private static final String OFFLINE_STATUS_CONFG = "offline_status_confg";
    private static final String LOGIN_TYPE = "login_type";
    private static final String USERNAME = "username";
    private static final String COUNTRY_CODE = "country_code";

    /**
     * Either "email" or "mobile". It starts as email, so the email field is checked until the
     * mobile radio button is chosen.
     */
    String loginType = "email";
    String userName;
    CountryCodePicker ccp;
    TextInputEditText ed_login_email, ed_login_mobile, ed_login_pass;
    LinearLayout ly_email, ly_mobile;
    Button btn_login;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ly_email = findViewById(R.id.ly_email);
        ly_mobile = findViewById(R.id.ly_mobile);
        ccp = findViewById(R.id.ccp);
        ed_login_email = findViewById(R.id.ed_login_email_id);
        ed_login_mobile = findViewById(R.id.ed_login_mobile);
        ed_login_pass = findViewById(R.id.ed_login_pass);
        btn_login = findViewById(R.id.btn_login);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Preselects the stored country, the same value that is later sent as accessCountry.
        ccp.setCountryForNameCode(pref.getString(COUNTRY_CODE, ""));
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    public void onRadioButtonClicked(View view) {
        // Acts only when the clicked button ends up checked. Each branch shows one field, hides
        // the other and sets loginType.
        if (view.getId() == R.id.radio_email && ((RadioButton) view).isChecked()) {
            ly_mobile.setVisibility(View.GONE);
            ly_email.setVisibility(View.VISIBLE);
            loginType = "email";
        } else if (view.getId() == R.id.radio_mobile && ((RadioButton) view).isChecked()) {
            ly_email.setVisibility(View.GONE);
            ly_mobile.setVisibility(View.VISIBLE);
            loginType = "mobile";
        }
    }

    private void attemptLogin() {
        String email = ed_login_email.getText().toString();
        String mobile = ed_login_mobile.getText().toString();
        String password = ed_login_pass.getText().toString();
        View focusView = null;
        // The identity field is checked first and the password only when it passes, so at most one
        // error is shown and focused.
        if (loginType.equals("email")) {
            if (TextUtils.isEmpty(email)) {
                ed_login_email.setError("Field required");
                focusView = ed_login_email;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ed_login_email.setError("Invalid email");
                focusView = ed_login_email;
            }
        } else if (TextUtils.isEmpty(mobile) || mobile.contains("+") || mobile.startsWith("0")) {
            ed_login_mobile.setError("Invalid Mobile Number");
            focusView = ed_login_mobile;
        }
        if (focusView == null && TextUtils.isEmpty(password)) {
            ed_login_pass.setError("Field required");
            focusView = ed_login_pass;
        }
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            // Only the password is handed on; loginService reads the identity fields again.
            loginService(password);
        }
    }

    private void loginService(String password) {
        if (loginType.equals("mobile")) {
            // The "+" of the code becomes "%2B", and a space separates it from the number. For
            // example, code +44 and number 12345 give "%2B44 12345".
            userName = ccp.getSelectedCountryCodeWithPlus().replace("+", "%2B") + " " + ed_login_mobile.getText();
        } else {
            userName = ed_login_email.getText().toString();
        }

        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        // The offset in milliseconds at the current moment, so daylight saving is included.
        int offset = tz.getOffset(cal.getTimeInMillis());
        // Hours and minutes are taken separately and made positive. 19800000 gives 5 hours and 330
        // % 60 = 30 minutes, so "GMT+05:30". -12600000 gives -3 and -210 % 60 = -30, so
        // "GMT-03:30".
        String browserTimeZone = "GMT" + (offset >= 0 ? "+" : "-")
                + String.format("%02d:%02d", Math.abs(offset / 3600000), Math.abs((offset / 60000) % 60));

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String countryCode = sharedPreferences.getString(COUNTRY_CODE, "");

        // Dismissed in both the reply listener and the error listener.
        final ProgressDialog progress = new ProgressDialog(LoginActivity.this);
        progress.setMessage("Login...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();

        // The same converted value goes into both password and hashPassword; the typed password
        // itself is not sent.
        String pass = ResetPasswordActivity.encryptThisString(password);
        String signin_url = "https://api.example/rest/v1/api" + "/login";
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "3");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            // data is filled after it was put into parentData. Because put keeps the object
            // reference, its fields are in the body that is sent.
            parentData.put("data", data);

            data.put("userName", userName);
            data.put("password", pass);
            data.put("hashPassword", pass);
            data.put("loginType", loginType);
            data.put("browserTimeZone", browserTimeZone);
            data.put("accessCountry", countryCode);
            data.put("isFromMobile", true);
            data.put("deviceId", new LoginManager(LoginActivity.this).getFCM());
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, signin_url, parentData, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));
                        progress.dismiss();
                        try {
                            // A missing "data" object, or any missing key below, throws. The catch
                            // only logs it, and the progress dialog is already gone.
                            JSONObject userObj = response.getJSONObject("data");
                            // An "info" field marks a rejection. Two known server texts are
                            // swapped for string resources, and any other text is shown as sent.
                            if (userObj.has("info")) {
                                String message = userObj.getString("info");
                                if (userObj.getString("info").equals("Invalid username or password !")) {
                                    message = getString(R.string.login_invalid_credential);
                                } else if (userObj.getString("info").equals("Your account has been blocked !")) {
                                    message = getString(R.string.login_blocked_user);
                                }
                                alert(message);
                            } else if (userObj.getString("userType").equals("Patient")) {
                                JSONObject todayRateobj = userObj.getJSONObject("today_rate");

                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                                editor.putString(REG_ID, userObj.getString("userId"));
                                editor.putString(TODAY_RATE, todayRateobj.getString("todayRate"));
                                editor.putString(ACTUAL_RATE, todayRateobj.getString("actualRate"));
                                editor.putString(CURRENCY, todayRateobj.getString("currency"));
                                // REFRESH_FLAG is written as "1" on each patient sign-in.
                                editor.putString(REFRESH_FLAG, "1");
                                editor.putString(USER_NAME, userObj.getString("profileName"));
                                editor.putString(OFFLINE_STATUS_CONFG, userObj.getString("livenowstatus"));
                                editor.putString(LOGIN_TYPE, loginType);
                                // USERNAME keeps the composed form, which holds "%2B" for mobile
                                // sign-ins.
                                editor.putString(USERNAME, userName);
                                editor.apply();

                                Intent i = new Intent(LoginActivity.this, Dashboard.class);
                                // NEW_TASK with CLEAR_TASK removes this screen and everything
                                // under it, so Back from Dashboard does not return to sign-in.
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                alert("Sorry, you are registered as a Doctor, please download the app for Doctors");
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        alert("Login failed, please check your connection and try again.");
                    }
                });

        // The queue is made once and reused by later attempts; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(LoginActivity.this);
        }
        // 20000 ms with 0 retries gives a single attempt.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
        requestQueue.start();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void alert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this);
        // Not cancelable, so only Ok closes it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
        // The button is styled after show, because before that getButton has no button to return.
        Button nbutton1 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        nbutton1.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        nbutton1.setBackgroundColor(Color.TRANSPARENT);
    }
}
