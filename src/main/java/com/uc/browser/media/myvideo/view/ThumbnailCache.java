package com.uc.browser.media.myvideo.view;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import unnamed.ThreadDispatcher;

/**
 * The My Video rows' thumbnails by video path. A missing one is built on a worker thread
 * (ThumbnailTask) and handed to the row's ThumbnailCallback on the main thread.
 */
public final class ThumbnailCache {
    final Map<String, SoftReference<Drawable>> cache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

    /**
     * The cached thumbnail, or null while it is being built; the callback gets it once built.
     */
    public final Drawable load(String path, ThumbnailCallback callback) {
        SoftReference<Drawable> ref = cache.get(path);
        Drawable drawable = ref == null ? null : ref.get();
        if (drawable == null) {
            ThreadDispatcher.execute(new ThumbnailTask(this, path, new ThumbnailHandler(callback)));
        }
        return drawable;
    }
}
