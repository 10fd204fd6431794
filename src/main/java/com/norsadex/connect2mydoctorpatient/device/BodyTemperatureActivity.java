/*
 * Runs a body temperature measurement screen on the shared MonitorDataTransmissionManager. The
 * button toggles between startMeasure and stopMeasure. Each start clears the result bar and
 * registers an OnBtResultListener that shows the reading in °C and maps it onto the bar. The trend
 * list holds three fixed sample entries. onDestroy stops a running measurement before clearing the
 * listener.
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
import com.linktop.infs.OnBtResultListener;
import com.norsadex.connect2mydoctorpatient.Adapters.TrendHistoryAdapter;
import com.norsadex.connect2mydoctorpatient.Models.BTModel;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.CustomResultProgressBar;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BodyTemperatureActivity extends AppCompatActivity implements View.OnClickListener {

    Button measureTemperatureButton;
    TextView temperatureTextView;
    /**
     * Shown one at a time: enabledLoader while a measurement runs, disabledLoader (animation
     * duration 0) while idle.
     */
    CurvesLoader enabledLoader, disabledLoader;
    MonitorDataTransmissionManager monitorDataTransmissionManager;
    RecyclerView trendRecyclerView;
    CustomResultProgressBar customResultProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_body_temperature);

        monitorDataTransmissionManager = MonitorDataTransmissionManager.getInstance();

        measureTemperatureButton = findViewById(R.id.measureTemperatureButton);
        temperatureTextView = findViewById(R.id.temperatureTextView);
        enabledLoader = findViewById(R.id.enabledLoader);
        disabledLoader = findViewById(R.id.disabledLoader);
        trendRecyclerView = findViewById(R.id.trendRecyclerView);
        customResultProgressBar=findViewById(R.id.btProgress);

        disabledLoader.setAnimDuration(0);
        measureTemperatureButton.setOnClickListener(this);
        TrendHistoryAdapter trendHistoryAdapter = new TrendHistoryAdapter();
        trendHistoryAdapter.setBtModels(getBtModels());
        trendRecyclerView.setAdapter(trendHistoryAdapter);
        initToolbar();
        // These labels mark the 36.0 and 37.1 bounds of the linear middle band used in onBtResult.
        customResultProgressBar.setLeftText("36.0");
        customResultProgressBar.setRightText("37.1");
    }

    /**
     * Returns three fixed entries with the same value and different dates, as a new list on each
     * call.
     */
    private List<BTModel> getBtModels(){
        BTModel btModel=new BTModel();
        btModel.setDate("26 Sep 2016 12:30:00 PM");
        btModel.setValue("34.5°C");

        BTModel btModel1=new BTModel();
        btModel1.setDate("27 Sep 2016 01:00:00 PM");
        btModel1.setValue("34.5°C");

        BTModel btModel2=new BTModel();
        btModel2.setDate("28 Sep 2016 03:00:00 PM");
        btModel2.setValue("34.5°C");

        List<BTModel> btModels=new ArrayList<>();
        btModels.add(btModel);
        btModels.add(btModel1);
        btModels.add(btModel2);
        return btModels;
    }

    private void initToolbar() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Body Temperature");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A running measurement is stopped first and the listener is cleared after, so the shared
        // manager neither keeps measuring for a closed screen nor calls back into its views.
        if (monitorDataTransmissionManager.isMeasuring()) {
            monitorDataTransmissionManager.stopMeasure();
        }
        monitorDataTransmissionManager.setOnBtResultListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (R.id.measureTemperatureButton == v.getId()) {
            // The manager's isMeasuring decides whether a tap stops or starts.
            if (monitorDataTransmissionManager.isMeasuring()) {
                measureTemperatureButton.setText("Start Measure");
                disabledLoader.setVisibility(View.VISIBLE);
                enabledLoader.setVisibility(View.INVISIBLE);
                monitorDataTransmissionManager.stopMeasure();
            } else {
                disabledLoader.setVisibility(View.INVISIBLE);
                enabledLoader.setVisibility(View.VISIBLE);
                measureTemperature();
                measureTemperatureButton.setText("Stop Measure");
            }
        }
    }
    
    private void measureTemperature(){
        // Clearing first means that a reading of exactly 0, which sets no weight, leaves the bar
        // empty instead of showing the previous result.
        customResultProgressBar.clearProgress();
        // Calls startMeasure with argument 1, then registers a new listener through the setter.
        monitorDataTransmissionManager.startMeasure(1);
        monitorDataTransmissionManager.setOnBtResultListener(new OnBtResultListener() {
            @Override
            public void onBtResult(final double temperature) {
                Log.e( "onBtResult:", "onBtResult: " + temperature);
                // runOnUiThread runs the view updates at once when already on the UI thread and
                // otherwise posts them to it.
                runOnUiThread(()->{
                    temperatureTextView.setText(temperature + "°C");
                    measureTemperatureButton.setText("Start Measure");
                    disabledLoader.setVisibility(View.VISIBLE);
                    enabledLoader.setVisibility(View.INVISIBLE);
                    // Order matters: the ranges above 37.1 are checked before the linear band.
                    // Fixed weights are 0.77 for (37.1,38], 0.88 for (38,39], 0.99 above 39 and
                    // 0.28 for (35,36). Anything else except exactly 0 gets 0.01, including 35
                    // itself and negative values.
                    if (temperature>37.1&&temperature<=38){
                        customResultProgressBar.setProgressWeight((float)0.77);
                    }else if (temperature>38&&temperature<=39){
                        customResultProgressBar.setProgressWeight((float)0.88);
                    }else if (temperature>39){
                        customResultProgressBar.setProgressWeight((float)0.99);
                    }else if (temperature>=36&&temperature<=37.1){
                        // Linear over the band: 36.5 gives 0.33+0.5*0.33 = 0.495, and 37.1 gives
                        // 0.33+1.1*0.33 = 0.693.
                        customResultProgressBar.setProgressWeight((float)(0.33+(temperature-36)*0.33));
                    }else if (temperature>35&&temperature<36){
                        customResultProgressBar.setProgressWeight((float)0.28);
                    }else if (temperature==0){}else{
                        customResultProgressBar.setProgressWeight((float)0.01);
                    }
                });
            }
        });
    }
}
