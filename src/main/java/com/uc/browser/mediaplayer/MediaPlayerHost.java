/*
 * Sets up and drives one full-screen playback session inside an activity. The first constructor
 * builds VideoParams either from a VIEW intent with a video MIME type, resolving its URI through
 * resolveVideoUri, or from extras through VideoInfoCache. The second constructor takes ready-made
 * params. Either way it inflates the player, shows it and registers BatteryTimeReceiver.
 * handleAction maps the player's integer codes to activity results, broadcasts and player calls,
 * and copies the current video's cached params into the result intents. The send methods post
 * app-internal broadcasts for refresh, download and error cases.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;

import unnamed.AppConfig;
import unnamed.ApolloManager;
import unnamed.BrowserController;
import unnamed.LanguageSettings;
import unnamed.NetworkUtils;
import unnamed.StatReporter2;
import unnamed.StatsReporter;
import unnamed.VpsRequester;

public final class MediaPlayerHost {
    private Activity activity;
    UcMediaPlayer player;
    private boolean receiverRegistered = false;
    /**
     * The receiver keeps this host and reaches the player through its package-visible field. This
     * means player must be assigned before a broadcast can arrive, which holds because
     * registerTimeReceiver runs only after inflation.
     */
    private BroadcastReceiver receiver = new BatteryTimeReceiver(this);
    private VideoInfoCache videoInfoCache;

    public MediaPlayerHost(Activity activity) {
        VideoParams params;
        this.activity = activity;
        // Stored counters are loaded before any incrementCounter call below, so the new counts add
        // to the ones saved earlier.
        PlayStats.loadStats(this.activity);
        // Sets full screen (1024), no title bar (feature 1) and keep screen on (128).
        // requestWindowFeature must come before setContentView, which runs further down.
        this.activity.getWindow().setFlags(1024, 1024);
        this.activity.requestWindowFeature(1);
        this.activity.getWindow().addFlags(128);
        this.videoInfoCache = VideoInfoCache.getInstance();
        Intent intent = this.activity.getIntent();
        // A VIEW intent yields params only when its MIME type contains "video/". Any other VIEW
        // intent leaves params null, so the player is inflated but never shown and no receiver is
        // registered.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            params = null;
            String type = intent.getType();
            if (type != null && type.contains("video/")) {
                Uri data = intent.getData();
                String videoUri = Uri.decode(resolveVideoUri(data));
                if (!com.google.android.gcm.AppUtils.isEmpty(videoUri)) {
                    String title = videoUri.substring(videoUri.indexOf("//") + 2);
                    params = new VideoParams();
                    params.setTitle(title);
                    params.setUrl(videoUri);
                    params.setDownload(false);
                    params.setFrom(3);
                    params.setType(4);
                    params.setClientMode(0);
                    params.setSupportApollo(ApolloManager.getInstance().isApolloEnabled());
                    // A quality index of -1 makes VideoParams.getPlayUrl return the origin URI set
                    // below, which is the same decoded URI.
                    params.setQualityIndex(-1);
                    params.setPosition(0);
                    params.setPageUrl(videoUri);
                    params.setOriginUri(videoUri);
                    // When settings are absent, the serial number stays unset.
                    if (AppConfig.getSettings() != null) {
                        params.setSn(AppConfig.getSettings().getSn());
                    }
                    params.setLanguage(LanguageSettings.getLocale());
                    params.setMarketData(BrowserController.channelId);
                    params.setCookie(ApolloManager.getInstance().getSettings().getCookie());
                    // "_v14" is reported for every external video open, and "_v13" is added when
                    // there is no network connection.
                    StatsReporter.reportMyVideo("_v14");
                    if (!NetworkUtils.isNetworkConnected()) {
                        StatsReporter.reportMyVideo("_v13");
                    }
                }
            }
        } else {
            // Any launch other than VIEW rebuilds params from the extras that putVideoExtras
            // writes, reusing a cached object for the same URL if there is one.
            params = this.videoInfoCache.fromIntent(intent);
        }
        this.player = (UcMediaPlayer) LayoutInflater.from(this.activity).inflate(R.layout.mediaplayer, null);
        if (params != null) {
            this.player.init(this, params);
            this.activity.setContentView(this.player);
            this.player.setStartPosition();
            PlayerStats.getInstance().putAndFlush("_ippc", "1");
            PlayStats.incrementCounter("v12");
            registerTimeReceiver();
            if (this.player.getParams().isLocalVideo()) {
                PlayStats.incrementCounter("v01");
            }
            if (this.player.getParams() != null && this.player.getParams().isVpsQuality()) {
                PlayStats.incrementCounter("vps_4");
            }
            // The first VPS request: its answer (UcMediaPlayer.onData) offers the other qualities.
            VpsRequester.request(this.player.getPageUrl(), "normal", this.player.getParams(), this.player);
        }
    }

    /**
     * Builds the session from params the caller supplies. Unlike the intent constructor, it does
     * not load stored counters, set window flags, record "_ippc" or send a VPS request.
     */
    public MediaPlayerHost(Activity activity, VideoParams videoParams) {
        this.activity = activity;
        this.videoInfoCache = VideoInfoCache.getInstance();
        this.player = (UcMediaPlayer) LayoutInflater.from(this.activity).inflate(R.layout.mediaplayer, null);
        this.player.init(this, videoParams);
        this.activity.setContentView(this.player);
        this.player.setStartPosition();
        PlayStats.incrementCounter("v12");
        registerTimeReceiver();
        if (this.player.getParams().isLocalVideo()) {
            PlayStats.incrementCounter("v01");
        }
    }

    public final void onPlayerReady() {
        this.player.stopRequested = true;
    }

    /**
     * Turns the incoming URI into the string to play. A "ucweb" URI is unpacked from a
     * "source|url" payload, a "content" URI is resolved to a file path through its _data column,
     * and any other scheme returns its full string. A null URI gives "".
     */
    private String resolveVideoUri(Uri uri) {
        Object urlMissing;
        String result = "";
        if (uri != null) {
            if (uri.toString() != null) {
                if ("ucweb".equalsIgnoreCase(uri.getScheme())) {
                    String sourceAndUrl;
                    String payload;
                    // This stays non-null until a URL is extracted; while it is set, the whole
                    // stripped payload is returned.
                    urlMissing = 1;
                    payload = uri.getSchemeSpecificPart();
                    // strip the short prefix in front of "source|url"
                    if (TextUtils.isEmpty(payload) || payload.indexOf("//|") < 0) {
                        if (TextUtils.isEmpty(payload) || payload.indexOf("|") > 20) {
                            sourceAndUrl = payload;
                        } else {
                            sourceAndUrl = payload.substring(2);
                        }
                    } else {
                        sourceAndUrl = payload.substring(3);
                    }
                    if (!(TextUtils.isEmpty(sourceAndUrl) || sourceAndUrl.indexOf("|") <= 0)) {
                        String source = sourceAndUrl.substring(0, sourceAndUrl.indexOf("|"));
                        if (source.length() > 0 && source.length() < 20) {
                            String url = sourceAndUrl.substring(source.length() + 1);
                            if (!TextUtils.isEmpty(url)) {
                                new StringBuilder("source:").append(source).append("url:").append(url);
                                result = url;
                                urlMissing = null;
                            }
                        }
                    }
                    if (urlMissing != null) {
                        return sourceAndUrl;
                    }
                    return result;
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    Cursor cursor = null;
                    String path;
                    try {
                        cursor = this.activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                        // A null cursor from query throws on getCount, and the catch turns that
                        // into a null result. An empty cursor also gives null.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        } else {
                            path = null;
                        }
                    } catch (Exception e) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return null;
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    return path;
                } else {
                    result = uri.toString();
                }
            }
        }
        return result;
    }

    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state as
        // soon as it is registered. The icon is therefore set without waiting for the battery to
        // change.
        this.activity.registerReceiver(this.receiver, intentFilter);
        this.receiverRegistered = true;
    }

    /**
     * Codes 1, 3 and 11 set an activity result of the same number. Its intent carries the cached
     * params of the player's source URL, or no video extras if nothing is cached. Only 3 and 11
     * also finish the activity. Codes not listed are ignored.
     */
    public final void handleAction(int i) {
        Intent intent;
        switch (i) {
            case 1:
                // Saving writes the counters to the file and empties the in-memory table, so later
                // increments start from zero.
                PlayStats.saveStats(this.activity);
                intent = new Intent(this.activity, ActivityBrowser.class);
                this.videoInfoCache.fillIntent(this.player.getSourceUrl(), intent);
                this.activity.setResult(1, intent);
                return;
            case 2:
                intent = new Intent();
                intent.setAction("com.uc.media.CARSH");
                // setPackage limits delivery to receivers in this app's package. The same applies
                // to every send method below.
                intent.setPackage(this.activity.getPackageName());
                this.videoInfoCache.fillIntent(this.player.getSourceUrl(), intent);
                PlayStats.incrementCounter("v07");
                // The "a_crash" counter is bumped in addition to "v07" only when isVitamioPlayer
                // reports true.
                if (this.player.isVitamioPlayer()) {
                    PlayStats.incrementCounter("a_crash");
                }
                this.activity.sendBroadcast(intent);
                return;
            case 3:
                PlayStats.saveStats(this.activity);
                intent = new Intent(this.activity, ActivityBrowser.class);
                this.videoInfoCache.fillIntent(this.player.getSourceUrl(), intent);
                this.activity.setResult(3, intent);
                this.activity.finish();
                return;
            case 7:
                PlayStats.incrementCounter("v04");
                return;
            case 9:
                this.player.volumeUp();
                return;
            case 10:
                this.player.volumeDown();
                return;
            case 11:
                // pause keeps the position and onHostStop reports the stop before the cached params
                // are copied into the result intent.
                this.player.pause();
                this.player.onHostStop();
                intent = new Intent(this.activity, ActivityBrowser.class);
                this.videoInfoCache.fillIntent(this.player.getSourceUrl(), intent);
                this.activity.setResult(11, intent);
                StatReporter2.report(3);
                this.activity.finish();
                return;
            case 12:
                // The flag ensures unregisterReceiver is called only on a registered receiver.
                // Calling it otherwise throws IllegalArgumentException, which could happen if 12
                // arrived twice or before registration.
                if (this.receiverRegistered) {
                    this.activity.unregisterReceiver(this.receiver);
                    this.receiverRegistered = false;
                }
                this.player.release();
                return;
            case 13:
                this.player.pause();
                return;
            case 14:
                // Sends the music service command broadcast with the command "pause", so any music
                // player listening for it can stop its playback.
                intent = new Intent("com.android.music.musicservicecommand");
                intent.putExtra("command", "pause");
                this.activity.sendBroadcast(intent);
                return;
            case 16:
                this.player.restart();
                return;
            default:
                return;
        }
    }

    public final void sendRefreshBroadcast(String url) {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.REFRUSH");
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("video_url", url);
        this.activity.sendBroadcast(intent);
    }

    public final void sendDownloadBroadcast(String url, String referrer, String userAgent, String title) {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.DOWNLOADVIDEO");
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("video_url", url);
        intent.putExtra("video_title", title);
        intent.putExtra("video_ua", userAgent);
        intent.putExtra("video_referrer", referrer);
        // The cookie is taken from the current player params, not from the arguments.
        intent.putExtra("video_cookie", this.player.getParams().getCookie());
        this.activity.sendBroadcast(intent);
    }

    public final void sendLocalErrorBroadcast(String url, boolean uvideo) {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.HANDLEERRORLOCALVIDEO");
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("video_url", url);
        intent.putExtra("uvideo_type", uvideo);
        this.activity.sendBroadcast(intent);
    }

    public final void sendOnlineErrorBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.ONLINEERROR");
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
    }

    public final void sendNetworkErrorBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.uc.media.NETWORKERROR");
        intent.setPackage(this.activity.getPackageName());
        this.activity.sendBroadcast(intent);
    }
}
