/*
 * Message handler that offers to pin sites to the launcher and creates the shortcuts. The
 * constructor registers four message codes and handleMessage branches on msg.what. The check
 * branch shows a one-time Facebook pin popup, and the pin branch builds the same kind of popup for
 * any URL; both post it with MSG_SHOW_POPUP. The two shortcut branches build an ActivityBrowser
 * intent and hand it to AppUtils.addShortcut. The iconBitmap field carries the pin branch's
 * snapshot to the page-shortcut branch, so those messages are expected in that order.
 */
package com.uc.browser.guide;

import com.uc.browser.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gcm.AppUtils;
import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.WindowUCWeb;
import com.uc.platform.PlatformPrefs;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.NaviManager;
import unnamed.PopupAction;
import unnamed.PopupContent;
import unnamed.PopupData;
import unnamed.PopupNote;
import unnamed.PopupType;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.ThemeResourceManager;
import unnamed.LinkUtil;

public final class FacebookMessageHandler extends AppContext {
	private Bitmap iconBitmap = null;
	public FacebookMessageHandler() {
		registerMessage(StatKeys.MSG_CHECK_FACEBOOK);
		registerMessage(StatKeys.MSG_PIN_PAGE_URL);
		registerMessage(StatKeys.MSG_CREATE_FB_SHORTCUT);
		registerMessage(StatKeys.MSG_CREATE_PAGE_SHORTCUT);
	}
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what == StatKeys.MSG_CHECK_FACEBOOK) {
			if(msg.obj == null || !(msg.obj instanceof String))
				return;
			String url = (String)msg.obj;
			if(TextUtils.isEmpty(url)) return;
			// This is a substring match, so hosts such as m.facebook.com qualify, and so does any
			// URL that merely contains the text.
			if(url.contains("facebook.com")) {
				boolean popuped = PlatformPrefs.isPinFacebookPopupShown();
				if(!popuped) {
					long totalTime = AppConfig.getInstance().getRunTime();
					// seven hours in milliseconds
					if(totalTime >= 7*60*60*1000) {
						boolean hasShortcut = AppUtils.hasShortcut(AppContext.context, "facebook.com");
						if(!hasShortcut) {
							StatLogger.recordStat("pin1");
							PopupData data = new PopupData();
							data.displayMode = 3;
							data.content = new PopupContent();
							data.content.message = ThemeResourceManager.getInstance().getString(548);
							data.content.icon = ThemeResourceManager.getInstance().getSystemDrawable(R.drawable.facebook_icon);
							data.note = new PopupNote();
							String site = ThemeResourceManager.getInstance().getString(547);
							// String.replace swaps every literal %s, so a resource with two
							// placeholders gets the site name twice.
							site = site.replace("%s", "facebook.com");
							data.note.text = site;
							
							PopupAction dismissAction = new PopupAction();
							dismissAction.type = PopupType.FACEBOOK_DISMISS;
							dismissAction.url = ThemeResourceManager.getInstance().getString(524);
							
							PopupAction pinAction = new PopupAction();
							pinAction.type = PopupType.FACEBOOK_PIN;
							pinAction.url = ThemeResourceManager.getInstance().getString(549);
							// Before Android 4.0 the actions are listed in reverse order
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								data.items.add(pinAction);
								data.items.add(dismissAction);
							} else {
								data.items.add(dismissAction);
								data.items.add(pinAction);
							}
							CommandDispatcher.post(StatKeys.MSG_SHOW_POPUP, 0, 0, data);
							// The flag is written only after a popup is posted. If the run time is
							// too short or a shortcut already exists, later facebook.com visits
							// check again.
							PlatformPrefs.setPinFacebookPopupShown();
						}
					}
				}
			}
		} else if(msg.what == StatKeys.MSG_PIN_PAGE_URL) {
			if(msg.obj == null || !(msg.obj instanceof String))
				return;
			String url = (String)msg.obj;
			if(TextUtils.isEmpty(url)) return;
			{
				WindowUCWeb win = BrowserController.getInstance().getCurrentWindow();
				if(win != null) 
					iconBitmap = win.getSnapshot();
				try {
					if(iconBitmap == null)
						iconBitmap = ThemeResourceManager.getInstance().getBitmap(10084);
				} catch(Throwable e) {
				}
				// Strip the mini desktop stat suffix from the URL
				String tail = "&stat_entry=minidesk";
				if(url.endsWith(tail)) {
					url = url.substring(0,url.length()-tail.length());
				}
				StatLogger.recordStat("pin7");
				PopupData data = new PopupData();
				data.displayMode = 3;
				data.content = new PopupContent();
				data.content.message = ThemeResourceManager.getInstance().getString(548);
				data.content.icon = new BitmapDrawable(iconBitmap);
				data.note = new PopupNote();
				String site = ThemeResourceManager.getInstance().getString(547);
				site = site.replace("%s", LinkUtil.hostOf(url));
				data.note.text = site;
				
				PopupAction dismissAction = new PopupAction();
				dismissAction.type = PopupType.SITE_DISMISS;
				dismissAction.url = ThemeResourceManager.getInstance().getString(524);
				
				PopupAction pinAction = new PopupAction();
				pinAction.type = PopupType.SITE_PIN;
				// The stripped URL rides on the pin action as payload; the Facebook popup's pin
				// action sets none.
				pinAction.payload = url;
				pinAction.url = ThemeResourceManager.getInstance().getString(549);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					data.items.add(pinAction);
					data.items.add(dismissAction);
				} else {
					data.items.add(dismissAction);
					data.items.add(pinAction);
				}
				CommandDispatcher.post(StatKeys.MSG_SHOW_POPUP, 0, 0, data);
			}
		} else if(msg.what == StatKeys.MSG_CREATE_FB_SHORTCUT) {
			Intent.ShortcutIconResource resource = Intent.ShortcutIconResource.fromContext(AppContext.context, R.drawable.facebook_icon);
			Context context = AppContext.context;
			Intent intent = new Intent(context, ActivityBrowser.class);
			// Uses a fixed Facebook address and the bundled facebook_icon, with the source extra
			// marking the launch as coming from a shortcut.
			intent.setData(Uri.parse("http://www.facebook.com"));
			intent.putExtra("source", "short_cut");
			AppUtils.addShortcut(AppContext.context, "Facebook", resource, intent);
		} else if(msg.what == StatKeys.MSG_CREATE_PAGE_SHORTCUT) {
			if(msg.obj == null || !(msg.obj instanceof String))
				return;
			String url = (String)msg.obj;
			Context context = AppContext.context;
			Intent intent = new Intent(context, ActivityBrowser.class);
			intent.setData(Uri.parse(url));
			intent.putExtra("source", "pin_short_cut");
			Bitmap image = NaviManager.getSiteIcon(AppContext.context, url);
			// When no site icon is found, the bitmap from the most recent MSG_PIN_PAGE_URL is
			// used; it is null if that message was never handled.
			if(image == null) {
				image = iconBitmap;
			}
			AppUtils.addShortcut(AppContext.context, AppUtils.titleFromUrl(url), image, intent);
		}
	}
}
