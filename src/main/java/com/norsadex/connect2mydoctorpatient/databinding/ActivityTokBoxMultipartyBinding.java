// Stand-in for the binding class that the data binding processor generates from layout/activity_tok_box_multiparty.xml (no processor runs in this build).
package com.norsadex.connect2mydoctorpatient.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.norsadex.connect2mydoctorpatient.R;

/**
 * Binding of layout activity_tok_box_multiparty (the video call screen): one field per view the
 * screen uses, named after the view's id.
 */
public abstract class ActivityTokBoxMultipartyBinding extends ViewDataBinding {
    public final NetworkImageView doctorImageView;
    public final TextView doctorNameTextView;
    public final TextView doctorSpecialityTextView;
    public final TextView statusTextView;
    public final FrameLayout mContainer;
    public final RecyclerView multipartyRecyclerView;
    public final ImageView micImageView;
    public final ImageView videoImageView;
    public final ImageView videoSwitchImageView;
    public final Button devicesButton;

    protected ActivityTokBoxMultipartyBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        doctorImageView = root.findViewById(R.id.doctorImageView);
        doctorNameTextView = root.findViewById(R.id.doctorNameTextView);
        doctorSpecialityTextView = root.findViewById(R.id.doctorSpecialityTextView);
        statusTextView = root.findViewById(R.id.statusTextView);
        mContainer = root.findViewById(R.id.mContainer);
        multipartyRecyclerView = root.findViewById(R.id.multipartyRecyclerView);
        micImageView = root.findViewById(R.id.micImageView);
        videoImageView = root.findViewById(R.id.videoImageView);
        videoSwitchImageView = root.findViewById(R.id.videoSwitchImageView);
        devicesButton = root.findViewById(R.id.devicesButton);
    }
}
