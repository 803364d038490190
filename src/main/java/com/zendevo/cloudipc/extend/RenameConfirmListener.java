/*
 * Keeps the camera and name field of one rename dialog and passes the field's text, untrimmed, to
 * CameraAdapter.rename.
 */
package com.zendevo.cloudipc.extend;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zendevo.cloudipc.model.Camera;

/**
 * OK of CameraAdapter's rename dialog: hands the typed name to the adapter.
 */
class RenameConfirmListener implements DialogInterface.OnClickListener {

    final CameraAdapter adapter;

    private Camera camera;

    private EditText nameEdit;

    RenameConfirmListener(CameraAdapter adapter, Camera camera, EditText nameEdit) {
        this.adapter = adapter;
        this.camera = camera;
        this.nameEdit = nameEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, since this listener is set only on the OK button.
        adapter.rename(camera, nameEdit.getText().toString());
    }
}
