/*
 * Holds one request's error code, open response and HTTP status code.
 */
package unnamed;

public final class RequestResult {
	public int errorCode = 0;
	public HttpResult response = null;
	public int responseCode = -1;
}
