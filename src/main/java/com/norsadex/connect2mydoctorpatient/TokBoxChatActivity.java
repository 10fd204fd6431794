/*
 * Runs a text chat between patient and doctor over an OpenTok session. onCreate reads the
 * appointment id and timezone from the launching intent and posts a consultation request. setValue
 * parses the reply for the API key, session id and token, and requestPermissions uses them to
 * build and connect the Session. Once connected, the activity sends a patientArrived signal and
 * enables the message box. Later signals reach onSignalReceived, which either appends chat lines
 * to the adapter-backed list or moves to the summary screen. The other helpers each post a JSON
 * envelope of requestType, token and data through a new Volley queue.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norsadex.connect2mydoctorpatient.Adapters.SignalMessageAdapter;
import com.norsadex.connect2mydoctorpatient.Models.ProfileDetail;
import com.norsadex.connect2mydoctorpatient.Models.SignalMessage;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECORD_AUDIO;

public class TokBoxChatActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, Session.SessionListener ,Session.SignalListener{
    public final static int DIALOG_QUEST_CODE=300;
    /**
     * The same type is used for outgoing chat signals and to filter incoming ones, so only signals
     * of this type are shown as chat lines.
     */
    public static final String SIGNAL_TYPE = "text-chat";
    private static final String TAG = "custom-video-driver " + TokBoxActivityNew.class.getSimpleName();
    private static final String LOG_TAG = Dashboard.class.getSimpleName();
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String SERVICE_APPOINTMENT = "https://api.example/rest/v1/api/consultation";
    private static final String SERVICE_URL = "https://api.example/rest/v1/api/consultation";
    private static final String REG_ID = "signinregid";
    private static RequestQueue sRequestQueue;
    /**
     * These request codes go to EasyPermissions and AppSettingsDialog. They must differ so that
     * the results of the two prompts can be told apart.
     */
    private static final int RC_VIDEO_APP_PERM = 124;
    private static final int RC_SETTINGS_SCREEN_PERM = 123;
    public String Success;
    /**
     * Assigned only when all permissions are already held, just before the Session is built from
     * them.
     */
    String API_KEY;
    String SESSION_ID;
    String TOKEN;
    String USER_ID;
    String appointmentId;
    EditText mMessageEditTextView;
    ListView mMessageHistoryListView;
    private boolean setvisible=false;
    public String firstname = "",lastname = "",middlename = "";
    private boolean rotate = false;
    /**
     * Stays null until the consultation reply is parsed and permissions are held. onResume and
     * both disconnect helpers check for null before using it.
     */
    private Session mSession;
    private Subscriber mSubscriber;
    private Publisher mPublisher;
    TextView dr_speciality,doctorDisplayName;
    ImageButton sendMessage;
    private SignalMessageAdapter mMessageHistory;
    /**
     * Filled by setValue from the consultation reply as raw strings. The numeric ones are parsed
     * where they are needed.
     */
    public String  sessionId,apiKey,doctorImage,doctorName, appointmentTimeinMilliSec,gmtTimeInMilliSec, durationInMilliSec,tokenId,appointmentEndTimeinMilliSec,specialization,patientId;
    /**
     * nameFirstLetter holds the doctor name's first character, or is empty. It is attached to
     * every chat message received.
     */
    String timezone,nameFirstLetter;
    ProfileDetail profileDetail;
    private GoogleApiClient client;
    private FrameLayout back_drop;
    private ImageView btn_chat,btn_notes,btn_profile,btn_tools;
    NetworkImageView img_video_off;
    View saveSubView;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tok_box_chat);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        // Only shows a blocking dialog when offline. The rest of onCreate still runs and still
        // issues its requests.
        noNetwork();
        LogOutTimerUtil.stopLogoutTimer();
        profileDetail = new ProfileDetail();
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // launched with appointmentId and timezone or it throws here.
        appointmentId=getIntent().getExtras().getString("appointmentId");
        timezone=getIntent().getExtras().getString("timezone");
        mMessageEditTextView = (EditText) findViewById(R.id.editMessage);
        mMessageHistoryListView = (ListView) findViewById(R.id.recyclerViewChatList);
        sendMessage = (ImageButton) findViewById(R.id.bt_send);
        doctorDisplayName = (TextView) findViewById(R.id.doctorName);
        dr_speciality = (TextView) findViewById(R.id.dr_speciality);
        // The adapter is attached before any request is sent, so no incoming signal can arrive
        // before the list exists.
        mMessageHistory = new SignalMessageAdapter(this);
        mMessageHistoryListView.setAdapter(mMessageHistory);
        // Asynchronous. The session is only built once this reply is parsed, so every view
        // setValue writes to must already be looked up above.
        serviceConsultation(appointmentId,timezone);
        InScreenStatus();

        sendMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        // Stays disabled until onConnected or a doctorArrived signal enables it.
        mMessageEditTextView.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TokBoxChatActivity.this);
        // Not cancelable, so a touch outside the dialog cannot dismiss it. The user must pick Yes,
        // which finishes the screen, or No.
        builder.setCancelable(false);
        builder.setMessage("Are you sure you want to leave this screen? To return click 'Consult Now\u2019 from the home screen.");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TokBoxChatActivity.this.finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // AlertDialog creates its buttons during show(), so this styling has to come after
        // alert.show().
        Button neg = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        neg.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        neg.setBackgroundColor(Color.TRANSPARENT);
        Button pos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        pos.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        pos.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * If INTERNET, CAMERA and RECORD_AUDIO are all held, it stores the credentials and connects.
     * Otherwise it only asks for them and returns without building a session. The grant callback
     * below calls it again once all are granted. duration is not read here.
     */
    private void requestPermissions(String api, String sess, String tok , long duration) {
        String[] perms = {INTERNET, CAMERA, RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            API_KEY = api;
            SESSION_ID = sess;
            TOKEN = tok;

            mSession = new Session.Builder(TokBoxChatActivity.this, API_KEY, SESSION_ID).build();
            // Both listeners are set before connect(), so onConnected and any early signals are
            // delivered to this activity.
            mSession.setSessionListener(this);
            mSession.setSignalListener(this);
            mSession.connect(TOKEN);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_video_app), RC_VIDEO_APP_PERM, perms);
        }
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");

        super.onResume();

        // onResume can run before the network reply has created the session. In that case there is
        // nothing to resume.
        if (mSession == null) {
            return;
        }
        mSession.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        disconnectSession();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /* EasyPermissions callbacks */
    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        Log.d(TAG, "onPermissionsGranted:" + i + ":" + list.size());
        // Once all three are granted, connect with the credentials setValue read.
        if (EasyPermissions.hasPermissions(this, INTERNET, CAMERA, RECORD_AUDIO)) {
            requestPermissions(apiKey, sessionId, tokenId, Long.parseLong(durationInMilliSec));
        }
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        Log.d(TAG, "onPermissionsDenied:" + i + ":" + list.size());

        // Only when the user has chosen not to be asked again does this send them to the app
        // settings screen. A plain denial is just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_ask_again))
                    .setTitle(getString(R.string.title_settings_dialog))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(RC_SETTINGS_SCREEN_PERM)
                    .build()
                    .show();
        }
    }

    /* Session Listener methods - start */
    @Override
    public void onConnected(Session session) {
        Log.d(TAG, "onConnected: Connected to session " + session.getSessionId());
        Log.i(LOG_TAG, "Session Connected");
        // Tells the other participants that the patient has joined. Enabling input after the
        // connection exists ensures sendSignal has a live session.
        mSession.sendSignal("patientArrived", "true");
        mMessageEditTextView.setEnabled(true);

    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected: disconnected from session " + session.getSessionId());
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        Log.d(TAG, "onError: Error (" + opentokError.getMessage() + ") in session " + session.getSessionId());
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        Log.d(TAG, "onStreamReceived: New stream " + stream.getStreamId() + " in session " + session.getSessionId());
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        Log.d(TAG, "onStreamDropped: Stream " + stream.getStreamId() + " dropped from session " + session.getSessionId());
    }


    /**
     * Returns null until the session has been built in requestPermissions.
     */
    public Session getSessionToFragment() {
        return mSession;
    }

    private RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sRequestQueue;
    }


    /**
     * Releases only the subscriber, then disconnects. Any publisher object is left as it is.
     */
    private void disconnectOneSide() {
        if (mSession == null) {
            return;
        }

        if (mSubscriber != null) {
            mSession.unsubscribe(mSubscriber);
            mSubscriber.destroy();
            mSubscriber = null;
        }

        mSession.disconnect();
    }

    /**
     * Unsubscribes and unpublishes before disconnecting, and nulls each field so a repeated call
     * skips objects already destroyed.
     */
    private void disconnectSession() {
        if (mSession == null) {
            return;
        }

        if (mSubscriber != null) {
            mSession.unsubscribe(mSubscriber);
            mSubscriber.destroy();
            mSubscriber = null;
        }
        if (mPublisher != null) {
            mSession.unpublish(mPublisher);
            mPublisher.destroy();
            mPublisher = null;
        }
        mSession.disconnect();
    }


    public void appointmentSummary() {
        // These values come from profileDetail, which setValue fills. Before that reply arrives
        // they are whatever ProfileDetail starts with.
        String doctorImage = profileDetail.getDoctorImagePath();
        String doctorName = profileDetail.getDoctorName();
        String speciality = dr_speciality.getText().toString();
        Intent intent = new Intent(this,ConsultationSummary.class);
        intent.putExtra("image",doctorImage );
        intent.putExtra("doctorName",doctorName );
        intent.putExtra("speciality",speciality);
        intent.putExtra("appointmentId",getIntent().getExtras().getString("appointmentId"));
        startActivity(intent);
        // Finishing here means Back from the summary does not return to the chat.
        finish();
    }

    public void serviceConsultation(String appointmentId ,String timeZone) {

        // Builds an envelope of requestType, token and data. data is added to parentData by
        // reference, so the keys put into it afterwards still appear in the body.
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try{
            parentData.put("requestType","403");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            parentData.put("data",data);
            data.put("consultationId",appointmentId);
            data.put("userType", "Patient");
            data.put("browserTimeZone", timeZone);
            data.put("currency","INR");
            data.put("accessCountry", "IN");
            data.put("todayRate", "1");
        }catch (JSONException e){
            e.printStackTrace();
        }

        StringRequest stringRequest =new StringRequest(Request.Method.POST,SERVICE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                Log.d("parentData", String.valueOf(parentData));
                try {
                    // setValue catches its own parse errors. If the reply is malformed, the
                    // session is never connected and the input stays disabled.
                    setValue(response);
                } catch (Exception je) {
                    Log.d("JSon parse error", String.valueOf(je));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Consultation error", String.valueOf(error));
                Toast.makeText(TokBoxChatActivity.this, "Unable to start the consultation. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return String.valueOf(parentData).getBytes();
            }

        };
        // One queue is shared by every call.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }
    public  String appointmentDate,appointmentTime,specialityList,request,status,statuss,errorType,reasonforvisit,errorTypee,familyMemberId,title,salutation,name,gender,dob,age,mobilenumber,mobilecountrycode,modeOfConsultation,genderr,emailID,reaction,aadharNumber,language,profileImagePath;
    public  String doctorStatus,patientStatus,bookingType,emailVerified,countryName,consultationFees,monthEarning,monthConsultationCount,monthDuration,rating,qualification;
    public String mobileNumber;
    public String doctorURL;
    public String urlSpeciality;
    public String currency,fees,smoke,alcohol,chronic,medication,sleep,exercise,travel,timeZone,basicFees,notesToDoctor,self,family ,bloodgroup,condition,emailId,mobileverified,country,state,city,pincode,address1,address2,weightMeasure,weight,height,heightMeasurement,highbp,c2mdSlotAvailable,inclinicSlotAvailable,requestSlotAvailable,workNumber,todayRate,location,appointmentFor,doctorId,reviews;

    public void setValue(String response) {
        try {
            JSONObject parentObject = new JSONObject(response);
            // Every getString below throws if its key is missing. The catch then skips all later
            // steps, including the labels and the session connect.
            JSONObject dataArray = parentObject.getJSONObject("data");
            apiKey =dataArray.getString("apiKey");
            sessionId =dataArray.getString("sessionId");
            appointmentTimeinMilliSec=dataArray.getString("appointmentTimeinMilliSec");
            appointmentEndTimeinMilliSec=dataArray.getString("appointmentEndTimeinMilliSec");
            gmtTimeInMilliSec=dataArray.getString("gmtTimeInMilliSec");
            durationInMilliSec=dataArray.getString("durationInMilliSec");
            tokenId =dataArray.getString("tokenId");
            specialization =dataArray.getString("specialization");
            doctorImage=dataArray.getString("doctorImage");
            doctorName=dataArray.getString("doctorName");
            dr_speciality.setText(specialization);
            doctorDisplayName.setText(doctorName);
            profileDetail.setDoctorName(doctorName);
            profileDetail.setDoctorImagePath(doctorImage);
            // The empty-name check keeps charAt(0) from throwing on an empty doctor name.
            if (!doctorName.equals("")) {
                nameFirstLetter = "" + doctorName.charAt(0);
            } else {
                nameFirstLetter = "";
            }
            String h;

            String time = durationInMilliSec;
            // Converts the duration to whole minutes. For example, 900000 ms gives 900 s and then
            // 15 min. Integer division drops remainders, so 90500 ms gives 1 min.
            long millisinsec = Long.parseLong(time);
            long timeinsecc = millisinsec / 1000;
            long timeinminn = timeinsecc / 60;
            h = String
                    .valueOf(timeinminn);

            // trim() is needed because Long.parseLong rejects surrounding whitespace and would
            // throw, abandoning the connect.
            long startTime = Long.parseLong(appointmentTimeinMilliSec.trim());
            long startTimeApp = Long.parseLong(gmtTimeInMilliSec.trim());

            // Gives the time from the server's current GMT time to the appointment start. For
            // example, a start of 1000600000 and a now of 1000000000 give 600000 ms, which becomes
            // 600 s and then 10 min. The result is negative once the start has passed.
            long timeConsUTCMilli = startTime - startTimeApp;

            long timeConsUTCsec = timeConsUTCMilli / 1000;
            // The session connects only after every field above has parsed. Any failure earlier
            // leaves mSession null.
            requestPermissions(apiKey,sessionId,tokenId,Long.parseLong(durationInMilliSec));

            long timeConsUTCmin = timeConsUTCsec / 60;
        } catch (Exception je) {
            Log.d("JSon parse error", String.valueOf(je));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public void serviceCallDisconnect() {

        PreferenceManager.getDefaultSharedPreferences(this);
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();

        // Builds nested objects: nextStep inside consultationDetails, inside prescriptionDetails,
        // inside data. The inner objects are filled before they are put into their parents.
        JSONObject prescriptionDetails = new JSONObject();
        JSONObject consultationDetails = new JSONObject();
        JSONObject nextStep = new JSONObject();
        try {
            nextStep.put("isNextStepAvailable", true);
            nextStep.put("onlineConsultation", "");
            nextStep.put("inclinicConsultation", "");
            // The value is the quoted text "[]" stored as a string, not a JSON array. JSONObject
            // escapes the quotes again when the body is written.
            nextStep.put("treatmentDetails", "\"[]\"");
            nextStep.put("consultationId", appointmentId);
            consultationDetails.put("nextStep", nextStep);
            consultationDetails.put("share", true);
            consultationDetails.put("medicine", "\"[]\"");
            consultationDetails.put("labTest", "\"[]\"");
            consultationDetails.put("privateMessage", "");
            consultationDetails.put("diagnosis", "");
            consultationDetails.put("symptoms", "");
            prescriptionDetails.put("consultationDetails", consultationDetails);
            prescriptionDetails.put("consultationId", appointmentId);
            data.put("prescriptionDetails", prescriptionDetails);
            data.put("browserTimeZone", timezone);
            parentData.put("data", data);
            parentData.put("requestType", "205");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is only logged and errors are ignored, so the caller gets no sign of whether
        // the call worked.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SERVICE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return String.valueOf(parentData).getBytes();
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Posts to the services endpoint and writes four values from the reply's data object into the
     * TextViews passed in. Those views are updated later, on the response callback.
     */
    public void appointmentSummaryService(final TextView consultation_rate, final TextView total_earning_per_month,
                                          final TextView number_consultation, final TextView hour_consultation) {

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject prescriptionDetails = new JSONObject();
        JSONObject consultationDetails = new JSONObject();
        JSONObject nextStep = new JSONObject();

        try {
            parentData.put("requestType","212");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            parentData.put("data", data);
            data.put("doctorId", USER_ID);
            data.put("consultationId",appointmentId);
        }catch (JSONException e){
            e.printStackTrace();
        }

        // JsonObjectRequest sends parentData as its own JSON body, so unlike the StringRequest
        // calls it needs no getBody override.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/rest/v1/api/services", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                try {
                    JSONObject parentObject = new JSONObject(response.toString());
                    JSONObject jsonObject = parentObject.getJSONObject("data");
                    // Each getString throws on a missing key. The fields before that key are
                    // already shown, and the later ones are left as they were.
                    monthEarning =jsonObject.getString("monthEarning").toString();
                    total_earning_per_month.setText(monthEarning);
                    monthDuration =jsonObject.getString("monthDuration").toString();
                    hour_consultation.setText(monthDuration);
                    monthConsultationCount =jsonObject.getString("monthConsultationCount").toString();
                    number_consultation.setText(monthConsultationCount);
                    consultationFees =jsonObject.getString("consultationFees").toString();
                    consultation_rate.setText(consultationFees);
                } catch (Exception je) {
                    Log.d("JSon parse error", String.valueOf(je));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network. A connection still
        // being set up is counted as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void noNetwork() {
        // The dialog is not cancelable, so while offline the user can only retry or open settings.
        if(!isOnline()) {
            // This changes the app-wide default font, not just the dialog's.
            TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");
            final Dialog dialog_next = new Dialog(TokBoxChatActivity.this);
            dialog_next.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_next.setContentView(R.layout.activity_no_internet_alert);
            dialog_next.setCancelable(false);

            TextView txtText = (TextView)dialog_next.findViewById(R.id.text1);
            TextView firstDesc = (TextView)dialog_next.findViewById(R.id.text2);

            Typeface fregularRobo = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Bold.ttf");

            txtText.setTypeface(fregularRobo);
            firstDesc.setTypeface(fregularRobo);

            Button btn = (Button) dialog_next.findViewById(R.id.button1);
            Button btn2 = (Button) dialog_next.findViewById(R.id.button2);

            // Retry: clear cookies and restart this screen in a fresh task
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry clears all WebView cookies, then relaunches this screen with the same
                    // extras, appointmentId and timezone. NEW_TASK with CLEAR_TASK removes the
                    // current task, so this instance does not stay behind it.
                    CookieSyncManager.createInstance(TokBoxChatActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    Intent intent = new Intent(TokBoxChatActivity.this, TokBoxChatActivity.class);
                    intent.putExtras(TokBoxChatActivity.this.getIntent());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the system settings. The dialog stays up, so after coming back the
                    // user still has to press retry.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);
                }
            });
            dialog_next.show();

        }
    }

    @Override
    public void onSignalReceived(Session session, String type, String message, Connection connection) {

        // OpenTok delivers a signal to every client, including the sender. Comparing with our own
        // connection marks which lines are echoes of our own messages.
        boolean fromOther = !connection.equals(mSession.getConnection());

        // The type checks are independent. A null type or an unknown type is ignored.
        if (type != null && type.equals(SIGNAL_TYPE)){
            showMessage(message, fromOther,nameFirstLetter);
        }
        if (type != null && type.equals("closeAppointment")) {
            // A closeAppointment signal opens the summary and finishes this screen.
            appointmentSummary();
        }
        if (type != null && type.equals("doctorArrived")) {
            mMessageEditTextView.setEnabled(true);
        }
    }

    private void sendMessage () {
        Log.d(LOG_TAG, "Send Message");
        // Blank or whitespace-only text is not sent, but the field is cleared either way.
        if(!mMessageEditTextView.getText().toString().trim().equals("")){
            // Check for empty message
            SignalMessage messgae = new SignalMessage(mMessageEditTextView.getText().toString());
            // Nothing is added to the list here. A sent message appears only when its echo comes
            // back through onSignalReceived.
            mSession.sendSignal(SIGNAL_TYPE, messgae.getMessageText());
        }
        mMessageEditTextView.setText("");

        // Scroll ListView to last position so latest message is always visible
        scrollMyListViewToBottom();
    }

    private void showMessage (String message, boolean fromOther,String nameFirstLetter) {
        SignalMessage messgae = new SignalMessage(message, fromOther,nameFirstLetter);
        // Adds the message to the adapter that backs the list.
        mMessageHistory.add(messgae);
    }


    /**
     * Scroll ListView to last position so latest message is always visible
     */
    private void scrollMyListViewToBottom() {
        // post() defers the selection until the list's pending work has run. With an empty list
        // the index passed is -1.
        mMessageHistoryListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                mMessageHistoryListView.setSelection(mMessageHistory.getCount() - 1);
            }
        });
    }


    // Reports that the user is on the consultation screen
    public void InScreenStatus() {
        // Reports this screen's status when it opens. The reply and any error are both ignored.
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();


            try {
                parentData.put("requestType", "225");
                parentData.put("token", "YOUR_TOKEN");
                parentData.put("data", data);
                // appointmentId must already be read from the intent, which onCreate does before
                // calling this method.
                data.put("appointmentId", appointmentId);
                data.put("userType", "Patient");
                data.put("Status", "In Consultation Screen");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, SERVICE_APPOINTMENT, parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(jsonObjectRequest);

    }


}
