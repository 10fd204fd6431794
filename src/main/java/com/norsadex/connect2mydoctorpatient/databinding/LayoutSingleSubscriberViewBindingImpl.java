// Stand-in for the binding class that the data binding processor generates from layout/layout_single_subscriber_view.xml (no processor runs in this build).
package com.norsadex.connect2mydoctorpatient.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The layout binds no variables, so there is nothing to execute or invalidate.
 */
public class LayoutSingleSubscriberViewBindingImpl extends LayoutSingleSubscriberViewBinding {

    public LayoutSingleSubscriberViewBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
