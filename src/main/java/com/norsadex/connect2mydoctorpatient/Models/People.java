/*
 * A public-field holder for a person or slot entry, with names, contact, member details, visit
 * reason, time slot and fee strings. Callers may set fields directly or use the eleven-argument
 * constructor.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import android.graphics.drawable.Drawable;

public class People {
    /**
     * Defaults to false, so entries built with the empty constructor are not marked as sections.
     */
    public boolean section = false;
    public int image;
    public String visit_reasons;

    public String first_name;
    public String last_name;
    public String email;

    public String name;
    public String timeSlot;

    public Drawable imageDrw;
    public String memberDob;
    public String memberGender;
    public Integer img_url;
    public String relationShip;

    public String availableType;
    public String total_Fees;
    public String gst_amount;
    public String doctor_fee;
    public String c2md_charges;

    public People() {
    }

    /**
     * Sets eleven fields in parameter order. image stays 0, and first_name, last_name, email,
     * imageDrw, img_url and relationShip stay null until they are assigned directly.
     */
    public People(String name, String timeSlot, String visit_reasons,boolean section, String memberDob, String memberGender, String availableType, String total_Fees, String gst_amount, String doctor_fee, String c2md_charges) {
        this.name = name;
        this.timeSlot = timeSlot;
        this.visit_reasons = visit_reasons;
        this.section = section;
        this.memberDob = memberDob;
        this.memberGender = memberGender;
        this.availableType = availableType;
        this.total_Fees = total_Fees;
        this.gst_amount = gst_amount;
        this.doctor_fee = doctor_fee;
        this.c2md_charges = c2md_charges;
    }
}
