/*
 * A plain holder that pairs a device name with a boxed Integer image; both stay null until their
 * setters are called.
 */
package com.norsadex.connect2mydoctorpatient.Models;

public class DeviceModel {
    private String deviceName;
    private Integer image;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
