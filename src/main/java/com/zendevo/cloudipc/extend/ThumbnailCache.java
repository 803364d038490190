package com.zendevo.cloudipc.extend;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * In-memory bitmap cache for the list adapters, keyed by image URL or path and sized in bytes.
 */
class ThumbnailCache extends LruCache<String, Bitmap> {

    ThumbnailCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
