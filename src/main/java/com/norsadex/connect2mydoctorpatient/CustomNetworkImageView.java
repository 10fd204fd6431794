package com.norsadex.connect2mydoctorpatient;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The Volley NetworkImageView of the report viewer dialog (layout dialog_doc_view_webview).
 */
public class CustomNetworkImageView extends NetworkImageView {

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
