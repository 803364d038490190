package com.zendevo.cloudipc.base;

import android.app.Activity;

import com.ipc.ipcamera.thom.R;

/**
 * Base of the app's plain activities.
 */
public class BaseActivity extends Activity {

    /**
     * Closes the screen, sliding it out to the right.
     */
    protected void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Back leaves through finishWithTransition, so screens that override it clean up there.
     */
    @Override
    public void onBackPressed() {
        finishWithTransition();
    }
}
