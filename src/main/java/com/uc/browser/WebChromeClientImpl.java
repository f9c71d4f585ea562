/*
 * Adapts WebView chrome events for one WindowUCWeb. Page progress and titles drive the window's
 * progress bar and history. Full-screen custom views are tracked through one stored callback, with
 * audio focus taken and released around them. Window creation and custom-view changes go to
 * BrowserController as UI messages, and file choosing goes through the controller's upload
 * chooser. Alerts carrying the player marker are swallowed and become a video request. State is
 * shared through the window's fields: onReceivedTitle sets pageLoadedFlag, onProgressChanged reads
 * it at 100, and a lastProgressState of 2 makes onProgressChanged ignore progress.
 */
package com.uc.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.ThemeResourceManager;
import unnamed.BrowsingHistoryManager;
import unnamed.DeviceUtil;
import unnamed.StatKeys;
import unnamed.StringUtils;
import unnamed.WhiteListManager;

public final class WebChromeClientImpl extends WebChromeClient {

	private WindowUCWeb window;
	/**
	 * Callback of the custom view now shown; null when none is, and cleared as soon as it is told
	 * the view was hidden.
	 */
	private CustomViewCallback customViewCallback;

	public WebChromeClientImpl(WindowUCWeb window) {
		super();
		this.window = window;
	}
	
	@Override
	public final View getVideoLoadingProgressView() {
	    // The superclass result is discarded; the window's loading view is returned instead.
	    super.getVideoLoadingProgressView();
	    return window.getLoadingView();
	}
	
	@Override
	public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
	        return super.onConsoleMessage(consoleMessage);
	}
	
	@Override
	public final boolean onCreateWindow(WebView view, boolean isUserGesture, boolean isDialog, Message resultMsg) {

		if(BrowserController.getInstance() != null){
			BrowserController.postUiMessageSimple(StatKeys.CREATE_WINDOW, resultMsg);
		}
		// True is returned even when no controller exists to receive the result message.
		return true;
	}
	
	@Override
	public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		final String requestOrigin = origin;
		final GeolocationPermissions.Callback permissionCallback = callback;
		// The dialog shows the requesting origin. OK grants access, while Cancel or dismissing the
		// dialog denies it, and every answer passes false for retain so the choice is not kept.
		new AlertDialog.Builder(window.getContext())
				.setMessage(requestOrigin)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						permissionCallback.invoke(requestOrigin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						permissionCallback.invoke(requestOrigin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						permissionCallback.invoke(requestOrigin, false, false);
					}
				})
				.show();
		// The dialog does not block, so super runs right after it is shown, before the user
		// answers.
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}
	
	@Override
	public final void onHideCustomView() {
		super.onHideCustomView();
		// The stored callback is notified once and then cleared, so a later onShowCustomView
		// starts with no callback held.
		if(customViewCallback != null){
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
		}
		// downloadPending is static, so this clears it for every window.
		WindowUCWeb.downloadPending = false;

		window.abandonAudioFocus();

		BrowserController.dispatchUiMessage(StatKeys.HIDE_CUSTOM_VIEW);
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		boolean ret;
		// Alerts containing the marker are consumed. The text before it is the video's address,
		// the optional text after it the player's width on the page; e.g. "src#uc_js_player#320"
		// gives "src" and "320". The video goes to handleDownload (the app's player, or the
		// download dialog) under the window's title, as tryPlayVideo hands it: the app's player
		// sizes itself, so the width is no name and goes nowhere.
		if(StringUtils.isNotEmpty(message) && message.contains("#uc_js_player#")){
			// Cancelling the JsResult ends the JavaScript alert with no dialog shown.
			result.cancel();

			// The marker holds no regex metacharacters, so split matches it literally; a message
			// that is only the marker yields zero parts.
			String[] args = message.split("#uc_js_player#");

			// One or two parts are handled; a marker appearing twice gives three parts, and the
			// alert is then consumed with nothing played.
			if (args.length <= 2 && args.length > 0) {
				window.handleDownload(window.currentUrl, args[0], window.getWindowTitle());
			}
			ret = true;
		}else{
			ret = super.onJsAlert(view, url, message, result);
		}
		return ret;
	}

	@Override
	public final boolean onJsBeforeUnload(WebView view, String url,
			String message, JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Web progress is ignored once onIndex has set lastProgressState to 2; otherwise it is
		// marked 1 here.
		if(window.zoomView != null && window.lastProgressState != 2){
			window.lastProgressState = 1;
			// Above 20 percent the zoom view is refreshed and pendingFlag set on each callback;
			// e.g. 65 refreshes, then falls in the 59–68 band and sets state 102.
			if(newProgress>20){
				window.refreshView(window.zoomView,false);
				window.pendingFlag = true;
			}
			if (newProgress >= 0 && newProgress < 59) {
				window.setProgressState(101);
			} else if (59 <= newProgress	&& newProgress < 69) {
				window.setProgressState(102);
			} else if (80 <= newProgress && newProgress < 99) {
				window.setProgressSlowing();
			} else if (100 == newProgress) {
				// pageLoadedFlag comes from onReceivedTitle while loading, so a page reaching 100
				// without a title is not recorded in history.
				if(window.pageLoadedFlag){
					BrowsingHistoryManager.getInstance().recordVisit(view.getTitle(), view.getUrl(), view.getFavicon());
				}
				
				window.onPageLoaded(window.zoomView);
				
				window.zoomView.scrollOffset =  0;
				window.completeProgress();
			}
		}
		
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// Titles that arrive when the window is not loading reach super only and change nothing
		// else.
		if(window.isLoading()){
	    	window.pageStat.recordEvent(4);
	    	window.pageLoadedFlag = true;
			
			window.setTitle2(title);
			// URL_CHANGED is posted only for the active window, and only when a controller and
			// zoomView exist.
			if (true == window.jucWindowActive) {
				if (BrowserController.getInstance() != null && window.zoomView != null) {
					BrowserController.postUiMessageSimple(StatKeys.URL_CHANGED, window.zoomView.getUrl());
				}
			}
		}
	}

	@Override
	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		// Focus is requested before the duplicate check, which releases it again if this request
		// is refused.
		window.requestAudioFocus();

		this.window.chromeClient = this;

		// If a custom view is already showing, its callback and this request's callback are told
		// they were hidden, audio focus is released, and this request ends there, leaving no
		// callback stored.
		if(customViewCallback != null){
			customViewCallback.onCustomViewHidden();
			customViewCallback = null;
			callback.onCustomViewHidden();
			window.abandonAudioFocus();
			return;
		}
		customViewCallback = callback;
		// The view goes to the controller when the URL matches the video-ad list, in which case
		// tryPlayVideo is never tried, or when tryPlayVideo returns false; the callback stays
		// stored either way.
		if((WhiteListManager.getInstance().matchesVideoAd(window.getCurrentUrl()) || !window.tryPlayVideo(view))&& BrowserController.getInstance() != null){
			BrowserController.dispatchUiMessageWithArg(StatKeys.SHOW_CUSTOM_VIEW, view);
		}
	}

	public final void openFileChooser(ValueCallback uploadMsg) {
		if (BrowserController.getInstance() != null) {

			BrowserController browserController = BrowserController.getInstance();
			// A null callback leaves fileCallback unchanged and shows no chooser.
			if(uploadMsg != null){
				browserController.fileCallback = uploadMsg;
				browserController.showUploadChooser(ThemeResourceManager.getInstance().getString(369));
			}
		}
	}

	public final void openFileChooser(ValueCallback uploadMsg,
			String acceptType) {
		// acceptType is ignored; both wider overloads funnel into the single-argument form.
		openFileChooser(uploadMsg);
	}
	
	
	
	@Override
	public final void openFileChooser(ValueCallback uploadFile,String acceptType,String capture){
		// acceptType and capture are ignored.
		openFileChooser(uploadFile);
	}


}
