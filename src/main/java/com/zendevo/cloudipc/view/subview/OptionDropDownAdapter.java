/*
 * Drop-down adapter for the preset spinner. Each row shows its label from items, and only the row
 * equal to the spinner's current selection gets a checkmark. Rows are inflated from drop_down_item
 * only when no recycled view is supplied.
 */
package com.zendevo.cloudipc.view.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

class OptionDropDownAdapter extends ArrayAdapter {
    OptionDropDownAdapter(MyCameraDetailActivity act, Context ctx, int resId,
                          String[] objs, String[] strs) {
        // Row count comes from objs but row text comes from items, so items needs an entry for
        // each index of objs.
        super(ctx, resId, objs);
        activity = act;
        items = strs;
    }

    final MyCameraDetailActivity activity;
    private final String[] items;

    @Override
    public View getDropDownView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.drop_down_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.drop_down_text);
        ImageView checkedImage = (ImageView) convertView.findViewById(R.id.drop_down_checked_image);
        textView.setText(items[pos]);
        // Visibility is set in both branches because a recycled row may still carry the checkmark
        // from its earlier position.
        if (activity.presetSpinner.getSelectedItem().equals(items[pos])) {
            checkedImage.setVisibility(View.VISIBLE);
        } else {
            checkedImage.setVisibility(View.GONE);
        }
        return convertView;
    }
}
