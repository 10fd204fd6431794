/*
 * Holds an oxygen value, a heart rate and a date as strings behind package-private fields and
 * accessors. The empty constructor leaves all three null, and nothing parses or range-checks them.
 */
package com.norsadex.connect2mydoctorpatient.Models;

public class SPO2Model {



    String oxygenValue;
    String heartRate;
    String date;

    public SPO2Model() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(String oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }


}
