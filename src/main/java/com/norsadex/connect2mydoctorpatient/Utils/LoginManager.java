package com.norsadex.connect2mydoctorpatient.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token of this device and the video-test session details (OpenTok API key,
 * token and session id) in preferences of its own.
 */
public class LoginManager {

    private static final String PREFERENCES = "LoginManager";
    private static final String FCM = "fcm";
    private static final String API_KEY = "apiKey";
    private static final String TOKEN = "token";
    private static final String SESSION_ID = "sessionId";

    private final SharedPreferences preferences;

    public LoginManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The push token saved by setFCM, or null before one arrives.
     */
    public String getFCM() {
        return preferences.getString(FCM, null);
    }

    public void setFCM(String fcm) {
        preferences.edit().putString(FCM, fcm).apply();
    }

    public void setTokbox(String apiKey, String token, String sessionId) {
        preferences.edit()
                .putString(API_KEY, apiKey)
                .putString(TOKEN, token)
                .putString(SESSION_ID, sessionId)
                .apply();
    }

    public String getApiKey() {
        return preferences.getString(API_KEY, null);
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public String getSessionId() {
        return preferences.getString(SESSION_ID, null);
    }
}
