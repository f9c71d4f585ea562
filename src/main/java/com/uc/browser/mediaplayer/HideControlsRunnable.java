package com.uc.browser.mediaplayer;

final class HideControlsRunnable implements Runnable {
    private UcMediaPlayer player;

    HideControlsRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Drops any still-queued posts of this runnable so the hide does not repeat.
        this.player.uiHandler.removeCallbacks(this);
        // Acts only while the control bar is visible (0 is View.VISIBLE), then shows the idle
        // view.
        if(this.player.controlBar.getVisibility() == 0) {
            this.player.hideControls();
            this.player.idleView.setVisibility(0);
            this.player.controlsHidden = true;
        }

    }
}
