/*
 * Backs a list of system MessageItem rows and turns clicks on them into selection or read-marking.
 * getView reuses or inflates a row, and bindItem points shared fields at its child views and shows
 * the check box in edit mode. getView then fills those fields and tags the row, its delete area
 * and its check box with a prefix plus the item's seqno. A long press switches on edit mode and
 * sends 1103 to the Handler. In edit mode a click toggles the row's check box and updates the
 * static selectedTags list; outside edit mode a click marks the message read in the database and
 * in memory.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.model.MessageItem;
import com.zendevo.cloudipc.view.subview.MessageActivity;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;

public class MessageSystemAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
{

    private Context context = null;

    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private MessageItem items[] = null;

    public static String VIEW_TAG = "SystemViewTag";

    public static String CHECKBOX_TAG = "SystemCheckBoxTag";

    /**
     * Static, so every adapter instance shares the selected check box tags; entries have the form
     * CHECKBOX_TAG_seqno and the contains checks keep out duplicates.
     */
    public static ArrayList selectedTags = new ArrayList<String>();

    /**
     * Holds the last SQL statement built by markAsRead.
     */
    public static String currentTag = "";

    private CloudDbHelper dbHelper;

    /**
     * These point at the views of the row last passed to bindItem and are valid only for the rest
     * of that getView call.
     */
    private TextView titleView, contentView, dateView;

    private ImageView unreadIcon;

    private CheckBox checkBox;

    private LinearLayout deleteLayout;

    private Handler handler;

    private ExpandableListView listView;

    /**
     * Set by onLongClick; while true, rows show check boxes and clicks toggle selection instead of
     * marking messages read.
     */
    public boolean editMode = false;

    public boolean allChecked = false;

    public MessageSystemAdapter(final Context context, final Handler handler,
            final MessageItem items[], final ExpandableListView listView)
    {
        this.context = context;
        this.handler = handler;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(final int position)
    {
        return items != null ? items[position] : null;
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, final View view,
            final ViewGroup parent)
    {
        MessageItem item = items[position];
        View v = view;

        if (v == null)
        {
            v = LayoutInflater.from(context).inflate(
                    R.layout.ada_messagesystem, null);
        }

        // Must run before the setText calls below, because it points the shared view fields at
        // this row and clears the old tags.
        bindItem(v, item);

        if (item != null)
        {
            titleView.setText(item.getTitle());
            contentView.setText(item.getContent());
            dateView.setText(item.getTime());
            if (item.isRead())
            {
                unreadIcon.setVisibility(View.GONE);
            }
            else
            {
                unreadIcon.setVisibility(View.VISIBLE);
            }
            // For seqno 42 the row and delete area get "SystemViewTag_42" and the check box gets
            // "SystemCheckBoxTag_42", so a click handler can swap the prefix to find the matching
            // box.
            v.setTag(VIEW_TAG + "_" + item.getSeqno());
            deleteLayout.setTag(VIEW_TAG + "_" + item.getSeqno());

            checkBox.setTag(CHECKBOX_TAG + "_" + item.getSeqno());
        }
        return v;
    }

    private void bindItem(final View v, final MessageItem item)
    {
        // Clearing the tags first means a recycled row bound to a null item keeps no stale tag,
        // and onClick ignores it.
        v.setTag(null);
        deleteLayout = (LinearLayout) v.findViewById(R.id.ll_delete_msg);
        deleteLayout.setTag(null);
        titleView = (TextView) v.findViewById(R.id.tv_msgtitle);
        contentView = (TextView) v.findViewById(R.id.tv_msgcontent);
        dateView = (TextView) v.findViewById(R.id.tv_time);
        unreadIcon = (ImageView) v.findViewById(R.id.imgv_msgread);
        checkBox = (CheckBox) v.findViewById(R.id.cb_delete);
        if (editMode)
        {
            checkBox.setVisibility(View.VISIBLE);
            // Restores the check state from selectedTags, since a recycled check box may still
            // show another row's state.
            if (item != null && selectedTags.contains(CHECKBOX_TAG + "_"
                    + item.getSeqno()))
            {
                checkBox.setChecked(true);
            }
            else
            {
                checkBox.setChecked(false);
            }
        }
        else
        {
            checkBox.setVisibility(View.GONE);
        }

        deleteLayout.setOnClickListener(this);
        deleteLayout.setOnLongClickListener(this);
    }

    private void markAsRead(final View v)
    {
        final String tag = (String) v.getTag();
        if ("".equals(tag))
        {
            return;
        }
        // VIEW_TAG has no underscore, so "SystemViewTag_42" splits into exactly "SystemViewTag"
        // and "42".
        String[] tags = tag.split("_");
        if (tags != null)
        {
            if (dbHelper == null)
            {
                dbHelper = CloudDbHelper.getInstance(context);
            }
            if (VIEW_TAG.equals(tags[0]))
            {
                // The seqno comes straight from the tag, for example giving "update tab_systemmsg
                // set read = 1  where seqno=42".
                currentTag = "update tab_systemmsg set read = 1 "
                        + " where " + "seqno=" + tags[1];
                if (dbHelper.execSqlCommand(currentTag))
                {
                    // The in-memory item is updated only when MessageActivity.currentTab is 1;
                    // otherwise only the database row changes.
                    if (MessageActivity.currentTab == 1)
                    {
                        int currentSeqno = Integer.parseInt(tags[1]);
                        if (items != null)
                        {
                            for (MessageItem item : items)
                            {
                                if (item.getSeqno() == currentSeqno)
                                {
                                    // Stops at the first item with a matching seqno; nothing is
                                    // redrawn here, so the unread icon changes on the next
                                    // getView.
                                    item.setRead(true);
                                    return;
                                }
                            }
                        }
                    }
                }
                else
                {
                    ToastUtil.show(context, R.string.s_set_all_read_fail);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(final View v)
    {
        editMode = true;
        handler.sendEmptyMessage(1103);
        // Turns "SystemViewTag_42" into "SystemCheckBoxTag_42" to identify the pressed row's box.
        final String currentCheckBoxTag = ((String) v.getTag()).replace(
                VIEW_TAG, CHECKBOX_TAG);
        for (int i = 0; i < items.length; i++)
        {
            String boxTag = CHECKBOX_TAG + "_" + items[i].getSeqno();
            // findViewWithTag finds only boxes in rows currently attached to the list; other rows
            // pick up edit mode and selection in bindItem when they are next bound.
            CheckBox box = (CheckBox) listView.findViewWithTag(boxTag);
            if (box != null)
            {
                box.setVisibility(View.VISIBLE);
                if (boxTag.equals(currentCheckBoxTag))
                {
                    box.setChecked(true);
                    if (!selectedTags.contains(boxTag))
                    {
                        selectedTags.add(boxTag);
                    }
                }
            }
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onClick(final View v)
    {
        CheckBox checkBox = null;
        switch (v.getId())
        {
        case R.id.ll_delete_msg:
            if (v.getTag() != null)
            {
                if (editMode)
                {
                    String boxTag = ((String) v.getTag()).replace(VIEW_TAG,
                            CHECKBOX_TAG);
                    checkBox = (CheckBox) listView.findViewWithTag(boxTag);
                    // Toggles the box first, then brings selectedTags in line with the new state.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked())
                    {
                        if (!selectedTags.contains(boxTag))
                        {
                            selectedTags.add(boxTag);
                        }
                    }
                    else
                    {
                        if (selectedTags.contains(boxTag))
                        {
                            selectedTags.remove(boxTag);
                        }
                    }
                }
                else
                {
                    markAsRead(v);
                }
            }
            break;
        default:
            break;
        }
    }
}
