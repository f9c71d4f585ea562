/*
 * A click-handling FrameLayout card showing one line of text, optionally preceded by a square
 * placeholder icon that is swapped for an image loaded for the bound data. The setters only store
 * values, which take effect when buildViews or updateContent next reads them. buildViews styles
 * the custom TextView and adds it to the container. On API 14 or lower it first adds a backing
 * view underneath, then applies theme colours and content. bindData stores the record and reruns
 * updateContent and refresh, and createView hands out the container.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.browser.core.homepage.card.view.BaseCard;
import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 文本卡片
 */
public final class TextCardItem extends BaseCard {
    TextView contentView;
    private boolean showIcon = true;
    private boolean showBackground = false;
    /**
     * Measured in pixels; the constructor replaces the initial 32 with 16dp.
     */
    int iconSize = 32;
    private float textSize = 14f;
    /**
     * Used as pixels; setPaddingVertical replaces it with a dp value converted to pixels.
     */
    private int paddingVertical = 10;

    private FrameLayout container;
    /**
     * Created only by buildViews on API 14 or lower; on those versions refresh puts the theme
     * background on this view.
     */
    private View compatView;

    public TextCardItem(Context context) {
        super(context);
        this.container = new FrameLayout(context);
        this.iconSize = ViewUtil.dpToPixels(context, 16);
        this.contentView = new TextView(context);

        // Clicks are registered on the container, with this card as the listener.
        this.container.setOnClickListener(this);
    }

    /**
     * With no data, shows a translucent square and a loading text. With data, shows the same
     * square, asks ImageCache2 for the image named by the "img" field, and shows "content", which
     * is empty if missing.
     */
    private void updateContent() {
        if (data == null) {
            if (showIcon) {
                final ColorDrawable drawable = new ColorDrawable(0x11000000);
                drawable.setBounds(0, 0, iconSize, iconSize);
                contentView.setCompoundDrawables(drawable, null, null, null);

            }
            contentView.setText("Loading..");

        } else {
            if (showIcon) {
                // The placeholder gives the icon slot its iconSize bounds while the image request
                // is pending.
                final ColorDrawable drawable = new ColorDrawable(0x11000000);
                drawable.setBounds(0, 0, iconSize, iconSize);
                contentView.setCompoundDrawables(drawable, null, null, null);

                ImageCache2.getInstance().loadImage(data, data.getString("img"), 1,
                                                    new IconCardImageCallback(this));
            }
            contentView.setText(data.getString("content", ""));
        }
    }

    /**
     * Converts dp to pixels; only placeholders made by later updateContent calls use the new size.
     */
    public final void setIconSize(float size) {
        this.iconSize = ViewUtil.dpToPixels(getContext(), size);
    }

    @Override
    public final void bindData(SettingsReader data) {
        this.data = data;

        // updateContent runs before refresh, so the night filter and text colour are applied to
        // the new placeholder and text.
        updateContent();
        refresh();
    }

    public final void setShowBackground(boolean show) {
        this.showBackground = show;
    }

    public final void setPaddingVertical(float padding) {
        this.paddingVertical = ViewUtil.dpToPixels(getContext(), padding);
    }

    public final void setShowIcon(boolean show) {
        this.showIcon = show;
    }

    public final void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public final void refresh() {
        // A highLight value of 1 selects the highlight colour; any other value, or no data,
        // selects the normal text colour.
        int highlight = data != null ? data.getInt("highLight", 0) : 0;
        if (highlight == 1) {
            this.contentView.setTextColor(ThemeResourceManager.getInstance().getColor(432));
        } else {
            this.contentView.setTextColor(ThemeResourceManager.getInstance().getColor(414));
        }

        // Only sets a colour when enabled; clearing the flag later does not remove a colour
        // already set.
        if (showBackground) {
            this.container.setBackgroundColor(ThemeResourceManager.getInstance().getColor(431));
        }

        // Index 0 is the left compound drawable, which is the icon slot filled by updateContent.
        final Drawable drawable = contentView.getCompoundDrawables()[0];
        if (drawable != null) {
            ThemeResourceManager.getInstance().applyNightFilter(drawable);
            contentView.setCompoundDrawables(drawable, null, null, null);
        }

        final Drawable background =
                ThemeResourceManager.getInstance().getDrawable2(10400);
        // Above API 14 the drawable goes to AppUtils.setBackgroundKeepPadding with contentView. Otherwise it goes with
        // compatView, which buildViews creates only on API 14 or lower.
        if (Build.VERSION.SDK_INT > 14) {
            com.google.android.gcm.AppUtils.setBackgroundKeepPadding(contentView, background);
        } else {
            com.google.android.gcm.AppUtils.setBackgroundKeepPadding(compatView, background);
        }
    }

    @Override
    public final View createView() {
        return container;
    }

    /**
     * Styling comes first. compatView is added before contentView so it lies beneath it in the
     * FrameLayout, and theme and content are applied last.
     */
    public final void buildViews() {
        contentView.setTypeface(Typeface.DEFAULT);
        // Text size is interpreted in dip units.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        // No left padding and 8dp on the right, so ellipsised text stops short of the edge.
        contentView.setPadding(0, paddingVertical, ViewUtil.dpToPixels(getContext(), 8), paddingVertical);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setMaxLines(1);

        if (showIcon) {
            contentView.setCompoundDrawablePadding(ViewUtil.dpToPixels(getContext(), 8));
            contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        } else {
            contentView.setGravity(Gravity.CENTER);
        }

        if (Build.VERSION.SDK_INT <= 14) {
            compatView = new View(getContext());
            container.addView(compatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                       ViewGroup.LayoutParams.MATCH_PARENT));
        }

        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                    ViewGroup.LayoutParams.MATCH_PARENT));

        refresh();
        updateContent();
    }
}
