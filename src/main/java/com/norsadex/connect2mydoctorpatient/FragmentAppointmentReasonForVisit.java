/*
 * Lets the patient pick a reason for visit during appointment booking. The list first shows three
 * built-in reasons, then is replaced by the reasons the server returns for the chosen doctor.
 * Choosing a reason saves it to shared preferences and moves the host AppointmentBookingActivity
 * to page 6 or 7, depending on the bookingSection argument. A single Volley queue serves the
 * fragment's requests and is stopped in onDestroy. A progress dialog covers the request until
 * either of its callbacks fires.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReasonForVisitLists;
import com.norsadex.connect2mydoctorpatient.Models.People;
import com.norsadex.connect2mydoctorpatient.Utils.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentReasonForVisit extends Fragment {

    private static final String LAB_TEST = "lab_test";
    /**
     * Name of the preferences file. It is used both to read the user id and to store the chosen
     * reason.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Key under which the chosen reason text is saved, overwriting any earlier choice.
     */
    private static final String REASON_FOR_VISIT = "reason_for_visit";
    /**
     * Key of the user id that onCreateView reads; it defaults to an empty string when absent.
     */
    private static final String REG_ID = "signinregid";
    private RecyclerView recyclerView_reasonForVisit;
    private AdapterReasonForVisitLists mAdapter;
    private AppCompatSpinner spn_consult_mode;
    Button add_medicine,bt_lab_test_save,bt_lab_test_cancel;
    String USER_ID, doctorId, bookingSection;
    private ProgressDialog progress;
    private RequestQueue requestQueue;
    TextView add_new_member;
    String appointmentId;
    String timezone,requestSlotAvailable;
    JSONArray notebookUsers;
    JSONArray req = new JSONArray();
    String testName="";
    private View parent_view;
    ArrayList<String> mylist  = new ArrayList<>();

    public FragmentAppointmentReasonForVisit() {
    }

    public static FragmentAppointmentReasonForVisit newInstance() {
        FragmentAppointmentReasonForVisit fragment = new FragmentAppointmentReasonForVisit();
        return fragment;
    }

    @Override
    public void onDestroy() {
        // The null check allows for a queue that was never created. Setting the field to null
        // means a later request would build a fresh queue instead of reusing the stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reason_for_visit, container, false);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedPreferences.getString(REG_ID, "");
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        // Only speciality gets a default; the other three values stay null when missing.
        doctorId = getArguments().getString("doctorId");
        // A missing speciality gives an empty string, so the first label becomes " Consultation";
        // "Cardiology" gives "Cardiology Consultation".
        String speciality = getArguments().getString("speciality")!=null?getArguments().getString("speciality"):"";
        bookingSection = getArguments().getString("bookingSection");
        requestSlotAvailable = getArguments().getString("requestSlotAvailable");
        add_new_member = view.findViewById(R.id.add_new_member);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView textView1 = view.findViewById(R.id.title);
        textView1.setTypeface(typeface);

        List<People> items = new ArrayList<>();
        // Builds three default reasons, one per index, so the list is usable before the server
        // answers or if it fails.
        for (int i=0;i<3; i++){
            People p = new People();
            if(i==0){
                p.visit_reasons = speciality + " Consultation";
            }
            if(i==1){
                p.visit_reasons = "Follow Up";
            }
            if(i==2){
                p.visit_reasons = "Medication Review";
            }
            items.add(p);
        }
        recyclerView_reasonForVisit = (RecyclerView) view.findViewById(R.id.recyclerView_reasonForVisit);
        recyclerView_reasonForVisit.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView_reasonForVisit.setHasFixedSize(true);

        //set data and list adapter
        mAdapter = new AdapterReasonForVisitLists(getActivity().getApplicationContext(), items);
        recyclerView_reasonForVisit.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterReasonForVisitLists.OnItemClickListener() {
            @Override
            public void onItemClick(View view, People obj, int position) {
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(REASON_FOR_VISIT, obj.visit_reasons);
                editor.apply();
                if(bookingSection!=null && !bookingSection.equals("") ){
                    if(bookingSection.contains("Medications") || bookingSection.contains("Surgeries") || bookingSection.contains("Allergies")){
                        ((AppointmentBookingActivity) getActivity()).setCurrentItem(6, false);
                    }else {
                        ((AppointmentBookingActivity) getActivity()).setCurrentItem(7, false);
                    }
                }else {
                    ((AppointmentBookingActivity) getActivity()).setCurrentItem(6, false);
                }
            }

        });

        // The request runs on every view creation, so returning to this page refetches the
        // reasons.
        RequestForLovedOnesDetail();

        add_new_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });

        return view;
    }

    private void showCustomDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_new_member);
        // A cancelable dialog can also be closed with the back button, besides the close button
        // below.
        dialog.setCancelable(true);
        // Layout params are copied from the dialog window so that only width and height change.
        // They are applied after show(), when the window is laid out, so the dialog spans the full
        // width.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bt_save = dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Posts the doctor id and client details to the reasons endpoint. On success it rebuilds the
     * list adapter with the returned reasons; on error it leaves the current list in place. In
     * both cases it hides the progress dialog.
     */
    public void RequestForLovedOnesDetail() {

        // Each call creates a new dialog and overwrites the field, so both callbacks dismiss the
        // newest one.
        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

        JSONObject object= new JSONObject();
        JSONObject innerObject  = new JSONObject();
        try {
            object.put("requestType","77");
            object.put("token","YOUR_API_TOKEN");
            // innerObject is attached before it is filled. This works because org.json stores the
            // reference, so the later puts still appear in the sent body.
            object.put("data",innerObject);
            innerObject.put("doctorId",doctorId);
            innerObject.put("Ipaddress", AppInfo.getIPAddress());
            innerObject.put("useragent", AppInfo.useragent());
            innerObject.put("Os", AppInfo.Os());
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The body is sent as JSON; the response must also be a JSON object, or Volley reports a
        // parse error to the error listener.
        JsonObjectRequest reqGetTokenAfterLogin = new JsonObjectRequest(Request.Method.POST, "https://api.booking-service.example/rest/v1/api/getreasonforvisit", object, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject  response) {
                Log.d("Response",String.valueOf(response));
                // The dialog is dismissed on both success and error; the next request creates a
                // new ProgressDialog.
                progress.dismiss();
                try {
                    // The expected shape is data.Reasons, an array of objects each with a string
                    // "Reason". A missing key, or getActivity() returning null after detach,
                    // throws here. The exception is caught below, so the default list remains.
                    JSONObject   jsonObject1 = new JSONObject(response.toString());
                    JSONObject  data  = jsonObject1.getJSONObject("data");
                    JSONArray   Reasons  = data.getJSONArray("Reasons");
                    List<People> items = new ArrayList<>();

                    // An empty Reasons array yields an empty list, which replaces the three
                    // defaults.
                    for(int j=0; j<Reasons.length();j++) {
                        JSONObject data1 = Reasons.getJSONObject(j);
                        People p = new People();
                        p.visit_reasons = data1.getString("Reason");
                        items.add(p);
                    }
                    // The RecyclerView is looked up through the activity's view tree rather than
                    // the fragment's own view. This relies on the id being present there.
                    recyclerView_reasonForVisit = (RecyclerView) getActivity().findViewById(R.id.recyclerView_reasonForVisit);

                    recyclerView_reasonForVisit.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
                    recyclerView_reasonForVisit.setHasFixedSize(true);

                    //set data and list adapter
                    mAdapter = new AdapterReasonForVisitLists(getActivity().getApplicationContext(), items);
                    recyclerView_reasonForVisit.setAdapter(mAdapter);
                    // on item list clicked
                    mAdapter.setOnItemClickListener(new AdapterReasonForVisitLists.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, People obj, int position) {
                            SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(REASON_FOR_VISIT, obj.visit_reasons);
                            editor.apply();
                            if(bookingSection!=null && !bookingSection.equals("") ){
                                if(bookingSection.contains("Medications") || bookingSection.contains("Surgeries") || bookingSection.contains("Allergies")){
                                    ((AppointmentBookingActivity) getActivity()).setCurrentItem(6, false);
                                }else {
                                    ((AppointmentBookingActivity) getActivity()).setCurrentItem(7, false);
                                }
                            }else {
                                ((AppointmentBookingActivity) getActivity()).setCurrentItem(6, false);
                            }
                        }

                    });


                } catch (Exception e) {
                    Log.d("JSon parse error", String.valueOf(e));
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts and server errors only hide the spinner, and nothing is shown
                        // to the user.
                        progress.dismiss();
                    }
                }
        ) {
        };

        // One request queue is kept for the fragment and stopped when the fragment is destroyed.
        if (requestQueue == null) {
            // The queue is created lazily with the fragment's context, so getContext() must be
            // non-null when this runs.
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // A 20-second timeout with zero retries and a backoff of 1 means one attempt, which fails
        // after 20 s without an answer.
        reqGetTokenAfterLogin.setRetryPolicy(new DefaultRetryPolicy(20000,
                0, 1f));
        requestQueue.add(reqGetTokenAfterLogin);
        // Volley.newRequestQueue already starts the queue. start() stops and restarts its
        // dispatchers, and the request added just before is still processed.
        requestQueue.start();
    }

}
