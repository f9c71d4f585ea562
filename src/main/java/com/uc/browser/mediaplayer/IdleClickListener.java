/*
 * Ignores every click; its onClick has an empty body.
 */
package com.uc.browser.mediaplayer;

import android.view.View;

final class IdleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
