/*
 * Caches VideoParams in one process-wide table keyed by video URL, so a video's settings can
 * travel across activity intents. fromIntent turns intent extras into a params object, merges them
 * into any cached object for that URL and stores the result. putVideoExtras and fillIntent write
 * the same 21 extras back under the same keys, so params round-trip through an intent. getInstance
 * creates the single instance on its first call, and the current URL field is only stored and
 * returned.
 */
package com.uc.browser.mediaplayer;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Hashtable;

import unnamed.WhiteListManager;

public final class VideoInfoCache {
    private static VideoInfoCache vic;
    /**
     * Maps a URL to its VideoParams. Because it is a Hashtable, null keys and null values are
     * rejected.
     */
    private Hashtable cache;
    private String currentUrl;

    private VideoInfoCache() {
        this.cache = null;
        this.currentUrl = null;
        this.cache = new Hashtable();
    }

    public static final VideoInfoCache getInstance() {
        if (vic == null) {
            vic = new VideoInfoCache();
        }
        return vic;
    }

    public final VideoParams remove(String url) {
        // The null check matters because Hashtable.remove throws on a null key.
        if (url == null) {
            return null;
        }
        return (VideoParams) this.cache.remove(url);
    }

    public final void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public final void fillIntent(String url, Intent intent) {
        // Nothing is added when no params are cached for the URL, which includes an empty URL.
        VideoParams videoParams = get(url);
        if (videoParams != null) {
            putVideoExtras(intent, url, videoParams);
        }
    }

    public final String getCurrentUrl() {
        return this.currentUrl;
    }

    public final VideoParams get(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return (VideoParams) this.cache.get(url);
    }

    /**
     * Returns 0 for an empty or unknown URL as well as for a stored position of 0.
     */
    public final int getPosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        VideoParams videoParams = (VideoParams) this.cache.get(url);
        if (videoParams != null) {
            return videoParams.getPosition();
        }
        return 0;
    }

    public final VideoParams fromIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("video_url");
        String stringExtra2 = intent.getStringExtra("video_origin_uri");
        String stringExtra3 = intent.getStringExtra("page_url");
        String stringExtra4 = intent.getStringExtra("video_title");
        // When an extra is absent the defaults are: position 0, type 2, client mode 0, quality -1,
        // from -1, download true, and false for the other flags.
        int intExtra = intent.getIntExtra("video_position", 0);
        String stringExtra5 = intent.getStringExtra("video_ua");
        String stringExtra6 = intent.getStringExtra("video_referrer");
        String stringExtra7 = intent.getStringExtra("video_cookie");
        int intExtra2 = intent.getIntExtra("video_type", 2);
        int intExtra3 = intent.getIntExtra("client_mode", 0);
        boolean booleanExtra = intent.getBooleanExtra("support_apollo", false);
        int intExtra4 = intent.getIntExtra("video_quality", -1);
        int intExtra5 = intent.getIntExtra("video_from", -1);
        boolean booleanExtra2 = intent.getBooleanExtra("video_download", true);
        boolean booleanExtra3 = intent.getBooleanExtra("video_vps_quality", false);
        boolean booleanExtra4 = intent.getBooleanExtra("video_vps_rtsp", false);
        String stringExtra8 = intent.getStringExtra("video_sn");
        String stringExtra9 = intent.getStringExtra("video_current_language");
        String stringExtra10 = intent.getStringExtra("video_market_data");
        String stringExtra11 = intent.getStringExtra("video_vps_server_url");
        int intExtra6 = intent.getIntExtra("apollo_update_state", 0);
        VideoParams obj = null;
        if (!TextUtils.isEmpty(stringExtra)) {
            // Reusing the cached object keeps fields that no extra carries, such as stream info
            // and its quality list. Every field backed by an extra is overwritten, with null where
            // the extra is missing.
            obj = (VideoParams) this.cache.get(stringExtra);
        }
        if (obj == null) {
            obj = new VideoParams();
        }
        obj.setPosition(intExtra);
        obj.setUrl(stringExtra);
        obj.setPageUrl(stringExtra3);
        obj.setTitle(stringExtra4);
        obj.setUserAgent(stringExtra5);
        obj.setType(intExtra2);
        obj.setClientMode(intExtra3);
        obj.setReferrer(stringExtra6);
        obj.setCookie(stringExtra7);
        obj.setSupportApollo(booleanExtra);
        obj.setQualityIndex(intExtra4);
        obj.setFrom(intExtra5);
        obj.setDownload(booleanExtra2);
        obj.setOriginUri(stringExtra2);
        obj.setVpsQuality(booleanExtra3);
        obj.setVpsRtsp(booleanExtra4);
        obj.setSn(stringExtra8);
        obj.setLanguage(stringExtra9);
        obj.setMarketData(stringExtra10);
        obj.setVpsServerUrl(stringExtra11);
        obj.setApolloUpdateState(intExtra6);
        // video_url must be present, because Hashtable.put throws NullPointerException on a null
        // key. An empty URL is stored under "", but get and getPosition never look that key up.
        this.cache.put(stringExtra, obj);
        return obj;
    }

    public static void putVideoExtras(Intent intent, String url, VideoParams videoParams) {
        // Writes nothing unless the intent, a non-empty URL and params are all given. The URL
        // argument, not the params' own url, goes into video_url.
        if (intent != null && !TextUtils.isEmpty(url) && videoParams != null) {
            intent.putExtra("video_url", url);
            intent.putExtra("video_origin_uri", videoParams.getOriginUri());
            intent.putExtra("video_title", videoParams.getTitle());
            intent.putExtra("video_position", videoParams.getPosition());
            intent.putExtra("video_ua", videoParams.getUserAgent());
            intent.putExtra("video_referrer", videoParams.getReferrer());
            intent.putExtra("video_cookie", videoParams.getCookie());
            intent.putExtra("video_type", videoParams.getType());
            intent.putExtra("client_mode", videoParams.getClientMode());
            intent.putExtra("support_apollo", videoParams.isSupportApollo());
            intent.putExtra("page_url", videoParams.getPageUrl());
            intent.putExtra("video_quality", videoParams.getQualityIndex());
            intent.putExtra("video_from", videoParams.getFrom());
            intent.putExtra("video_download", videoParams.isDownload());
            intent.putExtra("video_vps_quality", videoParams.isVpsQuality());
            intent.putExtra("video_vps_rtsp", videoParams.isVpsRtsp());
            intent.putExtra("video_sn", videoParams.getSn());
            intent.putExtra("video_current_language", videoParams.getLanguage());
            intent.putExtra("video_market_data", videoParams.getMarketData());
            intent.putExtra("video_vps_server_url", videoParams.getVpsServerUrl());
            intent.putExtra("apollo_update_state", videoParams.getApolloUpdateState());
        }
    }

    /**
     * False for URLs the white-list manager matches as video ads, or when the platform is
     * below Android 4.0 by SDK level.
     */
    public static boolean isPlayable(String url) {
        if (WhiteListManager.getInstance().matchesVideoAd(url) || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }
        return true;
    }
}
