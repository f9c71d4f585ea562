/*
 * Click listener whose onClick does nothing, so clicks on its view are swallowed.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
