/*
 * Asks the player's host to broadcast a download of the current video, passing its URL, referrer,
 * user agent and title, but only when the params allow downloading.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    private UcMediaPlayer player;

    DownloadClickListener(UcMediaPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        // Clicks do nothing unless the params report that downloading is allowed.
        if(this.player.params.isDownload()) {
            // Client mode 3 also counts "v42" and appends ".uvideo" to the title, so a title of
            // "clip" is sent as "clip.uvideo".
            if(this.player.params.getClientMode() == 3) {
                PlayStats.incrementCounter("v42");
                MediaPlayerHost host = this.player.host;
                String playUrl = this.player.params.getPlayUrl();
                String referrer = this.player.params.getReferrer();
                host.sendDownloadBroadcast(playUrl, referrer, this.player.params.getUserAgent(), this.player.params.getTitle() + ".uvideo");
            } else {
                MediaPlayerHost host = this.player.host;
                String playUrl = this.player.params.getPlayUrl();
                String referrer = this.player.params.getReferrer();
                host.sendDownloadBroadcast(playUrl, referrer, this.player.params.getUserAgent(), this.player.params.getTitle());
            }
        }

    }
}
