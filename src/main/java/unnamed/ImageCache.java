package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

/**
 * Singleton cache of drawables held by soft references; entries whose drawables the collector
 * cleared are dropped through the reference queue.
 */
public final class ImageCache {
	private static int maxCacheSize = 35;
	private static ImageCache instance = new ImageCache();
	private HashMap cache = new HashMap();
	private ReferenceQueue queue = new ReferenceQueue();

	public static ImageCache getInstance() {
		return instance;
	}

	public static void loadAsync(String url, String cacheDir, BitmapCallback callback) {
		if (!com.google.android.gcm.AppUtils.isEmpty(url) && !com.google.android.gcm.AppUtils.isEmpty(cacheDir)) {
			BitmapLoadTask task = new BitmapLoadTask(cacheDir, url, callback);
			ThreadDispatcher.execute(task);
		}
	}

	private boolean put(String key, BitmapDrawable value) {
		boolean result = false;

		if (value.getBitmap() != null) {
			// Eviction runs only above 35 entries and removes only already-collected entries, so
			// the map can stay larger than the limit.
			if (this.cache.size() > maxCacheSize) {
				this.evictCleared();
			}

			CacheEntry entry = new CacheEntry(key, value, this.queue);
			this.cache.put(key, entry);
			result = true;
		}

		return result;
	}

	public final boolean putBytes(String key, byte[] bytes) {
		boolean result = false;
		if (bytes != null && bytes.length > 0) {
			Bitmap bitmap = null;

			try {
				// An out-of-memory error while decoding leaves the result false.
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (OutOfMemoryError ex) {
			}

			if (bitmap != null) {
				BitmapDrawable value = new BitmapDrawable(bitmap);
				result = this.put(key, value);
			}
		}

		return result;
	}

	private void evictCleared() {
		while (true) {
			CacheEntry entry = (CacheEntry) queue.poll();
			if (entry == null) {
				break;
			}
			if (cache.get(entry.key) == entry) {
				cache.remove(entry.key);
			}
		}
	}

	public static Bitmap decodeFromUrl(String url) {
		HttpURLConnection connection = null;
		InputStream ins = null;
		Bitmap bitmap = null;

		try {
			URL u = new URL(url);
			connection = (HttpURLConnection) u.openConnection();
			// Allows 10 seconds to connect and 30 seconds to read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			ins = (InputStream) connection.getContent();
			if (ins != null) {
				bitmap = BitmapFactory.decodeStream(ins);
			}
		} catch (OutOfMemoryError ex) {
			// On out-of-memory, a collection is requested and null is returned.
			System.gc();
		} catch (SocketTimeoutException ex) {
			bitmap = null;
		} catch (Exception ex) {
			bitmap = null;
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (Exception ignored) {
				}
			}

			if (connection != null) {
				connection.disconnect();
			}

		}

		return bitmap;
	}

	/**
	 * Loads from disk on a miss; if the soft reference was cleared, reloads once from disk.
	 * Returns null if both fail.
	 */
	public final BitmapDrawable get2(String key) {
		if (!this.cache.containsKey(key)) {
			this.loadFromDisk(key);
		}

		CacheEntry entry = (CacheEntry) this.cache.get(key);
		BitmapDrawable value = null;
		if (entry != null) {
			value = (BitmapDrawable) entry.get();
			if (value == null && this.loadFromDisk(key)) {
				// A true result from loadFromDisk means put just stored a new entry under key.
				value = (BitmapDrawable) ((CacheEntry) this.cache.get(key)).get();
			}
		}

		return value;
	}

	public final boolean loadFromDisk(String key) {
		boolean result = false;

		if (key != null && key.length() > 0) {
			if (FileUtils.fileExists(NaviManager.getInstance().getUserDir() + key)) {
				try {
					String userDir = NaviManager.getInstance().getUserDir();
					BitmapDrawable value = new BitmapDrawable(userDir + key);
					result = this.put(key, value);
				} catch (OutOfMemoryError e) {
					// On out-of-memory, cleared entries are dropped and false is returned.
					this.evictCleared();
				}
			}
		}

		return result;
	}

	/**
	 * Removes the memory entry and deletes userDir plus key on disk.
	 */
	public final void remove(String key) {
		this.cache.remove(key);
		String userDir = NaviManager.getInstance().getUserDir();
		FileUtils.deleteDirectory(userDir + key);
	}

	/**
	 * Checks only the map; the entry's drawable may already be cleared.
	 */
	public final boolean contains(String key) {
		return this.cache.containsKey(key);
	}
}
