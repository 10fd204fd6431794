/*
 * A plain holder for three independent strings (title, family and self), each null until set, with
 * no checks or links between them.
 */
package com.norsadex.connect2mydoctorpatient.Models;

public class ExistingModel {

    private String title;
    private String family;
    private String self;

    public String getTitle() {
        return title;
    }

    public String getFamily() {
        return family;
    }

    public String getSelf() {
        return self;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
