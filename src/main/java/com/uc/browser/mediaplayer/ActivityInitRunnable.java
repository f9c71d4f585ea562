/*
 * Marks the player's params as type 6 and installs a new MediaPlayerHost on the shared activity.
 */
package com.uc.browser.mediaplayer;

final class ActivityInitRunnable implements Runnable {
    private UcMediaPlayer player;

    ActivityInitRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.params.setType(6);
        // Needs UcMediaPlayerActivity.instance to be set first, or this throws
        // NullPointerException.
        UcMediaPlayerActivity activity = UcMediaPlayerActivity.instance;
        VideoParams params = this.player.params;
        activity.playerHandler = new MediaPlayerHost(activity, params);
    }
}
