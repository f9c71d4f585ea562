/*
 * Check-change listener with an empty callback, so toggling the button it is attached to has no
 * effect.
 */
package com.uc.browser.media.myvideo.view;

import android.widget.CompoundButton;

final class EditCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
