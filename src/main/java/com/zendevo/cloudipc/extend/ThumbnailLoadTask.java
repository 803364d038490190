/*
 * Downloads one thumbnail URL for CameraDemoAdapter and spins the row's loading frame while it
 * runs. The bitmap is stored in the adapter's cache on the background thread. It is then set on
 * the ImageView tagged "img_" plus the URL, if that row is still on screen. Whether it finishes or
 * is cancelled, the task hides the spinner and removes itself from the adapter's loadingTasks.
 */
package com.zendevo.cloudipc.extend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ipc.ipcamera.thom.R;

import java.net.HttpURLConnection;
import java.net.URL;

class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

    final CameraDemoAdapter adapter;

    FrameLayout loadingFrame;

    private String url;

    public ThumbnailLoadTask(CameraDemoAdapter a, String url) {
        adapter = a;
        this.url = url;
        // Looked up once at construction; if the row is off screen the frame is null, and no
        // spinner is shown or hidden.
        loadingFrame = (FrameLayout) adapter.listView.findViewWithTag("fl_" + this.url);
    }

    @Override
    protected void onPreExecute() {
        showLoading();
        super.onPreExecute();
    }

    /**
     * The varargs are ignored; the URL comes from the constructor.
     */
    @Override
    protected Bitmap doInBackground(String... uniqueNames) {
        Bitmap bitmap = downloadBitmap(url);
        if (bitmap != null) {
            adapter.cacheBitmap(url, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Looked up again because the row may have scrolled away, or been recycled for another
        // URL, since the task started.
        ImageView view = (ImageView) adapter.listView.findViewWithTag("img_" + url);
        if (view != null && result != null) {
            view.setImageBitmap(result);
        }

        hideLoading();
        adapter.loadingTasks.remove(this);
    }

    @Override
    protected void onCancelled() {
        hideLoading();
        adapter.loadingTasks.remove(this);
        super.onCancelled();
    }

    /**
     * Returns null on any failure, including a connect time over 5 s, a read time over 10 s, or a
     * stream that BitmapFactory cannot decode; the connection is disconnected in every case.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(10 * 1000);
            return BitmapFactory.decodeStream(con.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    public void showLoading() {
        if (loadingFrame != null) {
        	loadingFrame.setVisibility(View.VISIBLE);
            // The frame's first child must be an ImageView; it spins with a linear rotate
            // animation.
            ImageView view = (ImageView) loadingFrame.getChildAt(0);
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.dialog_rotate);
            LinearInterpolator lir = new LinearInterpolator();
            animation.setInterpolator(lir);
            view.startAnimation(animation);
        }
    }

    public void hideLoading() {
        if (loadingFrame != null) {
        	loadingFrame.setVisibility(View.GONE);
            ImageView view = (ImageView) loadingFrame.getChildAt(0);
            view.clearAnimation();
        }
    }
}
