/*
 * Callback for FileScanTask: files and directories become items and entries as in
 * DefaultScanCallback. However, shouldDescend lists a directory's files only when the directory
 * changed after the stored scan time and after its entry in the task's map.
 */
package unnamed;

import java.io.File;

final class FileScanCallback implements ScanCallback {
	private FileScanTask task;

	FileScanCallback(FileScanTask task) {
		this.task = task;
	}

	@Override
	public final boolean visitFile(File file) {
		LocalVideoItem item = this.task.createItem(file);
		this.task.notifyItem(item);
		this.task.addItem(item);
		return item != null;
	}

	@Override
	public final boolean shouldDescend(File file) {
		// flag is set when the directory is not newer than the last scan or its cached entry
		boolean flag = true;
		// A null or missing directory yields true.
		if (file == null || !file.exists()) {
			flag = false;
		} else if (file.lastModified() <= FileScanTask.lastScanTime) {
		} else if (this.task.entryMap2 != null) {
			LocalVideoPath value = (LocalVideoPath) this.task.entryMap2.get(file.getAbsolutePath());
			if (value == null || value.getLastModified() < file.lastModified()) {
				flag = false;
			}
		} else {
			// Without a map, every directory newer than lastScanTime is descended.
			flag = false;
		}
		// Example with lastScanTime 5000: a directory modified at 4000 is not descended. One
		// modified at 6000 is descended if its cached entry says 5500, and not descended if it
		// says 6000.
		return !flag;
	}

	@Override
	public final boolean onDirectory(File file) {
		LocalVideoPath entry = MediaScanTask.createEntry(file);
		this.task.addEntry(entry);
		return entry != null;
	}
}
