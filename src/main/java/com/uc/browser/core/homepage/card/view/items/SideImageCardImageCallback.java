package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.BitmapCallback2;
import unnamed.ThemeResourceManager;

/**
 * Receives the bitmap for a SideImageCard.
 */
final class SideImageCardImageCallback implements BitmapCallback2 {
    private SideImageCard card;

    SideImageCardImageCallback(SideImageCard card) {
        this.card = card;
    }

    @Override
    public void onBitmapReady(Bitmap cache, String url) {
        // The bitmap is applied on whatever thread delivers it, with no comparison of url against
        // the card's current "img". A null bitmap leaves the placeholder.
        if (cache != null) {
            BitmapDrawable d = new BitmapDrawable(cache);
            ThemeResourceManager.getInstance().applyNightFilter(d);
            card.image.setImageDrawable(d);
        }
    }
}
