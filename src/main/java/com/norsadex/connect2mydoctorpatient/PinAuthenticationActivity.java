/*
 * Collects a four-digit PIN from an on-screen keypad and, depending on the "type" intent extra,
 * either checks it through a login request or registers it as the app PIN. Each key tap goes
 * through onClick to pinSetUp, which appends to the shared pin string and fills the matching
 * indicator; clearPIN removes the last digit and empties its indicator. Once four digits are held,
 * "authentication" mode calls pinAuthentication and every other mode calls savePIN. Both requests
 * hash the PIN with encryptThisString, Base64-encode the hex digest and post JSON through one
 * lazily created Volley queue, which onDestroy stops. A saved PIN sets a "pin" flag in shared
 * preferences and then either opens Dashboard or shows a dialog that closes the screen.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PinAuthenticationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared preferences file that holds the user id, login details and the "pin" flag written
     * after a successful save.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String USERNAME = "username";
    private static final String COUNTRY_CODE = "country_code";
    private static final String LOGIN_TYPE = "login_type";
    /**
     * Preference key for the user id that savePIN sends as "userId".
     */
    private static final String REG_ID = "signinregid";
    ImageView pin1ImageView, pin2ImageView, pin3ImageView, pin4ImageView;
    /**
     * Digits entered so far, zero to four characters long; reset to "" when the server rejects a
     * PIN.
     */
    String pin = "";
    Button forgotPinButton;
    TextView titleTextView;
    LinearLayout linearLayout;
    String userId;
    /**
     * Intent extra that picks the mode: "authentication" verifies the PIN, "change_pin" saves it
     * and reports back in a dialog, and null or any other value saves it and then opens Dashboard.
     */
    String type;
    /**
     * Created by the first request and reused by later ones, so onDestroy has a single queue to
     * stop.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_authentication);

        findViewById(R.id.oneButton).setOnClickListener(this);
        findViewById(R.id.twoButton).setOnClickListener(this);
        findViewById(R.id.threeButton).setOnClickListener(this);
        findViewById(R.id.fourButton).setOnClickListener(this);
        findViewById(R.id.fiveButton).setOnClickListener(this);
        findViewById(R.id.sixButton).setOnClickListener(this);
        findViewById(R.id.sevenButton).setOnClickListener(this);
        findViewById(R.id.eightButton).setOnClickListener(this);
        findViewById(R.id.nineButton).setOnClickListener(this);
        findViewById(R.id.zeroButton).setOnClickListener(this);
        findViewById(R.id.clearButton).setOnClickListener(this);
        findViewById(R.id.forgotPINButton).setOnClickListener(this);
        pin1ImageView = findViewById(R.id.pin1ImageView);
        pin2ImageView = findViewById(R.id.pin2ImageView);
        pin3ImageView = findViewById(R.id.pin3ImageView);
        pin4ImageView = findViewById(R.id.pin4ImageView);
        forgotPinButton = findViewById(R.id.forgotPINButton);
        titleTextView = findViewById(R.id.titleTextView);
        linearLayout = findViewById(R.id.linearLayout);

        // Forgot-PIN is offered only when verifying an existing PIN, so it starts hidden and is
        // shown only in authentication mode.
        forgotPinButton.setVisibility(View.GONE);

        SharedPreferences preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        userId = preferences.getString(REG_ID, "");

        type = getIntent().getStringExtra("type");

        if (type != null && type.equals("authentication")) {
            forgotPinButton.setVisibility(View.VISIBLE);
            titleTextView.setText("Enter your PIN");
        }

        if (type != null && type.equals("change_pin")) {

            titleTextView.setText("Choose your new PIN");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onClick(View view) {
        // Each digit button passes its own digit to pinSetUp, clear removes one digit, and
        // forgot-PIN opens the recovery screen.
        switch (view.getId()) {
            case R.id.clearButton:

                clearPIN();

                break;
            case R.id.eightButton:

                pinSetUp("8");

                break;
            case R.id.fiveButton:

                pinSetUp("5");

                break;
            case R.id.forgotPINButton:

                startActivity(new Intent(PinAuthenticationActivity.this, ForgotPINActivity.class));

                break;
            case R.id.fourButton:

                pinSetUp("4");

                break;
            case R.id.nineButton:

                pinSetUp("9");

                break;
            case R.id.oneButton:

                pinSetUp("1");

                break;
            case R.id.sevenButton:

                pinSetUp("7");

                break;
            case R.id.sixButton:

                pinSetUp("6");

                break;
            case R.id.threeButton:

                pinSetUp("3");

                break;
            case R.id.twoButton:

                pinSetUp("2");

                break;
            case R.id.zeroButton:

                pinSetUp("0");

                break;
        }
    }

    /**
     * Appends a digit, fills the indicator for the new length and submits the PIN once it reaches
     * four digits.
     */
    private void pinSetUp(String p) {

        if (pin.length() < 4) {
            pin = pin + p;
        }

        // The new length selects the indicator to fill: after the third digit the length is 3, so
        // pin3ImageView is checked.
        switch (pin.length()) {

            case 1:

                pin1ImageView.setImageResource(R.drawable.ic_checked_button);

                break;
            case 2:

                pin2ImageView.setImageResource(R.drawable.ic_checked_button);

                break;
            case 3:

                pin3ImageView.setImageResource(R.drawable.ic_checked_button);

                break;
            case 4:

                pin4ImageView.setImageResource(R.drawable.ic_checked_button);

                break;
        }

        // Example: taps 1, 2, 3, 4 build "1234", and in authentication mode the fourth tap calls
        // pinAuthentication("1234").
        if (pin.length() == 4) {
            if (type != null && type.equals("authentication")) {

                pinAuthentication(pin);
            } else {

                savePIN(pin);
            }
        }
    }

    /**
     * Drops the last digit, then empties the indicator at the position that digit held.
     */
    private void clearPIN() {

        if (pin.length() > 0) {

            pin = pin.substring(0, pin.length() - 1);

        }
        // Switching on the shortened length finds the freed slot: "123" becomes "12", length 2
        // clears pin3ImageView. On an empty pin the length stays 0 and pin1ImageView is simply
        // re-cleared.
        switch (pin.length()) {

            case 0:

                pin1ImageView.setImageResource(R.drawable.ic_unchecked_button);

                break;
            case 1:

                pin2ImageView.setImageResource(R.drawable.ic_unchecked_button);

                break;
            case 2:

                pin3ImageView.setImageResource(R.drawable.ic_unchecked_button);

                break;
            case 3:

                pin4ImageView.setImageResource(R.drawable.ic_unchecked_button);

                break;
        }
    }

    /**
     * Registers the four-digit PIN as the app PIN by posting its hashed form to /setapppin with
     * requestType "41".
     */
    private void savePIN(final String pass) {

        final ProgressDialog progress = new ProgressDialog(PinAuthenticationActivity.this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        String url = "https://www.healthportal.example/c2mydrrest/v1/c2mdapi" + "/setapppin";

        final JSONObject parentData = new JSONObject();
        final JSONObject data = new JSONObject();

        // The 128-character hex digest is turned into UTF-8 bytes and then Base64 text; UTF-8 is a
        // charset every Java platform supports, so the catch does not run in practice.
        String pass1 = encryptThisString(pass);
        byte[] data1 = new byte[0];
        try {
            data1 = pass1.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64_pass = Base64.encodeToString(data1, Base64.DEFAULT);

        try {

            // The nested data object is attached before it is filled; org.json keeps the object
            // itself, so the later puts still appear in the request body.
            parentData.put("requestType", "41");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);

            data.put("userId", userId);
            // Base64.DEFAULT wraps output at 76 characters; the 128-byte digest encodes to 172
            // characters, so line breaks are stripped to send one unbroken string.
            data.put("pin", base64_pass.replace("\n", ""));
            data.put("isFromMobile", true);
            data.put("deviceId", new LoginManager(PinAuthenticationActivity.this).getFCM());
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Response", String.valueOf(response));

                        // Volley delivers responses on the main thread, so the dialog can be
                        // dismissed and screens started directly here.
                        progress.dismiss();

                        try {

                            JSONObject jo = new JSONObject(response.toString());

                            JSONObject ob = jo.getJSONObject("data");

                            // The PIN counts as saved only when data.info is exactly "Success";
                            // any other reply only closes the spinner.
                            if (ob.has("info")) {

                                String info = ob.getString("info");

                                if (info.equals("Success")) {

                                    SharedPreferences sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    // Records that an app PIN now exists for this install.
                                    editor.putBoolean("pin", true);
                                    editor.apply();

                                    // In change_pin mode the alert's OK button finishes this
                                    // activity; other modes go on to Dashboard.
                                    if (type != null && type.equals("change_pin")) {

                                        alert("Success", "PIN Changed");
                                    } else {

                                        Intent i = new Intent(PinAuthenticationActivity.this, Dashboard.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        } catch (Exception e) {

                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {

            // On a network error or timeout the spinner closes and a toast is shown; the entered
            // digits and indicators stay filled.
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                progress.dismiss();
                Toast.makeText(PinAuthenticationActivity.this, "Unable to save PIN. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Twenty-second timeout, zero retries and backoff multiplier 1.0, so each PIN submission
        // is sent only once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
        requestQueue.add(postRequest);
        requestQueue.start();
    }

    // SHA-512 of the salted input as a lowercase hex string
    public String encryptThisString(String also_input) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-512");
            // Hashes "C2MD|" followed by the input; for the PIN "1234" the hashed text is
            // "C2MD|1234".
            byte[] os = md.digest(("C2MD|" + also_input).getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < os.length; i++) {
                // Adding 0x100 turns each byte into a three-digit hex number from 100 to 1ff, and
                // substring(1) keeps the last two digits. Example: byte 0x0A becomes 266, "10a",
                // then "0a". The 64-byte digest yields 128 hex characters.
                sb.append(Integer.toString((os[i] & 0xff) + 0x100, 16).substring(1));
            }
            return String.valueOf(sb);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Verifies the PIN by posting a login request (requestType "3", isAppPin true) that carries
     * the stored username, login type and country code together with the hashed PIN.
     */
    private void pinAuthentication(String pass) {

        //get timezone
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        // Offset in milliseconds at the current instant, so daylight saving time is included.
        int mGMTOffset = tz.getOffset(cal.getTimeInMillis());
        // Hours and minutes are taken separately and made positive. Example: +5:30 is 19800000 ms,
        // giving 5 and 330 % 60 = 30, so "05:30". For −3:30, −12600000 ms gives −3 and −210 % 60 =
        // −30, so "03:30", and the sign is added on the next line.
        String timezone = String.format("%02d:%02d", Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));

        timezone = "GMT" + ((mGMTOffset >= 0) ? "+" : "-") + timezone;

        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String country_code = sharedPref.getString(COUNTRY_CODE, "");
        String login_type = sharedPref.getString(LOGIN_TYPE, "");
        // Values that were never stored arrive as empty strings.
        String username = sharedPref.getString(USERNAME, "");

        final ProgressDialog progress = new ProgressDialog(PinAuthenticationActivity.this);
        progress.setMessage("Login...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        String psswrd = encryptThisString(pass);
        byte[] data = new byte[0];
        try {
            data = psswrd.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64_password_hash = Base64.encodeToString(data, Base64.DEFAULT);

        String url = "https://www.healthportal.example/c2mydrrest/v1/c2mdapi" + "/login";

        final JSONObject parentData = new JSONObject();
        final JSONObject data1 = new JSONObject();

        try {

            parentData.put("requestType", "3");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data1);

            data1.put("userName", username);
            // The server receives the PIN twice: as the hex digest in "password" and as that
            // digest's Base64 text, with line breaks removed, in "hashPassword".
            data1.put("password", psswrd);
            data1.put("hashPassword", base64_password_hash.replace("\n", ""));
            data1.put("loginType", login_type);
            data1.put("browserTimeZone", timezone);
            data1.put("accessCountry", country_code);
            data1.put("isFromMobile", true);
            data1.put("deviceId", new LoginManager(PinAuthenticationActivity.this).getFCM());
            data1.put("Ipaddress", AppInfo.getIPAddress());
            data1.put("useragent", AppInfo.useragent());
            data1.put("Os", AppInfo.Os());
            data1.put("isAppPin", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest postRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Response", String.valueOf(response));

                        progress.dismiss();

                        try {
                            JSONObject jo = new JSONObject(response.toString());

                            JSONObject ob = jo.getJSONObject("data");

                            // an "info" field means the PIN was rejected
                            if (ob.has("info")) {
                                Animation shake = AnimationUtils.loadAnimation(PinAuthenticationActivity.this, R.anim.error_shake);
                                linearLayout.startAnimation(shake);

                                // Resetting pin makes the next tap start again at the first digit,
                                // and all four indicators are cleared to match.
                                pin = "";

                                pin4ImageView.setImageResource(R.drawable.ic_unchecked_button);
                                pin3ImageView.setImageResource(R.drawable.ic_unchecked_button);
                                pin2ImageView.setImageResource(R.drawable.ic_unchecked_button);
                                pin1ImageView.setImageResource(R.drawable.ic_unchecked_button);

                                Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                                // VibrationEffect exists from API 26; older devices use the plain
                                // millisecond overload. Both buzz for 100 ms.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                                } else {
                                    v.vibrate(100);
                                }

                            } else {

                                // A reply without an "info" field is treated as an accepted PIN;
                                // Dashboard opens on top and this activity is not finished.
                                Intent i = new Intent(PinAuthenticationActivity.this, Dashboard.class);
                                startActivity(i);
                            }

                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //Failure Callback
                error.printStackTrace();
                // After a failed request the four digits stay in pin, so the user must clear them
                // before entering a new PIN.
                progress.dismiss();
                Toast.makeText(PinAuthenticationActivity.this, "Unable to login. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
        requestQueue.add(postRequest);
        requestQueue.start();
    }

    /**
     * Shows a dialog that cannot be cancelled; its OK button is the only way out, and it closes
     * this activity.
     */
    private void alert(String title, final String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(PinAuthenticationActivity.this);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

                PinAuthenticationActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.show();
        // The message view exists only after show() has built the dialog, so the typeface is
        // applied after showing it.
        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
        messageText.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/OpenSans-Regular.ttf"));
    }
}
