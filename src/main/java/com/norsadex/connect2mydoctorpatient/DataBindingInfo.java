package com.norsadex.connect2mydoctorpatient;

/**
 * Marker class generated for data binding.
 */
public class DataBindingInfo {
}
