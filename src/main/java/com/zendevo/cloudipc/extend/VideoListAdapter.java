package com.zendevo.cloudipc.extend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.util.List;

/**
 * The recordings list of PhotoActivity: the photo list's rows and selection, with a frame of each
 * recording as its thumbnail. A tap plays the recording in the phone's player; a long press enters
 * edit mode (1101). Several recordings can be shared at once, so share stays offered.
 */
public class VideoListAdapter extends PhotoListAdapter {

    public VideoListAdapter(Context context, Handler handler, List items, ListView listView) {
        super(context, handler, items, listView);
    }

    @Override
    Bitmap loadThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    @Override
    void open(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        context.startActivity(intent);
    }

    @Override
    void sendEditStarted() {
        handler.sendEmptyMessage(1101);
    }

    @Override
    void sendSelectionChanged() {
    }
}
