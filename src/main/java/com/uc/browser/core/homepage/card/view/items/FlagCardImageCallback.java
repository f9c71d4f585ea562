/*
 * Bitmap callback for FlagCardItem that does no view work itself; it wraps the bitmap and URL in a
 * FlagCardImageUpdater and posts it through ThreadDispatcher with thread id 2.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;
import unnamed.ThreadDispatcher;

/**
 * 添加线程切换
 */
final class FlagCardImageCallback implements BitmapCallback2 {
    final FlagCardItem card;

    FlagCardImageCallback(FlagCardItem card) {
        this.card = card;
    }

    @Override
    public final void onBitmapReady(Bitmap bm, String url) {
        ThreadDispatcher.postToThread(2, new FlagCardImageUpdater(this, bm, url));
    }
}
