/*
 * Confirms a delete from a dialog. It dismisses the dialog, deletes the selected photos when
 * actionType is 0 or the selected videos for any other value, then hides the rl_operfile operation
 * bar.
 */
package com.zendevo.cloudipc.view.subview;

import android.app.Dialog;
import android.view.View;

import com.ipc.ipcamera.thom.R;

class PhotoActionClickListener implements View.OnClickListener {
    PhotoActionClickListener(PhotoActivity act, Dialog dlg, int type) {
        activity = act;
        dialog = dlg;
        actionType = type;
    }

    final PhotoActivity activity;
    private final Dialog dialog;
    private final int actionType;

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (actionType == 0) {
            activity.deleteSelectedPhotos();
        } else {
            activity.deleteSelectedVideos();
        }
        activity.findViewById(R.id.rl_operfile).setVisibility(View.GONE);
    }
}
