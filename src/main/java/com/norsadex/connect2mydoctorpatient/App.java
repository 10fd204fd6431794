package com.norsadex.connect2mydoctorpatient;

import android.app.Application;
import android.content.Context;

/**
 * The Application; keeps the application context for code that has no other context at hand.
 */
public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
