/*
 * Click listener whose onClick is empty; clicks on its view do nothing.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
