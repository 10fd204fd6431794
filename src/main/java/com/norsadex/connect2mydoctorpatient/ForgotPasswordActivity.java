/*
 * Runs a forgot-password screen where the user picks email or mobile with radio buttons, enters a
 * value, and the button checks it and posts a lookup request. If the reply's "data" carries the
 * exact not-registered "info" text, an alert is shown. If "data" has no "info", the masked contact
 * and userId from the reply are kept and a second request sends either a reset email or a mobile
 * OTP, while a bottom sheet confirms what was sent. The fields loginType, userName, UserID, otp
 * and progress carry state between these steps. All requests go through one lazily built Volley
 * queue that onDestroy stops and clears.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.hbb20.CountryCodePicker;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {
    List<Address> addresses;
    Geocoder geocoder;
    /**
     * otp holds the "info" value from the latest send-email or send-OTP reply and stays null until
     * one arrives. ed_otp holds what the user typed in the sheet, and the two are compared when
     * the user continues.
     */
    String otp, ed_otp;
    /**
     * Set to "email" in onCreate and switched to "email" or "mobile" by the radio handler; it
     * picks the validation rule, the lookup payload and the bottom-sheet text.
     */
    String loginType = "";
    String currentCountryCode;
    CountryCodePicker ccp;
    /**
     * Each request method replaces this field with a new dialog, so a callback's hide acts on
     * whichever dialog was created last, not necessarily the one its own call showed.
     */
    ProgressDialog progress;
    TextInputEditText ed_login_email, ed_login_mobile, ed_login_pass;
    LinearLayout ly_email, ly_mobile;
    Button btn_login;
    /**
     * userName is first the lookup key built in loginService and is then overwritten by
     * sendMobileOtpAgain. UserID comes from the lookup reply and is sent again with email requests
     * and passed on to ResetPasswordActivity.
     */
    String userName, password, time_zone, UserID;
    /**
     * SharedPreferences file name and keys; of these, this class reads only the file and
     * COUNTRY_CODE.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String REFRESH_FLAG = "refresh_flag";
    private static final String COUNTRY_NAME = "country_name";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    private static final String TIMEZONE = "timezone";
    Location location;
    Boolean isFromMobile;
    private View bottom_sheet;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private View parent_view;
    private RequestQueue mRequestQueue;

    // SHA-512 of the "C2MD|"-prefixed input, as a hex string
    public static String encryptThisString(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            // The fixed prefix is joined to the input before hashing, so the same input always
            // gives the same digest; getBytes uses the platform's default charset.
            byte[] messageDigest = md.digest(("C2MD|" + input).getBytes());
            // Signum 1 reads the 64 digest bytes as a non-negative number. toString(16) drops
            // leading zero digits, so the loop puts zeros back until the text is at least 32
            // characters long.
            BigInteger no = new BigInteger(1, messageDigest);
            String hashtext = no.toString(16);
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
            return hashtext;
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown as unchecked so callers need no handler.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        parent_view = findViewById(android.R.id.content);
        ly_email = findViewById(R.id.ly_email);
        ly_mobile = findViewById(R.id.ly_mobile);
        ccp = findViewById(R.id.ccp);
        ed_login_email = findViewById(R.id.ed_login_email_id);
        ed_login_mobile = findViewById(R.id.ed_login_mobile);
        btn_login = findViewById(R.id.btn_login);
        getApplicationContext().getResources().getConfiguration().locale.getCountry();
        bottom_sheet = findViewById(R.id.bottom_sheet);
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        loginType = "email";
        ccp.getSelectedCountryCodeWithPlus();
        currentCountryCode = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        SharedPreferences pref = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // The picker's country comes from the stored COUNTRY_CODE, replacing the locale value read
        // just above, and the default is an empty string when nothing was saved.
        currentCountryCode = pref.getString(COUNTRY_CODE, "");
        ccp.setCountryForNameCode(currentCountryCode);
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getTimeZone(cal.getTimeZone().getID());
        // Offset of the current zone at this instant, in milliseconds, so daylight saving is
        // included. For +5:30, 19800000 / 3600000 gives 5 and 19800000 / 60000 % 60 gives 30,
        // making "05:30". For -3:30, -12600000 gives -3 and -30, and abs turns them into "03:30".
        int mGMTOffset = timeZone.getOffset(cal.getTimeInMillis());
        String z = String.format("%02d:%02d", Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));
        // The sign is written percent-encoded: %2B for plus and %2D for minus, so +5:30 becomes
        // "GMT%2B05:30".
        time_zone = "GMT" + (mGMTOffset >= 0 ? "%2B" : "%2D") + z;
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    /**
     * Checks only the field that matches loginType. On failure it sets an error and focuses that
     * field without sending anything; on success it calls loginService.
     */
    private void attemptLogin() {
        // Reset errors.
        ed_login_email.setError(null);
        String email = ed_login_email.getText().toString();
        String mobile = ed_login_mobile.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (loginType.equals("email")) {
            // Check for a valid email address.
            if (TextUtils.isEmpty(email)) {
                ed_login_email.setError("Field required");
                focusView = ed_login_email;
                cancel = true;
            } else if (!isEmailValid(email)) {
                ed_login_email.setError("Invalid email");
                focusView = ed_login_email;
                cancel = true;
            }
        } else {
            // A mobile number is rejected if it is empty, holds a "+" or starts with "0", because
            // the country code comes from the picker and is joined in front later.
            if (TextUtils.isEmpty(mobile) || mobile.contains("+") || mobile.startsWith("0")) {
                ed_login_mobile.setError("Invalid Mobile Number");
                focusView = ed_login_mobile;
                cancel = true;
            }
        }
        // focusView is non-null here because every path that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            loginService(loginType);
        }
    }

    private boolean isEmailValid(String email) {
        // The empty check comes first, so the pattern is only run on non-empty text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Builds the queue on first use and reuses it afterwards; onDestroy nulls it, so a later call
     * would build a new one.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so no request runs for a destroyed activity, then clears it.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Takes the radio button that was clicked, shows the matching input block and sets loginType.
     * The other block is hidden only when the clicked button ends up checked.
     */
    public void onRadioButtonClicked(View view) {
        RadioButton emailButton = (RadioButton) findViewById(R.id.radio_email);
        RadioButton mobileButton = (RadioButton) findViewById(R.id.radio_mobile);
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_email:
                if (checked) {
                    ly_mobile.setVisibility(View.GONE);
                }
                ly_email.setVisibility(View.VISIBLE);
                loginType = "email";
                break;

            case R.id.radio_mobile:
                if (checked) {
                    ly_email.setVisibility(View.GONE);
                }
                ly_mobile.setVisibility(View.VISIBLE);
                loginType = "mobile";

                break;


        }
    }

    /**
     * Shows a spinner, builds the lookup key from the current input and posts a request type "27"
     * lookup. The reply decides between a not-registered alert and starting the email or OTP send
     * together with the confirmation sheet.
     */
    public void loginService(final String loginType) {
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        if (loginType.equals("mobile")) {
            // The plus sign of the picker's code is percent-encoded and joined to the number with
            // a space, so picker "+1" and field "5551234" give "%2B1 5551234".
            userName = ccp.getSelectedCountryCodeWithPlus().replace("+", "%2B") + " " + ed_login_mobile.getText();
        } else {
            userName = ed_login_email.getText().toString();
        }

        // jsonBody stays null if its construction fails, and the request is then built with a null
        // body. "data" is put before its fields are filled, which still works because the same
        // parentData object is stored and filled afterwards.
        JSONObject jsonBody = null;
        JSONObject parentData = new JSONObject();
        try {
            jsonBody = new JSONObject();
            jsonBody.put("requestType", "27");
            jsonBody.put("token", "YOUR_VERIFICATION_TOKEN");
            jsonBody.put("data", parentData);
            parentData.put("type", loginType);
            parentData.put("searchkey", userName);
            parentData.put("Ipaddress", AppInfo.getIPAddress());
            parentData.put("useragent", AppInfo.useragent());
            parentData.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.telehealth-portal.example/c2mydrrest/v1/c2mdapi/checkuserAvailablity";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply is hidden from the spinner before parsing, so the spinner
                        // closes even when parsing fails.
                        Log.d("Response", String.valueOf(response));
                        progress.hide();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            JSONObject dataObj = obj.getJSONObject("data");
                            // A "data" object with "info" means the lookup failed. Only the exact
                            // text "Email id not registered !" shows an alert, and it is checked
                            // for both types, with the message chosen by loginType. Any other info
                            // text shows nothing.
                            if (dataObj.has("info")) {
                                String info = dataObj.getString("info");
                                if (info.equals("Email id not registered !")) {
                                    if (loginType.equals("email")) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setMessage("Email id not registered !");
                                        alertDialogBuilder.setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                        // The buttons are styled after show() because AlertDialog
                                        // only creates its buttons while it is being shown.
                                        Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        button2.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                        button2.setBackgroundColor(Color.TRANSPARENT);
                                        Button button3 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                        button3.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                        button3.setBackgroundColor(Color.TRANSPARENT);
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setMessage("Mobile Number not registered !");
                                        alertDialogBuilder.setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                        Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        button2.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                        button2.setBackgroundColor(Color.TRANSPARENT);
                                        Button button3 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                        button3.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                        button3.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                }
                            } else {
                                // With no "info", the lookup succeeded. For email, the masked
                                // address and userId are read before the send starts, so a missing
                                // key throws into the catch before any email request is made.
                                if (loginType.equals("email")) {
                                    String hiddenText = dataObj.getString("hiddenEmailId");
                                    UserID = dataObj.getString("userId");
                                    sendEmailAgain(userName, UserID);
                                    showBottomSheetDialog(loginType, hiddenText);
                                } else {
                                    // Here the OTP request is queued before the keys are read, so
                                    // if "hiddenMobileNumber" or "userId" is missing, the OTP is
                                    // still sent but no sheet appears.
                                    sendMobileOtpAgain(userName);
                                    String hiddenText = dataObj.getString("hiddenMobileNumber");
                                    UserID = dataObj.getString("userId");
                                    showBottomSheetDialog(loginType, hiddenText);
                                }
                            }

                        } catch (Exception ex) {
                            // Any missing key or wrong type in the reply ends up here and is only
                            // logged; the user sees nothing more.
                            Log.d("JSon parse error", String.valueOf(ex));
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error or timeout only closes the spinner and shows a toast, so the
                // user can press the button again.
                progress.hide();
                Toast.makeText(ForgotPasswordActivity.this, "Network error. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };
        ;
        RequestQueue requestQueue = getRequestQueue();
        // The 20000 ms timeout with 0 retries gives a single attempt, and the backoff multiplier
        // has no effect without retries.
        int socketTimeout = 20000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
        requestQueue.start();
    }

    /**
     * Builds and shows a fresh confirmation sheet on each call. type and userNameText are captured
     * by the click handlers, which means "send again" and "continue" keep acting on the type the
     * sheet was opened with.
     */
    private void showBottomSheetDialog(String type, String userNameText) {
        // Collapses the activity's own bottom sheet, if expanded, before the separate dialog sheet
        // is shown.
        if (mBehavior.getState() == mBehavior.STATE_EXPANDED) {
            mBehavior.setState(mBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_forgot_password_confimation, null);
        // Email mode only tells the user to follow the emailed link. Mobile mode also shows the
        // OTP input that the continue button reads.
        if (type.equals("email")) {
            ((TextView) view.findViewById(R.id.tv_confirmation_msg)).setText("We have sent an email to " + userNameText + ". Click the link in the email to reset your password.\nIf you do not see the email, please check your junk, spam or other folder.");
            ((TextView) view.findViewById(R.id.tv_check_type)).setText("Check your Email");
        } else {
            ((TextView) view.findViewById(R.id.tv_confirmation_msg)).setText("We've sent you a message to the phone number " + userNameText + ". Enter the 5 digit OTP number sent to your mobile.");
            ((TextView) view.findViewById(R.id.tv_check_type)).setText("Check your Phone");
            ((TextInputEditText) view.findViewById(R.id.ed_mobile_otp)).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Resends using the shared userName and UserID. On the mobile path, userName has by now
        // been rewritten by sendMobileOtpAgain.
        view.findViewById(R.id.btn_send_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("email")) {
                    sendEmailAgain(userName, UserID);
                } else {
                    sendMobileOtpAgain(userName);
                }
            }
        });
        view.findViewById(R.id.btn_confirmation_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("email")) {
                    finish();
                } else {
                    // Reads the typed code from this sheet's own view, not from the activity
                    // layout.
                    ed_otp = ((TextInputEditText) view.findViewById(R.id.ed_mobile_otp)).getText().toString();
                    // The typed text must equal the stored otp exactly. If no send reply has set
                    // otp yet, it is null and the invalid-OTP alert is shown instead.
                    if (otp != null && otp.equals(ed_otp)) {
                        // Only the userId from the lookup reply is handed on, and this screen is
                        // finished so back does not return to it.
                        Intent intent = new Intent(getApplicationContext(), ResetPasswordActivity.class);
                        intent.putExtra("userId",UserID);
                        startActivity(intent);
                        finish();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ForgotPasswordActivity.this);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage("Invalid OTP ! Try again!");
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        Button button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        button2.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        button2.setBackgroundColor(Color.TRANSPARENT);
                        Button button3 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button3.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        button3.setBackgroundColor(Color.TRANSPARENT);
                    }

                }
            }
        });
        // A new dialog is made on each call, and the field points at the latest one, which the
        // close button dismisses.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The transparent background above needs view.getParent(), which exists only after
        // setContentView has placed the view into the sheet.
        mBottomSheetDialog.show();
        // Clearing the field on dismiss means the close handler must only run while the sheet is
        // showing.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Posts a request type "29" with the email and userId, showing its own spinner. If the reply's
     * "data" has "info", it is stored in otp, which the email sheet never compares.
     */
    public void sendEmailAgain(String emailId, String userID) {
        progress = new ProgressDialog(this);
        progress.setMessage("Sending...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);

        progress.show();

        JSONObject jsonBody = null;
        JSONObject parentData = new JSONObject();
        try {
            jsonBody = new JSONObject();
            jsonBody.put("requestType", "29");
            jsonBody.put("token", "YOUR_VERIFICATION_TOKEN");
            jsonBody.put("data", parentData);
            parentData.put("emailId", emailId);
            parentData.put("userId", userID);
            parentData.put("Ipaddress", AppInfo.getIPAddress());
            parentData.put("useragent", AppInfo.useragent());
            parentData.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://www.telehealth-portal.example/c2mydrrest/v1/c2mdapi/emailIdotp";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply body is not logged, unlike the lookup reply.
                        Log.d("Response", "OTP response received");
                        progress.hide();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            JSONObject dataObj = obj.getJSONObject("data");
                            // A reply without "info" leaves otp at its previous value.
                            if (dataObj.has("info")) {
                                otp = dataObj.getString("info");
                            }
                        } catch (Exception ex) {
                            Log.d("JSon parse error", String.valueOf(ex));
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                // Failure only closes the spinner and shows a toast; the confirmation sheet, if
                // open, stays up.
                Toast.makeText(ForgotPasswordActivity.this, "Email could not be sent. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };
        ;
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 20000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
        requestQueue.start();
    }

    /**
     * Posts a request type "28" for the number and stores the returned "info" in otp. The
     * parameter is not read; the number is rebuilt from the picker and the input field each time.
     */
    public void sendMobileOtpAgain(String mobileNumber) {
        progress = new ProgressDialog(this);
        progress.setMessage("Sending...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        // This form has no encoding and no space, so "+1" and "5551234" give "+15551234". It also
        // replaces the lookup key left in userName by loginService.
        userName = ccp.getSelectedCountryCodeWithPlus() + ed_login_mobile.getText();
        JSONObject jsonBody = null;
        JSONObject parentData = new JSONObject();
        try {
            jsonBody = new JSONObject();
            jsonBody.put("requestType", "28");
            jsonBody.put("token", "YOUR_VERIFICATION_TOKEN");
            jsonBody.put("data", parentData);
            parentData.put("mobileNumber", userName);
            parentData.put("type", "mobile");
            parentData.put("Ipaddress", AppInfo.getIPAddress());
            parentData.put("useragent", AppInfo.useragent());
            parentData.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the full request body, including the number, before sending.
        Log.d("parentData", String.valueOf(jsonBody));
        String url = "https://www.telehealth-portal.example/c2mydrrest/v1/c2mdapi/mobileOtp";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", "OTP response received");
                        progress.hide();
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            JSONObject dataObj = obj.getJSONObject("data");
                            // A later reply overwrites otp, so only the code from the most recent
                            // send that got a reply will match.
                            if (dataObj.has("info")) {
                                otp = dataObj.getString("info");
                            }

                        } catch (Exception ex) {
                            Log.d("JSon parse error", String.valueOf(ex));
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.hide();
                // On failure, otp keeps any earlier value, so a code from a previous successful
                // send still matches.
                Toast.makeText(ForgotPasswordActivity.this, "OTP could not be sent. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };
        ;
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 20000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
        // The queue is the same shared one used by the lookup and email requests.
        requestQueue.start();
    }

}
