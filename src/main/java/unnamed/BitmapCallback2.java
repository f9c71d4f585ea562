/*
 * Receives a downloaded bitmap together with the URL it was requested for.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback2 {
    void onBitmapReady(final Bitmap bitmap, final String url);
}
