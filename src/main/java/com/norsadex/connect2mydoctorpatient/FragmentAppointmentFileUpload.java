/*
 * Lets a patient attach report files to an appointment, either picked through a system file
 * chooser or taken with the camera. The floating button toggles two mini actions, and each one
 * starts an activity for a result. onActivityResult turns the returned file into a path and
 * rejects files over the size limit. It then appends a {fileUri, fileName} entry to a JSON array
 * kept in shared preferences and rebuilds the list. setItemToReportsAdapter reads that same
 * preference string back, so the stored array is the shared state between picking and displaying,
 * and it survives recreation of the view.
 */
package com.norsadex.connect2mydoctorpatient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterAllergy;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterMedicine;
import com.norsadex.connect2mydoctorpatient.Adapters.AdapterReports;
import com.norsadex.connect2mydoctorpatient.Models.Social;
import com.norsadex.connect2mydoctorpatient.Utils.ViewAnimation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAppointmentFileUpload extends Fragment {

    private View parent_view;
    CardView non_emergency;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewReports;
    Button bt_lab_test_save,bt_lab_test_cancel;
    JSONArray req=new JSONArray();
    JSONArray allergyReq=new JSONArray();
    /**
     * In-memory copy of the stored report entries; it is replaced by the parsed preference value
     * on each result whenever one is stored, so appends land on the saved list.
     */
    JSONArray reportsReq=new JSONArray();
    RadioGroup medicineRadioGroup,surgeryRadioGroup,reportsRadioGroup,alergyRadioGroup;
    RadioButton rb1,rb2,alergyRb1,alergyRb2, surgeryRb1, surgeryRb2, reportsRb1, reportsRb2;
    AdapterMedicine mAdapter;
    AdapterReports adapterReports;
    AdapterAllergy allergyAdapter;
    Button add_medicine;
    ImageButton add_more_medicine_plus_icon,add_more_reports_plus_icon,add_more_alergy_plus_icon;
    String testName="";
    ArrayList<String> mylist = new ArrayList<>();
    /**
     * Request code for the file chooser; the camera uses the literal 7, and onActivityResult
     * accepts only these two codes.
     */
    private final int GALLERY = 1;
    JSONArray notebookUsers;
    String appointmentId;
    String timezone;
    private ProgressDialog progress;
    TextView tv_surgery_details;

    private View back_drop;
    private View bottom_sheet;
    private View lyt_call;
    private View lyt_mic;
    private BottomSheetBehavior mBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Whether the mini actions are currently shown; it starts false and is flipped only in
     * toggleFabMode.
     */
    private boolean rotate = false;
    private RecyclerView recyclerViewAllergy;

    private static final String MEDICAL_PRESCRIPTION = "medical_prescription";
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String SURGERY_DETAILS = "surgery_details";
    /**
     * Preference key holding the JSON array of report entries, written in onActivityResult and
     * read in onCreateView and setItemToReportsAdapter.
     */
    private static final String REPORTS_UPLOAD = "reports_upload";
    private static final String ALLERGY = "allergy";


    public static FragmentAppointmentFileUpload newInstance() {

        return new FragmentAppointmentFileUpload();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, wires the floating action menu and the report list, and restores
        // any reports saved earlier.
        View view = inflater.inflate(R.layout.fragment_appointment_file_upload, container, false);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),"fonts/OpenSans-Semibold.ttf");
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setTypeface(tf);




        FloatingActionButton fab_mic = (FloatingActionButton) view.findViewById(R.id.fab_mic);
        FloatingActionButton fab_call = (FloatingActionButton) view.findViewById(R.id.fab_call);
        final FloatingActionButton fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);
        back_drop = (View) view.findViewById(R.id.back_drop);

        lyt_mic = (View) view.findViewById(R.id.lyt_mic);
        lyt_call = (View) view.findViewById(R.id.lyt_call);
        // Both mini actions begin in their hidden state, matching rotate being false and the
        // backdrop set to GONE below.
        ViewAnimation.initShowOut(lyt_mic);
        ViewAnimation.initShowOut(lyt_call);

        back_drop.setVisibility(View.GONE);

        fab_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMode(v);
            }
        });

        // Tapping the backdrop closes the menu through the main button, so the button's rotation
        // is reverted along with the actions.
        back_drop.setOnClickListener(view12 -> toggleFabMode(fab_add));
        // The lyt_mic action closes the menu and opens a chooser for any openable file, whose
        // result comes back under GALLERY.
        lyt_mic.setOnClickListener(view13 -> {
            toggleFabMode(fab_add);
            Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            Uri startDir = Uri.parse(Environment.getExternalStorageDirectory().toString());
            getContentIntent.setDataAndType(startDir, "*/*");
            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(Intent.createChooser(getContentIntent, "Select a File to Upload"), GALLERY);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity().getApplicationContext(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }
        });
        // Camera capture uses request code 7 and passes no output location, so the photo comes
        // back as a small bitmap in the result extras.
        lyt_call.setOnClickListener(view14 -> {

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, 7);
            toggleFabMode(fab_add);
        });

        recyclerViewReports = (RecyclerView) view.findViewById(R.id.recyclerView_reports);
        recyclerViewReports.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewReports.setHasFixedSize(true);
        SharedPreferences pref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String reports_upload = pref.getString(REPORTS_UPLOAD, null);
        // The list is filled only when something non-empty is stored; otherwise it stays without
        // an adapter until the first file is added.
        if (reports_upload!=null && !(reports_upload.equals(""))){
            setItemToReportsAdapter();
        }

        return view;

    }


    /**
     * rotateFab is given the inverted state and its return value is kept, so the mini actions and
     * backdrop always follow the stored state: from false, one call shows both actions and the
     * backdrop.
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


    /**
     * Steps run in a fixed order: a cancel exits, the camera bitmap is saved to a file, the path
     * is resolved, the size is checked, and only then is the entry stored; any exception inside
     * shows a "choose file" toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* If user cancels while picking a file... */
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        else if ((requestCode == GALLERY || requestCode == 7) && data != null) {
            Uri selectedImageUri = data.getData();
            String filePath = null;
            try {
                if (requestCode == 7) {
                    // The camera hands back a small bitmap, not a file. It is saved to a file so
                    // that the photo joins the reports as a picked file does.
                    File photo = new File(getActivity().getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // The intent's data is replaced with the saved photo's URI, so the lines below
                    // read camera and chooser results the same way.
                    data.setData(Uri.fromFile(photo));
                }
                Uri selectedFileUri = data.getData();
                Uri returnUri = data.getData();
                // A null path makes new File throw a NullPointerException, which the outer catch
                // turns into the toast.
                filePath = FilePath.getPath(getActivity(), returnUri);
                File file = new File(filePath);
                // Integer division truncates at each step: 3,500,000 bytes gives 3417 KB and then
                // 3 MB, and these values are used only for logging.
                int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                long fileInBytes = file.length();
                long fileInKb = fileInBytes / 1024;
                long fileInMb = fileInKb / 1024;

                Log.d("URI", "fileSizeInMB " + fileInMb);
                Log.d("URI", "fileSizeInBytes " + fileInBytes);
                Log.d("URI", "fileSizeInKB " + fileInKb);

                // The limit is 4,000,000 bytes in decimal, so a 4,100,000-byte file is rejected
                // even though it is under 4 MiB (4,194,304 bytes).
                if (fileInBytes > 4000000) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setCancelable(false);
                    dialog.setMessage("You have exceeded the file size limit of 4MB per file. Please try again.");
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert11 = dialog.create();
                    alert11.show();
                    // Dialog buttons can only be fetched and restyled after show(), because they
                    // do not exist before that.
                    Button bq = alert11.getButton(DialogInterface.BUTTON_NEGATIVE);
                    bq.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    bq.setBackgroundColor(Color.TRANSPARENT);

                    Button b = alert11.getButton(DialogInterface.BUTTON_POSITIVE);
                    b.setTextColor(getResources().getColor(R.color.otp_skyBlue));
                    b.setBackgroundColor(Color.TRANSPARENT);
                    // Returning here means an oversize file is never added to the stored list.
                    return;
                }

                if (filePath == null || filePath.equals("")) {
                    Toast.makeText(getActivity(), "Cannot upload file to server, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    String reports_upload = sharedPreferences.getString(REPORTS_UPLOAD, null);
                    // The saved array is reloaded before appending so earlier entries are kept; if
                    // parsing fails, the current in-memory array is used instead.
                    if (reports_upload != null) {
                        try {
                            reportsReq = new JSONArray(reports_upload);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Each entry holds the resolved path and the file name, and
                    // setItemToReportsAdapter displays the fileName field.
                    JSONObject body = new JSONObject();
                    try {
                        body.put("fileUri", filePath);
                        body.put("fileName", file.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    reportsReq.put(body);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The whole array is rewritten as one string, and apply updates the in-memory
                    // preferences at once, so the following setItemToReportsAdapter call already
                    // sees the new entry.
                    editor.putString(REPORTS_UPLOAD, reportsReq.toString());
                    editor.apply();
                    setItemToReportsAdapter();
                    System.out.println("the JSON ARRAY is" + reportsReq);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Sorry, Please choose file from fileManager!", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Opens the same any-file chooser as the lyt_mic action, with results returning under GALLERY.
     */
    private void showAddReportsFile() {

        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri startDir = Uri.parse(Environment.getExternalStorageDirectory().toString());
        getContentIntent.setDataAndType(startDir, "*/*");
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(getContentIntent, "Select a File to Upload"), GALLERY);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity().getApplicationContext(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a fresh row list from the stored string on every call and replaces the list's
     * adapter, so the display always mirrors the preference.
     */
    public void setItemToReportsAdapter(){
        List<Social> items = new ArrayList<>();
        SharedPreferences pref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String reports_upload = pref.getString(REPORTS_UPLOAD, null);
        // the stored array is wrapped in an object so it can be read as "reports"
        reports_upload = "{reports:"+ reports_upload+"}";
        try {
            JSONObject jo = new JSONObject(reports_upload);
            JSONArray jsonArray1 = jo.getJSONArray("reports");
            // For example, a stored [{"fileUri":"/f/a.pdf","fileName":"a.pdf"}] yields a single
            // row named a.pdf.
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                Social social = new Social();
                // An entry without fileName throws, which stops the loop, but rows already
                // collected are still shown.
                social.reportName = jsonObject1.getString("fileName");
                items.add(social);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapterReports = new AdapterReports(getContext(), items);
        recyclerViewReports.setAdapter(adapterReports);
        adapterReports.setOnItemClickListener(new AdapterReports.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Social obj, int position) {
            }

            @Override
            public void removeItems(View view, Social obj, int position) {
            }
        });
    }
}
