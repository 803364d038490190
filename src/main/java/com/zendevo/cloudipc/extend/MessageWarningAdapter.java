/*
 * Backs an expandable list of alarm messages grouped by date; each child row shows one message
 * with its read state and, in delete mode, a selection checkbox. Rows are bound from the
 * MessageGroup entries in groups, while clicks look up the matching MediaItem in the separate
 * messages array by sourceUrl. Each child's views are tagged with a prefix, "_" and the sourceUrl.
 * onClick and markRead rebuild sibling tags from the clicked tag and find those views with
 * listView.findViewWithTag. Selections are kept in the static checkedItems and checkedTimes lists,
 * and marking a message read updates tab_alarmmsg through CloudDbHelper.
 */
package com.zendevo.cloudipc.extend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppConstants;
import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.db.CloudDbHelper;
import com.zendevo.cloudipc.model.MediaItem;
import com.zendevo.cloudipc.model.MessageGroup;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.view.subview.MessageActivity;
import com.zendevo.cloudipc.view.subview.MessagePicDetailActivity2;
import com.ipc.ipcamera.thom.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息报警页面的listview adapter
 */
public class MessageWarningAdapter extends BaseExpandableListAdapter implements View.OnClickListener, AbsListView.OnScrollListener {

    private Activity activity = null;
    /**
     * Date groups that drive every row; getGroupCount reads this list without a null check, so it
     * must be set before the list asks for counts.
     */
    private ArrayList groups = null;
    private LayoutInflater inflater;
    /**
     * Flat message array searched by sourceUrl in onClick and markRead, which skip the search when
     * it is null. Pinned and read flags set on these items show up on a rebind only if they are
     * the same objects that groups returns.
     */
    private MediaItem[] messages = null;

    // DB
    private CloudDbHelper dbHelper;

    private Map loadedPics;

    // 选中的checkbox
    public static ArrayList checkedItems = new ArrayList();
    /**
     * checkedItems above holds checkbox tags, and this list holds the subtitles of the matching
     * messages. Both are static, so every adapter instance shares them and they outlive the
     * adapter; nothing in this class clears them.
     */
    public static ArrayList checkedTimes = new ArrayList();
    /**
     * Static copy of the last SQL command markRead ran.
     */
    public static String lastSql = "";

    /**
     * Tag prefixes: each child view's tag is its prefix, '_' and the sourceUrl. onClick turns a
     * row tag into a checkbox or read-label tag by replacing viewTag with another prefix, so the
     * prefixes must differ and must not contain '_'.
     */
    public String viewTag = "WarningViewTag";
    public static String checkBoxTag = "WarningCheckBoxTag";
    public String loadingTag = "WarningLoadingTag";
    public String picTag = "WarningPicTag";
    public String picTitleTag = "WarningPicTitleTag";
    public String loadResultTag = "WarningLoadResult";
    public String alreadyReadTag = "WarningAlreadyRead";

    private Map tagMap = new HashMap();

    private LruCache imageCache;

    public boolean isRefreshing = false;

    public boolean isEditMode = false;

    private int firstVisibleItem;
    private int visibleItemCount;

    private int imageWidth;

    /**
     * Searched with findViewWithTag to reach views of a clicked row, so only rows currently
     * attached to the list can be found.
     */
    private ExpandableListView listView = null;

    // 视频显示高宽比
    private double aspectRatio = (double) 9 / (double) 16;

    /**
     * Registers itself as the list's scroll listener, replacing any earlier one. The cache size is
     * an eighth of the heap limit, with the int cast applied before the division; a maxMemory of
     * 268435456 gives 33554432. imageWidth is the screen width minus 126 dp in pixels, so at
     * density 2.0 on a 1080-pixel screen it is 1080 - 252 = 828.
     */
    @SuppressLint("NewApi")
    public MessageWarningAdapter(Activity activity, MediaItem[] messages, ArrayList groups,
            ExpandableListView listView) {
        super();
        this.activity = activity;
        this.groups = groups;
        this.listView = listView;
        this.messages = messages;
        inflater = LayoutInflater.from(activity);
        loadedPics = new HashMap();
        int memoryClass = (int) Runtime.getRuntime().maxMemory() / 8;
        imageCache = new ThumbnailCache(memoryClass);
        listView.setOnScrollListener(this);

        final float displayDensity = activity.getResources().getDisplayMetrics().density;
        float itemPadding = displayDensity * 126;
        imageWidth = AppState.screenWidth - (int) itemPadding;
    }

    /**
     * Keeps only the last 8 characters of the date, so a non-empty date needs at least 8
     * characters; null or empty is returned unchanged.
     */
    public String formatTime(MediaItem msg) {
        String temp = msg.getDate();
        if (!TextUtils.isEmpty(temp)) {
            temp = temp.substring(temp.length() - 8);
        }
        return temp;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((MessageGroup) groups.get(groupPosition)).getItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((MessageGroup) groups.get(groupPosition)).getCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Reorders the group's key from the pieces 0-4, 4-6 and 6-end into 4-6/6-end/0-4, so
        // "12345678" becomes "56/78/1234"; null or empty is returned as is.
        String temp = ((MessageGroup) groups.get(groupPosition)).getDate();
        return TextUtils.isEmpty(temp) ? temp : new StringBuilder(String.valueOf(temp.substring(4, 6))).append("/")
                .append(temp.substring(6)).append("/").append(temp.substring(0, 4)).toString();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        View view;
        GroupViewHolder holder;
        if (null == convertView) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.ada_messagewarning_grouplayout, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_message_title);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The title and arrow are set on every bind because a recycled row still shows the
        // previous group's text and arrow.
        holder.titleView.setText(getGroup(groupPosition).toString());
        if (isExpanded) {
            holder.arrowView.setBackgroundResource(R.drawable.a_sel_up_arrow);
        } else {
            holder.arrowView.setBackgroundResource(R.drawable.a_sel_down_arrow);
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        // convertView's own tag is given the sourceUrl key further down, so no holder is kept
        // there and every view is looked up again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ada_messagewarning_childlayout, null);
        }

        ImageView imgv_Show = (ImageView) (convertView.findViewById(R.id.iv_pic_show));

        ImageView imgv_Pic = (ImageView) (convertView.findViewById(R.id.iv_pic));

        ImageView imgv_loading = (ImageView) (convertView.findViewById(R.id.iv_loading));

        TextView tv_Title = (TextView) (convertView.findViewById(R.id.tv_msgWtitle));

        TextView tv_Content = (TextView) (convertView.findViewById(R.id.tv_msgWcontent));

        TextView tv_PicTitle = (TextView) (convertView.findViewById(R.id.tv_pic_title));

        TextView tv_Time = (TextView) (convertView.findViewById(R.id.tv_time));

        TextView tv_LoadResult = (TextView) (convertView.findViewById(R.id.tv_load_result));

        TextView imgv_msgWread = (TextView) (convertView.findViewById(R.id.imgv_msgWread));

        View ly_pic = convertView.findViewById(R.id.ly_pic);

        View view_down = convertView.findViewById(R.id.view_down);

        // 设定点击事件
        final View childLayout = convertView.findViewById(R.id.child_layout);
        CheckBox cb_select = (CheckBox) (convertView.findViewById(R.id.cb_delete));
        // Row clicks go to onClick's child_layout case, which reads the tag set on childLayout
        // below.
        childLayout.setOnClickListener(this);

        // 如果是最后一个Item，下边界线不显示
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            view_down.setVisibility(View.GONE);
        } else {
            view_down.setVisibility(View.VISIBLE);
        }

        // The item is taken from groups, not from the messages array that clicks search.
        MediaItem msg = ((MessageGroup) groups.get(groupPosition)).getItem(childPosition);

        synchronized (msg) {
            String sourceUrl = msg.getSourceUrl();

            // 如果msg为空，就继续使用传进去的convertView
            if (msg != null) {
                // 设定Item的tag
                convertView.setTag(viewTag + "_" + sourceUrl);

                // The row and its click target get the same key, and onClick derives every sibling
                // tag from the click target's tag.
                childLayout.setTag(viewTag + "_" + sourceUrl);

                cb_select.setTag(checkBoxTag + "_" + sourceUrl);

                imgv_loading.setTag(loadingTag + "_" + sourceUrl);

                imgv_Pic.setTag(picTag + "_" + sourceUrl);

                tv_PicTitle.setTag(picTitleTag + "_" + sourceUrl);

                tv_LoadResult.setTag(loadResultTag + "_" + sourceUrl);

                imgv_msgWread.setTag(alreadyReadTag + "_" + sourceUrl);

                tv_Time.setText(formatTime(msg));

                // Visibility is reset on every bind because rows are recycled: the title and
                // content are always shown, and the picture block and its title are always hidden.
                tv_Title.setVisibility(View.VISIBLE);
                tv_Content.setVisibility(View.VISIBLE);
                ly_pic.setVisibility(View.GONE);
                tv_PicTitle.setVisibility(View.GONE);

                tv_Title.setText(msg.getTitle());

                tv_Content.setText(msg.getPath());

                // MessageActivity.deleteMode is static and read at bind time. In normal mode the
                // text icon opens MessagePicDetailActivity2 through onClick. In delete mode the
                // checkbox takes the icon's place and mirrors isPinned.
                if (!MessageActivity.deleteMode) {
                    imgv_Show.setVisibility(View.VISIBLE);
                    cb_select.setVisibility(View.INVISIBLE);
                    imgv_Show.setImageResource(R.drawable.message_text);
                    // The icon opens the camera's alarm pictures.
                    imgv_Show.setTag(msg);
                    imgv_Show.setOnClickListener(this);
                } else {
                    imgv_Show.setVisibility(View.INVISIBLE);
                    cb_select.setVisibility(View.VISIBLE);

                    // 该消息是否已经被选中
                    cb_select.setChecked(msg.isPinned());
                    if (msg.isPinned()) {
                        cb_select.setBackgroundResource(R.drawable.message_checkbox_selected);
                    } else {
                        cb_select.setBackgroundResource(R.drawable.message_checkbox_unselected);
                    }
                }

                // The loading and load-result views are hidden on every bind, whatever the mode.
                imgv_loading.setVisibility(View.GONE);
                tv_LoadResult.setVisibility(View.GONE);

                // 设定消息未读标签
                if (msg.isSelected()) {
                    // isSelected acts as the read flag: markRead sets it, so a message that has
                    // been read keeps its unread label hidden on later binds.
                    imgv_msgWread.setVisibility(View.GONE);
                } else {
                    imgv_msgWread.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * 设置的新的Message信息
     *
     * @param messages 新的Message数组
     */
    public void setMessages(MediaItem[] messages) {
        // The new array changes which items onClick and markRead update; notifyDataSetChanged
        // rebinds the visible rows.
        this.messages = messages;
        this.notifyDataSetChanged();
    }

    /**
     * 设置Adapter中的数据资源
     *
     * @param newGroups 新的ArrayList
     */
    public void setGroups(ArrayList newGroups) {
        // Replaces the groups that drive counts and rows, then rebinds the visible rows.
        this.groups = newGroups;
        this.notifyDataSetChanged();
    }

    /**
     * 对应的组展开操作
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Expanding any group sets the global AppConstants.pushEnabled flag; collapsing a group
        // leaves it unchanged.
        AppConstants.pushEnabled = true;
    }

    /**
     * 对应组折叠操作
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_pic_show:
                // The item stored as the icon's tag in getChildView is handed to the next screen
                // through the static AppConstants.currentDevice before that screen starts.
                AppConstants.currentDevice = (MediaItem) v.getTag();
                activity.startActivity(new Intent(activity, MessagePicDetailActivity2.class));
                break;
            case R.id.child_layout: {
                // Loaded lazily on the first row click and kept for markRead.
                if (dbHelper == null) {
                    dbHelper = CloudDbHelper.getInstance(activity);
                }

                // 获取ID编号
                String id = ((String) v.getTag()).split("_")[1];

                // tag为空,直接返回
                if (v.getTag() == null) {
                    break;
                }

                // 如果处于选择模式下(勾选框)
                if (MessageActivity.deleteMode) {

                    // The checkbox tag is the row tag with viewTag swapped for checkBoxTag, so
                    // "WarningViewTag_u1" becomes "WarningCheckBoxTag_u1"; findViewWithTag returns
                    // the first view under listView that carries it.
                    String checkboxTag = ((String) v.getTag()).replace(viewTag, checkBoxTag);
                    CheckBox cb_tmp = ((CheckBox) listView.findViewWithTag(checkboxTag));

                    LogUtil.info("MessageWarningAdapterGroup", "点击的chebox tag = " + checkboxTag);
                    // The box is flipped from here, then its background and the shared lists
                    // follow its new state.
                    cb_tmp.setChecked(!cb_tmp.isChecked());

                    // 处理选中和未选中的情况
                    if (cb_tmp.isChecked()) {
                        LogUtil.info("MessageWarningAdapterGroup", "点击的chebox tag 被选中= ");
                        cb_tmp.setBackgroundResource(R.drawable.message_checkbox_selected);

                        // 如果该消息没有被添加过
                        if (!checkedItems.contains(checkboxTag)) {
                            // The contains check keeps each tag in checkedItems at most once; the
                            // first message with the same sourceUrl is pinned and its subtitle is
                            // added to checkedTimes. The id is the text between the first and
                            // second '_', so it equals the whole sourceUrl only when the sourceUrl
                            // has no '_'.
                            checkedItems.add(checkboxTag);

                            if (messages != null) {
                                for (MediaItem msg : messages) {
                                    if (msg.getSourceUrl().equals(id)) {
                                        LogUtil.info("MessageWarningAdapterGroup", "点击的该消息的Date：" + msg.getDate() + "  时间times：" + msg.getSubtitle());
                                        msg.setPinned(true);
                                        checkedTimes.add(msg.getSubtitle());
                                        break;
                                    }
                                }
                            }

                            LogUtil.info("MessageWarningAdapterGroup", "点击的chebox tag 被添加到 checkedItems ");
                        }

                    } else {
                        LogUtil.info("MessageWarningAdapterGroup", "点击的chebox tag  没有被选中= ");
                        cb_tmp.setBackgroundResource(R.drawable.message_checkbox_unselected);
                        if (checkedItems.contains(checkboxTag)) {
                            // Undoes the selection: the message is unpinned and one occurrence of
                            // its subtitle is removed from checkedTimes.
                            checkedItems.remove(checkboxTag);
                            LogUtil.info("MessageWarningAdapterGroup", "checkedItems 删除 chebox tag  ");

                            if (messages != null) {
                                for (MediaItem msg : messages) {
                                    if (msg.getSourceUrl().equals(id)) {
                                        msg.setPinned(false);
                                        LogUtil.info("MessageWarningAdapterGroup", "取消选中的该消息的Date：" + msg.getDate() + "  时间times：" + msg.getSubtitle());
                                        checkedTimes.remove(msg.getSubtitle());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    LogUtil.info("MessageWarningAdapterGroup", "checkedItems.size = " + checkedItems.size());

                } else {
                    // 设定已读状态
                    markRead(v);

                }

                break;
            }

        }
    }

    /**
     * 只是在相应模式下有效
     */
    public void markRead(View v) {
        // Acts only on row tags (prefix viewTag) and only on tab 0 of MessageActivity; on any
        // other tab it shows a failure toast instead. For the first message whose sourceUrl
        // matches, it sets read = 1 in tab_alarmmsg by seqno. Only when that succeeds does it hide
        // the unread label and set isSelected, and it returns after that first match either way.
        String vtag = (String) v.getTag();

        if ("".equals(vtag)) {
            return;
        }

        String split[] = vtag.split("_");
        if (split == null) {
            return;
        }

        if (null == dbHelper) {
            dbHelper = CloudDbHelper.getInstance(activity);
        }

        if (viewTag.equals(split[0])) {
            if (MessageActivity.currentTab == 0) {
                // 获取ID编号
                String id = split[1];

                if (messages != null) {
                    for (MediaItem msg : messages) {
                        if (msg.getSourceUrl().equals(id)) {
                            lastSql = "update tab_alarmmsg set read = 1  where seqno=" + msg.getId();
                            boolean isSucc = dbHelper.execSqlCommand(lastSql);
                            LogUtil.info("MessageWarningAdapterGroup", "update setRead isSucc-->" + isSucc);

                            if (isSucc) {
                                // The read label is found by swapping viewTag for alreadyReadTag;
                                // if the row is not attached, only the item flag changes, and the
                                // next bind hides the label.
                                String readTag = ((String) v.getTag()).replace(viewTag, alreadyReadTag);
                                TextView tvisread = (TextView) listView.findViewWithTag(readTag);

                                if (tvisread != null) {
                                    tvisread.setVisibility(View.GONE);
                                }
                                msg.setSelected(true);

                                LogUtil.info("MessageWarningAdapterGroup", "要查看的该消息的Date：" + msg.getDate() + "  时间times：" + msg.getSubtitle());

                            }
                            return;
                        }
                    }
                }
            } else {
                ToastUtil.show(activity, R.string.s_set_all_read_fail);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records the visible window the list reports on each scroll.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
