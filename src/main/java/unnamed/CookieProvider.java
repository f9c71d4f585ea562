package unnamed;

import java.util.HashMap;

/**
 * A cookie source seen by a request: the cookie for a URL, and the response headers to store.
 */
public interface CookieProvider {
    String getCookie(String url);

    void storeHeaders(HashMap responseHeaders);
}
