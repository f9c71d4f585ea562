/*
 * Decides whether HttpClient may resend a failed request, allowing at most one retry.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean bool = true;
        // executionCount counts the attempts made so far, so after the second failure there are no
        // more retries. Before that, a missing response is retried, a failed SSL handshake is not,
        // a request with an entity such as POST is not, and any other IOException is.
        if (executionCount >= 2)
          bool = false;
        else if ((exception instanceof NoHttpResponseException))
          bool = true;
        else if ((exception instanceof SSLHandshakeException))
          bool = false;
        else if ((((HttpRequest)context.getAttribute("http.request")) instanceof HttpEntityEnclosingRequest))
          bool = false;
        return bool;
	}
}
