/*
 * Holds summary values for one ECG record (RRI maximum and minimum, heart rate, HRV, respiratory
 * rate, duration and date) as strings. Nothing here parses, converts or range-checks them, so
 * units and formats depend entirely on whoever fills the object.
 */
package com.norsadex.connect2mydoctorpatient.Models;

public class ECGModel {



    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    String rriMaximum;
    String rriMinimum;
    String heartRate;
    String hrv;
    String respiratoryRate;
    String duration;
    String date;


    /**
     * Leaves every field null; values arrive only through the setters or direct field access.
     */
    public ECGModel() {

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRriMaximum() {
        return rriMaximum;
    }

    public void setRriMaximum(String rriMaximum) {
        this.rriMaximum = rriMaximum;
    }

    public String getRriMinimum() {
        return rriMinimum;
    }

    public void setRriMinimum(String rriMinimum) {
        this.rriMinimum = rriMinimum;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getHrv() {
        return hrv;
    }

    public void setHrv(String hrv) {
        this.hrv = hrv;
    }

    public String getRespiratoryRate() {
        return respiratoryRate;
    }

    public void setRespiratoryRate(String respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
