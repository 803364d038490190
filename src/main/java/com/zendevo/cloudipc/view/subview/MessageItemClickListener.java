/*
 * Handles a tap on the system message list. The tapped AppState.systemMessages entry is reported
 * to the activity as read, flagged read locally, and the adapter is told to redraw.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;
import android.widget.AdapterView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.MessageItem;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    MessageItemClickListener(SystemMessageActivity act) {
        activity = act;
    }

    final SystemMessageActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are one ahead of systemMessages indexes, so only positions from 1 map to an
        // entry.
        MessageItem systemMessageItem = AppState.systemMessages.get(position - 1);
        activity.markMessageRead(systemMessageItem);
        // Setting the flag here lets the redraw show the item as read without a reload.
        systemMessageItem.setRead(true);
        activity.messageAdapter.notifyDataSetChanged();
    }
}
