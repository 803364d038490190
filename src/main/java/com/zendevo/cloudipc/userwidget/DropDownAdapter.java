/*
 * Feeds a ListView one row per item, showing each item's name and a check icon only on the row
 * whose position equals the owning DropDownDialog's selectedIndex.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.model.WifiItem;
import com.ipc.ipcamera.thom.R;

import java.util.List;

class DropDownAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * A raw list: getView casts every element to WifiItem, so any other element type throws
     * ClassCastException when its row is drawn.
     */
    private List items;
    final DropDownDialog dialog;

    public DropDownAdapter(DropDownDialog dialog, Context context, List items) {
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownViewHolder viewHolder;
        // Rows are recycled: a row is inflated only when no convertView is passed, and its holder
        // is stored as the tag for later reuse.
        if (convertView == null) {
            viewHolder = new DropDownViewHolder(this);
            convertView = this.inflater.inflate(R.layout.drop_down_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.drop_down_text);
            viewHolder.checkedIcon = (ImageView) convertView.findViewById(R.id.drop_down_checked_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DropDownViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(((WifiItem) this.items.get(position)).getName());
        // selectedIndex is read on every bind, so changing it and redrawing the rows moves the
        // check icon.
        if (this.dialog.selectedIndex == position) {
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }
}
