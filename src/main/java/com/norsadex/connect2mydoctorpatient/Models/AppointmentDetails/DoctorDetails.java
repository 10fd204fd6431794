/*
 * Holds one doctor's profile, fee and booking data as Gson decodes it from JSON, with plain
 * getters and setters for the rest of the app. Each field is bound to a fixed JSON key by
 * @SerializedName. A key missing from the payload leaves its field null, including the Boolean and
 * Integer ones, because none has a default. Implementing Serializable lets a whole instance be put
 * in an Intent extra or a Bundle and read back on another screen.
 */
package com.norsadex.connect2mydoctorpatient.Models.AppointmentDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorDetails implements Serializable {
    /**
     * The JSON key is all lower case while the field is camel case. The annotation is what joins
     * them; Gson's default name matching alone would not pair them.
     */
    @SerializedName("bookingsections")
    @Expose
    private String bookingSections;
    /**
     * This and the other fee fields keep the values as strings exactly as received. Any sum or
     * comparison needs a parse first, and the caller must handle null or non-numeric text.
     */
    @SerializedName("basicFees")
    @Expose
    private String basicFees;
    @SerializedName("bookingType")
    @Expose
    private String bookingType;
    /**
     * Boxed Boolean that is null when the key is missing. Unboxing it in an if condition then
     * throws a NullPointerException, whereas Boolean.TRUE.equals(value) treats null as false.
     */
    @SerializedName("c2mdSlotAvailable")
    @Expose
    private Boolean c2mdSlotAvailable;
    @SerializedName("c2mdfees")
    @Expose
    private String c2mdfees;
    @SerializedName("clinicorder")
    @Expose
    private String clinicorder;
    @SerializedName("clinicordertype")
    @Expose
    private String clinicordertype;
    @SerializedName("coverImage")
    @Expose
    private String coverImage;
    @SerializedName("doctorFirstname")
    @Expose
    private String doctorFirstname;
    /**
     * The identifier is a String, so compare it with equals rather than ==.
     */
    @SerializedName("doctorId")
    @Expose
    private String doctorId;
    @SerializedName("doctorImage")
    @Expose
    private String doctorImage;
    @SerializedName("doctorName")
    @Expose
    private String doctorName;
    @SerializedName("doctorPaymentGateway")
    @Expose
    private String doctorPaymentGateway;
    @SerializedName("doctorURL")
    @Expose
    private String doctorURL;
    /**
     * Boxed Integer that is null when absent. As with rating and reviews, unboxing a null value
     * into an int throws.
     */
    @SerializedName("doctorcount")
    @Expose
    private Integer doctorcount;
    @SerializedName("doctorfees")
    @Expose
    private String doctorfees;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("fees")
    @Expose
    private String fees;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The GST amount and GST fee are stored apart from the other fee strings. Nothing in this
     * class derives one from another, so it keeps no total consistent with them.
     */
    @SerializedName("gstamount")
    @Expose
    private String gstamount;
    @SerializedName("gstfees")
    @Expose
    private String gstfees;
    /**
     * Same null rule as c2mdSlotAvailable: a missing key gives null, not false.
     */
    @SerializedName("inclinicSlotAvailable")
    @Expose
    private Boolean inclinicSlotAvailable;
    @SerializedName("language")
    @Expose
    private String language;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("paymentGateway")
    @Expose
    private String paymentGateway;
    @SerializedName("paymentGatewayKey")
    @Expose
    private String paymentGatewayKey;
    @SerializedName("qualification")
    @Expose
    private String qualification;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("referredBy")
    @Expose
    private String referredBy;
    /**
     * Same null rule as the other slot flags.
     */
    @SerializedName("requestSlotAvailable")
    @Expose
    private Boolean requestSlotAvailable;
    @SerializedName("reviews")
    @Expose
    private Integer reviews;
    @SerializedName("sharePercentage")
    @Expose
    private String sharePercentage;
    /**
     * This is a single String, not a List; splitting it into items is left to the reader.
     */
    @SerializedName("specialityList")
    @Expose
    private String specialityList;
    @SerializedName("specialization")
    @Expose
    private String specialization;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("urlSpeciality")
    @Expose
    private String urlSpeciality;

    /**
     * Every accessor returns the stored reference as is, and every setter overwrites it without
     * checks. Nothing in the class validates or normalises a value.
     */
    public String getBookingSections() {
        return bookingSections;
    }

    public void setBookingSections(String bookingSections) {
        this.bookingSections = bookingSections;
    }

    public String getBasicFees() {
        return basicFees;
    }

    public void setBasicFees(String basicFees) {
        this.basicFees = basicFees;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public Boolean getC2mdSlotAvailable() {
        return c2mdSlotAvailable;
    }

    public void setC2mdSlotAvailable(Boolean c2mdSlotAvailable) {
        this.c2mdSlotAvailable = c2mdSlotAvailable;
    }

    public String getC2mdfees() {
        return c2mdfees;
    }

    public void setC2mdfees(String c2mdfees) {
        this.c2mdfees = c2mdfees;
    }

    public String getClinicorder() {
        return clinicorder;
    }

    public void setClinicorder(String clinicorder) {
        this.clinicorder = clinicorder;
    }

    public String getClinicordertype() {
        return clinicordertype;
    }

    public void setClinicordertype(String clinicordertype) {
        this.clinicordertype = clinicordertype;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDoctorFirstname() {
        return doctorFirstname;
    }

    public void setDoctorFirstname(String doctorFirstname) {
        this.doctorFirstname = doctorFirstname;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPaymentGateway() {
        return doctorPaymentGateway;
    }

    public void setDoctorPaymentGateway(String doctorPaymentGateway) {
        this.doctorPaymentGateway = doctorPaymentGateway;
    }

    public String getDoctorURL() {
        return doctorURL;
    }

    public void setDoctorURL(String doctorURL) {
        this.doctorURL = doctorURL;
    }

    public Integer getDoctorcount() {
        return doctorcount;
    }

    public void setDoctorcount(Integer doctorcount) {
        this.doctorcount = doctorcount;
    }

    public String getDoctorfees() {
        return doctorfees;
    }

    public void setDoctorfees(String doctorfees) {
        this.doctorfees = doctorfees;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGstamount() {
        return gstamount;
    }

    public void setGstamount(String gstamount) {
        this.gstamount = gstamount;
    }

    public String getGstfees() {
        return gstfees;
    }

    public void setGstfees(String gstfees) {
        this.gstfees = gstfees;
    }

    public Boolean getInclinicSlotAvailable() {
        return inclinicSlotAvailable;
    }

    public void setInclinicSlotAvailable(Boolean inclinicSlotAvailable) {
        this.inclinicSlotAvailable = inclinicSlotAvailable;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getPaymentGatewayKey() {
        return paymentGatewayKey;
    }

    public void setPaymentGatewayKey(String paymentGatewayKey) {
        this.paymentGatewayKey = paymentGatewayKey;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public String getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(String referredBy) {
        this.referredBy = referredBy;
    }

    public Boolean getRequestSlotAvailable() {
        return requestSlotAvailable;
    }

    public void setRequestSlotAvailable(Boolean requestSlotAvailable) {
        this.requestSlotAvailable = requestSlotAvailable;
    }

    public Integer getReviews() {
        return reviews;
    }

    public void setReviews(Integer reviews) {
        this.reviews = reviews;
    }

    public String getSharePercentage() {
        return sharePercentage;
    }

    public void setSharePercentage(String sharePercentage) {
        this.sharePercentage = sharePercentage;
    }

    public String getSpecialityList() {
        return specialityList;
    }

    public void setSpecialityList(String specialityList) {
        this.specialityList = specialityList;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrlSpeciality() {
        return urlSpeciality;
    }

    public void setUrlSpeciality(String urlSpeciality) {
        this.urlSpeciality = urlSpeciality;
    }

}
