package com.uc.util;

import android.net.Uri;

/**
 * A URL split by android.net.Uri: the host, and whether the text is a URL with a host at all.
 */
public final class UrlParser {
    private final String host;

    public UrlParser(String url) {
        this.host = Uri.parse(url.trim()).getHost();
    }

    public String getHost() {
        return host;
    }

    public boolean isValid() {
        return host != null && host.length() > 0;
    }
}
