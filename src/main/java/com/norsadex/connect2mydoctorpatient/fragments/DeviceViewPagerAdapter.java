/*
 * Serves a fixed list of already-built fragments to a ViewPager2 and gives every known device page
 * a back reference to the dialog. The pager asks for pages by position, and createFragment returns
 * the matching list entry. setDeviceIntegrationFragment has to be called before the pager creates
 * pages, because the reference is only handed over inside createFragment.
 */
package com.norsadex.connect2mydoctorpatient.fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class DeviceViewPagerAdapter extends FragmentStateAdapter {

    List<Fragment> fragmentList;
    DeviceIntegrationFragment deviceIntegrationFragment;

    public void setDeviceIntegrationFragment(DeviceIntegrationFragment deviceIntegrationFragment) {
        this.deviceIntegrationFragment = deviceIntegrationFragment;
    }

    public DeviceViewPagerAdapter(@NonNull Fragment fragment, List<Fragment> fragmentList) {
        // FragmentStateAdapter built from a Fragment keeps the pages in that fragment's child
        // FragmentManager, tied to its lifecycle.
        super(fragment);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The pager only asks for positions 0 to getItemCount() minus 1, so the index is always
        // inside the list.
        Fragment fragment = fragmentList.get(position);

        // Each branch casts to the concrete type only to reach its own setter; all five do the
        // same thing.
        if(fragment instanceof DeviceChooseOptionFragment){
            DeviceChooseOptionFragment deviceChooseOptionFragment = (DeviceChooseOptionFragment) fragment;
            deviceChooseOptionFragment.setDeviceIntegrationFragment(deviceIntegrationFragment);
            return deviceChooseOptionFragment;
        }
        else if(fragment instanceof DeviceBTFragment){
            DeviceBTFragment deviceBTFragment = (DeviceBTFragment) fragment;
            deviceBTFragment.setDeviceIntegrationFragment(deviceIntegrationFragment);
            return deviceBTFragment;
        }
        else if(fragment instanceof DeviceBOFragment){
            DeviceBOFragment deviceBOFragment = (DeviceBOFragment) fragment;
            deviceBOFragment.setDeviceIntegrationFragment(deviceIntegrationFragment);
            return deviceBOFragment;
        }
        else if(fragment instanceof DeviceBPFragment){
            DeviceBPFragment deviceBPFragment = (DeviceBPFragment) fragment;
            deviceBPFragment.setDeviceIntegrationFragment(deviceIntegrationFragment);
            return deviceBPFragment;
        }
        else if(fragment instanceof DeviceECGFragment){
            DeviceECGFragment deviceECGFragment = (DeviceECGFragment) fragment;
            deviceECGFragment.setDeviceIntegrationFragment(deviceIntegrationFragment);
            return deviceECGFragment;
        }

        // A page of any other type is returned unchanged and gets no back reference.
        return fragment;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 pages, so the pager shows nothing instead of failing.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
