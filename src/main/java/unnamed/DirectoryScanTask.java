package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Scans only the given directories, and only those modified after both their cached entry and this
 * task's own entry.
 */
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
			for (String next : (Set<String>) this.scanDirs) {
				if (com.google.android.gcm.a.e(next)) {
					File file = new File(next);
					if (file.exists() && file.isDirectory()) {
						// cachedEntries must be non-null whenever scanDirs is set, or this lookup
						// throws.
						LocalVideoPath cachedEntryNaN = (LocalVideoPath) this.cachedEntries.get(next);
						LocalVideoPath searchEntry = (LocalVideoPath) getEntryMap().get(next);
						boolean b1, b2;
						if (cachedEntryNaN == null || cachedEntryNaN.getLastModified() < file.lastModified()) {
							b1 = true;
						} else {
							b1 = false;
						}
						if (searchEntry == null || searchEntry.getLastModified() <  file.lastModified()) {
							b2 = true;
						} else {
							b2 = false;
						}
						// only directories changed since both known timestamps are scanned again
						if (b1 && b2) {
							// A non-recursive task passes true, so walkFiles does not queue
							// subdirectories; a recursive one passes false.
							scanPath(next, null, !isRecursive());
						}
					}
				}
			}
		}
	}

	public final void setDirs(Set set) {
		this.scanDirs = set;
	}

	/**
	 * Subclasses return true to have subdirectories walked as well.
	 */
	protected boolean isRecursive() {
		return false;
	}
}
