/*
 * Runs a blood-oxygen (SpO2) measurement on the device reached through the
 * MonitorDataTransmissionManager singleton and mirrors it to the screen and to Firebase Realtime
 * Database. A button toggles the measurement. While it runs, the SpO2 listener streams waveform
 * samples into a rolling 400-point line chart and delivers oxygen and heart-rate readings, all
 * written under "<appointmentNumber>/bo2". Device callbacks hop onto the UI thread before touching
 * any view, the entries list or x, so those are only changed on that thread. A back control defers
 * to the parent DeviceIntegrationFragment when one has been set.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnSpO2ResultListener;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.TokBoxActivityNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceBOFragment extends Fragment implements View.OnClickListener {

    MonitorDataTransmissionManager monitorDataTransmissionManager;
    Button bloodOxygenButton;
    LineChart bloodOxygenGraph;
    TextView bloodOxygenTextView, heartRateTextView;
    /**
     * Rolling window of waveform points, trimmed to at most 400 in onSpO2Wave and emptied when a
     * new measurement starts.
     */
    List<Entry> entries = new ArrayList<>();
    /**
     * X coordinate of the latest waveform sample. It grows by one per sample and is reset to 0 on
     * every button press.
     */
    int x = 0;
    DeviceIntegrationFragment deviceIntegrationFragment;
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";
    String userId;
    DatabaseReference databaseReference;

    public static DeviceBOFragment newInstance() {
        DeviceBOFragment fragment = new DeviceBOFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host has to call this for the back control to work; while the parent is null, back
     * clicks are ignored.
     */
    public void setDeviceIntegrationFragment(DeviceIntegrationFragment deviceIntegrationFragment) {
        this.deviceIntegrationFragment = deviceIntegrationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_b_o, container, false);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        bloodOxygenButton = view.findViewById(R.id.bloodOxygenButton);
        bloodOxygenGraph = view.findViewById(R.id.bloodOxygenGraph);
        // The readouts reuse the layout's diastolic and systolic view ids: heart rate is shown in
        // diastolicTextView and oxygen in systolicTextView.
        heartRateTextView = view.findViewById(R.id.diastolicTextView);
        bloodOxygenTextView = view.findViewById(R.id.systolicTextView);
        bloodOxygenButton.setOnClickListener(this);


        view.findViewById(R.id.backLinearLayout).setOnClickListener(this);
        setUpGraph();
        userId = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
                .getString(REG_ID, "");
        // The path is fixed when the view is created, so TokBoxActivityNew.appointmentNumber must
        // already hold the current appointment. A later change is not seen until the view is
        // recreated.
        databaseReference= FirebaseDatabase.getInstance().getReference(TokBoxActivityNew.appointmentNumber+"/bo2");
        return view;
    }

    private void setUpGraph() {

        // 2000 / 5 = 400, the same as the entry cap. Setting the minimum and maximum visible range
        // to the same value pins the chart to a fixed window of that width.
        bloodOxygenGraph.setVisibleXRangeMaximum(2000 / 5);
        bloodOxygenGraph.setVisibleXRangeMinimum(2000 / 5);
        bloodOxygenGraph.getXAxis();

        bloodOxygenGraph.getAxisLeft().setDrawGridLines(false);
        bloodOxygenGraph.getXAxis().setDrawGridLines(false);
        bloodOxygenGraph.getXAxis().setEnabled(false);
        bloodOxygenGraph.getAxisLeft().setDrawAxisLine(false);
        bloodOxygenGraph.getXAxis().setDrawGridLines(false);
        bloodOxygenGraph.getAxisLeft().setDrawGridLines(false);
        bloodOxygenGraph.getAxisRight().setDrawGridLines(false);
        bloodOxygenGraph.setTouchEnabled(false);
        bloodOxygenGraph.setDragEnabled(true);
        bloodOxygenGraph.setScaleEnabled(false);
        bloodOxygenGraph.setScaleXEnabled(false);
        bloodOxygenGraph.setScaleYEnabled(false);
        bloodOxygenGraph.setPinchZoom(false);
        Description desc = new Description();
        desc.setText("");
        bloodOxygenGraph.setDescription(desc);
        bloodOxygenGraph.getAxisLeft().setDrawLabels(false);
        bloodOxygenGraph.getAxisRight().setDrawLabels(false);
        bloodOxygenGraph.getXAxis().setDrawLabels(false);
        bloodOxygenGraph.getLegend().setEnabled(false);
        bloodOxygenGraph.getAxisRight().setDrawAxisLine(false);
        // The chart stays hidden until the first waveform sample arrives, and onSpO2Wave then
        // makes it visible.
        bloodOxygenGraph.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bloodOxygenButton) {
            // Both branches begin by resetting the counter and readouts and hiding the chart.
            // Stopping therefore leaves zeros on screen, and a new run starts from x = 0.
            x = 0;
            bloodOxygenTextView.setText("0.0");
            heartRateTextView.setText("0.0");
            bloodOxygenGraph.setVisibility(View.INVISIBLE);
            // The branch follows the manager's own measuring state rather than the button label,
            // so the label is set to match whatever state the device is in.
            if (monitorDataTransmissionManager.isMeasuring()) {
                bloodOxygenGraph.clear();
                monitorDataTransmissionManager.stopMeasure();
                bloodOxygenButton.setText("Start Measure");

            } else {

                entries.clear();
                bloodOxygenButton.setText("Stop Measure");
                monitorDataTransmissionManager.startMeasure(3);


                // A new listener is registered on every start, right after startMeasure. Its
                // callbacks capture this fragment's views, list and database reference.
                monitorDataTransmissionManager.setOnSpO2ResultListener(new OnSpO2ResultListener() {
                    @Override
                    public void onSpO2Result(int bo, int hr) {
                        Log.e("onSpO2Result: ", bo + ", " + hr);
                        // A callback can arrive after the fragment is detached. getActivity() is
                        // then null and the reading is dropped instead of touching views.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(() -> {
                            bloodOxygenTextView.setText(bo + "");
                            heartRateTextView.setText(hr + "");
                            // Each result overwrites the previous values under bo2 rather than
                            // adding a record, so the database holds only the latest reading and
                            // its time.
                            databaseReference.child("bloodOxygen").setValue(bo);
                            databaseReference.child("heartRate").setValue(hr);
                            Date c = Calendar.getInstance().getTime();
                            // "HH" is the 24-hour clock, so morning and evening times differ in
                            // the stored date.
                            SimpleDateFormat df = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.getDefault());
                            databaseReference.child("date").setValue(df.format(c));
                        });
                    }

                    @Override
                    public void onSpO2Wave(int i) {
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(() -> {
                            // Every raw sample is written to the same onSpO2Wave key, overwriting
                            // the previous one.
                            databaseReference.child("onSpO2Wave").setValue(i);
                            bloodOxygenGraph.setVisibility(View.VISIBLE);
                            x++;
                            Log.e("onSpO2Wave: ", i + ", ");
                            entries.add(new Entry(x, i));

                            // At most one point is removed per sample added. After 401 samples the
                            // list holds x = 2 through 401, which is exactly 400 points.
                            if (entries.size() > 400) {
                                entries.remove(0);
                            }
                            // A fresh data set is built from the whole list on each sample, and
                            // the chart is then told its data changed and redrawn.
                            LineDataSet dataSet = new LineDataSet(entries, "Blood Oxygen");
                            LineData lineData = new LineData(dataSet);

                            dataSet.setFillColor(R.color.colorPrimary);
                            dataSet.setDrawCircles(false);
                            dataSet.setLineWidth(1);
                            // Per-point value labels are turned off for the line.
                            lineData.setDrawValues(false);

                            dataSet.setValueFormatter(new DefaultAxisValueFormatter(0));
                            bloodOxygenGraph.setData(lineData);
                            bloodOxygenGraph.notifyDataSetChanged();
                            bloodOxygenGraph.invalidate();
                        });
                    }

                    @Override
                    public void onSpO2End() {
                        Log.e("onSpO2End: ", "onSpO2End");
                    }

                    @Override
                    public void onFingerDetection(int i) {
                        Log.e("onFingerDetection: ", "onFingerDetection: " + i);
                    }

                });
            }
        } else if (R.id.backLinearLayout == v.getId()) {
            if (deviceIntegrationFragment != null)
                deviceIntegrationFragment.backPressed();
        }
    }
}
