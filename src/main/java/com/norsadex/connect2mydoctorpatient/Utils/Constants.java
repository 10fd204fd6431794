/*
 * Holds the payment gateway's transaction endpoint and the characters used to join request
 * parameters as key=value pairs separated by &.
 */
package com.norsadex.connect2mydoctorpatient.Utils;

public class Constants {
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
