package com.uc.base.push;

/**
 * Holds the payload fields PushHandler uses. parsePayload sets every field, so the initial values
 * below only matter before that.
 */
final class PushMessage
{
    private String pushMsgId;
    private String title;
    private String ticker;
    private String text;
    private String url;
    private String poster;
    private String icon;

    /**
     * Chooses the layout in showNotification; handleMessage drops messages with style 3.
     */
    private int style;

    /**
     * light, sound, vibrate and deletable are flags where only 1 means on; forceShow 1 bypasses
     * the daily limit.
     */
    private int light = 1;
    private int sound =1;
    private int vibrate = 1;

    private int deletable = 1;
    private int forceShow = 0;

    public final void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public final int getVibrate() {
        return vibrate;
    }

    public final void setPushMsgId(String pushMsgId) {
        this.pushMsgId = pushMsgId;
    }

    public final String getPushMsgId() {
        return pushMsgId;
    }

    public final void setLight(int light) {
        this.light = light;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSound(int sound) {
        this.sound = sound;
    }

    public final void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public final String getTicker() {
        return ticker;
    }

    public final void setDeletable(int deletable) {
        this.deletable = deletable;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final void setForceShow(int forceShow) {
        this.forceShow = forceShow;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public final void setPoster(String poster) {
        this.poster = poster;
    }

    public final String getPoster() {
        return poster;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final String getIcon() {
        return icon;
    }

    public final int getLight() {
        return light;
    }

    public final int getSound() {
        return sound;
    }

    public final int getDeletable() {
        return deletable;
    }

    public final int getForceShow() {
        return forceShow;
    }

    public final int getStyle() {
        return style;
    }
}
