/*
 * Receives a downloaded bitmap for an ImageTextCardItem and shows it in the card's image view,
 * with the theme's night filter applied first.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.BitmapCallback2;
import unnamed.ThemeResourceManager;

/**
 * 去设置 image
 */
final class CardImageCallback implements BitmapCallback2 {
    private ImageTextCardItem card;

    CardImageCallback(ImageTextCardItem card) {
        this.card = card;
    }

    @Override
    public final void onBitmapReady(Bitmap bm, String url) {
        // The URL check drops a bitmap for an image the card no longer shows, e.g. after bindData
        // switched the card to a new record.
        if (bm != null && (this.card.data != null)
                && url.equals(this.card.data.getString("img"))) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
            ThemeResourceManager.getInstance();
            ThemeResourceManager.applyNightFilter(bitmapDrawable);
            this.card.image.setImageDrawable(bitmapDrawable);
        }
    }
}
