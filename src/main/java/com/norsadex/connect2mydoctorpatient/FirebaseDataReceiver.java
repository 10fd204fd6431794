/*
 * Broadcast receiver whose onReceive only writes one debug log line and does nothing with the
 * received intent.
 */
package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private final String TAG = "FirebaseDataReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "I'm in!!!");
    }
}
