/*
 * Applies a delivered bitmap to a TextCardItem, as the task IconCardImageCallback posts to thread
 * 2. The bitmap becomes a night-filtered BitmapDrawable, set as the left compound drawable of the
 * card's content view in an iconSize by iconSize square.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.ThemeResourceManager;

final class IconCardImageRunnable implements Runnable {
    private IconCardImageCallback owner;
    private Bitmap bitmap;
    private String imageUrl;

    IconCardImageRunnable(IconCardImageCallback owner, Bitmap bitmap, String imageUrl) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // A null bitmap is dropped. The url must still equal the card's current "img", so a
        // request for earlier data that finishes late cannot overwrite the icon of newer data.
        if (bitmap != null && owner.card.data != null && imageUrl.equals(owner.card.data.getString("img"))) {
            BitmapDrawable d = new BitmapDrawable(bitmap);
            ThemeResourceManager.getInstance().applyNightFilter(d);
            d.setBounds(0, 0, owner.card.iconSize, owner.card.iconSize);
            owner.card.contentView.setCompoundDrawables(d, null, null, null);
        }
    }
}
