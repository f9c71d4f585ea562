/*
 * Accepts non-hidden directories so the walk reaches them, and files that pass isVideoFile; null
 * is rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class MediaFileFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		if (file == null || file.isHidden()) {
			return false;
		} else if (file.isDirectory()) {
			return true;
		} else {
			return MediaScanTask.isVideoFile(file);
		}
	}

}
