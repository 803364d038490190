/*
 * Moves the activity's pager to the index of the checked radio button within its group; an id that
 * matches no child, such as -1 after the check is cleared, changes nothing.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.widget.RadioGroup;

class WireScanCheckListener implements RadioGroup.OnCheckedChangeListener {
    final WireScanAddActivity activity;

    WireScanCheckListener(WireScanAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < activity.radioGroup.getChildCount(); i++) {
            if (activity.radioGroup.getChildAt(i).getId() == checkedId)
                activity.pager.setCurrentItem(i);
        }
    }
}
