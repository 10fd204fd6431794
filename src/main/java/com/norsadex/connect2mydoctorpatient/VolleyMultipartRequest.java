/*
 * Builds a multipart/form-data body in getBody: one part for each text field from getParams, then
 * one for each file from getByteData, then the closing delimiter. Subclasses supply the data by
 * overriding those two methods. The boundary reported by getBodyContentType is the one written
 * into the body, so the two must stay the same. The response is passed on unparsed, together with
 * its cache headers, and deliverResponse hands it to the listener.
 */
package com.norsadex.connect2mydoctorpatient;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request that posts multipart/form-data: the text fields of getParams and the files of
 * getByteData. The raw response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private static final String TWO_HYPHENS = "--";
    private static final String LINE_END = "\r\n";

    /**
     * Set once per request from the clock and shared by the header and the body.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    /**
     * The files to send, by form field name.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Null means no file parts; subclasses override this to attach files.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Volley's default getParams returns null, which means no text parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    write(bos, LINE_END);
                    // String concatenation writes a null value as the text "null".
                    write(bos, entry.getValue() + LINE_END);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataFile = entry.getValue();
                    write(bos, TWO_HYPHENS + boundary + LINE_END);
                    write(bos, "Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + dataFile.getFileName() + "\"" + LINE_END);
                    // Every file is labelled application/octet-stream, whatever its name.
                    write(bos, "Content-Type: application/octet-stream" + LINE_END);
                    write(bos, LINE_END);
                    // The file bytes are written raw, not through write, so no text encoding is
                    // applied.
                    bos.write(dataFile.getContent());
                    write(bos, LINE_END);
                }
            }
            // The trailing two hyphens mark the end of the body.
            write(bos, TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            // On failure, the bytes written so far are still returned as the body.
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Part headers and field values are encoded as UTF-8.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Always succeeds; the cache entry is built from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file of the form: its name and bytes.
     */
    public static class DataPart {
        /**
         * Holds the array it is given, so changes to that array before the request is sent show up
         * in the body.
         */
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        String getFileName() {
            return fileName;
        }

        byte[] getContent() {
            return content;
        }
    }
}
