/*
 * Fills a pull-to-refresh list with demo cameras, each shown as a 16:9 thumbnail with its name, an
 * online icon and a play button. The adapter registers itself as the list's scroll listener. The
 * first scroll callback with visible rows, and every return to idle, calls loadRange for the
 * visible positions, while any other scroll state cancels pending downloads. loadRange starts a
 * ThumbnailLoadTask for each uncached URL. These tasks share loadingTasks and the LRU cache with
 * the adapter, and they find their views through the "img_" and "fl_" tags that getView sets.
 * Pressing play opens the live detail screen, gated by the Wi-Fi-only setting.
 */
package com.zendevo.cloudipc.extend;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.model.CameraDemoItem;
import com.zendevo.cloudipc.helper.ToastUtil;
import com.zendevo.cloudipc.view.subview.LiveDemoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ipc.ipcamera.thom.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 摄像机演示 Adapter
 * 
 */
@SuppressLint("NewApi")
public class CameraDemoAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener {

    Context context = null;

    /**
     * Keyed by image URL; filled by ThumbnailLoadTask through cacheBitmap and read by getView and
     * loadRange.
     */
    private LruCache imageCache;

    private CameraDemoItem[] items = null;

    PullToRefreshListView listView;

    /**
     * Holds the ThumbnailLoadTask instances in flight; each task removes itself when it finishes
     * or is cancelled, and cancelLoading walks this set.
     */
    Set loadingTasks;

    /**
     * Holds the views of the row last passed to bindViews; getView rebinds them for every row
     * before use, so they are only meaningful within one getView call.
     */
    private TextView nameView;

    private FrameLayout itemFrame;

    private ImageView thumbView;

    private ImageButton playButton;

    private ImageView onlineIcon;

    private FrameLayout loadingFrame;

    /**
     * Stays true until onScroll first reports visible rows, so the initial screen loads without
     * waiting for a scroll to end.
     */
    private boolean firstScroll = true;

    /**
     * Positions last reported by onScroll, read when scrolling settles.
     */
    private int firstVisible;

    private int visibleCount ;

    @SuppressWarnings("unchecked")
    public CameraDemoAdapter(Context c, CameraDemoItem[] list, PullToRefreshListView listView) {
        context = c;
        items = list;
        this.listView = listView;

        loadingTasks = new HashSet();

        // One eighth of the maximum heap is handed to ThumbnailCache, e.g. a heap limit of
        // 67108864 gives 8388608.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        imageCache = new ThumbnailCache(cacheSize);

        // Thumbnails are only downloaded through the scroll callbacks this registration enables.
        this.listView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (items != null) {
            count = items.length;
        }
        return count;
    }

    @Override
    public Object getItem(int arg0) {
        Object item = null;
        if (items != null) {
            item = items[arg0];
        }
        return item;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // getView is only called for positions below getCount, so items is non-null here.
        CameraDemoItem item = items[arg0];
        View viewItem = arg1;
        if (viewItem == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            viewItem = inflater.inflate(R.layout.ada_camerademo, null);
        }
        bindViews(viewItem);

        if (item != null) {
            nameView.setText(item.getName());
            // Any status other than "0" shows the online icon.
            if (!item.getStatus().equals("0")) {
                onlineIcon.setBackgroundResource(R.drawable.video_online);
            } else {
                onlineIcon.setBackgroundResource(R.drawable.video_offline);
            }
            // onClick reads the item back from this tag.
            playButton.setTag(item);
            // The tags carry the URL so that loadRange and ThumbnailLoadTask can find this row's
            // image and spinner with findViewWithTag after a download; a recycled row gets the new
            // URL, so a late result for the old URL no longer matches it.
            thumbView.setTag("img_" + item.getImageUrl());
            loadingFrame.setTag("fl_" + item.getImageUrl());
            // Only the cache is consulted here; a miss shows the default picture until a scroll
            // callback starts the download.
            loadThumbnail(item.getImageUrl(), thumbView);

            playButton.setOnClickListener(this);
        }
        return viewItem;
    }

    /**
     * Looks up the row's child views into the shared fields and gives the thumbnail, the spinner
     * frame and the outer frame the same width and height.
     */
    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_cameraname);

        itemFrame = (FrameLayout) view.findViewById(R.id.fl_camerademo);
        thumbView = (ImageView) view.findViewById(R.id.imgv_cameraframe);
        playButton = (ImageButton) view.findViewById(R.id.imgbtn_cameraplay);
        onlineIcon = (ImageView) view.findViewById(R.id.iv_online);

        loadingFrame = (FrameLayout) view.findViewById(R.id.fl_frameloading);

        // AppState.screenWidth is used as the width, and the height is width * 9 / 16 with
        // integer truncation, e.g. 640 gives 360 and 100 gives 56.
        FrameLayout.LayoutParams fpDefaultLoading = new FrameLayout.LayoutParams(AppState.screenWidth, AppState.screenWidth * 9 / 16);
        thumbView.setLayoutParams(fpDefaultLoading);
        loadingFrame.setLayoutParams(fpDefaultLoading);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppState.screenWidth, AppState.screenWidth * 9 / 16);
        itemFrame.setLayoutParams(lp);
    }

    private void loadThumbnail(String uniqueName, ImageView view) {
        Bitmap bitmap = getCachedBitmap(uniqueName);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.default_back);
        }
    }

    /**
     * Keeps the first bitmap stored for a URL and drops later ones for the same key; it is called
     * from ThumbnailLoadTask's background thread.
     */
    public void cacheBitmap(String uniqueName, Bitmap bitmap) {
        if (getCachedBitmap(uniqueName) == null) {
            imageCache.put(uniqueName, bitmap);
        }
    }

    public Bitmap getCachedBitmap(String uniqueName) {
        return (Bitmap) imageCache.get(uniqueName);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    private void loadRange(int begin, int count) {
    	// Any exception, such as a position outside items, is printed and ends the loop, so the
    	// remaining positions in the range are skipped.
    	try {
    		for (int i = begin; i < begin + count; i++) {
                String uniqueName = items[i].getImageUrl();
                Bitmap bitmap = getCachedBitmap(uniqueName);
                // Empty URLs never start a download.
                if (bitmap == null && !uniqueName.equals("")) {
                    // A task may already be running for the same URL, so two downloads can
                    // overlap; cacheBitmap keeps the first result.
                    ThumbnailLoadTask task = new ThumbnailLoadTask(this, uniqueName);
                    loadingTasks.add(task);
                    // From API 11 the plain execute runs tasks one at a time, so the thread pool
                    // is used to fetch the visible thumbnails in parallel.
                    if (Build.VERSION.SDK_INT > 10) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uniqueName);
                    } else {
                        task.execute(uniqueName);
                    }
                } else {
                    // A cached bitmap is pushed straight into the row if that row is still shown.
                    ImageView view = (ImageView) listView.findViewWithTag("img_" + uniqueName);
                    if (view != null && bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * With cancel(false) a running download still finishes and caches its bitmap, but the task
     * then reports through onCancelled, which hides the spinner and leaves the image unset.
     */
    public void cancelLoading() {
        if (loadingTasks != null) {
            Iterator iterator = loadingTasks.iterator();
            while (iterator.hasNext()) {
                ThumbnailLoadTask task = (ThumbnailLoadTask) iterator.next();
                task.cancel(false);
            }
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
        case R.id.imgbtn_cameraplay:
            boolean enableWiFi = true;

            // With Wi-Fi only on, play is allowed only when an active network exists, is Wi-Fi and
            // is connected; mobile data or no network shows a toast instead.
            if (AppState.wifiOnly) {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // 检查网络
                boolean isConnected = false;
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (info.isConnected()) {
                        isConnected = true;
                    }
                } else {
                    isConnected = false;
                }
                enableWiFi = isConnected;
            }

            if (enableWiFi) {
                CameraDemoItem item = (CameraDemoItem) view.getTag();
                // The receiving screen gets this array under "camerademo" in a fixed order: live
                // URL, live parameter, camera name.
                String[] info = new String[] { item.getLiveUrl(), item.getLiveParam(), item.getName() };
                Intent intent = new Intent(context, LiveDemoDetailActivity.class);

                intent.putExtra("camerademo", info);

                context.startActivity(intent);
            } else {
                ToastUtil.show(context, context.getResources().getString(R.string.s_open_wifi));
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle loads the rows last reported by onScroll; touch or fling scrolling cancels pending
        // loads, so fast scrolling does not keep downloads going for rows already passed.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadRange(firstVisible, visibleCount);
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored for onScrollStateChanged, which receives no positions of its own.
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;

        // For example, when positions 0 to 3 are visible, the first call with visibleItemCount 4
        // loads positions 0 to 3 once; later loads wait for idle.
        if (firstScroll && visibleItemCount > 0) {
            loadRange(firstVisibleItem, visibleItemCount);
            firstScroll = false;
        }

    }
}
