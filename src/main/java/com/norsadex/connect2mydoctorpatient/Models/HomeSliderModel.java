/*
 * Plain holder for one Dashboard slider page: each value goes in through a setter and comes back
 * out unchanged, with no checks.
 */
package com.norsadex.connect2mydoctorpatient.Models;

/**
 * One page of the Dashboard slider: a fixed feature page (drawable image), the live consultation
 * page or a recent-booking page (doctor image URL; index into the Dashboard's booking list).
 */
public class HomeSliderModel {

    private String title;
    private String description;
    /**
     * Drawable resource id for pages whose picture is packaged with the app; it stays 0 until set.
     */
    private int image;
    /**
     * Picture address for pages whose image is loaded over the network; it stays null until set.
     */
    private String imageUrl;
    /**
     * Both page-kind flags start false until a setter changes them.
     */
    private boolean consultationSlider;
    private boolean bookingFlag;
    private String type;
    /**
     * Position in the Dashboard's booking list. It is 0 when unset, and 0 is also a valid first
     * position, so an unset index cannot be told apart from the first booking.
     */
    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isConsultationSlider() {
        return consultationSlider;
    }

    public void setConsultationSlider(boolean consultationSlider) {
        this.consultationSlider = consultationSlider;
    }

    public boolean isBookingFlag() {
        return bookingFlag;
    }

    public void setBookingFlag(boolean bookingFlag) {
        this.bookingFlag = bookingFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
