/*
 * Wraps a loaded bitmap in a drawable and applies the theme night filter. It then passes the
 * drawable to MatchScoreCard.setIconBackground for the card's teamBIconId view, the card this
 * callback was created with.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import unnamed.BitmapCallback2;
import unnamed.ThemeResourceManager;

final class RightImageCallback implements BitmapCallback2 {

    RightImageCallback(MatchScoreCard card)
    {
        this.card = card;
    }

    private MatchScoreCard card;

    @Override
    public final void onBitmapReady(Bitmap bitmap, String url) {
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        ThemeResourceManager.getInstance();
        ThemeResourceManager.applyNightFilter(drawable);
        MatchScoreCard.setIconBackground(card, card.teamBIconId, drawable);
    }
}
