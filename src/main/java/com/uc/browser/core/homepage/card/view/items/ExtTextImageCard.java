/*
 * Builds a card that shows either a 16:9 image or, when there is no image URL, a text block framed
 * by two theme images, with a one-line caption below. The constructor builds the view tree once
 * and themes it through refresh. bindData chooses which of the image and the text overlay is
 * visible and starts an image load. ExtImageLoadCallback applies the result only while the card
 * still holds the same URL. refresh can run again later to repaint colours, drawables and the
 * night filter in place.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.ImageViewEx;

import unnamed.ImageCache2;
import unnamed.ScreenSize;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

public final class ExtTextImageCard extends BaseCard {
    private RelativeLayout container;
    private TextView contentView;
    private TextView extView;
    /**
     * Package-visible so ExtImageLoadCallback can set the loaded bitmap on it.
     */
    ImageViewEx image;
    /**
     * A RatioLayout, so its height is always its width divided by 1.7777778. It holds the two
     * theme images and the content text.
     */
    private RelativeLayout overlay;

    public ExtTextImageCard(Context context) {
        super(context);
        this.container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        this.image = new ImageViewEx(getContext());
        this.image.setId(R.id.image_3);
        this.image.setResolutionType(1.7777778f);
        this.image.setId(R.id.image_3);
        this.image.setScaleType(ImageView.ScaleType.CENTER);
        // The image and the overlay have no position rules, so both stack at the container's top.
        // bindData keeps at most one of them visible.
        this.container.addView(this.image, layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        this.overlay = new RatioLayout(getContext());
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(themeResourceManager.getDrawable2(10048));
        imageView.setId(R.id.image_view);
        this.overlay.addView(imageView);
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setImageDrawable(themeResourceManager.getDrawable2(10049));
        imageView2.setId(R.id.image_view2);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 12 and 11 are ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT, pinning this image to
        // the overlay's bottom-right corner; RatioLayout looks it up by this id.
        layoutParams3.addRule(12);
        layoutParams3.addRule(11);
        this.overlay.addView(imageView2, layoutParams3);
        this.contentView = new TextView(getContext());
        // Density up to 2.0 gets six lines and anything denser gets seven. Min and max lines are
        // equal, so the text height does not depend on content length.
        if (ScreenSize.density <= 2.0f) {
            this.contentView.setMaxLines(6);
            this.contentView.setMinLines(6);
        } else {
            this.contentView.setMaxLines(7);
            this.contentView.setMinLines(7);
        }
        this.contentView.setGravity(19);
        this.contentView.setTextSize(1, 18.0f);
        this.contentView.setTypeface(Typeface.DEFAULT);
        this.contentView.setPadding(0, 0, 0, ViewUtil.dpToPixels(getContext(), 20.0f));
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 3, 1 and 0 are BELOW, RIGHT_OF and LEFT_OF. The text sits below and right of the
        // first image and left of the corner image.
        layoutParams4.addRule(3, R.id.image_view);
        layoutParams4.addRule(1, R.id.image_view);
        layoutParams4.addRule(0, R.id.image_view2);
        this.overlay.addView(this.contentView, layoutParams4);
        this.container.addView(this.overlay, layoutParams2);
        this.extView = new TextView(getContext());
        this.extView.setMinLines(1);
        this.extView.setMaxLines(1);
        this.extView.setEllipsize(TextUtils.TruncateAt.END);
        this.extView.setTypeface(Typeface.DEFAULT);
        this.extView.setTextSize(1, 12.0f);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
        // BELOW the image, which is only ever VISIBLE or INVISIBLE and never GONE, so the caption
        // keeps the same place in both modes.
        layoutParams5.addRule(3, R.id.image_3);
        layoutParams5.topMargin = ViewUtil.dpToPixels(getContext(), 4.0f);
        this.container.addView(this.extView, layoutParams5);
        this.container.setOnClickListener(this);
        refresh();
    }

    /**
     * Caption rule: if both ext_1 and ext_2 are non-empty they are joined with " . ", if only one
     * is non-empty it is shown alone, and if both are empty the caption is GONE. For example,
     * ext_1 "News" and ext_2 "" gives "News". A null reader only sets placeholder caption text.
     */
    @Override
    public final void bindData(SettingsReader settingsReader) {
        this.data = settingsReader;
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
        // Show the image when there is one, otherwise fall back to the quoted text overlay.
        if (!TextUtils.isEmpty(this.data.getString("img"))) {
            this.overlay.setVisibility(8);
            this.image.setVisibility(0);
            // A transparent drawable clears the previous binding's bitmap while the new one loads.
            this.image.setImageDrawable(new ColorDrawable(0));
            ImageCache2.getInstance().loadImage(this.data, this.data.getString("img"), 2, new ExtImageLoadCallback(this));
        } else {
            // INVISIBLE rather than GONE, so the image still reserves its space and the caption
            // anchored below it does not move.
            this.image.setVisibility(4);
            if (!TextUtils.isEmpty(this.data.getString("content"))) {
                this.overlay.setVisibility(0);
                // Content is parsed as HTML. The return skips the line below that would hide the
                // overlay.
                this.contentView.setText(Html.fromHtml(this.data.getString("content")));
                return;
            }
            this.overlay.setVisibility(8);
        }
    }

    /**
     * Reapplies theme colours and drawables. The current image drawable goes through the night
     * filter and is set again, so a theme switch reaches an already loaded bitmap.
     */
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
        if (this.contentView != null) {
            this.contentView.setTextColor(ThemeResourceManager.getColor(414));
        }
        if (this.overlay != null) {
            // The corner images are not held in fields, so they are found by id to reload their
            // theme drawables.
            ImageView imageView = (ImageView) this.overlay.findViewById(R.id.image_view);
            if (imageView != null) {
                imageView.setImageDrawable(themeResourceManager.getDrawable2(10048));
            }
            ImageView imageView2 = (ImageView) this.overlay.findViewById(R.id.image_view2);
            if (imageView2 != null) {
                imageView2.setImageDrawable(themeResourceManager.getDrawable2(10049));
            }
        }
    }

    @Override
    public final View createView() {
        return this.container;
    }
}
