/*
 * Apache HttpClient retry policy. Retries when the server sent no response, or on any other IO
 * error except unknown-host and SSL handshake failures.
 */
package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class HttpRetryHandler implements HttpRequestRetryHandler {
    public final boolean retryRequest(IOException exception,
                                      int executionCount,
            						  HttpContext context) {
        boolean z = false;
        // executionCount starts at 1, so failures on attempts 1 to 3 may be retried and a fourth
        // failure ends the request.
        if (executionCount < 4) {
            if (!(exception instanceof NoHttpResponseException)) {
                if (exception instanceof UnknownHostException) {
                } else {
                    z = (exception instanceof SSLHandshakeException) ? false : true;
                }
            } else {
                z = true;
            }
        }
        return z;
    }
}
