/*
 * Holds an EditText and a SelectionActionCallback created at construction. The callback takes
 * effect only once bindCallback installs it through setCustomSelectionActionModeCallback, an API
 * 11 method.
 */
package com.zendevo.cloudipc.userwidget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.widget.EditText;

/**
 * 为EditText设置自定义的文本选择操作回调
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SelectionMenuBlocker {
    private EditText editText;
    ActionMode.Callback callback = new SelectionActionCallback(this);

    public SelectionMenuBlocker(EditText edit) {
        editText = edit;
    }

    public void bindCallback() {
        editText.setCustomSelectionActionModeCallback(callback);
    }
}
