/*
 * Runs a body-temperature measurement on the device behind the MonitorDataTransmissionManager
 * singleton and shows the reading in °C. It also writes the reading with a timestamp under
 * "<appointmentNumber>/temp" in Firebase Realtime Database. onClick toggles between starting
 * through measureTemperature and stopping, keeping the button text, the two CurvesLoader busy
 * indicators and the remote "is_measuring" flag in step. A result returns all three to idle. The
 * back control defers to the parent DeviceIntegrationFragment when one was set.
 */
package com.norsadex.connect2mydoctorpatient.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.linktop.infs.OnBtResultListener;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.TokBoxActivityNew;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceBTFragment extends Fragment implements View.OnClickListener {


    ColorSeekBar colorSlider;
    CurvesLoader disabledLoader;
    CurvesLoader enabledLoader;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    Button measureTemperatureButton;
    TextView temperatureTextView;
    DeviceIntegrationFragment deviceIntegrationFragment;
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    String userId;
    DatabaseReference databaseReference;

    public static DeviceBTFragment newInstance() {
        DeviceBTFragment fragment = new DeviceBTFragment();
        return fragment;
    }

    public void setDeviceIntegrationFragment(DeviceIntegrationFragment deviceIntegrationFragment) {
        this.deviceIntegrationFragment = deviceIntegrationFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_b_t, container, false);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();

        measureTemperatureButton = view.findViewById(R.id.measureTemperatureButton);
        temperatureTextView = view.findViewById(R.id.temperatureTextView);
        enabledLoader = view.findViewById(R.id.enabledLoader);
        disabledLoader = view.findViewById(R.id.disabledLoader);


        colorSlider = view.findViewById(R.id.colorSlider);
        // The colour bar is set up once here, with three seeds, a maximum position of 100 and a
        // starting position of 10. Neither onClick nor the result callback moves it afterwards.
        colorSlider.setColorSeeds(new int[]{R.color.colorPrimary, R.color.backgroundLightBlue, R.color.black});

        colorSlider.setMaxPosition(100);
        colorSlider.setColorBarPosition(10);


        // A zero animation duration keeps the idle loader still beside the animated one.
        disabledLoader.setAnimDuration(0);
        measureTemperatureButton.setOnClickListener(this);
        userId = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(REG_ID, "");
        view.findViewById(R.id.backLinearLayout).setOnClickListener(this);
        // The path is fixed at view creation, so TokBoxActivityNew.appointmentNumber must already
        // be set when this view is built.
        databaseReference = FirebaseDatabase.getInstance().getReference(TokBoxActivityNew.appointmentNumber+ "/temp");
        return view;
    }

    @Override
    public void onClick(View v) {
        // The two id checks are separate ifs rather than else-if, but the ids differ, so at most
        // one branch runs per click.
        if (R.id.measureTemperatureButton == v.getId()) {
            // The branch follows the manager's measuring state, not the button text, which a
            // result resets to "Start Measure".
            if (monitorDataTransmissionManager.isMeasuring()) {
                measureTemperatureButton.setText("Start Measure");
                disabledLoader.setVisibility(View.VISIBLE);
                enabledLoader.setVisibility(View.INVISIBLE);
                // A manual stop clears the remote "is_measuring" flag, as a result does.
                monitorDataTransmissionManager.stopMeasure();
                databaseReference.child("is_measuring").setValue(false);
            } else {
                disabledLoader.setVisibility(View.INVISIBLE);
                enabledLoader.setVisibility(View.VISIBLE);
                // The device and its listener are started before the flag is set true and the
                // label changes.
                measureTemperature();
                databaseReference.child("is_measuring").setValue(true);
                measureTemperatureButton.setText("Stop Measure");
            }
        }

        if (R.id.backLinearLayout == v.getId()) {
            if (deviceIntegrationFragment != null)
                deviceIntegrationFragment.backPressed();
        }
    }

    private void measureTemperature() {
        // startMeasure is called before the listener is registered, and a new listener is attached
        // on each start.
        monitorDataTransmissionManager.startMeasure(1);
        monitorDataTransmissionManager.setOnBtResultListener(new OnBtResultListener() {


            @Override
            public void onBtResult(double temperature) {
                Log.e("onBtResult:", "onBtResult: " + temperature);
                Activity activity = getActivity();
                // A result that arrives after the fragment is detached is dropped, because there
                // is no activity to run on.
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    temperatureTextView.setText(temperature + "°C");
                    measureTemperatureButton.setText("Start Measure");
                    disabledLoader.setVisibility(View.VISIBLE);
                    enabledLoader.setVisibility(View.INVISIBLE);
                    // The temperature is stored as text with a °C suffix, so 36.6 becomes
                    // "36.6°C", while the blood-pressure and oxygen fragments store plain numbers.
                    databaseReference.child("temperature").setValue(temperature + "°C");
                    Date c = Calendar.getInstance().getTime();
                    // "HH" is the 24-hour clock, so morning and evening times differ.
                    SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.getDefault());
                    databaseReference.child("date").setValue(df.format(c));
                    // Clearing the flag after the reading and date are written lets a reader that
                    // watches for false find them already in place.
                    databaseReference.child("is_measuring").setValue(false);
                });
            }
        });
    }
}
