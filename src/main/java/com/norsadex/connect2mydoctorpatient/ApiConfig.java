package com.norsadex.connect2mydoctorpatient;

import com.google.gson.JsonObject;
import com.norsadex.connect2mydoctorpatient.Models.TimeSlotResponseModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit service (see AppConfig): report upload and the month view of a doctor's time slots.
 */
public interface ApiConfig {

    /**
     * Multipart form: text fields "type" and "userId", then the files, each part named "file".
     */
    @Multipart
    @POST("c2mydrrest/v1/c2mdapi/fileUploads")
    Call<ServerResponse> getAddProject(@Part("type") RequestBody type,
                                       @Part("userId") RequestBody userId,
                                       @Part List<MultipartBody.Part> files);

    /**
     * The {"requestType":"175","token","data"} envelope as JSON.
     */
    @POST("c2mydrrest/v1/c2mdapi/newtimesloat")
    Call<TimeSlotResponseModel> getTimeSlots(@Body JsonObject body);
}
