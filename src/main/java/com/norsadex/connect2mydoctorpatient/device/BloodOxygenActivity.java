/*
 * Runs a pulse-oximetry screen. A button toggles a measurement on the manager obtained from
 * MonitorDataTransmissionManager.getInstance(). On each start it registers a listener whose
 * callbacks use runOnUiThread to fill two readouts and a progress bar and to stream wave samples
 * into a scrolling MPAndroidChart line chart. The fields entries and x hold the chart's rolling
 * window and sample counter, and both are reset on every button press. A fixed list of three
 * SPO2Model records fills the trend list, and onDestroy stops any running measurement and detaches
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
import com.linktop.infs.OnSpO2ResultListener;
import com.norsadex.connect2mydoctorpatient.Adapters.TrendHistoryAdapter;
import com.norsadex.connect2mydoctorpatient.Models.SPO2Model;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.CustomResultProgressBar;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BloodOxygenActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Every start, stop, state check and listener call in this activity goes through this one
     * manager instance.
     */
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    RecyclerView trendRecyclerView;
    Button bloodOxygenButton;
    LineChart bloodOxygenGraph;
    TextView heartRateTextView, bloodOxygenTextView;
    /**
     * Rolling window of wave samples plotted on the chart. onSpO2Wave caps it at 400 entries by
     * dropping the oldest, and onClick clears it; it is only touched inside runOnUiThread blocks
     * or click handling.
     */
    List<Entry> entries = new ArrayList<>();
    /**
     * X coordinate of the latest wave sample. It is incremented before each add, so the first
     * point after a reset sits at x = 1; after 500 samples the 400-entry window holds x = 101
     * through 500.
     */
    int x = 0;
    CustomResultProgressBar customResultProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        bloodOxygenButton = findViewById(R.id.bloodOxygenButton);
        bloodOxygenGraph = findViewById(R.id.bloodOxygenGraph);
        heartRateTextView = findViewById(R.id.diastolicTextView);
        bloodOxygenTextView = findViewById(R.id.systolicTextView);
        trendRecyclerView = findViewById(R.id.trendRecyclerView);
        customResultProgressBar = findViewById(R.id.result_progressbar);
        initToolbar();
        bloodOxygenButton.setOnClickListener(this);

        // The chart is configured here but left invisible until the first wave sample arrives.
        setUpGraph();

        // The trend list is filled once, at creation, from getSPO2; results measured on this
        // screen are not added to it.
        TrendHistoryAdapter trendHistoryAdapter = new TrendHistoryAdapter();
        trendHistoryAdapter.setSpo2Models(getSPO2());
        trendRecyclerView.setAdapter(trendHistoryAdapter);
    }

    /**
     * Builds three records whose fields are already formatted display strings, returned in the
     * order the trend list shows them.
     */
    private List<SPO2Model> getSPO2() {
        SPO2Model s1 = new SPO2Model();
        s1.setDate("26 Sep 2016 12:30:00 PM");
        s1.setHeartRate("Heart Rate: 83bpm");
        s1.setOxygenValue("Blood Oxygen: 98%");

        SPO2Model s2 = new SPO2Model();
        s2.setDate("27 Sep 2016 01:00:00 PM");
        s2.setHeartRate("Heart Rate: 96bpm");
        s2.setOxygenValue("Blood Oxygen: 99%");

        SPO2Model s3 = new SPO2Model();
        s3.setDate("28 Sep 2016 03:00:00 PM");
        s3.setHeartRate("Heart Rate: 96bpm");
        s3.setOxygenValue("Blood Oxygen:98%");

        List<SPO2Model> spo2Models = new ArrayList<>();
        spo2Models.add(s1);
        spo2Models.add(s2);
        spo2Models.add(s3);

        return spo2Models;
    }

    private void setUpGraph() {
        // Both bounds are 400 X units, the same as the entry cap applied in onSpO2Wave.
        bloodOxygenGraph.setVisibleXRangeMaximum(400);
        bloodOxygenGraph.setVisibleXRangeMinimum(400);

        bloodOxygenGraph.getXAxis();

        bloodOxygenGraph.getAxisLeft().setDrawGridLines(false);
        bloodOxygenGraph.getXAxis().setDrawGridLines(false);
        bloodOxygenGraph.getXAxis().setEnabled(false);
        bloodOxygenGraph.getAxisLeft().setDrawAxisLine(false);
        bloodOxygenGraph.getXAxis().setDrawGridLines(false);
        bloodOxygenGraph.getAxisLeft().setDrawGridLines(false);
        bloodOxygenGraph.getAxisRight().setDrawGridLines(false);
        // With touch disabled, the drag and scale flags set below have no effect on user
        // interaction.
        bloodOxygenGraph.setTouchEnabled(false);
        bloodOxygenGraph.setDragEnabled(true);
        bloodOxygenGraph.setScaleEnabled(false);
        bloodOxygenGraph.setScaleXEnabled(false);
        bloodOxygenGraph.setScaleYEnabled(false);
        bloodOxygenGraph.setPinchZoom(false);

        // A Description with empty text replaces the chart's default description label.
        Description description = new Description();
        description.setText("");
        bloodOxygenGraph.setDescription(description);
        bloodOxygenGraph.getAxisLeft().setDrawLabels(false);
        bloodOxygenGraph.getAxisRight().setDrawLabels(false);
        bloodOxygenGraph.getXAxis().setDrawLabels(false);
        bloodOxygenGraph.getLegend().setEnabled(false);
        bloodOxygenGraph.getAxisRight().setDrawAxisLine(false);

        // onClick hides the chart again on every press, and onSpO2Wave shows it when samples flow.
        bloodOxygenGraph.setVisibility(View.INVISIBLE);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Blood Oxygen");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the call still falls through to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops a measurement left running when the screen goes away, then clears the SpO2
        // listener so later callbacks cannot reach this activity's views.
        if (monitorDataTransmissionManager.isMeasuring()) {
            monitorDataTransmissionManager.stopMeasure();
        }
        monitorDataTransmissionManager.setOnSpO2ResultListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Every press first resets the counter, sample window, readouts and chart, whether it then
        // stops or starts.
        if (view.getId() == R.id.bloodOxygenButton) {
            x = 0;
            entries.clear();
            bloodOxygenTextView.setText("0.0");
            heartRateTextView.setText("0.0");
            bloodOxygenGraph.setVisibility(View.INVISIBLE);
            // The toggle follows the manager's own measuring state rather than a local flag, so
            // the label is chosen from what the device reports.
            if (monitorDataTransmissionManager.isMeasuring()) {
                monitorDataTransmissionManager.stopMeasure();
                bloodOxygenButton.setText("Start Measure");
            } else {
                customResultProgressBar.clearProgress();
                bloodOxygenButton.setText("Stop Measure");
                monitorDataTransmissionManager.stopMeasure();
                // 3 selects the SpO2 measurement
                monitorDataTransmissionManager.startMeasure(3);
                // A new anonymous listener is registered on each start; it captures this
                // activity's fields and views.
                monitorDataTransmissionManager.setOnSpO2ResultListener(new OnSpO2ResultListener() {
                    @Override
                    public void onSpO2Result(int i, int i1) {
                        Log.e("onSpO2Result: ", i + ", " + i1);
                        runOnUiThread(() -> {
                            bloodOxygenTextView.setText(i + "");
                            heartRateTextView.setText(i1 + "");
                            customResultProgressBar.setProgressWeight(i1);
                        });
                    }

                    @Override
                    public void onSpO2Wave(int wave) {
                        // Each sample rebuilds a new LineDataSet and LineData from the whole
                        // entries list, then notifies the chart and redraws it, so the line always
                        // reflects the current window.
                        runOnUiThread(() -> {
                            bloodOxygenGraph.setVisibility(View.VISIBLE);
                            x++;
                            Log.e("onSpO2Wave: ", wave + ", ");
                            entries.add(new Entry(x, wave));
                            // Keeps at most 400 points; removing index 0 of an ArrayList shifts
                            // all remaining entries once per sample.
                            if (entries.size() > 400)
                                entries.remove(0);
                            LineDataSet dataSet = new LineDataSet(entries, "Blood Oxygen");
                            LineData lineData = new LineData(dataSet);
                            dataSet.setFillColor(R.color.colorPrimary);
                            dataSet.setDrawCircles(false);
                            dataSet.setLineWidth(1f);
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
        }
    }
}
