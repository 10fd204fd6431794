/*
 * Shows the clinic's medical specialities as a two-column grid and opens a doctor search for the
 * one tapped. onCreate shows the progress panel and then fires two independent POST requests, each
 * on its own Volley queue kept in a field so onDestroy can stop it. The speciality reply fills the
 * grid and fades the panel out, and failure on that path also fades the panel and shows a toast.
 * The country-code reply is written to the MyPrefs preferences under the same country_code and
 * currency keys SplashActivity writes, so the later write replaces the earlier one.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Adapters.HospitalAdapterGridListing;
import com.norsadex.connect2mydoctorpatient.Models.ShopCategory;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;
import com.norsadex.connect2mydoctorpatient.Utils.ViewAnimation;
import com.norsadex.connect2mydoctorpatient.Widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialityListing extends AppCompatActivity {
    private View parent_view;
    private RecyclerView recyclerView;
    private HospitalAdapterGridListing mAdapter;
    private RequestQueue searchQueue;
    private RequestQueue countryQueue;
    /**
     * Made visible in onCreate and faded out by either callback of the speciality request; the
     * country-code request never touches it.
     */
    LinearLayout lyt_progress;
    /**
     * partnerHospital is both the clinicId of the speciality request and the partnerHospital extra
     * passed on item click, so the two always carry the same value.
     */
    String speciality,name,partnerHospital;
    /**
     * The preference file name and the country_code and currency keys match those in
     * SplashActivity, so both screens read and write the same entries.
     */
    private static final String MyPREFERENCES = "MyPrefs" ;
    private static final String REG_ID = "signinregid";
    private static final String USER_NAME = "user_name";
    private static final String USER_IMAGE = "user_image";
    private static final String ECGDeviceRegisterID = "ecg_device_register_id";
    private static final String TODAY_RATE = "today_rate";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CURRENCY = "currency";
    private static final String APP_VERTION = "app_vertion";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciality_listing);
        parent_view = findViewById(R.id.parent_view);
        lyt_progress=(LinearLayout) findViewById(R.id.lyt_progress);
        // The panel must be visible before the request starts, since the response callbacks only
        // ever fade it out.
        loadingAndDisplayContent();
        // Volley delivers replies on the main thread, so neither callback can run until onCreate
        // returns, and the toolbar is always set up before the grid is filled.
        SearchRequest();
        getcountrycode();
        initToolbar();
        initComponent();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of each queue; the null checks cover a request method that
        // has not assigned its field.
        if (searchQueue != null) {
            searchQueue.stop();
        }
        if (countryQueue != null) {
            countryQueue.stop();
        }
        super.onDestroy();




    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has installed it,
        // so these calls must follow it.
        getSupportActionBar().setTitle("Our Doctors");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void loadingAndDisplayContent() {
        lyt_progress.setVisibility(View.VISIBLE);
        lyt_progress.setAlpha(1.0f);
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes this screen; any other
        // item only toasts its title, and both cases still return the superclass result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true lets the menu be shown, but nothing is inflated into it.
        return true;

    }

    private void initComponent() {

    }
    /**
     * Posts request type 701 with the clinic ID and client details, then builds the grid from the
     * reply's data array.
     */
    public void SearchRequest()
    {
        String url = "https://www.clinicportal.example/restapi/v1/api/getspecality";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_one = new JSONObject();
        JSONObject jsonObject_data = new JSONObject();
        try {
            jsonObject.put("requestType","701");
            jsonObject.put("token","YOUR_API_TOKEN");
            // The nested object is attached before it is filled; this works because put keeps a
            // reference, so the later puts still show up under data.
            jsonObject.put("data", jsonObject_one);
            jsonObject_one.put("clinicId",partnerHospital);
            jsonObject_one.put("Ipaddress", AppInfo.getIPAddress());
            jsonObject_one.put("useragent", AppInfo.useragent());
            jsonObject_one.put("Os", AppInfo.Os());

        }catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Response", String.valueOf(jsonObject));
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject Response) {
                        Log.d("Response", String.valueOf(jsonObject));
                        Log.d("Response", String.valueOf(Response));
                        // The panel is faded before parsing, so it disappears even when parsing
                        // fails below.
                        ViewAnimation.fadeOut(lyt_progress);
                        try {
                            List<ShopCategory> items = new ArrayList<>();
                            JSONObject jsonObjectserialization = new JSONObject(Response.toString());
                            // getJSONArray throws if data is missing or not an array, which jumps
                            // to the catch and skips the grid setup.
                            JSONArray jsonObjectResponse = jsonObjectserialization.getJSONArray("data");
                            for (int i = 0; i < jsonObjectResponse.length(); i++) {
                             JSONObject notific = jsonObjectResponse.getJSONObject(i);
                                ShopCategory obj = new ShopCategory();
                                obj.speciality_name = notific.getString("specialityName");
                                // The id field holds the specialityUrl value.
                                obj.speciality_id = notific.getString("specialityUrl");
                                // Icon names are relative: an entry with specialityicon heart.png
                                // yields the specialityicons base path followed by heart.png.
                                obj.speciality_icon ="https://www.clinicportal.example/new/img/specialityicons/"+notific.getString("specialityicon");

                                items.add(obj);

                            }
                            // The grid is configured inside the callback, so a successful reply
                            // builds a new adapter holding the full list.
                            recyclerView = findViewById(R.id.recyclerView);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                            // Two columns match the span count of the layout manager above; the 8
                            // dp gap is converted to pixels for the device density.
                            recyclerView.addItemDecoration(new SpacingItemDecoration(2, Tools.dpToPx(getApplicationContext(), 8), true));
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setNestedScrollingEnabled(false);

                            //set data and list adapter
                            mAdapter = new HospitalAdapterGridListing(getApplicationContext(), items);
                            recyclerView.setAdapter(mAdapter);

                            mAdapter.setOnItemClickListener(new HospitalAdapterGridListing.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ShopCategory obj, int position) {

                                    // Each tap starts a search with an empty name, the clinic, and
                                    // the tapped speciality's display name rather than its id.
                                    Intent intent  = new Intent(getApplicationContext(),SearchResult.class);
                                    intent.putExtra("name","");
                                    intent.putExtra("partnerHospital",partnerHospital);
                                    intent.putExtra("speciality",obj.speciality_name);
                                    startActivity(intent);
                                }
                            });

                        } catch (Exception E) {
                            // Parse failures are logged and a short message is shown to the user.
                            Log.d("JSon parse error", String.valueOf(E));
                            // Any exception, including a missing key in a single entry, discards
                            // the whole list.
                            Toast.makeText(getApplicationContext(), "Unable to load specialities", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            // Network errors and timeouts hide the progress panel and show a short message.
            @Override
            public void onErrorResponse(VolleyError error) {
                ViewAnimation.fadeOut(lyt_progress);
                // Timeouts arrive here after a single 20-second attempt, because of the retry
                // policy set below.
                Toast.makeText(getApplicationContext(), "Unable to load specialities", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Each call creates a new queue; the field keeps only the latest, and that is the one
        // onDestroy stops.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        searchQueue = requestQueue;
        // A 20000 ms timeout, zero retries and a backoff multiplier of 1.0 mean exactly one
        // attempt.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        requestQueue.add(jsonObjReq);
        requestQueue.start();
    }

    /**
     * Posts request type 1015 and caches the returned Country and currency in preferences; this
     * request keeps Volley's default retry policy.
     */
    public void getcountrycode() {
        String url = "https://www.clinicportal.example/restapi/v1/api/getcountrycode";
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject_one = new JSONObject();
        try {
            jsonObject.put("requestType", "1015");
            jsonObject.put("data", jsonObject_one);
            jsonObject_one.put("clientname", "");
            jsonObject_one.put("Ipaddress", AppInfo.getIPAddress());
            jsonObject_one.put("useragent", AppInfo.useragent());
            jsonObject_one.put("Os", AppInfo.Os());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject Response) {
                        Log.d("Response", String.valueOf(Response));
                        try {
                            JSONObject jsonObjectserialization = new JSONObject(Response.toString());
                            // data must be an object holding both Country and currency; if either
                            // key is missing, nothing is saved.
                            JSONObject jsonObjectdata = jsonObjectserialization.getJSONObject("data");
                            String Country = jsonObjectdata.getString("Country");
                            String currency = jsonObjectdata.getString("currency");
                            SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, getApplicationContext().MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(COUNTRY_CODE, Country);
                            editor.putString(CURRENCY, currency);
                            // apply writes to disk in the background, while the new values are
                            // visible to readers of the same preferences at once.
                            editor.apply();
                        }catch (Exception E) {
                            Log.d("JSon parse error", String.valueOf(E));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        countryQueue = requestQueue;
        requestQueue.add(jsonObjReq);
        requestQueue.start();
    }

}
