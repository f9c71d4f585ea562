/*
 * Callbacks a download thread uses to report probe results, preparation, finishing, a changed
 * resource and per-segment status.
 */
package unnamed;

public interface DownloadThreadListener {

	public void onDownloadReady(DownloadTask task, RequestResult result,
			Boolean isMultiDownload, boolean isRangeSupport, boolean running);

	public void onFinished(DownloadTask task);

	public void onPrepared(DownloadTask task);

	public void onResourceChanged(DownloadTask task);

	public void onThreadStatus(DownloadTask task, TaskSegment thread, int errorCode);
}
