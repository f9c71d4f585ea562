package unnamed;

/**
 * States of one TaskSegment (getDownloadState), as DownloadManager2 reads them.
 */
public final class DownloadStatus {
	public static final int CONNECTING = 0;
	public static final int DOWNLOADING = 1;
	public static final int COMPLETED = 2;
	public static final int FAILED = 3;
	public static final int STOPPED = 4;

	private DownloadStatus() {
	}
}
