/*
 * Runnable that passes a decoded bitmap and the originating task's key to that task's callback.
 * ImageLoadTask posts it to thread 2.
 */
package unnamed;

import android.graphics.Bitmap;

final class ImageDeliverTask implements Runnable {
    private ImageLoadTask task;
    private Bitmap bitmap;

    ImageDeliverTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        task.callback.onBitmapReady(bitmap, task.key);
    }
}
