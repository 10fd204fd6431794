/*
 * Presents a filter screen whose option buttons are partly built at runtime from JSON strings in
 * the launching intent, and returns the chosen filters to the caller. onCreate fills three layouts
 * with one button per JSON entry (names, cities, sub-specialities), while the gender buttons and
 * the seven spl buttons come from the layout and are handled by genderTypeClick and
 * outletTypeClick. Every group acts as a single choice: a click clears the group's highlight,
 * highlights the clicked button and stores its value in a field. The done menu item sends those
 * fields back with result code 2, or shows a toast if nothing was chosen.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFilterActivity extends AppCompatActivity {

    /**
     * Current selections, one per filter group; each stays null until a button in its group is
     * clicked, and the done action checks all five for null.
     */
    String indexCharacters;
    String gender;
    String availableDays;
    String location;
   /**
    * Holds the secondarySpecialityId of the chosen button, read back from that button's view id.
    */
   Integer sub_speciality;
    String sub_speciality_string;
    Button gender_male, gender_female;
    Button spl_button_1,spl_button_2,spl_button_3,spl_button_4,spl_button_5,spl_button_6,spl_button_all,spl_button_7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter);

        final LinearLayout searchNameLayout = findViewById(R.id.ly_search_name);
        final LinearLayout subSpecialityLayout = findViewById(R.id.ly_search_sub_speciality);
        final LinearLayout cityLayout = findViewById(R.id.ly_search_city);

        initToolbar();

        // getExtras() must be non-null here; the three extras are JSON array strings, and a string
        // that fails to parse is logged by its try block, leaving that group without buttons.
        Bundle bundle = getIntent().getExtras();
       final String indexCharactrs = bundle.getString("indexCharacters");
        String secondarySpecialities = bundle.getString("secondarySpecialities");
        String citiesSet = bundle.getString("citiesSet");

        gender_male = findViewById(R.id.gender_male);
        gender_female = findViewById(R.id.gender_female);

        spl_button_1 = findViewById(R.id.spl_button_1);
        spl_button_2 = findViewById(R.id.spl_button_2);
        spl_button_3 = findViewById(R.id.spl_button_3);
        spl_button_4 = findViewById(R.id.spl_button_4);
        spl_button_5 = findViewById(R.id.spl_button_5);
        spl_button_6 = findViewById(R.id.spl_button_6);
        spl_button_7 = findViewById(R.id.spl_button_7);


        JSONObject jObject = new JSONObject();
        try {

            // Expects an array of strings; an element that getString rejects is logged and left
            // null in indexCharactersData, so its button shows no text.
            JSONArray jsonArray = new JSONArray(indexCharactrs);

            String[] indexCharactersData = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    indexCharactersData[i] = jsonArray.getString(i);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }

            final int length = indexCharactersData.length;
            if (length > 0) {
                final String[] filterSearchIndex = new String[length];
                for (int i = 0; i < length; i++) {
                    filterSearchIndex[i] = indexCharactersData[i];

                    final Button btnShow = new Button(this);
                    btnShow.setBackground(getResources().getDrawable(R.drawable.btn_rounded_white_1));
                    btnShow.setText(filterSearchIndex[i]);
                    // The view id is the position i, from 0 to length-1, so the listener below can
                    // find every name button again with findViewById(i) without keeping
                    // references.
                    btnShow.setId(i);
                    btnShow.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    btnShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Worked example: with names A, B, C, clicking B first turns all three
                            // black and unselected, then B becomes selected and white; because the
                            // loop has just cleared B, the toggle always ends selected.
                            if (view instanceof Button) {
                                // deselect all buttons
                                for (int i = 0; i < length; i++) {
                                    Button idx = (Button) findViewById(i);
                                    idx.setSelected(false);
                                    idx.setPressed(false);
                                    idx.setTextColor(getResources().getColor(R.color.black));
                                }

                                // select current button
                                Button current = (Button) view;
                                current.setSelected(!current.isSelected());
                                current.setTextColor(getResources().getColor(R.color.white));

                            }

                            // Set outside the instanceof check from the captured button's text; a
                            // later click in this group overwrites it.
                            indexCharacters = btnShow.getText().toString();
                        }
                    });


                    // If ly_search_name is absent the buttons are built but not attached, instead
                    // of throwing.
                    if (searchNameLayout != null) {
                        searchNameLayout.addView(btnShow);
                    }


                }
            }
        }
        catch (JSONException e){
                e.printStackTrace();
            }

        JSONObject kObject = new JSONObject();
        try {
            JSONArray citiTypearray = new JSONArray(citiesSet);

            String[] cityName = new String[citiTypearray.length()];
            for (int j = 0; j < citiTypearray.length(); j++) {
                try {
                    cityName[j] = citiTypearray.getString(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            final int length_city = cityName.length;
            if (length_city > 0) {
                final String[] cityName_final = new String[length_city];
                for (int k = 0; k < length_city; k++) {
                    cityName_final[k] = cityName[k];
                    final Button btnShow = new Button(this);

                    btnShow.setBackground(getResources().getDrawable(R.drawable.btn_rounded_white_1));
                    // Clearing the transformation method shows the city text as given, without the
                    // button's default text transformation such as all caps.
                    btnShow.setTransformationMethod(null);
                    btnShow.setText(cityName_final[k]);
                    btnShow.setId(k);
                    // The city name doubles as the tag, which the listener uses with
                    // findViewWithTag inside cityLayout.
                    btnShow.setTag(cityName_final[k]);
                    btnShow.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    btnShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (view instanceof Button) {
                                // deselect all buttons

                                for (int i = 0; i < length_city; i++) {
                                    String count = cityName_final[i];
                                    // Lookup is by tag within cityLayout, so it only reaches
                                    // buttons added to that layout.
                                    Button idx = (Button) cityLayout.findViewWithTag(count);

                                    idx.setSelected(false);
                                    idx.setPressed(false);
                                    idx.setTextColor(getResources().getColor(R.color.black));
                                }

                                // select current button
                                Button current = (Button) view;
                                current.setSelected(!current.isSelected());
                                current.setTextColor(getResources().getColor(R.color.white));

                            }

                            // location receives the displayed city name.
                            location = btnShow.getText().toString();
                        }
                    });

                    if (cityLayout != null) {

                        cityLayout.addView(btnShow);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JsonObject jsondata = new JsonObject();
        try {
            // Each element must be an object with secondarySpecialityName and
            // secondarySpecialityId; if one lacks either, the exception ends the loop, keeping the
            // buttons already added and skipping the rest.
            final JSONArray sub_spec_array = new JSONArray(secondarySpecialities);
            for(int i=0; i<sub_spec_array.length(); i++){
                final JSONObject sub_spec = sub_spec_array.getJSONObject(i);

                final Button btnShow = new Button(this);
                btnShow.setBackground(getResources().getDrawable(R.drawable.btn_rounded_white_1));
                btnShow.setTransformationMethod(null);
                btnShow.setText(sub_spec.getString("secondarySpecialityName"));
                // The view id is the speciality id itself, so the listener can read the selected
                // id straight from the button.
                btnShow.setId(sub_spec.getInt("secondarySpecialityId"));
                btnShow.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                btnShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (view instanceof Button) {
                            // deselect all buttons

                            for (int i = 0; i < sub_spec_array.length(); i++) {
                                try {
                                    JSONObject idx_object = sub_spec_array.getJSONObject(i);
                                    Button idx = (Button) findViewById((int) idx_object.getInt("secondarySpecialityId"));
                                    idx.setSelected(false);
                                    idx.setPressed(false);
                                    idx.setTextColor(getResources().getColor(R.color.black));
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                }
                            }
                            // select current button
                            Button current = (Button) view;
                            current.setSelected(!current.isSelected());
                            current.setTextColor(getResources().getColor(R.color.white));
                        }

                        // Stores the numeric id, not the name, boxed into the Integer field.
                        sub_speciality = btnShow.getId();


                    }
                });
                if( subSpecialityLayout != null){
                    subSpecialityLayout.addView(btnShow);
                }


            }
        }
        catch (JSONException je){
            je.printStackTrace();
        }


    }

    /**
     * Uses the layout's toolbar as the action bar with a back chevron; the home press it enables
     * is handled in onOptionsItemSelected by finishing.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Narrow your Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Handler for a clicked gender button: both buttons are reset to black text, unselected state
     * and the _2 icons, then the clicked one is selected with white text and gender is set to its
     * label.
     */
    public void genderTypeClick(View view){
        if (view instanceof Button) {
            Drawable img_female_white =  ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_doctor_female_1);
            Drawable img_male_white = ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_doctor_male_1);

            Drawable img_female_black =  ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_doctor_female_2);
            Drawable img_male_black = ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_doctor_male_2);

            gender_female.setTextColor(getResources().getColor(R.color.black));
            gender_male.setTextColor(getResources().getColor(R.color.black));
            gender_female.setSelected(false);
            gender_female.setPressed(false);
            gender_male.setSelected(false);
            gender_male.setPressed(false);

            gender_female.setCompoundDrawablesWithIntrinsicBounds(img_female_black, null, null, null);
            gender_male.setCompoundDrawablesWithIntrinsicBounds(img_male_black, null, null, null);

                Button current = (Button) view;
                current.setSelected(!current.isSelected());
                gender = current.getText().toString();
                current.setTextColor(getResources().getColor(R.color.white));

            // Only the exact label "Male" gets the male _1 icon; any other label, including a
            // differently cased one, gets the female _1 icon.
            if(gender.equals( "Male")) {
                current.setCompoundDrawablesWithIntrinsicBounds(img_male_white, null, null, null);
            }else {
                current.setCompoundDrawablesWithIntrinsicBounds(img_female_white, null, null, null);
            }



        }
    }
    /**
     * Same single-choice pattern for the seven spl buttons; availableDays comes from the clicked
     * button's tag, not its text, so every button routed here must carry a tag or
     * getTag().toString() throws.
     */
    public void outletTypeClick(View view) {
        if (view instanceof Button) {

            spl_button_1.setTextColor(getResources().getColor(R.color.black));
            spl_button_2.setTextColor(getResources().getColor(R.color.black));
            spl_button_3.setTextColor(getResources().getColor(R.color.black));
            spl_button_4.setTextColor(getResources().getColor(R.color.black));
            spl_button_5.setTextColor(getResources().getColor(R.color.black));
            spl_button_6.setTextColor(getResources().getColor(R.color.black));
            spl_button_7.setTextColor(getResources().getColor(R.color.black));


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
                spl_button_6.setSelected(false);
                spl_button_6.setPressed(false);
                spl_button_7.setSelected(false);
                spl_button_7.setPressed(false);

                Button current = (Button) view;
                // As in the other groups, the clicked button was just cleared, so this toggle
                // always selects it.
                current.setSelected(!current.isSelected());


                current.setTextColor(getResources().getColor(R.color.white));

            availableDays = current.getTag().toString();
        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu_basic; onPrepareOptionsMenu then adjusts which of its items
        // show.
        getMenuInflater().inflate(R.menu.menu_basic, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // On this screen the filter entry is hidden and the done entry shown.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_filter_done).setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_filter_done) {

            // At least one of the five selections must be set; otherwise the user gets a toast and
            // the screen stays open.
            if (indexCharacters == null && gender == null && availableDays == null && location == null && sub_speciality == null) {
                Toast.makeText(getApplicationContext(), "Please choose filter option", Toast.LENGTH_SHORT).show();
            } else {
                Intent data = new Intent();
                // Unset selections are still put, so the receiver gets null for each group not
                // chosen.
                data.putExtra("searchName", indexCharacters);
                data.putExtra("gender", gender);
                data.putExtra("availableDays", availableDays);
                data.putExtra("location", location);
                // The Integer field resolves to putExtra(String, Serializable), so a null id is
                // stored without unboxing.
                data.putExtra("sub_speciality", sub_speciality);


                // Result code 2 and these extras are what the launching activity receives once
                // this one finishes.
                setResult(2, data);
                finish();
            }
        }

        // Reached for every item, including after finish(), so the superclass still sees the event
        // and its return value is passed on.
        return super.onOptionsItemSelected(item);
    }

}
