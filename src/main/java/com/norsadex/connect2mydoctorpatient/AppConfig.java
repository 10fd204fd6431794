package com.norsadex.connect2mydoctorpatient;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the file-upload and time-slot services (ApiConfig,
 * ApiConfigMutipleFileUpload), with Gson for the bodies. Callbacks run on the main thread.
 */
public class AppConfig {

    private static final String BASE_URL = "https://www.clinic-api.example/";

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
