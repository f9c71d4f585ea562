/*
 * Handles close and search events from a search panel. Each event records a search statistic and
 * closes the panel. A search also posts the keyword as a link to open and as a search keyword.
 */
package com.uc.browser;

import unnamed.StatKeys;
import unnamed.StatsReporter;

final class FileActionHandler implements SearchCallback {
	@Override
	public final void onClose() {
		if (BrowserController.getInstance() != null) {
			// 2 marks a close here and 1 a search; the field is set before each report call.
			StatsReporter.searchRequest = 2;
			StatsReporter.reportSearch();			
			BrowserController.getInstance();
			BrowserController.sendUiMessage(StatKeys.MSG_CLOSE_SEARCH_PANEL);
		}
	}
  
	@Override
	public final void onSearch(String pKeyword) {
		if (BrowserController.getInstance() != null) {
			StatsReporter.searchRequest = 1;
			StatsReporter.reportSearch();			
			BrowserController.getInstance();
			BrowserController.sendUiMessage(StatKeys.MSG_CLOSE_SEARCH_PANEL);
			BrowserController.getInstance();
			// The link is posted after the close message is sent and before the keyword message.
			BrowserController.postUiMessage(StatKeys.MSG_OPEN_LINK, 0, 0,  new UrlLink(pKeyword,5));
			BrowserController.getInstance();
			BrowserController.postUiMessageSimple(StatKeys.MSG_SEARCH_KEYWORD,pKeyword);
		}
	}
}
