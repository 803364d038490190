package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SD card's recordings in SDPlayBackSetting: one row per record path, showing the file name.
 * Each row's tag is its TextView, whose own tag is the record path, as the screen's item listeners
 * read it.
 */
public class PlaybackAdapter extends BaseAdapter {

    private Context context;

    private List<String> records = new ArrayList<String>();

    public PlaybackAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        String path = records.get(position);
        TextView nameView = (TextView) view.findViewById(android.R.id.text1);
        nameView.setText(path.substring(path.lastIndexOf('/') + 1));
        nameView.setTag(path);
        view.setTag(nameView);
        return view;
    }
}
