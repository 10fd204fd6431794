/*
 * Shows one doctor's profile. onCreate reads the signed-in user and currency settings from the
 * "MyPrefs" preferences and works out the device's GMT offset. It also takes the doctor and
 * pricing values from the launching intent, then SearchRequest posts one JSON request. The
 * response handler fills the header and text sections and hides each card whose data is empty. The
 * profile image shrinks as the collapsing app bar scrolls. The menu shows only the book action,
 * which opens booking for a signed-in user and the sign-in screen otherwise.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.Calendar;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorProfileActivity extends AppCompatActivity {

    CircularNetworkImageView image;
    TextView dr_profile_name;

    TextView dr_profile_edu;

    TextView languages;


    TextView prof_state;

    /**
     * Section cards, hidden with View.GONE by the response handler when their matching response
     * field is empty. The TextViews below show the text of the visible cards.
     */
    CardView cv_dr_memberships;
    CardView cv_dr_research;
    CardView cv_dr_awards;
    CardView cv_dr_exp;
    CardView cv_dr_services;
    CardView cv_dr_language;
    CardView cv_dr_med_reg_no;
    CardView cv_dr_licensed;
    CardView cv_dr_prof_state;
    CardView cv_dr_education;


    LinearLayout  section_languages ;


    TextView med_reg_no;
    TextView licensed;
    TextView awards;

    TextView memberships;
    TextView research;

    TextView dr_education;


    TextView services;

    TextView dr_prf_experience;



    /**
     * Set only by the response handler and read only when booking. If booking is tapped before the
     * response arrives, or after a parse error, these values go to the booking screen as null.
     */
    String  requestSlotAvailable;
    String  fees;
    String  basicFees;
    String  duration;
    /**
     * Read from shared preferences in onCreate and passed unchanged to the booking screen.
     */
    String  CurrencyCode;
    String  ActualRate;
    String  TodayRate;
    String gstamount;
    String currentCurrency;
    String CountryID;
    String currentCountryCode;
    /**
     * Keys into the "MyPrefs" shared preferences file. COUNTRY_CODE feeds both CountryID and
     * currentCountryCode, so those two always hold the same value after onCreate.
     */
    private static final String COUNTRY_CODE = "country_code";
    private static final String  REG_ID = "signinregid";
    private static final String CURRENCY= "currency";
    private static final String ACTUAL_RATE= "actual_rate";
    private static final  String TODAY_RATE="today_rate";
    /**
     * Offset text such as "GMT%2B05:30", built in onCreate and sent as browserTimeZone in the
     * profile request.
     */
    String time_zone;

    Geocoder geocoder;
    List<Address> addresses;
    Location location;


    String profileImage;

    String USER_ID;
    TextView dr_consultation_details;

    private static final String  MyPREFERENCES = "MyPrefs" ;

    /**
     * Copied from the launching intent's extras in onCreate and forwarded to the booking screen.
     * An extra that the intent lacks leaves its field null.
     */
    String doctorId;
    String doctorName;
    String onlineStatus;

    String docImage;


    String locale;

    String c2mdcharges;
    String doctorfee;
    String discount_rate;

    String typeofappointment;
    String speciality;
    String bookingSection;

    String jsonLength;
    String doctor_id;

    /**
     * Static, so one queue is shared by every instance of this activity. It is built from the
     * application context, so it does not hold a reference to any activity.
     */
    private static RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_profile);



        image = (CircularNetworkImageView)findViewById(R.id.image);
        dr_profile_name = (TextView)findViewById(R.id.dr_profile_name);
        dr_profile_edu=(TextView)findViewById(R.id.dr_profile_edu);

        languages = (TextView)findViewById(R.id.languages);




        cv_dr_prof_state = (CardView)findViewById(R.id.cv_dr_prof_state) ;
        cv_dr_med_reg_no= (CardView)findViewById(R.id.cv_dr_med_reg_no) ;
        cv_dr_licensed= (CardView)findViewById(R.id.cv_dr_licensed) ;
        cv_dr_services= (CardView)findViewById(R.id.cv_dr_services) ;
        cv_dr_memberships= (CardView)findViewById(R.id.cv_dr_memberships) ;
        cv_dr_awards= (CardView)findViewById(R.id.cv_dr_awards) ;
        cv_dr_research = (CardView)findViewById(R.id.cv_dr_research) ;
        cv_dr_education= (CardView)findViewById(R.id.cv_dr_education) ;
        cv_dr_language= (CardView)findViewById(R.id.cv_dr_language);
        cv_dr_exp = (CardView)findViewById(R.id.cv_dr_exp);

        prof_state =(TextView)findViewById(R.id.prof_state);
        med_reg_no=(TextView)findViewById(R.id.med_reg_no);
        licensed=(TextView)findViewById(R.id.licensed);
        services=(TextView)findViewById(R.id.services);
        memberships=(TextView)findViewById(R.id.memberships);
        awards=(TextView)findViewById(R.id.awards);
        research=(TextView)findViewById(R.id.research);

        dr_prf_experience = (TextView)findViewById(R.id.dr_prf_experience);

        dr_education = (TextView)findViewById(R.id.dr_education) ;

        section_languages = (LinearLayout)findViewById(R.id.section_languages);
        dr_consultation_details = (TextView)findViewById(R.id.dr_consultation_details);

        getApplicationContext();
        // An empty REG_ID is the signed-out case. The booking action checks for it and sends the
        // user to LoginActivity instead.
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedpreferences.getString(REG_ID, "");

        CountryID = sharedpreferences.getString(COUNTRY_CODE, "");
        CurrencyCode = sharedpreferences.getString(CURRENCY, "");
        ActualRate =  sharedpreferences.getString(ACTUAL_RATE, "");
        TodayRate  = sharedpreferences.getString(TODAY_RATE, "");

        currentCountryCode = sharedpreferences.getString(COUNTRY_CODE, "");


        Calendar mCalendar = Calendar.getInstance();
        // mGMTOffset includes daylight saving in effect at the current instant. For example,
        // UTC+5:30 gives 19800000 ms.
        TimeZone mTimeZone = TimeZone.getTimeZone(mCalendar.getTimeZone().getID());
        int mGMTOffset = mTimeZone.getOffset(mCalendar.getTimeInMillis());
        // The int offset is divided by long constants, so the division truncates toward zero.
        // 19800000 gives 5 hours and 330 % 60 = 30 minutes, so the result is "05:30". For
        // -12600000, the values -3 and -30 are made positive by abs, so the result is "03:30". The
        // sign is added separately on the next line.
        final String timezone  =  String.format("%02d:%02d", Math.abs(mGMTOffset / DateUtils.HOUR_IN_MILLIS), Math.abs((mGMTOffset / DateUtils.MINUTE_IN_MILLIS) % 60));
        // sign is URL-encoded for the request body
        time_zone = "GMT" + ((mGMTOffset>=0)?"%2B":"%2D") + timezone;


        // The language is fixed to English, so only the stored country decides the currency.
        // Currency.getInstance throws IllegalArgumentException for a country code it does not
        // support, and onCreate does not catch it.
        Locale currentLocale = new Locale("EN",currentCountryCode);
        // Currency.toString gives the ISO 4217 code, for example "INR". It is sent in the request
        // and forwarded to booking.
        currentCurrency = Currency.getInstance(currentLocale).toString();


        // getExtras() must be non-null here because the activity has to be started with extras.
        // Keys not present return null.
        doctorId= getIntent().getExtras().getString("doctorId");
        doctorName= getIntent().getExtras().getString("doctorName");
        speciality=getIntent().getExtras().getString("speciality");

        jsonLength=getIntent().getExtras().getString("jsonLength");

        onlineStatus = getIntent().getExtras().getString("onlineStatus");
        docImage = getIntent().getExtras().getString("docImage");

        c2mdcharges = getIntent().getExtras().getString("c2mdcharges");
        doctorfee = getIntent().getExtras().getString("doctorfee");
        gstamount = getIntent().getExtras().getString("gstamount");
        typeofappointment= getIntent().getExtras().getString("typeofappointment");
        bookingSection = getIntent().getExtras().getString("bookingSection");

        speciality = getIntent().getExtras().getString("speciality");


        // The toolbar must exist before the menu callbacks run. The request is sent last, so image
        // and the other views are already bound when its response arrives.
        initToolbar();
        initComponent();

        SearchRequest();


    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting the navigation icon before setSupportActionBar keeps the custom chevron. The
        // home button then reaches onOptionsItemSelected as android.R.id.home.
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this, R.color.overlay_dark_10);
    }

    private void initComponent() {
        // Declared final because the offset listener below captures it to read the minimum height
        // on every scroll.
        final CollapsingToolbarLayout collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // shrink the profile image as the app bar collapses
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when fully expanded to negative values while
                // collapsing. With a minimum height of 56 px, maxScroll is 112, so an offset of
                // -56 gives a scale of 0.5 and -112 gives 0.
                int maxScroll = ViewCompat.getMinimumHeight(collapsing_toolbar) * 2 ;
                float percentage = (float) (verticalOffset + maxScroll) / maxScroll;
                // Written as !(>= 0) so that NaN is also caught, not just negatives. A zero
                // minimum height makes maxScroll 0, and 0/0 gives NaN while a negative offset over
                // 0 gives -Infinity. Both end up at scale 0.
                if (!(percentage >= 0.0f)) percentage = 0.0f;
                image.setScaleX(percentage);
                image.setScaleY(percentage);
            }
        });
    }

    /**
     * Builds a two-level body: an outer object with requestType, token and a nested "data" object
     * holding the doctor, currency and time-zone values. It queues it as a POST on the shared
     * queue and leaves all view updates to the asynchronous listeners.
     */
    public void SearchRequest() {
        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject pparentData = new JSONObject();
        JSONObject ddata = new JSONObject();
        try {
            // Add key/value pairs
            parentData.put("requestType", "59");
            parentData.put("token", "YOUR_API_TOKEN");
            // org.json keeps the nested object by reference, so keys put into data after this line
            // still appear in the posted body.
            parentData.put("data", data);

            // time_zone, currentCurrency and currentCountryCode must already be set by onCreate.
            // Otherwise they go out as JSON null and their keys are dropped.
            data.put("browserTimeZone", time_zone);
            data.put("currency", currentCurrency);
            data.put("accessCountry", currentCountryCode);
            data.put("todayRate", "");
            data.put("doctorId", doctorId);
            data.put("firstParam", "dr");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest  patientRequest = new JsonObjectRequest(Request.Method.POST,"https://api.example/rest/v1/api/profile",
                parentData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String consultation = "";

                        Log.d("Response",String.valueOf(response));
                        Log.d("parentData",String.valueOf(parentData));


                        try{
                            // Every getString, getJSONArray and getJSONObject below throws when
                            // its key is missing. The single catch at the end then stops the
                            // handler, so sections after the missing key keep their layout
                            // defaults.
                            JSONObject dataParentObject = new JSONObject(response.toString());
                            JSONObject dataObject= dataParentObject.getJSONObject("data");

                            profileImage = dataObject.getString("doctorImage");
                            // An empty URL skips loading and only sets the placeholder as
                            // background. A non-empty URL uses the same placeholder both while
                            // loading and on failure.
                            if(!profileImage.equals("")) {
                                try {
                                    ImageLoader mImageLoader = CustomVolleyRequest.getInstance(getApplicationContext()).getImageLoader();
                                    mImageLoader.get(profileImage, ImageLoader.getImageListener(image,
                                            R.drawable.ic_doctor_profile_placeholder, R.drawable.ic_doctor_profile_placeholder));
                                    image.setImageUrl(profileImage, mImageLoader);
                                    image.setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                image.setBackgroundResource(R.drawable.ic_doctor_profile_placeholder);
                            }

                            dr_profile_name.setText(dataObject.getString("doctorName"));
                            // These four values are stored as raw strings for booking and are not
                            // shown on this screen.
                            requestSlotAvailable = dataObject.getString("requestSlotAvailable");
                            fees = dataObject.getString("c2mdFees");
                            basicFees = dataObject.getString("basicFees");
                            duration = dataObject.getString("duration");
                            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");
                            dr_profile_name.setTypeface(myTypeface);
                            dr_profile_edu.setText(dataObject.getString("qualification"));


                            // org.json's getString returns the text "null" for a JSON null. That
                            // is why both "" and "null" hide the registration card here and the
                            // licence card below.
                            if(!dataObject.getString("licenseNumber").equals("") && !dataObject.getString("licenseNumber").equals("null")) {
                                med_reg_no.setText(dataObject.getString("licenseNumber") + " Issued by \u2013" + dataObject.getString("issuedBy"));
                            }
                            else
                            {
                                cv_dr_med_reg_no.setVisibility(View.GONE);
                            }

                            if(!  dataObject.getString("authorisedToWork").equals("") && ! dataObject.getString("authorisedToWork").equals("null"))
                            {
                                licensed.setText(dataObject.getString("authorisedToWork"));
                            }
                            else {
                                cv_dr_licensed.setVisibility(View.GONE);
                            }

                            // Summary and professional title are checked only against "", so a
                            // JSON null shows up as the text "null".
                            if(dataObject.getString("summary").equals(""))
                            {
                                cv_dr_prof_state.setVisibility(View.GONE);
                            }
                            else {
                                prof_state.setText(dataObject.getString("summary"));
                            }

                            if(dataObject.getString("professionalTitle").equals(""))
                            {
                                cv_dr_services.setVisibility(View.GONE);
                            }
                            else {
                                services.setText(dataObject.getString("professionalTitle"));
                            }
                            // languages is read as text first. For a JSON array that text is the
                            // array itself, for example "[]", never "". So the card is hidden only
                            // for an empty string. An empty array leaves the card visible with
                            // empty text.
                            if(dataObject.getString("languages").equals(""))
                            {
                                cv_dr_language.setVisibility(View.GONE);
                            }
                            else {
                                JSONArray conditionsArray = dataObject.getJSONArray("languages");
                                int conditionsLength = conditionsArray.length();
                                String[] conditionsList = new String[conditionsLength];
                                String conditionsName = "";

                                // Joins the entries with ", " and adds no separator after the last
                                // one. ["English","Hindi"] becomes "English, Hindi".
                                if (conditionsLength > 0) {
                                    for (int j = 0; j < conditionsLength; j++) {

                                        conditionsList[j] = conditionsArray.getString(j);
                                        if (j != conditionsLength - 1) {
                                            conditionsName = conditionsName + conditionsList[j] + ", ";
                                        } else {
                                            conditionsName = conditionsName + conditionsList[j];
                                        }
                                    }
                                }
                                languages.setText(conditionsName);

                            }
                            JSONArray educationArray = dataObject.getJSONArray("education");

                            // Education is required to be an array. An empty array hides its card,
                            // and the other four list sections below follow the same pattern.
                            if(educationArray.length() == 0){
                                cv_dr_education.setVisibility(View.GONE);
                            }else{
                                String dr_education_details ="";
                                // Each entry is rendered as "• course, institution (year)", with a
                                // newline after every entry except the last. The view is updated
                                // on every pass, so the final pass leaves the full text.
                                for(int j =0;j<educationArray.length();j++){
                                    JSONObject education = educationArray.getJSONObject(j);

                                    if(j!=educationArray.length()-1) {
                                        dr_education_details = dr_education_details +
                                                "\u2022 "+education.getString("course")+", "+education.getString("institution")+
                                                " ("+education.getString("year") +")\n";
                                    }else{
                                        dr_education_details = dr_education_details +
                                                "\u2022 "+education.getString("course")+", "+education.getString("institution")+
                                                " ("+education.getString("year") +")";
                                    }
                                    dr_education.setText(dr_education_details);
                                }
                            }
                            JSONArray membershipArray = dataObject.getJSONArray("membership");

                            if(membershipArray.length() == 0){
                                cv_dr_memberships.setVisibility(View.GONE);
                            }else{
                                String dr_membership_details ="";
                                for(int j =0;j<membershipArray.length();j++){

                                    // Each membership element wraps its fields in a nested
                                    // "details" object. The line shown is "• position practised".
                                    JSONObject membershipdetails = membershipArray.getJSONObject(j);
                                    JSONObject membership = membershipdetails.getJSONObject("details");

                                    if(j!=membershipArray.length()-1) {
                                        dr_membership_details = dr_membership_details +
                                                "\u2022 "+membership.getString("position")+" "+membership.getString("practised")+"\n";
                                    }else{
                                        dr_membership_details = dr_membership_details +
                                                "\u2022 "+membership.getString("position")+" "+membership.getString("practised");
                                    }
                                    memberships.setText(dr_membership_details);
                                }
                            }

                            JSONArray researchArray = dataObject.getJSONArray("research");

                            if(researchArray.length() == 0){
                                cv_dr_research.setVisibility(View.GONE);
                            }else{
                                String dr_research_details ="";
                                for(int j =0;j<researchArray.length();j++){

                                    JSONObject researchDetails = researchArray.getJSONObject(j);
                                    // Each research line is "• name presentedAt", taken from the
                                    // element's nested "details" object.
                                    JSONObject researchdetails = researchDetails.getJSONObject("details");

                                    if(j!=researchArray.length()-1) {
                                        dr_research_details = dr_research_details +
                                                "\u2022 "+researchdetails.getString("name")+" "+researchdetails.getString("presentedAt")+"\n";
                                    }else{
                                        dr_research_details = dr_research_details +
                                                "\u2022 "+researchdetails.getString("name")+" "+researchdetails.getString("presentedAt");
                                    }
                                    research.setText(dr_research_details);
                                }
                            }


                            JSONArray awardArray = dataObject.getJSONArray("awards");

                            if(awardArray.length() == 0){
                                cv_dr_awards.setVisibility(View.GONE);
                            }else{
                                String dr_award_details ="";
                                for(int j =0;j<awardArray.length();j++){

                                    JSONObject awardDetails = awardArray.getJSONObject(j);
                                    // Award elements nest a "details" object that itself has a
                                    // "details" string. The inner string is printed after the
                                    // award name.
                                    JSONObject awarddetails = awardDetails.getJSONObject("details");

                                    if(j!=awardArray.length()-1) {
                                        dr_award_details = dr_award_details +
                                                "\u2022 "+awarddetails.getString("name")+" "+awarddetails.getString("details")+"\n";
                                    }else{
                                        dr_award_details = dr_award_details +
                                                "\u2022 "+awarddetails.getString("name")+" "+awarddetails.getString("details");
                                    }
                                    awards.setText(dr_award_details);
                                }
                            }

                            JSONArray proExpArray = dataObject.getJSONArray("professionalExperience");

                            if(proExpArray.length() == 0){
                                cv_dr_exp.setVisibility(View.GONE);
                            }else{
                                String dr_experience_details ="";
                                for(int j =0;j<proExpArray.length();j++){

                                    JSONObject professionalExperience = proExpArray.getJSONObject(j);
                                    // Each experience line is "• position - startYear to endYear".
                                    // The years are printed as the response gives them.
                                    JSONObject professionalExperiences = professionalExperience.getJSONObject("details");

                                    if(j!=proExpArray.length()-1) {
                                        dr_experience_details = dr_experience_details +
                                                "\u2022 "+professionalExperiences.getString("position")+" - "+professionalExperiences.getString("startYear")+ " to " + professionalExperiences.getString("endYear")+"\n";
                                    }else{
                                        dr_experience_details = dr_experience_details +
                                                "\u2022 "+professionalExperiences.getString("position")+" - "+professionalExperiences.getString("startYear")+ " to " + professionalExperiences.getString("endYear");
                                    }
                                    dr_prf_experience.setText(dr_experience_details);
                                }
                            }


                            JSONArray practisingArray = dataObject.getJSONArray("practising");

                            // Unlike the other lists, an empty practising array hides nothing. The
                            // consultation view just keeps its layout text.
                            for(int j =0;j<practisingArray.length();j++){

                                JSONObject practising = practisingArray.getJSONObject(j);

                                // Every double quote in the timing text is replaced with a space,
                                // not removed, so the length of the text does not change.
                                String details = practising.getString("timingDetails").replaceAll("[\"]"," ");

                                // Each practice block begins with a newline and ends with its
                                // timing text. For two practices, the second block follows
                                // straight after the first's timings.
                                consultation = consultation +"\n "+practising.getString("institution")+" \n"+ " "+practising.getString("address")+" \n "+practising.getString("designation")+"\n"+"\n"+ details;
                                dr_consultation_details.setText(consultation);
                            }

                        }catch(Exception e){
                            // Only logged, so a malformed or partial response leaves the screen
                            // partly filled with no message to the user. Network failures go to
                            // the error listener instead.
                            Log.d("JSon parse error",String.valueOf(e));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Profile request error", String.valueOf(error));
                // Uses the application context because the activity may be gone by the time the
                // callback runs.
                Toast.makeText(getApplicationContext(), "Unable to load profile", Toast.LENGTH_SHORT).show();
            }
        }){
        };
        // One request queue is created on the first call and reused afterwards. newRequestQueue
        // already starts it, so start() is a second start call on the same queue.
        if (mRequestQueue == null) {
            mRequestQueue =   Volley.newRequestQueue(getApplicationContext());
            mRequestQueue.start();
        }
        mRequestQueue.add(patientRequest);
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_basic, menu);


        // The font is loaded from assets once per menu creation and shared by every item and
        // sub-item.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

        for(int i=0; i<menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            //for applying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            // Sub-items are styled before their parent item. Sub-menus deeper than one level keep
            // the default font.
            if (subMenu != null && subMenu.size() > 0) {
                for (int j=0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFont(subMenuItem, myTypeface);
                }
            }
            //the method we have create in activity
            applyFont(mi, myTypeface);
        }

        return true;
    }

    private void applyFont(MenuItem menuItem, Typeface typeface0) {
        // The span covers the whole title. SPAN_INCLUSIVE_INCLUSIVE means text inserted at either
        // end also picks up the font.
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypeFace("", typeface0), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);

        // findItem returns null for an id missing from the inflated menu, so the menu resource is
        // required to declare all three ids.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_filter_done).setVisible(false);
        // Only book-now is shown. Its handling is in onOptionsItemSelected.
        menu.findItem(R.id.action_book_now).setVisible(true);



        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();

        }else if (item.getItemId() == R.id.action_book_now){

            SharedPreferences sharedpreferences;
            getApplicationContext();
            // REG_ID is read again instead of using the value from onCreate, so a sign-in
            // completed after this screen opened takes effect here.
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            USER_ID = sharedpreferences.getString(REG_ID, "");


            // A non-empty id opens booking. The doctor and pricing values come partly from the
            // intent and partly from the profile response.
            if(!USER_ID.equals("")){

                Intent book=new Intent(getApplicationContext(),    AppointmentBookingActivity.class);
                book.putExtra("doctorId",doctorId);
                book.putExtra("doctorName",doctorName);
                book.putExtra("patientId",USER_ID);
                // CountryID is sent under both accessCountry and CountryName, so the booking
                // screen receives the same country code twice.
                book.putExtra("accessCountry",CountryID);
                book.putExtra("Currency",currentCurrency);
                book.putExtra("ActualRate",ActualRate);
                book.putExtra("TodayRate",TodayRate);
                book.putExtra("CountryName",CountryID);
                book.putExtra("requestSlotAvailable",requestSlotAvailable);
                book.putExtra("fees",fees);
                book.putExtra("basicFees",basicFees);
                book.putExtra("duration",duration);
                book.putExtra("onlineStatus",onlineStatus);
                book.putExtra("docImage",docImage);
                book.putExtra("gstamount",gstamount);
                book.putExtra("doctorfee",doctorfee);
                book.putExtra("c2mdcharges",c2mdcharges);
                book.putExtra("typeofappointment",typeofappointment);
                book.putExtra("bookingSection", bookingSection);
                book.putExtra("speciality", speciality);

                startActivity(book);
            }else{
                Intent sign = new Intent(getApplicationContext(),LoginActivity.class);
                startActivity(sign);

            }


        }

        // Reached for every item, including home and book-now, so the superclass also sees these
        // clicks after they are handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies a Typeface object directly instead of a family name. The empty family passed to
     * super is unused because both update methods are overridden.
     */
    private class CustomTypeFace extends TypefaceSpan {
        private final Typeface newType;
        public CustomTypeFace(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        private void applyCustomTypeFace(Paint paint, Typeface tf) {
            // A paint with no typeface counts as style 0, which is Typeface.NORMAL.
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // emulate styles the new typeface lacks
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A horizontal skew of -0.25 slants the glyphs to the right to imitate italic.
                // Neither fake setting is ever turned back off on this paint.
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }
}
