/*
 * Static helpers for the camera app's local files and media. Per-camera folders go under
 * AppState.appFolder when external storage is mounted and under the internal files directory
 * otherwise, and each folder is created before it is returned. The copy, delete, collect and
 * frame-grab helpers log or swallow errors instead of throwing. Callers therefore see a failure
 * only as missing output, a null bitmap or partial results.
 */
package com.zendevo.cloudipc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class FileUtil {
    static final String TAG = "FileUtil";

    /**
     * Copies in 1024-byte chunks until read returns -1. On failure, any partial file stays on disk
     * and the caller gets no signal beyond the log. Both streams are closed in finally, and
     * closing bis also closes input.
     */
    public static void copyStreamToFile(String filepath, InputStream input) {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(input);
            fos = new FileOutputStream(filepath);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (FileNotFoundException e) {
            LogUtil.error(TAG, "FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            LogUtil.error(TAG, "IOException:" + e.getMessage());
        } catch (Exception e) {
            LogUtil.error(TAG, "Exception:" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, "fos IOException:" + e.getMessage());
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtil.error(TAG, "bis IOException:" + e.getMessage());
                }
            }
        }
    }

    /**
     * The leaf folder joins the camera name and MAC. For example, name Door and MAC AABB gives
     * SDCardVideo/Door_AABB.
     */
    public static File getSdCardVideoDir(Context context, Camera camera) {
        String str = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            str = AppState.appFolder + "SDCardVideo" + File.separator
                    + camera.getCameraName() + "_" + camera.getMac();
        else
            str = context.getFilesDir().getAbsolutePath()
                    + "/ZendevoApp/" + "SDCardVideo"
                    + File.separator + camera.getCameraName() + "_"
                    + camera.getMac();
        File file = new File(str);
        if (!file.exists() || !file.isDirectory())
            file.mkdirs();
        return file;
    }

    /**
     * Nests param one level below a folder named from CodeCipher.encrypt(context, cameraId).
     */
    public static File getAlarmPicDir(Context context, String cameraId,
            String param) {
        String str = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            str = AppState.appFolder + "AlarmPic" + File.separator
                    + CodeCipher.encrypt(context, cameraId) + File.separator
                    + param;
        else
            str = context.getFilesDir().getAbsolutePath()
                    + "/ZendevoApp/" + "AlarmPic"
                    + File.separator + CodeCipher.encrypt(context, cameraId)
                    + File.separator + param;
        File file = new File(str);
        if (!file.exists() || !file.isDirectory())
            file.mkdirs();
        return file;
    }

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. A path that is neither a file nor a directory, such as a missing one, is left
     * alone, and delete results are ignored.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < listFiles.length; i++) {
                    deleteRecursively(listFiles[i]);
                }
                file.delete();
            }
        }
    }

    @SuppressLint("NewApi")
    public static Bitmap getVideoFrame(String videoFile) {
        Bitmap bitmap = null;
        // MediaMetadataRetriever exists from API 10 onward, so on lower levels null is returned
        // without trying.
        if (Build.VERSION.SDK_INT >= 10) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoFile);
                // The time is in microseconds, so 100000 asks for the sync frame nearest 0.1 s
                // into the video. Any runtime failure leaves bitmap null.
                bitmap = retriever.getFrameAtTime(100000,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException e) {

            } catch (RuntimeException e) {

            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {

                }
            }
        }
        return bitmap;
    }

    /**
     * Depth-first, adds every regular file below f to output in listFiles order and never adds a
     * directory. A directory whose listing is null contributes nothing.
     */
    public static void collectFiles(File f, ArrayList<File> output) {
        if (!f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            File[] listFiles = f.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file = listFiles[i];
                    collectFiles(file, output);
                }
            }
        } else {
            output.add(f);
        }
    }

    /**
     * Wraps the file in a file Uri with a generic video MIME type, so any video viewer can resolve
     * the intent.
     */
    public static Intent getVideoIntent(File videoFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = Uri.fromFile(videoFile);
        intent.setDataAndType(uri, "video/*");
        return intent;
    }

    /**
     * Uses binary units, and Locale.US keeps the decimal point a dot. Values above 100 units drop
     * the decimal: 157286400 bytes gives 150MB, 1536 gives 1.5KB, and 500 gives 500B.
     */
    public static String formatFileSize(long size) {
        String fileSizeString;
        long MB = 1024 * 1024;
        long GB = MB * 1024;
        if (size >= GB) {
            fileSizeString = String.format(Locale.US, "%.1fGB", (float) size
                    / GB);
        } else if (size >= MB) {
            float f = (float) size / MB;
            if (f > 100) {
                fileSizeString = String.format(Locale.US, "%.0fMB", f);
            } else {
                fileSizeString = String.format(Locale.US, "%.1fMB", f);
            }
        } else if (size >= 1024) {
            float f = (float) size / 1024;
            if (f > 100) {
                fileSizeString = String.format(Locale.US, "%.0fKB", f);
            } else {
                fileSizeString = String.format(Locale.US, "%.1fKB", f);
            }
        } else {
            fileSizeString = String.format(Locale.US, "%dB", size);
        }
        return fileSizeString;
    }
}
