/*
 * Runs an ECG measurement on the monitor and shows its results. The button toggles
 * MonitorDataTransmissionManager between measuring and idle. While measuring, an
 * OnEcgResultListener plots each wave sample on a LineChart and fills text views with summary
 * values. Every sample, with a timestamp, and every summary value is also written to Firebase
 * under the node "appointmentNumber/ecg", where appointmentNumber comes from TokBoxActivityNew
 * when the view is created. Back taps go to the parent DeviceIntegrationFragment if one was set.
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
import com.linktop.infs.OnEcgResultListener;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.TokBoxActivityNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceECGFragment extends Fragment implements View.OnClickListener {

    DeviceIntegrationFragment deviceIntegrationFragment;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    Button ecgButton;
    LineChart ecgGraph;
    TextView rriMaxTextView;
    TextView rriMinTextView;
    TextView heartRateTextView;
    TextView hrvTextView;
    TextView respiratoryTextView;
    TextView durationTextView;
    /**
     * The chart points for the current run. Each sample re-wraps this whole list in a new
     * LineDataSet, and every button press clears it.
     */
    List<Entry> entries = new ArrayList<>();
    /**
     * Sample index used as the chart X value; it is reset, and entries cleared, on every button
     * press.
     */
    int x = 0;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * These are the preference file and key that onCreateView reads userId from; an empty string
     * is used when the key is missing.
     */
    private static final String REG_ID = "signinregid";
    String userId;
    DatabaseReference databaseReference;

    public void setDeviceIntegrationFragment(DeviceIntegrationFragment deviceIntegrationFragment) {
        this.deviceIntegrationFragment = deviceIntegrationFragment;
    }

    public static DeviceECGFragment newInstance() {
        return new DeviceECGFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_e_c_g, container, false);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        ecgButton = view.findViewById(R.id.ecgButton);
        ecgGraph = view.findViewById(R.id.ecgGraph);
        rriMaxTextView = view.findViewById(R.id.rriMaxTextView);
        rriMinTextView = view.findViewById(R.id.rriMinTextView);
        heartRateTextView = view.findViewById(R.id.heartRateTextView);
        hrvTextView = view.findViewById(R.id.hrvTextView);
        respiratoryTextView = view.findViewById(R.id.respiratoryTextView);
        durationTextView = view.findViewById(R.id.durationTextView);
        ecgButton.setOnClickListener(this);
        view.findViewById(R.id.backLinearLayout).setOnClickListener(this);
        setUpGraph();
        userId = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(REG_ID, "");
        // The reference is fixed when the view is created, so a later change to appointmentNumber
        // does not redirect these writes.
        databaseReference = FirebaseDatabase.getInstance().getReference(TokBoxActivityNew.appointmentNumber + "/" + "ecg");
        return view;
    }

    /**
     * Sets up a bare chart that can only be dragged: no grid lines, labels, legend or description,
     * and no zoom. It has a 1000-unit X window and stays INVISIBLE until the first sample arrives.
     */
    private void setUpGraph() {
        ecgGraph.setVisibleXRangeMaximum(1000);
        ecgGraph.setVisibleXRangeMinimum(1000);
        ecgGraph.getXAxis();
        ecgGraph.getAxisLeft().setDrawGridLines(false);
        ecgGraph.getXAxis().setDrawGridLines(false);
        ecgGraph.getXAxis().setEnabled(false);
        ecgGraph.getAxisLeft().setDrawAxisLine(false);
        ecgGraph.getXAxis().setDrawGridLines(false);
        ecgGraph.getAxisLeft().setDrawGridLines(false);
        ecgGraph.getAxisRight().setDrawGridLines(false);
        ecgGraph.setTouchEnabled(true); // Enable touch gestures
        ecgGraph.setDragEnabled(true);  // Enable dragging (scrolling)
        ecgGraph.setScaleEnabled(false); // Disable scaling (zooming)
        ecgGraph.setScaleXEnabled(false);// Disable horizontal zooming
        ecgGraph.setScaleYEnabled(false);// Disable vertical zooming
        ecgGraph.setPinchZoom(false);
        Description description = new Description();
        description.setText("");
        ecgGraph.setDescription(description);
        ecgGraph.getAxisLeft().setDrawLabels(false);
        ecgGraph.getAxisRight().setDrawLabels(false);
        ecgGraph.getXAxis().setDrawLabels(false);
        ecgGraph.getLegend().setEnabled(false);
        ecgGraph.getAxisRight().setDrawAxisLine(false);
        ecgGraph.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ecgButton) {
            // The x counter and the point list restart together for each run.
            x = 0;
            entries.clear();
            // If a measurement is running, the press only stops it. Otherwise stopMeasure is still
            // called before setEcgAutoEnd and startMeasure(4).
            if (monitorDataTransmissionManager.isMeasuring()) {
                monitorDataTransmissionManager.stopMeasure();
                ecgButton.setText("Start Measure");
            } else {
                ecgButton.setText("Stop Measure");
                monitorDataTransmissionManager.stopMeasure();
                monitorDataTransmissionManager.setEcgAutoEnd(true);
                // 4: ECG measurement
                monitorDataTransmissionManager.startMeasure(4);

                // A new listener is set right after startMeasure on every start. Each callback
                // writes the latest values to both the screen and Firebase.
                monitorDataTransmissionManager.setOnEcgResultListener(new OnEcgResultListener() {
                    @Override
                    public void onSignalQuality(int i) {
                        Log.e("onSignalQuality: ", "onSignalQuality" + i);
                    }

                    @Override
                    public void onDrawWave(Object o) {
                        Log.e("onDrawWave: ", o.toString());
                        // Chart work is posted through runOnUiThread. If the fragment is already
                        // detached, getActivity is null and the sample is dropped without being
                        // charted or stored.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(() -> {
                            ecgGraph.setVisibility(View.VISIBLE);
                            // x is incremented before use, so the first sample of a run gets X =
                            // 1. After 1500 samples the view is moved to X = 1500, and the
                            // 1000-unit window spans about the last 1000 samples.
                            x++;
                            Log.e("onSpO2Wave: ", o + ", ");
                            // Samples are expected as Integer; the cast throws ClassCastException
                            // for any other object type.
                            Integer value = (Integer) o;
                            entries.add(new Entry(x, value));

                            // Only the latest sample is kept in Firebase, because each write
                            // replaces the same child, along with a timestamp in local time and
                            // 24-hour format.
                            databaseReference.child("onDrawWave").setValue(value);

                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.getDefault());
                            String date = formatter.format(currentTime);
                            databaseReference.child("date").setValue(date);

                            // A new data set and LineData are built over the whole entries list
                            // for each sample. The label is never shown, because setUpGraph turns
                            // the legend off.
                            LineDataSet lineDataSet = new LineDataSet(entries, "Blood Oxygen");
                            LineData lineData = new LineData(lineDataSet);
                            lineDataSet.setFillColor(R.color.colorPrimary);
                            lineDataSet.setDrawCircles(false);
                            lineDataSet.setLineWidth(1f);
                            lineData.setDrawValues(false);
                            lineDataSet.setValueFormatter(new DefaultAxisValueFormatter(0));
                            ecgGraph.setData(lineData);
                            ecgGraph.notifyDataSetChanged();
                            // The visible range is applied again after setData, which keeps the
                            // window at 1000 X units as the data grows.
                            ecgGraph.setVisibleXRangeMaximum(1000);
                            ecgGraph.moveViewToX(x);
                            ecgGraph.invalidate();
                        });
                    }

                    @Override
                    public void onECGValues(int i, int i1) {
                        Log.e("onECGValues: ", "onECGValues" + i + ", " + i1);
                        switch (i) {
                            case 0:
                                rriMaxTextView.setText("RRI Maximum: " + i1 + "ms");
                                databaseReference.child("rriMax").setValue(i1);
                                break;
                            case 1:
                                rriMinTextView.setText("RRI Minimum: " + i1 + "ms");
                                databaseReference.child("rriMin").setValue(i1);
                                break;
                            case 2:
                                heartRateTextView.setText("Heart Rate: " + i1 + "BPM");
                                databaseReference.child("heartRate").setValue(i1);
                                break;
                            case 3:
                                hrvTextView.setText("HRV: " + i1 + "ms");
                                databaseReference.child("hrv").setValue(i1);
                                break;
                            case 5:
                                respiratoryTextView.setText("Respiratory Rate: " + i1 + "BPM");
                                databaseReference.child("respiratory").setValue(i1);
                        }
                    }

                    @Override
                    public void onEcgDuration(long l) {
                        Log.e("onEcgDuration: ", "onEcgDuration" + l);
                        // l is shown as seconds and stored under duration; each call overwrites
                        // the previous value.
                        durationTextView.setText("Duration: " + l + "Sec");
                        databaseReference.child("duration").setValue(l);
                    }
                });
            }
        } else if (R.id.backLinearLayout == view.getId()) {
            // Back does nothing when no parent was set, and it does not stop a running
            // measurement.
            if (deviceIntegrationFragment != null) {
                deviceIntegrationFragment.backPressed();
            }
        }
    }
}
