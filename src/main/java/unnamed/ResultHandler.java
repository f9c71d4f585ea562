/*
 * Receives fetch results on the queue's handler thread. It frees one in-flight slot and passes the
 * hints to the queue's SearchController.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    // owner
    private RequestQueue owner;

    // constructor
    ResultHandler(RequestQueue owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Other codes are ignored.
            case RequestQueue.HTTP_RESPONSE:
                // A slot is freed for every response, including one without hints.
                owner.decrementInFlight();
                KeywordHints hints = (KeywordHints) msg.obj;
                owner.owner.deliverResult(hints);
                break;

            default:
                break;
        }
    }
}
