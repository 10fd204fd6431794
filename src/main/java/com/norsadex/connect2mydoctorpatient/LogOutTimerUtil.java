package com.norsadex.connect2mydoctorpatient;

import java.util.Timer;

/**
 * The inactivity logout timer; screens where the user must stay signed in stop it.
 */
public class LogOutTimerUtil {

    private static Timer longTimer;

    public static synchronized void stopLogoutTimer() {
        if (longTimer != null) {
            longTimer.cancel();
            longTimer = null;
        }
    }
}
