/*
 * Lets the user choose between a non-emergency and an emergency appointment. Tapping the
 * non-emergency card moves the host AppointmentBookingActivity to item 1 and highlights the card.
 * Tapping the emergency card starts EmergencyType.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;

public class FragmentAppointmentType extends Fragment {
    private View parent_view;
    CardView non_emergency, cv_emergency;
    private RecyclerView recyclerView;

    JSONArray req = new JSONArray();
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String LAB_TEST = "lab_test";
    private static final String APPOINTMENT_TYPE = "appointment_type";
    String testName = "";
    String timezone;
    private ProgressDialog progress;
    String appointmentId;
    ArrayList<String> mylist = new ArrayList<>();

    JSONArray notebookUsers;
    Button bt_lab_test_save, bt_lab_test_cancel, add_medicine;

    /**
     * Built without arguments; all behaviour is set up in onCreateView.
     */
    public static FragmentAppointmentType newInstance() {
        FragmentAppointmentType fragmentLabTest = new FragmentAppointmentType();
        return fragmentLabTest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_appointment_type, container, false);
        non_emergency = rootView.findViewById(R.id.cv_non_emergency);
        cv_emergency = rootView.findViewById(R.id.cv_emergency);

        // Loaded from assets each time the view is created and applied only to the title.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/OpenSans-Semibold.ttf");
        TextView title = rootView.findViewById(R.id.title);
        title.setTypeface(face);
        non_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppointmentBookingActivity)getActivity()).setCurrentItem(1, false);
                // Nothing here resets the background, so the card keeps the highlight for the life
                // of this view.
                non_emergency.setBackground(getActivity().getResources().getDrawable(R.drawable.rounded_selected_items));
            }
        });
        cv_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emergency booking leaves the booking pager and runs in its own activity.
                Intent intent=new Intent(getActivity().getApplicationContext(), EmergencyType.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

}
