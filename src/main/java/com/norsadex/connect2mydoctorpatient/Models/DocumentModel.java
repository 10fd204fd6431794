/*
 * A plain holder for a document entry that can carry its picture three ways: an image string, an
 * int resource value and a Bitmap, each with its own getter and setter. Nothing links the three,
 * so callers decide which to fill and read. The strings and the bitmap start null and the int
 * starts at 0.
 */
package com.norsadex.connect2mydoctorpatient.Models;

import android.graphics.Bitmap;

public class DocumentModel {

    private String image,DocumentName;
    private int resource_image;
    private Bitmap  bitmap_image;

    public Bitmap getBitmap_image() { return bitmap_image; }

    public int getResource_image() {
        return resource_image;
    }

    public String getImage() {
        return image;
    }

    public void setBitmap_image(Bitmap bitmap_image) {
        this.bitmap_image = bitmap_image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void  setResource_image(int resource_image) {
        this.resource_image = resource_image;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }
}
