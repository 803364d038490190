/*
 * A dialog that lists items through DropDownAdapter and marks the one at selectedIndex. On a tap,
 * DropDownItemListener reports the position to the caller's Handler and closes the dialog.
 */
package com.zendevo.cloudipc.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

import java.util.List;

public class DropDownDialog extends Dialog {

    private View contentView;
    /**
     * Package-visible so DropDownAdapter can read it while binding rows.
     */
    int selectedIndex = 0;

    public DropDownDialog(Context context, int selectedIndex, List list,
                          Handler handler, int titleId) {
        super(context, R.style.wifi_dialog);
        this.contentView = View.inflate(this.getContext(), R.layout.drop_down_list, null);
        ListView listView = (ListView) this.contentView.findViewById(R.id.drop_down_list);
        TextView titleView = (TextView) this.contentView.findViewById(R.id.drop_down_title);
        // A titleId of 0 means no title, and the title view is removed with GONE.
        if (titleId == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleId);
        }

        this.selectedIndex = selectedIndex;
        listView.setAdapter(new DropDownAdapter(this, context, list));
        // Scrolls the list so the preselected row is shown when the dialog opens.
        listView.setSelection(this.selectedIndex);
        listView.setOnItemClickListener(new DropDownItemListener(this, handler));
        this.setContentView(this.contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = this.getScreenDensity(this.getContext());
        // The size is fixed in dp; at density 2.0 this gives 600 by 480 pixels.
        lp.width = (int) (300.0F * density);
        lp.height = (int) (240.0F * density);
        window.setAttributes(lp);
    }

    private float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
