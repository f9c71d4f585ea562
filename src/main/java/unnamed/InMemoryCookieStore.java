/*
 * Keeps HttpClient cookies in a synchronized in-memory list, holding at most one cookie per
 * identity and only cookies not yet expired when they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

final class InMemoryCookieStore implements CookieStore {
    private final ArrayList cookies = new ArrayList();

    public InMemoryCookieStore() {}

    private final Comparator identityComparator = new CookieIdentityComparator();
    
    public final synchronized void addCookie(Cookie cookie) {
		// A cookie with the same name, domain and path replaces the stored one; an already expired
		// cookie removes the stored one and is not kept itself.
		if (cookie != null) {
		    Iterator iter = cookies.iterator();
		    while (iter.hasNext()) {
		        if (identityComparator.compare(cookie, (Cookie)iter.next()) == 0) {
		            iter.remove();
		            break;
		        }
		    }
			if (!cookie.isExpired(new Date())) {
			    cookies.add(cookie);
			}
        }
    }

    public final synchronized List getCookies() {
        // Returns a read-only snapshot, so callers can iterate while other threads add cookies.
        return Collections.unmodifiableList(new ArrayList(cookies));
    }
    
    public final synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        // A null date removes nothing and returns false.
        if (date != null) {
            for (Iterator it = cookies.iterator(); it.hasNext();) {
                if (((Cookie)it.next()).isExpired(date)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }


    public final synchronized void clear() {
        cookies.clear();
    }

    @Override
    public final String toString() {
        return cookies.toString();
    }
}
