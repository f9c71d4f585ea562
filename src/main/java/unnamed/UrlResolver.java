package unnamed;

/**
 * Builds the download record (see DownloadManager) for an address: slot 0 the address, 1 the
 * referring page, 2 the cookie and 3 the file name taken from the address.
 */
final class UrlResolver {

	static String[] resolve(String url, String referrer) {
		return resolveWithReferrer(url, referrer, null);
	}

	static String[] resolveWithReferrer(String url, String referrer, String cookie) {
		String[] info = TabManager2.resolveFilePath(url);
		info[1] = referrer;
		info[2] = cookie;
		return info;
	}
}
