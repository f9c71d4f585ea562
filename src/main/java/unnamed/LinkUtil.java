/*
 * Parses a link into scheme, authority, user info, host, port, path, query and fragment,
 * optionally relative to a context link, and rebuilds it as text with build. resolve is the main
 * entry: it parses the base, parses the link against it through the private constructor and
 * parseInto, then calls build. The static helpers also split host and path, guess download file
 * names, percent-encode and decode, and pull out the host, authority or extension without building
 * an instance.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LinkUtil {
	public String scheme;
	private String userInfo;
	public String host;
	private int port = -1;
	public String path;
	private String query;
	private String authority;
	private String pathQuery;
	private String fragment;
	/**
	 * When true, parseInto percent-encodes the final path, turning spaces into %20 first.
	 */
	private boolean encoded = false;

	public LinkUtil(String url) {
		this(null, url);
	}

	public LinkUtil(String url, boolean encoded) {
		this(null, url, encoded);
	}

	/**
	 * Takes a context link whose components a relative spec inherits; only resolve passes a
	 * non-null context.
	 */
	private LinkUtil(LinkUtil ctx, String spec) {
		this(ctx, spec, false);
	}

	/**
	 * An empty spec returns at once, leaving every component null and port at -1.
	 */
	private LinkUtil(LinkUtil ctx, String spec, boolean encoded) {
		this.encoded = encoded;
		if (StringUtils.isEmpty(spec))  return;
		String scheme = null;
		int l = spec.length();
		while (l > 0 && spec.charAt(l-1) <= ' ') l--;
		int start = 0;
		while (start < l && spec.charAt(start) <= ' ') start++;
		// An optional case-insensitive "url:" prefix is skipped.
		if (spec.regionMatches(true, start, "url:", 0, 4)) start += 4;
		// A spec that starts with '#' is a bare fragment, so the scheme scan is skipped.
		boolean absolute = start < spec.length() && spec.charAt(start) == '#';
		boolean inherited = false;
		ALL: {
			// The scan stops at the first '/' or ':'. Only http, https, wtai, sms and smsto count
			// as schemes; text such as "ftp:" leaves scheme null and start unchanged, so it stays
			// part of the path.
			for (int i = start, l1 = l; !absolute && i < l1; i++) {
				switch (spec.charAt(i)) {
				case '/':
					break ALL;
				case ':':
					String s = spec.substring(start, i).toLowerCase();
						if ("http".equals(s)
								|| "wtai".equals(s)
								|| "https".equals(s)
								|| "sms".equals(s)
								|| "smsto".equals(s)
						) {
						start = i + 1;
						scheme = s;
						break ALL;
						}
					break ALL;
				}
			}
		}

		this.scheme = scheme;
		// a relative spec takes the base components of the context link
		if (ctx != null && (scheme == null || scheme.equals(ctx.scheme))) {
			String cpath = ctx.path;
			// When the context path is absolute, even a spec naming the same scheme inherits the
			// context components; a "//" in the spec later replaces the inherited authority.
			if (cpath != null && cpath.startsWith("/")) {
				scheme = null;
			}
			if (scheme == null) {
				this.scheme = ctx.scheme;
				this.authority = ctx.authority;
				this.userInfo = ctx.userInfo;
				this.host = ctx.host;
				this.port = ctx.port;
				this.pathQuery = ctx.pathQuery;
				this.path = ctx.path;
				inherited = true;
			}
		}

		// The fragment is cut off first, and l then bounds the rest of the parse, so a '#' inside
		// the query never reaches parseInto.
		int fragmentIndex = spec.indexOf('#', start);
		if (fragmentIndex >= 0) {
			fragment = spec.substring(fragmentIndex + 1, l);
			l = fragmentIndex;
		}

		// A spec that held nothing past its scheme or fragment, such as "" or "#top", keeps the
		// context query, and keeps its fragment too unless it gave its own.
		if (inherited && start == l) {
			query = ctx.query;
			if (fragment == null) fragment = ctx.fragment;
		}
		parseInto(this, spec, start, l);
	}

	/**
	 * Returns false for video hosts, true for hosts starting with "wap.", "m." or "3g.". Otherwise
	 * it is true only when the path ends in ".wml" or ".xhtml", or contains one of them together
	 * with a '#'.
	 */
	public static final boolean isMobileUrl(String url) {
		String[] link = splitUrl(url.toLowerCase());
		if (BrowserController.isVideoHost(link[0]) == true)  return false;
		else if (link[0].startsWith("wap.") || link[0].startsWith("m.") || link[0].startsWith("3g.")) return true;
		if (link[1]== null || (!link[1].endsWith(".wml") && !link[1].endsWith(".xhtml")) && ((!link[1].contains(".wml")&&!link[1].contains(".xhtml"))||-1 == link[1].indexOf("#")))
			return false;
		return true;
	}

	/**
	 * Returns url, cookie, method, file name, the "down:lnk" marker and referer. The name comes
	 * from the first source that yields one: an explicit target, then a quoted or bare filename=
	 * in a Content-Disposition style header that mentions "attachment", then a filename= in the
	 * URL decoded as UTF-8, then the last path segment before any '?', decoded with the platform
	 * charset.
	 */
	private static String[] buildDownloadInfo(String url, String cookie, String method, String rspHeader, String target, String referer) {
		if (StringUtils.isNotEmpty(target)) return new String[]{
				url,  cookie,method, target, "down:lnk"
			, referer
		};
		if (StringUtils.isNotEmpty(rspHeader)) {
			String filename = null;
			if (StringUtils.isEmpty(rspHeader)) {
				filename = "";
			} else {
					String lowerCaseContentDisp = rspHeader.toLowerCase();
					int len = "filename=".length();
					if (lowerCaseContentDisp.indexOf("attachment") != -1) {
						int begIndex = lowerCaseContentDisp.indexOf("filename=");
						if (begIndex != -1) {
							String tempstr 	= rspHeader.substring(begIndex + len, rspHeader.length());
							StringBuffer ab = new StringBuffer(tempstr.trim());
							if (ab.charAt(0) == '"' || ab.charAt(0) == '\'') ab.deleteCharAt(0);
							if (ab.charAt(ab.length() - 1) == '"' || ab.charAt(ab.length() - 1) == '\'') ab.deleteCharAt(ab.length() - 1);
							filename = ab.toString();
							ab.setLength(0);
						}
					}
			}
			if (StringUtils.isNotEmpty(filename)) return new String[]{
					url,  cookie,method, filename, "down:lnk"
				, referer
			};
		}
		final String[] params = StringUtils.splitTokens(url, "/", false);
		// Fallback name; the low byte of the current time, plus 255 and taken modulo 255, always
		// gives a number from 0 to 254.
		String filename = "unknow_file_[" + (((byte)System.currentTimeMillis() + 255) % 255) + "]";
		String lastPart;
		if (params.length == 1) lastPart = filename;
		else lastPart = params[params.length - 1];
		try {
			int i = url.indexOf("filename=");
			if (i != -1) {
				String s = url.substring("filename=".length() + i, url.length());
				i = s.indexOf('/');
				target = i != -1 ? s.substring(0, i) : s;
				filename = decode(target, "UTF-8");
			}
			else {
				i = lastPart.indexOf("?");
				String s = (i > 0) ? lastPart.substring(0, i) : lastPart;
				filename = decode(s, null);
			}
		}
		catch (Exception e) {}
		return new String[]{
				url,  cookie, method, filename, "down:lnk", referer
		};
	}

	public static final String[] splitUrl(String packageName) {
		String domain;
		String path = "";
		String prefix = "";
		int schemaPos = packageName.indexOf("://");
		int pathPos = packageName.indexOf("/");
		if (schemaPos != -1 && pathPos == schemaPos+1) {
			if(packageName.substring(0, schemaPos).equalsIgnoreCase("https"))
				prefix = "https://";
			packageName = packageName.substring(schemaPos + 3);
		}
		int begIndex = packageName.indexOf("/");
		if (begIndex > 0) {
			domain = packageName.substring(0, begIndex);
			path = packageName.substring(begIndex);
			if(path==null||path.length()==0) path="/";
		} else {
			// Without a slash the domain ends at '?': "a.test?x=1" gives {"a.test", "?x=1", ""}. A
			// bare host gets path "/" unless it starts with "javascript:".
			begIndex = packageName.indexOf("?");
			if (begIndex > 0) {
				domain = packageName.substring(0, begIndex);
				path = packageName.substring(begIndex);
			}else {
				domain = packageName;
				if(!packageName.startsWith("javascript:")){
					path = "/";
				}
			}
		}
		if(domain!=null&&domain.endsWith(":")){
			domain=domain.substring(0, domain.length()-1);
		}
		return new String[]{domain, path, prefix};
		}

	/**
	 * Passes empty target and header, so the name always comes from the URL itself.
	 */
	public static String[] splitFileUrl(String url,String cookie) {
		return buildDownloadInfo(url, cookie, "", "", "", "");
	}
	public static String[] splitFileUrlWithType(String url,String cookie,String method) {
		return buildDownloadInfo(url, cookie, method, "", "", "");
	}

	public static final String resolve(String base, String link) {
		if (!StringUtils.isEmpty(link)) {
			String trimmed = link.trim();
			String lower = trimmed.toLowerCase();
			if (!lower.startsWith("http://") && !lower.startsWith("https://") && !lower.startsWith("ext:")
					&& !lower.startsWith("tel:") && !lower.startsWith("rtsp:") && !lower.startsWith("market:")
					&& !lower.startsWith("ftp://") && !lower.startsWith("ed2k://")) {
				if (base != null && base.indexOf("://") == -1 && !base.startsWith("ext:")) {
					base = "http://" + base;
				}
				LinkUtil context = new LinkUtil(base);
				base = build(new LinkUtil(context, trimmed));
			} else {
				base = trimmed;
			}
		}
		return base;
	}

	/**
	 * '+' becomes a space. A run of adjacent %XX escapes is collected into one byte array and
	 * decoded together with enc, or with the platform charset when enc is null, so multi-byte
	 * sequences are reassembled. Bad hex or a trailing '%' with fewer than two characters after it
	 * throws IllegalArgumentException. When nothing changed, the original string is returned.
	 */
	public static final String decode(String s, String enc) throws UnsupportedEncodingException {
		boolean needToChange = false;
		int numChars = s.length();
		StringBuffer sb = new StringBuffer();
		int i = 0;
		char c;
		while (i < numChars) {
			c = s.charAt(i);
			switch (c) {
			case '+':
				sb.append(' ');
				i++;
				needToChange = true;break;
			case '%':
				try {
					byte[] bytes = new byte[(numChars-i)/3];
					int pos = 0;
					while (((i+2) < numChars)  && (c=='%')) {
						bytes[pos++] = (byte)Integer.parseInt(s.substring(i+1,i+3),16);
						i+= 3;
						if (i < numChars)
							c = s.charAt(i);
					}
					if ((i < numChars) && (c=='%'))
						throw new IllegalArgumentException("URLDecoder: Incomplete trailing escape (%) pattern");
					sb.append(enc != null ? new String(bytes,0,pos,enc) : new String(bytes, 0, pos));
				}
				catch (NumberFormatException e) {
					throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - "+e.getMessage());
				}
				needToChange = true;break;
			default:
				sb.append(c);
				i++;
			}
		}
		return (needToChange? sb.toString() : s);
	}

	/**
	 * Works on the bytes of s in enc. A space becomes '+' and a newline "%0A"; letters, digits,
	 * '.', '-', '_', '*' and characters listed in other are kept; every other byte becomes '%'
	 * plus two lowercase hex digits. Empty input gives "", and any failure gives null.
	 */
	public static final String encode(String s, String other, String enc) {
		if (StringUtils.isEmpty(s)) {
			return "";
		}
		try {
			StringBuffer buf = new StringBuffer();
			byte[] bytes = StringUtils.getBytes(s, enc);
			for (int i = 0; i < bytes.length; i++) {
				byte c = bytes[i];
				if (c == 0x20) {
					buf.append("+");
				} else if (c == 0x0A) {
					buf.append("%0A");
				} else if (c >= 0x30 && c <= 0x39 || c >= 0x41 && c <= 0x5A
						|| c >= 0x61 && c <= 0x7A || c == 0x2E || c == 0x2D
						|| c == 0x5F || c == 0x2A) {
					buf.append((char) c);
				} else if (other != null && other.indexOf(c) != -1) {
					buf.append((char) c);
				} else {
					buf.append('%');
					// A negative byte widens to a negative int, so its hex form is eight digits;
					// keeping the last two turns -61 into "c3".
					String hex = Integer.toHexString(c);
					if (hex.length() < 2) {
						buf.append('0');
					} else if (hex.length() > 2) {
						hex = hex.substring(hex.length() - 2);
					}
					buf.append(hex);
				}
			}
			return buf.toString();
			} catch (final Throwable e) {
			return null;
		}
	}

	/**
	 * Joins scheme ":", "//" authority, path, "?" query and "#" fragment, leaving out null parts;
	 * an empty path is written as "/". The capacity is only a starting size.
	 */
	public static String build(final LinkUtil u) {
		int capacity = (u.scheme == null ? 0 : u.scheme.length()) + 1;
		if (u.authority != null && u.authority.length() > 0) {
			capacity += u.authority.length() + 2;
		}
		if (u.path != null) {
			capacity += u.path.length();
		}
		if (u.query != null) {
			capacity += 1 + u.query.length();
		}
		if (u.fragment != null) {
			capacity += 1 + u.fragment.length();
		}
		StringBuffer spec = new StringBuffer(capacity);
		if (u.scheme != null) {
			spec.append(u.scheme);
			spec.append(":");
		}
		if (u.authority != null && u.authority.length() > 0) {
			spec.append("//");
			spec.append(u.authority);
		}
		if (u.path != null) {
			spec.append(u.path.length() == 0 ? "/" : u.path);
		}
		if (u.query != null) {
			spec.append('?');
			spec.append(u.query);
		}
		if (u.fragment != null) {
			spec.append("#");
			spec.append(u.fragment);
		}
		return spec.toString();
	}

	/**
	 * Keeps URL punctuation, '%' included, so escapes already present are not encoded again; if
	 * encoding fails, the input is returned as it was.
	 */
	private static String encodePath(final String in) {
		try {
			return encode(in, "/\\@#?%~!$^&*()_+-={}|[]:;,.", "UTF-8");
		} catch (final Exception exc) {
			return in;
		}
	}

	/**
	 * Starts from the components already on u, which the constructor may have inherited from a
	 * context, and writes all of them back at the end.
	 */
	private void parseInto(final LinkUtil u, String spec, int start,
			int limit) {
		String newAuthority = u.authority;
		String newUserInfo = u.userInfo;
		String newHost = u.host;
		int newPort = u.port;
		String newPath = u.path;
		String newQuery = u.query;
		String newFragment = u.fragment;

		boolean queryOnly = false;
		final int queryOnlyOffset;
		if (start < limit) {
			// The '?' is searched from the start of the whole spec. queryOnly marks specs such as
			// "?page=2" that change only the query.
			queryOnlyOffset = spec.indexOf('?');
			queryOnly = queryOnlyOffset == start;
			if (queryOnlyOffset != -1 && queryOnlyOffset < limit) {
				newQuery = spec.substring(queryOnlyOffset + 1, limit);
				if (!StringUtils.isEmpty(newQuery)) {
					StringBuffer query = new StringBuffer();
					// Each name and value pair is encoded separately; a parameter without '=' is
					// copied as it is.
					String[] params = StringUtils.split(newQuery, "&");
					for (int i = 0; i < params.length;) {
						int epos = params[i].indexOf('=');
						if (epos != -1) {
							String pName = params[i].substring(0, epos);
							String pValue = params[i].substring(epos + 1);
							query.append(encodePath(pName)).append('=')
									.append(encodePath(pValue));
						} else {
							query.append(params[i]);
						}
						if (i != (params.length - 1))
							query.append('&');
						i++;
					}
					newQuery = query.toString();
				}
				limit = (limit > queryOnlyOffset) ? queryOnlyOffset : limit;
				spec = spec.substring(0, queryOnlyOffset);
			}
		} else {
			queryOnlyOffset = -1;
		}

		// set when a relative path was appended and needs dot-segment cleanup
		int numSlashes = 0;
		// A leading "//" starts an authority, which runs to the next '/', then '?', then the
		// limit. User info is split off at '@' and the port after ':'.
		if (start <= limit - 2 && spec.charAt(start) == '/'
				&& spec.charAt(start + 1) == '/') {

			int authEnd = spec.indexOf('/', start + 2);
			if (authEnd < 0 || authEnd > limit) {
				authEnd = spec.indexOf('?', start + 2);
				if (authEnd < 0 || authEnd > limit)
					authEnd = limit;
			}
			newAuthority = spec.substring(start + 2, authEnd);
			start = authEnd;

			int ind = newAuthority.indexOf('@');
			if (ind != -1) {
				newUserInfo = newAuthority.substring(0, ind);
				newHost = newAuthority.substring(ind + 1);
			} else {
				newUserInfo = null;
				newHost = newAuthority;
			}
			if (newHost != null) {
				ind = newHost.indexOf(':');
				newPort = -1;
				if (ind >= 0) {
					if (newHost.length() > ind + 1) {
						String ps = newHost.substring(ind + 1);
						newPort = StringUtils.toInt(ps);
					}
					// The host keeps its ':' suffix only when the port text parses to 0.
					if (newPort != 0) {
						newHost = newHost.substring(0, ind);
					}
				}
			} else {
				newHost = "";
			}
			// A port below -1 rejects the whole spec with IllegalArgumentException.
			if (newPort < -1)
				throw new IllegalArgumentException();
			// A new authority discards the inherited path.
			if (newAuthority != null && newAuthority.length() > 0) {
				newPath = "";

			}
		}
		if ((newHost == null)) {
			newHost = "";
		}

		if (start < limit) {
			// An absolute path replaces the current one. A relative path is appended after the
			// last '/' of the current path and marked for dot-segment cleanup. With no current
			// path, it gets a leading '/' when an authority is known.
			if (spec.charAt(start) == '/') {
				newPath = spec.substring(start, limit);
			} else if (newPath != null && newPath.length() > 0) {
				int lastSlash = newPath.lastIndexOf('/');
				String separator = (lastSlash == -1 && newAuthority != null) ? "/" : "";
				newPath = newPath.substring(0, lastSlash + 1) + separator
						+ spec.substring(start, limit);
				numSlashes = 1;

			} else {
				newPath = ((newAuthority != null) ? "/" : "")
						+ spec.substring(start, limit);
			}
		} else if (queryOnly && newPath != null && newPath.length() == 0) {
			newPath = "/";
		}
		if (newPath == null)
			newPath = "";
		if (numSlashes == 1) {
			int index = 0;
			// Removes "/./" segments, then collapses each "/seg/../"; a "/../" at index 0 is left
			// for the leading-strip step below.
			while ((index = newPath.indexOf("/./")) >= 0) {
				newPath = new StringBuffer(newPath.substring(0, index))
						.append(newPath.substring(index + 2)).toString();
			}

			int end = 0;
			while (true) {
				int index2 = newPath.indexOf("/../", end);
				if (index2 > 0) {
					int start1 = newPath.lastIndexOf('/', index2 - 1);
					if (start1 >= 0) {
						String one = newPath.substring(0, start1);
						newPath = one + newPath.substring(index2 + 3);
						end = 0;
					} else {
						// No earlier '/' to back up to, so the search moves past this "/../".
						end = index2 + 3;
					}
				} else {
					break;
				}
			}
			// A trailing "/.." drops the segment before it: "/a/b/.." becomes "/a/".
			while (newPath.endsWith("/..")) {
				int index2 = newPath.indexOf("/..");
				int start1 = newPath.lastIndexOf('/', index2 - 1);
				if (start1 >= 0) {
					newPath = newPath.substring(0, start1 + 1);
				} else {
					break;
				}
			}
			if (newPath.startsWith("./") && newPath.length() > 2) {
				newPath = newPath.substring(2);
			}
			if (newPath.endsWith("/.")) {
				newPath = newPath.substring(0, newPath.length() - 1);
			}
		}
		// A path still starting with "/../" loses that step, so "/../img" becomes "/img".
		if (newPath.startsWith("/../")) {
			int start2 = 3; 
			newPath = newPath.substring(start2, newPath.length());
		}
		if (this.encoded && (newPath != null)) {
			newPath = encodePath(newPath.replace(" ", "%20"));
		}

		u.scheme= u.scheme;
		u.host = newHost;
		u.port = newPort;
		u.pathQuery = (newQuery == null) ? newPath : newPath + "?" + newQuery;
		u.userInfo = newUserInfo;
		u.path = newPath;
		u.fragment = newFragment;
		u.query = newQuery;
		u.authority = newAuthority;
	}

	public static boolean isNotImgTag(final String tag) {
		return !("img".equals(tag));
	}

	public static String hostOf(String url) {
		if (url == null) return null;
		final String authority = getAuthority(url);
		final int i = authority.indexOf(':');
		return authority.substring(0, i == -1 ? authority.length() : i);
	}

	/**
	 * Drops the query after the last '?', keeps the last path segment and returns what follows its
	 * last dot, so "/d/file.tar.gz?x" gives "gz"; without a dot the result is "".
	 */
	public static String getExtension(final String url) {
		String s = url;
		if (s != null && s.length() > 0) {
			int pos = s.lastIndexOf('?');
			if (pos > 0) {
				s = url.substring(0, pos);
			}
			pos = s.lastIndexOf('/');
			if (pos >= 0) {
				s = s.substring(pos + 1);
			}
			if (s.length() > 0) {
				pos = s.lastIndexOf('.');
				if (pos >= 0) {
					return s.substring(pos + 1);
				}
			}
		}
		return "";
	}

	/**
	 * Text after "://", or from the start when there is none, up to the next '/'.
	 */
	public static String getAuthority(final String url) {
		if (url == null) return null;
		int i = url.indexOf("://");
		i = i == -1 ? 0 : 3 + i;
		int j = url.indexOf('/', i);
		return url.substring(i, j == -1 ? url.length() : j);
	}
}
