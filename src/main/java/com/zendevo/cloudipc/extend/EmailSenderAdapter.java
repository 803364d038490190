/*
 * Shows a list of sender strings, one title per row, and reuses rows through an
 * EmailSenderViewHolder kept in each row's tag. A null list gives zero rows.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

import java.util.List;

public class EmailSenderAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List senders;

    public EmailSenderAdapter(Context context, List senders) {
        super();
        this.senders = senders;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return senders != null ? senders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getView casts the entries to CharSequence, so the list must hold CharSequence values
        // such as String.
        return senders != null ? senders.get(position) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailSenderViewHolder holder = null;
        // A new row gets a holder in its tag; a recycled row reads the holder back and skips the
        // lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.email_sender_xml, null);
            holder = new EmailSenderViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (EmailSenderViewHolder) convertView.getTag();
        }
        // Only non-empty entries set the text; an empty or null entry leaves the title as it was.
        if (!TextUtils.isEmpty((CharSequence) senders.get(position))) {
            holder.titleView.setText((CharSequence) senders.get(position));
        }
        return convertView;
    }
}
