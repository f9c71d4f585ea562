package com.uc.browser;

import unnamed.UrlItem2;

/**
 * Decides which stored rows a typed keyword brings up and which rows are the same entry
 * (com.google.android.gcm.AppUtils.appendMatches merges the lists with it).
 */
public interface SuggestMatcher {
	boolean matchesKeyword(String keyword, UrlItem2 item);

	boolean isSameItem(UrlItem2 item1, UrlItem2 item2);
}
