// Stand-in for the binding class that the data binding processor generates from layout/layout_single_subscriber_view.xml (no processor runs in this build).
package com.norsadex.connect2mydoctorpatient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsadex.connect2mydoctorpatient.R;

/**
 * Binding of layout layout_single_subscriber_view: one cell of the call screen's strip, whose
 * frame "view" holds a publisher or subscriber video view.
 */
public abstract class LayoutSingleSubscriberViewBinding extends ViewDataBinding {
    public final FrameLayout view;

    protected LayoutSingleSubscriberViewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        view = root.findViewById(R.id.view);
    }

    public static LayoutSingleSubscriberViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_single_subscriber_view, parent, attachToParent);
    }
}
