/*
 * Spinner adapter for video file types whose drop-down rows show a type name, with a check mark on
 * the row equal to the spinner's current selection.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

/**
 * 视频文件类型下拉列表适配器
 */
class DropDownAdapter extends ArrayAdapter {
    DropDownAdapter(SDPlayBackSetting setting, Context context, int item, String[] title) {
        super(context, item, title);
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public View getDropDownView(final int position, View convertView,
                                ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Recycled rows are reused; a new row is inflated with no parent because the spinner
            // attaches it.
            view = LayoutInflater.from(setting).inflate(
                    R.layout.drop_down_item, null);
        }
        TextView textView = (TextView) view
                .findViewById(R.id.drop_down_text);
        ImageView checkedImage = (ImageView) view
                .findViewById(R.id.drop_down_checked_image);
        // Row text is read from setting.videoTypes by position, not from the constructor's array,
        // so both must hold the same entries.
        textView.setText(setting.videoTypes[position]);

        // The comparison uses equals, so two identical type names would both show the check.
        if (setting.videoTypeSpinner.getSelectedItem().equals(setting.videoTypes[position])) {
            checkedImage.setVisibility(View.VISIBLE);
        } else {
            checkedImage.setVisibility(View.GONE);
        }

        return view;
    }
}
