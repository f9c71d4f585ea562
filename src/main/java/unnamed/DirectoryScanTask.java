/*
 * Rescans a chosen set of directory paths, which must be Strings. It skips paths that are missing,
 * are not directories, or have not changed since both the caller's cached entry map and this
 * task's own entries recorded them. By default only the top level of each directory is read; a
 * subclass returning true from isRecursive walks whole trees.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DirectoryScanTask extends MediaScanTask {
	private Set scanDirs = null;
	private Map cachedEntries = null;

	public DirectoryScanTask(Context context, Map entryMap, Set scanDirs) {
		super(context);
		this.scanDirs = scanDirs;
		this.cachedEntries = entryMap;
	}

	@Override
	protected final void scan() {
		if (this.scanDirs != null) {
			if (!isRecursive()) {
				Iterator it = this.scanDirs.iterator();
			}
			for (String path : (Set<String>) this.scanDirs) {
				if (com.google.android.gcm.AppUtils.isNotEmpty(path)) {
					File file = new File(path);
					if (file.exists() && file.isDirectory()) {
						LocalVideoPath cachedEntry = (LocalVideoPath) this.cachedEntries.get(path);
						LocalVideoPath searchEntry = (LocalVideoPath) getEntryMap().get(path);
						boolean newerThanCached, newerThanScanned;
						// A path with no cached entry counts as changed. With a cached time of
						// 1000 and a directory time of 2000 the path is changed; with a directory
						// time of 1000 it is not.
						if (cachedEntry == null || cachedEntry.getLastModified() < file.lastModified()) {
							newerThanCached = true;
						} else {
							newerThanCached = false;
						}
						if (searchEntry == null || searchEntry.getLastModified() <  file.lastModified()) {
							newerThanScanned = true;
						} else {
							newerThanScanned = false;
						}
						// only directories changed since both known timestamps are scanned again
						if (newerThanCached && newerThanScanned) {
							// A null filter makes scanPath fall back to its default video filter.
							scanPath(path, null, !isRecursive());
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces the set that scan reads, so it has to be called before run reaches scan.
	 */
	public final void setDirs(Set dirs) {
		this.scanDirs = dirs;
	}

	protected boolean isRecursive() {
		return false;
	}
}
