/*
 * A public-field holder for one list entry that mixes appointment, doctor, speciality, payment and
 * uploaded-report details. It has no constructor logic and no accessors, so callers read and write
 * the fields directly.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

public class News {

    /**
     * image is an int and imageDrw a Drawable; nothing keeps them consistent, so the caller
     * chooses which to use.
     */
    public int image;
    public Drawable imageDrw;
    public String subtitle;
    public String title;
    public String doctorFirstName;
    public String date;
    public String gender;
    public String modeOfConsultation;
    public String profileImage;
    public String duration;
    public String appointmentDate;
    public String appointmentTime;
    public String onlineStatus;


    /**
     * dr_rating is the only float field. Money amounts such as doctorfee, gstamount and patientpay
     * are strings, so they must be parsed before any arithmetic.
     */
    public float dr_rating;
    public String dr_qualification;
    public String speciality;
    public String appointmentStatus;
    public String appointmentId;
    public String city;
    public String doctorfee;
    public String remain_phone_number;
    public String basicFees;
    public String speciality_name;
    public String dr_language;
    public String doctor_id;
    public String dr_services;
    public String speciality_description;
    public String speciality_icon;
    public String speciality_id;
    public String availableDays;
    public String appointmentTimes;
    public String appointmentFor;
    public String bookingSection;
    public String appointmentStatusCheck;
    public String clinicLogo;

    public String requestSlotAvailable;
    public String c2mdcharges;
    public String gstamount;
    public String patientpay;
    public String typeofappointment;
    public String fees;
    public String secondarySpecialityId;
    public String rayzorPayKey;
    public String app_reason_for_visit;

    public String uploadedReportFileUrl;
    public String uploadedReportFileName;
    public String uploadedReportFileType;
    /**
     * Holds an org.json object as given; like every other reference field here it is null by
     * default.
     */
    public JSONObject doctorDetails;
}
