/*
 * Connects walkFiles to a MediaScanTask: each visited file becomes an item that is reported and
 * then kept, every directory has its files listed, and a directory holding a kept file becomes a
 * path entry.
 */
package unnamed;

import java.io.File;

final class DefaultScanCallback implements ScanCallback {
	private MediaScanTask task;

	DefaultScanCallback(MediaScanTask mediaScanTask) {
		this.task = mediaScanTask;
	}

	@Override
	public final boolean visitFile(File file) {
		LocalVideoItem item = this.task.createItem(file);
		this.task.notifyItem(item);
		this.task.addItem(item);
		// True tells walkFiles that the directory holds an item; createItem returns null only for
		// a null file.
		return item != null;
	}

	@Override
	public final boolean shouldDescend(File file) {
		return true;
	}

	@Override
	public final boolean onDirectory(File file) {
		LocalVideoPath entry = MediaScanTask.createEntry(file);
		this.task.addEntry(entry);
		return entry != null;
	}
}
