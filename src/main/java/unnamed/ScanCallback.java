/*
 * Hooks for walkFiles: one per accepted file, one per directory before listing, and one after a
 * directory yields a counted file.
 */
package unnamed;

import java.io.File;

interface ScanCallback {
	boolean onDirectory(File directory);

	boolean shouldDescend(File directory);

	boolean visitFile(File file);
}
