/*
 * Throttles suggestion requests for SearchController: keywords wait on a stack of at most 10,
 * newest on top, and at most 3 fetches run at once. enqueue starts a fetch when it can and posts
 * PollTask to drain the rest. Results come back as messages to ResultHandler, which frees a slot
 * and hands the hints to the controller.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Stack;

public final class RequestQueue {
    // owner
    SearchController owner = null;

    // constants
    private static final int MAX_QUEUE_SIZE = 10;
    static final int HTTP_RESPONSE = 100;
    private static final int MAX_CONCURRENT = 3;
    static final long POLL_INTERVAL = 500L;

    // instance variables
    private Stack pending = new Stack();
    public Handler handler = new ResultHandler(this);
    private Runnable pollTask = new PollTask(this);
    private int inFlight = 0;

    // constructor
    public RequestQueue(SearchController owner) {
        this.owner = owner;
    }

    private synchronized void incrementInFlight() {
        inFlight++;
    }

    private synchronized void resetInFlight() {
        inFlight = 0;
    }

    /**
     * Takes the newest keyword, so the most recent query is fetched first.
     */
    final synchronized void dispatchNext() {
        // nothing pending or too many fetches running
        if ((pending == null || pending.size() <= 0 || inFlight >= MAX_CONCURRENT ? 0 : 1) == 0)
            return;

        HttpClientFactory fetcher = new HttpClientFactory(null);
        fetcher.setTask(this, (String) pending.peek());
        pending.pop();
        incrementInFlight();
        fetcher.start();
    }

    public final void cancel() {
        handler.removeCallbacks(pollTask);
        pending.clear();
        resetInFlight();
    }

    public final void postResult(KeywordHints hints) {
        // Sending through the handler delivers the result on the thread whose looper the handler
        // was created with.
        Message.obtain(handler, HTTP_RESPONSE, -1, -1, hints).sendToTarget();
    }

    public final void enqueue(String keyword) {
        if (StringUtils.isEmpty(keyword))
            return;

        // When the stack is full, the oldest keyword at the bottom is dropped to make room.
        if (pending != null && pending.size() >= MAX_QUEUE_SIZE) {
            pending.removeElementAt(0);
        }

        pending.push(keyword);
        dispatchNext();

        if (pending.size() > 0) {
            handler.removeCallbacks(pollTask);
            handler.post(pollTask);
        }
    }

    final synchronized void decrementInFlight() {
        inFlight--;
        if (inFlight <= 0) {
            inFlight = 0;
        }
    }
}
