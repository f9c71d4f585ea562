/*
 * Callbacks that RequestWorker makes for each task. statusCode is either an HTTP code or one of
 * its negative failure codes.
 */
package unnamed;

import java.util.HashMap;

public interface ResponseObserver {
    void onComplete(String url, int statusCode, HashMap headers, byte[] body, Object parsed);
    void onFinish(String url);
    void onStart(String url);
}
