/*
 * Caches a sender row's title view and keeps its owning adapter.
 */
package com.zendevo.cloudipc.extend;

import android.widget.TextView;

class EmailSenderViewHolder {
    TextView titleView;

    final EmailSenderAdapter adapter;
    EmailSenderViewHolder(EmailSenderAdapter a) {
        adapter = a;
    }
}
