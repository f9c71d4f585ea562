/*
 * Takes a bitmap delivered for a TextCardItem and posts an IconCardImageRunnable to
 * ThreadDispatcher thread 2, which then touches the card instead of the delivering thread.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;
import unnamed.ThreadDispatcher;

final class IconCardImageCallback implements BitmapCallback2 {
    final TextCardItem card;

    IconCardImageCallback(TextCardItem card) {
        this.card = card;
    }

    @Override
    public void onBitmapReady(Bitmap cache, String url) {
        ThreadDispatcher.postToThread(2, new IconCardImageRunnable(this, cache, url));
    }
}
