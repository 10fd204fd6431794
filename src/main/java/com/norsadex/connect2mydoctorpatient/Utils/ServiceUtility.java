package com.norsadex.connect2mydoctorpatient.Utils;

/**
 * Builds the card-gateway form parameters with the separators of Constants.
 */
public class ServiceUtility {

    /**
     * The value itself, or "" for null.
     */
    public static Object chkNull(Object pData) {
        return pData == null ? "" : pData;
    }

    /**
     * "key=value&"; the caller drops the last separator.
     */
    public static String addToPostParams(String paramKey, String paramValue) {
        return paramKey + Constants.PARAMETER_EQUALS + paramValue + Constants.PARAMETER_SEP;
    }
}
