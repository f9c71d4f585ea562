/*
 * Holds the settings of one playback: source and page URLs, headers, position, type flags and the
 * quality choice. setStreamInfo keeps a VPS response and rebuilds the quality list from its
 * quality names. qualityIndex then indexes that list, and getPlayUrl and getSelectedQuality read
 * both to choose the URL to play and the quality label. Before any stream info arrives the list is
 * empty, so the quality-count checks are false and only url or the origin URI can be returned.
 */
package com.uc.browser.mediaplayer;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.UrlGroup;
import unnamed.UrlItem;
import unnamed.VpsResponse;

public final class VideoParams {
    private int position = 0;
    private String title = null;
    private String url = null;
    private int clientMode = 0;
    private int type;
    private String userAgent = null;
    private String referrer = null;
    private boolean supportApollo = false;
    private String cookie = null;
    private String pageUrl = null;
    private int qualityIndex;
    /**
     * Holds quality names in response order, limited to "normal", "high" and "super"; the list
     * starts empty.
     */
    private ArrayList qualities = new ArrayList();
    private int from;
    private boolean download;
    /**
     * Kept so findUrlForQuality can map a quality name back to its URL group.
     */
    private VpsResponse streamInfo = null;
    private String originUri = null;
    private boolean vpsQuality = false;
    private int apolloUpdateState = 0;
    private boolean vpsRtsp = false;
    private String sn = null;
    private String language;
    private String marketData = null;
    private String vpsServerUrl = null;

    public final boolean isSupportApollo() {
        return this.supportApollo;
    }

    public final void setSupportApollo(boolean z) {
        this.supportApollo = z;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int i) {
        this.type = i;
    }

    public final int getClientMode() {
        return this.clientMode;
    }

    public final void setClientMode(int i) {
        this.clientMode = i;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    public final void setUserAgent(String str) {
        this.userAgent = str;
    }

    public final void setReferrer(String str) {
        this.referrer = str;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final void setCookie(String str) {
        this.cookie = str;
    }

    public final int getQualityIndex() {
        return this.qualityIndex;
    }

    public final int getFrom() {
        return this.from;
    }

    /**
     * Performs the same test as hasMultipleQualities: both are true from two entries up.
     */
    public final boolean hasAtLeastTwoQualities() {
        return this.qualities.size() >= 2;
    }

    public final boolean hasMultipleQualities() {
        return this.qualities.size() > 1;
    }

    public final boolean hasThreeQualities() {
        return this.qualities.size() >= 3;
    }

    public final void setQualityIndex(int i) {
        this.qualityIndex = i;
    }

    public final void setFrom(int i) {
        this.from = i;
    }

    public final void setDownload(boolean z) {
        this.download = z;
    }

    public final boolean isDownload() {
        return this.download;
    }

    public final String getOriginUri() {
        return this.originUri;
    }

    public final void setOriginUri(String str) {
        this.originUri = str;
    }

    public final void setStreamInfo(VpsResponse vpsResponse) {
        this.streamInfo = vpsResponse;
        // The response must be non-null. Unknown names are dropped and repeats are kept, so
        // ["normal","4k","high","normal"] gives ["normal","high","normal"].
        ArrayList list = vpsResponse.getQualities();
        this.qualities = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            if ("normal".equals(str)) {
                this.qualities.add(str);
            } else if ("high".equals(str)) {
                this.qualities.add(str);
            } else if ("super".equals(str)) {
                this.qualities.add(str);
            }
        }
    }

    public final void setVpsQuality(boolean z) {
        this.vpsQuality = z;
    }

    public final boolean isVpsQuality() {
        return this.vpsQuality;
    }

    public final boolean hasOriginUri() {
        return !TextUtils.isEmpty(this.originUri);
    }

    public final int getApolloUpdateState() {
        return this.apolloUpdateState;
    }

    public final void setApolloUpdateState(int i) {
        this.apolloUpdateState = i;
    }

    public final void setVpsRtsp(boolean z) {
        this.vpsRtsp = z;
    }

    public final boolean isVpsRtsp() {
        return this.vpsRtsp;
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final void setPageUrl(String str) {
        this.pageUrl = str;
    }

    public final void setSn(String str) {
        this.sn = str;
    }

    public final void setLanguage(String str) {
        this.language = str;
    }

    public final void setMarketData(String str) {
        this.marketData = str;
    }

    public final String getMarketData() {
        return this.marketData;
    }

    public final void setVpsServerUrl(String str) {
        this.vpsServerUrl = str;
    }

    public final String getVpsServerUrl() {
        return this.vpsServerUrl;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    public final String getReferrer() {
        return this.referrer;
    }

    public final boolean isLocalVideo() {
        // Only type 1 counts as local. VIEW-intent playback in MediaPlayerHost sets type 4, so it
        // is not counted as local.
        return this.type == 1;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    /**
     * An index of -1 picks the origin URI. A valid index picks the first URL of the matching
     * quality group, so qualities ["normal","high"] with index 1 look up the "high" group. Any
     * other index, such as 5 with two qualities, falls back to url.
     */
    public final String getPlayUrl() {
        String str = this.url;
        if (this.qualityIndex == -1) {
            str = this.originUri;
        } else if (this.qualities != null && this.qualityIndex >= 0 && this.qualities.size() > this.qualityIndex) {
            str = findUrlForQuality((String) this.qualities.get(this.qualityIndex));
        }
        return str;
    }

    public final String getSn() {
        return this.sn;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getSelectedQuality() {
        String str = "";
        // An invalid index or an empty stored name both give "normal", so the label is never
        // empty.
        if (!(this.qualities == null || this.qualityIndex < 0 || this.qualities.size() <= this.qualityIndex)) {
            str = (String) this.qualities.get(this.qualityIndex);
        }
        if (com.google.android.gcm.AppUtils.isEmpty(str)) {
            return "normal";
        }
        return str;
    }

    /**
     * Scans the response's URL groups for the first one whose quality equals the name and returns
     * the URL of its first item. No match, an empty matching group, missing stream info, a null
     * name or any exception all return url.
     */
    private String findUrlForQuality(String str) {
        try {
            if (!(this.streamInfo == null || str == null)) {
                Iterator it = this.streamInfo.getUrlGroups().iterator();
                while (it.hasNext()) {
                    UrlGroup urlGroup = (UrlGroup) it.next();
                    String quality = urlGroup.getQuality();
                    if (str.equals(quality)) {
                        Iterator it2 = urlGroup.getItems().iterator();
                        if (it2.hasNext()) {
                            return ((UrlItem) it2.next()).getUrl();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return this.url;
    }

    public final boolean isM3u8() {
        // url must be set, because toLowerCase on null throws. ".m3u8" is matched anywhere in the
        // URL, including in a query string.
        return this.url.toLowerCase().contains(".m3u8");
    }
}
