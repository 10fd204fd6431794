/*
 * Runs a search screen. It loads up to five speciality tiles and up to five partner-clinic tiles
 * from a remote API, adds an "All" tile to each set, and turns typed text or button and tile
 * choices into a launch of SearchResult. onCreate sends the speciality request and a country-code
 * request, and the clinic request is sent from the speciality response, so one progress dialog
 * covers both lists. The fields name, partnerHospital and speciality hold the current search
 * criteria, which the text search, both button rows and the tile listeners share. The country code
 * and currency from the server go into SharedPreferences, and every HTTP call uses one lazily
 * created Volley queue that is stopped in onDestroy.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.norsadex.connect2mydoctorpatient.Adapters.HospitalAdapterGridListing;
import com.norsadex.connect2mydoctorpatient.Models.ShopCategory;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOutlet extends AppCompatActivity {
    private static final String REG_ID = "signinregid";
    /**
     * Private SharedPreferences file that getcountrycode writes into, using the CURRENCY and
     * COUNTRY_CODE keys below.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String CURRENCY = "currency";
    private static final String COUNTRY_CODE = "country_code";

    /**
     * Speciality filter row: outletTypeClick resets each of these six buttons by name, so a button
     * added to this row must also be added to that reset list.
     */
    ImageView bt_search;
    Button spl_button_all;
    Button spl_button_1;
    Button spl_button_2;
    Button spl_button_3;
    Button spl_button_4;
    Button spl_button_5;

    /**
     * Partner-hospital filter row, reset one by one in partnerHospital(View) in the same way as
     * the speciality row.
     */
    Button prtH_button_all;
    Button prtH_button_1;
    Button prtH_button_2;
    Button prtH_button_3;
    Button prtH_button_4;
    Button prtH_button_5;


    /**
     * Free-text query. It is set from et_search on a text search and set to "" whenever a button
     * filter is chosen, so a button search is not narrowed by old text.
     */
    String name;
    /**
     * Label of the last clicked partner-hospital button, or null before any click. It goes into
     * both API requests as the clinic id and into the partnerHospital extra of SearchResult.
     */
    String partnerHospital;
    /**
     * Label of the last clicked speciality button, or null before any click. searchAction sends
     * it, and so does the clinic tiles' click listener.
     */
    String speciality;
    /**
     * Checked in SearchRequest so the progress dialog is created only while this activity is alive
     * and not finishing.
     */
    WeakReference<SearchOutlet> searchOutletActivityNewWeakReference;
    private View lyt_content;
    private ProgressBar progress_bar;
    /**
     * Both are looked up inside the response handlers, so they stay null until their request
     * succeeds.
     */
    RecyclerView recyclerView,partnerRecyclerView;
    /**
     * Created only by SearchRequest and left null if the activity was finishing then, which is why
     * the dismiss calls check for null.
     */
    ProgressDialog progress;
    private EditText et_search;

    /**
     * A new adapter is built from each successful response; neither is reused.
     */
    HospitalAdapterGridListing mAdapter,partnerHospitalAdapter;

    /**
     * Created on first use by getRequestQueue and shared by all three requests.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_outlet);
        // setStatusBarColor needs API 21. The window must also draw system bar backgrounds, with
        // the translucent status flag cleared, for the colour to appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
        // A weak reference lets SearchRequest test whether the activity is finishing without
        // holding it strongly.
        searchOutletActivityNewWeakReference=new WeakReference<>(this);
        // initToolbar does nothing, so no toolbar is configured.
        initToolbar();
        initComponent();

        // partnerHospital is still null here, because no partner button can have been clicked yet.
        SearchRequest();

        getcountrycode();

        spl_button_all  = findViewById(R.id.spl_button_all);
        spl_button_1    = findViewById(R.id.spl_button_1);
        spl_button_2    = findViewById(R.id.spl_button_2);
        spl_button_3    = findViewById(R.id.spl_button_3);
        spl_button_4    = findViewById(R.id.spl_button_4);
        spl_button_5    = findViewById(R.id.spl_button_5);

        prtH_button_all = findViewById(R.id.prtH_button_all);
        prtH_button_1    = findViewById(R.id.prtH_button_1);
        prtH_button_2    = findViewById(R.id.prtH_button_2);
        prtH_button_3    = findViewById(R.id.prtH_button_3);
        prtH_button_4    = findViewById(R.id.prtH_button_4);
        prtH_button_5    = findViewById(R.id.prtH_button_5);

        bt_search = findViewById(R.id.bt_search);
        // Text search keeps the current button filters. For example, a user who earlier picked
        // speciality "B" and now types "ab" reaches SearchResult with name "ab", speciality "B"
        // and whatever partnerHospital holds.
        bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cancel = false;
                View focusView = null;
                // Clears the error from an earlier failed attempt before checking again.
                et_search.setError(null);
                name = et_search.getText().toString();

                // Only a zero-length entry is rejected: TextUtils.isEmpty does not trim, so text
                // made only of spaces passes.
                if (TextUtils.isEmpty(name)) {
                    et_search.setError(getString(R.string.field_required));
                    focusView = et_search;
                    cancel = true;
                }
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    // The keyboard is hidden before leaving so it does not stay open over the next
                    // screen.
                    hideKeyboard();
                    searchAction();
                }
            }
        });

    }


    /**
     * Binds progress_bar and et_search, which searchAction and both search handlers need, so it
     * must run before any search can start.
     */
    private void initComponent() {
        lyt_content = findViewById(R.id.lyt_content);
        et_search = findViewById(R.id.et_search);
        progress_bar = findViewById(R.id.progress_bar);
        // The bar stays hidden until searchAction shows it.
        progress_bar.setVisibility(View.GONE);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                // Only the keyboard's search action is handled, and returning true consumes it.
                // Any other action id returns false so the editor keeps its default behaviour.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    boolean cancel = false;
                    View focusView = null;
                    et_search.setError(null);
                    name = et_search.getText().toString();

                    if (TextUtils.isEmpty(name)) {
                        et_search.setError(getString(R.string.field_required));
                        focusView = et_search;
                        cancel = true;
                    }
                    if (cancel) {
                        focusView.requestFocus();
                    } else {
                        hideKeyboard();
                        searchAction();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles a click on a speciality button; views that are not Buttons are ignored. The clicked
     * button's label becomes the speciality filter.
     */
    public void outletTypeClick(View v){
        if (v instanceof Button ){


            // All six buttons are cleared first, so at most one button in the row ends up
            // highlighted.
            spl_button_all.setTextColor(Color.BLACK);
            spl_button_1.setTextColor(Color.BLACK);
            spl_button_2.setTextColor(Color.BLACK);
            spl_button_3.setTextColor(Color.BLACK);
            spl_button_4.setTextColor(Color.BLACK);
            spl_button_5.setTextColor(Color.BLACK);

            spl_button_all .setSelected(false);
            spl_button_all .setPressed(false);

            spl_button_1.setSelected(false);
            spl_button_1.setPressed(false);
            spl_button_2.setSelected(false);
            spl_button_2.setPressed(false);
            spl_button_3.setSelected(false);
            spl_button_3.setPressed(false);
            spl_button_4.setSelected(false);
            spl_button_4.setPressed(false);
            spl_button_5.setSelected(false);
            spl_button_5.setPressed(false);


            // Every button was just set unselected, so the toggle below always leaves the clicked
            // row button selected and white.
            Button button = (Button)v;
            button.setTextColor(Color.WHITE);
            button.setSelected(!button.isSelected());

             // The comparison with "All" is exact and case-sensitive, and it is made against the
             // button's visible label.
             speciality = button.getText().toString();
             // The "All" button opens SpecialityListing instead of searching, and speciality keeps
             // the value "All", which later searches from this screen will send.
             if(speciality.equals("All")){
                 name = "";
                startActivity(new Intent(SearchOutlet.this,SpecialityListing.class));
             }
             else{
                 // Example: partner "A" was chosen earlier, then speciality "B" is clicked.
                 // SearchResult receives name "", partnerHospital "A" and speciality "B".
                 name = "";
                 searchAction(); }
        }

    }


    /**
     * Handles a click on a partner-hospital button, following the same pattern as outletTypeClick
     * but for the partnerHospital field and the prtH row.
     */
    public void partnerHospital(View v) {

        if (v instanceof Button) {

            // The whole partner row is reset so only the clicked button is highlighted afterwards.
            prtH_button_all.setTextColor(Color.BLACK);
            prtH_button_1.setTextColor(Color.BLACK);
            prtH_button_2.setTextColor(Color.BLACK);
            prtH_button_3.setTextColor(Color.BLACK);
            prtH_button_4.setTextColor(Color.BLACK);
            prtH_button_5.setTextColor(Color.BLACK);

            prtH_button_all .setSelected(false);
            prtH_button_all .setPressed(false);

            prtH_button_1.setSelected(false);
            prtH_button_1.setPressed(false);
            prtH_button_2.setSelected(false);
            prtH_button_2.setPressed(false);
            prtH_button_3.setSelected(false);
            prtH_button_3.setPressed(false);
            prtH_button_4.setSelected(false);
            prtH_button_4.setPressed(false);
            prtH_button_5.setSelected(false);
            prtH_button_5.setPressed(false);


            Button button = (Button)v;
            button.setSelected(!button.isSelected());
            button.setTextColor(Color.WHITE);

            // The button label is stored as the partner filter. It is then sent as the clinic
            // value to SearchResult and to any request built afterwards.
            partnerHospital = button.getText().toString();

            // "All" opens HospitalActivity and leaves partnerHospital set to "All". Any other
            // label starts a search with the stored speciality kept.
            if(partnerHospital.equals("All")) {
                 name = "";
                Intent searchOutlet = new Intent(SearchOutlet.this, HospitalActivity.class);
                startActivity(searchOutlet);
            }
            else {
                name = "";
                searchAction();
            }
        }
    }







    /**
     * Launches SearchResult with the three criteria fields as extras without checking them, so
     * partnerHospital and speciality can be null if their buttons were never clicked.
     */
    private void searchAction() {
        progress_bar.setVisibility(View.VISIBLE);
        Intent searchOutlet = new Intent(SearchOutlet.this, SearchResult.class);
        searchOutlet.putExtra("name", name);
        searchOutlet.putExtra("partnerHospital", partnerHospital);
        searchOutlet.putExtra("speciality", speciality);

        // startActivity returns without waiting for the new screen, so the bar is hidden again
        // within the same call.
        startActivity(searchOutlet);
        progress_bar.setVisibility(View.INVISIBLE);

        }

    private void initToolbar() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this activity. Any other item shows its title as a toast, and
        // in both cases the result of the superclass is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Created lazily with the application context so the queue does not hold this activity. Every
     * caller runs on the main thread, so the unsynchronized null check cannot create two queues.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue may never have been created, so stop is only called on an existing one.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the speciality request. On success it
     * lists the specialities and sends SearchRequestPartner; on any failure it dismisses the
     * dialog.
     */
    public  void  SearchRequest(){

        if (searchOutletActivityNewWeakReference.get() != null
                && !searchOutletActivityNewWeakReference.get().isFinishing()) {
            // The dialog cannot be cancelled by the user, so it blocks the screen until one of the
            // response or error handlers dismisses it.
            progress = new ProgressDialog(this);
            progress.setMessage("Please wait...");
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.setProgress(0);
            progress.show();
        }

        // Request body shape: {"requestType", "token", "data": {"clinicId", "Ipaddress",
        // "useragent", "Os"}}. data is placed in parentData before it is filled, which works
        // because the JSONObject keeps a reference to data.
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject dataarr = new JSONObject();
        JSONObject jsonObject = new JSONObject();


        try {

            parentData.put("requestType","701");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            parentData.put("data",data);
            // When this runs from onCreate, partnerHospital is null. Android's JSONObject.put with
            // a null value removes the key, so clinicId is left out of the body.
            data.put("clinicId", partnerHospital);


            data.put("Ipaddress",AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());



        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a POST with parentData as the JSON body; the empty anonymous subclass overrides
        // nothing.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-portal.example/rest/v1/api/getspecality", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));
                        try {
                            List<ShopCategory> categories = new ArrayList<>();

                            // If "data" is missing or is not an array, getJSONArray throws, and
                            // the catch below dismisses the dialog.
                            JSONObject obj = new JSONObject(response.toString());      // Getting the Json Object

                            JSONArray jsonArray = obj.getJSONArray("data");            //Getting JsonArray

                            // At most the first five entries of "data" are read.
                            for (int i = 0; i < 5 && i < jsonArray.length(); i++) {
                                // getString throws if an item lacks any of the three keys, which
                                // drops the whole list. Example: 8 items give 5 tiles plus "All",
                                // so 6 tiles; an empty array gives only the "All" tile.
                                JSONObject item = jsonArray.getJSONObject(i);
                                ShopCategory category = new ShopCategory();
                                category.speciality_name = item.getString("specialityName");
                                category.speciality_id = item.getString("specialityUrl");
                                // The icon field holds a full URL, built by adding the server's
                                // file name to a fixed image path.
                                category.speciality_icon = "https://www.clinic-portal.example/new/img/specialityicons/" + item.getString("specialityicon");
                                categories.add(category);
                            }
                            // The "All" entry is appended after the server items and has no
                            // id or icon; the click handlers recognise it by its name alone.
                            ShopCategory speciality_all = new ShopCategory();

                            speciality_all.speciality_name = "All";
                            // Always added, even when the server returned no items.
                            categories.add(speciality_all);


                            // The partner request is started only after the speciality response
                            // has parsed; if this request fails or its parsing throws, the
                            // progress dialog is dismissed there instead.
                            SearchRequestPartner();

                            // The tiles are laid out after the clinic request is queued. The
                            // wrapping Flexbox manager lets the tiles flow onto several lines
                            // instead of one row.
                            recyclerView = findViewById(R.id.search_speciality);
                            recyclerView.setVisibility(View.VISIBLE);
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager.setFlexWrap(FlexWrap.WRAP);
                            recyclerView.setLayoutManager(layoutManager);
                            mAdapter = new HospitalAdapterGridListing(getApplicationContext(), categories);
                            recyclerView.setAdapter(mAdapter);

                            // on item list clicked
                            mAdapter.setOnItemClickListener(new HospitalAdapterGridListing.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ShopCategory obj, int position) {

                                    // A speciality tile searches with an empty name, the stored
                                    // partnerHospital and the tile's own name. It does not change
                                    // the speciality field, so a later text search does not use
                                    // this tile's choice.
                                    if (!obj.speciality_name.equals("All")) {
                                        Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                                        intent.putExtra("name", "");
                                        intent.putExtra("partnerHospital", partnerHospital);
                                        intent.putExtra("speciality", obj.speciality_name);
                                        startActivity(intent);

                                    }
                                    else {
                                        // The "All" tile opens the full speciality listing, as the
                                        // "All" button does.
                                        Intent intent = new Intent(getApplicationContext(),SpecialityListing.class);
                                        startActivity(intent);
                                    }

                                }
                            });
                        } catch (Exception e) {
                            // Exceptions thrown while building the list and adapter are also
                            // caught here, not only JSON errors.
                            Log.d("JSon parse error", String.valueOf(e));
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                }) {
        };
        // All calls share one request queue, which is stopped in onDestroy.
        RequestQueue rQueue = getRequestQueue();
        // A 20 second timeout with zero retries: each call is sent once, and on timeout the error
        // listener dismisses the progress dialog.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request is added to the shared queue on each call; the queue is never cleared
        // here.
        rQueue.add(jsObjRequest);
        rQueue.start();
    }

    /**
     * Requests the clinic list, using the same body shape as SearchRequest but the key "ClinicId".
     * It is only called from the speciality success path and relies on the progress dialog that
     * SearchRequest showed.
     */
    public  void  SearchRequestPartner(){

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject dataarr = new JSONObject();
        JSONObject jsonObject = new JSONObject();


        try {

            parentData.put("requestType","275");
            parentData.put("token","YOUR_VERIFICATION_TOKEN");
            parentData.put("data",data);
            // The key is spelled "ClinicId" here, unlike "clinicId" in the other two requests.
            data.put("ClinicId", partnerHospital);

            data.put("Ipaddress",AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());



        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-portal.example/rest/v1/api/gethospitals", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));
                        try {
                            List<ShopCategory> clinics = new ArrayList<>();

                            JSONObject obj = new JSONObject(response.toString());      // Getting the Json Object

                            JSONArray jsonArray = obj.getJSONArray("data");            //Getting JsonArray

                            // As with specialities, at most five clinics are read.
                            for (int i = 0; i < 5 && i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                ShopCategory category = new ShopCategory();
                                // The same ShopCategory model carries clinics: the clinic name
                                // goes in speciality_name, clinicUrl in speciality_id, and no icon
                                // is set.
                                category.speciality_name = item.getString("clinicname");
                                category.speciality_id = item.getString("clinicUrl");

                                clinics.add(category);
                            }

                            // The "All" tile is added last, as in the speciality list.
                            ShopCategory hospital = new ShopCategory();
                            hospital.speciality_name = "All";
                            clinics.add(hospital);

                            partnerRecyclerView = (RecyclerView) findViewById(R.id.search_partner);
                            partnerRecyclerView.setVisibility(View.VISIBLE);
                            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getApplicationContext());
                            layoutManager.setFlexWrap(FlexWrap.WRAP);
                            partnerRecyclerView.setLayoutManager(layoutManager);
                            partnerHospitalAdapter = new HospitalAdapterGridListing(getApplicationContext(), clinics);
                            partnerRecyclerView.setAdapter(partnerHospitalAdapter);

                            // on item list clicked
                            partnerHospitalAdapter.setOnItemClickListener(new HospitalAdapterGridListing.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, ShopCategory obj, int position) {

                                    // A clinic tile sends its own name as partnerHospital with the
                                    // stored speciality, which is null unless a speciality button
                                    // was clicked. The partnerHospital field itself is not
                                    // changed.
                                    if (!obj.speciality_name.equals("All")) {

                                        Intent intent = new Intent(getApplicationContext(), SearchResult.class);
                                        intent.putExtra("name", "");
                                        intent.putExtra("partnerHospital", obj.speciality_name);
                                        intent.putExtra("speciality", speciality);
                                        startActivity(intent);

                                    }
                                    else {
                                        // The "All" clinic tile opens HospitalActivity, matching
                                        // the "All" partner button.
                                        Intent intent = new Intent(getApplicationContext(),HospitalActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            });

                            // A successful load dismisses the progress dialog shown by
                            // SearchRequest here; a parse failure and network errors dismiss it too.
                            progress.dismiss();
                        } catch (Exception e) {
                            Log.d("JSon parse error", String.valueOf(e));
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }
                }) {
        };
        RequestQueue rQueue = getRequestQueue();
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(jsObjRequest);
        rQueue.start();
    }


    /**
     * Fetches the user's country code and currency and saves them to SharedPreferences. Unlike the
     * other two requests, it sends no token and an empty clinicId, and it shows no progress
     * dialog.
     */
    public  void  getcountrycode(){
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();

        try {

            parentData.put("requestType","701");
            parentData.put("data",data);
            data.put("clinicId","");


            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent",AppInfo.useragent());
            data.put("Os",AppInfo.Os());

            Log.d("parentData", String.valueOf(parentData));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-portal.example/rest/v1/api/getcountrycode", parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Response", String.valueOf(response));
                        // parentData is an effectively final local, so the listener can log the
                        // body it was built from.
                        Log.d("parentData", String.valueOf(parentData));

                        try {

                            JSONObject obj = new JSONObject(response.toString());      // Getting the Json Object

                            // This endpoint returns "data" as an object, not the array the other
                            // two endpoints return.
                            JSONObject object = obj.getJSONObject("data");

                            // Both values are read before anything is written, so a response
                            // missing either key stores neither value.
                            String countrycode = object.getString("Country");
                            String countrycurrency = object.getString("currency");
                            // apply writes asynchronously and overwrites any country code and
                            // currency stored earlier.
                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                            editor.putString(COUNTRY_CODE, countrycode);
                            editor.putString(CURRENCY, countrycurrency);
                            editor.apply();

                        } catch (Exception e) {
                            // A parse failure is only logged, and previously stored values stay
                            // unchanged.
                            Log.d("JSon parse error", String.valueOf(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
        };
        // Uses the same queue as the other requests, so stopping it in onDestroy also halts this
        // request.
        RequestQueue rQueue = getRequestQueue();
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(jsObjRequest);
        rQueue.start();
    }

}
