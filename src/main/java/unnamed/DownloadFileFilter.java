package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;

/**
 * Accepts visible directories and visible video files that do not belong to a running download task.
 */
final class DownloadFileFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		boolean z = true;
		// Expects a non-null file.
		if (file.isHidden()) {
			z = false;
		} else if (file.isDirectory()) {
		} else if (!MediaScanTask.isVideoFile(file)) {
			z = false;
		} else {
			// With no manager or service proxy, every video file is rejected.
			DownloadManager instance = DownloadManager.getInstance();
			if (instance == null) {
				z = false;
			} else {
				DownloadServiceProxy serviceProxy = instance.getDownloadWrapper();
				if (serviceProxy != null) {
					// files of downloads still running are skipped; a finished one (VIDEO_DOWNLOADED
					// starts this scan) is listed
					Iterator it = serviceProxy.getRunningTasks().iterator();
					while (true) {
						if (!it.hasNext()) {
							break;
						}
						DownloadTask downloadTask = (DownloadTask) it.next();
						// A substring test on the full path, so a task's file name anywhere in the
						// path excludes the file.
						if (FileTypeUtil.isVideoFile(downloadTask.getFileName()) && file.getAbsolutePath().contains(
							downloadTask.getFileName())) {
							z = false;
							break;
						}
					}
				} else {
					z = false;
				}
			}
		}
		return z;
	}

}
