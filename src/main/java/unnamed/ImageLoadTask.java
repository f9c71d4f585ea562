/*
 * Reads a Base64 string stored in settings under the key, then decodes it into a bitmap on
 * whatever thread runs this task. It then posts an ImageDeliverTask to thread 2 for delivery.
 */
package unnamed;

import android.graphics.Bitmap;

import com.uc.util.BitmapUtil;

final class ImageLoadTask implements Runnable {
    final String key;
    final BitmapCallback2 callback;
    private SettingsReader loader;

    ImageLoadTask(SettingsReader loader, String key, BitmapCallback2 callback) {
        this.loader = loader;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String encoded = loader.getString(key);
        // When the stored value is empty, nothing is posted and the callback is never called.
        if (!com.google.android.gcm.AppUtils.isEmpty(encoded)) {
            byte[] source = encoded.getBytes();
            byte[] decoded = Base64Decoder.decode(source);
            Bitmap bitmap = BitmapUtil.decodeBitmap(decoded);
            ThreadDispatcher.postToThread(2, new ImageDeliverTask(this, bitmap));
        }
    }

}
