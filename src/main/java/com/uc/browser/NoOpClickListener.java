/*
 * Click listener whose handler does nothing at all when called.
 */
package com.uc.browser;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        
    }

}
