/*
 * Keeps HTTP cookies in memory in a two-level table, domain then path, where each leaf is a list
 * of cookies, and persists them to a local data file. parseSetCookie turns Set-Cookie header
 * values into arrays that share one domain, path and expiry, and storeCookies files them into the
 * table, replacing same-named entries. Lookups walk every domain key and path key, keep unexpired
 * cookies and join their text into one header string. load merges the file into the table and save
 * writes the unexpired entries back in the same record layout, so the two must stay in step.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class CookieManager2 {

	// Keyed by cookie.domain, then by cookie.path; leaves are Vectors of Cookie2.
	private Hashtable cookies = new Hashtable();

	/**
	 * Incremented once for each storeCookies call given a non-empty batch, even if every cookie in
	 * it was a deletion.
	 */
	private int updateCount = 0;

	public CookieManager2() {
	}

	private void addMatchingCookies(String domain, String path, Vector onto) {
		if (cookies.isEmpty()) {
			return;
		}

		Enumeration domains = cookies.keys();

		while (domains.hasMoreElements()) {
			String requestDomain = (String) domains.nextElement();
			if (!domainMatches(domain, requestDomain)) {
				continue;
			}

			Hashtable domainHashtable = (Hashtable) cookies.get(requestDomain);
			if (domainHashtable == null)
				continue;

			Enumeration paths = domainHashtable.keys();
			while (paths.hasMoreElements()) {
				String requestPath = (String) paths.nextElement();
				// This is a plain string prefix test, so a stored path "/a" also matches a request
				// path of "/ab".
				if (!path.startsWith(requestPath))
					continue;

				Vector pathVector = (Vector) domainHashtable.get(requestPath);
				if (pathVector == null)
					continue;

				for (int i = 0; i < pathVector.size(); i++) {
					Cookie2 cookie = (Cookie2) pathVector.elementAt(i);
					if (!isUnexpired(cookie))
						continue;
					onto.addElement(pathVector.elementAt(i));
				}
			}
		}
	}

	/**
	 * Works like addMatchingCookies, but it filters only by a plain suffix test of the domain key
	 * against host and takes cookies from every path.
	 */
	private void addCookiesForHost(String host, Vector out) {
		if (cookies.isEmpty()) {
			return;
		}

		Enumeration domains = cookies.keys();

		while (domains.hasMoreElements()) {
			String requestDomain = (String) domains.nextElement();
			if (!requestDomain.endsWith(host)) {
				continue;
			}

			Hashtable domainHashtable = (Hashtable) cookies.get(requestDomain);
			if (domainHashtable == null)
				continue;

			Enumeration paths = domainHashtable.keys();
			while (paths.hasMoreElements()) {
				String requestPath = (String) paths.nextElement();
				Vector pathVector = (Vector) domainHashtable.get(requestPath);
				if (pathVector == null)
					continue;

				for (int i = 0; i < pathVector.size(); i++) {
					Cookie2 cookie = (Cookie2) pathVector.elementAt(i);
					if (!isUnexpired(cookie))
						continue;
					out.addElement(pathVector.elementAt(i));
				}
			}
		}
	}

	/**
	 * Inserts cookie into a path list keyed by name. A blank name is ignored. An existing entry
	 * with the same name is replaced only when the new cookie has a later created time. Otherwise
	 * the cookie is appended.
	 */
	private static void mergeCookie(Vector vector, Cookie2 cookie) {
		if (cookie.name == null || cookie.name.trim().length() == 0)
			return;

		for (int j = 0; j < vector.size(); j++) {
			Cookie2 old = (Cookie2) vector.get(j);
			if (cookie.name.equals(old.name)) {
				if (cookie.created > old.created) {
					vector.set(j, cookie);
				}
				return;
			}
		}
		vector.add(cookie);
	}

	/**
	 * A cookie with expires of zero or less never expires; otherwise it stays valid up to and
	 * including the expiry millisecond.
	 */
	private static boolean isUnexpired(Cookie2 cookie) {
		long currentTime = System.currentTimeMillis();
		return cookie.expires <= 0 || currentTime - cookie.expires <= 0;
	}

	/**
	 * Turns one Set-Cookie header value into cookies. Every name=value pair that is not a known
	 * attribute becomes its own cookie, and all of them share the path, domain and expiry found
	 * anywhere in the value. Returns null for empty input, and an empty array when an explicit
	 * domain does not cover cookieDefDomain.
	 */
	public static Cookie2[] parseSetCookie(String cookieName, String cookieDefDomain) {
		if (StringUtils.isEmpty(cookieName))
			return null;

		Cookie2 cookieDef = new Cookie2();
		String[] attributes = StringUtils.split(cookieName, ";");
		Vector cookieNames = new Vector(1);
		Vector cookieValues = new Vector(1);

		for (int j = 0; j < attributes.length; j++) {
			String attribute = attributes[j];

			int equal = attribute.indexOf("=");

			if (equal != -1) {
				String name = attribute.substring(0, equal);
				String value = attribute.substring(equal + 1, attribute.length());

				name = (name == null) ? "" : name.trim();
				value = (value == null) ? "" : value.trim();

				if (StringUtils.isEmpty(name))
					continue;

				String nameLow = name.toLowerCase();
				if ("path".equals(nameLow)) {
					cookieDef.path = value;
				} else if ("domain".equals(nameLow)) {
					cookieDef.domain = value;
				} else if ("expires".equals(nameLow)) {
					cookieDef.expires = StringUtils.parseDate(value);
				} else if ("max-age".equals(nameLow)) {
					// Max-Age in seconds becomes an absolute millisecond time, so "60" gives now
					// plus 60000. Zero or a negative value sets expiry one millisecond in the
					// past, so the cookie counts as expired at once.
					int intValue = StringUtils.parseInt(value);
					if (intValue > 0) {
						cookieDef.expires = intValue * 1000L + System.currentTimeMillis();
					} else if (intValue == 0 || value.startsWith("-")) {
						cookieDef.expires = System.currentTimeMillis() - 1;
					}
				} else if ("version".equals(nameLow) || "samesite".equals(nameLow)) {
				} else if (!StringUtils.isNotEmpty(name)) {
				} else {
					// Any other named pair is a cookie: for "a=1; b=2; Path=/x", both a and b are
					// produced with path "/x".
					cookieNames.addElement(name);
					cookieValues.addElement(value);
				}
			} else {
				if (!StringUtils.isNotEmpty(attribute))
					continue;

				// Bare tokens other than HttpOnly and Secure become cookies with an empty value,
				// and the token is kept untrimmed as the name.
				if (!(attribute.trim().equalsIgnoreCase("httponly")) && !attribute.trim().equalsIgnoreCase("secure"))
				{
					cookieNames.addElement(attribute);
					cookieValues.addElement("");
				}
			}
		}

		// With no Domain attribute, the caller's default host is used. An explicit Domain must
		// domain-match that host, with ports ignored, or the whole header is rejected.
		if (StringUtils.isEmpty(cookieDef.domain)) {
			cookieDef.domain = cookieDefDomain;
		} else if (!StringUtils.isEmpty(cookieDefDomain)
				&& !domainMatches(stripPort(cookieDefDomain), stripPort(cookieDef.domain))) {
			return new Cookie2[0];
		}
		// The stored domain carries no port, so cookies from different ports of one host share a
		// bucket.
		cookieDef.domain = stripPort(cookieDef.domain);

		// Defaulting to "/" makes the cookie's path key a prefix of every request path.
		if (StringUtils.isEmpty(cookieDef.path)) {
			cookieDef.path = "/";
		}

		Cookie2[] cookies = new Cookie2[cookieNames.size()];

		for (int i = 0; i < cookieNames.size(); i++) {

			if (cookies[i] == null)
				cookies[i] = new Cookie2();

			cookies[i].path = cookieDef.path;
			cookies[i].domain = cookieDef.domain;
			// mergeCookie compares this stamp to keep the newer of two same-named cookies.
			cookies[i].created = System.currentTimeMillis();
			cookies[i].expires = cookieDef.expires;
			cookies[i].name = (String) cookieNames.elementAt(i);
			cookies[i].value = (String) cookieValues.elementAt(i);
		}

		cookieNames.removeAllElements();
		cookieValues.removeAllElements();

		return cookies;
	}

	/**
	 * True when host equals domain or is a subdomain of it, ignoring case and one leading dot on
	 * each; an empty domain never matches. "a.example.com" matches ".example.com", but
	 * "badexample.com" does not, because the suffix test includes the dot.
	 */
	private static boolean domainMatches(String host, String domain) {
		host = host.toLowerCase();
		domain = domain.toLowerCase();
		if (host.startsWith("."))
			host = host.substring(1);
		if (domain.startsWith("."))
			domain = domain.substring(1);
		if (domain.length() == 0)
			return false;
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * Cuts everything from the first colon, so "example.com:8080" becomes "example.com".
	 */
	private static String stripPort(String s) {
		int pos = s.indexOf(':');
		if (pos != -1) {
			s = s.substring(0, pos);
		}
		return s;
	}

	/**
	 * Concatenates each cookie's toString text and drops the final character of the result; with
	 * no cookies the result is an empty string.
	 */
	private static String joinCookies(Vector vec) {
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < vec.size(); i++) {
			buff.append(((Cookie2) vec.elementAt(i)).toString());
		}
		if (buff.length() > 0) {
			buff.deleteCharAt(buff.length() - 1);
		}
		return buff.toString();
	}
	
	/**
	 * Returns the joined cookies from all paths for a host. The port is stripped and a leading dot
	 * added before the suffix lookup, so "example.com:443" becomes ".example.com".
	 */
	public final String getCookie(String cookieDef) {
		Vector cookies = new Vector();

		if (!StringUtils.isEmpty(cookieDef)) {

			cookieDef = stripPort(cookieDef);
			if (!cookieDef.startsWith(".")) {
				cookieDef = "." + cookieDef;
			}
			addCookiesForHost(cookieDef, cookies);
		}
		return joinCookies(cookies);
	}

	/**
	 * Writes every unexpired cookie as one record: four UTF strings (path, domain, name, value,
	 * with null written as empty), then created and expires as longs. load reads them in the same
	 * order. An empty table returns before the file is opened, and any write failure is swallowed.
	 */
	public final void save() {
		if (cookies == null || cookies.isEmpty())
			return;

		OutputStream dataStream = com.google.android.gcm.AppUtils.openFileOutput("uccookies.dat");

		DataOutputStream out = new DataOutputStream(dataStream);

		Enumeration devices = cookies.elements();

		try {

			while (devices.hasMoreElements()) {

				Hashtable paths = (Hashtable) devices.nextElement();
				Enumeration domains = paths.elements();

				while (domains.hasMoreElements()) {

					Vector vec = (Vector) domains.nextElement();

					for (Cookie2 cookie : (Vector<Cookie2>) vec) {

						if (cookie.expires > 0 && cookie.expires < System.currentTimeMillis()) {
							continue;
						}
						out.writeUTF((cookie.path == null) ? "" : cookie.path);
						out.writeUTF((cookie.domain == null) ? "" : cookie.domain);
						out.writeUTF((cookie.name == null) ? "" : cookie.name);
						out.writeUTF((cookie.value == null) ? "" : cookie.value);
						out.writeLong(cookie.created);
						out.writeLong(cookie.expires);
					}
				}
			}

		} catch (Throwable e) {
		} finally {
			// Both streams are closed even after a failure, and errors while closing are ignored.
			try {
				if (dataStream != null) {
					dataStream.close();
				}
				out.close();
			} catch (Throwable e) {
			}
		}

	}

	/**
	 * Parses every header whose name is Set-Cookie in any letter case, using requestUrl as the
	 * default cookie domain, and stores all the results as one batch. Any failure stops processing
	 * silently.
	 */
	public final void saveFromResponse(String requestUrl, HttpResult httpResponse) {

		Vector cookieVec = new Vector();

		try {
			int headerCount = httpResponse.getHeaderCount();

			for (int i = 0; i < headerCount; i++) {
				String key = httpResponse.getHeaderName(i);
				if (key == null || key.length() == 0)
					continue;

				if (!"set-cookie".equals(key.toLowerCase()))
					continue;

				String value = httpResponse.getHeaderValue(i);
				Cookie2[] cookies = CookieManager2.parseSetCookie(value, requestUrl);

				if (cookies != null) {
					// Null results from empty header values are skipped. Empty arrays are still
					// added but store nothing.
					cookieVec.addElement(cookies);
				}
			}

			storeCookies(cookieVec);

		} catch (Throwable e) {
		}
	}

	/**
	 * Sets a Cookie header on the request only when getCookieHeader yields non-empty text; errors
	 * are swallowed.
	 */
	public final void addCookieHeader(String url, String cookieDef, HttpResult httpRequest) {

		try {
			String cookieHeader = getCookieHeader(url, cookieDef);

			if (StringUtils.isNotEmpty(cookieHeader)) {

				httpRequest.setHeader("Cookie", cookieHeader);
			}

		} catch (Throwable e) {
		}
	}

	/**
	 * Each element of cookieVec must be a Cookie2 array. Domain and path buckets are created on
	 * demand. The first cookie with the same name in the bucket is removed, and the new cookie is
	 * then added unless its value is "deleted", so that value acts as a removal.
	 */
	public final void storeCookies(Vector cookieVec) {

		if (cookieVec.size() == 0)
			return;

		for (int i = 0; i < cookieVec.size(); i++) {
			Cookie2[] cookieDef = (Cookie2[]) cookieVec.elementAt(i);

			for (int j = 0; j < cookieDef.length; j++) {

				Cookie2 cookie = cookieDef[j];

				Hashtable domains = null;

				if (cookies.containsKey(cookie.domain)) {

					domains = (Hashtable) cookies.get(cookie.domain);

				} else {
					domains = new Hashtable();
					cookies.put(cookie.domain, domains);
				}

				if (domains == null)
					continue;

				Vector storeVector = null;

				if (!domains.isEmpty() && domains.containsKey(cookie.path)) {
				
					storeVector = (Vector) domains.get(cookie.path);
				} else {
					
					storeVector = new Vector();
					domains.put(cookie.path, storeVector);
				}

				for (int k = 0; k < storeVector.size(); k++) {

					if (((Cookie2) storeVector.elementAt(k)).name.equals(cookie.name)) {
						storeVector.removeElementAt(k);
						break;
					}
				}

				if ("deleted".equals(cookie.value))
					continue;

				storeVector.addElement(cookie);

			}
		}

		updateCount++;
	}

	/**
	 * Reads records until the stream reports no bytes available. Expired records are dropped, and
	 * the rest go through mergeCookie, which keeps the newer copy of a same-named cookie. A
	 * truncated or unreadable record ends loading but keeps what was already read.
	 */
	public final void load() {

		InputStream dataStream = com.google.android.gcm.AppUtils.openFileInput("uccookies.dat");

		if (dataStream != null) {

			DataInputStream in = new DataInputStream(dataStream);

			String currentPath = null;
			String currentDomain = null;

			Vector vec = null;
			Hashtable paths = null;

			try {

				while (in.available() > 0) {

					Cookie2 cookie = new Cookie2();
					cookie.path = in.readUTF();
					cookie.domain = in.readUTF();
					cookie.name = in.readUTF();
					cookie.value = in.readUTF();
					cookie.created = in.readLong();
					cookie.expires = in.readLong();

					if (cookie.expires > 0 && cookie.expires < System.currentTimeMillis()) {
						continue;
					}

					// The current domain and path buckets are cached across records. vec is reset
					// on a domain change because it belonged to the previous domain's table.
					if (paths == null || !currentDomain.equals(cookie.domain)) {
						currentDomain = cookie.domain;
						paths = (Hashtable) cookies.get(currentDomain);
						vec = null;

						if (paths == null) {
							paths = new Hashtable();
							cookies.put(currentDomain, paths);
						}
					}

					if (vec == null || !currentPath.equals(cookie.path)) {
						currentPath = cookie.path;

						vec = (Vector) paths.get(currentPath);

						if (vec == null) {
							vec = new Vector(1);
							paths.put(currentPath, vec);
						}
					}

					CookieManager2.mergeCookie(vec, cookie);
				}

			} catch (EOFException e) {
			} catch (IOException e) {
			} finally {

				try {
					in.close();
					if (dataStream != null)
						dataStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Removes cookies for domain keys that host ends with. With no path, the whole domain bucket
	 * is removed; otherwise each list whose path key is a prefix of path is emptied while its key
	 * remains.
	 */
	public final void removeCookies(String host, String path) {

		if (cookies.isEmpty() || StringUtils.isEmpty(host))
			return;

		Enumeration domains = cookies.keys();

		while (domains.hasMoreElements()) {

			String requestDomain = (String) domains.nextElement();

			if (!host.endsWith(requestDomain))
				continue;

			if (StringUtils.isEmpty(path)) {
				cookies.remove(requestDomain);
				continue;
			}

			Hashtable domainHashtable = (Hashtable) cookies.get(requestDomain);

			if (domainHashtable == null)
				continue;

			Enumeration paths = domainHashtable.keys();

			while (paths.hasMoreElements()) {

				String requestPath = (String) paths.nextElement();

				if (path.startsWith(requestPath)) {

					Vector pathVector = (Vector) domainHashtable.get(requestPath);

					if (pathVector == null)
						continue;

					pathVector.clear();
				}
			}
		}
	}

	/**
	 * Builds the Cookie header value for a host and path. An empty path defaults to "/", which
	 * keeps only cookies whose path key is a prefix of "/". The host loses its port and gains a
	 * leading dot before matching.
	 */
	public final String getCookieHeader(String requestUrl, String cookieDef) {

		if (StringUtils.isEmpty(requestUrl))
			return "";

		Vector cookies = new Vector();

		if (StringUtils.isEmpty(cookieDef)) {
			cookieDef = "/";
		}

		requestUrl = stripPort(requestUrl);
		if (!requestUrl.startsWith(".")) {
			requestUrl = "." + requestUrl;
		}

		addMatchingCookies(requestUrl, cookieDef, cookies);

		return joinCookies(cookies);
	}

	/**
	 * Empties the in-memory table and asks AppUtils to delete the saved data file.
	 */
	public final void clear() {
		cookies.clear();
		com.google.android.gcm.AppUtils.deleteFile("uccookies.dat");
	}
}
