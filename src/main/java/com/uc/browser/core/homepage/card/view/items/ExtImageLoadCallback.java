/*
 * Sets a loaded bitmap on an ExtTextImageCard's image. Null bitmaps are ignored, as are any whose
 * URL no longer matches the card's current "img", so late loads after a rebind are dropped.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;

final class ExtImageLoadCallback implements BitmapCallback2 {
    private ExtTextImageCard card;

    ExtImageLoadCallback(ExtTextImageCard extTextImageCard) {
        this.card = extTextImageCard;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap, String str) {
        if (bitmap != null && this.card.data != null && str.equals(this.card.data.getString("img"))) {
            this.card.image.setAmazingImage(bitmap);
        }
    }
}
