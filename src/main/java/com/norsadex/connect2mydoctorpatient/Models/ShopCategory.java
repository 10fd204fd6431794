/*
 * A public-field holder for a category entry, with int image and background values, a Drawable and
 * speciality strings. It has no methods, so callers set every field directly.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import android.graphics.drawable.Drawable;

public class ShopCategory {

    public int image;
    public int image_bg;
    public Drawable imageDrw;
    public String title;
    public String brief;
    public String speciality;
    public String speciality_name;
    public String dr_language;
    public String dr_services;
    public String speciality_description;
    public String speciality_icon;
    public String speciality_id;

}
