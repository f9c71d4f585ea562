/*
 * Receives a task's items one by one through onItem, and the whole finished task through merge at
 * the end of run.
 */
package unnamed;

public interface ScanListener2 {
	void merge(MediaScanTask mediaScanTask);

	void onItem(MediaScanTask mediaScanTask, LocalVideoItem localVideoItem);
}
