/*
 * A dialog that hosts a SearchWebView in keyword mode and forwards its settings to it. Show and
 * hide are split into steps linked by shared flags. On show, DialogShowListener hides the view and
 * ShowDelayedRunnable later shows it and sets shown. hide() sets dismissing, hides the view and
 * posts HideRunnable, which clears dismissing and dismisses. Show and hide also send UI messages
 * to BrowserController and update StatsReporter.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.uc.platform.SystemInfo;

import unnamed.HeartBeatController;
import unnamed.StatKeys;
import unnamed.StatsReporter;

public final class SearchDialog2 extends Dialog {
	/**
	 * Cleared in onCreate below SDK 8, which makes hide() dismiss at once.
	 */
	private boolean animationEnabled = true;
	/**
	 * True from an animated hide() until HideRunnable runs, so any further hide() in between is
	 * ignored.
	 */
	boolean dismissing = false;
	/**
	 * Set by ShowDelayedRunnable after the show delay; an animated hide() proceeds only once this
	 * is true.
	 */
	boolean shown = false;
	SearchWebView searchWebView;

	public SearchDialog2(Context context) {
		super(context, R.style.SearchDialog2);
		this.searchWebView = new SearchWebView(context, SearchMode.MODE_KEYWORD);
	}

	/**
	 * Forwards only while the dialog is showing.
	 */
	public final void setCurrentIndex(int index) {
		if (isShowing() && this.searchWebView != null) {
			this.searchWebView.updateKeyboard(index);
		}
	}

	public final void setUrlBarListener(UrlBarListener listener) {
		if (this.searchWebView != null) {
			this.searchWebView.setURLBarListener(listener);
		}
	}

	public final void setInputText(String text) {
		if (this.searchWebView != null) {
			this.searchWebView.setInputText(text);
		}
	}

	public final void setHotwordParam(String query, String queryTag, String queryFrom) {
		if (this.searchWebView != null) {
			this.searchWebView.setHotwordParam(query, queryTag, queryFrom);
		}
	}

	public final void setIsSearchPage(boolean isSearch) {
		if (this.searchWebView != null) {
			this.searchWebView.setIsSearchPage(isSearch);
		}
	}

	public final void setContainerType(int type) {
		if (this.searchWebView != null) {
			// Type 1 selects page mode; any other value selects keyword mode.
			if (type == 1) {
				this.searchWebView.setContainerType(SearchMode.MODE_PAGE);
			} else {
				this.searchWebView.setContainerType(SearchMode.MODE_KEYWORD);
			}
		}
	}

	public final void setTitleText(String title) {
		if (this.searchWebView != null) {
			this.searchWebView.setTitleText(title);
		}
	}

	public final void setIsShowSearchEngine(boolean show) {
		if (this.searchWebView != null) {
			this.searchWebView.setIsShowSearchEngine(show);
		}
	}

	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// A back event other than key up, such as key down, hides the dialog and resets the ad
		// statistics. Back key up is still consumed, and search key events are consumed with no
		// action. Other keys go to Dialog, or count as unhandled when there is no window.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() != KeyEvent.ACTION_UP) {
				hide();
				StatsReporter.adRequestCount = 2;
				StatsReporter.adPosition = -1;
				StatsReporter.adGoCount = 0;
				StatsReporter.adOutCount = 2;
				StatsReporter.reportAdRequest();
			}
		} else if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
			handled = getWindow() == null ? false : super.dispatchKeyEvent(event);
		}
		return handled;
	}

	public final void hide() {
		BrowserController.getInstance();
		// The hidden message is sent even when the hide below is skipped.
		BrowserController.sendUiMessage(StatKeys.searchHidden);
		// Proceeds when animation is off, or when a show has finished and no hide is running. For
		// example, a hide() during the 311 ms show delay, with shown still false, does nothing.
		if (!this.animationEnabled || (!this.dismissing && this.shown)) {
			this.dismissing = true;
			this.shown = false;
			Runnable hideTask = new HideRunnable(this);
			if (this.animationEnabled) {
				if (this.searchWebView != null) {
					this.searchWebView.hideImmediately();
				}
				getWindow().getDecorView().postDelayed(hideTask, 299);
			} else {
				hideTask.run();
			}
		}
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.searchWebView);
		getWindow().setSoftInputMode(36);
		// On SDK 8 and up the soft input mode is replaced and the show listener drives the
		// animation; below SDK 8 animation is turned off instead.
		if (SystemInfo.getSdkVersion() >= 8) {
			try {
				getWindow().setSoftInputMode(34);
				setOnShowListener(new DialogShowListener(this));
			} catch (Exception e) {
			}
		} else {
			this.animationEnabled = false;
		}
	}

	public final void show() {
		// The statistics reset and heartbeat event 4 run first. Any exception from the fullscreen
		// call or super.show is swallowed, and the searchShown message is then not sent.
		StatsReporter.resetPlayStats();
		HeartBeatController.getInstance().onEvent(4, null);
		try {
			ActivityBrowser.applyFullscreen(getWindow());
			super.show();
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.searchShown);
			}
		} catch (Exception e) {
		}
	}
}
