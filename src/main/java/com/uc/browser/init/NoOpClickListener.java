/*
 * Click listener that ignores every click; ViewInitialLoading sets it on its inflated layout so
 * that taps are consumed there.
 */
package com.uc.browser.init;

import android.view.View;

final class NoOpClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // no action required
    }

}
