/*
 * Fetches the partner-hospital list with one POST and shows it as a two-column grid. onCreate
 * shows the progress panel and sends the request. The reply's "data" array becomes ShopCategory
 * items, and the grid and its click handler are set up only then. A tap opens SearchResult with
 * the clinic name. The progress panel fades out on both success and failure, and onDestroy stops
 * the queue made for the call.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.norsadex.connect2mydoctorpatient.Utils.ViewAnimation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Partner hospitals: lists every clinic of the gethospitals reply and opens SearchResult for the
 * one tapped, as SearchOutlet does for a partner hospital.
 */
public class HospitalActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private HospitalAdapterGridListing mAdapter;
    LinearLayout lyt_progress;
    /**
     * Created in SearchRequestPartner and stopped in onDestroy.
     */
    private RequestQueue rQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the speciality listing layout, which supplies the toolbar, progress panel and
        // recycler used here.
        setContentView(R.layout.activity_speciality_listing);
        lyt_progress = (LinearLayout) findViewById(R.id.lyt_progress);
        // Stays visible until a reply or an error arrives.
        lyt_progress.setVisibility(View.VISIBLE);
        initToolbar();
        SearchRequestPartner();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Partner Hospitals");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (rQueue != null) {
            // Stops the queue's dispatcher threads so they do not outlive the screen.
            rQueue.stop();
        }
        super.onDestroy();
    }

    public void SearchRequestPartner() {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The envelope carries requestType "275"; the client details go in the nested data
            // object.
            parentData.put("requestType", "275");
            parentData.put("token", "YOUR_VERIFICATION_TOKEN");
            parentData.put("data", data);
            // data is filled after it was put into parentData. Because put keeps the object
            // reference, these fields still appear in the body that is sent.
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-portal.example/rest/v1/api/gethospitals", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));
                        ViewAnimation.fadeOut(lyt_progress);
                        try {
                            List<ShopCategory> clinics = new ArrayList<>();
                            // A missing "data" array, or a missing clinicname or clinicUrl in any
                            // item, throws. The catch below only logs it, leaving the grid hidden
                            // with the progress panel already faded.
                            JSONArray jsonArray = response.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                ShopCategory category = new ShopCategory();
                                // ShopCategory's speciality fields are reused: the clinic name
                                // becomes the label and clinicUrl becomes the id.
                                category.speciality_name = item.getString("clinicname");
                                category.speciality_id = item.getString("clinicUrl");
                                clinics.add(category);
                            }

                            // The grid is looked up and shown only after a successful parse.
                            recyclerView = findViewById(R.id.recyclerView);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Two columns.
                            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                            mAdapter = new HospitalAdapterGridListing(getApplicationContext(), clinics);
                            recyclerView.setAdapter(mAdapter);

                            mAdapter.setOnItemClickListener(new HospitalAdapterGridListing.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ShopCategory obj, int position) {
                                    // Only the clinic name is passed, together with an empty name
                                    // extra. The clinicUrl held in speciality_id is not sent.
                                    Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                                    intent.putExtra("name", "");
                                    intent.putExtra("partnerHospital", obj.speciality_name);
                                    startActivity(intent);
                                }
                            });
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the panel fades and a toast is shown; the grid stays hidden.
                        ViewAnimation.fadeOut(lyt_progress);
                        Toast.makeText(getApplicationContext(), "Unable to load hospitals. Please try again.", Toast.LENGTH_LONG).show();
                    }
                });
        // A new queue is made on each call and replaces the stored one.
        rQueue = Volley.newRequestQueue(getApplicationContext());
        // A 20000 ms timeout with 0 retries gives a single attempt, which fails after 20 seconds
        // without a reply.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(jsObjRequest);
        rQueue.start();
    }
}
