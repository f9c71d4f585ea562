/*
 * Delivers thumbnails on the thread whose looper the handler was created on. Each message's obj is
 * cast to a Drawable and passed to the callback, whatever its what code.
 */
package com.uc.browser.media.myvideo.view;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ThumbnailHandler extends Handler {
    private ThumbnailCallback callback;
    
    ThumbnailHandler(ThumbnailCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void handleMessage(Message message) {
        Drawable d = (Drawable) message.obj;
        callback.applyThumbnail(d);
    }
}
