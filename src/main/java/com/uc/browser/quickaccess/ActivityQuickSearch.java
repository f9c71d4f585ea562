/*
 * Quick-search entry activity that either shows its own search page or hands the request to the
 * browser. When the browser is not resumed, it builds a SearchWebView fed with the launch intent's
 * hot-word extras and listens to its URL bar. onSubmit then opens the input as a URL in
 * ActivityBrowser, onUrlChange sends it as a search keyword, and both finish this activity. When
 * the browser is resumed, the extras are copied into a SEARCHBAR intent and the activity closes.
 * Both paths count the launch through reportQuickSearch, and onDestroy saves the search state.
 */
package com.uc.browser.quickaccess;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.SearchMode;
import com.uc.browser.SearchWebView;
import com.uc.browser.UrlBarListener;

import unnamed.AppContext;
import unnamed.BrowsingHistoryManager;
import unnamed.DeviceUtil;
import unnamed.SearchManager;
import unnamed.StatKeys;
import unnamed.StatsReporter;

public class ActivityQuickSearch extends ActivityQuickBase implements UrlBarListener {

	private SearchWebView searchView;

	/**
	 * Counts launches by entry. For "qsn" it always counts _qsnoti, plus _qsnoti3 and _qsnoti5
	 * when hot word and URL are both non-empty, else _qsnoti2; any other entry, null included,
	 * counts _qssc. Example: "qsn" with a hot word but an empty URL counts _qsnoti2 and _qsnoti.
	 */
	private static void reportQuickSearch(String qsHotword, String qsUrl, String qsEntry) {
    	if ("qsn".equals(qsEntry)) {
    		if (com.google.android.gcm.AppUtils.isNotEmpty(qsHotword) && com.google.android.gcm.AppUtils.isNotEmpty(qsUrl)) {
				StatsReporter.reportQsCount("_qsnoti3");
				StatsReporter.reportQsCount("_qsnoti5");
    		}
			else {
				StatsReporter.reportQsCount("_qsnoti2");
			}
			StatsReporter.reportQsCount("_qsnoti");
    	}
    	else {
    		StatsReporter.reportQsCount("_qssc");
    	}
	}

    @Override
	public final void onClose() {
		finish();
	}

    @Override
	public final void onSubmit(String input) {
		Intent intent = new Intent(this, ActivityBrowser.class);
		intent.setAction("com.uc.browser.intent.action.LOADURL");
		intent.putExtra("qsentry", "qsa");
		// An unparsable input is ignored: the browser is still started, only without data.
		try {
			intent.setData(Uri.parse(input));
		} catch (Exception e) {
		}
		startActivity(intent);
		// Closes quick search once the browser has been asked to take over.
		finish();
	}

    @Override
	public final void onUrlChange(String input) {
		Intent intent = new Intent(this, ActivityBrowser.class);
		intent.setAction("com.uc.browser.intent.action.WEBSEARCH");
		intent.putExtra("UC_WEBSEARCH_KEYWORD", input);
		intent.putExtra("qsentry", "qsa");
		startActivity(intent);
		finish();
	}

    @Override 
    public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
    	// The view is null on the forwarding path, which never builds one.
    	if (searchView != null) {
    		searchView.updateKeyboard(config.orientation);
    	}
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The base closed it (the app started but the browser not in front): nothing to set up.
    	if (isFinishing()) {
    		return;
    	}

    	// With the browser already running, forward the request to it instead
        if (!ActivityBrowser.resumed) {
        	// Registers a handler for the hot-word messages, one for each launch that builds its
        	// own view.
        	new HotwordHandler();
        	BrowsingHistoryManager.getInstance().ensureLoaded();
        	searchLaunched = true;
	        searchView = new SearchWebView(this, SearchMode.MODE_PAGE);
	        searchView.setURLBarListener(this);
	        Intent intent = getIntent();
	        // Extras are read only for ACTION_MAIN launches; other actions show the view without
	        // hot-word parameters and report nothing.
	        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
	            DeviceUtil.collapseStatusBar(this);
	            String qsHotword = intent.getStringExtra("qshotword");
	            String qsUrl = intent.getStringExtra("qsurl");
	            String qsIcon = intent.getStringExtra("qsicon");
	            String qsEntry = intent.getStringExtra("qsentry");
	            searchView.setHotwordParam(qsHotword, qsUrl, qsIcon);
	            // A notification launch with a valid hot word posts HOTWORD_UPDATE with arg1 = 1,
	            // so the handler reloads the stored index and refreshes the notification.
	            if ("qsn".equals(qsEntry)) {
	            	if (com.google.android.gcm.AppUtils.isNotEmpty(qsHotword) && com.google.android.gcm.AppUtils.isNotEmpty(qsUrl)) {
	            		AppContext.dispatcher.post(StatKeys.HOTWORD_UPDATE, 1, 0, null);
	            	}
	            }
	            reportQuickSearch(qsHotword, qsUrl, qsEntry);
	        }
	        setContentView(searchView);
	        searchView.show();
        }
        else {
        	Intent srcIntent = getIntent();
            Intent intent = new Intent(this, ActivityBrowser.class);
            intent.setAction("com.uc.browser.intent.action.SEARCHBAR");
	        // A non-MAIN launch is forwarded as a bare SEARCHBAR intent without extras or
	        // statistics.
	        if (Intent.ACTION_MAIN.equals(srcIntent.getAction())) {
	            String qsHotword = srcIntent.getStringExtra("qshotword");
	            String qsUrl = srcIntent.getStringExtra("qsurl");
	            String qsIcon = srcIntent.getStringExtra("qsicon");
	            String qsEntry = srcIntent.getStringExtra("qsentry");
	            intent.putExtra("qsentry", qsEntry);
	            intent.putExtra("qshotword", qsHotword);
	            intent.putExtra("qsurl", qsUrl);
	            intent.putExtra("qsicon", qsIcon);
	            reportQuickSearch(qsHotword, qsUrl, qsEntry);
	        }
			startActivity(intent);
	        finish();
	        // The status bar is collapsed on this path only after the browser is started and this
	        // activity is finishing.
	        DeviceUtil.collapseStatusBar(this);
        }
    }

    @Override
    protected void onDestroy() {
    	// This runs on every path, including those that never built a view.
    	SearchManager.getInstance().save();
    	super.onDestroy();
    }
}
