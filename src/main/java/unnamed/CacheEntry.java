package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Keeps its key so evictCleared can remove the map entry once the drawable is collected.
 */
final class CacheEntry extends SoftReference {
	String key = "";

	public CacheEntry(String key, BitmapDrawable value, ReferenceQueue queue) {
		super(value, queue);
		this.key = key;
	}
}
