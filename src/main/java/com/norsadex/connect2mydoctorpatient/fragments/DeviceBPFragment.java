/*
 * Runs a blood-pressure measurement on the device behind the MonitorDataTransmissionManager
 * singleton and shows systolic, diastolic and heart-rate values. It also publishes them with a
 * timestamp under "<appointmentNumber>/bp" in Firebase Realtime Database. A button toggles the
 * measurement, and the remote "is_measuring" flag is set true on start and back to false on a
 * manual stop, a result, or either error callback. Two CurvesLoader views act as a busy indicator:
 * the animated enabledLoader shows while measuring, and the still disabledLoader shows otherwise.
 * The back control defers to the parent DeviceIntegrationFragment if one was set.
 */
package com.norsadex.connect2mydoctorpatient.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnBpResultListener;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.TokBoxActivityNew;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceBPFragment extends Fragment implements View.OnClickListener {

    CurvesLoader enabledLoader;
    CurvesLoader disabledLoader;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    TextView systolicTextView, diastolicTextView, heartRateTextView;
    Button bloodPressureButton;
    DeviceIntegrationFragment deviceIntegrationFragment;
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    String userId;
    DatabaseReference databaseReference;

    /**
     * The host must call this for the back control to work; while the parent is null, back clicks
     * do nothing.
     */
    public void setDeviceIntegrationFragment(DeviceIntegrationFragment deviceIntegrationFragment) {
        this.deviceIntegrationFragment = deviceIntegrationFragment;
    }


    public static DeviceBPFragment newInstance() {
        DeviceBPFragment fragment = new DeviceBPFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_b_p, container, false);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();

        systolicTextView = view.findViewById(R.id.systolicTextView);
        diastolicTextView = view.findViewById(R.id.diastolicTextView);
        heartRateTextView = view.findViewById(R.id.heartRateTextView);

        enabledLoader = view.findViewById(R.id.enabledLoader);
        disabledLoader = view.findViewById(R.id.disabledLoader);
        bloodPressureButton = view.findViewById(R.id.bloodPressureButton);
        // A zero animation duration keeps the idle loader still, so it reads as a stopped state
        // next to the animated one.
        disabledLoader.setAnimDuration(0);
        bloodPressureButton.setOnClickListener(this);

        view.findViewById(R.id.backLinearLayout).setOnClickListener(this);

        userId = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
                .getString(REG_ID, "");
        // The path is fixed at view creation from TokBoxActivityNew.appointmentNumber, so that
        // value must be set before this fragment's view is created.
        databaseReference = FirebaseDatabase.getInstance().getReference(TokBoxActivityNew.appointmentNumber + "/bp");
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bloodPressureButton) {
            // The branch follows the manager's measuring state, not the button text. After a
            // result the text reads "Start Measure", and the next click still goes by what
            // isMeasuring reports.
            if (monitorDataTransmissionManager.isMeasuring()) {
                bloodPressureButton.setText("Start Measure");
                monitorDataTransmissionManager.stopMeasure();
                disabledLoader.setVisibility(View.VISIBLE);
                enabledLoader.setVisibility(View.INVISIBLE);
                databaseReference.child("is_measuring").setValue(false);

            } else {
                // Readouts are reset to "0.0" only when a new measurement starts, so stopping
                // leaves the last values on screen.
                systolicTextView.setText("0.0");
                diastolicTextView.setText("0.0");
                heartRateTextView.setText("0.0");
                disabledLoader.setVisibility(View.INVISIBLE);
                enabledLoader.setVisibility(View.VISIBLE);
                bloodPressureButton.setText("Stop Measure");
                // The remote flag goes true before the device starts. Each path below that ends
                // the measurement writes it back to false.
                databaseReference.child("is_measuring").setValue(true);
                monitorDataTransmissionManager.startMeasure(0);
                // A new listener is registered on every start, right after startMeasure.
                monitorDataTransmissionManager.setOnBpResultListener(new OnBpResultListener() {
                    @Override
                    public void onBpResult(int systolic, int diastolic, int heartRate) {
                        // A result restores the idle button and loaders the same way a manual stop
                        // does. It also overwrites the previous reading under bp with this one and
                        // its time.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            Log.e("onBpResult: ", systolic + ", " + diastolic + ", " + heartRate);
                            systolicTextView.setText(systolic + "");
                            diastolicTextView.setText(diastolic + "");
                            heartRateTextView.setText(heartRate + "");
                            bloodPressureButton.setText("Start Measure");
                            disabledLoader.setVisibility(View.VISIBLE);
                            enabledLoader.setVisibility(View.INVISIBLE);
                            databaseReference.child("systolic").setValue(systolic);
                            databaseReference.child("diastolic").setValue(diastolic);
                            databaseReference.child("heartRate").setValue(heartRate);
                            Date c = Calendar.getInstance().getTime();
                            SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.getDefault());
                            databaseReference.child("date").setValue(df.format(c));
                            // The flag is cleared only after the values and date are written, so a
                            // reader waiting for false finds the new reading already there.
                            databaseReference.child("is_measuring").setValue(false);
                        });
                    }

                    @Override
                    public void onBpResultError() {
                        // Like the result callback, these error callbacks post to the UI thread
                        // before touching the views.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            disabledLoader.setVisibility(View.VISIBLE);
                            enabledLoader.setVisibility(View.INVISIBLE);
                            bloodPressureButton.setText("Start Measure");
                            databaseReference.child("is_measuring").setValue(false);
                        });
                    }

                    @Override
                    public void onLeakError(int errorCode) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            disabledLoader.setVisibility(View.VISIBLE);
                            enabledLoader.setVisibility(View.INVISIBLE);
                            bloodPressureButton.setText("Start Measure");
                            databaseReference.child("is_measuring").setValue(false);
                        });
                    }

                });

            }
        } else if (R.id.backLinearLayout == v.getId()) {
            if (deviceIntegrationFragment != null)
                deviceIntegrationFragment.backPressed();
        }
    }
}
