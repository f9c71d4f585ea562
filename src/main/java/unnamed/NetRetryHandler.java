/*
 * Apache HttpClient retry rule: it retries any IOException except an unknown host or a failed SSL
 * handshake, up to a fixed attempt count.
 */
package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class NetRetryHandler implements HttpRequestRetryHandler {
    public final boolean retryRequest(IOException e, int n, HttpContext ctx) {
        boolean flag = false;
        // n is 1 after the first failure, so n of 1 to 3 retry and n of 4 stops: at most four
        // attempts.
        if (n < 4) {
            if (e instanceof NoHttpResponseException) {
                // 服务器意外断线的情况
                flag = true;
            } else if (!(e instanceof UnknownHostException)
                    && !(e instanceof SSLHandshakeException)) {
                flag = true;
            }
        }

        return flag;
    }
}
