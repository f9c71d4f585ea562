/*
 * Takes a bitmap delivered for a TextImageCard and posts a TextImageCardImageRunnable to
 * ThreadDispatcher thread 2, where the card's image is updated instead of on the delivering
 * thread.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;
import unnamed.ThreadDispatcher;

final class TextImageCardImageCallback implements BitmapCallback2 {
    final TextImageCard card;

    TextImageCardImageCallback(TextImageCard card) {
        this.card = card;
    }

    @Override
    public void onBitmapReady(final Bitmap cache, final String url) {
        ThreadDispatcher.postToThread(2, new TextImageCardImageRunnable(this, cache, url));
    }
}
