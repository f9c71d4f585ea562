/*
 * Holds one item view so that a thumbnail produced later can be shown on it through
 * setThumbnailImage, where null means the default image.
 */
package com.uc.browser.media.myvideo.view;

import android.graphics.drawable.Drawable;

public final class ThumbnailCallback {
    private MyVideoItemView itemView;

    ThumbnailCallback(MyVideoItemView itemView) {
        this.itemView = itemView;
    }
    
    public final void applyThumbnail(Drawable thumbnail) {
        itemView.setThumbnailImage(thumbnail);
    }
}
