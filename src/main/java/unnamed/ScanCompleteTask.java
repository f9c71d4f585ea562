/*
 * Runnable that ScanManager.merge posts to the main looper, so that a finished scan's result goes
 * through handleScanResult on the main thread.
 */
package unnamed;

final class ScanCompleteTask implements Runnable {
    private ScanManager scanManager;
    private MediaScanTask scan;

    ScanCompleteTask(ScanManager scanManager, MediaScanTask mediaScanTask) {
        this.scanManager = scanManager;
        this.scan = mediaScanTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScanManager.handleScanResult(this.scanManager, this.scan);
    }
}
