/*
 * Handles a click on a camera's push toggle: it reads the mac from the toggle's "tb_" tag, marks
 * AppSettingFragment as busy and asks the adapter to subscribe or unsubscribe.
 */
package com.zendevo.cloudipc.extend;

import android.view.View;

import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.view.subview.about.AppSettingFragment;

class PushToggleListener implements View.OnClickListener {

    final CameraPushAdapter adapter;

    /**
     * Fixed when getView binds the row, as the opposite of the state shown then; true subscribes
     * and false unsubscribes.
     */
    private boolean isChecked;

    public PushToggleListener(CameraPushAdapter adapter, boolean valuechecked) {
        super();
        this.adapter = adapter;
        isChecked = valuechecked;
    }

    @Override
    public void onClick(View v) {
        try {
            // The mac is the second piece after splitting on '_', so "tb_AB12" gives "AB12"; a tag
            // without '_' throws ArrayIndexOutOfBoundsException, which the catch below handles.
            if (v != null && v.getTag() != null && v.getTag().toString().split("_")[1] != null
                    && !"".equals(v.getTag().toString().split("_")[1])) {

                String tagString = v.getTag().toString().split("_")[1];
                LogUtil.debug("MsgCameraAdapter", "tagString:  " + tagString);
                if (!"".equals(tagString)) {
                    // isIdle is cleared before the request starts; if it were still true, the
                    // timeout watcher started with the request would leave its loop at once and
                    // post nothing.
                    AppSettingFragment.isIdle = false;
                    if (isChecked) {
                        adapter.openPush(tagString);
                    } else {
                        adapter.closePush(tagString);
                    }
                } else if (adapter.handler != null) {
                    adapter.handler.sendEmptyMessage(1345);
                }
            }
        } catch (Exception e) {
            LogUtil.error("MsgCameraAdapter", "tag 解析出错，buttonView == " + v + "  ,   buttonView.getTag() == "
                    + v.getTag());
            // Any failure while reading the tag or starting the request posts 1346 when a handler
            // exists.
            if (adapter.handler != null) {
                adapter.handler.sendEmptyMessage(1346);
            }
            e.printStackTrace();
        }
    }
}
