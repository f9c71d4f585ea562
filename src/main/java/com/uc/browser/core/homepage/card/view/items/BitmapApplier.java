/*
 * Sets a bitmap loaded for a ThumbnailCard once this runnable executes. The bitmap is wrapped in a
 * BitmapDrawable and passed through the theme night filter before it replaces the card image.
 * Nothing happens for a null bitmap, for a card whose data is null, or for a card rebound to
 * another "img" value.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.ThemeResourceManager;

final class BitmapApplier implements Runnable {
    private Bitmap bitmap;
    private ThumbnailLoadCallback owner;
    private String url;

    BitmapApplier(ThumbnailLoadCallback thumbnailLoadCallback, Bitmap bitmap, String str) {
        this.owner = thumbnailLoadCallback;
        this.bitmap = bitmap;
        this.url = str;
    }

    @Override
    public final void run() {
        // Only apply the bitmap if the card still shows the same image URL.
        if (this.bitmap != null && this.owner.card.data != null && this.url.equals(this.owner.card.data.getString("img"))) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.bitmap);
            ThemeResourceManager.getInstance();
            ThemeResourceManager.applyNightFilter(bitmapDrawable);
            this.owner.card.image.setImageDrawable(bitmapDrawable);
        }
    }
}
