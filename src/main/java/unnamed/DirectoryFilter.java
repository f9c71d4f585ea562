/*
 * Accepts non-null, non-hidden directories; walkFiles uses it to list only the subdirectories of a
 * directory whose files are skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		if (file == null || file.isHidden()) {
			return false;
		} else {
			return file.isDirectory();
		}
	}

}
