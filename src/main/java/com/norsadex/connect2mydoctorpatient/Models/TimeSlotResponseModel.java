/*
 * A Gson mapping for a response with the JSON keys request, data and errorType, where @Expose
 * keeps each field under Gson's expose-only mode. data is read as a list of TimeSlotModel and
 * stays null when the key is missing; the Integer request does the same.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeSlotResponseModel {

@SerializedName("request")
@Expose
private Integer request;
@SerializedName("data")
@Expose
private List<TimeSlotModel> data = null;
@SerializedName("errorType")
@Expose
private String errorType;

public List<TimeSlotModel> getData() {
return data;
}

public void setData(List<TimeSlotModel> data) {
this.data = data;
}

public String getErrorType() {
return errorType;
}

public void setErrorType(String errorType) {
this.errorType = errorType;
}

public Integer getRequest() {
return request;
}

public void setRequest(Integer request) {
this.request = request;
}

}
