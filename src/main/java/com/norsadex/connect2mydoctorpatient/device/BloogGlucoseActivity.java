/*
 * Runs a blood glucose measurement screen on the shared MonitorDataTransmissionManager. A button
 * toggles measuring, and a spinner sends the chosen calibration code to the manager. Each start
 * registers an OnBgResultListener that updates the status text, the reading and a three-part
 * result bar. The trend list is filled with three fixed sample readings rather than device data.
 * The listener is cleared in onDestroy so the shared manager no longer holds a reference to this
 * activity's views.
 */
package com.norsadex.connect2mydoctorpatient.device;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.agrawalsuneet.loaderspack.loaders.CurvesLoader;
import com.linktop.MonitorDataTransmissionManager;
import com.linktop.constant.BgPagerCaliCode;
import com.linktop.infs.OnBgResultListener;
import com.norsadex.connect2mydoctorpatient.Adapters.TrendHistoryAdapter;
import com.norsadex.connect2mydoctorpatient.Models.BGModel;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.CustomResultProgressBar;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BloogGlucoseActivity extends AppCompatActivity implements View.OnClickListener{
    Button measureTemperatureButton;
    TextView temperatureTextView;
    /**
     * Only one loader is visible at a time: enabledLoader while measuring, disabledLoader while
     * idle. The stop branch of onClick, result event 5, any unlisted event and every exception
     * callback switch back to disabledLoader, whose animation duration is set to 0 in onCreate.
     */
    CurvesLoader enabledLoader,disabledLoader;
    TextView eventTextView;
    CustomResultProgressBar resultProgressBar;
    RecyclerView trendRecyclerView;

    MonitorDataTransmissionManager dataTransmissionManager;
    Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bloog_glucose);

        // getInstance returns the same manager that BodyTemperatureActivity uses; this screen
        // registers its glucose listener on it, and its isMeasuring drives the button toggle.
        dataTransmissionManager = MonitorDataTransmissionManager.getInstance();

        measureTemperatureButton=findViewById(R.id.measureTemperatureButton);
        temperatureTextView=findViewById(R.id.temperatureTextView);
        enabledLoader=findViewById(R.id.enabledLoader);
        disabledLoader=findViewById(R.id.disabledLoader);
        eventTextView=findViewById(R.id.eventTextView);
        resultProgressBar=findViewById(R.id.result_progressbar_bg);
        spinner= findViewById(R.id.correctionCodeSpinner);

        disabledLoader.setAnimDuration(0);
        measureTemperatureButton.setOnClickListener(this);

        // The same codes array backs the adapter and is captured by the selection listener, so a
        // spinner position indexes straight into codes.
        final String[] codes = BgPagerCaliCode.values();
        ArrayAdapter adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, Arrays.asList(codes));
        spinner.setAdapter(adapter);
        spinner.setSelection(16,true);

        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e( "onItemSelected: " , position  + "position");
                // The chosen code is handed to the manager and not stored here, so the manager
                // holds the only record of the current selection.
                dataTransmissionManager.setBgPagerCaliCode(codes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initToolbar();
        trendRecyclerView=findViewById(R.id.trendRecyclerView);
        TrendHistoryAdapter trendHistoryAdapter=new TrendHistoryAdapter();
        trendHistoryAdapter.setBgModels(getBgModels());
        trendRecyclerView.setAdapter(trendHistoryAdapter);
        // The labels match the 3.9 and 6.1 bounds used in the result mapping, which places
        // readings between them in the middle third of the bar. clearProgress leaves the bar empty
        // until a result arrives.
        resultProgressBar.setLeftText("3.9");
        resultProgressBar.setRightText("6.1");
        resultProgressBar.clearProgress();
    }

    /**
     * Builds three fixed BGModel entries with hard-coded dates and values, in insertion order, as
     * a new list on each call.
     */
    private List<BGModel> getBgModels(){
        BGModel bgModel=new BGModel();
        bgModel.setDate("26 Sep 2016 12:30:00 PM");
        bgModel.setValue("4.6mmol/L");
        List<BGModel> bgModels=new ArrayList<>();
        bgModels.add(bgModel);

        bgModel=new BGModel();
        bgModel.setDate("27 Sep 2016 01:00:00 PM");
        bgModel.setValue("4.3mmol/L");
        bgModels.add(bgModel);

        bgModel=new BGModel();
        bgModel.setDate("28 Sep 2016 03:00:00 PM");
        bgModel.setValue("4.6mmol/L");
        bgModels.add(bgModel);
        return bgModels;
    }

    /**
     * setSupportActionBar must run before getSupportActionBar so that the title and up arrow apply
     * to this toolbar.
     */
    private void initToolbar() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Blood Glucose");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; finishing returns to the previous
        // screen, and the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Whether a tap stops or starts is decided by the manager's isMeasuring, not by the button
        // text.
        if (R.id.measureTemperatureButton == v.getId()){
            if (dataTransmissionManager.isMeasuring()) {
                measureTemperatureButton.setText("Start Measure");
                disabledLoader.setVisibility(View.VISIBLE);
                enabledLoader.setVisibility(View.INVISIBLE);
                dataTransmissionManager.stopMeasure();
            } else {
                disabledLoader.setVisibility(View.INVISIBLE);
                enabledLoader.setVisibility(View.VISIBLE);
                measureTemperature();
                measureTemperatureButton.setText("Stop Measure");
            }
        }
    }

    void toastMessage(String text){
        Toast.makeText(BloogGlucoseActivity.this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Calls startMeasure with argument 2, then registers a fresh anonymous listener through the
     * setter on every call.
     */
    private void measureTemperature(){
        dataTransmissionManager.startMeasure(2);
        BgPagerCaliCode.values();
        dataTransmissionManager.setOnBgResultListener(new OnBgResultListener() {
            @Override
            public void onBgEvent(int eventId, Object object) {
                Log.e("onBsEvent", "eventId:" + eventId + ", obj:" + object);
                float progressWeight = 0.0f;
                // Events 1, 3 and 13 only update the status text and leave the loaders running.
                // Event 5 delivers the reading. Any other id is logged and resets the button and
                // loaders to idle.
                switch (eventId) {
                    case 1:
                        eventTextView.setText("Test strip inserted.");
                        break;
                    case 3:
                        eventTextView.setText("Please drop the blood sample into the test strip.");
                        break;
                    case 13:
                        eventTextView.setText("A blood sample has been collected and the blood glucose level is being calculated. Please wait.");
                        break;
                    case 5:
                        // measured glucose value in mmol/L
                        temperatureTextView.setText( ((Double) object) + "\nmmol/L");
                        measureTemperatureButton.setText("Start Measure");
                        disabledLoader.setVisibility(View.VISIBLE);
                        enabledLoader.setVisibility(View.INVISIBLE);
                        // The reading is narrowed to float for the bar mapping; both casts require
                        // event 5's object to be a Double.
                        float resultValue = ((Double) object).floatValue();

                        // Three linear segments of about a third each. In range, 5.0 gives
                        // (5.0-3.9)/2.2*0.333+0.333 ≈ 0.4995. Below, 1.95 gives 1.95/3.9*0.333 ≈
                        // 0.1665. Above, 9.05 gives (9.05-6.1)/5.9*0.333+0.666 ≈ 0.8325.
                        if(resultValue>=3.9 && resultValue<=6.1){
                            progressWeight = (float) ((resultValue-3.9)/(6.1-3.9)*0.333f+0.333f);
                            resultProgressBar.setProgressWeight(progressWeight);
                        }else if(resultValue<3.9){
                            progressWeight=(float) (resultValue/3.9*0.333f);
                            resultProgressBar.setProgressWeight(progressWeight);
                        }else if(resultValue>6.1){
                            // Readings up to 12 keep their own value. Above 12, the value is
                            // replaced by 12, so the bar stays at the top, about 0.999.
                            if(12<resultValue){
                                progressWeight = 12;
                            }else{
                                progressWeight = resultValue;
                            }
                            // 5.9 is the span from 6.1 to the cap of 12, so this segment starts at
                            // 0.666 for a reading just over 6.1.
                            progressWeight = (float) ((progressWeight-6.1)/5.9*0.333f+0.666f);
                            resultProgressBar.setProgressWeight(progressWeight);
                        }

                        break;
                    default:
                        Log.e("onBsEvent", "eventId:" + eventId + ", obj:" + object);
                        measureTemperatureButton.setText("Start Measure");
                        disabledLoader.setVisibility(View.VISIBLE);
                        enabledLoader.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onBgException(int exception) {
                Log.e("onBgException: ", "onBgException: "+  exception);
                // The button and loaders are reset before the code is matched, so every exception
                // leaves the screen idle, including unlisted codes that are only logged.
                measureTemperatureButton.setText("Start Measure");
                disabledLoader.setVisibility(View.VISIBLE);
                enabledLoader.setVisibility(View.INVISIBLE);
                switch (exception) {
                    case 6:
                        toastMessage(getString(R.string.test_strip_out));
                        break;
                    case 0:
                        toastMessage(getString(R.string.test_strip_is_not_inserted));
                        break;
                    case 9:
                        toastMessage(getString(R.string.test_strip_is_used));
                        break;
                    case 16:
                        toastMessage(getString(R.string.calculate_bg_value_timeout));
                        break;
                    default:
                        Log.e("onBsException", "exception:" + exception);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        dataTransmissionManager.setOnBgResultListener(null);
        super.onDestroy();
    }
}
