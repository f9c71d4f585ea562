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
        // The bitmap is applied on whatever thread delivers it, only while url is still the card's
        // current "img", so a late old load is dropped. A null bitmap leaves the placeholder.
        if (cache != null && card.data != null && url.equals(card.data.getString("img"))) {
            BitmapDrawable d = new BitmapDrawable(cache);
            ThemeResourceManager.getInstance().applyNightFilter(d);
            card.image.setImageDrawable(d);
        }
    }
}
