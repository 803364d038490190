package com.zendevo.cloudipc.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.ipc.ipcamera.thom.R;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Forward navigation: the new fragment slides in from the right.
     */
    public void replaceFromRight(FragmentTransaction ft, int containerId, Fragment fragment) {
        ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left).replace(containerId, fragment).commit();
    }

    /**
     * Back navigation: the new fragment slides in from the left.
     */
    public void replaceFromLeft(FragmentTransaction ft, int containerId, Fragment fragment) {
        ft.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right).replace(containerId, fragment).commit();
    }
}
