package com.uc.browser.mediaplayer;

import unnamed.VideoPlayer;

/**
 * Releases a player UcMediaPlayer no longer uses, off the main thread.
 */
final class UpdateRunnable implements Runnable {
    private VideoPlayer player;

    UpdateRunnable(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            // Any Throwable from the update is swallowed so it cannot crash the running thread.
            this.player.release();
        } catch (Throwable e) {
        }

    }
}
