/*
 * Routes the WebView callbacks for one WindowUCWeb back into that window. Page start and finish
 * update its load state, counters and listeners, and errors are recorded as load failures. Form
 * resubmission, redirect, HTTP authentication and SSL prompts appear as themed dialogs whose
 * buttons answer the WebView's Message or handler. Link clicks are not loaded in place but passed
 * to BrowserController as "InLink:" links, except about:blank. The class reads and writes shared
 * window fields (pendingFlag, pausedFlag, lastPictureIndex, zoomView) and the static
 * WindowUCWeb.enabled flag.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import unnamed.AlertDialogBuilder;
import unnamed.CookieCache;
import unnamed.StatLogger;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

final class BrowserWebViewClient extends WebViewClient {
	private WindowUCWeb window;

	BrowserWebViewClient(WindowUCWeb window) {
		this.window = window;
	}

	public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// The icon database is opened on every history update, in the app's private "icons"
		// directory.
		WebIconDatabase.getInstance().open(this.window.getContext().getDir("icons", Context.MODE_PRIVATE).getPath());
		// URLs whose first 6 characters are "about:" in any letter case are kept out of history. A
		// URL shorter than 6 characters fails the match and is recorded.
		if (!url.regionMatches(true, 0, "about:", 0, 6)) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}
	}

	/**
	 * Asks whether to resend a form. The resend message goes to the positive button's listener and
	 * dontResend to the negative one.
	 */
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this.window.getContext());
		builder.setTitle(ThemeResourceManager.getInstance().getString(42));
		builder.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
		builder.setMessage(ThemeResourceManager.getInstance().getString(43));
		builder.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new SendMessageOnClickListener(resend));
		builder.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new DismissMessageClickListener(dontResend));
		builder.show();
	}

	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A URL with a fragment is loaded once more; the static flag keeps it from looping
		if (WindowUCWeb.enabled || !url.contains("#") || !com.google.android.gcm.AppUtils.isLocalDocumentUrl(url)) {
			WindowUCWeb.enabled = false;
			// pendingFlag skips one refreshView, and it is cleared afterwards in either case.
			if (!this.window.pendingFlag) {
				this.window.refreshView((WebWindowBridge) view, true);
			}
			this.window.pendingFlag = false;
			this.window.recordLoadSuccess(url);
			this.window.onPageClosed(view, url, false);
			this.window.postDelayedCheck();
			CookieCache.getInstance().onUrlChanged(url);
			StringBuilder append = new StringBuilder().append("onPageFinished: ");
			if (url == null) {
				url = "";
			}
			append.append(url);
			StringUtils.trace();
			return;
		}
		// Loads the same URL again in the zoom view; enabled tells the next onPageFinished that
		// this is the repeat load.
		this.window.zoomView.loadUrl(url);
		WindowUCWeb.enabled = true;
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// prepareLoad and resumeWebTimers run only when the window is not paused.
		if (!this.window.pausedFlag) {
			this.window.prepareLoad();
			this.window.resumeWebTimers();
		}
		this.window.pageStat.recordEvent(0);
		if (this.window.zoomView != null) {
			// Only the first start in a zoom view, with loadCount 0, stores its URL as
			// referrerUrl; every start then increments the count.
			if (this.window.zoomView.loadCount == 0) {
				this.window.referrerUrl = url;
			}
			this.window.zoomView.loadCount++;
		}
		super.onPageStarted(view, url, favicon);
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Uses the same "q115" key as SSL errors, and the failing URL is recorded on the window.
		StatLogger.recordStat("q115");
		this.window.recordLoadFailure(failingUrl);
	}

	public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		String[] auth;
		String username = null;
		String password = null;
		// Stored credentials are used only when the handler allows them and the zoom view returns
		// exactly two strings, username then password.
		if (handler.useHttpAuthUsernamePassword() && (auth = this.window.zoomView.getHttpAuthUsernamePassword(host, realm)) != null && auth.length == 2) {
			username = auth[0];
			password = auth[1];
		}
		if (username != null && password != null) {
			handler.proceed(username, password);
			return;
		}
		// Nothing stored: the user is asked, and what is entered is kept for the next request.
		Context context = this.window.getContext();
		final EditText name = new EditText(context);
		final EditText secret = new EditText(context);
		// The second field masks its text as a password.
		secret.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout fields = new LinearLayout(context);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(name);
		fields.addView(secret);
		// Final copies so the anonymous button listeners can use them.
		final HttpAuthHandler authHandler = handler;
		final String authHost = host;
		final String authRealm = realm;
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(host);
		builder.setContentView(fields);
		builder.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String user = name.getText().toString();
				String pass = secret.getText().toString();
				// The credentials are saved only when a zoom view exists; proceed runs in either
				// case.
				if (window.zoomView != null) {
					window.zoomView.setHttpAuthUsernamePassword(authHost, authRealm, user, pass);
				}
				authHandler.proceed(user, pass);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				authHandler.cancel();
				dialog.dismiss();
			}
		});
		// The dialog is not cancelable, so the request ends only through one of the two buttons,
		// and each of them answers the handler.
		builder.setCancelable(false);
		builder.show();
	}

	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// lastPictureIndex holds the last SSL choice. -1 means none yet, so a dialog is shown. 0,
		// set by the cancel button or by dismissing, cancels. Any other value, such as the 1 set
		// by the proceed button, proceeds without asking.
		if (this.window.lastPictureIndex == -1) {
			this.window.showSslDialog(handler);
		} else if (this.window.lastPictureIndex == 0) {
			handler.cancel();
		} else {
			handler.proceed();
		}
		// Even an SSL error that proceeds is recorded as a load failure for the view's current
		// URL.
		StatLogger.recordStat("q115");
		if (view != null) {
			this.window.recordLoadFailure(view.getUrl());
		}
	}

	/**
	 * Asks whether to follow more redirects. continueMsg goes to the positive button and cancelMsg
	 * to the negative one.
	 */
	public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this.window.getContext());
		builder.setTitle(ThemeResourceManager.getInstance().getString(44));
		builder.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
		builder.setMessage(ThemeResourceManager.getInstance().getString(41));
		builder.setPositiveButton(ThemeResourceManager.getInstance().getString(532), new RedirectAllowListener(continueMsg));
		builder.setNegativeButton(ThemeResourceManager.getInstance().getString(51), new RedirectIgnoreListener(cancelMsg));
		builder.show();
	}

	public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		// The super result is ignored; the event is claimed only when the browser window treats
		// the key as a shortcut.
		super.shouldOverrideKeyEvent(view, event);
		return ActivityBrowser.getInstance().getWindow().isShortcutKey(event.getKeyCode(), event);
	}

	/**
	 * Returns true for every URL that does not start with about:blank, so the WebView never loads
	 * those itself. They are reopened through BrowserController as an "InLink:" link of type 1, or
	 * dropped when there is no controller. A null destination takes this path too and becomes
	 * "InLink:null".
	 */
	public final boolean shouldOverrideUrlLoading(WebView webView, String destination) {
		if (destination == null || !destination.startsWith("about:blank")) {
			String urlLink = "InLink:" + destination;
			if (BrowserController.getInstance() != null) {
				BrowserController.getInstance().openLink(new UrlLink(urlLink, 1), this.window);
			}
		} else {
			return super.shouldOverrideUrlLoading(webView, destination);
		}
		return true;
	}
}
