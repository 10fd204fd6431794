/*
 * Shows a patient's previously uploaded report files, fetched from a server, and lets the user
 * queue new files and upload them. A document picked in the system chooser is copied by
 * FileCopyTask; the copy is announced by a package-scoped broadcast, and the receiver checks its
 * extension and size before adding it to the pending list. Camera captures skip those checks and
 * are queued straight from onActivityResult. The upload button sends the whole pending list as one
 * multipart Retrofit call; after the success dialog is acknowledged, the list is cleared and the
 * server list is fetched again. Shared state ties the steps together: the fileName field is set
 * before a copy starts and read when its broadcast arrives, and the progress field is replaced by
 * each request that shows a spinner.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterUploadedFiles;
import com.norsadex.connect2mydoctorpatient.Models.ReportModel;
import com.norsadex.connect2mydoctorpatient.Utils.FileCopyTask;
import com.norsadex.connect2mydoctorpatient.Utils.Tools;
import com.norsadex.connect2mydoctorpatient.Utils.ViewAnimation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * Acts as its own click listener for the upload button, the two sort labels and the three
 * bottom-sheet sort options. It also serves as the listener for the pending-upload adapter, whose
 * delete callback removes queued files.
 */
public class UploadReports extends AppCompatActivity implements View.OnClickListener, AdapterUploadedFiles.UploadAdapterOnItemClickListener {

    CardView cardView;
    Button uploadFilesButton;
    RecyclerView filesToUploadRecyclerView;
    /**
     * Files picked or captured but not yet sent. Code that changes this list calls
     * notifyDataSetChanged on adapterFilesToBeUpload so the pending card redraws.
     */
    private List<ReportModel> reportUploadModels;
    private AdapterUploadedFiles adapterFilesToBeUpload;
    TextView errorMessageTextView;
    RecyclerView uploadedFilesRecyclerView;
    private View parent_view;
    private View back_drop;
    /**
     * True while the floating action menu is open; toggleFabMode flips it and shows or hides the
     * two sub-actions to match.
     */
    private boolean rotate;
    private View lyt_mic;
    private View lyt_call;
    /**
     * Shows the server-side list; its item-click listener and contents are replaced on every
     * successful fetch.
     */
    private AdapterUploadedFiles adapterUploadedFiles;
    /**
     * Last fetched list in server order. The sort options copy or show it directly. It starts
     * empty so deleteButtonClicked can test its size before the first fetch completes.
     */
    private List<ReportModel> reportModels = new ArrayList<>();
    /**
     * Request code for the document chooser; the camera uses the literal 7, and onActivityResult
     * tells them apart by these two values.
     */
    private final int GALLERY = 1;
    /**
     * Read from shared preferences in onCreate, or an empty string if the key was never stored. It
     * is sent as userId on upload and as patientId on fetch.
     */
    String USER_ID;

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String REG_ID = "signinregid";

    public static Uri getOutputMediaFileUri() {

        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Builds a timestamped path under the public Pictures/CareFiles folder, creating the folder if
     * needed. The timestamp has one-second resolution, so two calls in the same second return the
     * same path.
     */
    public static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CareFiles");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the folder cannot be created, null is returned and no path is built.
            if (!mediaStorageDir.mkdirs()) {

                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;

        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");


        return mediaFile;
    }

    /**
     * Shared spinner. uploadImage, uploadFile and getAllUploadedFiles each assign a new dialog
     * here, so a callback dismisses whichever dialog was created last.
     */
    ProgressDialog progress;
    /**
     * Display name of the most recently picked document. It is set in onActivityResult before the
     * copy starts and read by the receiver to build the copied file's path and extension.
     */
    String fileName;
    private static final int PERMISSION_CAMERA = 23;

    /**
     * Sums checkSelfPermission results, where PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1,
     * so the total stays 0 only when every permission is granted. For example, with two
     * permissions and the second denied, 0 + (-1) = -1, which triggers a request for the whole
     * array.
     */
    public static boolean hasPermission(Context context, int request_code, String[] permissions, String message) {
        int perm = 0;
        for (int i = 0; i < permissions.length; i++) {
            perm += ContextCompat.checkSelfPermission(context, permissions[i]);
            if (perm != PackageManager.PERMISSION_GRANTED)
                if (context instanceof Activity) {
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
                }
        }
        // When an Activity is given, the system dialog is requested and its answer arrives later
        // in onRequestPermissionsResult under request_code. Otherwise the optional message is
        // toasted. Either way false is returned at once, so callers must retry after the grant.
        if (perm != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity)
                ActivityCompat.requestPermissions(((Activity) context), permissions, request_code);
            else if (message != null)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Paired with the registration in onResume, so copied-file broadcasts are handled only while
     * the activity is in the foreground. A copy that finishes while the activity is paused is not
     * queued.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this action, prefixed by the app's package name, reach the receiver.
        intentFilter.addAction(getPackageName() + ".FILE_COPIED");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue that getAllUploadedFiles creates and reuses, so its dispatcher threads
        // end with the activity.
        if (reportsQueue != null) {
            reportsQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Wires the pending and uploaded lists, the sort labels, the toolbar and the floating menu.
     * USER_ID is read before getAllUploadedFiles runs at the end, because the fetch body uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportUploadModels = new ArrayList<>();
        setContentView(R.layout.activity_upload_report);
        cardView = findViewById(R.id.filesCardView);
        uploadFilesButton = findViewById(R.id.uploadButton);
        errorMessageTextView = findViewById(R.id.errorMessageTextView);

        errorMessageTextView.setVisibility(View.GONE);
        uploadFilesButton.setOnClickListener(this);
        filesToUploadRecyclerView = findViewById(R.id.filesToUploadRecyclerView);
        adapterFilesToBeUpload = new AdapterUploadedFiles();
        adapterFilesToBeUpload.setReportModels(reportUploadModels);
        adapterFilesToBeUpload.setType("upload");
        adapterFilesToBeUpload.setUploadAdapterOnItemClickListener(this);
        filesToUploadRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        filesToUploadRecyclerView.setAdapter(adapterFilesToBeUpload);
        // The pending-files card stays hidden until the first file is queued; deleteButtonClicked
        // and the upload success path hide it again.
        cardView.setVisibility(View.GONE);
        initComponent();
        parent_view = findViewById(android.R.id.content);
        back_drop = findViewById(R.id.back_drop);
        sotByTextView = findViewById(R.id.sortByTextView);
        sotByTypeTextView = findViewById(R.id.sortByTypeTextView);
        // This exact text is also matched in sortBottomsheetDialog to highlight the active option,
        // so the labels set here and in onClick must match those switch cases.
        sotByTypeTextView.setText("Date (Newest - Oldest)");
        sotByTextView.setOnClickListener(this);
        sotByTypeTextView.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_black_24dp);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Files");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tools.setSystemBarColor(this);

        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        USER_ID = sharedpreferences.getString(REG_ID, "");
        FloatingActionButton fab_mic = (FloatingActionButton) findViewById(R.id.fab_mic);
        FloatingActionButton fab_call = (FloatingActionButton) findViewById(R.id.fab_call);
        FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        lyt_mic = findViewById(R.id.lyt_mic);
        lyt_call = findViewById(R.id.lyt_call);
        // Both sub-actions start hidden; toggleFabMode reveals them together with the backdrop.
        ViewAnimation.initShowOut(lyt_mic);
        ViewAnimation.initShowOut(lyt_call);
        back_drop.setVisibility(View.GONE);
        uploadedFilesRecyclerView = findViewById(R.id.uploadedFilesRecyclerView);
        adapterUploadedFiles = new AdapterUploadedFiles();

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMode(view);
            }
        });
        // Tapping the dimmed backdrop closes the menu the same way the main button does.
        back_drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMode(fab_add);
            }
        });
        // Document action: closes the menu, then opens the chooser only while fewer than five
        // files are queued. The result returns to onActivityResult under GALLERY.
        lyt_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMode(fab_add);
                if (reportUploadModels.size() < 5) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    Uri uri = Uri.parse(Environment.getExternalStorageDirectory().toString());
                    // Any MIME type is offered; the allowed extensions are checked later in the
                    // receiver, after the file has been copied.
                    intent.setDataAndType(uri, "*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        // Pending request code for activity
                        startActivityForResult(
                                Intent.createChooser(intent, "Select a File to Upload"),
                                GALLERY);
                    } catch (android.content.ActivityNotFoundException ex) {
                        // Reached when no installed app can handle the chooser intent.
                        Toast.makeText(getApplicationContext(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You can upload 5 files at a time", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Camera action: allowed only while fewer than three files are queued. It first inserts an
        // empty MediaStore image row and keeps its Uri in imageUri, so the camera writes the photo
        // there and onActivityResult can find it under request code 7.
        lyt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (reportUploadModels.size() < 3) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 7);
                } else {
                    Toast.makeText(getApplicationContext(), "You can upload 3 files at a time", Toast.LENGTH_SHORT).show();
                }
                // The menu is closed after the launch or the toast, so both branches leave it
                // closed.
                toggleFabMode(fab_add);
            }
        });

        // First fetch of the server list; it also shows the error text when the list comes back
        // empty.
        getAllUploadedFiles();


    }

    /**
     * Uri of the MediaStore row made for the latest camera launch; the request-code-7 branch of
     * onActivityResult resolves it to a path.
     */
    Uri imageUri;
    /**
     * Queries the row's DATA column through the activity-managed cursor and returns the file path
     * from the first row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * rotateFab receives the opposite of the current state and returns the new one. true shows
     * both sub-actions and the backdrop; false hides them.
     */
    private void toggleFabMode(View v) {
        rotate = ViewAnimation.rotateFab(v, !rotate);
        if (rotate) {
            ViewAnimation.showIn(lyt_mic);
            ViewAnimation.showIn(lyt_call);
            back_drop.setVisibility(View.VISIBLE);
        } else {
            ViewAnimation.showOut(lyt_mic);
            ViewAnimation.showOut(lyt_call);
            back_drop.setVisibility(View.GONE);
        }
    }

    Uri fileUri = null;

    /**
     * Starts from the current time in milliseconds as a fallback name, used when the provider
     * returns a null or empty cursor. Otherwise it takes DISPLAY_NAME from the first row;
     * getColumnIndexOrThrow throws IllegalArgumentException if that column is absent.
     */
    private String getFileNameByUri(Uri uri) {
        String fileName = "" + System.currentTimeMillis();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
            fileName = cursor.getString(nameIndex);
        }
        if (cursor != null) {
            cursor.close();
        }

        return fileName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result ends handling for both the chooser and the camera.
        if (resultCode == RESULT_CANCELED) {

            return;
        }

        if (requestCode == GALLERY) {

            if (data != null) {
                Uri uri = data.getData();
                // The name must be stored before the copy starts, because the receiver combines it
                // with the copied location once the broadcast arrives.
                fileName = getFileNameByUri(uri);
                // The copy runs asynchronously; nothing is queued here. The file reaches
                // reportUploadModels only through the receiver's broadcast handler.
                new FileCopyTask(this).execute(uri);
            }
        }
        // Camera result: resolves the MediaStore row to a file and queues it directly. Unlike
        // chooser files, it goes through no extension or size check.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            String collageUri = getRealPathFromURI(imageUri);
            File f = new File(collageUri);
            ReportModel model = new ReportModel();
            model.setFile(f);
            model.setFileName(f.getName());
            // Captures are always labelled png here, whatever format the camera wrote.
            model.setFiletypes("png");
            cardView.setVisibility(View.VISIBLE);
            errorMessageTextView.setVisibility(View.GONE);
            reportUploadModels.add(model);
            adapterFilesToBeUpload.notifyDataSetChanged();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the root of external storage, under a
     * millisecond-stamped name ending in .png. A file already at that name is deleted first. Any
     * exception is printed and null is returned.
     */
    private File savebitmap(Bitmap bmp) {
        String extr = Environment.getExternalStorageDirectory().toString();
        String fileName = System.currentTimeMillis() + ".png";
        File f = new File(extr, fileName);
        if (f.exists()) {
            f.delete();
            f = new File(extr, fileName);
        }

        try {
            FileOutputStream outStream = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return f;
    }


    /**
     * Sends one bitmap as a Volley multipart POST with userId, type=Report and a single "file"
     * part. On success it clears the queue cache and shows a confirmation; on failure it toasts
     * the error message. Each call creates a new RequestQueue and stores it in rQueue.
     */
    private void uploadImage(final Bitmap bitmap, final String extension) {
        progress = new ProgressDialog(this);
        progress.setMessage("Uploading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);

        progress.setProgress(0);
        progress.show();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.clinic-api.example/c2mydrrest/v1/c2mdapi/fileUploads", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Log.d("ressssssoo", new String(response.data));
                // rQueue is assigned at the end of this method before the request is dispatched,
                // so it refers to the queue carrying this request.
                rQueue.getCache().clear();

                progress.hide();
                AlertDialog.Builder updateDialog = new AlertDialog.Builder(UploadReports.this);
                updateDialog.setCancelable(false);
                updateDialog.setMessage("Your file(s) has been uploaded to your profile" + "\n");
                updateDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }

                        });
                AlertDialog alert = updateDialog.create();
                alert.show();
                Button pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                pbutton.setBackgroundColor(Color.TRANSPARENT);
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userId", USER_ID);
                params.put("type", "Report");

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                long imagename = System.currentTimeMillis();
                // The part is named from the current milliseconds plus ".png", and its bytes come
                // from getFileDataFromDrawable.
                params.put("file", new DataPart(imagename + ".png", getFileDataFromDrawable(bitmap, extension)));

                return params;
            }
        };

        // Initial timeout of 0 ms, one retry and a backoff multiplier of 1.0. Volley adds timeout
        // × multiplier on each retry, so the timeout stays 0 + 0 × 1.0 = 0.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1, //max retries
                1.0f));//backoff multiplier

        //adding the request to volley
        rQueue = Volley.newRequestQueue(this);
        rQueue.add(multipartRequest);
    }

    /**
     * Replaced by a new queue on every uploadImage call.
     */
    private RequestQueue rQueue;

    /**
     * Created once on first fetch with the application context, reused by later fetches, and
     * stopped in onDestroy.
     */
    private RequestQueue reportsQueue;

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so Bitmap.compress ignores the quality value 80.
     * The extension argument does not affect the bytes.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap, String extension) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    private String upload_URL = "https://uat.clinic-api.example/c2mydrrest/v1/c2mdapi/fileUploads";

    /**
     * Builds one "file" part per queued model, plus text parts for the type ("Report") and the
     * user ID, and sends them in one asynchronous Retrofit call. An empty list still sends the
     * text parts with no files. The callbacks update the UI, relying on Retrofit's Android
     * callbacks running on the main thread.
     */
    private void uploadFile(List<ReportModel> reportUploadModels) {
        progress = new ProgressDialog(this);
        progress.setMessage("Uploading...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        // The spinner cannot be dismissed by an outside tap, so the user waits for the callback.
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();
        // create list of file parts (photo, video, ...)
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (ReportModel model : reportUploadModels) {

            // The body reads the file's bytes when the request is written, so each queued file
            // must still exist at send time. Every part is sent as multipart/form-data whatever
            // the file type.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), model.getFile());
            MultipartBody.Part formData =
                    MultipartBody.Part.createFormData("file", model.getFileName(), requestBody);
            parts.add(formData);
        }

        // add another part within the multipart request
        RequestBody _type =
                RequestBody.create(MediaType.parse("text/plain"), "Report");
        RequestBody _userId =
                RequestBody.create(MediaType.parse("text/plain"), USER_ID);

        Retrofit retrofit = AppConfig.getRetrofit();

        ApiConfig getResponse = retrofit.create(ApiConfig.class);
        // The argument order (type, userId, file parts) must match the ApiConfig method's
        // parameter order.
        Call<ServerResponse> call = getResponse.getAddProject(_type, _userId, parts);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(@NonNull Call<ServerResponse> call, @NonNull retrofit2.Response<ServerResponse> response) {
                // A non-2xx reply goes through the same failure path as a network error. For
                // example, a 500 reaches onFailure as an exception with the message "HTTP 500".
                if (!response.isSuccessful()) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                progress.dismiss();
                AlertDialog.Builder updateDialog = new AlertDialog.Builder(UploadReports.this);
                updateDialog.setCancelable(false);
                updateDialog.setMessage("Your file(s) has been uploaded to your profile" + "\n");
                updateDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only after the user taps Ok is the queue cleared and the server
                                // list fetched again, so the confirmation stays on screen until
                                // then.
                                cardView.setVisibility(View.GONE);
                                reportUploadModels.clear();
                                getAllUploadedFiles();
                                dialog.dismiss();
                            }

                        });
                AlertDialog alert = updateDialog.create();
                alert.show();
                Button pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                pbutton.setBackgroundColor(Color.TRANSPARENT);
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);

            }

            @Override
            public void onFailure(@NonNull Call<ServerResponse> call, @NonNull Throwable t) {
                // On failure the queue is left as it was, so the user can press upload again
                // without re-picking files.
                Log.v("Response", t.toString());
                progress.dismiss();
                AlertDialog.Builder updateDialog = new AlertDialog.Builder(UploadReports.this);
                updateDialog.setCancelable(false);
                updateDialog.setMessage("\u2013 Your file has not been uploaded. Please try again.");
                updateDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }

                        });
                AlertDialog alert = updateDialog.create();
                alert.show();
                Button pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                pbutton.setBackgroundColor(Color.TRANSPARENT);
                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);

            }
        });
    }

    /**
     * The toolbar's up arrow closes the activity; any other menu item just toasts its title.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void itemClicked(ReportModel reportModel) {

    }

    private void initComponent() {
    }

    TextView sotByTextView, sotByTypeTextView;

    /**
     * POSTs a JSON body with a request type, a token and a nested data object holding the patient
     * ID and time zone, then parses the reply's "data" array into ReportModels. reportModels keeps
     * server order while the adapter gets a reversed copy, so the initial view is the reverse of
     * server order, matching the default "Newest - Oldest" label.
     */
    public void getAllUploadedFiles() {
        progress = new ProgressDialog(this);
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();
        errorMessageTextView.setVisibility(View.GONE);
        JSONObject jsonObject = new JSONObject();
        JSONObject jsnData = new JSONObject();
        try {
            jsonObject.put("requestType", "235");
            jsonObject.put("token", "YOUR_VERIFICATION_TOKEN");
            // jsnData is attached before its fields are filled. JSONObject stores the object
            // reference, so fields added afterward still appear in the serialized body.
            jsonObject.put("data", jsnData);
            jsnData.put("patientId", USER_ID);
            jsnData.put("browserTimeZone", "GMT%2B05:30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Response", jsonObject.toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, "https://www.clinic-api.example/c2mydrrest/v1/c2mdapi/getreports", jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;
                try {
                    List<ReportModel> _ProcedureModelArrayList = new ArrayList<>();
                    // The response is reparsed from its string form, and the "data" array is
                    // required; a missing key throws and ends in the catch below.
                    JSONObject mainJSonObject = new JSONObject(response.toString());
                    jsonArray = mainJSonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ReportModel reportModel = new ReportModel();
                        // getString throws if any of the four keys is missing from an entry. The
                        // catch below then drops the whole batch and leaves the displayed list
                        // unchanged.
                        reportModel.setFileName(jsonObject.getString("filename"));
                        reportModel.setDateOfReport(jsonObject.getString("dateOfReport"));
                        reportModel.setFileContent(jsonObject.getString("filecontent"));
                        reportModel.setFiletypes(jsonObject.getString("filetypes"));

                        _ProcedureModelArrayList.add(reportModel);
                    }
                    // A fresh list is assigned rather than cleared, so a list previously handed to
                    // the adapter by the "Oldest - Newest" option is not changed under it.
                    reportModels = new ArrayList<>();
                    reportModels.addAll(_ProcedureModelArrayList);
                    // An empty reply shows the error text and hides both sort labels, since there
                    // is nothing to order.
                    if (reportModels.size() == 0) {
                        errorMessageTextView.setVisibility(View.VISIBLE);
                        sotByTextView.setVisibility(View.GONE);
                        sotByTypeTextView.setVisibility(View.GONE);
                    } else {
                        sotByTextView.setVisibility(View.VISIBLE);
                        sotByTypeTextView.setVisibility(View.VISIBLE);
                    }
                    // Reversed only after copying into reportModels, so the reversal affects the
                    // displayed list but not the stored server order.
                    Collections.reverse(_ProcedureModelArrayList);


                    // Chooses a viewer by lower-cased file type: zip only shows a message, dcm
                    // opens WebViewActivity with the file content as its url extra, and any other
                    // type opens fileViewPopUp. For example, "PDF" and "pdf" take the same path.
                    adapterUploadedFiles.setUploadAdapterOnItemClickListener(new AdapterUploadedFiles.UploadAdapterOnItemClickListener() {
                        @Override
                        public void itemClicked(ReportModel reportModel) {
                            Log.e("image", reportModel.getFileContent());
                            if (reportModel.getFiletypes().toLowerCase().equals("zip")) {
                                AlertDialog.Builder updateDialog = new AlertDialog.Builder(UploadReports.this);
                                updateDialog.setCancelable(false);
                                updateDialog.setMessage("Cannot be viewed zip on mobile, please login to web to view" + "\n");
                                updateDialog.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }

                                        });
                                AlertDialog alert = updateDialog.create();
                                alert.show();
                                Button pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                pbutton.setBackgroundColor(Color.TRANSPARENT);
                                Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                                nbutton.setBackgroundColor(Color.TRANSPARENT);
                            } else if (reportModel.getFiletypes().toLowerCase().equals("dcm")) {
                                Intent intent = new Intent(UploadReports.this, WebViewActivity.class);
                                intent.putExtra("url", reportModel.getFileContent());
                                startActivity(intent);
                            } else {
                                fileViewPopUp(reportModel.getFileContent(), reportModel.getFiletypes());
                            }
                        }

                        @Override
                        public void deleteButtonClicked(ReportModel model) {

                        }
                    });
                    // Layout manager, list and adapter are set again on every successful fetch, so
                    // a refresh replaces the whole view.
                    uploadedFilesRecyclerView.setLayoutManager(new LinearLayoutManager(UploadReports.this, LinearLayoutManager.VERTICAL, false));
                    adapterUploadedFiles.setReportModels(_ProcedureModelArrayList);
                    uploadedFilesRecyclerView.setAdapter(adapterUploadedFiles);


                    progress.dismiss();
                } catch (Exception e) {
                    Log.e("JSon parse error", String.valueOf(e));
                    progress.dismiss();
                }
            }


        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Error", String.valueOf(volleyError));
                // A network or HTTP error shows the error text, and the previous list remains
                // visible.
                progress.dismiss();
                errorMessageTextView.setVisibility(View.VISIBLE);
            }
        }) {


        };

        if (reportsQueue == null) {
            reportsQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Each attempt waits up to 50000 ms. retry rethrows the error, so the first timeout or
        // failure goes straight to the error listener; the reported retry count does not cause
        // further attempts.
        jsObjRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        reportsQueue.add(jsObjRequest);
        reportsQueue.start();
    }

    /**
     * Handles the upload button, the two labels that open the sort sheet, and the sheet's three
     * options. sortList is a new list on every click, so a sort never changes reportModels.
     */
    @Override
    public void onClick(View v) {
        List<ReportModel> sortList = new ArrayList<>();
        switch (v.getId()) {
            case R.id.uploadButton:
                uploadFile(reportUploadModels);
                break;
            case R.id.sortByTextView:
                sortBottomsheetDialog();

                break;
            case R.id.sortByTypeTextView:
                sortBottomsheetDialog();
                break;
            // Shows a reversed copy of reportModels, the same order getAllUploadedFiles displays
            // by default.
            case R.id.newestOldestTextView:
                sortList.addAll(reportModels);
                Collections.reverse(sortList);
                adapterUploadedFiles.setReportModels(sortList);
                adapterUploadedFiles.notifyDataSetChanged();
                sotByTypeTextView.setText("Date (Newest - Oldest)");
                // bottomSheetDialog is set here because these option views exist only inside the
                // sheet that sortBottomsheetDialog created.
                bottomSheetDialog.cancel();
                break;
            // Shows reportModels itself, the server order, rather than a copy.
            case R.id.oldestNewestTextView:
                bottomSheetDialog.cancel();

                sotByTypeTextView.setText("Date (Oldest - Newest)");
                adapterUploadedFiles.setReportModels(reportModels);
                adapterUploadedFiles.notifyDataSetChanged();
                break;
            // Compares lower-cased names so case does not affect order; for example, "b.pdf" sorts
            // after "A.png". Collections.sort is stable, so equal names keep their relative order.
            case R.id.nameTextView:
                sortList.addAll(reportModels);
                Collections.sort(sortList, (lhs, rhs) -> {
                    return lhs.getFileName().toLowerCase().compareTo(rhs.getFileName().toLowerCase());
                });
                adapterUploadedFiles.setReportModels(sortList);
                adapterUploadedFiles.notifyDataSetChanged();
                sotByTypeTextView.setText("Name");
                bottomSheetDialog.cancel();
                break;
        }
    }

    /**
     * A new sheet is created each time it opens; this field always holds the latest one for
     * onClick to close.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Routes the three sort options to onClick and highlights the one whose label equals the
     * current sort text. A label matching none of the cases leaves every option unhighlighted.
     */
    private void sortBottomsheetDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bottomsheet_uploaded_file_sort);
        TextView newestOldestTextView = bottomSheetDialog.findViewById(R.id.newestOldestTextView);
        TextView oldestNewestTextView = bottomSheetDialog.findViewById(R.id.oldestNewestTextView);
        TextView nameTextView = bottomSheetDialog.findViewById(R.id.nameTextView);
        newestOldestTextView.setOnClickListener(this);
        oldestNewestTextView.setOnClickListener(this);
        nameTextView.setOnClickListener(this);
        switch (sotByTypeTextView.getText().toString()) {
            case "Date (Newest - Oldest)":
                newestOldestTextView.setBackground(getResources().getDrawable(R.drawable.custom_texte_view));
                break;
            case "Date (Oldest - Newest)":
                oldestNewestTextView.setBackground(getResources().getDrawable(R.drawable.custom_texte_view));
                break;
            case "Name":
                nameTextView.setBackground(getResources().getDrawable(R.drawable.custom_texte_view));
                break;
        }

        bottomSheetDialog.show();
    }

    /**
     * Removes the first queued element equal to the model, as List.remove does. When the queue
     * empties, the card is hidden, and the error text is shown only if the server list is also
     * empty.
     */
    @Override
    public void deleteButtonClicked(ReportModel reportModel) {
        reportUploadModels.remove(reportModel);
        adapterFilesToBeUpload.setReportModels(reportUploadModels);
        adapterFilesToBeUpload.notifyDataSetChanged();
        if (reportUploadModels.size() == 0) {
            cardView.setVisibility(View.GONE);
            if (reportModels == null || reportModels.size() == 0) {
                errorMessageTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the file in a full-screen dialog with a WebView. pdf files load through the Google
     * Docs embedded viewer, with the file URL appended unencoded; other types load the URL
     * directly with a wide viewport.
     */
    private void fileViewPopUp(String fileValue, String type) {
        Log.e("fileViewPopUp: ", fileValue);
        Dialog dialog = new Dialog(UploadReports.this);
        View view = LayoutInflater.from(UploadReports.this).inflate(R.layout.layout_files_preview, null, false);
        if (dialog.getWindow() != null) {
            // requestFeature must come before setContentView; Android throws if it is called after
            // content has been added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        WebView imageWebView = view.findViewById(R.id.webView);
        ProgressBar progressBar = view.findViewById(R.id.progressDialogue);
        AppCompatButton doneButton = view.findViewById(R.id.doneButton);

        imageWebView.getSettings().setJavaScriptEnabled(true);

        // Type is lower-cased here, so "PDF" also uses the embedded viewer.
        if (type.toLowerCase().equals("pdf")) {

            imageWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + fileValue);
        } else {

            imageWebView.loadUrl(fileValue);
            imageWebView.getSettings().setLoadsImagesAutomatically(true);
            imageWebView.getSettings().setJavaScriptEnabled(true);
            imageWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            imageWebView.getSettings().setLoadWithOverviewMode(true);
            imageWebView.getSettings().setUseWideViewPort(true);
        }
        imageWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // A finished page with a null or empty title triggers a reload and shows the
                // spinner again. This repeats on every finish until a page with a title loads.
                if (view.getTitle() == null || view.getTitle().equals("")) {
                    // title is empty
                    view.reload();
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        });
        doneButton.setOnClickListener(v -> dialog.cancel());
        dialog.show();

    }

    /**
     * Alternative viewer: pdf goes to a WebView through the embedded viewer, and other types go to
     * a network image view. The pdf test here is case-sensitive, and an empty URL for a non-pdf
     * type loads nothing.
     */
    private void showUelTermServicesDialog(String imageUrl, String type) {
        final Dialog dialog = new Dialog(UploadReports.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_doc_view_webview);

        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes so only width and height change; they are applied
        // after show to make the dialog fill the screen.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.description_details);
        TextView header = (TextView) dialog.findViewById(R.id.policy_head);
        final WebView webView = (WebView) dialog.findViewById(R.id.webview);
        CustomNetworkImageView docimage = (CustomNetworkImageView) dialog.findViewById(R.id.doc_image_view);
        if (type.equals("pdf")) {
            docimage.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + imageUrl);
            Log.d("url", "http://docs.google.com/gview?embedded=true&url=" + imageUrl);
        } else {
            if (!imageUrl.equals("")) {
                // Clears any earlier image so the loader placeholder shows while the new URL
                // loads.
                docimage.setImageResource(0);
                docimage.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                try {
                    ImageLoader imageLoader = CustomVolleyRequest.getInstance(getApplicationContext())
                            .getImageLoader();
                    // The listener shows the loader drawable both while loading and on error;
                    // setImageUrl then binds the view to the same URL through the shared loader.
                    imageLoader.get(imageUrl, ImageLoader.getImageListener(docimage, R.drawable.loader, R.drawable.loader));
                    docimage.setImageUrl(imageUrl, imageLoader);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The bt_accept button only closes the dialog.
        Button declineButton = (Button) dialog.findViewById(R.id.bt_accept);
        // if decline button is clicked, close the custom dialog
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Handles the copy-finished broadcast. It treats the "file" extra as the folder holding the
     * copy, appends the remembered fileName, and checks the extension and size before queueing.
     * Nothing happens if the extra is null or does not exist.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            Log.e("onReceive:", "file exist");
            File f = (File) intent.getSerializableExtra("file");

            if (f != null && f.exists()) {
                // For example, if the extra is .../copies and fileName is "scan.PDF", the path is
                // .../copies/scan.PDF.
                String path = f.getAbsolutePath() + File.separator + fileName;
                String[] split = path.split("\\.");
                // Takes the text after the last dot, lower-cased; "scan.PDF" gives "pdf". A name
                // with no dot leaves the whole path as the last piece, so it fails the type check
                // below.
                String extension = split[split.length - 1].toLowerCase();

                int fileSizeInMB = Integer.parseInt(String.valueOf(f.length() / (1024)));
                // The size comes from the combined path; File.length returns 0 when that file does
                // not exist. The KB and MB values are only logged.
                long fileSizeInBytes = new File(path).length();
                long fileSizeInKB = fileSizeInBytes / 1024;
                long fileSizeInMb = fileSizeInKB / 1024;
                Log.d("URI", "fileSizeInMB " + fileSizeInMb);
                Log.d("URI", "fileSizeInBytes " + fileSizeInBytes);
                Log.d("URI", "fileSizeInKB " + fileSizeInKB);

                if (extension.toLowerCase().equals("dcm") || extension.equals("pdf") || extension.equals("png") || extension.equals("jpeg") || extension.equals("jpg") || extension.equals("zip")) {
                    // The limit is 4,000,000 bytes (decimal), so a file of 3.9 MiB, which is
                    // 4,089,446 bytes, is already rejected.
                    if (fileSizeInBytes > 4000000) {
                        AlertDialog.Builder updateDialog = new AlertDialog.Builder(UploadReports.this);
                        updateDialog.setCancelable(false);
                        updateDialog.setMessage("You have exceeded the file size limit of 4MB per file. Please try again.");
                        updateDialog.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }

                                });
                        AlertDialog alert = updateDialog.create();
                        alert.show();
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        pbutton.setBackgroundColor(Color.TRANSPARENT);
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                        nbutton.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        if (path != null && !path.equals("")) {
                            ReportModel model = new ReportModel();
                            // For .../copies/report.v2.PDF the type becomes "PDF" (original case,
                            // unlike the extension check) and the name becomes "report.v2.PDF".
                            model.setFiletypes(path.substring(path.lastIndexOf(".")).replace(".", ""));
                            model.setFileName(path.substring(path.lastIndexOf("/")).replace("/", ""));
                            model.setFile(new File(path));

                            cardView.setVisibility(View.VISIBLE);
                            // No count limit is checked here; the five-file limit applies only
                            // when the chooser is opened.
                            reportUploadModels.add(model);
                            errorMessageTextView.setVisibility(View.GONE);
                            adapterFilesToBeUpload.notifyDataSetChanged();
                            Log.e("onActivityResult: ", path.substring(path.lastIndexOf("/")).replace("/", ""));
                        } else {
                            Toast.makeText(UploadReports.this, "Cannot upload file to server, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "You can upload pdf,png,jpeg,jpg and zip files only", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
}
