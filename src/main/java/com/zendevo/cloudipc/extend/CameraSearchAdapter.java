/*
 * Lists cameras found by a search, showing each camera's name plus its UID and host:port lines
 * when those values are present. The backing array can be swapped with setCameras, and a null
 * array shows an empty list.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.model.Camera;
import com.ipc.ipcamera.thom.R;

public class CameraSearchAdapter extends BaseAdapter {
    private Context context = null;

    private Camera[] cameras = null;

    private TextView nameView;

    private TextView uidView;

    private TextView ipView;

    public CameraSearchAdapter(Context c, Camera[] list) {
        context = c;
        cameras = list;
    }

    /**
     * Only replaces the array; the caller must call notifyDataSetChanged for the list to redraw
     * with it.
     */
    public void setCameras(Camera[] cameras) {
        this.cameras = cameras;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (cameras != null) {
            count = cameras.length;
        }
        return count;
    }

    @Override
    public Object getItem(int arg0) {
        Object item = null;
        if (cameras != null) {
            item = cameras[arg0];
        }
        return item;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        Camera item = cameras[arg0];
        View viewItem = arg1;

        if (viewItem == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            viewItem = inflater.inflate(R.layout.ada_camerasearch, null);
        }

        // The views are looked up on every call, recycled or not, and the fields hold them only
        // until the next row.
        nameView = (TextView) viewItem.findViewById(R.id.tv_name);
        uidView = (TextView) viewItem.findViewById(R.id.tv_uid);
        ipView = (TextView) viewItem.findViewById(R.id.tv_ipwithport);

        if (item != null) {
            // The row's tag holds its Camera, so code holding the row view can read back the
            // chosen camera.
            viewItem.setTag(item);

            nameView.setText(item.getCameraName());
            // A hidden line is made visible again when a recycled row gets a camera that has this
            // value.
            if (TextUtils.isEmpty(item.getUniqueName())) {
                uidView.setVisibility(View.GONE);
            } else {
                uidView.setVisibility(View.VISIBLE);
                uidView.setText(item.getUniqueName());
            }
            if (TextUtils.isEmpty(item.getServerHost())) {
                ipView.setVisibility(View.GONE);
            } else {
                ipView.setVisibility(View.VISIBLE);
                ipView.setText(item.getServerHost() + ":" + item.getHttpPort());
            }

        }

        return viewItem;
    }
}
