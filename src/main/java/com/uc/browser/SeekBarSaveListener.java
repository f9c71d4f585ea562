/*
 * Save button for the brightness dialog. It applies the settings, stores the slider value plus 25
 * as the brightness (the same offset the live preview uses), then cancels the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.SeekBar;

import unnamed.AppConfig;

final class SeekBarSaveListener implements DialogInterface.OnClickListener {
    private SeekBar seekBar;

    SeekBarSaveListener(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.getInstance().applySettings();
        AppConfig.getSettings().setBrightness(seekBar.getProgress() + 0x19);
        dialog.cancel();
    }
}
