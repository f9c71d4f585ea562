/*
 * Singleton CookieStore2 that keeps nothing: getCookie returns null, saving and clearing headers
 * do nothing, and the only effect is adding one fixed header pair to outgoing headers.
 */
package unnamed;

import java.util.HashMap;

public final class DefaultHooks implements CookieStore2 {
    private static CookieStore2 instance = new DefaultHooks();

    private DefaultHooks() {

    }

    static CookieStore2 getInstance() {
        return instance;
    }

    public final String getCookie(String s1) {
        return null;
    }

    public final void saveHeaders(HashMap responseHeaders) {
    }

    public final void addHeaders(HashMap hashmap) {
        // Put overwrites any "lt" value the caller already set.
        hashmap.put("lt", "pv");
    }

    public final void clearHeaders(HashMap headers) {
    }

}
