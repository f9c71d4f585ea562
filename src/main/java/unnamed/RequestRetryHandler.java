package unnamed;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Allows at most 3 executions. Unknown host and SSL handshake failures are never retried; every
 * other IOException is.
 */
final class RequestRetryHandler implements HttpRequestRetryHandler {

	/**
	 * （非 Javadoc）
	 * @see org.apache.http.client.HttpRequestRetryHandler#retryRequest(java.io.IOException, int, org.apache.http.protocol.HttpContext)
	 */
	public final boolean retryRequest(IOException e, int executionCount, HttpContext context){
		if(executionCount < 4){
			if(e instanceof NoHttpResponseException){
				return true;
			}else if(e instanceof UnknownHostException || e instanceof SSLHandshakeException){
				return false;
			}else{
				return true;
			}
		}else{
			return false;
		}
	}

	
	
}
