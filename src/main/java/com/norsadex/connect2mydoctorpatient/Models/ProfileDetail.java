/*
 * Holds a doctor's name and an image path as two independent strings, both null until their
 * setters run; nothing checks the path.
 */
package com.norsadex.connect2mydoctorpatient.Models;

public class ProfileDetail{

    private String doctorName;
    private String doctorImagePath;

    public String getDoctorImagePath() {
        return doctorImagePath;
    }

    public void setDoctorImagePath(String doctorImagePath) {
        this.doctorImagePath = doctorImagePath;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
