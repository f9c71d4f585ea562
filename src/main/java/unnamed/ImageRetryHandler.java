/*
 * Apache HttpClient retry rule used by ScreenshotUploader. It retries any IOException except an
 * unknown host or a failed SSL handshake, with a lower attempt limit than the feedback rules.
 */
package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class ImageRetryHandler implements HttpRequestRetryHandler {
    public final boolean retryRequest(IOException exception,
            int executionCount, HttpContext context) {
        boolean result = false;
        int RETRY_TIMES = 3;
        // executionCount is 1 after the first failure, so counts 1 and 2 retry and count 3 stops:
        // at most three attempts.
        if (executionCount < RETRY_TIMES) {
            if (exception instanceof NoHttpResponseException) {
                // 服务器意外断线的情况
                result = true;
            } else if (!(exception instanceof UnknownHostException)
                    && !(exception instanceof SSLHandshakeException)) {
                result = true;
            }
        }

        return result;
    }
}
