/*
 * Passes each loaded bitmap and its URL, unchecked, to a new BitmapApplier posted through
 * ThreadDispatcher with id 2. The URL check and drawing happen when that runnable executes.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;
import unnamed.ThreadDispatcher;

final class ThumbnailLoadCallback implements BitmapCallback2 {
    final ThumbnailCard card;

    ThumbnailLoadCallback(ThumbnailCard thumbnailCard) {
        this.card = thumbnailCard;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap, String str) {
        ThreadDispatcher.postToThread(2, new BitmapApplier(this, bitmap, str));
    }
}
