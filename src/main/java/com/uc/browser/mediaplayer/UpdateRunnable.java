package com.uc.browser.mediaplayer;

final class UpdateRunnable implements Runnable {
    private UcMediaPlayer player;

    UpdateRunnable(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        try {
            // Any Throwable from the update is swallowed so it cannot crash the running thread.
            this.player.updateUi();
        } catch (Throwable e) {
        }

    }
}
