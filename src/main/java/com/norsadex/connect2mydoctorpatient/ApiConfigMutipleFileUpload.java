package com.norsadex.connect2mydoctorpatient;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit service (see AppConfig) of the booking screens' report upload.
 */
public interface ApiConfigMutipleFileUpload {

    /**
     * Multipart form: text fields "type" and "userId", then the files, each part named "file".
     */
    @Multipart
    @POST("c2mydrrest/v1/c2mdapi/fileUploads")
    Call<ServerResponse> getAddProject(@Part("type") RequestBody type,
                                       @Part("userId") RequestBody userId,
                                       @Part List<MultipartBody.Part> files);
}
