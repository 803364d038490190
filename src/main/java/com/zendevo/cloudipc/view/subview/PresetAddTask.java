/*
 * Adds a PTZ preset point on a worker thread. It takes the name from the activity's preset name
 * field, stripped of spaces, and posts the SDK result plus the returned ResetPointList under code
 * 10117.
 */
package com.zendevo.cloudipc.view.subview;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.ResetPointList;

class PresetAddTask implements Runnable {
    final PresetSaveClickListener presetSaveListener;

    PresetAddTask(PresetSaveClickListener presetSaveListener) {
        this.presetSaveListener = presetSaveListener;
    }

    @Override
    public void run() {
        ResetPointList prePointList = new ResetPointList();
        // The name is read from the edit text again at run time rather than passed in by the
        // listener. Spaces are removed the same way the listener removed them.
        int re = FosSdkJNI.PTZAddPresetPoint(this.presetSaveListener.activity.camera.getLoginHandle(), this.presetSaveListener.activity.presetNameEdit.getText().toString().replace(" ", ""), 1500, prePointList);
        this.presetSaveListener.activity.sendUiMessage(re, 10117, prePointList);
    }
}
