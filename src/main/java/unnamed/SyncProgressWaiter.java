/*
 * Turns an asynchronous sync callback into a blocking wait: after the base class handles each
 * update, the first slot of the shared array records whether the status was 0, and the shared
 * semaphore gains one permit.
 */
package unnamed;

import java.util.concurrent.Semaphore;

final class SyncProgressWaiter extends SyncUploadCallback {
    private boolean[] succeeded;
    private Semaphore done;

    SyncProgressWaiter(long localTime, long serverOffset, boolean enabled, boolean[] succeeded, Semaphore done) {
        super(localTime, serverOffset, enabled);
        this.succeeded = succeeded;
        this.done = done;
    }

    @Override
    public final void onUpdate(int statusCode, int replyTime, float progress, Object extra) {
        super.onUpdate(statusCode, replyTime, progress, extra);
        this.succeeded[0] = statusCode == 0;
        this.done.release();
    }
}
