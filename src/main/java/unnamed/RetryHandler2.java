/*
 * Retry policy for the Apache HTTP client that RequestWorker creates.
 */
package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler2 implements HttpRequestRetryHandler {
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // Retries are allowed while executionCount is 1, 2 or 3, so a request runs at most four
        // times.
        if (executionCount >= 4) {
            return false;
        }
        // A missing HTTP response is retried, an unknown host or SSL handshake failure is not, and
        // any other IOException is retried.
        return exception instanceof NoHttpResponseException ? true : ((exception instanceof UnknownHostException) || (exception instanceof SSLHandshakeException)) ? false : true;
    }
}
