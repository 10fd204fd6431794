/*
 * Exercises the My Files screen against the replacement server. Before every test a patient is
 * signed in, and before the first test only, three files are uploaded directly through the app's
 * Retrofit API, so listing and sorting have known data. Helpers read rows by binding the adapter
 * directly, filter them down to this run's files, and drive the sort dialog. The picking tests
 * answer the activity's chooser with content URIs, served by the nested PickedFiles provider from
 * a temporary folder holding files of chosen sizes.
 */
package com.norsadex.connect2mydoctorpatient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import replacement.ReplacementServer;

/** My Files: the list from the server, its sort orders, picking and uploading a file, opening a report. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UploadReportsTest {
    private static final String PATIENT = "P1001";
    /** One upload per run, oldest first: B (pdf), c (zip), a (dcm); each name unique to the run. */
    private static final String RUN = "-" + System.nanoTime();
    /**
     * The mixed case sets the name order. Ignoring case, a < B < c gives DCM, PDF, ZIP; by
     * character codes, B would come before a.
     */
    private static final String PDF = "B" + RUN + ".pdf", ZIP = "c" + RUN + ".zip", DCM = "a" + RUN + ".dcm";

    /**
     * Static, so it survives the new instance JUnit creates for each test. The three files are
     * therefore uploaded only before the first test.
     */
    private static boolean uploaded;

    @BeforeClass
    public static void server() {
        ReplacementServer.start();
    }

    @Before
    public void signedInWithThreeFiles() throws Exception {
        // Signed in again for every test, because the application's preferences start empty each
        // time.
        signIn(PATIENT);
        for (String name : uploaded ? new String[0] : new String[]{PDF, ZIP, DCM}) {
            // Each file's content is just its name as bytes; only the name and extension are
            // checked by these tests.
            List<MultipartBody.Part> parts = Collections.singletonList(MultipartBody.Part.createFormData("file", name,
                    RequestBody.create(MediaType.parse("multipart/form-data"), name.getBytes())));
            // execute runs the call synchronously, so the files exist before any test opens the
            // screen. The response is not checked.
            AppConfig.getRetrofit().create(ApiConfig.class).getAddProject(text("Report"), text(PATIENT), parts).execute();
        }
        uploaded = true;
    }

    /**
     * Builds the plain-text parts for the upload form's other fields.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static void signIn(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("signinregid", id).commit();
    }

    /**
     * Opens the screen and waits up to 10 000 ms until every given name is listed. Other names may
     * also be present, from earlier runs or uploads.
     */
    private static UploadReports listed(String... names) throws InterruptedException {
        UploadReports activity = Robolectric.buildActivity(UploadReports.class).setup().get();
        assertTrue(Idle.until(() -> rows(activity).containsAll(Arrays.asList(names)), 10000));
        return activity;
    }

    /** The uploaded-files list as the adapter binds it, row by row. */
    private static List<String> rows(UploadReports activity) {
        List<String> names = new ArrayList<>();
        // Reads each row's file name from the views rowViews binds.
        for (View row : rowViews(activity.findViewById(R.id.uploadedFilesRecyclerView))) {
            names.add(((TextView) row.findViewById(R.id.fileNameTextView)).getText().toString());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private static List<View> rowViews(RecyclerView list) {
        List<View> views = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            views.add(holder.itemView);
        }
        return views;
    }

    /** This run's files, in the order the list shows them. */
    private static List<String> ours(UploadReports activity) {
        // retainAll keeps the list order, so the result is this run's three files in display
        // order, with files from other runs dropped.
        List<String> names = rows(activity);
        names.retainAll(Arrays.asList(PDF, ZIP, DCM));
        return names;
    }

    /**
     * Opens the sort dialog and taps the option with the given id. It then idles the main looper
     * so the list re-sorts, and returns the label now shown.
     */
    private static String sortBy(UploadReports activity, int choice) {
        activity.findViewById(R.id.sortByTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.sortByTypeTextView)).getText().toString();
    }

    @Test
    public void listsThePatientsFilesNewestFirst() throws Exception {
        UploadReports activity = listed(PDF, ZIP, DCM);

        // DCM was uploaded last, so newest first puts it ahead of ZIP and PDF.
        assertEquals(Arrays.asList(DCM, ZIP, PDF), ours(activity));
        assertEquals("Date (Newest - Oldest)", ((TextView) activity.findViewById(R.id.sortByTypeTextView)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.errorMessageTextView).getVisibility());
    }

    @Test
    public void sortsByOldestFirstAndByNameIgnoringCase() throws Exception {
        UploadReports activity = listed(PDF, ZIP, DCM);

        assertEquals("Date (Oldest - Newest)", sortBy(activity, R.id.oldestNewestTextView));
        assertEquals(Arrays.asList(PDF, ZIP, DCM), ours(activity));
        assertEquals("Name", sortBy(activity, R.id.nameTextView));
        assertEquals(Arrays.asList(DCM, PDF, ZIP), ours(activity));
        assertEquals("Date (Newest - Oldest)", sortBy(activity, R.id.newestOldestTextView));
        assertEquals(Arrays.asList(DCM, ZIP, PDF), ours(activity));
    }

    @Test
    public void aPatientWithoutFilesSeesTheMessageAndNoSort() throws Exception {
        // A patient id unique to this run, so the server has no files for it.
        signIn("P-none" + RUN);
        UploadReports activity = Robolectric.buildActivity(UploadReports.class).setup().get();

        assertTrue(Idle.until(() -> activity.findViewById(R.id.errorMessageTextView).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.sortByTextView).getVisibility());
    }

    @Test
    public void opensAPdfInTheViewerADcmInTheWebScreenAndRefusesAZip() throws Exception {
        UploadReports activity = listed(PDF, ZIP, DCM);
        List<String> names = rows(activity);
        List<View> views = rowViews(activity.findViewById(R.id.uploadedFilesRecyclerView));

        // Rows are found by name, because their positions depend on the sort order and on other
        // files in the list.
        views.get(names.indexOf(PDF)).performClick();
        WebView viewer = ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        // A PDF opens in a dialog whose WebView loads the Google Docs viewer with the file's https
        // URL.
        assertTrue(shadowOf(viewer).getLastLoadedUrl().matches(
                "http://docs\\.google\\.com/gview\\?embedded=true&url=https://.*/" + PDF));

        views.get(names.indexOf(DCM)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("/" + DCM));

        views.get(names.indexOf(ZIP)).performClick();
        // A zip gets an alert with the refusal message, and no activity is started.
        assertEquals("Cannot be viewed zip on mobile, please login to web to view\n", message(ShadowDialog.getLatestDialog()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    // ------------------------------------------------------------ picking a file

    /** The file manager's side: a content provider that names and serves files of the test's own folder. */
    public static class PickedFiles extends ContentProvider {
        /**
         * Shared between pick, which creates the files, and the provider, which serves them by
         * name.
         */
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers any query with one row whose display name is the URI's last path segment.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the file of that name from folder, read-only. A missing file raises
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps "pick file" and answers the chooser with a file of that name and size. */
    private static void pick(UploadReports activity, String name, long size) throws Exception {
        // The folder is created once and reused by later picks in the same JVM.
        if (PickedFiles.folder == null) {
            PickedFiles.folder = java.nio.file.Files.createTempDirectory("picked").toFile();
        }
        Robolectric.setupContentProvider(PickedFiles.class, "reports.picked");
        // setLength gives the file exactly the size asked for, for example 4 000 001 bytes,
        // without writing any content.
        try (RandomAccessFile file = new RandomAccessFile(new File(PickedFiles.folder, name), "rw")) {
            file.setLength(size);
        }
        // lyt_mic is the control that opens the file chooser on this screen.
        activity.findViewById(R.id.lyt_mic).performClick();
        // The started intent is a chooser that wraps the ACTION_GET_CONTENT request as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivers the picked URI to the activity as the chooser's result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://reports.picked/" + name)));
    }

    private static String message(Dialog dialog) {
        // Returns an empty string unless the dialog is a showing AlertDialog. Polling with
        // startsWith therefore never fails on a null dialog or another kind of dialog.
        return dialog instanceof AlertDialog && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    @Test
    public void uploadsAPickedFileAndListsIt() throws Exception {
        // Waits only for the list to load; the pick is what this test checks.
        UploadReports activity = listed(PDF);
        String name = "scan" + RUN + ".png";

        pick(activity, name, 1000);
        assertTrue(Idle.until(() -> activity.findViewById(R.id.filesCardView).getVisibility() == View.VISIBLE, 10000));
        // Exactly one row, the picked file, waits in the to-upload list.
        assertEquals(Collections.singletonList(name), names(rowViews(activity.findViewById(R.id.filesToUploadRecyclerView))));

        activity.findViewById(R.id.uploadButton).performClick();
        assertTrue(Idle.until(() -> message(ShadowDialog.getLatestDialog()).startsWith("Your file(s) has been uploaded"), 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // After the confirmation is closed, the new file is expected in the list and the to-upload
        // card hidden.
        assertTrue(Idle.until(() -> rows(activity).contains(name), 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.filesCardView).getVisibility());
    }

    @Test
    public void takesAnExtensionInCapitals() throws Exception {
        UploadReports activity = listed(PDF);
        // An upper-case .PDF extension must still be accepted.
        String name = "SCAN" + RUN + ".PDF";

        pick(activity, name, 1000);
        assertTrue(Idle.until(() -> activity.findViewById(R.id.filesCardView).getVisibility() == View.VISIBLE, 10000));
        assertEquals(Collections.singletonList(name), names(rowViews(activity.findViewById(R.id.filesToUploadRecyclerView))));
    }

    /**
     * Reads each bound row's file name, in adapter order.
     */
    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(((TextView) row.findViewById(R.id.fileNameTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void refusesFilesOverFourMillionBytesAndOfOtherTypes() throws Exception {
        UploadReports activity = listed(PDF);

        // One byte over 4 000 000 is enough to be refused with the size-limit message.
        pick(activity, "big" + RUN + ".pdf", 4_000_001);
        assertTrue(Idle.until(() -> message(ShadowDialog.getLatestDialog()).startsWith("You have exceeded the file size limit of 4MB"), 10000));

        // A .txt file is refused with a toast, so the to-upload card stays hidden.
        pick(activity, "notes" + RUN + ".txt", 10);
        assertTrue(Idle.until(() -> "You can upload pdf,png,jpeg,jpg and zip files only".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, activity.findViewById(R.id.filesCardView).getVisibility());
    }
}
