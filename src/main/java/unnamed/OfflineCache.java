/*
 * Keeps recent response bodies in memory in one instance, built by the static block. put records
 * each non-empty body as the newest entry and, in mode 2, also in a slot chosen by the URL's host.
 * lookup reads that slot in mode 2, the newest entry in mode 1, and nothing in any other mode.
 * Neither method reads the active flag behind isEnabled; only setDisabled makes lookup refuse.
 */
package unnamed;

import com.uc.platform.SystemInfo;

public final class OfflineCache {
	
	private static OfflineCache INSTANCE;
	private CacheEntry3 latest;
	private CacheEntry3[] byPlatform;
	private boolean disabled;
	private boolean active;
	private boolean supported;
	private int mode;
	
	private OfflineCache() {
		latest = null;
		byPlatform = new CacheEntry3[3];
		disabled = false;
		active = true;
		supported = true;
		mode = PlaybackMode.DEFAULT;
		// isEnabled needs this flag, so on non-ARM systems the cache always reports itself off.
		supported = SystemInfo.isArm();
	}
	
	public final static OfflineCache getInstance() {
		return INSTANCE;
	}
	
	public final synchronized CacheResult lookup(String url) {
		CacheEntry3 entry = null;
		CacheResult result = new CacheResult();
		
		if (disabled) {
			StatLogger.recordStat("q122");
			result.status = 2;
			// Disabling drops the newest entry as well, but the per-host slots are kept.
			latest = null;
		} else {
			if (mode == 1) {
				entry = latest;
			} else if (mode == 2 && com.google.android.gcm.AppUtils.isNotEmpty(url)) {
				String urlStripped = com.google.android.gcm.AppUtils.hostOf(url);
				if (com.google.android.gcm.AppUtils.isNotEmpty(urlStripped)) {
					// A host such as youtube.google.com lands in slot 1, because youtube is tested
					// before google; put tests in the same order, so the two agree.
					if (urlStripped.contains("facebook")) {
						// A matching host whose slot is empty yields status 1 even when latest is
						// set.
						entry = byPlatform[0];
					} else if (urlStripped.contains("youtube")) {
						entry = byPlatform[1];
					} else if (urlStripped.contains("google")) {
						entry = byPlatform[2];
					} else {
						entry = latest;
					}
				}
			}
			// Status codes: 1 no entry, 2 disabled, 3 older than 40 minutes, 4 when AppUtils.isEmpty accepts
			// the etag, 5 empty body. Status stays 0 only on a hit.
			if (entry == null) {
				StatLogger.recordStat("q124");
				result.status = 1;
			} else if (com.google.android.gcm.AppUtils.isEmpty(entry.etag)) {
				result.status = 4;
			} else if (entry.body == null || entry.body.length <= 0) {
				result.status = 5;
			} else if (System.currentTimeMillis() - entry.timestamp > 2400000L) {
				// entries older than 40 minutes are stale
				result.status = 3;
				StatLogger.recordStat("q123");
			} else {
				// This branch is reached only with an etag, a non-empty body and an age of at most
				// 2400000 ms, the boundary included.
				result.hit = true;
				// The stored array itself is returned, so writing into it alters the cached body.
				result.data = entry.body;
				result.etag = entry.etag;
			}
		}
		
		return result;
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
		// A nonzero mode undoes disable(). Mode 0 leaves active alone, since isEnabled fails on
		// mode 0 anyway.
		if (this.mode != 0) {
			active = true;
		}
	}
	
	public final synchronized void put(String url, byte[] data) {
		CacheEntry3 entry;
		
		if (data == null || data.length <= 0) {
			return;
		}
		
		entry = new CacheEntry3();
		entry.etag = StringUtils.digest(data);
		entry.body = data;
		entry.timestamp = System.currentTimeMillis();
		latest = entry;
		
		if (mode == 2 && com.google.android.gcm.AppUtils.isNotEmpty(url)) {
			String urlStripped = com.google.android.gcm.AppUtils.hostOf(url);
			if (com.google.android.gcm.AppUtils.isNotEmpty(urlStripped)) {
				if (urlStripped.contains("facebook")) {
					byPlatform[0] = entry;
				} else if (urlStripped.contains("youtube")) {
					byPlatform[1] = entry;
				} else if (urlStripped.contains("google")) {
					byPlatform[2] = entry;
				}
			}
		}
	}
	
	public final void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public final boolean isEnabled() {
		return active && mode != 0 && supported;
	}
	
	public final void disable() {
		active = false;
	}
	
	public final int getMode() {
		return mode;
	}
	
	static {
		INSTANCE = new OfflineCache();
	}
}
