/*
 * Click listener whose onClick does nothing at all.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // nothing here
    }
}
