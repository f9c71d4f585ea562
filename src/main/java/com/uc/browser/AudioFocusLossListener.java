/*
 * On a permanent audio focus loss, abandons focus for this listener through the browser activity's
 * AudioManager; transient losses and gains are ignored.
 */
package com.uc.browser;

import android.content.Context;
import android.media.AudioManager;

final class AudioFocusLossListener implements AudioManager.OnAudioFocusChangeListener {
	@Override
	public final void onAudioFocusChange(int focusChange) {
		if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
			AudioManager am = (AudioManager) ActivityBrowser.getInstance().getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(this);
		}
	}
}
