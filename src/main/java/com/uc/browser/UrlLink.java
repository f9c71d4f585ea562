/*
 * Parses a link string into a classified link. The constructor strips known prefix markers from
 * the raw text, records each as a bit in flags, and keeps the rest in url. The remaining text gets
 * a linkType from its scheme (1 market, 2 file, 3 rtsp, 4 mailto, 5 tel, 6 sms, 7 javascript, 8
 * ext, 9 ucdownload, else 0). A type-8 link also gets an actionType from the first ext command
 * that matches. The static helpers clean or test link strings on their own and share no state with
 * instances.
 */
package com.uc.browser;

import unnamed.CellInfo;
import unnamed.LinkUtil;
import unnamed.WhiteListManager;

public final class UrlLink {

    /**
     * Action ids come from nextId, numbered consecutively from 2 in static-block order after
     * initialType 0 and defaultType 1.
     */
    public static final int actAddFavorite;
    public static final int actBack;
    public static final int actCheckNetwork;
    public static final int actCloseWindow;
    public static final int actFreshUsData;
    public static final int actLpFavor;
    public static final int actLpFeedback;
    public static final int actMessage;
    public static final int actPinBanner;
    public static final int actSms;
    public static final int actStartPage;
    public static final int actTel;
    public static final int actTrafficClear;
    public static final int actU3Update;
    public static final int actUcDw;
    /**
     * Flag bits come from nextFlag as powers of two starting with flagWo = 1, so any set of them
     * can be combined in flags.
     */
    public static final int flagE;
    public static final int flagLocalPage;
    public static final int flagPressLink;
    public static final int flagScheme;
    public static final int flagWebkit;
    public static final int flagWo;

    /**
     * Next action id; only the static block advances it.
     */
    private static int constCounter;
    /**
     * Action id 1, given to a type-8 link with no recognized command.
     */
    private static int defaultType;
    private static int flagA;
    /**
     * Exponent of the next flag bit; the ten flags take the values 1 through 512.
     */
    private static int flagCounter;
    private static int flagInLink;
    private static int flagSpecial;
    private static int flagWap;
    /**
     * Action id 0, which stays on any link that is not type 8.
     */
    private static int initialType;
    private int actionType;
    /**
     * Caller-supplied value, stored only by the two-argument constructor and returned by getExtra.
     */
    private int extra;
    /**
     * Bit set of the flag constants, built up by addFlag.
     */
    private int flags;
    /**
     * Stays 0 when the scheme matches none of those tested in parseUrl.
     */
    private int linkType;
    /**
     * Kept unchanged for toString, rawEquals and rawStartsWith, unlike url.
     */
    private String rawUrl;
    /**
     * Set only when stripScheme meets an unrecognized scheme; otherwise null.
     */
    private String scheme;
    /**
     * The link after parseUrl has removed its markers; null when the raw text was empty.
     */
    private String url;

    static {
        // The order of these calls fixes every id and bit value, so inserting a line shifts all
        // values after it.
        flagCounter = 0;
        constCounter = 0;
        initialType = nextId();
        defaultType = nextId();
        actStartPage = nextId();
        actLpFavor = nextId();
        actCloseWindow = nextId();
        actCheckNetwork = nextId();
        actFreshUsData = nextId();
        actAddFavorite = nextId();
        actTel = nextId();
        actU3Update = nextId();
        actUcDw = nextId();
        actBack = nextId();
        actTrafficClear = nextId();
        actPinBanner = nextId();
        actMessage = nextId();
        actSms = nextId();
        actLpFeedback = nextId();
        flagWo = nextFlag();
        flagInLink = nextFlag();
        flagWebkit = nextFlag();
        flagLocalPage = nextFlag();
        flagWap = nextFlag();
        flagA = nextFlag();
        flagE = nextFlag();
        flagPressLink = nextFlag();
        flagScheme = nextFlag();
        flagSpecial = nextFlag();
    }

    /**
     * Parses at once, so every getter reflects the given string. A null or empty string leaves url
     * null and linkType 0.
     */
    public UrlLink(String str) {
        scheme = null;
        linkType = 0;
        actionType = initialType;
        extra = 0;
        rawUrl = str;
        parseUrl();
    }

    public UrlLink(String str, int ex) {
        scheme = null;
        linkType = 0;
        actionType = initialType;
        extra = 0;
        rawUrl = str;
        // ex overrides the 0 set just above and is kept for getExtra.
        extra = ex;
        parseUrl();
    }

    /**
     * Returns the text after index flagIndex when the character there is ":", e.g. ("sms:123", 3)
     * gives "123". A negative index returns url unchanged. A null or empty url, or a non-colon
     * character at the index, returns null. An index at or past the length throws.
     */
    public static String stripSchemePrefix(String url, int flagIndex) {
        String result = null;
        if (url != null && url.length() != 0) {
            if (flagIndex < 0) {
                result = url;
            } else {
                String prefix = url.substring(0, flagIndex + 1);
                if (prefix != null && prefix.length() > 0 && prefix.lastIndexOf(":") == prefix.length() - 1) {
                    result = url.substring(flagIndex + 1);
                }
            }
        }
        return result;
    }

    /**
     * Adds an http scheme to bare addresses and repairs missing slashes. url must be non-null,
     * because trim runs first.
     */
    public static String normalizeUrl(String url) {
        String result = url.trim();
        // Recognized schemes come back trimmed and otherwise unchanged, except that a leading
        // "HTTP" is lowercased.
        if (result.toLowerCase().startsWith("http://")
                || result.toLowerCase().startsWith("https://")
                || result.startsWith("ext:") || result.startsWith("u:")
                || result.startsWith("t:") || result.startsWith("forceusejuc:")
                || result.startsWith("wap:") || result.startsWith("javascript")
                || result.equals("u:cc")
                || result.startsWith("viewmaincontent:")
                || result.startsWith("sms:") || result.startsWith("file://")
                || result.startsWith("wml:anchor")) {
            if (result.startsWith("HTTP")) {
                result = result.replaceFirst("HTTP", "http");
            }
            return result;
        }
        if (!result.startsWith("http") && !result.startsWith("https")
                && !result.startsWith("data:")) {
            if (result.startsWith("//")) {
                return "http:" + result;
            }
            result = "http" + result;
        }
        if (result.startsWith("http") || result.startsWith("https")) {
            if (result.startsWith("http:")
                    || result.startsWith("https:")) {
                if (result.startsWith("http:/")
                        || result.startsWith("https:/")) {
                    result = result.replaceFirst("/", "//");
                } else {
                    result = result.replaceFirst(":", "://");
                }
            } else {
                result = result.replaceFirst("http", "http://");
            }
        }
        return result;
    }

    public static String stripLinkSuffix(String url) {
        // Strips a trailing "press_link:" or "open_window_by_link:" marker.
        if (url == null) {
            return null;
        } else {
            // Only one marker is removed, with press_link checked first, and the result is
            // trimmed.
            String pressLink = "press_link:".toLowerCase();
            String openWindow = "open_window_by_link:".toLowerCase();
            if (url.endsWith(pressLink)) {
                url = url.substring(0, url.length() - pressLink.length());
            } else if (url.endsWith(openWindow)) {
                url = url.substring(0, url.length() - openWindow.length());
            }
            return url.trim();
        }
    }

    /**
     * Returns false for empty input and for vendor hosts, and true for command links and hosts
     * ending in a vendor suffix. Otherwise it is true only for u:, t:, forceusejuc: or command
     * links. A path ending in .wml or .xhtml, or containing one of them together with a "#", is
     * also true.
     */
    public static boolean isResourceLink(String url) {
        boolean result = true;
        if (CellInfo.isEmpty(url)) {
            result = false;
        } else {
            // The link is lowercased first, so every later comparison is case-insensitive.
            url = url.toLowerCase();
            String cmdPrefix = "Inlink:".toLowerCase();
            if (url.startsWith(cmdPrefix)) {
                url = url.substring(url.indexOf(":") + 1);
            }
            url = stripLinkSuffix(url);
            cmdPrefix = "command/command=";
            int cmdIndex = url.indexOf(cmdPrefix);
            if (-1 != cmdIndex) {
                int colonIndex = url.indexOf("/");
                // The first '/' must be the one right after "command".
                if (colonIndex == cmdIndex + "command/".length() - 1) {
                    return result;
                }
            }
            if (url.startsWith("http://" + cmdPrefix)
                    || url.startsWith(cmdPrefix)) {
                return result;
            } else {
                // splitResult[0] is used as the host and splitResult[1] as the path. The loops
                // check the first six VENDOR_HOSTS and the first three VENDOR_SUFFIXES.
                String[] splitResult = LinkUtil.splitUrl(url);
                String host = splitResult[0].trim();
                // An exact vendor host, or one followed by a port, returns false before any suffix
                // test runs.
                for (int i = 0; i < 6; i++) {
                    if (host.equals(WhiteListManager.VENDOR_HOSTS[i])
                            || host
                                    .startsWith(WhiteListManager.VENDOR_HOSTS[i] + ":")) {
                        return false;
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (host.endsWith(WhiteListManager.VENDOR_SUFFIXES[i])
                            || host
                                    .startsWith(WhiteListManager.VENDOR_SUFFIXES[i] + ":")) {
                        return result;
                    }
                }
                // Drops a port, e.g. "a.example:8080" becomes "a.example", so the suffix check
                // sees the bare host name.
                String hostPart;
                int host_cs = host.indexOf(":");
                if (-1 != host_cs) {
                    hostPart = host.substring(0, host_cs);
                } else {
                    hostPart = host;
                }
                for (int i = 0; i < 3; i++) {
                    if (hostPart.endsWith(WhiteListManager.VENDOR_SUFFIXES[i])) {
                        return result;
                    }
                }
                // Path examples: "/a.wml" and "/a.wml?x#top" give true, "/a.html" gives false.
                boolean flag = false;
                if (url.startsWith("u:") || url.startsWith("t:")
                        || url.startsWith("forceusejuc:")
                        || url.equals("u:cc")
                        || splitResult[0].startsWith("command")
                        || url.startsWith("command")) {
                    flag = true;
                } else {
                    String pathPart = splitResult[1];
                    if (pathPart != null) {
                        flag = pathPart.endsWith(".wml")
                                || pathPart.endsWith(".xhtml")
                                || ((pathPart.contains(".wml") || pathPart
                                        .contains(".xhtml")) && -1 != pathPart
                                        .indexOf("#"));
                    }
                }
                return flag;
            }
        }
        return result;
    }

    public static String removePressLink(String url) {
        // Removes every "press_link:" and "open_window_by_link:" marker.
        if (url == null) {
            return null;
        } else {
            // Unlike stripLinkSuffix, this removes markers anywhere in the string and does not
            // trim.
            String result = url.replace("press_link:", "");
            if (result != null) {
                result = result.replace("open_window_by_link:", "");
            }
            return result;
        }
    }

    public static String lowerCaseKey(String url) {
        // Lowercases the part up to and including the first "=".
        if (url != null) {
            // e.g. "Key=Value" becomes "key=Value"; a string with no "=" is returned as is.
            int eqIndex = url.indexOf("=");
            if (eqIndex != -1) {
                url = url.substring(0, eqIndex + 1).toLowerCase()
                        + url.substring(eqIndex + 1);
            }
        }
        return url;
    }

    public static String extractExtPayload(String url) {
        // Returns the name between an "ext:as:"/"ext:es:"/"ext:ps:"/"ext:ns:" prefix and the next ":".
        String payload = null;
        // Empty input or any other prefix gives null; e.g. "ext:as:name:rest" gives "name".
        if (com.google.android.gcm.AppUtils.isNotEmpty(url)) {
            if (url.startsWith("ext:as:")) {
                payload = extractPrefix(url, "ext:as:");
            } else if (url.startsWith("ext:es:")) {
                payload = extractPrefix(url, "ext:es:");
            } else if (url.startsWith("ext:ps:")) {
                payload = extractPrefix(url, "ext:ps:");
            } else if (url.startsWith("ext:ns:")) {
                payload = extractPrefix(url, "ext:ns:");
            }
        }
        return payload;
    }

    private static String extractPrefix(String url, String prefix) {
        // Returns the part between the prefix and the next ":", or null if there is none.
        int prefixLength = prefix.length();
        // The colon must come strictly after the prefix, so "ext:as::x" gives null rather than an
        // empty name.
        int colonIndex = url.indexOf(":", prefixLength);
        return colonIndex == -1 || colonIndex <= prefixLength ? null : url
                .substring(prefixLength, colonIndex);
    }

    private static int nextFlag() {
        // Returns 2 raised to the current counter, then advances the counter: 1, 2, 4 and so on.
        double value = Math.pow(2.0D, flagCounter++);
        return (int) value;
    }

    private static int nextId() {
        // Returns the counter and then advances it, so ids start at 0.
        return constCounter++;
    }

    private void parseUrl() {
        // Peels markers off in a fixed order, each step working on the text left by the previous
        // one. InLink: and wap: are removed wherever they appear. The ext: prefixes are detected
        // only at the start, but replace removes every occurrence.
        if (!com.google.android.gcm.AppUtils.isEmpty(this.rawUrl)) {
            String content = rawUrl;
            if (rawUrl.contains("InLink:")) {
                addFlag(flagInLink);
                content = rawUrl.replace("InLink:", "");
            }
            if (content.contains("wap:")) {
                content = content.replace("wap:", "");
                addFlag(flagWap);
            }
            if (content.startsWith("ext:wo:")) {
                addFlag(flagWo);
                content = content.replace("ext:wo:", "");
            }
            if (content.startsWith("ext:webkit:")) {
                addFlag(flagWebkit);
                content = content.replace("ext:webkit:", "");
            }
            // ext:e: and ext:a: are flagged but left in place, so such links still get linkType 8.
            if (content.startsWith("ext:e:")) {
                addFlag(flagE);
            }
            if (content.startsWith("ext:a:")) {
                addFlag(flagA);
            }
            if (content.startsWith("ext:localpage:lp_navi_android_sites")) {
                addFlag(flagLocalPage);
                content = content.replace("ext:localpage:lp_navi_android_sites",
                        "");
            }
            if (content.startsWith("ext:lp:nlp_navi_")) {
                addFlag(flagLocalPage);
                content = content.replace("ext:lp:nlp_navi_",
                        "");
            }
            // Each of the four ext:xs: prefixes goes through stripScheme, which may record an
            // unrecognized scheme; ext:ps: also sets the webkit flag.
            if (content.startsWith("ext:as:")) {
                content = stripScheme("ext:as:", content);
            }
            if (content.startsWith("ext:es:")) {
                content = stripScheme("ext:es:", content);
            }
            if (content.startsWith("ext:ps:")) {
                addFlag(flagWebkit);
                content = stripScheme("ext:ps:", content);
            }
            if (content.startsWith("ext:ns:")) {
                content = stripScheme("ext:ns:", content);
            }
            url = content;
            if (url.startsWith("market://")) {
                linkType = 1;
            } else if (url.startsWith("file://")) {
                linkType = 2;
            } else if (url.startsWith("rtsp://")) {
                linkType = 3;
            } else if (url.startsWith("mailto:")) {
                linkType = 4;
            } else if (url.startsWith("tel:")) {
                linkType = 5;
            } else if (url.startsWith("wtai://wp/mc;")) {
                linkType = 5;
            } else if (url.startsWith("sms:")) {
                linkType = 6;
            } else if (url.startsWith("smsto:")) {
                linkType = 6;
            } else if (url.startsWith("javascript:")) {
                linkType = 7;
            } else if (url.startsWith("ext:")) {
                linkType = 8;
            } else if (url.startsWith("ucdownload")) {
                linkType = 9;
            }
            // Commands are matched with contains, and the first match in this chain wins. bcmsg
            // and readpage both map to actMessage.
            if (linkType == 8) {
                if (url.contains("ext:startpage")) {
                    actionType = actStartPage;
                } else if (url.contains("ext:lp:lp_favor")) {
                    actionType = actLpFavor;
                } else if (url.contains("ext:close_window")) {
                    actionType = actCloseWindow;
                } else if (url.contains("ext:check_network")) {
                    actionType = actCheckNetwork;
                } else if (url.contains("ext:fresh_us_data")) {
                    actionType = actFreshUsData;
                } else if (url.contains("ext:add_favorite")) {
                    actionType = actAddFavorite;
                } else if (url.contains("ext:tel/")) {
                    actionType = actTel;
                } else if (url.contains("ext:u3_update")) {
                    actionType = actU3Update;
                } else if (url.contains("ext:sms")) {
                    actionType = actSms;
                } else if (url.contains("ext:uc_dw:")) {
                    actionType = actUcDw;
                } else if (url.contains("ext:bcmsg:")) {
                    actionType = actMessage;
                } else if (url.contains("ext:readpage:")) {
                    actionType = actMessage;
                } else if (url.contains("ext:back")) {
                    actionType = actBack;
                } else if (url.contains("ext:traffic_clear")) {
                    actionType = actTrafficClear;
                } else if (url.contains("ext:pinbanner")) {
                    actionType = actPinBanner;
                } else if (url.contains("ext:lp_feedback")) {
                    actionType = actLpFeedback;
                } else {
                    actionType = defaultType;
                }
            }
            // press_link: is removed only after classification, so a link that starts with it
            // keeps linkType 0.
            String stripped = url;
            if (stripped.contains("press_link:")) {
                addFlag(flagPressLink);
                stripped = stripped.replace("press_link:", "");
            }
            url = stripped;
        }
    }

    // Strips the given prefix; a following scheme that is empty or not a known one is stored and stripped too.
    private String stripScheme(String prefix, String url) {
        if (!CellInfo.isEmpty(url)) {
            int length = prefix.length();
            int colonIndex = url.indexOf(":", length);
            String afterPrefix = url.substring(length);
            if (colonIndex != -1 && colonIndex > length) {
                String scheme = url.substring(length, colonIndex);
                // A candidate counts as recognized when it is a leading part of a listed scheme,
                // so "ht" or "ext" also count.
                boolean isKnown = com.google.android.gcm.AppUtils.isNotEmpty(scheme)
                        && ("http://".startsWith(scheme)
                        || "https://".startsWith(scheme)
                        || "file://".startsWith(scheme)
                        || "ext:".startsWith(scheme)
                        || "javascript:".startsWith(scheme)
                        || "mailto:".startsWith(scheme)
                        || "market://".startsWith(scheme)
                        || "rtsp://".startsWith(scheme)
                        || "sms:".startsWith(scheme)
                        || "smsto:".startsWith(scheme)
                        || "tel:".startsWith(scheme)
                        || "wtai://wp/mc;".startsWith(scheme));
                if (!isKnown) {
                    this.scheme = scheme;
                    addFlag(flagScheme);
                    afterPrefix = url.substring(colonIndex + 1);
                }
            }
            return afterPrefix;
        }
        return url;
    }

    public final String getUrl() {
        return url;
    }

    public final void addFlag(int flag) {
        // Bits are combined through CellInfo.addBit; nothing in this class clears a bit.
        flags = CellInfo.addBit(flags, flag);
    }

    public final boolean rawEquals(String str) {
        // Compares against the unparsed text, so the link must have been built from a non-null
        // string.
        return rawUrl.equals(str);
    }

    public final String getRawUrl() {
        return rawUrl;
    }

    public final void setActionType(int type) {
        actionType = type;
    }

    public final boolean rawStartsWith(String prefix) {
        return rawUrl.startsWith(prefix);
    }

    public final boolean isMarket() {
        return linkType == 1;
    }

    public final boolean isActionType(int type) {
        return actionType == type;
    }

    public final boolean isFile() {
        return linkType == 2;
    }

    public final boolean hasLinkType(int type) {
        return linkType == type;
    }

    public final boolean isExternal() {
        // True for ext: links and for ext:a: or ext:e: markers. Those markers already give
        // linkType 8, so the flag tests decide the result only after resetLinkType has cleared the
        // type.
        return hasLinkType(8) || hasFlag(flagA) || hasFlag(flagE);
    }

    public final boolean hasFlag(int flag) {
        return CellInfo.hasBit(flags, flag);
    }

    public final boolean isWap() {
        return hasFlag(flagWap);
    }

    public final boolean isInLink() {
        return hasFlag(flagInLink);
    }

    public final void resetLinkType() {
        // Clears only the type; actionType and flags keep their parsed values.
        linkType = 0;
    }

    public final int getExtra() {
        return extra;
    }

    public final String getScheme() {
        return scheme;
    }

    public final boolean hasFlagSpecial() {
        return hasFlag(flagSpecial);
    }

    public final void markSpecial() {
        // Parsing never sets flagSpecial; only this method adds it.
        addFlag(flagSpecial);
    }

    @Override
    public final String toString() {
        // Returns the raw string, not the parsed url.
        return rawUrl;
    }
}
