package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.uc.util.BitmapUtil;

final class BitmapLoadTask implements Runnable {
	private String cacheDir;
	private String url;
	final BitmapCallback callback;

	BitmapLoadTask(String cacheDir, String url, BitmapCallback callback) {
		this.cacheDir = cacheDir;
		this.url = url;
		this.callback = callback;
	}

	public final void run() {
		// The disk file is named by url.hashCode(), so URLs with equal hashes share a file.
		String path = this.cacheDir + "/" + this.url.hashCode();

		try {
			Bitmap bitmap = null;
			if (FileUtils.fileExists(path)) {
				bitmap = BitmapUtil.loadBitmapFile(path);
			} else {
				bitmap = ImageCache.decodeFromUrl(this.url);
				if (bitmap != null) {
					BitmapUtil.saveBitmapFile(bitmap, path);
				}
			}

			// Only a non-null bitmap is posted to the main thread; on failure the callback never
			// fires and all errors are swallowed.
			if (bitmap != null) {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new BitmapDeliveryTask(this, bitmap));
			}
		} catch (Throwable ignored) {
		}

	}
}
