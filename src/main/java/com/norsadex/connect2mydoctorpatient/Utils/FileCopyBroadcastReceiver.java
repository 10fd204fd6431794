/*
 * Handles a broadcast carrying a File under the extra key "file", the same key FileCopyTask uses.
 * It only logs when that file exists and does nothing else with it.
 */
package com.norsadex.connect2mydoctorpatient.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public class FileCopyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = (File) intent.getSerializableExtra("file");
        if (file != null && file.exists()) {

            Log.e("onReceive:", "file exist");
        }
    }
}
