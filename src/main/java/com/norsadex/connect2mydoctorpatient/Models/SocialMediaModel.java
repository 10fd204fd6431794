package com.norsadex.connect2mydoctorpatient.Models;

/**
 * The account a social sign-in returned. The last name starts empty because it is built up by
 * appending the words of the display name.
 */
public class SocialMediaModel {

    private String socialProfileID;
    private String email;
    private String firstName;
    private String lastName = "";
    private String type;

    public String getSocialProfileID() {
        return socialProfileID;
    }

    public void setSocialProfileID(String socialProfileID) {
        this.socialProfileID = socialProfileID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
