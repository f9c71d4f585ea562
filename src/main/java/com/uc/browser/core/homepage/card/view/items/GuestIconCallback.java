/*
 * Receives the guest team's icon bitmap, wraps it in a drawable, applies the theme night filter,
 * and sets it on MatchCard's guestIcon. A null bitmap leaves the current image in place.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.BitmapCallback2;
import unnamed.ThemeResourceManager;

// 客队图标获取回调
final class GuestIconCallback implements BitmapCallback2 {
    private MatchCard card;

    GuestIconCallback(MatchCard card)
    {
        this.card = card;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap, String url) {
        if (bitmap != null) {
            BitmapDrawable d = new BitmapDrawable(bitmap);
            ThemeResourceManager.getInstance();
            ThemeResourceManager.applyNightFilter(d);
            card.guestIcon.setImageDrawable(d);
        }
    }
}
