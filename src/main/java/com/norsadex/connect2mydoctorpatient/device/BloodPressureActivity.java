/*
 * Runs a blood-pressure screen. A button toggles a measurement on the manager obtained from
 * MonitorDataTransmissionManager.getInstance(), swapping two CurvesLoader indicators and the
 * button label between active and idle. A listener registered on each start receives a result or
 * one of two error callbacks and uses runOnUiThread to show systolic, diastolic and pulse values.
 * Every ending path, whether manual stop, result, result error or leak error, shows the idle
 * loader and the Start label. A fixed list of three BPModel records fills the trend list, and
 * onDestroy detaches the listener.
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

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.infs.OnBpResultListener;
import com.norsadex.connect2mydoctorpatient.Adapters.TrendHistoryAdapter;
import com.norsadex.connect2mydoctorpatient.Models.BPModel;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.CustomResultProgressBar;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureActivity extends AppCompatActivity implements View.OnClickListener {
    TextView systolicTextView, diastolicTextView, heartRateTextView;
    /**
     * onClick and every listener callback set one of these VISIBLE and the other INVISIBLE:
     * enabledLoader while measuring, disabledLoader otherwise.
     */
    CurvesLoader enabledLoader, disabledLoader;
    Button bloodPressureButton;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    RecyclerView trendRecyclerView;

    /**
     * The SP bar is weighted by the systolic result and the DP bar by the diastolic result; both
     * are cleared on each start.
     */
    CustomResultProgressBar customResultProgressBarSP, customResultProgressBarDP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();
        systolicTextView = findViewById(R.id.systolicTextView);
        diastolicTextView = findViewById(R.id.diastolicTextView);
        heartRateTextView = findViewById(R.id.heartRateTextView);
        enabledLoader = findViewById(R.id.enabledLoader);
        disabledLoader = findViewById(R.id.disabledLoader);
        bloodPressureButton = findViewById(R.id.bloodPressureButton);
        customResultProgressBarSP = findViewById(R.id.result_progressbar_sp);
        customResultProgressBarDP = findViewById(R.id.result_progressbar_dp);
        // The idle loader gets a zero animation duration, unlike enabledLoader, which keeps its
        // own setting.
        disabledLoader.setAnimDuration(0);
        trendRecyclerView = (RecyclerView) findViewById(R.id.trendRecyclerView);
        bloodPressureButton.setOnClickListener(this);
        initToolbar();
        // The trend list is filled once from getBpModels and is not updated by new measurements.
        TrendHistoryAdapter trendHistoryAdapter = new TrendHistoryAdapter();
        trendHistoryAdapter.setBpModels(getBpModels());
        trendRecyclerView.setAdapter(trendHistoryAdapter);
    }

    /**
     * Three records with preformatted label strings, shown by the trend list in this order.
     */
    private List<BPModel> getBpModels() {
        BPModel bpModel1 = new BPModel();
        bpModel1.setDate("26 Sep 2016 12:30:00 PM");
        bpModel1.setHeartRate("Heart Rate: 83bpm");
        bpModel1.setSystolic("Systolic: 119mmHg");
        bpModel1.setDiastolic("Diastolic: 83mmHg");

        BPModel bpModel2 = new BPModel();
        bpModel2.setDate("27 Sep 2016 01:00:00 PM");
        bpModel2.setHeartRate("Heart Rate: 96bpm");
        bpModel2.setSystolic("Systolic: 119mmHg");
        bpModel2.setDiastolic("Diastolic: 83mmHg");

        BPModel bpModel3 = new BPModel();
        bpModel3.setDate("28 Sep 2016 03:00:00 PM");
        bpModel3.setHeartRate("Heart Rate: 96bpm");
        bpModel3.setSystolic("Systolic: 119mmHg");
        bpModel3.setDiastolic("Diastolic: 83mmHg");

        List<BPModel> bpModels = new ArrayList<>();
        bpModels.add(bpModel1);
        bpModels.add(bpModel2);
        bpModels.add(bpModel3);
        return bpModels;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Blood Pressure");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the call still reaches the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bloodPressureButton) {
            // The branch follows the manager's measuring state. Stopping leaves the last readings
            // on screen, while starting zeroes the three readouts and both bars first.
            if (monitorDataTransmissionManager.isMeasuring()) {
                bloodPressureButton.setText("Start Measure");
                monitorDataTransmissionManager.stopMeasure();
                disabledLoader.setVisibility(View.VISIBLE);
                enabledLoader.setVisibility(View.INVISIBLE);
            } else {
                systolicTextView.setText("0.0");
                diastolicTextView.setText("0.0");
                heartRateTextView.setText("0.0");
                customResultProgressBarSP.clearProgress();
                customResultProgressBarDP.clearProgress();
                disabledLoader.setVisibility(View.INVISIBLE);
                enabledLoader.setVisibility(View.VISIBLE);
                bloodPressureButton.setText("Stop Measure");
                // 0 selects the blood pressure measurement
                monitorDataTransmissionManager.startMeasure(0);
                // A new listener is installed on every start. Each of its callbacks ends by
                // showing the idle loader and the Start label, so the button is ready for the next
                // measurement without an extra press.
                monitorDataTransmissionManager.setOnBpResultListener(new OnBpResultListener() {
                    @Override
                    public void onBpResult(int sys, int dia, int p) {
                        runOnUiThread(() -> {
                            Log.e("onBpResult: ", sys + ", " + dia + ", " + p);
                            systolicTextView.setText(sys + "");
                            diastolicTextView.setText(dia + "");
                            heartRateTextView.setText(p + "");
                            bloodPressureButton.setText("Start Measure");
                            disabledLoader.setVisibility(View.VISIBLE);
                            enabledLoader.setVisibility(View.INVISIBLE);

                            customResultProgressBarSP.setProgressWeight(sys);
                            customResultProgressBarDP.setProgressWeight(dia);
                        });

                    }

                    @Override
                    public void onBpResultError() {
                        runOnUiThread(() -> {
                            disabledLoader.setVisibility(View.VISIBLE);
                            enabledLoader.setVisibility(View.INVISIBLE);
                            bloodPressureButton.setText("Start Measure");
                        });
                    }

                    @Override
                    public void onLeakError(int errType) {
                        runOnUiThread(() -> {
                            disabledLoader.setVisibility(View.VISIBLE);
                            enabledLoader.setVisibility(View.INVISIBLE);
                            bloodPressureButton.setText("Start Measure");
                        });
                    }


                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener so callbacks arriving after destruction no longer touch this
        // activity's views.
        monitorDataTransmissionManager.setOnBpResultListener(null);
        super.onDestroy();
    }
}
