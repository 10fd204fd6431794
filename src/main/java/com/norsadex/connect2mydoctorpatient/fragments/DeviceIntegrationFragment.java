/*
 * Shows a title-less dialog with the live subscriber's video view from TokBoxActivityNew above a
 * five-page ViewPager2 of device screens. The pages are a chooser followed by body temperature,
 * BO, BP and ECG pages, built once per view and handed to DeviceViewPagerAdapter. The public click
 * methods move the pager straight to a fixed page index without animation, and backPressed returns
 * to the chooser at index 0. dismissFragment tells the registered listener and then closes the
 * dialog, so setDeviceIntegrationFragmentListener must be called before it.
 */
package com.norsadex.connect2mydoctorpatient.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.norsadex.connect2mydoctorpatient.R;
import com.norsadex.connect2mydoctorpatient.TokBoxActivityNew;
import com.opentok.android.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class DeviceIntegrationFragment extends DialogFragment implements View.OnClickListener {

    LinearLayout subscriberLinearLayout;
    private final String HOME_FRAGMENT = "home";
    private final String BT_FRAGMENT = "brt";

    ViewPager2 viewPager;
    DeviceChooseOptionFragment deviceChooseOptionFragment;
    DeviceIntegrationFragmentListener deviceIntegrationFragmentListener;

    public void setDeviceIntegrationFragmentListener(DeviceIntegrationFragmentListener deviceIntegrationFragmentListener) {
        this.deviceIntegrationFragmentListener = deviceIntegrationFragmentListener;
    }

    public static DeviceIntegrationFragment newInstance() {
        return new DeviceIntegrationFragment();
    }

    public DeviceIntegrationFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content, so it is
        // set here on the freshly built dialog rather than in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_device_integration, container, false);

        subscriberLinearLayout = view.findViewById(R.id.subscriberLinearLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // The subscriber comes from a static field, so this view only shows video if that activity
        // has already stored a subscriber; a null leaves the container empty.
        Subscriber subscriber = TokBoxActivityNew.staticSubscriber;

        if (subscriber != null) {
            // A view can have only one parent, so addView throws if the subscriber's view is still
            // attached somewhere else.
            subscriberLinearLayout.addView(subscriber.getView());
        }

        // Pages are built before the adapter, and this dialog is set on it before setAdapter so
        // each page gets its back reference when created. The pages belong to this dialog, so
        // they go when it is dismissed.
        DeviceViewPagerAdapter deviceViewPagerAdapter = new DeviceViewPagerAdapter(this, setUpFragments());
        deviceViewPagerAdapter.setDeviceIntegrationFragment(this);
        viewPager.setAdapter(deviceViewPagerAdapter);
        // Swiping stays on, so the user can also move between pages by hand, not only through the
        // click methods.
        viewPager.setUserInputEnabled(true);

        return view;
    }

    private List<Fragment> setUpFragments(){
        List<Fragment> fragments = new ArrayList<>();

        DeviceChooseOptionFragment deviceChooseOptionFragment = new DeviceChooseOptionFragment();
        DeviceBTFragment deviceBTFragment  = DeviceBTFragment.newInstance();
        DeviceBPFragment deviceBPFragment = DeviceBPFragment.newInstance();
        DeviceBOFragment deviceBOFragment = DeviceBOFragment.newInstance();
        DeviceECGFragment deviceECGFragment  = DeviceECGFragment.newInstance();


        // List order sets the page indices: 0 chooser, 1 BT, 2 BO, 3 BP, 4 ECG. BP is created
        // before BO but added after it, and bOClicked and bpClicked rely on this order.
        fragments.add(deviceChooseOptionFragment);
        fragments.add(deviceBTFragment);
        fragments.add(deviceBOFragment);
        fragments.add(deviceBPFragment);
        fragments.add(deviceECGFragment);

        return fragments;
    }

    public void backPressed(){
        // Passing false jumps to the page with no smooth scroll.
        viewPager.setCurrentItem(0, false);
    }

    public void bodyTemperatureClicked(){
        Log.e("bodyTemperature: ", "bodyTemperatureClicked" );
        viewPager.setCurrentItem(1, false);
    }

    public void bpClicked(){
        viewPager.setCurrentItem(3, false);
    }

    public void dismissFragment(){
        // The listener runs before dismiss, so it sees the dialog still showing.
        deviceIntegrationFragmentListener.dismissed();
        dismiss();
    }

    public void bOClicked(){
        viewPager.setCurrentItem(2, false);
    }

    public void ecgClicked(){
        viewPager.setCurrentItem(4, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * Lets the host react when this dialog closes itself through dismissFragment.
     */
    public interface DeviceIntegrationFragmentListener {
        void dismissed();
    }
}
