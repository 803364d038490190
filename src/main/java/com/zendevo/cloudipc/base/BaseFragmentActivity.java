package com.zendevo.cloudipc.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ipc.ipcamera.thom.R;

/**
 * Base of the activities that host the app's fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Shows the first fragment in the container; with none (AboutDetailFragmentActivity's FAQ)
     * the container stays empty.
     */
    public void replaceFragment(int containerId, Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
        }
    }

    /**
     * Closes the screen, sliding it out to the right.
     */
    public void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
