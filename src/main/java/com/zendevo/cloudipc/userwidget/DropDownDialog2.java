/*
 * Popup list dialog that shows an optional title above a list of strings and marks the preselected
 * entry. When an entry is tapped, it reports the chosen position to a Handler and closes. The
 * dialog wires a DropDownAdapter2 and a DropDownItemClickListener to its list and sizes its window
 * to a fixed, density-scaled width.
 */
package com.zendevo.cloudipc.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

public class DropDownDialog2 extends Dialog {
	/**
	 * This initializer runs after the Dialog superclass constructor, so getContext() is already
	 * available here.
	 */
	private View contentView = View.inflate(getContext(), R.layout.drop_down_list, null);
	/**
	 * Package-visible so the adapter can read it when drawing rows.
	 */
	int selectedIndex = 0;

	public DropDownDialog2(Context context, int selectedIndex, String[] items, Handler handler, int titleId) {
		super(context, R.style.wifi_dialog);

		ListView list = (ListView) contentView.findViewById(R.id.drop_down_list);
		TextView title = (TextView) contentView.findViewById(R.id.drop_down_title);

		// A title id of 0 means no title, and the title view is removed from the layout.
		if (titleId == 0) {
			title.setVisibility(View.GONE);
		}
		else {
			title.setText(titleId);
		}

		this.selectedIndex = selectedIndex;

		DropDownAdapter2 adapter = new DropDownAdapter2(this, context, items);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new DropDownItemClickListener(this, handler));

		setContentView(contentView);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Converts 300 density-independent pixels to pixels: on a screen with density 2.0 the
		// window is 600 px wide, and its height wraps the list.
		params.width = (int) (300 * getDensity(getContext()));
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	private float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		return dm.density;
	}
}
