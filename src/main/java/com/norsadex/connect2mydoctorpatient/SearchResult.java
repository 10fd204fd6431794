/*
 * Shows a list of doctors loaded from a REST endpoint. The list is either a search by name,
 * speciality and clinic, or the patient's own doctors, and a row opens a summary sheet that leads
 * on to booking or to a profile. onCreate reads the search inputs from the launching intent and
 * the user's id, country, currency and rates from the "MyPrefs" shared preferences, builds a
 * URL-encoded GMT offset, then sends one of two POST requests depending on the "type" extra. Both
 * response handlers turn each entry of data.doctorDetails into a News item, install a new
 * AdapterListNews and keep the filter lists the server returned. The options menu hands those
 * lists to SearchFilterActivity, and its result becomes a comma-joined query for the adapter's
 * filter.
 */
package com.norsadex.connect2mydoctorpatient;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterListNews;
import com.norsadex.connect2mydoctorpatient.Models.News;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.ViewAnimation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both list modes. Its fields are filled in onCreate or by a response handler, and are read
 * later by the menu, the filter result and the bottom sheet.
 */
public class SearchResult extends AppCompatActivity {
    private RecyclerView recyclerView;
    private AdapterListNews mAdapter;
    /**
     * Root content view, used as the anchor for every Snackbar on this screen.
     */
    private View parent_view;
    /**
     * Holds the same preference value as CountryID. This copy is sent as accessCountry in both
     * requests, while CountryID is what the booking screen receives.
     */
    String currentCountryCode;
    ImageButton backButton;
    String speciality;
    String name;
    String partnerHospital;
    /**
     * These three filter values are set only by a response handler. indexCharacters stays null
     * until a response has been parsed, and while it is null the filter menu item does nothing.
     */
    String indexCharacters;
    String secondarySpecialities;
    String citiesSet;
    /**
     * The "type" intent extra. "my_doctor" selects the patient's-doctors request and the "My
     * Doctors" title. Null selects the search request and is the only value for which the filter
     * item is shown.
     */
    String type;
    LinearLayout lyt_progress;
    RelativeLayout noResult;
    /**
     * Static, so one value is shared by every instance and outlives this one. It is set to the
     * tapped doctor's JSON text just before the booking or profile screen starts.
     */
    static String    doctorDetails;
    /**
     * ActualRate and TodayRate are read as strings from preferences and passed unchanged to the
     * booking screen.
     */
    String ActualRate;
    String TodayRate;
    String USER_ID;
    String CountryID;
    String CurrencyCode;
    /**
     * Overwritten for every parsed doctor, so after a response it holds the speciality of the last
     * entry, or stays empty when the list is empty.
     */
    String doctorSpeciality = "";
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String CURRENCY = "currency";
    private static final String COUNTRY_CODE = "country_code";
    private static final String ACTUAL_RATE = "actual_rate";
    private static final String TODAY_RATE = "today_rate";
    // URL-encoded GMT offset, e.g. GMT%2B05:30
    String time_zone;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    NetworkImageView profileImagePathSummary;
    Location location;
    /**
     * Copied from CurrencyCode in onCreate. It is sent as currency in both requests and passed on
     * to booking.
     */
    String currentCurrency;
    Geocoder geocoder;
    List <Address> addresses;
    Toolbar toolbar;
    TextView toolbar_title;

    /**
     * Builds size sample items from resource arrays. Each item draws its image, title, category
     * and date independently at random, so one item can mix values from different rows. Every
     * array used must have at least two entries, as getRandomIndex requires.
     */
    public static List<News> getNewsData(Context ctx, int size) {
        List<News> items = new ArrayList<>();
        List<Integer> ret_images = getAllImages(ctx);
        List<String> titles = getStringsMedium(ctx);
        List<String> dates = getFullDate(ctx);
        String[] arr_categories = ctx.getResources().getStringArray(R.array.news_category);
        for (int i = 0; i < size; i++) {
            News obj = new News();
            obj.image = ret_images.get(getRandomIndex(ret_images.size()));
            obj.title = titles.get(getRandomIndex(titles.size()));
            obj.subtitle = arr_categories[getRandomIndex(arr_categories.length)];
            obj.date = dates.get(getRandomIndex(dates.size()));
            items.add(obj);
        }
        return items;
    }

    /**
     * One shared Random serves all the static helpers, so there is no reseeding between calls.
     */
    private static Random r = new Random();

    /**
     * nextInt(size - 1) gives an index from 0 to size - 2, so the last element is never picked.
     * For size 3 the result is 0 or 1. size must be at least 2, because nextInt needs a positive
     * bound.
     */
    private static int getRandomIndex(int size) {
        int min = 0;
        int max = size - 1;
        return r.nextInt(max - min);
    }

    /**
     * Collects the drawable ids of R.array.all_images in a shuffled order.
     */
    public static List<Integer> getAllImages(Context ctx) {
        List<Integer> items = new ArrayList<>();
        TypedArray ta = ctx.getResources().obtainTypedArray(R.array.all_images);
        for (int i = 0; i < ta.length(); i++) {
            // An entry that is not a resource reference is stored as -1.
            int resId = ta.getResourceId(i, -1);
            items.add(resId);
        }
        // The shuffle is an extra randomisation on top of getRandomIndex. Callers pick random
        // indices anyway, so the order of the result carries no meaning.
        Collections.shuffle(items);
        return items;
    }

    /**
     * Copies R.array.strings_medium into a mutable list, which Collections.shuffle needs, then
     * shuffles it.
     */
    public static List<String> getStringsMedium(Context ctx) {
        List<String> items = new ArrayList<>();
        String[] arr = ctx.getResources().getStringArray(R.array.strings_medium);
        for (String ss : arr) items.add(ss);
        Collections.shuffle(items);
        return items;
    }

    /**
     * Does the same for R.array.full_date. The strings are used as-is and never parsed as dates.
     */
    public static List<String> getFullDate(Context ctx) {
        List<String> items = new ArrayList<>();
        String[] arr = ctx.getResources().getStringArray(R.array.full_date);
        for (String ss : arr) items.add(ss);
        Collections.shuffle(items);
        return items;
    }

    /**
     * bottom_sheet is the in-layout sheet that mBehavior controls. mBottomSheetDialog is a
     * separate floating sheet, built again on each row tap.
     */
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private RequestQueue mRequestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_news_light);
        parent_view =  findViewById(android.R.id.content);
        // The launching intent must carry extras. getExtras() returns null otherwise and the next
        // line would throw. Missing keys just give null values.
        Bundle extras = getIntent().getExtras();
        name= extras.getString("name");
        speciality= extras.getString("speciality");
        partnerHospital= extras.getString("partnerHospital");
        noResult = (RelativeLayout) findViewById(R.id.noResult);
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);

        getApplicationContext();
        // Every value defaults to an empty string when the key was never stored. An empty USER_ID
        // later sends the user to LoginActivity instead of booking.
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = (sharedpreferences.getString(REG_ID, ""));
        CountryID = (sharedpreferences.getString(COUNTRY_CODE, ""));
        currentCountryCode = (sharedpreferences.getString(COUNTRY_CODE, ""));
        CurrencyCode = (sharedpreferences.getString(CURRENCY,""));
        ActualRate = (sharedpreferences.getString(ACTUAL_RATE,""));
        TodayRate = (sharedpreferences.getString(TODAY_RATE,""));
        // The progress layout is shown before any request starts. Each response handler fades it
        // out, whether the reply was read or the request failed.
        loadingAndDisplayContent();

        // Request code 1 is not handled in the code shown here. The permission prompt runs while
        // the requests below are sent.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 1);

        // getOffset for the current instant includes daylight saving. The offset is therefore the
        // one in force now, not the zone's standard offset.
        Calendar mCalendar = Calendar.getInstance();
        TimeZone mTimeZone = TimeZone.getTimeZone(mCalendar.getTimeZone().getID());
        int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
        // For an offset of minus three and a half hours, -12600000 / 3600000 = -3 and (-12600000 /
        // 60000) % 60 = -30. Math.abs turns these into "03:30", and the next line adds "GMT%2D".
        // The sign is taken from the offset itself, because the abs calls drop it.
        String timeZond =String.format("%02d:%02d",  Math.abs(mGMTOffset / 3600000), Math.abs((mGMTOffset / 60000) % 60));
        time_zone="GMT"+((mGMTOffset >= 0)?"%2B":"%2D")+timeZond;
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from needs bottom_sheet to be a direct child of a CoordinatorLayout
        // in activity_list_news_light, or it throws.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);
        Log.d("currentCountryCode", String.valueOf(currentCountryCode));

        currentCurrency=CurrencyCode;
        // Only the exact string "my_doctor" selects getMyDoctos. Any other value, null included,
        // runs the doctor search.
        type = getIntent().getExtras().getString("type");
        if(type!=null && type.equals("my_doctor")){
            getMyDoctos();
        }else{
            SearchRequest();
        }

        initToolbar();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==2){
            if (data != null) {
                String name = data.getExtras().getString("searchName");
                String gender = data.getExtras().getString("gender");//Maybe null
                String availableDays = data.getExtras().getString("availableDays");//Maybe null
                String location = data.getExtras().getString("location");//Maybe null
                // getInt gives 0 when "sub_speciality" is absent.
                int sub_speciality = data.getExtras().getInt("sub_speciality");

                // Null parts become the text "null". For example, name "abc", null gender, null
                // days, location "xyz" and sub_speciality 3 give "abc,null,null,xyz,3". The
                // adapter's filter has to split and read that exact format.
                String query = name + "," + gender + "," + availableDays + "," + location + "," + sub_speciality;
                // mAdapter exists only after a response has been loaded. After the screen is
                // recreated the result can arrive before that, so it is applied only when present.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(query);
                }
            }
        }
    }
    /**
     * The title depends on type, so type must already be set, which onCreate does before calling
     * this.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        if(type!=null && type.equals("my_doctor")){
            getSupportActionBar().setTitle("My Doctors");
        }else{
            getSupportActionBar().setTitle("Doctor List");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Fills the list with 15 random sample items and mode 2 instead of server data. A row tap here
     * only shows a Snackbar with the title.
     */
    private void initComponent(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        List<News> items = getNewsData(this, 15);
        //set data and list adapter
        mAdapter = new AdapterListNews(this, items, R.layout.item_news_horizontal, 2);
        recyclerView.setAdapter(mAdapter);
        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterListNews.OnItemClickListener() {
            @Override
            public void onItemClick(View view, News obj, int position) {
                Snackbar.make(parent_view, "Item " + obj.title + " clicked", Snackbar.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_basic, menu);
        if (type==null) {
            menu.findItem(R.id.action_filter).setVisible(true);
        } else {
            menu.findItem(R.id.action_filter).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_filter) {
            if(indexCharacters!=null) {
                Intent intent = new Intent(SearchResult.this, SearchFilterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("indexCharacters", indexCharacters);
                // secondarySpecialities and citiesSet can still be null after a my-doctors
                // response that lacked those keys. They are then passed as null extras.
                bundle.putString("secondarySpecialities", secondarySpecialities);
                bundle.putString("citiesSet", citiesSet);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts the doctor search. The body is {requestType, token, data}, and data carries the time
     * zone, currency, country, clinic, speciality, name and device details. The reply is rendered
     * by the listener below.
     */
    public void SearchRequest() {
        String url = "https://api.example/rest/v1/api" + "/searchDoctor";
        // post parameters
        final JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            parentData.put("requestType", "604");
            parentData.put("token", "YOUR_API_TOKEN");
            // data is attached before it is filled. JSONObject stores the reference, so the puts
            // that follow still end up in the body.
            parentData.put("data", data);
            data.put("browserTimeZone", time_zone);
            data.put("currency", currentCurrency);
            data.put("accessCountry", currentCountryCode);
            // todayRate is always the literal "71" here. The TodayRate read from preferences is
            // not sent.
            data.put("todayRate", "71");
            // Null values from absent intent extras make put remove the key, so such a field is
            // simply left out of the body.
            data.put("clinicId", partnerHospital);
            data.put("speciality", speciality);
            data.put("searchName", name);
            data.put("City", "");
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            Log.d("parentData", String.valueOf(parentData));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("parentData", String.valueOf(parentData));

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("parentData",String.valueOf(parentData));
                        Log.d("Response",String.valueOf(response));
                        try {
                            // Re-parses the response from its text, which gives a separate copy to
                            // read from.
                            JSONObject responseObj = new JSONObject(response.toString());
                            List<News> items = new ArrayList<>();
                            // Both "data" and its "doctorDetails" array are required. If either is
                            // absent, getJSONObject or getJSONArray throws and the catch reports
                            // the failure.
                            JSONObject dataobj =responseObj.getJSONObject("data");
                            JSONArray jsonArray = dataobj.getJSONArray("doctorDetails");
                            // The progress view fades out as soon as the array is found, before
                            // any entry is parsed. The catch fades it out for failures that happen
                            // earlier.
                            ViewAnimation.fadeOut(lyt_progress);
                            // An empty array shows the no-result panel, but the code still goes on
                            // to read the filter keys and install an empty adapter.
                            if(jsonArray.length()==0){
                                noResult.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject json = jsonArray.getJSONObject(i);
                                News obj = new News();
                                obj.doctorDetails = json;
                                // Each getString below requires its key. If one doctor lacks any
                                // of them, the whole response fails.
                                obj.profileImage = json.getString("doctorImage");
                                obj.title = json.getString("doctorName");
                                obj.subtitle = json.getString("qualification");
                                // date carries the fee text. The bottom sheet shows it after
                                // "Consultation fees: ".
                                obj.date = json.getString("fees");
                                obj.patientpay=json.getString("patientpay");
                                obj.doctor_id = json.getString("doctorId");
                                obj.speciality = json.getString("specialization");
                                obj.dr_qualification = json.getString("qualification");
                                obj.clinicLogo = json.getString("clinicLogo");
                                obj.rayzorPayKey = json.getString("paymentGatewayKey");
                                // bookingsection is the only optional per-doctor key in the search
                                // response.
                                if (json.has("bookingsection")) {
                                    obj.bookingSection=json.getString("bookingsection");
                                }
                                // Only the last doctor parsed is kept here.
                                doctorSpeciality = obj.speciality;
                                // getString gives "" only when the value is an empty string. An
                                // actual array is read by the branch below, and any other
                                // non-array value makes getJSONArray throw.
                                if(json.getString("languages").equals("")){
                                    obj.dr_language = "";
                                }else{
                                    // Joins the entries with ", " and puts no separator after the
                                    // last one. ["English","Hindi"] becomes "English, Hindi", and
                                    // an empty array gives "".
                                    JSONArray jsonArray1 = json.getJSONArray("languages");
                                    final int numOfItemsInArray = jsonArray1.length();
                                    String[] langArray;
                                    String lang="";
                                    if (numOfItemsInArray > 0) {
                                        langArray = new String[numOfItemsInArray];
                                        for (int count = 0; count < numOfItemsInArray; count++) {
                                            langArray[count] = jsonArray1.getString(count);
                                            if(count!=numOfItemsInArray-1 ){
                                                lang = lang + langArray[count] + ", ";
                                            }else{
                                                lang = lang + langArray[count];
                                            }
                                        }
                                    }
                                    obj.dr_language = lang;
                                }
                                obj.dr_services = json.getString("services");
                                obj.availableDays = json.getString("availableDays");
                                obj.secondarySpecialityId=json.getString("secondarySpecialityId");
                                obj.city=json.getString("city");
                                obj.gender=json.getString("gender");
                                obj.doctorFirstName=json.getString("doctorFirstName");
                                obj.requestSlotAvailable = json.getString("requestSlotAvailable");
                                obj.fees=json.getString("fees");
                                obj.basicFees = json.getString("basicFees");
                                obj.duration = json.getString("duration");
                                obj.onlineStatus = json.getString("onlineStatus");
                                // An empty rating becomes 0. Text such as "4.5" is parsed to 4.5f,
                                // and text that is not a number throws NumberFormatException,
                                // which the catch below handles like any other parse failure.
                                if (!json.getString("rating").equals("")) {
                                    obj.dr_rating = Float.parseFloat(json.getString("rating"));
                                } else {
                                    obj.dr_rating = 0;
                                }
                                obj.c2mdcharges = json.getString("c2mdcharges");
                                obj.doctorfee = json.getString("doctorfee");
                                obj.gstamount = json.getString("gstamount");
                                obj.typeofappointment = json.getString("typeofappointment");
                                Log.e("onResponse: ",obj.c2mdcharges + obj.doctorfee + obj.gstamount);
                                items.add(obj);
                            }
                            // All three filter keys are required in a search response. They are
                            // stored for the filter menu only after every doctor has been parsed.
                            indexCharacters = dataobj.getString("indexCharacters");
                            secondarySpecialities = dataobj.getString("secondarySpecialities");
                            citiesSet = dataobj.getString("citiesSet");
                            // Each response rebuilds the layout manager and adapter. Any earlier
                            // list, and any filter applied to it, is replaced completely.
                            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recyclerView.setHasFixedSize(true);
                            // The adapter gets the application context and mode 0. initComponent
                            // uses mode 2.
                            mAdapter = new AdapterListNews(getApplicationContext(), items, R.layout.item_news_horizontal, 0);
                            recyclerView.setAdapter(mAdapter);
                            // on item list clicked
                            mAdapter.setOnItemClickListener(new AdapterListNews.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, News obj, int position) {
                                    showBottomSheetDialog(obj);
                                }

                            });
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                            ViewAnimation.fadeOut(lyt_progress);
                            Snackbar.make(parent_view, "Unable to load doctors", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ViewAnimation.fadeOut(lyt_progress);
                        Snackbar.make(parent_view, "Unable to load doctors", Snackbar.LENGTH_SHORT).show();
                    }
                }) {
        };
        // The request queue is created on the first call and stopped in onDestroy.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Allows 20000 ms per attempt with 0 retries and a backoff multiplier of 1, so a slow
        // server yields a single timeout error after 20 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        mRequestQueue.add(jsonObjReq);
        // mRequestQueue.start() is called again here, although Volley.newRequestQueue already
        // starts the queue it returns.
        mRequestQueue.start();
    }
    /**
     * Posts the request for the signed-in patient's doctors (patientId = USER_ID, selectType
     * "All"). The reply is parsed like a search result, except for the differences noted below.
     */
    public void getMyDoctos() {
        String url = "https://api.example/rest/v1/api" + "/doctors";
        // post parameters
        final JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            parentData.put("requestType", "57");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);
            data.put("browserTimeZone", time_zone);
            data.put("currency", currentCurrency);
            data.put("accessCountry", currentCountryCode);
            data.put("todayRate", "71");
            data.put("selectType", "All");
            // USER_ID is whatever preferences held at onCreate, possibly "". The request is sent
            // either way.
            data.put("patientId", USER_ID);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
            Log.d("parentData", String.valueOf(parentData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("parentData",String.valueOf(parentData));
                        Log.d("Response",String.valueOf(response));
                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            List<News> items = new ArrayList<>();
                            JSONObject dataobj =responseObj.getJSONObject("data");
                            // As in the search, a reply without data.doctorDetails throws and goes
                            // to the catch.
                            JSONArray jsonArray = dataobj.getJSONArray("doctorDetails");
                            ViewAnimation.fadeOut(lyt_progress);
                            if(jsonArray.length()==0){
                                noResult.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                final JSONObject json = jsonArray.getJSONObject(i);
                                // Unlike the search parser, this one never reads "bookingsection",
                                // so bookingSection stays at whatever News sets by default.
                                News obj = new News();
                                obj.doctorDetails = json;
                                obj.profileImage = json.getString("doctorImage");
                                obj.title = json.getString("doctorName");
                                obj.subtitle = json.getString("qualification");
                                obj.date = json.getString("fees");
                                obj.patientpay = json.getString("patientpay");
                                obj.doctor_id = json.getString("doctorId");
                                obj.speciality = json.getString("specialization");
                                obj.dr_qualification = json.getString("qualification");
                                obj.clinicLogo = json.getString("clinicLogo");
                                obj.rayzorPayKey = json.getString("paymentGatewayKey");
                                // Like the search, only the speciality of the last doctor parsed
                                // is kept here.
                                doctorSpeciality = obj.speciality;
                                if(json.getString("languages").equals("")){
                                    obj.dr_language = "";
                                }else{
                                    JSONArray jsonArray1 = json.getJSONArray("languages");
                                    final int numOfItemsInArray = jsonArray1.length();
                                    String[] langArray;
                                    String lang="";
                                    if (numOfItemsInArray > 0) {
                                        langArray = new String[numOfItemsInArray];
                                        for (int count = 0; count < numOfItemsInArray; count++) {
                                            langArray[count] = jsonArray1.getString(count);
                                            if(count!=numOfItemsInArray-1 ){
                                                lang = lang + langArray[count] + ", ";
                                            }else{
                                                lang = lang + langArray[count];
                                            }
                                        }
                                    }
                                    obj.dr_language = lang;
                                }
                                obj.dr_services = json.getString("services");
                                obj.availableDays = json.getString("availableDays");
                                obj.secondarySpecialityId=json.getString("secondarySpecialityId");
                                obj.city=json.getString("city");
                                obj.gender=json.getString("gender");
                                obj.doctorFirstName=json.getString("doctorFirstName");
                                obj.requestSlotAvailable = json.getString("requestSlotAvailable");
                                obj.fees=json.getString("fees");
                                obj.basicFees = json.getString("basicFees");
                                obj.duration = json.getString("duration");
                                obj.onlineStatus = json.getString("onlineStatus");
                                if (!json.getString("rating").equals("")) {
                                    obj.dr_rating = Float.parseFloat(json.getString("rating"));
                                } else {
                                    obj.dr_rating = 0;
                                }
                                obj.c2mdcharges = json.getString("c2mdcharges");
                                obj.doctorfee = json.getString("doctorfee");
                                obj.gstamount = json.getString("gstamount");
                                obj.typeofappointment = json.getString("typeofappointment");
                                Log.e("onResponse: ",obj.c2mdcharges + obj.doctorfee + obj.gstamount);
                                items.add(obj);
                            }
                            // indexCharacters is still required, while the other two filter keys
                            // are optional here. If they are absent, the values from an earlier
                            // response, or null, remain in the fields.
                            indexCharacters = dataobj.getString("indexCharacters");
                            if(dataobj.has("secondarySpecialities")) {
                                secondarySpecialities = dataobj.getString("secondarySpecialities");
                            }
                            if(dataobj.has("citiesSet")) {
                                citiesSet = dataobj.getString("citiesSet");
                            }
                            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recyclerView.setHasFixedSize(true);
                            // Installs the same adapter mode and row-tap behaviour as the search,
                            // so both modes share the bottom sheet below.
                            mAdapter = new AdapterListNews(getApplicationContext(), items, R.layout.item_news_horizontal, 0);
                            recyclerView.setAdapter(mAdapter);
                            // on item list clicked
                            mAdapter.setOnItemClickListener(new AdapterListNews.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, News obj, int position) {
                                    showBottomSheetDialog(obj);
                                }
                            });
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                            ViewAnimation.fadeOut(lyt_progress);
                            Snackbar.make(parent_view, "Unable to load doctors", Snackbar.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ViewAnimation.fadeOut(lyt_progress);
                        Snackbar.make(parent_view, "Unable to load doctors", Snackbar.LENGTH_SHORT).show();
                    }
                }) {
        };
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        mRequestQueue.add(jsonObjReq);
        mRequestQueue.start();
    }
    /**
     * Builds a new floating sheet for one doctor. Its buttons capture obj and hand its fields to
     * the booking or profile screen as intent extras.
     */
    private void showBottomSheetDialog(News obj) {
        // If the in-layout sheet is expanded, it is collapsed first so that it does not sit over
        // the floating one.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // The view is inflated with no parent, so its layout params come from the dialog's
        // container once setContentView runs.
        View view = getLayoutInflater().inflate(R.layout.sheet_floating, null);
        ((TextView) view.findViewById(R.id.name)).setText(obj.title);
        // Loads the font from the app's assets each time a sheet opens. createFromAsset throws if
        // that asset path is missing.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
        ((TextView) view.findViewById(R.id.name)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.brief)).setText(obj.speciality);
        ((TextView) view.findViewById(R.id.description)).setText(obj.dr_qualification);
        ((TextView) view.findViewById(R.id.dr_services)).setText(obj.dr_services);
        ((TextView) view.findViewById(R.id.fees)).setText("Consultation fees: "+obj.date);
        ((TextView) view.findViewById(R.id.dr_language)).setText(obj.dr_language);

        TextView specialInterestView = (TextView) view.findViewById(R.id.specialInterestTextView);

        // Both the label and the value are hidden when there are no services. An empty "services"
        // string from the server gives this case.
        if(obj.dr_services==null || obj.dr_services.equals("")){
            specialInterestView.setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dr_services)).setVisibility(View.GONE);
        }

        // The language row is hidden on the same rule, which covers the "" produced when the
        // server sent no languages.
        if(obj.dr_language==null || obj.dr_language.equals("")){
            ((TextView) view.findViewById(R.id.langTextView)).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.dr_language)).setVisibility(View.GONE);
        }
        NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.profile_pic);
        view.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        String clinicImage = obj.clinicLogo;
        // The user id is read again from preferences at tap time, so a sign-in done after this
        // screen opened still counts. With no id stored, LoginActivity opens instead of booking.
        view.findViewById(R.id.submit_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getApplicationContext();
                SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                USER_ID = (sharedpreferences.getString(REG_ID, ""));
                if(!USER_ID.equals("")){
                    Intent intent = new Intent(getApplicationContext(),AppointmentBookingActivity.class);
                    intent.putExtra("doctorId", obj.doctor_id);
                    intent.putExtra("doctorName",obj.title);
                    intent.putExtra("patientId",USER_ID);
                    // CountryID is sent under both "accessCountry" and "CountryName".
                    intent.putExtra("accessCountry",CountryID);
                    intent.putExtra("Currency", currentCurrency);
                    intent.putExtra("ActualRate",ActualRate);
                    intent.putExtra("TodayRate",TodayRate);
                    intent.putExtra("CountryName",CountryID);
                    intent.putExtra("requestSlotAvailable",obj.requestSlotAvailable);
                    // The "fees" extra carries patientpay, not the fees value shown in the sheet.
                    intent.putExtra("fees", obj.patientpay);
                    intent.putExtra("basicFees",obj.basicFees);
                    intent.putExtra("duration",obj.duration);
                    intent.putExtra("onlineStatus",obj.onlineStatus);
                    intent.putExtra("docImage",obj.profileImage);
                    intent.putExtra("docEdu",obj.dr_qualification);
                    intent.putExtra("gstamount",obj.gstamount);
                    intent.putExtra("doctorfee",obj.doctorfee);
                    intent.putExtra("c2mdcharges",obj.c2mdcharges);
                    intent.putExtra("rayzorPayKey",obj.rayzorPayKey);
                    intent.putExtra("typeofappointment",obj.typeofappointment);
                    intent.putExtra("bookingSection",obj.bookingSection);
                    intent.putExtra("speciality", obj.speciality);
                    // The JSON text is stored before startActivity, so the static is already set
                    // when the booking screen starts.
                    doctorDetails = obj.doctorDetails.toString();
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.view_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DoctorProfileActivity. It needs no signed-in user, unlike the booking
                // button.
                Intent intent = new Intent(getApplicationContext(),DoctorProfileActivity.class);
                intent.putExtra("doctorId", obj.doctor_id);
                intent.putExtra("doctorName",obj.title);
                // This first "speciality" extra is overwritten further down by the doctor's
                // speciality, because a later putExtra with the same key replaces the earlier value.
                intent.putExtra("speciality",obj.date);
                intent.putExtra("onlineStatus",obj.onlineStatus);
                // jsonLength is always the string "1".
                intent.putExtra("jsonLength", "1");
                intent.putExtra("docImage",obj.profileImage);
                intent.putExtra("docEdu",obj.dr_qualification);
                intent.putExtra("patientpay",obj.patientpay);
                intent.putExtra("gstamount",obj.gstamount);
                intent.putExtra("doctorfee",obj.doctorfee);
                intent.putExtra("c2mdcharges",obj.c2mdcharges);
                intent.putExtra("rayzorPayKey",obj.rayzorPayKey);
                intent.putExtra("typeofappointment",obj.typeofappointment);
                intent.putExtra("bookingSection",obj.bookingSection);
                intent.putExtra("speciality", obj.speciality);
                doctorDetails = obj.doctorDetails.toString();
                startActivity(intent);
            }
        });
        // Each row tap builds a new dialog and overwrites the field. The close button dismisses
        // whichever dialog the field holds at the time of the tap.
        mBottomSheetDialog = new BottomSheetDialog(this);
        mBottomSheetDialog.setContentView(view);
        // Translucent status bar is only set on API 21 and above. The check keeps the flag to the
        // versions where the code sets it.
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The sheet's parent was given a transparent background just above, so only the inflated
        // view's own background is drawn.
        mBottomSheetDialog.show();
        // The reference is cleared on dismiss, which the close button also triggers.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
    }
    /**
     * Shows the progress view at full opacity, whatever alpha it had before, so the fade-out in a
     * response handler starts from a fully visible state.
     */
    private void loadingAndDisplayContent(){
            lyt_progress.setVisibility(View.VISIBLE);
            lyt_progress.setAlpha(1.f);
    }
    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Shows a full-width dialog built from dialog_event that can be dismissed with back or an
     * outside tap.
     */
    private void showCustomDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_event);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The width and height are applied after show, once the dialog's window has been set up,
        // and override the size from the window's own attributes.
        dialog.getWindow().setAttributes(lp);
    }
}
