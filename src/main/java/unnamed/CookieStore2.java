package unnamed;

import java.util.HashMap;

/**
 * The cookie and header hooks HttpEngine runs around each request: the cookie to send, the extra
 * request headers, and the response headers to keep.
 */
public interface CookieStore2 {
    /** The Cookie header for this URL, or null. */
    String getCookie(String url);

    /** Keeps what the response headers set (name to value). */
    void saveHeaders(HashMap responseHeaders);

    /** Adds headers to a request about to go out. */
    void addHeaders(HashMap requestHeaders);

    /** Drops the headers this store added to a request. */
    void clearHeaders(HashMap requestHeaders);
}
