/*
 * Lets a returning user sign in again, either by typing a password for the account already stored
 * in the MyPrefs preferences or by choosing a Google account. Both paths build the same JSON body
 * around a nested data object and POST it to the login endpoint through one lazily created Volley
 * queue, which onDestroy stops. The password path reads the user name, login type and country code
 * from MyPrefs and opens Dashboard when the reply has no "info" field. The Google path sends the
 * account email with a fixed hashed password. For a Patient it writes the user id, rates, name and
 * login details back to MyPrefs before opening Dashboard.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.norsadex.connect2mydoctorpatient.Models.SocialMediaModel;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPINActivity extends AppCompatActivity implements View.OnClickListener {

    SignInButton signInButton;
    ImageView googleSignInButton;
    GoogleSignInClient mGoogleSignInClient;
    EditText passwordEditText;
    /**
     * Request code that onActivityResult uses to recognise the result of the Google sign-in
     * intent.
     */
    private static final int RC_SIGN_IN = 1;
    private static final int LINKEDIN_REQUEST_CODE = 2;
    private static final String TAG = "AppCompatActivity";

    /**
     * Preference keys in the MyPrefs file; the Google login path writes most of them, and the
     * password path reads LOGIN_TYPE, USERNAME and COUNTRY_CODE.
     */
    private static final String REG_ID = "signinregid";
    private static final String TODAY_RATE = "today_rate";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String CURRENCY = "currency";
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REFRESH_FLAG = "refresh_flag";
    private static final String USER_NAME = "user_name";
    private static final String OFFLINE_STATUS_CONFG = "offline_status_confg";
    private static final String LOGIN_TYPE = "login_type";
    private static final String USERNAME = "username";
    private static final String COUNTRY_CODE = "country_code";
    private static final String COUNTRY_NAME = "country_name";
    private static final String TIMEZONE = "timezone";
    private CallbackManager callbackManager;
    private RequestQueue requestQueue;

    /**
     * Wires the four buttons to onClick and builds a Google sign-in client that also requests the
     * account email, which socialLogin later sends as the user name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pinactivity);
        signInButton = findViewById(R.id.signInButton);
        signInButton.setSize(SignInButton.SIZE_WIDE);
        signInButton.setOnClickListener(this);
        passwordEditText = findViewById(R.id.passwordEditText);
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.forgotPasswordButton).setOnClickListener(this);
        googleSignInButton = findViewById(R.id.googleSignInButton);
        googleSignInButton.setOnClickListener(this);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.loginButton) {
            // An empty field shows an inline error and sends no request.
            if (passwordEditText.getText() == null || passwordEditText.getText().toString().equals("")) {
                passwordEditText.setError("Enter valid password");
            } else {
                loginWithPassword(passwordEditText.getText().toString());
            }
        } else if (view.getId() == R.id.forgotPasswordButton) {
            startActivity(new Intent(ForgotPINActivity.this, ForgotPasswordActivity.class));
        } else if (view.getId() == R.id.signInButton || view.getId() == R.id.googleSignInButton) {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Returns the SHA-512 digest of the input with the fixed "C2MD|" prefix, as lowercase hex. The
     * bytes come from the platform default charset. A missing algorithm is rethrown unchecked.
     */
    public String encryptThisString(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            byte[] messageDigest = md.digest(("C2MD|" + input).getBytes());
            StringBuilder hexString = new StringBuilder();
            // Adding 0x100 makes each byte print as three hex digits, and substring(1) keeps the
            // last two. For example byte 0x0A gives 266, "10a", then "0a", so the 64 digest bytes
            // always give 128 characters.
            for (int aMessageDigest : messageDigest) {
                String h = Integer.toString((aMessageDigest & 0xFF)
                        + 0x100, 16).substring(1);
                hexString.append(h);
            }
            return hexString + "";
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sends the typed password, hashed, together with the stored user name and login type. On
     * success it opens Dashboard and finishes; it writes nothing to preferences.
     */
    private void loginWithPassword(final String password) {

        // Builds an offset label from the device zone at the current instant. For example +5:30 is
        // 19800000 ms, so hrs is 5 and mints is 330 % 60 = 30, giving "GMT+05:30".
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());  // get a local time zone
        long mseconds = cal.getTimeInMillis();
        int offset = tz.getOffset(mseconds);
        int hrs = offset / (60 * 60 * 1000);
        // Taking abs of both parts keeps the sign out of the digits. For -3:30 the minutes are
        // abs(-210 % 60) = 30 and the hours abs(-3) = 3, and the sign comes from the offset test,
        // giving "GMT-03:30".
        int mints = Math.abs((offset / (60 * 1000)) % 60);
        String country = String.format("%02d:%02d", Math.abs(hrs), mints);
        String browserTimeZone = "GMT";
        if (offset >= 0) {
            browserTimeZone += "+" + country;
        } else {
            browserTimeZone += "-" + country;
        }

        // Missing keys read as empty strings, and those are sent unchanged.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String contryCode = sharedPreferences.getString(COUNTRY_CODE, "");
        String loginType = sharedPreferences.getString(LOGIN_TYPE, "");
        String username = sharedPreferences.getString(USERNAME, "");

        final ProgressDialog progress = new ProgressDialog(ForgotPINActivity.this);
        progress.setMessage("Login...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        // The same hash goes into both "password" and "hashPassword".
        String pass = encryptThisString(password);
        String signin_url = "https://api.example/rest/v1/api" + "/login";
        String requestType = "3";
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", requestType);
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            // data is attached before it is filled; org.json keeps the reference, so the fields
            // added after this still go into the request body.
            parentData.put("data", data);

            data.put("userName", username);
            data.put("password", pass);
            data.put("hashPassword", pass);
            data.put("loginType", loginType);
            data.put("browserTimeZone", browserTimeZone);
            data.put("accessCountry", contryCode);
            data.put("isFromMobile", true);
            data.put("deviceId", new LoginManager(ForgotPINActivity.this).getFCM());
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
                            JSONObject obj = new JSONObject(response.toString());
                            JSONObject userObj = obj.getJSONObject("data");
                            // A reply whose data holds "info" means a rejected password. Any other
                            // data object counts as success.
                            if (userObj.has("info")) {
                                alert("Error", "Incorrect password");
                            } else {
                                Intent i = new Intent(ForgotPINActivity.this, Dashboard.class);
                                startActivity(i);
                                finish();
                            }
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progress.dismiss();
                        alert("Error", "Unable to login, please try again");
                    }
                }) {

        };

        RequestQueue requestQueue = getRequestQueue();
        // A 20 second timeout with 0 retries means each login is sent exactly once.
        int DEFAULT_TIMEOUT_MS = 20000;
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

    /**
     * Creates the queue on first use and reuses it afterwards, so both login paths share one queue
     * that onDestroy can stop.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside; only its OK button closes it.
     */
    private void alert(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPINActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // message text uses the app font
        AlertDialog alert = alertDialog.show();
        // The message view exists only after show(), so the font is applied after the dialog is
        // displayed.
        TextView messageText = alert.findViewById(android.R.id.message);
        Typeface face = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");
        messageText.setTypeface(face);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Copies the Google account id, email and split display name into a SocialMediaModel, then
     * hands it to socialLogin.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; that case is
            // only logged and no request is made.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            Log.e(TAG, "success=" + account.getEmail() + "," + account.getId() + "," + account.getDisplayName());
            SocialMediaModel loginModel = new SocialMediaModel();
            loginModel.setSocialProfileID(account.getId());
            loginModel.setEmail(account.getEmail());
            // Runs only for names with a space. The first word becomes the first name, and each
            // later word is appended to the current last name followed by a space. A single-word
            // name sets neither field.
            if (account.getDisplayName() != null && account.getDisplayName().contains(" ")) {
                String[] name = account.getDisplayName().split(" ");
                loginModel.setFirstName(name[0]);
                for (int i = 1; i < name.length; i++) {
                    loginModel.setLastName(loginModel.getLastName() + name[i] + " ");
                }
            }
            loginModel.setType("loginGoogle");
            socialLogin(loginModel);
            // Signs out of the Google client once the request is queued; the model already holds
            // the values that the request and the response handler use.
            mGoogleSignInClient.signOut();

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.e(TAG, "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Logs in with the Google account email as the user name and a fixed hashed password, and adds
     * the sign-in type and profile id. Success routes by the reply's userType.
     */
    public void socialLogin(final SocialMediaModel socialMediaModel) {
        final ProgressDialog progress = new ProgressDialog(ForgotPINActivity.this);
        progress.setMessage("Login...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        String countryCode = sharedPreferences.getString(COUNTRY_CODE, "");

        // Same offset label as in loginWithPassword, for example "GMT+05:30" or "GMT-03:30".
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());  // get a local time zone
        long mseconds = cal.getTimeInMillis();
        int offset = tz.getOffset(mseconds);
        int hrs = offset / (60 * 60 * 1000);
        int mints = Math.abs((offset / (60 * 1000)) % 60);
        String country = String.format("%02d:%02d", Math.abs(hrs), mints);
        String browserTimeZone = "GMT";
        if (offset >= 0) {
            browserTimeZone += "+" + country;
        } else {
            browserTimeZone += "-" + country;
        }

        // The password is the hash of a fixed word; the account is identified through loginFrom
        // and socialProfileId rather than a typed password.
        String pass = encryptThisString("welcome");
        String signin_url = "https://api.example/rest/v1/api" + "/login";
        String requestType = "3";
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", requestType);
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            parentData.put("data", data);

            data.put("userName", socialMediaModel.getEmail());
            data.put("password", pass);
            data.put("hashPassword", pass);
            // Sent as "email" whatever type the stored preferences hold.
            data.put("loginType", "email");
            data.put("browserTimeZone", browserTimeZone);
            data.put("accessCountry", countryCode);
            data.put("isFromMobile", true);
            data.put("deviceId", new LoginManager(ForgotPINActivity.this).getFCM());
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            // Carries the model type, "loginGoogle" on this path.
            data.put("loginFrom", socialMediaModel.getType());
            data.put("socialProfileId", socialMediaModel.getSocialProfileID());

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

                            JSONObject obj = new JSONObject(response.toString());
                            JSONObject userObj = obj.getJSONObject("data");
                            // The "info" check comes first. Two known server messages are swapped
                            // for localized strings, and any other text is shown as received.
                            if (userObj.has("info")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPINActivity.this);
                                alertDialog.setCancelable(false);
                                String message = userObj.getString("info");
                                if (userObj.getString("info").equals("Invalid username or password !")) {

                                    message = getString(R.string.login_invalid_credential);
                                } else if (userObj.getString("info").equals("Your account has been blocked !")) {
                                    message = getString(R.string.login_blocked_user);
                                }
                                alertDialog.setMessage(message);
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                                AlertDialog alert = alertDialog.create();
                                alert.show();
                                // Button styling happens after show(), when the dialog's buttons
                                // exist.
                                Button nbutton = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                                //set color programmatically
                                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton.setBackgroundColor(Color.TRANSPARENT);
                                Button nbutton1 = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                                //set color programmatically
                                nbutton1.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton1.setBackgroundColor(Color.TRANSPARENT);
                            } else if (userObj.getString("userType").equals("Patient")) {

                                String userId = userObj.getString("userId");

                                // The nested today_rate object must hold todayRate, currency and
                                // actualRate as strings, or nothing is saved.
                                JSONObject todayRateobj = userObj.getJSONObject("today_rate");
                                String todayRate = todayRateobj.getString("todayRate");
                                String currency = todayRateobj.getString("currency");
                                String actualRate = todayRateobj.getString("actualRate");

                                // Every value is put into one editor and applied together.
                                // REFRESH_FLAG is set to "1", and LOGIN_TYPE and USERNAME are set
                                // so a later password login reuses this email.
                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                                editor.putString(REG_ID, userId);
                                editor.putString(TODAY_RATE, todayRate);
                                editor.putString(ACTUAL_RATE, actualRate);
                                editor.putString(CURRENCY, currency);
                                editor.putString(REFRESH_FLAG, "1");
                                editor.putString(USER_NAME, userObj.getString("profileName"));
                                editor.putString(OFFLINE_STATUS_CONFG, userObj.getString("livenowstatus"));
                                editor.putString(LOGIN_TYPE, "email");
                                editor.putString(USERNAME, socialMediaModel.getEmail());
                                editor.apply();

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    Intent i = new Intent(ForgotPINActivity.this, Dashboard.class);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(ForgotPINActivity.this, Dashboard.class);
                                    startActivity(i);
                                }


                                // Finishing removes this screen, so Back from Dashboard does not
                                // return to it.
                                finish();
                            } else {
                                // Any userType other than Patient gets a message pointing to the
                                // doctor app, and nothing is stored.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPINActivity.this);
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage("Sorry, you are registered as a Doctor, please download the Connect2MyDoctor app for Doctor");
                                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                AlertDialog alert = alertDialog.create();
                                alert.show();
                                Button nbutton = alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
                                //set color programmatically
                                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton.setBackgroundColor(Color.TRANSPARENT);
                                Button nbutton1 = alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                                //set color programmatically
                                nbutton1.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton1.setBackgroundColor(Color.TRANSPARENT);
                            }


                        } catch (Exception e) {
                            // JSON and styling exceptions are only logged; the progress dialog was
                            // dismissed before parsing.
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the password path, the error is not printed; the user just sees
                        // the generic retry message.
                        progress.dismiss();
                        alert("Error", "Unable to login, please try again");
                    }
                }) {

        };

        // Uses the shared queue with the same single 20 second attempt as the password login.
        RequestQueue requestQueue = getRequestQueue();
        int DEFAULT_TIMEOUT_MS = 20000;
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsObjRequest);
    }

}
