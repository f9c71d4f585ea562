/*
 * Ignores clicks: onClick is empty, so a click does nothing.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
