/*
 * Runnable posted by FlagCardImageCallback that shows the loaded bitmap, night-filtered, in the
 * FlagCardItem's image view, reaching the card through the callback's card field.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.ThemeResourceManager;

/**
 * 设置图片
 */
final class FlagCardImageUpdater implements Runnable {
    private FlagCardImageCallback cb;
    private Bitmap bm;
    private String url;

    FlagCardImageUpdater(FlagCardImageCallback cb, Bitmap bm, String url) {
        this.cb = cb;
        this.bm = bm;
        this.url = url;
    }

    @Override
    public final void run() {
        // Skipped for a null bitmap, a card without data, or a URL that no longer equals the
        // card's "img", so a late result never replaces a newer image.
        if (bm != null && (this.cb.card.data != null)
                && url.equals(this.cb.card.data.getString("img"))) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
            ThemeResourceManager.getInstance();
            ThemeResourceManager.applyNightFilter(bitmapDrawable);
            this.cb.card.image.setImageDrawable(bitmapDrawable);
        }
    }
}
