/*
 * Walks every writable storage root at full depth with MediaFileFilter and FileScanCallback.
 * Directories unchanged since lastScanTime or since their entry in the given map still have their
 * subdirectories visited, but not their files.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Map;

public final class FileScanTask extends MediaScanTask {
	/**
	 * Read once when the class loads and shared by all instances.
	 */
	static long lastScanTime = com.uc.platform.PlatformPrefs.getFacebookFirstVisitedTimeStamp();
	private FileFilter filter = new MediaFileFilter();
	Map entryMap2 = null;

	public FileScanTask(Context context, Map entryMap) {
		super(context);
		entryMap2 = entryMap;
	}

	@Override
	protected final void scan() {
		List<String> writablePaths = com.uc.platform.StorageInfo.getInstance().getWritablePaths();
		// A stored time in the future would mark every directory unchanged, so it is clamped to
		// now.
		if (lastScanTime > System.currentTimeMillis()) {
			lastScanTime = System.currentTimeMillis();
		}
		for (String next : writablePaths) {
			if (com.google.android.gcm.AppUtils.isNotEmpty(next)) {
				walkFiles(new File(next), this.filter, false, new FileScanCallback(this));
			}
		}
	}
}
