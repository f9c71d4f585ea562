/*
 * Builds a card showing one image above a one-line caption made from ext_1 and ext_2, stacked in a
 * vertical LinearLayout. The constructor themes the views and fills placeholder text. bindData
 * stores the reader and reruns updateText, which rebuilds the caption and starts an image load.
 * ImageTitleLoadCallback sets the resulting bitmap only if the card still holds that URL.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.ImageViewEx;

import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

public final class ImageTitleCard extends BaseCard {
    private LinearLayout container = new LinearLayout(getContext());
    private TextView extView;
    /**
     * Package-visible so ImageTitleLoadCallback can set the loaded bitmap on it.
     */
    ImageViewEx image;

    public ImageTitleCard(Context context) {
        super(context);
        this.container.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.image = new ImageViewEx(getContext());
        this.image.setResolutionType(1.7777778f);
        this.image.setScaleType(ImageView.ScaleType.CENTER);
        this.container.addView(this.image, layoutParams);
        this.extView = new TextView(getContext());
        this.extView.setMinLines(1);
        this.extView.setMaxLines(1);
        this.extView.setEllipsize(TextUtils.TruncateAt.END);
        this.extView.setTypeface(Typeface.DEFAULT);
        this.extView.setTextSize(1, 12.0f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams2.topMargin = ViewUtil.dpToPixels(getContext(), 4.0f);
        this.container.addView(this.extView, layoutParams2);
        refresh();
        // data is still null here, so only the placeholder caption is set and no image load
        // starts.
        updateText();
        this.container.setOnClickListener(this);
    }

    /**
     * The caption joins ext_1 and ext_2 with " . " when both are non-empty; for example, "A" and
     * "B" give "A . B". A single non-empty value is shown alone, and if neither is set the caption
     * is GONE. Every bind with a non-null reader then starts an image load with whatever "img"
     * holds.
     */
    private void updateText() {
        if (this.data == null) {
            this.extView.setText("EXT-1 路 EXT-2");
            return;
        }
        String string = this.data.getString("ext_1", "");
        String string2 = this.data.getString("ext_2", "");
        this.extView.setVisibility(0);
        if (string.length() > 0 && string2.length() > 0) {
            this.extView.setText(string + " . " + string2);
        } else if (string.length() > 0) {
            this.extView.setText(string);
        } else if (string2.length() > 0) {
            this.extView.setText(string2);
        } else {
            this.extView.setVisibility(8);
        }
        // A transparent drawable hides the previous bitmap until the new load finishes.
        this.image.setImageDrawable(new ColorDrawable(0));
        ImageCache2.getInstance().loadImage(this.data, this.data.getString("img"), 2, new ImageTitleLoadCallback(this));
    }

    @Override
    public final void bindData(SettingsReader settingsReader) {
        this.data = settingsReader;
        updateText();
    }

    @Override
    public final void refresh() {
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        this.extView.setTextColor(ThemeResourceManager.getColor(435));
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(this.container, themeResourceManager.getDrawable2(10400));
        if (this.image != null) {
            this.image.setBackgroundColor(ThemeResourceManager.getColor(445));
            if (this.image.getDrawable() != null) {
                Drawable drawable = this.image.getDrawable();
                ThemeResourceManager.applyNightFilter(drawable);
                this.image.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public final View createView() {
        return this.container;
    }
}
