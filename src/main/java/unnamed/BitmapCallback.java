package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
	/**
	 * Called on the main thread with a non-null bitmap; never called when loading fails.
	 */
	void onBitmapLoaded(Bitmap bitmap);
}
