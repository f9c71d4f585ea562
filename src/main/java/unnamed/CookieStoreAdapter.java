package unnamed;

import java.util.HashMap;

/**
 * Exposes a {@link CookieStore2} through the {@link CookieProvider} interface.
 */
final class CookieStoreAdapter implements CookieProvider {

    /** The wrapped store. */
    private CookieStore2 store;

    CookieStoreAdapter(CookieStore2 store) {
        this.store = store;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Delegates directly to {@link CookieStore2#getCookie(String)}.
     */
    @Override
    public final String getCookie(String url) {
        return store.getCookie(url);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Delegates directly to {@link CookieStore2#saveHeaders(HashMap)}.
     */
    @Override
    public final void storeHeaders(HashMap map) {
        store.saveHeaders(map);
    }
}
