/*
 * Copies the content behind a Uri into the app's external "temp" folder on a background thread
 * while a modal spinner dialog is shown. onPreExecute creates the dialog. doInBackground looks up
 * the display name through the content resolver and streams the bytes. onPostExecute sends a
 * broadcast with the result under the "file" extra and then dismisses the dialog. The dialog field
 * exists only once onPreExecute has run, and the context must be able to host a dialog.
 */
package com.norsadex.connect2mydoctorpatient.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.OpenableColumns;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCopyTask extends AsyncTask<Uri, Integer, File> {

    /**
     * Used for content resolver access in the background and for the dialog and broadcast on the
     * main thread.
     */
    private final Context mContext;

    ProgressDialog progressDialog;


    public FileCopyTask(Context context) {
        mContext = context;
    }

    @Override
    protected File doInBackground(Uri... params) {
        // Only the first Uri is copied and any others are ignored. Calling with no argument throws
        // here, outside the try.
        Uri sourceFileUri = params[0];

        try {
            // Fallback name built from the current time in milliseconds, kept when the query gives
            // null or no rows.
            String fileName = "" + System.currentTimeMillis();
            Cursor cursor = mContext.getContentResolver().query(sourceFileUri, null, null, null, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // keep only the last path segment so the name cannot leave the target folder
                    fileName = new File(cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))).getName();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            InputStream inputStream = mContext.getContentResolver().openInputStream(sourceFileUri);
            try {
                // copy into the app's external "temp" folder
                File cachedFile = mContext.getExternalFilesDir("temp");

                if (inputStream != null && cachedFile != null) {
                    // An existing file with the same name is overwritten, because FileOutputStream
                    // truncates by default.
                    File file = new File(cachedFile + "/" + fileName);
                    FileOutputStream outPutStream = new FileOutputStream(file);
                    try {
                        BufferedInputStream bis = new BufferedInputStream(inputStream);
                        BufferedOutputStream bos = new BufferedOutputStream(outPutStream);
                        byte data[] = new byte[8192];
                        int count = bis.read(data);
                        // read returns -1 at end of stream, which ends the loop. Each chunk of up
                        // to 8192 bytes is flushed as soon as it is written.
                        while (count > 0) {
                            bos.write(data, 0, count);
                            bos.flush();
                            count = bis.read(data);
                        }
                        bos.close();
                    } finally {
                        outPutStream.close();
                    }
                    // Returns the temp folder itself, not the copied file, so the broadcast's
                    // "file" extra names the folder.
                    return cachedFile;
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // null means nothing was returned from the copy: an exception occurred, or there was no
        // stream or no external folder. onPostExecute then skips the broadcast.
        return null;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null && file.exists()) {
            Intent i = new Intent();
            i.putExtra("file", file);
            // The action is the app's package name plus ".FILE_COPIED", so a receiver must
            // register for that exact string.
            i.setAction(mContext.getPackageName() + ".FILE_COPIED");
            mContext.sendBroadcast(i);
        }
        // Dismissed whether or not the copy succeeded.
        progressDialog.dismiss();

    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Please wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Depends on the dialog created in onPreExecute and reads only the first value passed.
        progressDialog.setProgress(values[0]);
    }
}
