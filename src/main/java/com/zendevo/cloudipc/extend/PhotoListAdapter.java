/*
 * Shows the photo list and tracks the selection. getView binds header strings and three-cell rows,
 * tags each visible cell with its file path and reads thumbnails from a cache keyed by path,
 * decoding a reduced copy on a miss. Taps and long presses read the path back from the cell, open
 * the file or change selectedTags, redraw the list and tell the handler whether sharing applies.
 * editMode and selectedTags are public, so the screen can set them and then call
 * notifyDataSetChanged.
 */
package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ipc.ipcamera.thom.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo list of PhotoActivity. Items are a String header "key#count" followed by String[] rows
 * of at most 3 file paths. Each cell's checkbox is tagged "cb_" + path, and selectedTags holds the
 * tags of the selected files. A tap opens the photo (1106, obj the File) or, in edit mode, toggles
 * it; a long press enters edit mode (1100). Share is offered only while exactly one photo is
 * selected (1108 shows it, 1107 hides it).
 */
public class PhotoListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Index i of each array names the frame, image and checkbox of a row's i-th cell; the three
     * must stay the same length.
     */
    private static final int[] CELL_IDS = { R.id.fl_photo_1, R.id.fl_photo_2, R.id.fl_photo_3 };
    private static final int[] IMAGE_IDS = { R.id.iv_photo_1, R.id.iv_photo_2, R.id.iv_photo_3 };
    private static final int[] CHECK_IDS = { R.id.cb_photo_1, R.id.cb_photo_2, R.id.cb_photo_3 };

    /**
     * Holds "cb_" + path, the same string as the checkbox tag; onClick and onLongClick check
     * before adding, so a path appears at most once.
     */
    public List<String> selectedTags = new ArrayList<String>();

    public boolean allSelected = false;

    /**
     * Read on each bind to show or hide the checkboxes, and by onClick to choose between opening
     * and selecting.
     */
    public boolean editMode = false;

    Context context;

    Handler handler;

    private List items;

    /**
     * The budget is one eighth of the heap limit in bytes, e.g. 32 MB of a 256 MB heap.
     */
    private ThumbnailCache thumbnails = new ThumbnailCache((int) (Runtime.getRuntime().maxMemory() / 8));

    public PhotoListAdapter(Context context, Handler handler, List items, ListView listView) {
        this.context = context;
        this.handler = handler;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Strings are headers (type 0); anything else is a row of paths (type 1).
        return getItem(position) instanceof String ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view = convertView;
        if (item instanceof String) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.ada_photo_group, null);
            }
            // "2015-06#7": the date key and the number of files under it.
            String[] header = ((String) item).split("#");
            ((TextView) view.findViewById(R.id.tv_photo_date)).setText(header[0]);
            ((TextView) view.findViewById(R.id.tv_photo_count)).setText(header.length > 1 ? header[1] : "");
            return view;
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ada_photo_row, null);
        }
        String[] paths = (String[]) item;
        for (int i = 0; i < CELL_IDS.length; i++) {
            View cell = view.findViewById(CELL_IDS[i]);
            // A group's last row may hold fewer than 3 paths; the spare cells stay INVISIBLE so
            // the others keep their columns, and a null tag makes their clicks do nothing.
            if (i >= paths.length) {
                cell.setVisibility(View.INVISIBLE);
                cell.setTag(null);
                continue;
            }
            String tag = "cb_" + paths[i];
            cell.setVisibility(View.VISIBLE);
            cell.setTag(paths[i]);
            // The listeners sit on the cell frame, so a tap anywhere in the cell counts.
            cell.setOnClickListener(this);
            cell.setOnLongClickListener(this);
            ImageView image = (ImageView) view.findViewById(IMAGE_IDS[i]);
            Bitmap bitmap = getThumbnail(paths[i]);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            } else {
                image.setImageResource(R.drawable.default_back);
            }
            CheckBox checkBox = (CheckBox) view.findViewById(CHECK_IDS[i]);
            checkBox.setTag(tag);
            // The checkbox is not clickable, so taps reach the cell and the selection lives only
            // in selectedTags.
            checkBox.setClickable(false);
            checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // Restored from selectedTags on each bind, because a recycled row still shows the old
            // checkbox state.
            checkBox.setChecked(selectedTags.contains(tag));
        }
        return view;
    }

    private Bitmap getThumbnail(String path) {
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap == null) {
            bitmap = loadThumbnail(path);
            if (bitmap != null) {
                // A failed decode is not cached, so the next bind tries again.
                thumbnails.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * A photo decoded at about 200 px on its longer side.
     */
    Bitmap loadThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // A 3000×2000 photo: 1500, 750 and 375 are all at least 200, so sample goes 2, 4, 8; then
        // 187 stops it and the result is 375×250. A 300 px photo stays at sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Outside edit mode a tap opens the file.
     */
    void open(String path) {
        handler.obtainMessage(1106, new File(path)).sendToTarget();
    }

    /**
     * Tells the screen that edit mode has started.
     */
    void sendEditStarted() {
        handler.sendEmptyMessage(1100);
    }

    /**
     * Sharing sends a single photo, so it is offered only for exactly one.
     */
    void sendSelectionChanged() {
        // Zero or two or more selected send 1107.
        handler.sendEmptyMessage(selectedTags.size() == 1 ? 1108 : 1107);
    }

    @Override
    public void onClick(View v) {
        // Cells beyond a short row have a null tag.
        String path = (String) v.getTag();
        if (path == null) {
            return;
        }
        if (!editMode) {
            open(path);
            return;
        }
        String tag = "cb_" + path;
        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag);
        } else {
            selectedTags.add(tag);
        }
        // Redraws the list so the toggled checkbox shows.
        notifyDataSetChanged();
        sendSelectionChanged();
    }

    @Override
    public boolean onLongClick(View v) {
        String path = (String) v.getTag();
        if (path == null) {
            return false;
        }
        if (!editMode) {
            editMode = true;
            sendEditStarted();
        }
        String tag = "cb_" + path;
        // Unlike a tap, a long press only adds and never deselects.
        if (!selectedTags.contains(tag)) {
            selectedTags.add(tag);
        }
        notifyDataSetChanged();
        sendSelectionChanged();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
