package com.norsadex.connect2mydoctorpatient;

/**
 * Gson reply of the report upload: {"data":{"fileName":"..."}}.
 */
public class ServerResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
