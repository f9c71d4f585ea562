/*
 * Handles address-bar events, and each event reports an ad-request statistic. URL changes and
 * submissions close the URL panel and load the address, while closing hides the address panel.
 */
package com.uc.browser;

import unnamed.StatKeys;
import unnamed.StatsReporter;

final class ResultActionHandler implements UrlBarListener {

	@Override
	public final void onUrlChange(String pUrl) {
		if (BrowserController.getInstance() != null) {
			StatsReporter.adRequestCount = 1;
			// Type 2 marks a URL change; onSubmit uses 1 or 3.
			StatsReporter.adType = 2;
			StatsReporter.reportAdRequest();
			BrowserController.getInstance();
			BrowserController.sendUiMessage(StatKeys.MSG_CLOSE_URL_PANEL);
			BrowserController.getInstance();
			BrowserController.postUiMessage(StatKeys.MSG_LOAD_URL,1, 0, pUrl);
		}
	}

	@Override
	public final void onClose() {

		if (BrowserController.getInstance() != null) {
			// Count 2 marks a close; the other two events use 1.
			StatsReporter.adRequestCount = 2;
			StatsReporter.reportAdRequest();
			BrowserController.getInstance().hideAddressPanel();
		}
	}
    
    
    @Override
    public final void onSubmit(String pUrl) {


		if (BrowserController.getInstance() != null) {
			StatsReporter.adRequestCount = 1;
			// For "news.example.com", the type is 1 if "com" is in either extension list and 3
			// otherwise; an empty address also gives 3.
			if(ActionRouter.isKnownExtension(pUrl)){
				StatsReporter.adType = 1;
			}else{
				StatsReporter.adType = 3;
			}
			
			StatsReporter.reportAdRequest();
			BrowserController.getInstance();
			BrowserController.sendUiMessage(StatKeys.MSG_CLOSE_URL_PANEL);
			BrowserController.getInstance();
			BrowserController.openUrlInWindow(StatKeys.MSG_LOAD_URL,new UrlLink(pUrl,4));
		}
	}
}
