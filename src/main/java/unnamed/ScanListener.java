/*
 * Callback for a requester, called once by ScanManager when the scan type it asked for finishes.
 */
package unnamed;

public interface ScanListener {
    void onScanFinished(MediaScanTask mediaScanTask);
}
