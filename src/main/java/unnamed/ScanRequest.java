/*
 * One running scan: who asked, which type, and the task built for it; ScanManager keeps these in
 * scanRequests by type.
 */
package unnamed;

public final class ScanRequest {
    ScanListener listener;
    MediaScanTask task;
    ScanType type;
}
