/*
 * Background task that only saves the shared store; ScanManager runs it after each scan result has
 * been applied.
 */
package unnamed;

final class RefreshStoreTask implements Runnable {
    RefreshStoreTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocalVideoManager.getStore().save();
    }
}
