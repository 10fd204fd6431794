/*
 * Runs an ECG measurement through the shared MonitorDataTransmissionManager and shows the live
 * wave and the resulting readings. onCreate sets up the views, a chart that starts hidden, the
 * toolbar and a trend list filled from fixed entries. The button either stops a running
 * measurement or starts an ECG run and registers an OnEcgResultListener. Each wave sample is then
 * appended to entries at the next x, and the chart is rebuilt from the whole list; the value and
 * duration callbacks write into the text views. entries and x are shared between the button and
 * the wave callback and restart on each press, and onDestroy stops any measurement and detaches
 * the listener.
 */
package com.norsadex.connect2mydoctorpatient.device;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnEcgResultListener;
import com.norsadex.connect2mydoctorpatient.Adapters.TrendHistoryAdapter;
import com.norsadex.connect2mydoctorpatient.Models.ECGModel;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;
import com.norsadex.connect2mydoctorpatient.fragments.DeviceIntegrationFragment;

import java.util.ArrayList;
import java.util.List;

public class ECGActivity extends AppCompatActivity implements View.OnClickListener {

    MonitorDataTransmissionManager monitorDataTransmissionManager;
    LineChart ecgGraph;
    Button ecgButton;
    TextView heartRateTextView, rriMaxTextView, rriMinTextView, hrvTextView, durationTextView, respiratoryTextView;
    DeviceIntegrationFragment deviceIntegrationFragment;

    RecyclerView trendRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecgactivity);

        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        ecgButton = findViewById(R.id.ecgButton);
        ecgGraph = findViewById(R.id.ecgGraph);
        rriMaxTextView = findViewById(R.id.rriMaxTextView);
        rriMinTextView = findViewById(R.id.rriMinTextView);
        heartRateTextView = findViewById(R.id.heartRateTextView);
        hrvTextView = findViewById(R.id.hrvTextView);
        respiratoryTextView = findViewById(R.id.respiratoryTextView);

        durationTextView = findViewById(R.id.durationTextView);
        ecgButton.setOnClickListener(this);

        setUpGraph();
        initToolbar();

        // The trend list shows the entries built by getEcgModels, which hold fixed values rather
        // than results of this screen's measurements.
        trendRecyclerView = findViewById(R.id.trendRecyclerView);
        TrendHistoryAdapter trendHistoryAdapter = new TrendHistoryAdapter();
        trendHistoryAdapter.setEcgModels(getEcgModels());
        trendRecyclerView.setAdapter(trendHistoryAdapter);
    }

    /**
     * Returns three entries with the same readings and different dates.
     */
    private List<ECGModel> getEcgModels() {

        List<ECGModel> ecgModels = new ArrayList<>();
        // The first entry is built inline with the same readings that sampleEcgModel fills in.
        ECGModel ecgModel = new ECGModel();
        ecgModel.setDate("26 Sep 2016 12:30:00 PM");
        ecgModel.setHeartRate("Heart Rate: 83bpm");
        ecgModel.setRespiratoryRate("Respiratory Rate: 98BPM");
        ecgModel.setHrv("HRV: 0ms");
        ecgModel.setRriMaximum("RRI Maximum: 730ms");
        ecgModel.setRriMinimum("RRI Minimum: 644ms");
        ecgModel.setDuration("Duration: 14sec");
        ecgModels.add(ecgModel);


        ecgModels.add(sampleEcgModel("27 Sep 2016 01:00:00 PM"));
        ecgModels.add(sampleEcgModel("28 Sep 2016 03:00:00 PM"));
        return ecgModels;
    }

    /**
     * Each call returns a new model with the given date. Every field holds a ready-to-show string
     * that includes its label and unit.
     */
    private ECGModel sampleEcgModel(String date) {
        ECGModel ecgModel = new ECGModel();
        ecgModel.setDate(date);
        ecgModel.setHeartRate("Heart Rate: 83bpm");
        ecgModel.setRespiratoryRate("Respiratory Rate: 98BPM");
        ecgModel.setHrv("HRV: 0ms");
        ecgModel.setRriMaximum("RRI Maximum: 730ms");
        ecgModel.setRriMinimum("RRI Minimum: 644ms");
        ecgModel.setDuration("Duration: 14sec");
        return ecgModel;
    }

    @Override
    protected void onDestroy() {
        // Stops the measurement only if one is running, and detaches the listener so that the
        // shared manager no longer delivers callbacks to this activity's views.
        if (monitorDataTransmissionManager.isMeasuring()) {
            monitorDataTransmissionManager.stopMeasure();
        }
        monitorDataTransmissionManager.setOnEcgResultListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ECG");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this);
    }

    /**
     * Both the maximum and the minimum visible X range are 1000, so the window always spans 1000 x
     * units. Grid lines, axis labels, the legend and the description are turned off. Dragging is
     * allowed but scaling is not.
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

        ecgGraph.setTouchEnabled(true);
        ecgGraph.setDragEnabled(true);

        ecgGraph.setScaleEnabled(false);
        ecgGraph.setScaleXEnabled(false);
        ecgGraph.setScaleYEnabled(false);
        ecgGraph.setPinchZoom(false);

        Description description = new Description();
        description.setText("");
        ecgGraph.setDescription(description);

        ecgGraph.getAxisLeft().setDrawLabels(false);
        ecgGraph.getAxisRight().setDrawLabels(false);
        ecgGraph.getXAxis().setDrawLabels(false);
        ecgGraph.getLegend().setEnabled(false);
        ecgGraph.getAxisRight().setDrawAxisLine(false);

        // The chart stays hidden until the first wave sample arrives.
        ecgGraph.setVisibility(View.INVISIBLE);
    }

    /**
     * Every wave point of the current measurement. The list is cleared when the button is
     * pressed.
     */
    List<Entry> entries = new ArrayList<>();
    /**
     * The x value of the newest wave point. The first sample of a run lands at x = 1, the second
     * at x = 2, and so on.
     */
    int x = 0;

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ecgButton) {
            // The x counter and the point list restart together for each run.
            x = 0;
            entries.clear();
            // isMeasuring decides whether this press stops the current run or starts a new one.
            if (monitorDataTransmissionManager.isMeasuring()) {
                monitorDataTransmissionManager.stopMeasure();
                ecgButton.setText("Start Measure");
            } else {
                ecgButton.setText("Stop Measure");
                // Any earlier measurement on the shared manager is stopped before the ECG run
                // starts.
                monitorDataTransmissionManager.stopMeasure();
                // With auto-end on, the run finishes by itself, and onEcgDuration then resets the
                // button text.
                monitorDataTransmissionManager.setEcgAutoEnd(true);
                // 4: ECG measurement
                monitorDataTransmissionManager.startMeasure(4);
                monitorDataTransmissionManager.setOnEcgResultListener(new OnEcgResultListener() {
                    @Override
                    public void onDrawWave(Object o) {
                        Log.e("onDrawWave: ", o.toString());
                        // The chart, x and entries are all changed on the UI thread, so the
                        // counter and the list stay in step.
                        runOnUiThread(() -> {
                            ecgGraph.setVisibility(View.VISIBLE);
                            x = x + 1;
                            Log.e("onSpO2Wave: ", o + ", ");
                            // The sample becomes the next point. With a run of three samples 10,
                            // 12 and 9, the points are (1,10), (2,12) and (3,9).
                            entries.add(new Entry(x, (int) o));
                            // A new data set is built from the whole list for each sample, so the
                            // chart always holds the full run.
                            LineDataSet lineDataSet = new LineDataSet(entries, "Blood Oxygen");
                            LineData lineData = new LineData(lineDataSet);

                            lineDataSet.setFillColor(R.color.colorPrimary);
                            lineDataSet.setDrawCircles(false);
                            lineDataSet.setLineWidth(1);
                            lineData.setDrawValues(false);
                            lineDataSet.setValueFormatter(new DefaultAxisValueFormatter(0));
                            // The visible range is reapplied after each setData call, and the view
                            // is then moved to the newest x, so the chart follows the incoming
                            // wave.
                            ecgGraph.setData(lineData);
                            ecgGraph.notifyDataSetChanged();
                            ecgGraph.setVisibleXRangeMaximum(1000);
                            ecgGraph.moveViewToX(x);
                            ecgGraph.invalidate();
                        });
                    }

                    @Override
                    public void onSignalQuality(int i) {
                        Log.e("onSignalQuality: ", "onSignalQuality" + i);
                    }

                    @Override
                    public void onECGValues(int type, int value) {
                        Log.e("onECGValues: ", "onECGValues" + type + ", " + value);

                        // Types 0, 1, 2, 3 and 5 fill RRI maximum, RRI minimum, heart rate, HRV
                        // and respiratory rate. Any other type, including 4, is ignored.
                        switch (type) {
                            case 0:
                                rriMaxTextView.setText("RRI Maximum: " + (value) + "ms");
                                break;
                            case 1:
                                rriMinTextView.setText("RRI Minimum: " + (value) + "ms");
                                break;
                            case 2:
                                heartRateTextView.setText("Heart Rate: " + value + "BPM");
                                break;
                            case 3:
                                hrvTextView.setText("HRV: " + value + "ms");
                                break;
                            case 5:
                                respiratoryTextView.setText("Respiratory Rate: " + value + "BPM");
                                break;
                        }
                    }

                    @Override
                    public void onEcgDuration(long duration) {

                        Log.e("onEcgDuration: ", "onEcgDuration" + duration);
                        // When the duration arrives, the button goes back to "Start Measure",
                        // ready for the next run.
                        durationTextView.setText("Duration: " + duration + "Sec");
                        ecgButton.setText("Start Measure");

                    }
                });

            }
        }
    }
}
