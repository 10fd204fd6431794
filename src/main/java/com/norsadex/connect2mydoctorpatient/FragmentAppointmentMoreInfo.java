/*
 * Lets a patient add details to an appointment booking: whether they have a hospital reference id,
 * free-text notes, and up to five report files. Each of these values is written straight to the
 * "MyPrefs" shared preferences instead of being kept in fragment fields. The chosen reports are
 * stored there as one JSON array string under "reports_upload". Files come from three sources: the
 * system document picker (copied by FileCopyTask and returned through a broadcast), the camera, or
 * reports already on the server fetched by getAllUploadedFiles. Each source appends an entry with
 * the same five keys, and setItemToReportsAdapter then rebuilds the visible list from preferences.
 */
package com.norsadex.connect2mydoctorpatient;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterUploadedFiles;
import com.norsadex.connect2mydoctorpatient.Models.ReportModel;
import com.norsadex.connect2mydoctorpatient.Models.Social;
import com.norsadex.connect2mydoctorpatient.Utils.FileCopyTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentMoreInfo extends Fragment {
    /**
     * Request code passed to hasPermission when the camera and storage permissions are requested
     * from the activity.
     */
    private static final int PERMISSION_CAMERA = 23;
    /**
     * Name of the private preferences file that every value on this screen is read from and
     * written to.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Preference key for the signed-in patient's id, which getAllUploadedFiles sends as patientId.
     */
    private static final String REG_ID = "signinregid";
    /**
     * Preference key for the free-text notes, rewritten on every keystroke.
     */
    private static final String MORE_INFO = "more_info";
    /**
     * Preference key for the typed hospital reference id, rewritten on every keystroke.
     */
    private static final String HOSPITAL_REFERENCE_ID = "hospital_reference_id";
    /**
     * Preference key for the Yes or No answer, written only when a radio button is clicked.
     */
    private static final String IS_HOSPITAL_ID = "is_hospital_id";
    RadioButton rb1, rb2;


    private RecyclerView recyclerView;
    EditText et_ref_patient_id;
    private View bottom_sheet;
    Button bt_lab_test_save;
    Button bt_lab_test_cancel, add_medicine;
    RadioGroup loginTypeRadioGroup;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    private RecyclerView recyclerViewReports;
    AdapterReports adapterReports;
    ImageButton add_more_reports_plus_icon;
    TextView tv_add_report;
    String timezone;

    CardView non_emergency;
    String USER_ID;
    /**
     * Preference key for the JSON array of chosen reports; a null or absent value means no report
     * has been chosen.
     */
    private static final String REPORTS_UPLOAD = "reports_upload";
    private static final String LAB_TEST = "lab_test";

    String appointmentId;
    JSONArray notebookUsers;
    /**
     * Request code for the document picker; onActivityResult matches it to start the file copy.
     */
    private final int GALLERY = 1;

    CardView hospitalIdCardView;

    private ProgressDialog progress;
    AdapterUploadedFiles adapterUploadedFiles;
    private RequestQueue requestQueue;

    /**
     * In-memory copy of the chosen reports. Each append path reloads it from preferences first,
     * and when nothing is stored the new entry is added to whatever this array already holds,
     * which starts empty.
     */
    JSONArray reportsReq = new JSONArray();
    JSONArray req = new JSONArray();

    String testName = "";

    RecyclerView chooseFilesRecyclerView;


    private View parent_view;

    ArrayList<String> mylist = new ArrayList<>();

    /**
     * Target the camera app is asked to write its photo to; it is set just before the capture
     * intent and read back when request code 7 returns.
     */
    Uri fileUri = null;
    File documentFile;
    Uri documentURI;
    /**
     * Display name of the last picked document. onActivityResult sets it before the copy starts,
     * and the broadcast receiver reads it later to build the path and check the extension.
     */
    String fileName;
    String pdfFilePath;
    /**
     * Server reports cached after the first successful fetch, so later taps on the uploaded-files
     * button reopen the list without sending another request.
     */
    List<ReportModel> reportModels;
    public static FragmentAppointmentMoreInfo newInstance() {
        return new FragmentAppointmentMoreInfo();
    }

    public static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Checks every requested permission and, if any is missing, asks the activity for the whole
     * set at once. Returns true only when all of them are already granted. When it returns false
     * the caller does nothing, so the user has to tap again after granting.
     */
    public static boolean hasPermission(Context context, int requestCode, String[] permission, String permissionDeniedMsg) {
        int hasPermission = 0;
        for (int i = 0; i < permission.length; i++) {
            // checkSelfPermission returns 0 for granted and -1 for denied, so the running sum
            // stays 0 only while every permission checked so far is granted. For example, camera
            // granted (0) plus storage denied (-1) gives -1, and the request below fires for both.
            hasPermission += ContextCompat.checkSelfPermission(context, permission[i]);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission[i]);
                }
            }
        }
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            if (context instanceof Activity) {
                // The user's answer comes later through the activity's permission callback, so
                // this call returns false and the camera is not started on this tap.
                ActivityCompat.requestPermissions((Activity) context, permission, requestCode);
            } else {
                // A non-Activity context cannot show a permission request, so only the given
                // message is shown.
                if (permissionDeniedMsg != null) {
                    Toast.makeText(context, permissionDeniedMsg, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a path for a new photo in a "DocLive" folder under the public Pictures directory and
     * creates the folder on first use. Returns null when the folder can neither be found nor
     * created.
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DocLive");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The timestamp has second precision, giving names such as IMG_yyyyMMdd_HHmmss.jpg, so two
        // captures in the same second would get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        return mediaFile;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        // The action name is built from the app package and must match the action of the broadcast
        // sent after a picked file has been copied.
        intentFilter.addAction(App.context.getPackageName() + ".FILE_COPIED");
        getContext().registerReceiver(receiver, intentFilter);


        // With no reference id typed, No is preselected. RadioGroup.check does not run rb2's click
        // listener, so neither the field's visibility nor the stored IS_HOSPITAL_ID answer changes
        // here. With text present, the field is shown so the typed id stays visible.
        if (et_ref_patient_id.getText().toString().equals("")) {
            loginTypeRadioGroup.check(rb2.getId());
        } else {
            et_ref_patient_id.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the radio buttons, note field and add-report button to preferences, then shows any
        // reports already stored.
        View rootView = inflater.inflate(R.layout.fragment_appointment_more_info, container, false);
        rb1 = (RadioButton) rootView.findViewById(R.id.radio_visit_b4_yes);
        rb2 = (RadioButton) rootView.findViewById(R.id.radio_visit_b4_no);
        loginTypeRadioGroup = (RadioGroup) rootView.findViewById(R.id.loginTypeRadioGroup);
        et_ref_patient_id = (EditText) rootView.findViewById(R.id.et_ref_patient_id);

        EditText et_more_info = (EditText) rootView.findViewById(R.id.et_more_info);
        add_more_reports_plus_icon = (ImageButton) rootView.findViewById(R.id.add_more_reports_plus_icon);

        hospitalIdCardView = (CardView) rootView.findViewById(R.id.hospitalIdCardView);
        // Reads bookingSection from the argument bundle, so the fragment has to be created with
        // arguments set.
        String bookingSection = getArguments().getString("bookingSection");

        // For any non-empty section the card is hidden, then shown again only if the section
        // contains "HospitalId". A null or empty section leaves the visibility defined in the
        // layout.
        if (bookingSection != null && !bookingSection.equals("")) {
            hospitalIdCardView.setVisibility(View.GONE);
            if (bookingSection.contains("HospitalId")) {
                hospitalIdCardView.setVisibility(View.VISIBLE);
            }
        }

        tv_add_report = (TextView) rootView.findViewById(R.id.tv_add_report);


        // get the bottom sheet view
        bottom_sheet = rootView.findViewById(R.id.bottom_sheet);
        // The behaviour is kept so that showCustomDialog can collapse this sheet before opening
        // the media chooser.
        mBehavior = BottomSheetBehavior.from(bottom_sheet);

        // Yes shows the hospital reference id field, No hides it; the choice is stored in preferences
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_ref_patient_id.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putString(IS_HOSPITAL_ID, "Yes");
                editor.apply();
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_ref_patient_id.setVisibility(View.GONE);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putString(IS_HOSPITAL_ID, "No");
                editor.apply();
            }
        });

        // Enforces a limit of five chosen reports. With nothing stored the chooser opens directly.
        // Otherwise the stored array is counted: four entries open the dialog, while five show
        // only the toast.
        add_more_reports_plus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                String strObj = sharedPreferences.getString(REPORTS_UPLOAD, null);
                // The stored value is a bare JSON array, so it is wrapped as the value of a
                // "reports" key to be parsed as an object; org.json accepts the unquoted key.
                String convert = "{reports:" + strObj + "}";
                if (strObj != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(convert);
                        JSONArray jsonArray = jsonobject.getJSONArray("reports");
                        if (jsonArray.length() < 5) {
                            showCustomDialog();
                        } else {
                            Toast.makeText(getActivity(), "You can upload only 5 files at a time", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A stored value that does not parse as an array is only logged, so
                        // neither the dialog nor the toast appears.
                        e.printStackTrace();
                    }
                } else {
                    showCustomDialog();
                }
            }
        });


        et_more_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every change, so preferences always hold the current notes without any
                // save step.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putString(MORE_INFO, s.toString());
                editor.apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_ref_patient_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every change, including clearing the field, which stores an empty
                // string.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putString(HOSPITAL_REFERENCE_ID, s.toString());
                editor.apply();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Setting RecyclerView for reports
        recyclerViewReports = (RecyclerView) rootView.findViewById(R.id.recyclerView_reports);
        // One row per chosen report, built by setItemToReportsAdapter.
        recyclerViewReports.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewReports.setHasFixedSize(true);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String strObj = sharedPreferences.getString(REPORTS_UPLOAD, null);
        // Rebuilds the list from preferences when the view is created; an empty string is treated
        // the same as no reports.
        if (strObj != null && !strObj.equals("")) {
            setItemToReportsAdapter();
        }


        return rootView;
    }


    private File createDocumentFile(String extension) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName = "Upload_" + timeStamp + "_";

        File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File file = File.createTempFile(fileName, "." + extension, storageDir);
        pdfFilePath = file.getAbsolutePath();
        return file;
    }

    /**
     * Opens a bottom sheet offering three sources: the document picker, the camera, or reports
     * already on the server. The sheet is held in mBottomSheetDialog while open, and the field is
     * cleared on dismiss.
     */
    private void showCustomDialog() {

        // Collapses the layout's own bottom sheet first, so it does not stay expanded behind the
        // new dialog.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }


        View view = getLayoutInflater().inflate(R.layout.dialog_choose_media_upload, null);

        Button bt_choose_file = (Button) view.findViewById(R.id.bt_choose_file);
        Button bt_take_photo_camera = (Button) view.findViewById(R.id.bt_choose_camera);
        Button chooseUploadedFiles = (Button) view.findViewById(R.id.chooseUploadedFiles);
        chooseUploadedFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the cached server list when it has entries. Otherwise it fetches the list,
                // and the fetch opens the same chooser once it succeeds.
                if (reportModels != null && reportModels.size() > 0) {
                    showFilesPopUpAlert();
                } else {
                    getAllUploadedFiles();
                }
            }
        });
        bt_choose_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Any MIME type can be picked here. The extension and size checks run only after
                // the copy, in the broadcast receiver.
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(
                            Intent.createChooser(intent, "Select a File to Upload"),
                            GALLERY);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity().getApplicationContext(), "Please install a File Manager.",
                            Toast.LENGTH_SHORT).show();
                }
                // The sheet is dismissed right after the picker is launched, so the result
                // handling in onActivityResult does not rely on it.
                mBottomSheetDialog.dismiss();
            }
        });

        bt_take_photo_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both camera and storage permissions are needed because the photo is written to a
                // public Pictures folder.
                if (hasPermission(getActivity(), PERMISSION_CAMERA, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "true")) {
                    try {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());

                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = getOutputMediaFileUri();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        // Request code 7 is matched as a literal in onActivityResult.
                        startActivityForResult(cameraIntent, 7);
                    } catch (Exception e) {
                        // Any failure while preparing the capture is only logged; the sheet is
                        // still dismissed below.
                        Log.e("cameraIntent: ", e.toString() + "");
                    }
                }
                mBottomSheetDialog.dismiss();
            }
        });

        ImageButton bt_close = (ImageButton) view.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        // A new sheet is created on each call, with the three button listeners above attached to
        // its view.
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        if (Build.VERSION.SDK_INT >= 21) {
            mBottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mBottomSheetDialog.show();
        // Clearing the field on dismiss marks that no sheet is open. showFilesPopUpAlert cancels
        // this sheet after a pick, which relies on the sheet still being open while the
        // uploaded-files list is shown.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mBottomSheetDialog = null;
            }
        });
    }

    private File copyUriToExternalFilesDir(Uri uri, String fileName) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            ContentResolver content = getContext().getContentResolver();
            inputStream = content.openInputStream(uri);
            File root = getContext().getExternalFilesDir("temp");

            if (inputStream != null && root != null) {
                File pdfFile = new File(root, toPlainFileName(fileName, "" + System.currentTimeMillis()));
                fileOutputStream = new FileOutputStream(pdfFile);
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

                byte[] buf = new byte[1024];
                int len = bis.read(buf);
                while (len > 0) {
                    bos.write(buf, 0, len);
                    bos.flush();
                    len = bis.read(buf);
                }
                bos.close();
                fileOutputStream.close();
                return root;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Keeps only the part after the last '/' or '\' of a provider-supplied name. Null, empty, "."
     * and ".." become the fallback. For example, "a/b\scan.pdf" gives "scan.pdf", while "dir/"
     * leaves an empty string and so returns the fallback.
     */
    private static String toPlainFileName(String name, String fallback) {
        if (name == null) {
            return fallback;
        }
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return fallback;
        }
        return base;
    }

    /**
     * Asks the content provider for the picked item's DISPLAY_NAME and reduces it to a plain file
     * name. When the query returns no cursor or no rows, the current time in milliseconds is used
     * as the name.
     */
    private String getFileNameByUri(Uri uri) {
        String defaultName = "" + System.currentTimeMillis();
        String filepath = defaultName;
        Cursor cursor = getContext().getContentResolver()
                .query(uri, null, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // getColumnIndexOrThrow throws if the provider has no display-name column. The
                    // finally block still closes the cursor, and the exception reaches the catch
                    // in onActivityResult, which shows a toast.
                    int index = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                    filepath = toPlainFileName(cursor.getString(index), defaultName);
                }
            } finally {
                cursor.close();
            }
        }


        return filepath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == GALLERY && data != null) {
            try {
                Uri contentURI = data.getData();
                // fileName is set before the copy starts because the broadcast receiver reads it
                // when the copied file arrives.
                fileName = getFileNameByUri(contentURI);
                // the copied file is delivered back through the FILE_COPIED broadcast
                new FileCopyTask(getContext()).execute(contentURI);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Sorry, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
            }
        }


        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            Uri cameraFile = (fileUri);
            // A File is built from the Uri's string form only to take its last segment as the
            // display name, such as IMG_<timestamp>.jpg.
            File upload = new File(String.valueOf(fileUri));

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String strObj = sharedPreferences.getString(REPORTS_UPLOAD, null);
            // Reloads the stored list so the new photo is appended to the saved entries rather
            // than to a stale copy.
            if (strObj != null) {
                try {
                    reportsReq = new JSONArray(strObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Entry schema shared by every append path. For a photo, fileUri holds its filesystem
            // path, from is "phone", and source and fileurl are empty.
            JSONObject obj = new JSONObject();
            try {
                obj.put("fileUri", cameraFile.getPath());
                obj.put("fileName", upload.getName());
                obj.put("from", "phone");
                obj.put("source", "");
                obj.put("fileurl", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            reportsReq.put(obj);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(REPORTS_UPLOAD, reportsReq.toString());
            editor.apply();
            // Redraws from preferences so the list matches exactly what was just stored.
            setItemToReportsAdapter();
            System.out.println("the JSON ARRAY is" + reportsReq);

        }
    }

    /**
     * Rebuilds the report list from preferences on every call and replaces the adapter. With
     * nothing stored, the wrapped text is {reports:null}, getJSONArray throws, the exception is
     * only logged, and an empty list is shown with the add-report hint visible.
     */
    public void setItemToReportsAdapter() {

        List<Social> mReports = new ArrayList<>();
        String strObj = null;
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        strObj = sharedPreferences.getString(REPORTS_UPLOAD, null);


        String convert = "{reports:" + strObj + "}";
        try {
            JSONObject jsonobject = new JSONObject(convert);
            JSONArray jsonArray = jsonobject.getJSONArray("reports");
            System.out.println("the JSON Report is" + jsonArray);
            System.out.println("the JSON lenght is" + jsonArray.length());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Social social = new Social();
                social.reportName = object.getString("fileName");
                // The extension is the text after the last dot. For example, "scan.final.pdf"
                // gives "pdf", while a name with no dot gives the whole name because lastIndexOf
                // returns -1.
                social.reportFileExt = object.getString("fileName").substring(object.getString("fileName").lastIndexOf(".") + 1).replace(".", "");

                mReports.add(social);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //SET ADAPTER
        adapterReports = new AdapterReports(getContext(), mReports);
        recyclerViewReports.setAdapter(adapterReports);
        // The hint is shown only when nothing is stored, so a non-empty stored value hides it even
        // if parsing failed above.
        if (strObj != null && !strObj.equals("")) {
            tv_add_report.setVisibility(View.GONE);
        } else {
            tv_add_report.setVisibility(View.VISIBLE);
        }

        adapterReports.setOnItemClickListener(new AdapterReports.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Social obj, final int position) {

            }

            @Override
            public void removeItems(View view, Social obj, final int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setMessage("Are you sure you want to remove the file");
                builder.setPositiveButton("Remove",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                String strObj = null;
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                                strObj = sharedPreferences.getString(REPORTS_UPLOAD, null);
                                try {
                                    reportsReq = new JSONArray(strObj);
                                    reportsReq.remove(position);
                                    // An emptied list is stored as null. SharedPreferences treats
                                    // putString with null as removing the key, so later reads see
                                    // no reports and the plus button opens the chooser without
                                    // parsing.
                                    if (reportsReq.length() == 0) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString(REPORTS_UPLOAD, null);
                                        editor.apply();
                                    } else {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString(REPORTS_UPLOAD, reportsReq.toString());
                                        editor.apply();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Redraws from preferences; this replaces the adapter, including
                                // this listener.
                                setItemToReportsAdapter();
                            }
                        });
                builder.setNegativeButton("Cancel",
                        null);
                AlertDialog alert = builder.create();
                alert.show();
                // The buttons can only be fetched after show(), which is why the restyling follows
                // alert.show().
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                nbutton.setBackgroundColor(Color.TRANSPARENT);
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                pbutton.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    private File savebitmap(Bitmap bmp) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        OutputStream outStream = null;
        File file = new File(extStorageDirectory, "temp.png");
        if (file.exists()) {
            file.delete();
            file = new File(extStorageDirectory, "temp.png");

        }

        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Shows the cached server reports in a full-screen dialog. Picking one appends an entry that
     * points at the server copy, then closes both this dialog and the media sheet.
     */
    private void showFilesPopUpAlert() {
        adapterUploadedFiles = new AdapterUploadedFiles();


        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View chooseFilesLayout = inflater.inflate(R.layout.layout_choose_file_dialog, null);
        TextView errorMessageTextView = (TextView) chooseFilesLayout.findViewById(R.id.errorMessageTextView);
        chooseFilesRecyclerView = (RecyclerView) chooseFilesLayout.findViewById(R.id.chooseFilesRecyclerView);
        chooseFilesRecyclerView.setAdapter(adapterUploadedFiles);
        adapterUploadedFiles.setReportModels(reportModels);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(chooseFilesLayout);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Both dimensions are set to MATCH_PARENT and applied to the window after show(), so the
        // dialog fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The empty message appears when no reports are cached. For example, a server reply with
        // an empty data array opens the dialog with only this message.
        if (reportModels == null || reportModels.size() == 0) {
            errorMessageTextView.setVisibility(View.VISIBLE);
        } else {
            errorMessageTextView.setVisibility(View.GONE);
        }
        dialog.show();
        dialog.getWindow().setAttributes(lp);


        adapterUploadedFiles.setUploadAdapterOnItemClickListener(new AdapterUploadedFiles.UploadAdapterOnItemClickListener() {
            @Override
            public void itemClicked(ReportModel model) {

                Log.e("image", model.getFileContent());

                // Server entries store the report's filecontent as fileUri and mark from as
                // "my_uploads", keeping the report's source and fileurl alongside.
                JSONObject req = new JSONObject();
                try {
                    req.put("fileUri", model.getFileContent());
                    req.put("fileName", model.getFileName());
                    req.put("from", "my_uploads");
                    req.put("source", model.getSource());
                    req.put("fileurl", model.getFileurl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reloads the stored list before appending, in the same way as the camera and
                // picker paths.
                String strObj = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(REPORTS_UPLOAD, null);
                if (strObj != null) {
                    try {
                        reportsReq = new JSONArray(strObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                reportsReq.put(req);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
                editor.putString(REPORTS_UPLOAD, reportsReq.toString());
                editor.apply();
                setItemToReportsAdapter();
                dialog.dismiss();
                // Closes the choose-media sheet behind this dialog; it is still open because the
                // uploaded-files button does not dismiss it.
                mBottomSheetDialog.cancel();
            }

            @Override
            public void deleteButtonClicked(ReportModel model) {

            }
        });

        chooseFilesLayout.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts a report-list request for the signed-in patient. On success it caches the parsed
     * reports and opens the chooser dialog. The spinner ignores outside touches and is dismissed
     * on success, on a parse failure, or on a network error.
     */
    public void getAllUploadedFiles() {
        // An empty string is used when no id is stored, and it is still sent as patientId.
        USER_ID = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString(REG_ID, "");

        progress = new ProgressDialog(getContext());
        progress.setMessage("Please wait...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setProgress(0);
        progress.show();

        JSONObject parentData = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // The body has the shape {requestType, token, data:{patientId, browserTimeZone}}. data
            // is attached before its fields are filled, which works because the JSONObject is held
            // by reference.
            parentData.put("requestType", "235");
            parentData.put("token", "YOUR_API_TOKEN");
            parentData.put("data", data);
            data.put("patientId", USER_ID);
            data.put("browserTimeZone", "GMT%2B05:30");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        JsonObjectRequest mArrRequest = new JsonObjectRequest(Request.Method.POST, "https://www.clinic-portal.example/rest/v1/api/getreports", parentData
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response", String.valueOf(response));
                Log.e("parentData", String.valueOf(parentData));
                try {
                    List<ReportModel> allReports = new ArrayList<ReportModel>();

                    JSONObject jsonobject = new JSONObject(response.toString());
                    // Every element must carry all six keys. A missing key throws, which is caught
                    // below: the spinner closes and no dialog opens.
                    JSONArray jsonArray = jsonobject.getJSONArray("data");
                    ReportModel item;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        item = new ReportModel();
                        item.setFileName(object.getString("filename"));
                        item.setDateOfReport(object.getString("dateOfReport"));
                        item.setFileContent(object.getString("filecontent"));
                        item.setFiletypes(object.getString("filetypes"));
                        item.setSource(object.getString("source"));
                        item.setFileurl(object.getString("fileurl"));
                        allReports.add(item);
                    }
                    // Reversed into the cache, so the dialog lists entries in the opposite order
                    // to the server's array. The second reverse only flips the local list back and
                    // does not affect the cached copy.
                    Collections.reverse(allReports);
                    reportModels = new ArrayList<>();
                    reportModels.addAll(allReports);
                    reportModels.size();
                    Collections.reverse(allReports);
                    showFilesPopUpAlert();
                    progress.dismiss();
                } catch (Exception e) {
                    Log.e("JSon parse error", String.valueOf(e));
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", String.valueOf(error));
                progress.dismiss();
            }
        }) {

        };
        // The queue is created once and reused across fetches, and onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // Each attempt waits up to 50,000 ms. retry rethrows the error straight away, so a failure
        // goes directly to the error listener without another attempt.
        mArrRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error)
                    throws VolleyError {
                throw error;
            }
        });

        requestQueue.add(mArrRequest);
        requestQueue.start();
    }

    /**
     * Receives the copied file after a document pick. It rejects unsupported types and files over
     * the size limit; otherwise it appends a "phone" entry and redraws the list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive:", "file exist");
            File file = (File) intent.getSerializableExtra("file");


            if (file != null && file.exists()) {
                // The stored path is the broadcast file's path joined with the picked display
                // name. For example, /x/temp with fileName scan.pdf gives /x/temp/scan.pdf.
                String uriPath = file.getAbsolutePath() + File.separator + fileName;


                Log.e("onActivityResult: ", uriPath);
                // The extension is the text after the last dot in the whole path. For example,
                // "scan.PDF" yields "PDF", which passes once lowercased below.
                String[] segments = uriPath.split("\\.");
                String extension = segments[segments.length - 1];
                Log.e("extension", extension);
                Integer fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));

                long lengthb = file.length();
                long kb = lengthb / 1024;
                long mb = kb / 1024;
                Log.d("URI", "fileSizeInMB " + mb);
                Log.d("URI", "fileSizeInBytes " + lengthb);
                Log.d("URI", "fileSizeInKB " + kb);
                // Accepted extensions are dcm, pdf, png, jpeg, jpg and zip, compared in lower
                // case.
                if (!(extension.toLowerCase().equals("dcm") || extension.toLowerCase().equals("pdf") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("zip"))) {
                    Toast.makeText(getActivity(), "You can upload pdf,png,jpeg,jpg and zip files only", Toast.LENGTH_SHORT).show();
                } else if (lengthb > 4000000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setMessage("You have exceeded the file size limit of 4MB per file. Please try again.");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    nbutton.setBackgroundColor(Color.TRANSPARENT);
                    Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    pbutton.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    if (!uriPath.equals("")) {

                        Activity activity = getActivity();

                        SharedPreferences sharedPreferences = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                        String strObj = sharedPreferences.getString(REPORTS_UPLOAD, null);
                        if (strObj != null) {
                            try {
                                // Reloads the stored list so the picked file is appended to the
                                // saved entries.
                                reportsReq = new JSONArray(strObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Same five-key entry as the camera path: fileUri is the joined path,
                        // fileName is the display name, and from is "phone".
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("fileUri", uriPath);
                            obj.put("fileName", fileName);
                            obj.put("from", "phone");
                            obj.put("source", "");
                            obj.put("fileurl", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        reportsReq.put(obj);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(REPORTS_UPLOAD, reportsReq.toString());
                        editor.apply();
                        // Redraws from preferences, which also hides the add-report hint now that
                        // a report is stored.
                        setItemToReportsAdapter();
                        System.out.println("the JSON ARRAY is" + reportsReq);
                    } else {
                        Toast.makeText(getActivity(), "Cannot upload file to server, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }
    };
}
