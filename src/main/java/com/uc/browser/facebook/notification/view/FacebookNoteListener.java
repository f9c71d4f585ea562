/*
 * Callbacks from FacebookNoteLayout for the notify, sound and lock toggles, settings taps and back
 * navigation.
 */
package com.uc.browser.facebook.notification.view;

public interface FacebookNoteListener {
  void onNotifyToggled(boolean enabled);

  void onSoundToggled(boolean enabled);

  void onLockToggled(boolean enabled);

  boolean handleBackKey();

  void onSettingsOpened();
}
