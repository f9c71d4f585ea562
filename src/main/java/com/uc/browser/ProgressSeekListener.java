/*
 * Previews brightness live while a seek bar moves, applying each progress change to the activity's
 * screen at once.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.widget.SeekBar;

import unnamed.StatLogger;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    private Context context;

    ProgressSeekListener(Context context) {
        this.context = context;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 25, so slider position 0 gives brightness 25. The context must be
        // an Activity, or the cast fails.
        BrowserController.applyScreenBrightness((Activity)context, progress + 0x19);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        StatLogger.recordStat("s107");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
