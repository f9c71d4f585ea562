/*
 * Scans download directories in depth with DownloadFileFilter. onStart builds the directory set
 * once: it keeps two fixed relative paths under each of the two base paths from FileUtils, where
 * they exist, plus the storage default directory if it exists. It hands that set to setDirs before
 * the base onStart runs, and run calls onStart ahead of scan.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DownloadDirScanTask extends DirectoryScanTask {
	/**
	 * Static, so the set built by the first onStart is reused by every later task, and directories
	 * created afterwards are not picked up.
	 */
	private static Set cachedDirs = null;
	private FileFilter filter = new DownloadFileFilter();

	public DownloadDirScanTask(Context context, Map entryMap, Set scanDirs) {
		super(context, entryMap, scanDirs);
	}

	@Override
	protected final void scanPath(String str, FileFilter filter, boolean shouldFollowLinks) {
		// Ignores the caller's filter and third argument, always using this task's filter and
		// walking subdirectories.
		super.scanPath(str, this.filter, false);
	}

	@Override
	protected final boolean isRecursive() {
		return true;
	}

	@Override
	protected final void onStart() {
		if (cachedDirs == null) {
			String[] strArr = {"UCDownloads", "Android/data/com.uc.browser.en/files/UCDownloads/VideoData"};
			HashSet hashSet = new HashSet();
			String findCommonElement = FileUtils.findCommonElement();
			String findDifferentElement = FileUtils.findDifferentElement();
			if (!com.google.android.gcm.AppUtils.isEmpty(findCommonElement)) {
				for (String file : strArr) {
					File file2 = new File(findCommonElement, file);
					if (file2.exists()) {
						hashSet.add(file2.getAbsolutePath());
					}
				}
			}
			if (!com.google.android.gcm.AppUtils.isEmpty(findDifferentElement)) {
				for (String file3 : strArr) {
					File file4 = new File(findDifferentElement, file3);
					if (file4.exists()) {
						hashSet.add(file4.getAbsolutePath());
					}
				}
			}
			String defaultDirPath = com.uc.platform.StorageInfo.getInstance().getDefaultDirPath();
			if (new File(defaultDirPath).exists() && !hashSet.contains(defaultDirPath)) {
				hashSet.add(defaultDirPath);
			}
			cachedDirs = hashSet;
		}
		setDirs(cachedDirs);
		super.onStart();
	}
}
