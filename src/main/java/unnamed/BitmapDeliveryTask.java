package unnamed;

import android.graphics.Bitmap;

final class BitmapDeliveryTask implements Runnable {
	private Bitmap bitmap;
	private BitmapLoadTask task;

	BitmapDeliveryTask(BitmapLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	/**
	 * Runs on the main looper and hands the bitmap to the originating task's callback.
	 */
	public final void run() {
		this.task.callback.onBitmapLoaded(this.bitmap);
	}
}
