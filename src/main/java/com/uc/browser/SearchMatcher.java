/*
 * Matcher for search rows. A keyword matches when the item's lower-cased URL contains it and is
 * longer than it, or else when the lower-cased title contains it. Two items are the same only when
 * both URLs are non-empty and equal.
 */
package com.uc.browser;

import unnamed.StringUtils;
import unnamed.UrlItem2;

final class SearchMatcher implements SuggestMatcher {

	public final boolean matchesKeyword(String keyword, UrlItem2 item) {
		String itemUrl = item.getUrlAddress();
		// A URL exactly as long as the keyword, which means equal to it ignoring case, falls
		// through to the title check. For example, keyword "abc" and URL "ABC" match only if the
		// title contains "abc".
		if (itemUrl == null || !itemUrl.toLowerCase().contains(keyword)
				|| item.getUrlAddress().length() == keyword.length()) {
			String itemTitle = item.getUrlTitle();
			if (itemTitle == null || !itemTitle.toLowerCase().contains(keyword)) {
				return false;
			}
		}
		return true;
	}

	public final boolean isSameItem(UrlItem2 item1, UrlItem2 item2) {
		return StringUtils.isNotEmpty(item1.getUrlAddress()) && StringUtils.isNotEmpty(item2.getUrlAddress())
				&& item1.getUrlAddress().equals(item2.getUrlAddress());
	}
}
