/*
 * Home screen of the patient app. It reads the saved user id and settings, builds a carousel of
 * fixed menu cards, and sends Volley POST requests for the profile, country code, app version,
 * recent bookings and any live consultation. Each response edits the one shared homeSliderModels
 * list and then notifies the adapter. Taps on carousel cards are routed by card title to other
 * screens. From the second onResume on, a 15-second timer polls for a live consultation; a match
 * puts a card at the front and plays the ringtone. All requests share one lazily created queue,
 * which is stopped in onDestroy.
 */
package com.norsadex.connect2mydoctorpatient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norsadex.connect2mydoctorpatient.Adapters.HomeViewPagerAdapter;
import com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails.AppointmentDetailsModel;
import com.norsadex.connect2mydoctorpatient.Models.HomeSliderModel;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.LoginManager;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;
import com.norsadex.connect2mydoctorpatient.device.ChooseDeviceActivity;
import com.norsadex.connect2mydoctorpatient.tokboxprecalltest.TokBoxPreTestService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the carousel adapter's click listener, so slider taps arrive in sliderItemClicked.
 */
public class Dashboard extends AppCompatActivity implements HomeViewPagerAdapter.OnHomeViewPagerAdapterClickListener {
    public String app_name;
    public String version;
    /**
     * Starts empty so updateAlert can compare it even when the version response holds no entries.
     */
    public String app_ver = "";
    TextView app_verion;
    /**
     * Preference key under which updateAlert stores the installed version name.
     */
    final private static String APP_VERTION = "app_vertion";
    /**
     * Holds "1" when a saved user id exists and "0" otherwise; set in onCreate and refreshed in
     * every onResume, and click handlers read it at tap time.
     */
    String login_status;
    LinearLayout ly_doctor_search, ly_logo_out, ly_logo_in, ly_terms, ly_follow_us, ly_contact_us, ly_faq, ly_my_doctors, ly_search_bar;
    NetworkImageView profile_pic;
    TextView profile_pic_name;
    CircularNetworkImageView dr_image;
    CardView cv_login_pic_name;
    ImageButton bt_settings;
    TextView log_in;
    LinearLayout ly_like_us, ly_our_stories, ly_appointment, ly_consultation_start, ly_when_use, ly_device;

    /**
     * Name of the one preferences file that every read and write in this activity uses.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Key of the saved user id; an empty value is treated as logged out throughout.
     */
    private static final String REG_ID = "signinregid";
    final private static String COUNTRY_CODE = "country_code";
    final private static String CURRENCY = "currency";
    final private static String TODAY_RATE = "today_rate";
    final private static String USER_NAME = "user_name";
    final private static String USER_IMAGE = "user_image";
    final private static String PATIENT_EMAIL = "patient_email";
    final private static String CHOOSE_DATE = "choose_date";
    final private static String CHOOSE_TIME = "choose_time";
    final private static String ECGDeviceRegisterID = "ecg_device_register_id";
    /**
     * Cached from preferences in onCreate only, so values saved later by getcountrycode reach
     * these fields only when the activity is created again.
     */
    String USER_ID, CountryID, Currency, TodayRate;
    TextView et_search;
    /**
     * URL-encoded offset such as "GMT%2B05:30", built in onCreate and sent in the consultation and
     * booking requests.
     */
    String time_zone;

    String txConsultNow = "Your consultation";
    Boolean alertOn;
    Timer myTimer;
    String wishTime = "";
    Boolean timmerStarted = false;
    RelativeLayout ly_consult_now;
    String profileImage;

    private HomeViewPagerAdapter homeViewPagerAdapter;
    private ViewPager viewPager;

    /**
     * The same list object is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged for the pager to match.
     */
    List<HomeSliderModel> homeSliderModels = new ArrayList<>();
    /**
     * Booking details in the order getRecentActivities adds them; a booking card's index points
     * into this list, so the two must stay in step.
     */
    List<AppointmentDetailsModel> appointmentDetailsModels;
    LinearLayout ly_search_button;
    /**
     * Ringtone player; it is non-null only while a consultation alert is sounding, and every stop
     * path releases it and sets it back to null.
     */
    MediaPlayer player;
    String patientToken;
    String dr_prf_image = "";
    String dr_prf_name;
    /**
     * Session values filled by consultationCheck and passed on when the consultation card or the
     * consult-now layout is tapped; they stay null until a consultation is found.
     */
    String apiKey, sessionId, appointmentId, mode_of_consultation;
    /**
     * Becomes true in onPause, so consultation polling starts only on resumes that follow a pause,
     * not on the first one after onCreate.
     */
    private boolean consultationFlag = false;
    Boolean timerStatus;
    private Timer timer;
    /**
     * A fresh Timer is made on each qualifying resume, because a cancelled Timer cannot schedule
     * again.
     */
    Timer consultationTimer;
    HomeSliderModel consultationHomeSliderModel = null;
    boolean consultationStart = false;
    private String patientEmail;
    String drSpeciality;
    CardView cv_click;
    private static final int MAX_STEP = 5;
    /**
     * Shared request queue, created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;


    /**
     * Appends the five fixed menu cards in display order; it does not clear the list, so callers
     * clear it first. sliderItemClicked matches these exact titles, so renaming one here also
     * changes routing.
     */
    private void setupHomeSlider() {


        HomeSliderModel consultationNow = new HomeSliderModel();
        consultationNow.setTitle("Book a Video Consultation");
        consultationNow.setDescription("Board certified doctors across 30+ specializations");
        consultationNow.setImage(R.drawable.icon_doctor_search);
        homeSliderModels.add(consultationNow);


        HomeSliderModel myDoctors = new HomeSliderModel();
        myDoctors.setTitle("My Doctors");
        myDoctors.setDescription("Quick access to your Doctors");
        myDoctors.setImage(R.drawable.icon_doctor_search);
        homeSliderModels.add(myDoctors);

        HomeSliderModel hospitals = new HomeSliderModel();
        hospitals.setTitle("Partner Hospitals");
        hospitals.setDescription("Global Multi and Super Speciality Hospitals");
        hospitals.setImage(R.drawable.icon_hospital);
        homeSliderModels.add(hospitals);

        HomeSliderModel myAppointments = new HomeSliderModel();
        myAppointments.setTitle("My Appointments");
        myAppointments.setDescription("Stay on top of your schedule");
        myAppointments.setImage(R.drawable.calendar);
        homeSliderModels.add(myAppointments);

        HomeSliderModel uploadReport = new HomeSliderModel();
        uploadReport.setTitle("Upload Medical Reports");
        uploadReport.setDescription("Secure storage of your medical reports/prescriptions");
        uploadReport.setImage(R.drawable.icon_upload_file);
        homeSliderModels.add(uploadReport);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        // The status bar colour and the flags below are applied only on API 21 and up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
// clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
            // Full screen is set after the status bar colour; with this flag the colour shows only
            // where the system still draws a status bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        // Shows a blocking dialog if no network is active, but setup below still runs either way.
        noNetwork();

        // Asks for all listed permissions at once with request code 1; this activity does not
        // override the result callback.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE


        }, 1);

        Context context = getApplicationContext();
        // Missing keys read as empty strings, so an empty USER_ID means logged out.
        SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = settings.getString(REG_ID, "");
        CountryID = settings.getString(COUNTRY_CODE, "");
        Currency = settings.getString(CURRENCY, "");
        TodayRate = settings.getString(TODAY_RATE, "");
        patientEmail = settings.getString(PATIENT_EMAIL, "");
        // Builds the offset for the current zone and date. For +5:30, 19800000 ms gives 5 hours
        // and 330 % 60 = 30 minutes, so "05:30". For -3:30, -12600000 gives -3 and -210 % 60 =
        // -30, and abs turns both into "03:30".
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(cal.getTimeZone().getID());
        long mill = cal.getTimeInMillis();
        int offsetInMillis = tz.getOffset(mill);
        String offset_time = String.format("%02d:%02d", Math.abs(offsetInMillis / 3600000), Math.abs((offsetInMillis / 60000) % 60));
        // %2B and %2D are the URL-encoded plus and minus signs, chosen by the sign of the raw
        // offset, for example "GMT%2D03:30".
        time_zone = "GMT" + (offsetInMillis >= 0 ? "%2B" : "%2D") + offset_time;

        ly_doctor_search = (LinearLayout) findViewById(R.id.ly_doctor_search);
        ly_logo_in = (LinearLayout) findViewById(R.id.ly_logo_in);
        ly_logo_out = (LinearLayout) findViewById(R.id.ly_logo_out);
        ly_appointment = (LinearLayout) findViewById(R.id.ly_appointment);
        ly_consult_now = (RelativeLayout) findViewById(R.id.ly_consult_now);
        ly_consultation_start = (LinearLayout) findViewById(R.id.ly_consultation_start);
        ly_my_doctors = (LinearLayout) findViewById(R.id.ly_my_doctors);
        ly_search_bar = (LinearLayout) findViewById(R.id.search_bar);
        et_search = (TextView) findViewById(R.id.et_search);
        ly_terms = (LinearLayout) findViewById(R.id.ly_terms);
        ly_when_use = (LinearLayout) findViewById(R.id.ly_when_use);
        ly_contact_us = (LinearLayout) findViewById(R.id.ly_contact_us);
        ly_faq = (LinearLayout) findViewById(R.id.ly_faq);
        ly_like_us = (LinearLayout) findViewById(R.id.ly_like_us);
        ly_follow_us = (LinearLayout) findViewById(R.id.ly_follow_us);
        ly_our_stories = (LinearLayout) findViewById(R.id.ly_our_stories);
        ly_device = (LinearLayout) findViewById(R.id.ly_device);
        log_in = (TextView) findViewById(R.id.log_in);
        app_verion = (TextView) findViewById(R.id.app_verion);
        profile_pic = findViewById(R.id.profile_pic);
        cv_login_pic_name = (CardView) findViewById(R.id.cv_login_pic_name);
        profile_pic_name = (TextView) findViewById(R.id.profile_pic_name);
        bt_settings = (ImageButton) findViewById(R.id.bt_settings);
        // Loads the font from the app assets; only the initials text uses it.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        profile_pic_name.setTypeface(tf);
        viewPager = findViewById(R.id.view_pager);


        // Runs whether or not the user is logged in; its response only updates preferences.
        getcountrycode();

        // Logged in: show the picture card and fetch the profile, which later fills the picture or
        // the initials and the greeting title.
        if (!USER_ID.equals("")) {
            login_status = "1";
            log_in.setVisibility(View.GONE);
            profile_pic_name.setVisibility(View.GONE);
            profile_pic.setVisibility(View.VISIBLE);
            cv_login_pic_name.setVisibility(View.VISIBLE);

            patiprofile();
            timerStatus = true;
            alertOn = false;
        } else {
            login_status = "0";
            log_in.setVisibility(View.VISIBLE);
            profile_pic.setVisibility(View.GONE);
            profile_pic_name.setVisibility(View.GONE);
            cv_login_pic_name.setVisibility(View.GONE);
            timerStatus = false;
            alertOn = true;
        }


        //home slider
        homeViewPagerAdapter = new HomeViewPagerAdapter(this);
        // The list is still empty here; onResume fills it and notifies the adapter.
        homeViewPagerAdapter.setHomeSliderModels(homeSliderModels);
        viewPager.setAdapter(homeViewPagerAdapter);
        homeViewPagerAdapter.setOnHomeViewPagerAdapterClickListener(this);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Passing true makes the dots follow later adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);

        ly_doctor_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), SearchOutlet.class);
                startActivity(intent);
            }
        });

        bt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads login_status when tapped, so the login state set by the latest onResume
                // applies.
                if (login_status.equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), AccountSettingActivity.class);
                    startActivity(intent);
                }

            }
        });

        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchOutlet.class);
                startActivity(intent);
            }
        });

        log_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);

            }
        });

        profile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        profile_pic_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        ly_consult_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // appointmentId is null unless consultationCheck has found a live consultation.
                if (login_status == "0") {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getApplicationContext(), TokBoxChatActivity.class);
                    intent.putExtra("appointmentId", appointmentId);
                    intent.putExtra("timezone", time_zone);
                    startActivity(intent);
                }

            }
        });


        ly_my_doctors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (login_status == "0") {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(getApplicationContext(), SearchResult.class);
                    i.putExtra("type", "my_doctor");
                    startActivity(i);

                }

            }
        });


        ly_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ChooseDeviceActivity.class));
            }
        });

        // wishTime is set here before any profile response arrives, because Volley delivers
        // responses on the main thread after onCreate returns, and patiprofile uses wishTime in
        // the title.
        initToolbar();
        // Must run after USER_ID has been read, since it only shows for a logged-in user.
        whatsNewAlert();


    }

    /**
     * Shows a full-screen dialog that cannot be cancelled when the user is logged in but no "pin"
     * key is saved. Its button opens biometric setup on API 23 and up, or PIN setup below that,
     * and then finishes the dashboard.
     */
    private void whatsNewAlert() {
        SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        if (!settings.contains("pin") && !USER_ID.equals("")) {

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_whats_new);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            dialog.show();

            dialog.findViewById(R.id.setupButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Dashboard.this, BiometricAuthenticationActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Dashboard.this, PinAuthenticationActivity.class);
                        startActivity(intent);
                    }
                    finish();

                }
            });
        }
    }


    /**
     * Picks a greeting from the local hour: 0–11 morning, 12–15 afternoon, 16–23 evening. At hour
     * 14 the title reads "Good Afternoon"; the profile response later adds the user's name.
     */
    private void initToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        Calendar calendar = Calendar.getInstance();
        int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (timeOfDay >= 0 && timeOfDay < 12) {
            wishTime = "Good Morning";
        } else if (timeOfDay >= 12 && timeOfDay < 16) {
            wishTime = "Good Afternoon";
        } else if (timeOfDay >= 16 && timeOfDay < 21) {
            wishTime = "Good Evening";
        } else if (timeOfDay >= 21 && timeOfDay < 24) {
            wishTime = "Good Evening";
        }
        getSupportActionBar().setTitle(wishTime);

        Tools.setSystemBarColor(this, R.color.colorPrimary);

    }

    /**
     * Only passes the result to the superclass; the settings screen opened from the offline dialog
     * returns here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the carousel from scratch on every resume, then starts the async requests that add
     * booking and consultation cards to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        consultationHomeSliderModel = null;

        Context context = getApplicationContext();
        SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = settings.getString(REG_ID, "");
        consultationStart = false;
        // Clears the list and notifies before adding again, so the adapter never keeps a count
        // larger than the list.
        homeSliderModels.clear();
        homeViewPagerAdapter.notifyDataSetChanged();
        setupHomeSlider();
        homeViewPagerAdapter.setHomeSliderModels(homeSliderModels);
        homeViewPagerAdapter.notifyDataSetChanged();
        // Fetches the server version on every resume, so the update dialog can appear again after
        // returning.
        appVersion();

        if (!USER_ID.equals("")) {

            patiprofile();
            // A new list resets booking indices to zero, matching the cards that
            // getRecentActivities is about to add.
            appointmentDetailsModels = new ArrayList<>();
            login_status = "1";
            log_in.setVisibility(View.GONE);
            profile_pic.setVisibility(View.VISIBLE);
            cv_login_pic_name.setVisibility(View.VISIBLE);

            getRecentActivities();


            // Checks once now, then every 15 s after a 15 s delay. The TimerTask runs on a
            // background thread but only queues a request, and the response arrives on the main
            // thread.
            if (consultationFlag) {
                consultationCheck();
                // The immediate check's response arrives after this assignment, so cancelling
                // consultationTimer in it stops this new timer.
                consultationTimer = new Timer();
                consultationTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        consultationCheck();
                        Log.e("run: ", "consultationTimer");
                    }
                }, 15000, 15000);
            }


            alertOn = false;

        } else {
            login_status = "0";
            log_in.setVisibility(View.VISIBLE);

            profile_pic.setVisibility(View.GONE);
            profile_pic_name.setVisibility(View.GONE);
            cv_login_pic_name.setVisibility(View.GONE);

            alertOn = true;
            timmerStarted = false;

            getSupportActionBar().setTitle(wishTime);
        }
        // Stops any ringtone left from before the pause and releases it.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }


    /**
     * The home button finishes the activity; any other item only toasts its title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before closing; only Yes finishes, and the dialog cannot be dismissed by tapping
     * outside.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure you would like to close the " + getString(R.string.app_name_reference) + " App?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // Buttons are fetched after show because the dialog creates them only then; before that
        // getButton gives null.
        AlertDialog dialog = builder.create();
        dialog.show();
        Button btnneagative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button btnpositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        btnneagative.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        btnneagative.setBackgroundColor(Color.TRANSPARENT);
        btnpositive.setTextColor(getResources().getColor(R.color.otp_skyBlue));
        btnpositive.setBackgroundColor(Color.TRANSPARENT);

    }


    /**
     * Returns true without inflating items, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Does nothing while a player exists, so repeated calls never stack sounds; callers release
     * the old player first when they want a restart.
     */
    void playMusic() {
        if (player == null) {
            player = MediaPlayer.create(getApplicationContext(), Settings.System.DEFAULT_RINGTONE_URI);
            player.setLooping(false);
            player.setVolume(100, 100);
            player.start();
        }
    }

    /**
     * Asks the consultation endpoint (request type 201) whether the user has a live consultation
     * now. If one is found, it stops polling, stores the session fields, puts a consultation card
     * at the front of the carousel and rings. Otherwise it removes a leading consultation card if
     * there is one.
     */
    public void consultationCheck() {
        consultationHomeSliderModel = null;
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "201");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);
            data.put("browserTimeZone", time_zone);
            data.put("userId", USER_ID);
            data.put("userType", "Patient");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/rest/v1/api/consultation", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                Log.d("parentData", String.valueOf(parentData));
                try {
                    // Any missing key or empty list throws inside this try and is only logged,
                    // leaving the carousel as it was.
                    JSONObject object = new JSONObject(response.toString());

                    // The presence of appointmentId alone decides that a consultation is live.
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject.has("appointmentId")) {
                        if (consultationTimer != null) {
                            consultationTimer.cancel();
                        }
                        // The consult-now layout is shown here but never hidden again in this
                        // activity.
                        ly_consultation_start.setVisibility(View.VISIBLE);
                        appointmentId = jsonObject.getString("appointmentId");
                        dr_prf_image = jsonObject.getString("doctorImage");
                        mode_of_consultation = jsonObject.getString("mode");
                        apiKey = jsonObject.getString("apiKey");
                        sessionId = jsonObject.getString("sessionId");
                        patientToken = jsonObject.getString("patientToken");
                        dr_prf_name = jsonObject.getString("doctorName");
                        drSpeciality = jsonObject.getString("speciality");
                        String displaydrName = jsonObject.getString("displayeducation");
                        displaydrName = dr_prf_name;
                        // Copies the current cards, empties the list and notifies, then puts the
                        // copy back with the consultation card first and pages to it.
                        List<HomeSliderModel> mList = new ArrayList<>(homeSliderModels);
                        homeSliderModels.clear();
                        homeViewPagerAdapter.notifyDataSetChanged();

                        HomeSliderModel consultationSlider = new HomeSliderModel();
                        consultationSlider.setConsultationSlider(true);
                        consultationSlider.setTitle("Your consultation is now");
                        consultationSlider.setDescription(dr_prf_name);
                        consultationSlider.setImageUrl(dr_prf_image);

                        homeSliderModels.addAll(mList);
                        homeSliderModels.add(0, consultationSlider);


                        homeViewPagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(0);

                        if (player != null) {
                            player.stop();
                            player.release();
                            player = null;
                        }
                        playMusic();

                    } else {

                        // With no live consultation, only a consultation card already at the front
                        // is removed.
                        if (homeSliderModels.get(0).isConsultationSlider()) {
                            homeSliderModels.remove(0);
                            homeViewPagerAdapter.notifyDataSetChanged();
                        }


                    }


                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
        };

        RequestQueue mRequestQueue = getRequestQueue();
        // 20 s timeout with no retries, so a slow poll is not repeated before the next timer tick.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Fetches the personal profile (request type 52) and shows the picture, or initials when no
     * image URL is given. It saves name, image and email to preferences and puts a greeting with
     * the bold full name in the title.
     */
    public void patiprofile() {

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "52");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);
            data.put("patientId", USER_ID);
            data.put("requestFor", "personal");
            data.put("isEditProfile", true);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/rest/v1/api/profile", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                JSONObject object = null;

                Log.d("Response", String.valueOf(response));
                try {
                    object = new JSONObject(response.toString());

                    JSONObject jsonObject = object.getJSONObject("data");


                    profileImage = jsonObject.getString("profileImage");
                    // An empty image URL switches to initials: first name "Anna" and last name
                    // "Lee" give "AL", and an empty part adds no letter.
                    if (profileImage.equals("")) {
                        profile_pic.setVisibility(View.GONE);
                        profile_pic_name.setVisibility(View.VISIBLE);
                        cv_login_pic_name.setVisibility(View.VISIBLE);
                        String userName = "";

                        if (!jsonObject.getString("firstName").equals("")) {
                            userName += jsonObject.getString("firstName").charAt(0);
                        }

                        if (!jsonObject.getString("lastName").equals("")) {
                            userName += jsonObject.getString("lastName").charAt(0);
                        }

                        profile_pic_name.setText(userName);
                    } else {
                        try {
                            ImageLoader imageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
                            // Shows the placeholder person icon while loading and if loading
                            // fails.
                            imageLoader.get(profileImage, ImageLoader.getImageListener(profile_pic, R.drawable.icon_person, R.drawable.icon_person));
                            profile_pic.setImageUrl(profileImage, imageLoader);
                            profile_pic.setVisibility(View.VISIBLE);
                            cv_login_pic_name.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    Context context = getApplicationContext();
                    SharedPreferences settings = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Saved only after the display step succeeds; a missing key throws and skips
                    // the save and the title update.
                    editor.putString(USER_NAME, jsonObject.getString("firstName") + " " + jsonObject.getString("lastName"));
                    editor.putString(USER_IMAGE, jsonObject.getString("profileImage"));
                    editor.putString(PATIENT_EMAIL, jsonObject.getString("emailId"));
                    editor.apply();

                    String sweet_title = wishTime + " <b>" + jsonObject.getString("firstName") + " " + jsonObject.getString("lastName") + "</b>";

                    // Html.fromHtml turns the b tags into bold text for the name.
                    getSupportActionBar().setTitle(Html.fromHtml(sweet_title));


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

        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Counts a network that is still connecting as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            return true;

        }
        return false;
    }

    /**
     * Shows an offline dialog that cannot be cancelled. The first button clears web cookies and
     * relaunches the dashboard as a new task, dropping the back stack. The second opens system
     * settings but leaves the dialog up.
     */
    public void noNetwork() {
        if (!isOnline()) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_no_internet_alert);
            dialog.setCancelable(false);
            // Replaces the app's default font before the dialog's text views are set up.
            TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");
            TextView text1 = (TextView) dialog.findViewById(R.id.text1);
            TextView text2 = (TextView) dialog.findViewById(R.id.text2);
            Typeface tf = Typeface.createFromAsset(getAssets(),
                    "www/fonts/Lato-Bold.ttf");
            text2.setTypeface(tf);
            Button button1 = (Button) dialog.findViewById(R.id.button1);
            Button button2 = (Button) dialog.findViewById(R.id.button2);
            button1.setTypeface(tf);
            button2.setTypeface(tf);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CookieSyncManager.createInstance(Dashboard.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    Intent refresh = new Intent(Dashboard.this, Dashboard.class);
                    refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(refresh);

                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the device settings
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });

            dialog.show();

        }

    }

    /**
     * Asks for the current app version (request type 1015). For each entry it saves the
     * credentials through LoginManager and starts the pre-call test service, then shows the
     * version and runs updateAlert.
     */
    public void appVersion() {

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "1015");
            parentData.put("data", data);
            data.put("type", "Patient");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/rest/v1/api/appversion", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray jsonArray = object.getJSONArray("data");
                    // With several entries the last one's name and version win, and the service is
                    // started once per entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        app_name = jsonObject.getString("App name");
                        app_ver = jsonObject.getString("App Version");
                        LoginManager loginManager = new LoginManager(Dashboard.this);
                        loginManager.setTokbox(jsonObject.getString("apiKey"), jsonObject.getString("token"), jsonObject.getString("sessionId"));
                        // appointmentId is passed as it stands and is null unless a consultation
                        // was found earlier.
                        startService(new Intent(Dashboard.this, TokBoxPreTestService.class).putExtra("appointmentId", appointmentId));
                    }
                    app_verion.setText(app_ver);
                    updateAlert();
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

        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Saves the installed version name, then shows a non-cancelable update dialog whenever it
     * differs from the server string. The check is exact text, so "2.0" against "2.0.0" also
     * triggers the dialog. Its button opens the store page but does not close the dialog.
     */
    public void updateAlert() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pInfo.versionName;
        SharedPreferences settings = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(APP_VERTION, version);
        // commit writes synchronously, unlike the apply calls used elsewhere in this activity.
        editor.commit();
        Log.d("eva version", version);
        if (!app_ver.equals(version)) {

            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_app_update);
            dialog.setCancelable(false);
            TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");
            TextView text3 = (TextView) dialog.findViewById(R.id.text3);
            TextView text4 = (TextView) dialog.findViewById(R.id.text4);
            TextView text5 = (TextView) dialog.findViewById(R.id.text5);
            TextView text6 = (TextView) dialog.findViewById(R.id.text6);
            Typeface tf2 = Typeface.createFromAsset(getAssets(),
                    "www/fonts/Lato-Bold.ttf");
            text3.setTypeface(tf2);
            Button button3 = (Button) dialog.findViewById(R.id.button3);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norsadex.connect2mydoctorpatient&hl=en"));
                    startActivity(i);
                }
            });
            dialog.show();

        }

    }

    /**
     * Marks that a pause happened, so the next resume starts polling. It stops the current poll
     * timer and ringtone so neither runs while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();

        alertOn = true;
        consultationFlag = true;
        Log.e("onPause: ", "onPause: ");
        if (consultationTimer != null) {
            consultationTimer.cancel();
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }

    /**
     * Stops pending requests and drops the queue; getRequestQueue would build a new one if called
     * later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Locks on the activity, the same lock the synchronized getRequestQueue uses, so both
        // never touch the field at once.
        synchronized (this) {
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        }
    }

    /**
     * Built with the application context so the queue does not hold on to this activity.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Looks up the country and currency for this client and saves them to preferences. The fields
     * read in onCreate keep their old values until the activity is created again.
     */
    public void getcountrycode() {

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "1015");
            parentData.put("data", data);
            data.put("clientname", "");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/rest/v1/api/getcountrycode", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Response", String.valueOf(response));
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject jsonObject = object.getJSONObject("data");
                    String con_code = jsonObject.getString("Country");
                    String cur_code = jsonObject.getString("currency");
                    Context context = getApplicationContext();
                    SharedPreferences settings = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(COUNTRY_CODE, con_code);
                    editor.putString(CURRENCY, cur_code);
                    editor.apply();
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

        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Any key press clears every notification this app has posted.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does the same on key release, so both halves of a key event clear notifications.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Loads today's bookings (request type 51) and turns each one that has not expired into a
     * payment or follow-up card at the front of the carousel. Each card's index points to its
     * details in appointmentDetailsModels.
     */
    public void getRecentActivities() {

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();

        String currentDate = "";
        // The date uses English month names, for example "05-Mar-2024". Some locales put a period
        // after the short month, such as "Mar.", and that period is stripped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        currentDate = dateFormat.format(Calendar.getInstance().getTime());

        if (currentDate.contains(".")) {
            currentDate = currentDate.replace(".", "");
        }

        try {
            parentData.put("requestType", "51");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);
            data.put("patientId", USER_ID);
            data.put("patientEmail", patientEmail);
            data.put("patientMobile", "");
            data.put("browserTimeZone", time_zone);
            data.put("accessCountry", CountryID);
            data.put("todayRate", TodayRate);
            data.put("currency", Currency);
            data.put("dayOfAppointment", currentDate);
            data.put("appointmentNavigation", "start");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("getRecentActivities: ", parentData.toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/rest/v1/api/profile", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject data = object.getJSONObject("data");
                    // Bookings sit under data.data.recentBook; if either level is missing, the
                    // carousel is left alone.
                    if (data.has("data")) {
                        JSONObject jsonObject = data.getJSONObject("data");
                        if (jsonObject.has("recentBook")) {
                            List<HomeSliderModel> mList = new ArrayList<>(homeSliderModels);
                            homeSliderModels.clear();
                            homeViewPagerAdapter.notifyDataSetChanged();
                            JSONArray jsonArray = jsonObject.getJSONArray("recentBook");

                            // Drops any booking cards from an earlier response, so repeated
                            // responses do not stack duplicates.
                            for (Iterator<HomeSliderModel> iterator = mList.iterator(); iterator.hasNext(); ) {
                                HomeSliderModel value = iterator.next();
                                if (value.isBookingFlag()) {
                                    iterator.remove();
                                }
                            }

                            homeSliderModels.addAll(mList);

                            int index = 0;
                            // Walks backwards and inserts at the front each time. For [A, B, C], C
                            // gets index 0, B index 1 and A index 2, and they show as A, B, C,
                            // while appointmentDetailsModels holds C, B, A, so each index matches
                            // its card.
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                JSONObject appointment = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                AppointmentDetailsModel appointmentDetailsModel = gson.fromJson(appointment.toString(), AppointmentDetailsModel.class);
                                // Expired bookings get neither a card nor an entry, so the index
                                // counts only the bookings kept.
                                if (!appointmentDetailsModel.getAppointmentStatus().equalsIgnoreCase("Expired")) {
                                    appointmentDetailsModels.add(appointmentDetailsModel);
                                    HomeSliderModel homeSliderModel = new HomeSliderModel();
                                    homeSliderModel.setBookingFlag(true);
                                    homeSliderModel.setTitle("Book Now");
                                    homeSliderModel.setType("Book Now");
                                    // This title replaces the "Book Now" set above and decides the
                                    // branch in sliderItemClicked.
                                    if (appointmentDetailsModel.getAppointmentStatus().equalsIgnoreCase("paymentPending")) {
                                        homeSliderModel.setTitle("Complete Payment");
                                    } else {
                                        homeSliderModel.setTitle("Schedule Follow Up");
                                    }
                                    homeSliderModel.setImageUrl(appointmentDetailsModel.getDoctorImage());
                                    homeSliderModel.setDescription(appointmentDetailsModel.getDoctorName() + "\n Appointment Scheduled on\n" + appointmentDetailsModel.getAppointmentDate() + " at " + appointmentDetailsModel.getAppointmentTime());
                                    homeSliderModel.setIndex(index);
                                    index++;

                                    // A leading consultation card stays first, and booking cards
                                    // go right after it.
                                    if (homeSliderModels.get(0).isConsultationSlider()) {
                                        homeSliderModels.add(1, homeSliderModel);
                                    } else {
                                        homeSliderModels.add(0, homeSliderModel);
                                    }
                                }
                            }


                            homeViewPagerAdapter.setHomeSliderModels(homeSliderModels);
                            homeViewPagerAdapter.notifyDataSetChanged();
                            // Setting the adapter again rebuilds the pages and returns the pager
                            // to the first card.
                            viewPager.setAdapter(homeViewPagerAdapter);
                        }
                    }
                } catch (Exception e) {
                    Log.e("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
        };

        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjectRequest);
    }


    /**
     * Stops the ringtone on any tap, then routes by the card's exact title. Login-only targets
     * send a logged-out user to the login screen instead.
     */
    @Override
    public void sliderItemClicked(HomeSliderModel homeSliderModel) {

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        switch (homeSliderModel.getTitle()) {
            case "Book a Video Consultation":
                startActivity(new Intent(getApplicationContext(), SpecialityListing.class));
                break;
            case "My Doctors":
                if (!login_status.equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                    intent.putExtra("type", "my_doctor");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            case "Partner Hospitals":
                startActivity(new Intent(getApplicationContext(), HospitalActivity.class));
                break;
            case "Upload Medical Reports":
                if (!login_status.equals("0")) {
                    Intent intent = new Intent(getApplicationContext(), UploadReports.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            case "My Appointments":
                if (login_status != "0") {

                    startActivity(new Intent(getApplicationContext(), AppointmentScheduleRequestActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;

            // Passes the session values stored by consultationCheck to the call screen.
            case "Your consultation is now": {
                Intent intent = new Intent(getApplicationContext(), TokBoxActivityNew.class);
                intent.putExtra("appointmentId", appointmentId);
                intent.putExtra("timezone", time_zone);
                intent.putExtra("apiKey", apiKey);
                intent.putExtra("sessionId", sessionId);
                intent.putExtra("patientToken", patientToken);
                intent.putExtra("patientImage", dr_prf_image);
                intent.putExtra("patientName", dr_prf_name);
                intent.putExtra("speciality", drSpeciality);
                startActivity(intent);
                break;
            }

            case "Complete Payment":
            case "Schedule Follow Up":
                // For BHD, case-insensitive, the summary screen opens at once with a local order
                // id of "order_" plus the current epoch millis and an empty gateway key. Other
                // currencies first ask the server for an order.
                if (Currency.equalsIgnoreCase("bhd")) {
                    // The card's index selects the matching booking, as set up in
                    // getRecentActivities.
                    AppointmentDetailsModel appointmentDetailsModel = appointmentDetailsModels.get(homeSliderModel.getIndex());
                    //Save the choosed date and their date formt
                    SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString(CHOOSE_DATE, appointmentDetailsModel.getAppointmentDate());
                    editor.putString(CHOOSE_TIME, appointmentDetailsModel.getAppointmentTime());
                    editor.apply();
                    // The booking id is copied into the request id before the model is sent to the
                    // summary screen.
                    appointmentDetailsModel.setAppointmentRequestId(appointmentDetailsModel.getAppointmentBookingId());

                    Intent intent = new Intent(this, AppointmentBookingSummaryActivity.class);
                    intent.putExtra("appointment_detail", appointmentDetailsModel);
                    intent.putExtra("order_id", "order_" + Calendar.getInstance().getTimeInMillis());
                    intent.putExtra("rayzorPayKey", "");
                    intent.putExtra("bookingFrom", appointmentDetailsModel.getAppointmentDetails().getBookingFrom());
                    startActivity(intent);
                } else {
                    createOrderId(appointmentDetailsModels.get(homeSliderModel.getIndex()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a spinner and asks the server for a payment order (request type 1026) for this
     * booking. If the reply has an orderId, it saves the date and time and opens the summary with
     * that order and gateway key. Otherwise only the spinner closes.
     */
    public void createOrderId(AppointmentDetailsModel appointmentDetailsModel) {

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            parentData.put("requestType", "1026");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);
            data.put("fees", appointmentDetailsModel.getDoctorDetails().getFees());
            data.put("appointmentId", appointmentDetailsModel.getAppointmentBookingId());
            data.put("doctorId", appointmentDetailsModel.getDoctorId());
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Request", String.valueOf(parentData.toString()));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic.example/rest/v1/api/requestordergeneration", parentData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner closes before parsing, so a parse failure cannot leave it showing.
                progress.cancel();
                Log.e("Response", String.valueOf(response));
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONObject jsonObject1 = object.getJSONObject("data");
                    if (jsonObject1.has("orderId")) {
                        //Save the choosed date and their date formt
                        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(CHOOSE_DATE, appointmentDetailsModel.getAppointmentDate());
                        editor.putString(CHOOSE_TIME, appointmentDetailsModel.getAppointmentTime());
                        editor.apply();
                        appointmentDetailsModel.setAppointmentRequestId(appointmentDetailsModel.getAppointmentBookingId());
                        String orderID = jsonObject1.getString("orderId");

                        Intent intent = new Intent(Dashboard.this, AppointmentBookingSummaryActivity.class);
                        intent.putExtra("appointment_detail", appointmentDetailsModel);
                        intent.putExtra("order_id", orderID);
                        intent.putExtra("rayzorPayKey", jsonObject1.getString("paymentgatewaykey"));
                        intent.putExtra("bookingFrom", appointmentDetailsModel.getAppointmentDetails().getBookingFrom());
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the spinner closes and nothing else happens.
                progress.cancel();
            }
        }) {
        };

        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(jsonObjectRequest);
    }


    /**
     * Shows a full-screen dialog with the given request and response text, one after the other.
     */
    private void errorLayout(String request, String response) {
        Dialog dialog;
        dialog = new Dialog(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View v = layoutInflater.inflate(R.layout.error_layout, null, false);

        TextView edittext = v.findViewById(R.id.editTextTextPersonName);

        if (dialog.getWindow() != null) {
            // The title feature is requested before setContentView, because Android does not allow
            // window features to be requested after content is added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }

        dialog.show();
        edittext.setText("Request\n" + request + "\nResponse\n" + response);

    }


}
