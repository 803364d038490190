/*
 * List adapter for DropDownDialog2 that renders each string in the items array as a row. It marks
 * the row whose position equals the dialog's selectedIndex with a check image. Row views are
 * recycled through a DropDownViewHolder2 stored as the view's tag.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

class DropDownAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;

	private String[] items;

	/**
	 * Read on every getView call, so the check mark follows the dialog's current selectedIndex.
	 */
	final DropDownDialog2 dropDown;

	public DropDownAdapter2(DropDownDialog2 dropDown, Context context, String[] items) {
		this.dropDown = dropDown;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids because rows map directly onto array indexes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DropDownViewHolder2 holder = null;
		// A new row is inflated, and its child views cached in the tag, only when there is no view
		// to recycle; a recycled view reuses its cached holder.
		if (convertView == null) {
			holder = new DropDownViewHolder2(this);
			convertView = inflater.inflate(R.layout.drop_down_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.drop_down_text);
			holder.checkedImage = (ImageView) convertView.findViewById(R.id.drop_down_checked_image);
			convertView.setTag(holder);
		}
		else {
			holder = (DropDownViewHolder2) convertView.getTag();
		}

		holder.textView.setText(items[position]);

		// At most one row shows the check. With selectedIndex 2 and five items, only position 2 is
		// VISIBLE and the others are GONE; an index outside the array checks none.
		if (dropDown.selectedIndex == position) {
			holder.checkedImage.setVisibility(View.VISIBLE);
		}
		else {
			holder.checkedImage.setVisibility(View.GONE);
		}

		return convertView;
	}
}
