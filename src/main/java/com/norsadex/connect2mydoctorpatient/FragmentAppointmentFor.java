/*
 * Shows who an appointment is being booked for: a "Self" row for the signed-in user, loved ones
 * fetched from the profile endpoint, and at most one member added through a bottom-sheet form.
 * Tapping a row, or the separate for_self link, writes that person's details into the MyPrefs
 * SharedPreferences and moves AppointmentBookingActivity to item 2. Each time the list changes, a
 * new AdapterLovedOneLists is built over the same items list and given its own click listener. The
 * three row listeners differ only in what they write for LAST_NAME.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterLovedOneLists;
import com.norsadex.connect2mydoctorpatient.Models.People;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentFor extends Fragment {
    private RecyclerView recyclerView;
    private View parent_view;
    private AdapterLovedOneLists mAdapter;
    Button bt_lab_test_cancel,bt_lab_test_save,add_medicine;
    TextView add_new_member,for_self;
    private AppCompatSpinner spn_consult_mode;
    JSONArray req = new JSONArray();
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;
    private BottomSheetBehavior mBehavior;
     /**
      * The list behind every adapter instance; after onCreateView, index 0 is Self, and fetched
      * members and a form-added member are appended after it.
      */
     List<People> items = new ArrayList<>();
    ArrayList<String> mylist = new ArrayList<>();
    private ProgressDialog progress;
    private RequestQueue requestQueue;

    /**
     * Takes no arguments; all the state the fragment needs comes from SharedPreferences in
     * onCreateView.
     */
    public static FragmentAppointmentFor newInstance() {
        FragmentAppointmentFor fragment = new FragmentAppointmentFor();
        return fragment;
    }
    /**
     * Preferences file that supplies the user's id, name, dob and gender, and receives the
     * selected person's details.
     */
    private static final String MyPREFERENCES = "MyPrefs" ;


    /**
     * Keys written on every selection: APPOINTMENT_FOR is "Self" or "Loved One", and the other
     * five hold that person's details.
     */
    private static final String APPOINTMENT_FOR = "appointment_for";
    private static final String FIRST_NAME = "first_Name";
    private static final String LAST_NAME = "last_Name";
    private static final String RELATIONSHIP = "relationship";
    private static final String GENDER = "gender";
    private static final String DOB = "dob";

    private static final String LAB_TEST = "lab_test";
    String appointmentId,time_zone,timezone,gender,dob;
    String USER_ID;
    private static final String USER_NAME = "user_name";
    /**
     * Key of the signed-in registration id, which is sent as patientId; when it is absent,
     * getString returns an empty string.
     */
    private static final String REG_ID = "signinregid";
    String user_name;
    private static final String USER_DOB = "user_dob";
    private static final String USER_GENDER = "user_gender";
    String user_dob,user_gender;
    String testName = "";

    JSONArray notebookUsers;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_for, container, false);
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context. MODE_PRIVATE);
        // USER_ID must be read before RequestForLovedOnesDetail runs, because the request body
        // captures it when it is built.
        USER_ID = sharedpreferences.getString(REG_ID, "");
        user_name = sharedpreferences.getString(USER_NAME, "");

        add_new_member = (TextView)view.findViewById(R.id.add_new_member);
        for_self = (TextView)view.findViewById(R.id.for_self);

        bottom_sheet = view.findViewById(R.id.bottom_sheet);
        // Used only by showCustomDialog, to collapse the in-layout sheet before the dialog opens.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);


        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Semibold.ttf");
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(tf);

        TextView  for_self = (TextView)view.findViewById(R.id.for_self);
        for_self.setTypeface(tf);

        // The request is asynchronous and Volley delivers its response on the main thread, so
        // items is cleared and seeded with Self below before any fetched member is appended.
        RequestForLovedOnesDetail();


        add_new_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showCustomDialog();


            }
        });

        for_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing self clears the first name, last name and relationship keys, and writes
                // the user's own gender and dob.
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context. MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Unlike tapping the Self row, which stores user_name as FIRST_NAME, this path
                // stores an empty first name.
                editor.putString(APPOINTMENT_FOR,"Self");
                editor.putString(FIRST_NAME,"");
                editor.putString(LAST_NAME,"");
                editor.putString(RELATIONSHIP,"");
                editor.putString(GENDER,user_gender);
                editor.putString(DOB,user_dob);
                editor.apply();

                ((AppointmentBookingActivity)getActivity()).setCurrentItem(2, false);

            }
        });


        // Self row: its first name comes from preferences, and its last name and relationship are
        // always empty.
        People p = new People();
        p.name = "Self";
        p.first_name = user_name;
        p.last_name = "";
        p.relationShip = "";

        user_dob = sharedpreferences.getString(USER_DOB, "");
        Log.d("Self", user_dob);

        user_gender = sharedpreferences.getString(USER_GENDER, "");
        // Gender and dob are copied only when stored non-empty; otherwise the People fields stay
        // as constructed.
        if(!user_gender.equals("")){
            if(user_gender !=null){

                p.memberGender = user_gender;
            }
        }
        if(!user_dob.equals("")){
            if(user_dob !=null){
                p.memberDob = user_dob;
            }
        }


        // Clearing matters when the view is recreated on the same instance: it stops Self being
        // added twice, and the new request re-appends the members.
        items.clear();
        items.add(p);

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        mAdapter = new AdapterLovedOneLists(getActivity().getApplicationContext(), items);
        recyclerView.setAdapter(mAdapter);

        // The first listener always writes an empty LAST_NAME.
        mAdapter.setOnItemClickListener(new AdapterLovedOneLists.OnItemClickListener() {
            @Override
            public void onItemClick(View view, People people ,int position) {

                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context. MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(APPOINTMENT_FOR,people.name);
                editor.putString(FIRST_NAME,people.first_name);
                editor.putString(LAST_NAME,"");
                editor.putString(RELATIONSHIP,people.relationShip);
                editor.putString(GENDER,people.memberGender);
                editor.putString(DOB,people.memberDob);
                editor.apply();

                ((AppointmentBookingActivity)getActivity()).setCurrentItem(2, false);

            }
        });
        return view;
    }

    private void showCustomDialog() {
        // Collapses the fragment's own bottom sheet if it is expanded, so it does not stay open
        // behind the dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {

            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }


        // Inflated with no root; the dialog gives the view its parent in setContentView below.
        View view = getLayoutInflater().inflate(R.layout.dialog_add_new_member, null);

        final EditText et_first_name = (EditText) view.findViewById(R.id.et_first_name);

        final EditText et_last_name = (EditText) view.findViewById(R.id.et_last_name);

        final EditText et_relation_ship = (EditText) view.findViewById(R.id.ed_relation);

        // Tapping the relationship field opens the picker in showStateDialog, which writes the
        // chosen value back into it.
        et_relation_ship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(v);
            }
        });

        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every way of closing the form goes through dismiss, which fires the listener
                // that nulls mBottomSheetDialog.
                mBottomSheetDialog.dismiss();

            }
        });

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();

            }
        });

        Button bt_save = (Button) view.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset errors
                et_first_name.setError(null);
                et_relation_ship.setError(null);

                // Only one error shows at a time: with both fields empty, only the first name is
                // flagged. Last name is optional.
                if (TextUtils.isEmpty(et_first_name.getText().toString())) {
                    et_first_name.setError("Field required");

                }
                else if (TextUtils.isEmpty(et_relation_ship.getText().toString())) {
                    et_relation_ship.setError("Field required");


                }
                else{


                    People p = new People();
                    p.name = "Loved One";
                    p.first_name = et_first_name.getText().toString();
                    p.last_name = et_last_name.getText().toString();
                    // Choosing "Sister" stores "rel-Sister", whereas fetched members carry their
                    // server id in this field.
                    p.relationShip = "rel-"+et_relation_ship.getText().toString();
                    // Selecting this member writes empty strings under GENDER and DOB.
                    p.memberGender = "";
                    p.memberDob = "";

                    items.add(p);

                    // Looked up through the activity because the local view here is the clicked
                    // save button, not the fragment layout.
                    recyclerView = (RecyclerView)getActivity().findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                    recyclerView.setHasFixedSize(true);

                    //set data and list adapter
                    mAdapter = new AdapterLovedOneLists(getActivity().getApplicationContext(), items);
                    recyclerView.setAdapter(mAdapter);
                    // on item list clicked
                    mAdapter.setOnItemClickListener(new AdapterLovedOneLists.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, People people ,int position) {
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context. MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(APPOINTMENT_FOR,people.name);
                            editor.putString(FIRST_NAME,people.first_name);
                            // Only this listener stores people.last_name. Self and fetched rows
                            // have an empty last_name, so for them the result is the same as with
                            // the other listeners.
                            editor.putString(LAST_NAME,people.last_name);
                            editor.putString(RELATIONSHIP,people.relationShip);
                            editor.putString(GENDER,people.memberGender);
                            editor.putString(DOB,people.memberDob);
                            editor.apply();

                            ((AppointmentBookingActivity)getActivity()).setCurrentItem(2, false);

                        }
                    });

                    // Dismissing lets the dismiss listener clear mBottomSheetDialog;
                    // showCustomDialog always builds a new dialog anyway.
                    mBottomSheetDialog.dismiss();

                    // Hiding the link allows at most one added member until the view is created
                    // again.
                    add_new_member.setVisibility(View.GONE);
                }

            }
        });



        // A new dialog is built on every call, so mBottomSheetDialog always refers to the one
        // currently open.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        // set background transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the dialog window is given a translucent status bar.
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Nulling the field on dismiss leaves nothing pointing at a closed dialog.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;

            }
        });
    }

    /**
     * Posts the patient id with client details, appends each returned member after the existing
     * rows, and rebuilds the adapter with a listener that writes an empty LAST_NAME.
     */
    public void RequestForLovedOnesDetail(){

        // The spinner stays up until either the success or the error listener dismisses it.
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        final JSONObject data = new JSONObject();
        final JSONObject parent = new JSONObject();
        try {
            // The envelope carries requestType "66", a token and the nested data object; the
            // server reply is expected to contain a "data" array.
            parent.put("requestType", "66");
            parent.put("token", "YOUR_API_TOKEN");
            parent.put("data", data);

            data.put("patientId", USER_ID);
            data.put("Ipaddress", AppInfo.getIPAddress());
            data.put("useragent", AppInfo.useragent());
            data.put("Os", AppInfo.Os());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a POST with parent as the JSON body; both listeners run on the main thread.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, "https://api.clinic-portal.example/c2mydrrest/v1/c2mdapi/profile", parent, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("Response",String.valueOf(response));
                Log.d("parentData",String.valueOf(parent));
                progress.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response.toString());

                    // Each element must contain memberFirstName, id, gender and dob. If any is
                    // missing, getString throws and the catch below handles it.
                    JSONArray jData = jObj.getJSONArray("data");

                    for (int i=0;i<jData.length();i++){
                        JSONObject childJSONObject=jData.getJSONObject(i);
                        People p = new People();
                        p.name = "Loved One";
                        p.first_name = childJSONObject.getString("memberFirstName");
                        p.last_name = "";
                        // The member's id goes into relationShip, so selecting a fetched member
                        // stores that id under RELATIONSHIP.
                        p.relationShip = childJSONObject.getString("id");
                        p.memberGender = childJSONObject.getString("gender");
                        p.memberDob = childJSONObject.getString("dob");

                        items.add(p);
                    }

                    // The list is rebuilt even when the array is empty, which leaves only Self.
                    recyclerView = (RecyclerView)getActivity().findViewById(R.id.recyclerView);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                    recyclerView.setHasFixedSize(true);

                    //set data and list adapter
                    mAdapter = new AdapterLovedOneLists(getActivity().getApplicationContext(), items);
                    recyclerView.setAdapter(mAdapter);
                    // on item list clicked
                    mAdapter.setOnItemClickListener(new AdapterLovedOneLists.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, People people ,int position) {
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context. MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(APPOINTMENT_FOR,people.name);
                            editor.putString(FIRST_NAME,people.first_name);
                            editor.putString(GENDER,people.memberGender);
                            editor.putString(DOB,people.memberDob);
                            // LAST_NAME is cleared for fetched members and Self alike.
                            editor.putString(LAST_NAME,"");
                            editor.putString(RELATIONSHIP,people.relationShip);
                            editor.apply();

                            ((AppointmentBookingActivity)getActivity()).setCurrentItem(2, false);

                        }
                    });


                }
                catch (Exception e){
                    // If parsing fails partway, members added before the failing element remain in
                    // items, but no new adapter is built.
                    Log.d("JSon parse error",String.valueOf(e));
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error, only the spinner is dismissed and the list keeps
                // just its Self row.
                progress.dismiss();
            }
        })
        {


        };

        // The request queue is created on the first call, reused afterwards, and stopped in
        // onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }

        // A 20000 ms timeout with 0 retries means one attempt that gives up after 20 seconds.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonRequest);
        requestQueue.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue is null if no request was ever made; nulling it after stop lets a later call
        // create a fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }


    /**
     * Opens a single-choice list for the tapped EditText and writes the picked text into it.
     */
    private void showStateDialog(final View v) {
        String[] mylist = new String[]{};

        String[] relationship = {"Father","Mother",  "Brother", "Sister","Son",  "Daughter","Grandfather",
                "Grandmother", "Friend","Wife", "Husband", "Cousin","Aunt", "Uncle", "Other"};


        int id_choose = v.getId();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());


        // Only ed_relation gets a title and entries; any other view produces an empty list with no
        // title.
        if(id_choose == R.id.ed_relation)
        {
            mBuilder.setTitle("Relationship");
            mylist = relationship;
        }



        // A final copy is needed because the anonymous listener cannot capture mylist, which is
        // reassigned above.
        final String[] finalMylist1 = mylist;
        // Passing -1 means no item is preselected; picking one fills the field, clears its error
        // and closes the dialog.
        mBuilder.setSingleChoiceItems(mylist, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface,
                                int i) {


                ((EditText) v).setText(finalMylist1[i]);
                ((EditText) v).setError(null);
                dialogInterface.dismiss();
            }
        });
        // Close dismisses the dialog and leaves the field unchanged.
        mBuilder.setNegativeButton("Close", null);
        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }




}
