/*
 * Lists five devices with names and images in a RecyclerView and receives taps through the
 * adapter's click callback, which this activity registers on itself. Only the "Health Monitor"
 * entry opens another screen, DeviceTestActivity; a tap on any other device does nothing.
 */
package com.norsadex.connect2mydoctorpatient.device;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norsadex.connect2mydoctorpatient.Adapters.ChooseDeviceAdapter;
import com.norsadex.connect2mydoctorpatient.Models.DeviceModel;
import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceActivity extends AppCompatActivity implements ChooseDeviceAdapter.OnChooseDeviceAdapterClickListener{

    ChooseDeviceAdapter chooseDeviceAdapter;
    RecyclerView deviceRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_device);

        deviceRecyclerView=findViewById(R.id.deviceRecyclerView);
        chooseDeviceAdapter=new ChooseDeviceAdapter();
        chooseDeviceAdapter.setDeviceModels(setUpData());
        chooseDeviceAdapter.setOnChooseDeviceAdapterClickListener(this);
        deviceRecyclerView.setAdapter(chooseDeviceAdapter);
        initToolbar();
    }

    /**
     * Builds the device list in display order. deviceItemClicked compares against these names, so
     * renaming "Health Monitor" here needs the same change there.
     */
    private List<DeviceModel> setUpData(){
        DeviceModel model=new DeviceModel();
        model.setDeviceName("Health Monitor");
        model.setImage(R.drawable.health_monitor);

        DeviceModel model1=new DeviceModel();
        model1.setDeviceName("Fitbit");
        model1.setImage(R.drawable.fitbit);

        DeviceModel model2=new DeviceModel();
        model2.setDeviceName("Aina");
        model2.setImage(R.drawable.aina);

        DeviceModel model3=new DeviceModel();
        model3.setDeviceName("Digital Stethoscope");
        model3.setImage(R.drawable.steth);

        DeviceModel model4=new DeviceModel();
        model4.setDeviceName("Apple Watch");
        model4.setImage(R.drawable.apple_watch);

        List<DeviceModel> deviceModels=new ArrayList<>();
        deviceModels.add(model);
        deviceModels.add(model1);
        deviceModels.add(model2);
        deviceModels.add(model3);
        deviceModels.add(model4);

        return deviceModels;
    }

    /**
     * setSupportActionBar must come before getSupportActionBar so that the title and up arrow
     * apply to this toolbar.
     */
    private void initToolbar() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Connected Devices");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);
    }

    @Override
    public void deviceItemClicked(DeviceModel model) {
        // The match is on the exact, case-sensitive name string, not on list position.
        if (model.getDeviceName().equals("Health Monitor")) {
            startActivity(new Intent(this, DeviceTestActivity.class));
        }
    }
}
