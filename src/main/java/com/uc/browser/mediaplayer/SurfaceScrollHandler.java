/*
 * Turns the touch surface's scroll gestures into player changes: type 2 adjusts volume, type 1
 * brightness, and type 0 seeks. Each gesture is one onScrollStart, any number of onScroll calls
 * and one onScrollEnd, all with the same type. The start call records a starting value, and later
 * calls pass it to UcMediaPlayer together with the offset f. The end call applies the final value,
 * increments a stats counter for volume and seek, and calls restartAutoHide.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;

import com.uc.platform.PlatformPrefs;

public final class SurfaceScrollHandler {


    private float brightness;
    /**
     * Starting stream volume for a volume gesture, and also the starting playback position for a
     * seek gesture; cleared to 0 at every gesture end.
     */
    private int volume;
    private UcMediaPlayer player;

    SurfaceScrollHandler(UcMediaPlayer player) {
        this.player = player;
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC. A stored brightness of -1.0f means none is saved, so
     * the activity's current screen brightness is used instead. A seek starts only when a player
     * exists and seekSupported is true.
     */
    public final void onScrollStart(int scrollType, float f) {
        if (scrollType == 2) {
            this.volume = this.player.audioManager.getStreamVolume(3);
            UcMediaPlayer.adjustVolume(this.player, this.volume, f);
        } else if (scrollType == 1) {
            this.brightness = PlatformPrefs.getMediaPlayerBrightness();
            if (this.brightness == -1.0f) {
                this.brightness = UcMediaPlayer.screenBrightnessOf((Activity)this.player.context);
            }
            UcMediaPlayer.adjustBrightness(this.player, this.brightness, f);
        } else if (scrollType == 0 && this.player.player != null && this.player.seekSupported) {
            this.player.seekPosition = this.player.player.getCurrentPosition();
            this.volume = this.player.seekPosition;
        }
    }

    public final void onScroll(int scrollType, float f) {
        if (scrollType == 2) {
            UcMediaPlayer.adjustVolume(this.player, this.volume, f);
        } else if (scrollType == 1) {
            UcMediaPlayer.adjustBrightness(this.player, this.brightness, f);
        } else if (scrollType == 0 && this.player.prepared && this.player.seekSupported) {
            UcMediaPlayer.previewSeek(this.player, this.volume, f);
        }
    }

    /**
     * Each counter compares the start value with the end value. With volume starting at 5 and
     * ending at 8, 5 - 8 < 0 counts v35, and an equal or lower end counts v36. For seeks, a later
     * end position counts v33, otherwise v34.
     */
    public final void onScrollEnd(int scrollType, float f) {
        if (scrollType == 2) {
            UcMediaPlayer.adjustVolume(this.player, this.volume, f);
            this.player.initialVolume = this.player.audioManager.getStreamVolume(3);
            if (this.volume - this.player.initialVolume < 0) {
                MediaPlayerHost host = this.player.host;
                PlayStats.incrementCounter("v35");
            } else {
                MediaPlayerHost host = this.player.host;
                PlayStats.incrementCounter("v36");
            }
            this.player.restartAutoHide();
        } else if (scrollType == 1) {
            UcMediaPlayer.adjustBrightness(this.player, this.brightness, f);
            this.player.restartAutoHide();
        } else {
        // Only the seek path is wrapped, so an exception from seeking still lets the start value
        // be cleared below.
        try {
            if (scrollType == 0 && this.player.prepared && this.player.player != null) {
                if (this.player.seekSupported) {
                    UcMediaPlayer.previewSeek(this.player, this.volume, f);
                    this.player.player.seekTo(this.player.seekPosition);
                    this.player.seekBar.setProgress(this.player.seekPosition);
                    if (this.volume - this.player.seekPosition < 0) {
                        MediaPlayerHost host = this.player.host;
                        PlayStats.incrementCounter("v33");
                    } else {
                        MediaPlayerHost host = this.player.host;
                        PlayStats.incrementCounter("v34");
                    }
                }

                this.player.restartAutoHide();
            }
        } catch (Exception e) {
        }
            }
        this.volume = 0;


    }
}
