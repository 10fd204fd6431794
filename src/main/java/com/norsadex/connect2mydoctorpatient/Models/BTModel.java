package com.norsadex.connect2mydoctorpatient.Models;

/**
 * Holds one body temperature reading with date and value stored as Strings.
 */
public class BTModel {

    String date;
    String value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
