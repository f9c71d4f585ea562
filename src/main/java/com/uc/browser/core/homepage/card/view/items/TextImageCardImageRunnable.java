/*
 * Sets a delivered bitmap as a TextImageCard's image. It is the task TextImageCardImageCallback
 * posts to thread 2, and it night-filters the bitmap before display.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.ThemeResourceManager;

final class TextImageCardImageRunnable implements Runnable {
    private TextImageCardImageCallback owner;
    private Bitmap bitmap;
    private String imageUrl;

    TextImageCardImageRunnable(TextImageCardImageCallback owner, Bitmap bitmap, String imageUrl) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // Null bitmaps are ignored. The url must still match the card's current "img", so a load
        // started for earlier data cannot replace the image of newer data.
        if (bitmap != null && owner.card.data != null && imageUrl.equals(owner.card.data.getString("img"))) {
            BitmapDrawable d = new BitmapDrawable(bitmap);
            ThemeResourceManager.getInstance().applyNightFilter(d);
            owner.card.image.setImageDrawable(d);
        }
    }
}
