package com.uc.browser.mediaplayer;

final class HideControlsRunnable implements Runnable {
    private UcMediaPlayer player;

    HideControlsRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Drops any still-queued posts of this runnable so the hide does not repeat.
        this.player.handler.removeCallbacks(this);
        // Still loading 30 s after showLoading queued this (0 is View.VISIBLE): the controls go,
        // the play button comes back, and the end of this source replays from the last position.
        if(this.player.loadingView.getVisibility() == 0) {
            this.player.hideControls();
            this.player.playButton.setVisibility(0);
            this.player.replayPending = true;
        }

    }
}
