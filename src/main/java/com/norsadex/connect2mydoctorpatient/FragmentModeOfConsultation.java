/*
 * Shows the available ways to consult and saves the one the user taps. onCreateView reads the user
 * id and name from the "MyPrefs" preferences, styles the title and "for self" labels, and builds
 * the option list. It then binds that list to a RecyclerView through AdapterModeOfConsultation.
 * Tapping an option stores its short label under mode_of_consultation and moves the host
 * AppointmentBookingActivity to page 3 with a smooth scroll.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterModeOfConsultation;
import com.norsadex.connect2mydoctorpatient.Models.People;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentModeOfConsultation extends Fragment {
    String USER_ID;
    JSONArray req = new JSONArray();
    JSONArray notebookUsers;
    private RecyclerView recyclerView;
    private AppCompatSpinner spn_consult_mode;
    private AdapterModeOfConsultation mAdapter;
    TextView add_new_member, for_self;
    Button add_medicine;
    private View parent_view;
    private BottomSheetDialog mBottomSheetDialog;
    private View bottom_sheet;

    private BottomSheetBehavior mBehavior;

    String testName = "";
    /**
     * Held as a field, so it survives when the view is rebuilt; that is why it is cleared before
     * being refilled in onCreateView.
     */
    List<People> items = new ArrayList<>();
    ArrayList<String> mylist = new ArrayList<>();
    Button bt_lab_test_save, bt_lab_test_cancel;
    private ProgressDialog progress;

    String timezone, appointmentId, user_name;

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    private static final String USER_NAME = "user_name";
    private static final String MODE_OF_CONSULTATION="mode_of_consultation";
    private static final String LAB_TEST="lab_test";

    public static FragmentModeOfConsultation newInstance(){
        return new FragmentModeOfConsultation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mode_of_consultation, container, false);

        SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sp.getString(REG_ID, "");
        user_name=sp.getString(USER_NAME,"");

        add_new_member=(TextView)view.findViewById(R.id.add_new_member);
        for_self=(TextView)view.findViewById(R.id.for_self);

        // SET BOTTOM SHEET BEHAVIOR
        bottom_sheet = view.findViewById(R.id.bottom_sheet);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the bottom_sheet view's
        // layout params carry a BottomSheetBehavior, so the layout has to provide one.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        //FONTS
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Semibold.ttf");
        TextView mTitle = view.findViewById(R.id.title);
        mTitle.setTypeface(tf);
        TextView forSelf = view.findViewById(R.id.for_self);
        forSelf.setTypeface(tf);

        // Without this, recreating the view on the same fragment instance would append a second
        // copy of each option.
        items.clear();

        // The bound is 1, so the loop runs only with i == 0 and the list holds one entry: the
        // video option.
        for (int i = 0; i < 1; i++) {
            People obj = new People();
            if(i==0) {
                obj.img_url = R.drawable.video_chat;
                obj.first_name = "Video";
            } else if (i==1) {
                obj.img_url = R.drawable.call;
                obj.first_name = "Phone";
            } else {
                obj.img_url = R.drawable.comment;
                obj.first_name = "Chat";
            }

            // For i == 0 this yields "Via Video Call (Recommended)" as the displayed text, while
            // first_name holds the short label that gets saved.
            obj.name = (i==0)?"Via Video Call (Recommended)":(i==1)?"Via Phone Call":"Text chat with the Doctor";

            // Set to empty strings so that the row fields hold empty text rather than null.
            obj.last_name = "";
            obj.relationShip = "";
            items.add(obj);
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        recyclerView.setHasFixedSize(true);

        //set data and list adapter
        mAdapter = new AdapterModeOfConsultation(getActivity().getApplicationContext(), items);
        recyclerView.setAdapter(mAdapter);

        // on item list clicked
        mAdapter.setOnItemClickListener(new AdapterModeOfConsultation.OnItemClickListener() {
            @Override
            public void onItemClick(View view, People obj, int position) {
                SharedPreferences sp = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Saves the short label, for example "Video", rather than the longer display text.
                editor.putString(MODE_OF_CONSULTATION, obj.first_name);
                editor.apply();
                ((AppointmentBookingActivity) getActivity()).setCurrentItem(3, true);
            }
        });

        return view;
    }
}
