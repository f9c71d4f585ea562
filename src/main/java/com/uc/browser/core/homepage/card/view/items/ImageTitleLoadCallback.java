/*
 * Sets a loaded bitmap on an ImageTitleCard's image. Null bitmaps are ignored, as are any whose
 * URL differs from the card's current "img", so a rebound card never shows an earlier image.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;

import unnamed.BitmapCallback2;

final class ImageTitleLoadCallback implements BitmapCallback2 {
    private ImageTitleCard card;

    ImageTitleLoadCallback(ImageTitleCard imageTitleCard) {
        this.card = imageTitleCard;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap, String str) {
        if (bitmap != null && this.card.data != null && str.equals(this.card.data.getString("img"))) {
            this.card.image.setAmazingImage(bitmap);
        }
    }
}
