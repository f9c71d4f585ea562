/*
 * Adapts a CookieStore2 to CookieProvider by forwarding each call unchanged: getCookie goes to the
 * store's getCookie and storeHeaders to its saveHeaders.
 */
package unnamed;

import java.util.HashMap;

final class CookieProviderAdapter implements CookieProvider {
	
	private CookieStore2 store;
	
	CookieProviderAdapter(CookieStore2 store) {
		this.store = null;
		this.store = store;
	}
	
	@Override
	public final String getCookie(String url) {
		return store.getCookie(url);
	}
	
	@Override
	public final void storeHeaders(HashMap map) {
		store.saveHeaders(map);
	}
}
