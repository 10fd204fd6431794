/*
 * Shows the consultation types passed in as a JSON string argument and records the one the user
 * picks. onCreateView reads the doctor id, slot flag and type list from the fragment arguments,
 * parses each JSON element into a People row and shows the rows in a RecyclerView through
 * AdapterTypeOfConsultationLists. A tap on a row whose total fee is above zero writes that row's
 * fee breakdown to the shared "MyPrefs" preferences and moves the host AppointmentBookingActivity
 * to page 4 or 5. A tap on any other row shows a blocking message instead. A separate link opens a
 * full-width add-member dialog.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Adapters.AdapterTypeOfConsultationLists;
import com.norsadex.connect2mydoctorpatient.Models.People;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAppointmentTypeOfConsultation extends Fragment {
    String USER_ID;
    String doctorId, timezone, typeofappointment, appointmentId;
    JSONArray req = new JSONArray();
    JSONArray notebookUsers;

    private AppCompatSpinner spn_consult_mode;
    private AdapterTypeOfConsultationLists mAdapter;
    private RecyclerView recyclerViewTypeOfConsultation;
    private View parent_view;
    TextView add_new_member;
    Button add_medicine;
    ArrayList<String> mylist = new ArrayList<>();
    String testName = "";
    Button bt_lab_test_save, bt_lab_test_cancel;
    private ProgressDialog progress;
    /**
     * Shared preference file used by the booking screens; the key constants below name entries in
     * it, and the item click handler writes seven of them.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String TYPE_OF_CONSULTATION="type_of_consultation";
    private static final String AVAILABLE_TYPE="available_type";
    private static final String DOCTOR_FEE="doctor_fee";
    private static final String GST_AMOUNT="gst_amount";
    private static final String C2MD_CHARGE="c2md_charges";
    private static final String TOTAL_FEES="total_Fees";
    private static final String LAB_TEST="lab_test";
    private static final String CHOOSE_TIME="choose_time";
    private static final String REASON_FOR_VISIT="reason_for_visit";
    String requestSlotAvailable;
    String availableType;

    public static FragmentAppointmentTypeOfConsultation newInstance(){
        return new FragmentAppointmentTypeOfConsultation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_type_of_consultation, container, false);

        SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sp.getString(REG_ID, "");

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle before it is shown.
        this.doctorId = getArguments().getString("doctorId");
        this.requestSlotAvailable = getArguments().getString("requestSlotAvailable");

        add_new_member=(TextView)view.findViewById(R.id.add_new_member);

        // Expected to hold a JSON array of objects; it is parsed in the try block below, and a
        // null or malformed value ends in the catch.
        typeofappointment=getArguments().getString("typeofappointment");

        //FONTS
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView mTitle = view.findViewById(R.id.title);
        mTitle.setTypeface(tf);

        List<People> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(typeofappointment);
            JSONObject jsonObject1 = null;
            Log.e("typeofappointment", String.valueOf(jsonArray));
            // Each element must have all six keys read below, because getString throws when a key
            // is missing; one bad element aborts the loop and jumps to the catch.
            for (int i=0;i<jsonArray.length();i++){
                jsonObject1 = jsonArray.getJSONObject(i);
                People obj = new People();
                obj.visit_reasons = jsonObject1.getString("typeofappointment");
                obj.total_Fees= jsonObject1.getString("fees");

                obj.gst_amount= jsonObject1.getString("Gstamount");
                obj.c2md_charges= jsonObject1.getString("C2mdcharges");
                obj.doctor_fee=jsonObject1.getString("normalfees");
                obj.availableType = jsonObject1.getString("availableType");
                items.add(obj);
            }
            // The list is only set up after every element parses, so on any parse error no adapter
            // is attached and the list stays empty.
            recyclerViewTypeOfConsultation = (RecyclerView) view.findViewById(R.id.recyclerViewTypeOfConsultation);
            recyclerViewTypeOfConsultation.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            recyclerViewTypeOfConsultation.setHasFixedSize(true);

            //set data and list adapter
            mAdapter = new AdapterTypeOfConsultationLists(getActivity().getApplicationContext(), items);
            recyclerViewTypeOfConsultation.setAdapter(mAdapter);

            // on item list clicked
            mAdapter.setOnItemClickListener(new AdapterTypeOfConsultationLists.OnItemClickListener() {
                @Override
                public void onItemClick(View view, People obj, int position) {
                    String item=obj.total_Fees;
                    // The fee is expected as two space-separated tokens with the amount second;
                    // for "A 250.00" parts[1] is "250.00" and the booking proceeds, while "A 0.00"
                    // or a single token such as "250" shows the dialog instead.
                    String[] parts= item.split(" ");
                    if(parts.length>1 && !parts[1].equals("0.00")){
                        SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // apply() saves in the background, so the values are already in memory for
                        // the next page even before they reach disk.
                        editor.putString(TYPE_OF_CONSULTATION, obj.visit_reasons);
                        editor.putString(AVAILABLE_TYPE, obj.availableType);
                        editor.putString(DOCTOR_FEE, obj.doctor_fee);
                        editor.putString(GST_AMOUNT, obj.gst_amount);
                        editor.putString(C2MD_CHARGE, obj.c2md_charges);
                        editor.putString(TOTAL_FEES, obj.total_Fees);
                        // Clears any time chosen earlier, so each new type selection starts with
                        // no stored time.
                        editor.putString(CHOOSE_TIME, "");
                        editor.apply();

                        // Only the exact string "Scheduled" goes to page 4; any other
                        // availableType value, including a different case, goes to page 5.
                        if(obj.availableType.equals("Scheduled")){
                            ((AppointmentBookingActivity) getActivity()).setCurrentItem(4, false);
                        }
                        else {
                            ((AppointmentBookingActivity) getActivity()).setCurrentItem(5, false);
                        }
                    }else{

                        // Non-cancelable, so the only way to close it is the Ok button.
                        AlertDialog.Builder logOut=new AlertDialog.Builder(getContext());
                        logOut.setCancelable(false);
                        logOut.setMessage("We are unable to proceed. Please contact us at support@clinic-help.example.");

                        logOut.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                        // The buttons are fetched after show() because an AlertDialog's buttons
                        // exist only once the dialog has been created.
                        AlertDialog alertDialog=logOut.create();
                        alertDialog.show();
                        Button cancelButton=alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        cancelButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        cancelButton.setBackgroundColor(Color.TRANSPARENT);
                        Button yes=alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        yes.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        yes.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            });

        }
        catch (Exception e){
            // Logs at debug level and tells the user the types could not be loaded.
            Log.d("JSon parse error",String.valueOf(e));
            // Runs for any exception in the block, including a null or malformed argument string,
            // and leaves the list without an adapter.
            Toast.makeText(getContext(), "Unable to load consultation types.", Toast.LENGTH_LONG).show();
        }
        // Registered outside the try block, so the add-member link still works when parsing fails.
        add_new_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();
            }
        });
        return view;
    }
    /**
     * Builds the add-member dialog without a title bar and with a width that matches the parent;
     * it can be cancelled by back press or by the close button.
     */
    private void showCustomDialog(){
        final Dialog dialog  = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_new_member);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bt_save = (Button) dialog.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.show();
        // The layout params are applied after show(), so the window already exists when the full
        // width and wrapped height are set.
        dialog.getWindow().setAttributes(lp);
    }
}
