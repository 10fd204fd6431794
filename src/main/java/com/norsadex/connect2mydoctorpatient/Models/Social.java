/*
 * A public-field holder used in three shapes, chosen by the constructor: an image-and-name item, a
 * test entry, and a medicine and allergy entry. The expanded, parent and swiped flags start false
 * whichever constructor is used. Fields that a constructor does not set keep their defaults.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import android.graphics.drawable.Drawable;

public class Social {

    public int image;
    public Drawable imageDrw;
    public String name;
    public boolean expanded = false;
    public boolean parent = false;
    public boolean swiped = false;
    public String testType;
    public String testNote;
    public String testNames;

    public String medicineType;
    public String medicineName;
    public String strength;
    public String punit;
    public String prescription_time;
    public String frequency;
    public String quantity;
    public String status;
    public String allergyName;
    public String reaction;
    public String allergyStatus;
    /**
     * No constructor sets reportName or reportFileExt; they are filled only by direct assignment.
     */
    public String reportName;
    public String reportFileExt;

    public Social() {
    }

    /**
     * Sets only image and name; every test, medicine and report field stays null.
     */
    public Social(int image, String name) {
        this.image = image;
        this.name = name;
    }

    /**
     * Sets only the three test fields; image stays 0 and name stays null.
     */
    public Social(String testType, String testNote, String testNames) {
        this.testType = testType;
        this.testNote = testNote;
        this.testNames = testNames;
    }

    /**
     * Assigns eleven strings in parameter order to the medicine and allergy fields. Because all of
     * them are String, passing two arguments in swapped order still compiles and stores them in
     * the wrong fields.
     */
    public Social(String medicineType, String medicineName, String strength, String punit, String prescription_time, String frequency, String quantity, String status, String allergyName, String reaction, String allergyStatus) {
        this.medicineType = medicineType;
        this.medicineName = medicineName;
        this.strength = strength;
        this.punit = punit;
        this.prescription_time = prescription_time;
        this.frequency = frequency;
        this.quantity = quantity;
        this.status = status;
        this.allergyName = allergyName;
        this.reaction = reaction;
        this.allergyStatus = allergyStatus;
    }


}
