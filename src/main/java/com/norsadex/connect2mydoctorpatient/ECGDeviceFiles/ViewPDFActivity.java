/*
 * Takes a file path from the launching intent, turns it into a content URI through a FileProvider,
 * and passes it to another app with an ACTION_VIEW intent for the PDF type. onCreate sets up the
 * toolbar title, font and back button first, then reads filePath, and only after that calls
 * openFile, which depends on filePath being set. If no installed app accepts the intent, a short
 * toast is shown instead of a crash. The WebView in the layout gets a client here but no URL.
 */
package com.norsadex.connect2mydoctorpatient.ECGDeviceFiles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.TypefaceUtil;

import java.io.File;

/**
 * Opens a report file in an external PDF viewer, with a toolbar back button that closes this screen.
 */
public class ViewPDFActivity extends AppCompatActivity {

    private WebView viewPDF;
    /**
     * Keeps its empty default when the launching intent carries no extras at all.
     */
    String filePath = "";
    Toolbar toolbar;
    TextView toolbar_title;
    ImageButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        toolbar = findViewById(R.id.tool_bar);
        toolbar_title = toolbar.findViewById(R.id.txt_boardName);
        // Passes the Lato asset path to TypefaceUtil for the DEFAULT typeface; the title below
        // loads the same font file directly.
        TypefaceUtil.overrideFont(getApplicationContext(), "DEFAULT", "www/fonts/Lato-Regular.ttf");
        final Typeface selectedFont = Typeface.createFromAsset(getAssets(), "www/fonts/Lato-Regular.ttf");
        toolbar_title.setTypeface(selectedFont);
        toolbar_title.setText("Report");
        toolbar_title.setVisibility(View.VISIBLE);
        backButton = toolbar.findViewById(R.id.imgbtn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPDFActivity.this.finish();
            }
        });

        if (getIntent().getExtras() != null) {
            // Takes the value under the "pdfpath" key.
            filePath = getIntent().getExtras().getString("pdfpath");
        }

        viewPDF = (WebView) findViewById(R.id.lead_report_pdf_large);

        // Keep link navigation inside this WebView
        viewPDF.setWebViewClient(new Callback());

        // Only ActivityNotFoundException is caught, which startActivity throws when no app can
        // handle a PDF view intent.
        try {
            openFile();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to open PDF files", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load each URL itself rather
     * than handing it to another app.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (false);
        }
    }

    /*
    opens the PDF at filePath in an external viewer
     */
    public void openFile() {

        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving viewer open the content URI without storage permission
        // of its own; setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority must match a provider declared in the manifest, and the file must sit
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.norsadex.connect2mydoctorpatient.fileprovider",
                file), "application/pdf");
        startActivity(intent);
    }


}
