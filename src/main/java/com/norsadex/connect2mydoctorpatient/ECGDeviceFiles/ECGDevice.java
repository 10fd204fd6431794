/*
 * An empty activity that adds no layout, state or behaviour to AppCompatActivity.
 */
package com.norsadex.connect2mydoctorpatient.ECGDeviceFiles;

import androidx.appcompat.app.AppCompatActivity;

public class ECGDevice extends AppCompatActivity {

}
