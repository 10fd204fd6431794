/*
 * Shows a full-screen splash for three seconds, then routes to the biometric lock, the PIN lock or
 * the dashboard according to flags in the MyPrefs preferences. While the delay runs, a
 * country-code request is sent and its Country and currency are stored under the same keys
 * SpecialityListing uses. The delayed navigation is a Runnable posted to a Handler that onDestroy
 * clears, so leaving early cancels it. The request's queue is local and is stopped from its own
 * callbacks.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Handler handler;
    private static final String MyPREFERENCES = "MyPrefs" ;
    private static final String REG_ID = "signinregid";
    private static final String FINGER_AUTH_FLAG = "finger_auth_flag";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final int LOCATION_PERMISSION_REQ = 1;
    String USER_ID, finger_auth_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashfile);
        // setStatusBarColor exists only from API 21, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Started before the timer; onDestroy does not stop this queue, so a reply slower than
        // three seconds is still parsed and saved after navigation.
        getcountrycode();

        handler = new Handler();



        // After the splash delay, open the configured lock screen or the dashboard
        final Runnable r = new Runnable() {
            public void run() {



                SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
                USER_ID= sharedpreferences.getString(REG_ID, "");
                finger_auth_flag = sharedpreferences.getString(FINGER_AUTH_FLAG, "");
                // bio is checked first, so when both bio and pin are true only the biometric
                // screen opens; both default to false, which sends a fresh install to the
                // dashboard.
                boolean bio = sharedpreferences.getBoolean("bio", false);
                boolean pin = sharedpreferences.getBoolean("pin", false);
                if (bio){
                    Intent intent = new Intent(SplashActivity.this, BiometricAuthenticationActivity.class);
                    // Both lock screens receive the same type extra with the value authentication.
                    intent.putExtra("type","authentication");
                    startActivity(intent);

                }else
                if (pin){
                    Intent intent = new Intent(SplashActivity.this, PinAuthenticationActivity.class);
                    intent.putExtra("type","authentication");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(SplashActivity.this, Dashboard.class);
                    startActivity(intent);
                }
                // finish removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        };


        // The routing runs once, 3000 ms after onCreate.
        handler.postDelayed(r, 3000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A null token removes every pending callback and message, so a splash closed within
            // the three seconds never starts the next screen.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Uses the same endpoint as SpecialityListing but with request type 701 and a clinicId field;
     * the reply is parsed and stored the same way.
     */
    public void getcountrycode() {
        String url = "https://www.clinicportal.example/restapi/v1/api/getcountrycode";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_one = new JSONObject();
        try {
            jsonObject.put("requestType", "701");
            jsonObject.put("data", jsonObject_one);
            jsonObject_one.put("clinicId", "");
            jsonObject_one.put("Ipaddress", AppInfo.getIPAddress());
            jsonObject_one.put("useragent", AppInfo.useragent());
            jsonObject_one.put("Os", AppInfo.Os());
            Log.d("parentData", String.valueOf(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The queue is declared final before the request is built so both callbacks can capture
        // and stop it.
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject Response) {
                        Log.d("Response", String.valueOf(Response));
                        Log.d("parentData", String.valueOf(jsonObject));
                        try {
                            JSONObject jsonObjectserialization = new JSONObject(Response.toString());
                            JSONObject jsonObjectdata = jsonObjectserialization.getJSONObject("data");
                            String Country = jsonObjectdata.getString("Country");
                            String currency = jsonObjectdata.getString("currency");
                            SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, getApplicationContext().MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(COUNTRY_CODE, Country);
                            editor.putString(CURRENCY, currency);
                            editor.apply();
                        } catch (Exception E) {
                            Log.d("JSon parse error", String.valueOf(E));
                        }
                        // Stopping the queue in both callbacks shuts down its threads after its
                        // single request, whether parsing worked or not.
                        requestQueue.stop();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
            }
        }) {
        };
        requestQueue.add(jsonObjReq);
        requestQueue.start();
    }
}
