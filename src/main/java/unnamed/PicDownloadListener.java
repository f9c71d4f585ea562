/*
 * Download callback for one image request made through ImageCache2. On a non-null result it marks
 * the key finished, records the byte count and passes the bitmap with its URL to the callback
 * through ThreadDispatcher. A null result only reports a failure. onComplete and onCancel do
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.HashMap;

final class PicDownloadListener implements TaskCallback { private String key;

	final String url;
	final BitmapCallback2 callback;

	PicDownloadListener(ImageCache2 sender, final String key, final BitmapCallback2 callback, final String url) {
		super();
		
		this.sender = sender;
		
		this.key = key;
		this.callback = callback;
		this.url = url;
	}

	public final void onData(final int method, final HashMap headers, final byte[] bytes, Object result, final Object trace) {
		if (result == null) {
			ImageCache2.reportFailure();
			return;
		}
		// The result must be a Bitmap or this cast throws.
		final Bitmap bitmap = (Bitmap) result;
		ImageCache2.finishDownload(this.sender, this.key);
		// bytes is read here, so a successful call needs non-null data.
		ImageCache2.recordSize(bytes.length);
		ThreadDispatcher.postToThread(2, new Runnable() {
			public final void run() {
				PicDownloadListener.this.callback.onBitmapReady(bitmap, PicDownloadListener.this.url);
			}
		});
			new StringBuilder().append("download pic size :").append(bytes.length / 1024.0f).append("k").toString();
	}

	public final void onComplete(Object trace) {
	}

	public final void onCancel(Object trace) {
	}

	private ImageCache2 sender;
}
