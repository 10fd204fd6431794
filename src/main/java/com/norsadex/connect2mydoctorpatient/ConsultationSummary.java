/*
 * Shows the end-of-consultation screen for a doctor whose name, speciality, photo URL and
 * appointment id come from the launching intent's extras. It lets the patient pick a star rating
 * and reports to the consultation endpoint over Volley. onCreate fills the views, reports the
 * in-screen status Completed through InScreenStatus, and wires the send button. With a nonzero
 * rating the button posts it via serviceCallDoctorRating and shows a thank-you dialog; otherwise
 * it goes straight to AppointmentHistoryTimeLine. Both network methods read the appointmentId
 * field, so onCreate must set it before calling either. Each builds a JSON envelope of request
 * type, token and data and sends it on a new queue that stops once its one request finishes.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationSummary extends AppCompatActivity {
    NetworkImageView profileImagePathSummary;
    TextView doctorName, doctorSpeciality,tv_end_msg;
    Button actionSend;

    String drName, drSpeciality, imageUri, appointmentId;
    /**
     * Last rating reported by the bar; 0 means none was chosen, and the send button treats that as
     * skipping the rating.
     */
    float ratingValue=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from Lollipop, hence the guard; the colour shows only when
        // system bar backgrounds are drawn and the status bar is not translucent, which is why the
        // flags are changed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        setContentView(R.layout.activity_consultation_summary);

        profileImagePathSummary = findViewById(R.id.doctor_image_summary);
        doctorName = findViewById(R.id.doctor_name);
        doctorSpeciality = findViewById(R.id.doctor_speciality);
        actionSend = findViewById(R.id.sendRating);
        tv_end_msg=findViewById(R.id.end_msg);


        // getExtras() must be non-null, so the activity has to be started with an intent that
        // carries extras; a missing key just yields a null string, and a null drName appears as
        // the text null in the end message.
        imageUri = getIntent().getExtras().getString("image");
        drName = getIntent().getExtras().getString("doctorName");
        drSpeciality = getIntent().getExtras().getString("speciality");
        appointmentId = getIntent().getExtras().getString("appointmentId");


        doctorName.setText(drName);
        doctorSpeciality.setText(drSpeciality);
        tv_end_msg.setText("Your consultation with " +drName+ " has ended "  );

        // Only a non-empty URL is loaded, with icon_profile shown while loading and on error; a
        // null or empty URL gets the black_round background instead.
        if (imageUri != null && !imageUri.equals("")) {
            try {
                ImageLoader imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
                imageLoader.get(imageUri, ImageLoader.getImageListener(profileImagePathSummary, R.drawable.icon_profile, R.drawable.icon_profile));
                // The catch keeps any failure while starting the image load from aborting the rest
                // of onCreate.
                profileImagePathSummary.setImageUrl(imageUri, imageLoader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            profileImagePathSummary.setBackgroundResource(R.drawable.black_round);
        }
        RatingBar ratingBar = findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is not checked, so every change to the bar is stored and relabels the
                // button as Send.
                ratingValue = rating;
                actionSend.setText("Send");
            }
        });
        actionSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping before touching the bar leaves ratingValue at 0, so nothing is sent and
                // the timeline opens at once; a choice of 3.5 is posted and the thank-you dialog
                // shown.
                if (ratingValue != 0){
                // The request runs asynchronously, so the dialog appears without waiting for the
                // server; a failure only shows a toast.
                serviceCallDoctorRating(ratingValue);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ConsultationSummary.this);
                // Not cancelable, so OK is the only way out, and it always opens the timeline for
                // this appointment and finishes this screen.
                builder1.setCancelable(false);
                builder1.setMessage("Thank you for your feedback");
                builder1.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent timeline = new Intent(ConsultationSummary.this, AppointmentHistoryTimeLine.class);
                                timeline.putExtra("appointmentId", appointmentId);
                                startActivity(timeline);
                                finish();
                            }
                        });

                AlertDialog alertDialog = builder1.create();
                alertDialog.show();
                // AlertDialog creates its button views only during show(), so they can be restyled
                // only after it.
                Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(getResources().
                        getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
                Button pbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().
                        getColor(R.color.otp_skyBlue));
                pbutton.setBackgroundColor(Color.TRANSPARENT);
            }else {
                    Intent timeline = new Intent(ConsultationSummary.this, AppointmentHistoryTimeLine.class);
                    timeline.putExtra("appointmentId", appointmentId);
                    startActivity(timeline);
                    finish();
                }
            }});
            // Called on every creation, including recreation after a configuration change, and
            // before any rating is chosen.
            InScreenStatus("Completed");
    }


    /**
     * User Ratings
     */
    public void serviceCallDoctorRating(float ratingValue) {
        PreferenceManager.getDefaultSharedPreferences(this);
        // The body nests as requestType, token and data, where data holds doctorRating
        // (reviewRating, consultationId) plus Ipaddress, useragent and Os. Children are put into
        // parents before being filled, which works because JSONObject keeps the reference, so
        // later puts still appear in the sent text.
        JSONObject parentJsonObject = new JSONObject();
        JSONObject reqObj = new JSONObject();
        JSONObject reqObj1 = new JSONObject();
        JSONObject dataObject = new JSONObject();
        JSONObject dataObject1 = new JSONObject();
        try {
            parentJsonObject.put("requestType", "207");
            parentJsonObject.put("token", "YOUR_VERIFICATION_TOKEN");
            parentJsonObject.put("data", reqObj);
            reqObj.put("doctorRating", dataObject);
            dataObject.put("reviewRating", ratingValue);
            dataObject.put("consultationId", appointmentId);
            reqObj.put("Ipaddress", AppInfo.getIPAddress());
            reqObj.put("useragent", AppInfo.useragent());
            reqObj.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            // On a JSONException the partly built object is still sent, since the request is built
            // after the catch.
            e.printStackTrace();
        }
        String url = "https://clinic-api.example/rest/v1/api/consultation";
        // A plain string request is used so getBody can send the JSON text itself; the response
        // is ignored, and on error the user is told the rating was not sent.
        StringRequest jsonPostRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Rating", String.valueOf(error));
                Toast.makeText(getApplicationContext(), "Your rating could not be sent", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Serialises parentJsonObject when Volley asks for the body, encoding the JSON
                // text with the platform default charset.
                return String.valueOf(parentJsonObject).getBytes();
            }
        };
        // Each call gets its own queue; the finished listener stops it after its single request,
        // whether that succeeded or failed.
        final RequestQueue mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                mRequestQueue.stop();
            }
        });
        mRequestQueue.add(jsonPostRequest);
        mRequestQueue.start();
    }

    /**
     * Reports the patient's in-screen status for this appointment to the server.
     */

    public void InScreenStatus(String Status) {
        // Unlike the rating body, the device fields sit directly in data next to appointmentId,
        // userType Patient and the given Status.
        JSONObject parentJsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            parentJsonObject.put("requestType", "225");
            parentJsonObject.put("token", "YOUR_API_TOKEN");
            parentJsonObject.put("data", dataObject);
            dataObject.put("appointmentId", appointmentId);
            dataObject.put("userType", "Patient");
            dataObject.put("Status", Status);
            dataObject.put("Ipaddress", AppInfo.getIPAddress());
            dataObject.put("useragent", AppInfo.useragent());
            dataObject.put("Os", AppInfo.Os());
            Log.d("parentData", String.valueOf(parentJsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://clinic-api.example/rest/v1/api/consultation";
        // JsonObjectRequest serialises parentJsonObject itself as the request body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, parentJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                Log.d("parentData", String.valueOf(parentJsonObject));
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so a lost status report has no visible effect on this screen.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        // Add the request to the new queue
        final RequestQueue rQueue = Volley.newRequestQueue(this);
        // Same one-request queue pattern as the rating call: the queue stops itself once this
        // request finishes.
        rQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                rQueue.stop();
            }
        });
        rQueue.add(jsonObjReq);
        rQueue.start();
    }
}
