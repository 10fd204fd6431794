package com.norsadex.connect2mydoctorpatient.Models;

/**
 * Holds one blood pressure reading with date, heart rate, systolic and diastolic all stored as
 * Strings.
 */
public class BPModel {

    String date;
    String heartRate;
    String systolic;
    String diastolic;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getSystolic() {
        return systolic;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }
}
