/*
 * Gson fills this class with one day's date and its slot strings, and the class only exposes them.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One day of the time-slot reply (TimeSlotResponseModel.data):
 * {"date":"yyyy-MM-dd","slots":["hh:mm a", ...]}.
 */
public class TimeSlotModel {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("slots")
    @Expose
    private List<String> slots = null;

    public String getDate() {
        return date;
    }

    public List<String> getSlots() {
        return slots;
    }
}
