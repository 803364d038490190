/*
 * Binds a list of scan results to rows of the platform's one-line layout, each showing a network's
 * SSID; getCount and getItem read the held list directly.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The Wi-Fi networks the camera can join: one row per network showing its SSID. Each row's tag
 * is its ScanResult, which the item listener reads.
 */
public class WifiListAdapter extends BaseAdapter {

    private Context context;

    private List<ScanResult> networks;

    public WifiListAdapter(Context context, List<ScanResult> networks) {
        this.context = context;
        this.networks = networks;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return networks == null ? 0 : networks.size();
    }

    @Override
    public Object getItem(int position) {
        return networks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            // Inflated against parent with attach false, so the layout's parameters apply while
            // the list view adds the row itself.
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ScanResult network = networks.get(position);
        view.setText(network.SSID);
        // Set on every bind, reused rows included, so the tag always matches the SSID shown.
        view.setTag(network);
        return view;
    }
}
