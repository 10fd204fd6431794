/*
 * Collects a patient's current medications, allergies, past surgeries and report files during
 * appointment booking, and keeps each answer in the "MyPrefs" SharedPreferences file rather than
 * in memory, so reopening the screen restores it. Medications, allergies and reports are stored as
 * JSON array strings; surgery details are stored as plain text. Each section shows a yes/no radio
 * group while its stored value is null or empty, and otherwise shows a list or text view with a
 * plus icon for adding more. Adding goes through a bottom-sheet dialog or the system file picker.
 * Each add or remove rereads the stored array, changes it, writes it back and then calls the
 * matching setItemTo… method, which rebuilds that list from preferences. The confirm button asks
 * the host booking activity to move to the next page.
 */
package com.norsadex.connect2mydoctorpatient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Models.Social;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one page of the booking flow. It must be given an arguments Bundle holding
 * "requestSlotAvailable", and optionally "bookingSection", before its view is created, because
 * onCreateView reads both from getArguments().
 */
public class FragmentAppointmentAdditionInfo extends Fragment {

    /**
     * Working copy of the stored medication array. It is replaced by a fresh parse of preferences
     * before each add or remove, and each element has the keys medication, quantity, frequency and
     * status.
     */
    JSONArray req=new JSONArray();
    /**
     * Working copy of the stored allergy array, refreshed from preferences before each add or
     * remove. Each element has the keys allergyName, reaction and status.
     */
    JSONArray allergyReq=new JSONArray();
    /**
     * Working copy of the stored report array. onActivityResult reloads it from preferences and
     * appends one entry per picked file.
     */
    JSONArray reportsReq=new JSONArray();

    TextView tv_surgery_details;

    String testName="";

    /**
     * The single add dialog currently open, shared by the medication, allergy and surgery dialogs.
     * Its dismiss listener sets it back to null, so the close, cancel and save handlers only touch
     * it while that dialog is showing.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Bottom-sheet view inside this fragment's own layout. Before a dialog opens, its behavior is
     * collapsed if it is expanded.
     */
    private View bottom_sheet;
    Button add_medicine,btn_confirm;
    ArrayList<String> mylist=new ArrayList<>();


    CardView medicationCardView,allergyCardView,surgeryCardView,non_emergency;
    RadioGroup medicineRadioGroup,alergyRadioGroup,surgeryRadioGroup,reportsRadioGroup;
    RadioButton rb1,rb2,alergyRb1,alergyRb2,surgeryRb1,surgeryRb2,reportsRb1,reportsRb2;

    ImageButton add_more_medicine_plus_icon,add_more_alergy_plus_icon,add_more_reports_plus_icon;


    private View parent_view;

    private RecyclerView recyclerView,recyclerViewAllergy,recyclerViewReports;
    AdapterMedicine mAdapter;
    AdapterAllergy allergyAdapter;
    AdapterReports adapterReports;
    private BottomSheetBehavior mBehavior;
    JSONArray notebookUsers;
    /**
     * Name of the preferences file that holds all four keys below. It is read with MODE_PRIVATE
     * wherever it is opened.
     */
    private static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Keys inside MyPREFERENCES. The medication, allergy and report keys hold JSON array strings;
     * the surgery key holds raw text from the surgery dialog.
     */
    private static final String MEDICAL_PRESCRIPTION="medical_prescription";
    private static final String ALLERGY="allergy";
    private static final String SURGERY_DETAILS="surgery_details";
    private static final String REPORTS_UPLOAD="reports_upload";

    Button bt_lab_test_save,bt_lab_test_cancel;

    String timezone;

    String requestSlotAvailable;

    /**
     * Request code passed to startActivityForResult in showAddReportsFile and matched in
     * onActivityResult.
     */
    private final int GALLERY = 1;

    private ProgressDialog progress;

    String appointmentId;


    /**
     * Sets no arguments on the new fragment, so the Bundle that onCreateView reads has to be
     * attached separately with setArguments.
     */
    public static FragmentAppointmentAdditionInfo newInstance() {
        FragmentAppointmentAdditionInfo fragment = new FragmentAppointmentAdditionInfo();
        return fragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_appointment_addition_info, container, false);
        // Loads the semibold font from the app's assets and applies it to the page title only.
        Typeface font_title = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        ((TextView)view.findViewById(R.id.title)).setTypeface(font_title);

        // Compared later with "false" to decide which page the confirm button opens.
        requestSlotAvailable=getArguments().getString("requestSlotAvailable");

        medicineRadioGroup=(RadioGroup)view.findViewById(R.id.medicineRadioGroup);
        alergyRadioGroup=(RadioGroup)view.findViewById(R.id.alergyRadioGroup);
        surgeryRadioGroup=(RadioGroup)view.findViewById(R.id.surgeryRadioGroup);
        reportsRadioGroup=(RadioGroup)view.findViewById(R.id.reportsRadioGroup);

        rb1=(RadioButton) view.findViewById(R.id.radio_medicine_yes);
        rb2=(RadioButton) view.findViewById(R.id.radio_medicine_no);
        alergyRb1=(RadioButton) view.findViewById(R.id.radio_allergy_yes);
        alergyRb2=(RadioButton) view.findViewById(R.id.radio_allergy_no);
        surgeryRb1=(RadioButton) view.findViewById(R.id.radio_surgery_yes);
        surgeryRb2=(RadioButton) view.findViewById(R.id.radio_surgery_no);
        reportsRb1=(RadioButton) view.findViewById(R.id.radio_reports_yes);
        reportsRb2=(RadioButton) view.findViewById(R.id.radio_reports_no);


        medicationCardView=(CardView)view.findViewById(R.id.medicationCardView);
        allergyCardView=(CardView)view.findViewById(R.id.allergyCardView);
        surgeryCardView=(CardView)view.findViewById(R.id.surgeryCardView);

        /*Here based on booking-section cardviews will be enabled/disabled*/
        String bookingSection = getArguments().getString("bookingSection");
        // A null or empty bookingSection leaves all three cards as the layout defines them.
        // Otherwise all three are hidden first, and each one comes back only if its word appears
        // as a substring.
        if (bookingSection != null){
            if (!bookingSection.equals("")){
                medicationCardView.setVisibility(View.GONE);
                surgeryCardView.setVisibility(View.GONE);
                allergyCardView.setVisibility(View.GONE);
                // Example: "Medications,Allergies" makes the medication and allergy cards visible
                // again, while the surgery card stays hidden.
                if (bookingSection.contains("Medications")){
                    medicationCardView.setVisibility(View.VISIBLE);
                }
                if (bookingSection.contains("Surgeries")){
                    surgeryCardView.setVisibility(View.VISIBLE);
                }
                if (bookingSection.contains("Allergies")){
                    allergyCardView.setVisibility(View.VISIBLE);
                }
            }
        }

        add_more_medicine_plus_icon=(ImageButton)view.findViewById(R.id.add_more_medicine_plus_icon);
        btn_confirm=(Button)view.findViewById(R.id.btn_confirm);
        add_more_alergy_plus_icon=(ImageButton)view.findViewById(R.id.add_more_alergy_plus_icon);
        add_more_reports_plus_icon=(ImageButton)view.findViewById(R.id.add_more_reports_plus_icon);
        tv_surgery_details=(TextView)view.findViewById(R.id.tv_surgery_details);

        bottom_sheet=   view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws if bottom_sheet is not a child of a CoordinatorLayout
        // that carries a BottomSheetBehavior, so the layout has to keep that structure.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        // Only the "yes" buttons have listeners. Closing or cancelling a dialog checks the
        // matching "no" button again, which leaves the section showing "no" with nothing stored.
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddMedicineDialog();
            }
        });
        add_more_medicine_plus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddMedicineDialog();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A string "false" sends the user to page 6 of the host activity; any other value
                // sends them to page 5. The cast means this fragment only works inside
                // AppointmentBookingActivity.
                if (requestSlotAvailable.equals("false")) {
                    ((AppointmentBookingActivity) getActivity()).setCurrentItem(6, false);
                }else {
                    ((AppointmentBookingActivity) getActivity()).setCurrentItem(5, false);
                }
            }
        });

        alergyRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAllergyDialog();
            }
        });



        // The surgery section has no plus icon. Once text is saved, the radio group is hidden and
        // only the text view remains.
        surgeryRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddSurgeryDialog();

            }
        });

        // Both the reports "yes" button and the reports plus icon start the system file picker
        // instead of a dialog.
        reportsRb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddReportsFile();
            }
        });
        add_more_alergy_plus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddAllergyDialog();

            }
        });

        add_more_reports_plus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAddReportsFile();
            }
        });

        // Each of the three lists uses a vertical LinearLayoutManager. Their adapters are created
        // later by setItemToAdapter, setItemToAllergyAdapter and setItemToReportsAdapter.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_medicine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);


         recyclerViewAllergy = (RecyclerView) view.findViewById(R.id.recyclerView_alergy);
         recyclerViewAllergy.setLayoutManager(new LinearLayoutManager(getContext()));
         recyclerViewAllergy.setHasFixedSize(true);


        recyclerViewReports = (RecyclerView) view.findViewById(R.id.recyclerView_reports);
        recyclerViewReports.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewReports.setHasFixedSize(true);

        // Restores each section from preferences, so answers given before the view was recreated
        // show up again.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String savedMedicalPrescription = sharedPreferences.getString(MEDICAL_PRESCRIPTION, null);
        String savedAllergy = sharedPreferences.getString(ALLERGY, null);
        String savedSurgeryDetails = sharedPreferences.getString(SURGERY_DETAILS, null);
        String savedReports = sharedPreferences.getString(REPORTS_UPLOAD, null);

        // The medication list is filled only when something is stored. Otherwise the yes/no
        // question is shown and the list and plus icon are hidden.
        if (savedMedicalPrescription==null || savedMedicalPrescription.equals("")) {

            medicineRadioGroup.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            add_more_medicine_plus_icon.setVisibility(View.GONE);




        }else {

            // Builds the adapter from the same stored string and applies the same visibility rules
            // that follow.
            setItemToAdapter();

            medicineRadioGroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            add_more_medicine_plus_icon.setVisibility(View.VISIBLE);


        }

        if (savedAllergy==null || savedAllergy.equals("")) {

            alergyRadioGroup.setVisibility(View.VISIBLE);
            recyclerViewAllergy.setVisibility(View.GONE);
            add_more_alergy_plus_icon.setVisibility(View.GONE);




        }else {

            setItemToAllergyAdapter();

            alergyRadioGroup.setVisibility(View.GONE);
            recyclerViewAllergy.setVisibility(View.VISIBLE);
            add_more_alergy_plus_icon.setVisibility(View.VISIBLE);

        }

        if (savedReports==null || savedReports.equals("")) {

            reportsRadioGroup.setVisibility(View.VISIBLE);
            recyclerViewReports.setVisibility(View.GONE);
            add_more_reports_plus_icon.setVisibility(View.GONE);




        }else {

            setItemToReportsAdapter();

            reportsRadioGroup.setVisibility(View.GONE);
            recyclerViewReports.setVisibility(View.VISIBLE);
            add_more_reports_plus_icon.setVisibility(View.VISIBLE);

        }

        // Surgery text has no list. A stored value hides the question and puts the text into
        // tv_surgery_details.
        if (savedSurgeryDetails==null || savedSurgeryDetails.equals("")) {

            surgeryRadioGroup.setVisibility(View.VISIBLE);
            tv_surgery_details.setVisibility(View.GONE);




        }else {

            surgeryRadioGroup.setVisibility(View.GONE);
            tv_surgery_details.setText(savedSurgeryDetails);
        }

        return view;
    }


    /**
     * Opens the add-medication bottom sheet. Saving validates the four fields, appends one object
     * to the stored medication array and refreshes the list; closing or cancelling resets the
     * question to "no".
     */
    private void showAddMedicineDialog() {
        // Collapses the in-page bottom sheet so it does not stay expanded behind the new dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        @SuppressLint("InflateParams")
        final View view = getLayoutInflater().inflate(R.layout.dialog_add_prescription, null);
        // Frequency and status are filled from a picker instead of typing. showStateDialog uses
        // the clicked view's id to choose the option list and writes the choice into that
        // EditText.
        view.findViewById(R.id.et_frequency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(v);
            }
        });
        view.findViewById(R.id.et_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(v);
            }
        });


        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the question to "no" so the "yes" button can be tapped again to reopen
                // the dialog.
                medicineRadioGroup.check(rb2.getId());
                mBottomSheetDialog.dismiss();
            }
        });

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                medicineRadioGroup.check(rb2.getId());
                mBottomSheetDialog.dismiss();

            }
        });

        Button bt_save = (Button) view.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = new JSONObject();

                EditText medicine_name = (EditText) view.findViewById(R.id.et_medicine_name);
                EditText status = (EditText) view.findViewById(R.id.et_status);
                EditText frequency = (EditText) view.findViewById(R.id.et_frequency);
                EditText quantity = (EditText) view.findViewById(R.id.et_quantity);

                // The stored array is read before validation, but it is used only after all four
                // fields pass.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                String savedMedicalPrescription = sharedPreferences.getString(MEDICAL_PRESCRIPTION, null);

                // Clears the errors left by the previous save attempt, so only the fields that are
                // still empty get flagged.
                medicine_name.setError(null);
                quantity.setError(null);
                frequency.setError(null);
                status.setError(null);

                // The checks cascade in the order name, quantity, frequency, status, and only the
                // first empty field gets an error. Example: with the name filled and quantity
                // empty, only quantity is flagged, even if frequency is also empty.
                if (TextUtils.isEmpty(medicine_name.getText().toString())) {

                    medicine_name.setError("Field required");

                }
                if (!TextUtils.isEmpty(medicine_name.getText().toString())) {

                    if (TextUtils.isEmpty(quantity.getText().toString())) {

                        quantity.setError("Field required");

                    }

                }
                if (!TextUtils.isEmpty(medicine_name.getText().toString())) {

                    if (!TextUtils.isEmpty(quantity.getText().toString())) {

                        if (TextUtils.isEmpty(frequency.getText().toString())) {

                            frequency.setError("Field required");

                        }
                    }
                }
                if (!TextUtils.isEmpty(medicine_name.getText().toString())) {

                    if (!TextUtils.isEmpty(quantity.getText().toString())) {

                        if (!TextUtils.isEmpty(frequency.getText().toString())) {

                            if (TextUtils.isEmpty(status.getText().toString())) {

                                status.setError("Field required");

                            }
                        }
                    }
                }


                // Reached only when all four fields are non-empty; only in that case is anything
                // stored and the dialog dismissed.
                if (!TextUtils.isEmpty(medicine_name.getText().toString())) {

                    if (!TextUtils.isEmpty(quantity.getText().toString())) {

                        if (!TextUtils.isEmpty(frequency.getText().toString())) {

                            if (!TextUtils.isEmpty(status.getText().toString())) {

                                // Bases the append on the stored array. When nothing is stored, or
                                // the stored text fails to parse, req keeps its current in-memory
                                // contents and the new item is added to those.
                                if (savedMedicalPrescription!=null){


                                    try {
                                        JSONArray jsonArray = new JSONArray(savedMedicalPrescription);
                                        req=jsonArray;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }





                                }

                                try {

                                    // These key names must match the ones setItemToAdapter reads;
                                    // a missing key stops the list rebuild at that element.
                                    jsonObject.put("medication", medicine_name.getText().toString());
                                    jsonObject.put("quantity", quantity.getText().toString());
                                    jsonObject.put("frequency", frequency.getText().toString());
                                    jsonObject.put("status", status.getText().toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Appends in place and writes the whole array back, so the list
                                // order is the order in which items were added. Example: two saved
                                // items plus this one are stored as a 3-element array.
                                req.put(jsonObject);

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString(MEDICAL_PRESCRIPTION,req.toString());
                                editor.apply();

                                System.out.println("the JSON ARRAY is" +req);






                                // Rebuilds the adapter from preferences, which hides the question
                                // and shows the list now that the stored value is non-empty.
                                setItemToAdapter();

                                mBottomSheetDialog.dismiss();

                            }
                        }
                    }
                }


            }
        });

        // The dialog is created after all listeners are attached. The listeners use
        // mBottomSheetDialog only when clicked, and by then the field points at this dialog.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        // Requests a translucent status bar for the dialog window; the flag is applied only on
        // Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Shows the dialog before registering the dismiss listener; that listener clears the
        // shared field however the dialog is closed.
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }



    /**
     * Rebuilds the medication list entirely from preferences, attaches a new adapter and switches
     * between the question and the list. It is also the refresh step after every medication add or
     * remove.
     */
    public void setItemToAdapter() {
        List<Social> items = new ArrayList<>();
        Social p;


        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final String savedMedicalPrescription = sharedPreferences.getString(MEDICAL_PRESCRIPTION, null);


        // Wraps the stored array in an object with an unquoted key, which the org.json parser
        // accepts. When nothing is stored the text becomes "{medicine:null}", so getJSONArray
        // throws, the catch runs, and the list stays empty.
        String response = "{medicine:" + savedMedicalPrescription + "}";

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Get xxsArray from jsonObject
            JSONArray xxsArray = jsonObject.getJSONArray("medicine");

            // Now iterate through xxsArray
            for (int i = 0; i < xxsArray.length(); i++) {
                JSONObject childJSONObject = xxsArray.getJSONObject(i);


                p = new Social();

                // getString throws if any key is missing. The catch then ends the loop, but the
                // items added before the bad element stay in the list.
                p.medicineName = childJSONObject.getString("medication");
                p.quantity = childJSONObject.getString("quantity");
                p.frequency = childJSONObject.getString("frequency");
                p.status = childJSONObject.getString("status");
                items.add(p);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        mAdapter = new AdapterMedicine(getContext(), items);

        recyclerView.setAdapter(mAdapter);

        // The visibility follows the stored string, not the parsed item count, so a non-empty
        // string that fails to parse still shows the list, with no rows.
        if (savedMedicalPrescription==null || savedMedicalPrescription.equals("")) {

            medicineRadioGroup.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            add_more_medicine_plus_icon.setVisibility(View.GONE);
        }else {

            medicineRadioGroup.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            add_more_medicine_plus_icon.setVisibility(View.VISIBLE);
        }

        // Item clicks do nothing; only removeItems acts, and it asks for confirmation before
        // deleting.
        mAdapter.setOnItemClickListener(new AdapterMedicine.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Social obj, int position) {


            }

            @Override
            public void removeItems(View view, Social obj, final int pos) {


                // Cannot be dismissed by tapping outside; the user has to choose Remove or Cancel.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Are you sure you want to remove the Medicine");
                alertDialogBuilder.setPositiveButton("Remove",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, final int arg1) {

                                // Rereads the stored array so the removal applies to the saved
                                // data. pos is the adapter position, which matches the array index
                                // because the list was built in stored order.
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                String savedMedicalPrescription = sharedPreferences.getString(MEDICAL_PRESCRIPTION, null);
                                try {
                                    JSONArray jsonArray = new JSONArray(savedMedicalPrescription);
                                    req=jsonArray;
                                    // Example: with three stored items, removing pos 1 leaves the
                                    // items that were at 0 and 2, which are saved as a 2-element
                                    // array.
                                    req.remove(pos);
                                    // When the last item is removed, the key is cleared and "no"
                                    // is checked, so the rebuilt view shows the question again.
                                    if(req.length()==0)

                                    {
                                        medicineRadioGroup.check(rb2.getId());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // Putting null for a key through SharedPreferences.Editor
                                        // removes that key, so later reads return the null
                                        // default.
                                        editor.putString(MEDICAL_PRESCRIPTION,null);
                                        editor.apply();

                                    }else {


                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString(MEDICAL_PRESCRIPTION, req.toString());
                                        editor.apply();
                                    }


                                }

                                catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                // Rebuilds the list after the removal, including when parsing
                                // failed and nothing changed.
                                setItemToAdapter();
                            }
                        });
                // A null listener just dismisses the dialog and leaves the stored data unchanged.
                alertDialogBuilder.setNegativeButton("Cancel", null);
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                // The buttons are looked up after show() because AlertDialog creates them only
                // when it is shown; before that, getButton returns null.
                Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                negativeButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                negativeButton.setBackgroundColor(Color.TRANSPARENT);
                Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                positiveButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));

                negativeButton.setBackgroundColor(Color.TRANSPARENT);

            }


        });

    }

    /**
     * Opens the add-allergy bottom sheet. It follows the same close, cancel, validate, append and
     * refresh pattern as the medication dialog, with three fields and the ALLERGY key.
     */
    private void showAddAllergyDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        @SuppressLint("InflateParams")
        final View view = getLayoutInflater().inflate(R.layout.dialog_add_allergy, null);
        // Only the status field uses the picker; showStateDialog gives it the "Have this" and "No
        // longer have this" options.
        view.findViewById(R.id.et_allergy_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateDialog(v);
            }
        });

        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the allergy question to "no" so "yes" can reopen the dialog later.
                alergyRadioGroup.check(alergyRb2.getId());
                mBottomSheetDialog.dismiss();
            }
        });

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alergyRadioGroup.check(alergyRb2.getId());
                mBottomSheetDialog.dismiss();

            }
        });

        Button bt_save = (Button) view.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = new JSONObject();

                EditText allergy_name = (EditText) view.findViewById(R.id.et_allergy_name);
                EditText allergy_status = (EditText) view.findViewById(R.id.et_allergy_status);
                EditText reaction = (EditText) view.findViewById(R.id.et_reaction);

                // The stored allergy array is read once here and used only after all three fields
                // pass the checks below.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                String savedAllergy = sharedPreferences.getString(ALLERGY, null);

                allergy_name.setError(null);
                reaction.setError(null);
                allergy_status.setError(null);

                // Checks cascade in the order name, reaction, status, and only the first empty one
                // is flagged. Example: a name with an empty reaction marks only reaction.
                if (TextUtils.isEmpty(allergy_name.getText().toString())) {

                    allergy_name.setError("Field required");

                }
                if (!TextUtils.isEmpty(allergy_name.getText().toString())) {

                    if (TextUtils.isEmpty(reaction.getText().toString())) {

                        reaction.setError("Field required");

                    }

                }
                if (!TextUtils.isEmpty(allergy_name.getText().toString())) {

                    if (!TextUtils.isEmpty(reaction.getText().toString())) {

                        if (TextUtils.isEmpty(allergy_status.getText().toString())) {

                            allergy_status.setError("Field required");

                        }
                    }
                }


                if (!TextUtils.isEmpty(allergy_name.getText().toString())) {

                    if (!TextUtils.isEmpty(reaction.getText().toString())) {

                        if (!TextUtils.isEmpty(allergy_status.getText().toString())) {

                            // Appends to the stored array when it parses. When nothing is stored,
                            // or parsing fails, allergyReq keeps its in-memory contents.
                            if (savedAllergy!=null){


                                try {
                                    JSONArray jsonArray = new JSONArray(savedAllergy);
                                    allergyReq=jsonArray;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }





                            }

                            try {



                                // The allergy status is saved under the key "status";
                                // setItemToAllergyAdapter reads it back into allergyStatus.
                                jsonObject.put("allergyName", allergy_name.getText().toString());
                                jsonObject.put("reaction", reaction.getText().toString());
                                jsonObject.put("status", allergy_status.getText().toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // Writes the whole array back, then rebuilds the list from preferences
                            // and closes the dialog.
                            allergyReq.put(jsonObject);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(ALLERGY,allergyReq.toString());
                            editor.apply();

                            System.out.println("the JSON ARRAY is" +allergyReq);




                            setItemToAllergyAdapter();

                            mBottomSheetDialog.dismiss();

                        }
                    }
                }


            }
        });

        // Same dialog setup as the medication sheet: translucent status bar on Lollipop and later,
        // a transparent container, and the shared field cleared on dismiss.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }


    /**
     * Rebuilds the allergy list from ALLERGY in the same way setItemToAdapter does. An absent or
     * unparsable value leaves the list empty.
     */
    public void setItemToAllergyAdapter() {
        List<Social> items = new ArrayList<>();
        Social p;

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final String savedAllergy = sharedPreferences.getString(ALLERGY, null);
        // A null value gives "{allergies:null}"; getJSONArray throws on that and the catch leaves
        // the list empty.
        String response = "{allergies:" + savedAllergy + "}";

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Get xxsArray from jsonObject
            JSONArray xxsArray = jsonObject.getJSONArray("allergies");

            // Now iterate through xxsArray
            for (int i = 0; i < xxsArray.length(); i++) {
                JSONObject childJSONObject = xxsArray.getJSONObject(i);


                p = new Social();

                // getString throws on a missing key; items parsed before that element are kept.
                p.allergyName = childJSONObject.getString("allergyName");
                p.reaction = childJSONObject.getString("reaction");
                p.allergyStatus = childJSONObject.getString("status");
                items.add(p);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        allergyAdapter = new AdapterAllergy(getContext(), items);

        recyclerViewAllergy.setAdapter(allergyAdapter);


        // The visibility follows the raw stored string, so after the last allergy is removed the
        // cleared key brings the question back.
        if (savedAllergy==null || savedAllergy.equals("")) {

            alergyRadioGroup.setVisibility(View.VISIBLE);
            recyclerViewAllergy.setVisibility(View.GONE);
            add_more_alergy_plus_icon.setVisibility(View.GONE);

        }else {

            alergyRadioGroup.setVisibility(View.GONE);
            recyclerViewAllergy.setVisibility(View.VISIBLE);
            add_more_alergy_plus_icon.setVisibility(View.VISIBLE);

        }
        allergyAdapter.setOnItemClickListener(new AdapterAllergy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Social obj, int position) {

            }

            @Override
            public void removeItems(View view, Social obj, final int pos) {


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Are you sure you want to remove the Allergy");
                alertDialogBuilder.setPositiveButton("Remove",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, final int arg1) {

                                // Rereads and edits the saved array by adapter position; the rows
                                // were built in stored order, so the position matches the array
                                // index.
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                String savedAllergy = sharedPreferences.getString(ALLERGY, null);
                                try {
                                    JSONArray jsonArray = new JSONArray(savedAllergy);
                                    allergyReq=jsonArray;
                                    allergyReq.remove(pos);
                                    // Removing the only allergy clears the key and checks "no"
                                    // instead of storing an empty array.
                                    if(allergyReq.length()==0)

                                    {

                                        alergyRadioGroup.check(alergyRb2.getId());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString(ALLERGY,null);
                                        editor.apply();

                                    }else {


                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString(ALLERGY, allergyReq.toString());
                                        editor.apply();
                                    }


                                }

                                catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Refreshes the allergy list from preferences after every
                                // confirmed removal.
                                setItemToAllergyAdapter();

                            }
                        });
                alertDialogBuilder.setNegativeButton("Cancel", null);
                AlertDialog alert = alertDialogBuilder.create();
                // The buttons exist only after show(), so they are styled after it.
                alert.show();
                Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                negativeButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                negativeButton.setBackgroundColor(Color.TRANSPARENT);
                Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                positiveButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));

                negativeButton.setBackgroundColor(Color.TRANSPARENT);
            }
        });

    }

    /**
     * Opens the surgery bottom sheet. Saving stores the typed text under SURGERY_DETAILS,
     * replacing any earlier text, and shows it in place of the question.
     */
    private void showAddSurgeryDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        @SuppressLint("InflateParams")
        final View view = getLayoutInflater().inflate(R.layout.dialog_add_surgery, null);


        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the surgery question to "no" when the sheet is closed without saving.
                surgeryRadioGroup.check(surgeryRb2.getId());
                mBottomSheetDialog.dismiss();
            }
        });

        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                surgeryRadioGroup.check(surgeryRb2.getId());
                mBottomSheetDialog.dismiss();

            }
        });

        Button bt_save = (Button) view.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText et_surgery = (EditText) view.findViewById(R.id.et_surgery);

                et_surgery.setError(null);

                // Nothing is stored while the field is empty; only the error is shown and the
                // sheet stays open.
                if (TextUtils.isEmpty(et_surgery.getText().toString())) {

                    et_surgery.setError("Field required");

                }else {

                    // Overwrites the value instead of appending, so only the most recent surgery
                    // text is kept.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(SURGERY_DETAILS,et_surgery.getText().toString());
                    editor.apply();


                    // apply() updates the in-memory preferences right away, so this read returns
                    // the text just written. The text is non-empty at this point, so the else
                    // branch runs.
                    String savedSurgery = sharedPreferences.getString(SURGERY_DETAILS, null);
                    if (savedSurgery==null || savedSurgery.equals("")) {

                        surgeryRadioGroup.setVisibility(View.VISIBLE);
                        tv_surgery_details.setVisibility(View.GONE);

                    }else {

                        surgeryRadioGroup.setVisibility(View.GONE);
                        tv_surgery_details.setVisibility(View.VISIBLE);
                        tv_surgery_details.setText(savedSurgery);
                    }


                    mBottomSheetDialog.dismiss();


                }





            }
        });

        // The dialog is built and shown after its listeners are wired; its dismiss listener clears
        // the shared field.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });

    }
/*File upload*/

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Handles the file picker's result. A cancelled pick returns early; other results are
            // acted on only for the GALLERY request code and only when data is present.
            super.onActivityResult(requestCode, resultCode, data);
            Activity activity = getActivity();

            if (resultCode == activity.RESULT_CANCELED) {
                return;
            }

            if (requestCode == GALLERY) {
                if (data != null) {

                    try {
                        Uri uri = data.getData();
                        // The returned content URI is turned into a path string by
                        // FilePath.getPath. That path is used both for the size check and as the
                        // stored location.
                        String uri2 = FilePath.getPath(getActivity(), uri);
                        // new File throws on a null path, and the outer catch turns that into the
                        // "choose file from fileManager" toast.
                        File myFile = new File(uri2);
                        int file_size = Integer.parseInt(String.valueOf(myFile.length() / 1024));
                        // The values are derived by integer division. Example: 4,100,000 bytes
                        // gives 4003 KB and 3 MB, which is logged as 3.
                        long file_size_bytes = myFile.length();
                        long file_size_kb = file_size_bytes / 1024;
                        long file_size_mb = file_size_kb / 1024;
                        Log.d("URI", "fileSizeInMB " + file_size_mb);
                        Log.d("URI", "fileSizeInBytes " + file_size_bytes);
                        Log.d("URI", "fileSizeInKB " + file_size_kb);

                        // The limit is 4,000,000 bytes. Example: 3,900,000 bytes passes, while
                        // 4,100,000 bytes is rejected with the alert and nothing is stored.
                        if (file_size_bytes > 4000000) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage("You have exceeded the file size limit of 4MB per file. Please try again.");

                            // "Ok" only cancels the alert; the user has to pick again through the
                            // plus icon or the "yes" button.
                            alertDialogBuilder.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert = alertDialogBuilder.create();
                            alert.show();
                            Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                            negativeButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                            negativeButton.setBackgroundColor(Color.TRANSPARENT);
                            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);

                            positiveButton.setTextColor(getResources().getColor(R.color.otp_skyBlue));

                            negativeButton.setBackgroundColor(Color.TRANSPARENT);

                        } else if (uri2 != null && !uri2.equals("")) {

                            // Reached for a non-empty path within the size limit. The stored
                            // reports are reread so that the new entry is appended to them.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                            String savedReports = sharedPreferences.getString(REPORTS_UPLOAD, null);



                            // When nothing is stored, or the stored text fails to parse,
                            // reportsReq keeps its in-memory contents and the new entry joins
                            // those.
                            if (savedReports != null) {
                                try {
                                    // Existing report entries are loaded first so the new file is
                                    // appended to them. Each stored entry has the keys "fileUri",
                                    // "fileName", "from", "source" and "fileurl".
                                    JSONArray jsonArray = new JSONArray(savedReports);
                                    reportsReq = jsonArray;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            JSONObject jsonObject = new JSONObject();


                            try {
                                // fileUri holds the path string from FilePath.getPath, not the
                                // content URI; fileName is the last segment of that path.
                                jsonObject.put("fileUri", uri2);
                                jsonObject.put("fileName", myFile.getName());
                                // a file from the phone, in the shape page 7 writes and the summary reads
                                jsonObject.put("from", "phone");
                                // The source and fileurl fields are stored as empty strings for
                                // files picked here.
                                jsonObject.put("source", "");
                                jsonObject.put("fileurl", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Writes the grown array back, then rebuilds the report list, which
                            // hides the question once something is stored.
                            reportsReq.put(jsonObject);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(REPORTS_UPLOAD, reportsReq.toString());
                            editor.apply();

                            setItemToReportsAdapter();

                            System.out.println("the JSON ARRAY is" +reportsReq);




                        } else {

                            // Reached when the path is an empty string; the file is not stored.
                            Toast.makeText(getActivity(), "Cannot upload file to server, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // Any failure during path lookup, sizing or storing ends here with a
                        // toast; whatever was already written to preferences stays.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Sorry, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }

    /**
     * Shows a single-choice list for the clicked field and writes the chosen text into it. v must
     * be an EditText with one of the three ids handled below.
     */
    private void showStateDialog(final View v) {
        // Stays empty for any other id, so the dialog then shows only a title-less list with no
        // items and a Close button.
        String[] options = {};
        final String[] frequency_options = {"Once a day", "Twice a day","Thrice a day","Four times a day","Five times a day","Every 4 hours","Every 6 hours", "Every other day","Other"};
        final String[] take_options = {"Take this", "No longer take this"};
        final String[] have_options = {"Have this", "No longer have this"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The list depends on the field's id. Example: tapping et_frequency and choosing index 1
        // puts "Twice a day" into that field.
        switch (v.getId()) {
            case R.id.et_status:
                builder.setTitle("Status");
                options = take_options;
                break;
            case R.id.et_frequency:
                builder.setTitle("Frequency");
                options = frequency_options;
                break;
            case R.id.et_allergy_status:
                builder.setTitle("Status");
                options = have_options;
                break;
        }
        // Copied into a final local so the click listener can read the chosen array.
        final String[] selectedOptions = options;
        // -1 means no item starts checked; picking one writes the text and dismisses the dialog at
        // once.
        builder.setSingleChoiceItems(options, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String select_option = selectedOptions[which];
                ((EditText)v).setText(select_option);
                dialog.dismiss();
            }
        });
        // Close dismisses the dialog and leaves the field unchanged.
        builder.setNegativeButton("Close", null);
        builder.show();
    }

    /**
     * Starts the system picker for any openable file type. The result comes back through
     * onActivityResult with the GALLERY code.
     */
    private void showAddReportsFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Passes the external storage directory as the intent's data along with the wildcard type;
        // the file is still chosen from the picker.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().toString());
        intent.setDataAndType(uri, "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Wraps the intent in a chooser titled for file selection, so the user picks which app
            // provides the file.
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), GALLERY);
        } catch (android.content.ActivityNotFoundException ex) {
                // Shown when no app can handle ACTION_GET_CONTENT.
                Toast.makeText(getActivity().getApplicationContext(),
                        "Please install a File Manager.",
                        Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds the report list from REPORTS_UPLOAD. Each row carries only the stored file name,
     * and the question versus list visibility follows the raw stored string.
     */
    public void setItemToReportsAdapter() {
        List<Social> items = new ArrayList<>();
        Social p;

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final String savedReports = sharedPreferences.getString(REPORTS_UPLOAD, null);

        // Uses the same wrapping as the other rebuilds. A null value turns into "{reports:null}",
        // getJSONArray throws, and the list stays empty.
        String response = "{reports:" + savedReports + "}";

        try {
            JSONObject jsonObject = new JSONObject(response);

            // Get xxsArray from jsonObject
            JSONArray xxsArray = jsonObject.getJSONArray("reports");

            // Now iterate through xxsArray
            for (int i = 0; i < xxsArray.length(); i++) {
                JSONObject childJSONObject = xxsArray.getJSONObject(i);


                p = new Social();

                // Only fileName is read; getString throws if it is missing, and the rows parsed
                // before that element are kept.
                p.reportName = childJSONObject.getString("fileName");
                items.add(p);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        adapterReports = new AdapterReports(getContext(), items);
        recyclerViewReports.setAdapter(adapterReports);

        // Any non-empty stored string shows the list and the plus icon, even when parsing produced
        // no rows.
        if (savedReports==null || savedReports.equals("")) {

            reportsRadioGroup.setVisibility(View.VISIBLE);
            recyclerViewReports.setVisibility(View.GONE);
            add_more_reports_plus_icon.setVisibility(View.GONE);

        }else {

            reportsRadioGroup.setVisibility(View.GONE);
            recyclerViewReports.setVisibility(View.VISIBLE);
            add_more_reports_plus_icon.setVisibility(View.VISIBLE);

        }
        adapterReports.setOnItemClickListener(new AdapterReports.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Social obj, int position) {

            }

            @Override
            public void removeItems(View view, Social obj, final int pos) {

            }
        });

    }


}
