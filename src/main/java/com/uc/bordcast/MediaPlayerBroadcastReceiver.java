/*
 * Singleton receiver for the media player's com.uc.media actions, each turned into a call on the
 * BrowserController. Most error actions first stop the current page load and then show a dialog or
 * call an error handler. STAT only forwards a stat string, and DOWNLOADVIDEO packs the video's
 * details into an array posted as a DOWNLOAD_VIDEO UI message. register must run before
 * unregister, because unregister uses the context that register stored.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.uc.browser.BrowserController;
import com.uc.browser.mediaplayer.VideoInfoCache;

import unnamed.StatKeys;
import unnamed.StatLogger;

public class MediaPlayerBroadcastReceiver extends BroadcastReceiver {
	private static MediaPlayerBroadcastReceiver instance = null;
	private IntentFilter intentFilter = null;
	private Context context = null;
	private MediaPlayerBroadcastReceiver() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("com.uc.media.CARSH");
		intentFilter.addAction("com.uc.media.STAT");
		intentFilter.addAction("com.uc.media.REFRUSH");
		intentFilter.addAction("com.uc.media.HANDLEERRORLOCALVIDEO");
		intentFilter.addAction("com.uc.media.ONLINEERROR");
		intentFilter.addAction("com.uc.media.NETWORKERROR");
		intentFilter.addAction("com.uc.media.DOWNLOADVIDEO");
	}
	
	/**
	 * Created on the first call, so register and unregister always work on the same object and its
	 * filter.
	 */
	public static MediaPlayerBroadcastReceiver getInstance() {
		if (instance == null) {
			instance = new MediaPlayerBroadcastReceiver();
		}
		return instance;
	}
	
	public final void register(Context context) {
		try {
			this.context = context;
			// Not exported: only the app's own player (its :player process) sends these.
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this, intentFilter);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Errors are swallowed, such as unregistering a receiver that was never registered.
	 */
	public final void unregister() {
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BrowserController bc = BrowserController.getInstance();
		if (intent == null || bc == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.uc.media.CARSH".equals(action)) {
			// The URL and the rest of the intent are stored in VideoInfoCache before the load is
			// stopped and the clear-data dialog is shown.
			String videoUrl = intent.getStringExtra("video_url");
			VideoInfoCache info = VideoInfoCache.getInstance();
			info.setCurrentUrl(videoUrl);
			info.fromIntent(intent);
			bc.stopCurrentLoad();
			bc.showClearDataDialog();
		} else if ("com.uc.media.STAT".equals(action)) {
			String stat = intent.getStringExtra("video_stat");
			StatLogger.recordStat(stat);
		} else if ("com.uc.media.REFRUSH".equals(action)) {
			bc.stopCurrentLoad();
			String url = intent.getStringExtra("video_url");
			bc.openVideoPage(url);
		} else if ("com.uc.media.HANDLEERRORLOCALVIDEO".equals(action)) {
			bc.stopCurrentLoad();
			String url = intent.getStringExtra("video_url");
			// A missing uvideo_type extra counts as false and leads to the player dialog for the
			// URL.
			Boolean uned = intent.getBooleanExtra("uvideo_type", false);
			if (uned) {
				bc.handleUVideoError();
			} else {
				bc.showPlayerDialog(url, true);
			}
		} else if ("com.uc.media.ONLINEERROR".equals(action)) {
			bc.stopCurrentLoad();
			bc.handleOnlineVideoError();
		} else if ("com.uc.media.NETWORKERROR".equals(action)) {
			bc.stopCurrentLoad();
			bc.handleNetworkError();
		} else if ("com.uc.media.DOWNLOADVIDEO".equals(action)) {
			String url = intent.getStringExtra("video_url");
			String referer = intent.getStringExtra("video_referrer");
			String cookie = intent.getStringExtra("video_cookie");
			String title = intent.getStringExtra("video_title");
			String ua = intent.getStringExtra("video_ua");
			String from = "down:mediaplayer";
			// Slots 0 to 4 hold the URL, referrer, cookie, title and the fixed source string, and
			// slot 7 holds the user agent. Slots 5, 6, 8 and 9 stay null, and a missing extra also
			// leaves its slot null.
			String[] msg = new String[10];
			msg[0] = url;
			msg[1] = referer;
			msg[2] = cookie;
			msg[3] = title;
			msg[4] = from;
			msg[7] = ua;
			BrowserController.postUiMessageSimple(StatKeys.DOWNLOAD_VIDEO, msg);
		}
	}
}
