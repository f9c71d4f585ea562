/*
 * Repeating tick that tries to start the next queued request, then reposts itself every
 * POLL_INTERVAL milliseconds until cancel removes it.
 */
package unnamed;

final class PollTask implements Runnable {
    // owner
    private RequestQueue owner;

    // constructor
    PollTask(RequestQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.handler.removeCallbacks(this);
        owner.dispatchNext();
        owner.handler.postDelayed(this, RequestQueue.POLL_INTERVAL);
    }
}
