/*
 * Binds a list of MessageItem objects to list rows: getCount and getItem read the held list, and
 * getView fills a row's title and content from the item at that position.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.model.MessageItem;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

/**
 * The system-message list of SystemMessageActivity: one ada_messagesystem row per message, its
 * title in bold until the message is read.
 */
public class SystemMessageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Unparameterised, and getView casts each element to MessageItem, so it must hold only those.
     */
    private ArrayList messages;

    public SystemMessageAdapter(Context context, ArrayList messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ada_messagesystem, null);
        }
        MessageItem item = (MessageItem) messages.get(position);
        TextView titleView = (TextView) view.findViewById(R.id.tv_msgtitle);
        titleView.setText(item.getTitle());
        // Set in both cases because a recycled row may still carry the bold face of an unread item
        // it showed before.
        titleView.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tv_msgcontent)).setText(item.getContent());
        return view;
    }
}
