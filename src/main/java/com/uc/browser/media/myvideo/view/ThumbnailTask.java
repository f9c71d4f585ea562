/*
 * Builds a micro-size video thumbnail for one path in the background, stores it in the loader's
 * cache under that path and posts it to the handler for display.
 */
package com.uc.browser.media.myvideo.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;

import java.lang.ref.SoftReference;

final class ThumbnailTask implements Runnable {
    private String path;
    private ThumbnailCache imageLoader;
    private Handler handler;

    ThumbnailTask(ThumbnailCache imageLoader, String path, Handler handler) {
        this.imageLoader = imageLoader;
        this.path = path;
        this.handler = handler;
    }
    
    @Override
    public final void run() {
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(path,
                Thumbnails.MICRO_KIND);
        // When no thumbnail can be made, nothing is cached or posted, so the row keeps the image
        // it already shows.
        if (bm != null) {
            BitmapDrawable drawable = new BitmapDrawable(bm);
            // The SoftReference lets the garbage collector drop the drawable under memory
            // pressure, so readers of the cache must cope with an entry that has been cleared.
            imageLoader.cache.put(path, new SoftReference<>(drawable));
            Message message = handler.obtainMessage(0, drawable);
            handler.sendMessage(message);
        }
    }
}
