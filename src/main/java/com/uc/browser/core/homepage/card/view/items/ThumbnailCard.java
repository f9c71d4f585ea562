/*
 * Builds a thumbnail card whose layout is chosen by the type number given to the constructor. It
 * has an image, an overlay image of the same ratio carrying a theme background, a title over or
 * below the image, and a description line for type 111. Flag and number badges are created by
 * bindData the first time the data asks for them, then only shown or hidden. bindData fills the
 * texts and reloads the image only when "img" changes. ThumbnailLoadCallback hands the bitmap to
 * BitmapApplier. refresh re-themes whichever views exist.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.ImageViewEx;

import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

public final class ThumbnailCard extends BaseCard {
    private RelativeLayout container;
    private TextView descView;
    /**
     * Package-visible so BitmapApplier can reach it through ThumbnailLoadCallback.card.
     */
    ImageViewEx image;
    /**
     * Uses the same layout params and ratio as image and is added after it, so it draws on top.
     * Only its background is ever set.
     */
    private ImageViewEx overlayImage;
    private TextView titleView;
    /**
     * Layout variant fixed at construction; the switch, bindData and refresh all branch on it.
     */
    private int type;
    /**
     * Created on the first bind with non-empty flagText, except for type 131, and reused
     * afterwards.
     */
    private TextView flagView = null;
    /**
     * Created only for type 103, on the first bind with non-empty num; stays null for every other
     * type.
     */
    private TextView numView = null;

    public ThumbnailCard(Context context, int i) {
        super(context);
        this.type = i;
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        // layoutParams is for the title; layoutParams2 is shared by both image views.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        this.container = new RelativeLayout(getContext());
        this.image = new ImageViewEx(getContext());
        this.image.setId(R.id.image);
        this.titleView = new TextView(getContext());
        this.titleView.setId(R.id.title_view);
        this.titleView.setMaxLines(1);
        this.titleView.setGravity(17);
        this.titleView.setTypeface(Typeface.DEFAULT);
        this.titleView.setTextSize(0, getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_card_dimen));
        this.titleView.setBackgroundColor(ThemeResourceManager.getColor(428));
        int dimensionPixelSize2 = themeResourceManager.getDimensionPixelSize2(R.dimen.thumbnail_card_dimension_pixel_size2);
        int dimensionPixelSize = themeResourceManager.getDimensionPixelSize2(R.dimen.thumbnail_card_dimension_pixel_size);
        this.titleView.setPadding(dimensionPixelSize2, dimensionPixelSize, dimensionPixelSize2, dimensionPixelSize);
        // Rule 8 aligns the title's bottom with the image (R.id.image). Cases 131/132 clear it
        // again below.
        layoutParams.addRule(8, R.id.image);
        // For example, type 102 gets ratio 3.6 and a single-line, left-aligned title on the
        // image's bottom edge. Any type not listed falls to the default ratio of 1.333.
        switch (this.type) {
            case 101:
                this.titleView.setGravity(19);
                this.titleView.setMaxLines(2);
                this.image.setResolutionType(2.2f);
                break;
            case 102:
                this.titleView.setGravity(3);
                this.image.setResolutionType(3.6f);
                break;
            case 103:
                this.titleView.setGravity(3);
                this.image.setResolutionType(1.778f);
                break;
            case 104:
                this.titleView.setGravity(3);
                this.image.setResolutionType(1.6f);
                break;
            case 105:
                this.titleView.setGravity(3);
                this.image.setResolutionType(1.33f);
                break;
            case 111:
                this.image.setResolutionType(1.778f);
                // Type 111 makes the title WRAP_CONTENT and adds rule 11 (ALIGN_PARENT_RIGHT), so
                // it hugs the right edge while staying bottom-aligned with the image.
                layoutParams.width = -2;
                layoutParams.addRule(11);
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
                this.descView = new TextView(getContext());
                this.descView.setId(R.id.desc_view);
                this.descView.setMinLines(2);
                this.descView.setMaxLines(2);
                this.descView.setGravity(49);
                this.descView.setEllipsize(TextUtils.TruncateAt.END);
                this.descView.setTypeface(Typeface.DEFAULT);
                this.descView.setTextSize(0, getContext().getResources().getDimensionPixelSize(R.dimen.side_image_card_dimen));
                int dpToPixels = ViewUtil.dpToPixels(getContext(), 8.0f);
                this.descView.setPadding(dpToPixels, 0, dpToPixels, 0);
                layoutParams3.addRule(3, R.id.image);
                layoutParams3.setMargins(0, ViewUtil.dpToPixels(getContext(), 2.0f), 0, 0);
                this.container.addView(this.descView, layoutParams3);
                // This overrides gravity 49 (TOP|CENTER_HORIZONTAL) set a few lines above, so the
                // description ends up left-aligned.
                this.descView.setGravity(3);
                break;
            case 112:
                this.image.setResolutionType(1.6f);
                break;
            case 121:
                this.image.setResolutionType(1.0f);
                break;
            case 122:
                this.image.setResolutionType(0.68f);
                break;
            case 123:
                this.image.setResolutionType(0.68f);
                this.titleView.setTextSize(1, 11.0f);
                this.titleView.setMinLines(2);
                this.titleView.setMaxLines(2);
                break;
            case 124:
                this.image.setResolutionType(1.333f);
                break;
            case 131:
            case 132:
                // Image padding on all four sides is 11dp for type 132 and 8dp for type 131.
                int i2 = this.type == 132 ? 11 : 8;
                int dpToPixels2 = ViewUtil.dpToPixels(getContext(), i2);
                this.image.setPadding(dpToPixels2, dpToPixels2, dpToPixels2, dpToPixels2);
                this.image.setResolutionType(1.0f);
                // The -8dp top margin pulls both image views up. The title loses its padding and
                // background and sits BELOW the image with a -2dp margin.
                layoutParams2.topMargin = ViewUtil.dpToPixels(getContext(), -8.0f);
                this.titleView.setPadding(0, 0, 0, 0);
                this.titleView.setBackgroundColor(0);
                layoutParams.setMargins(0, ViewUtil.dpToPixels(getContext(), -2.0f), 0, 0);
                layoutParams.addRule(8, 0);
                layoutParams.addRule(3, R.id.image);
                break;
            default:
                this.image.setResolutionType(1.333f);
                break;
        }
        this.overlayImage = new ImageViewEx(getContext());
        // Copies whichever ratio the switch chose, so the overlay image follows the image for
        // every type.
        this.overlayImage.setResolutionType(this.image.getResolutionType());
        // Child order is drawing order: image, then overlay, then title on top. Badges added later
        // in bindData draw above all three.
        this.container.addView(this.image, layoutParams2);
        this.container.addView(this.overlayImage, layoutParams2);
        this.container.addView(this.titleView, layoutParams);
        refresh();
        this.container.setOnClickListener(this);
        this.container.setOnLongClickListener(this);
    }

    /**
     * The previous data's "img" is compared before data is replaced. A first bind, a previous null
     * reader or a previous null "img" all count as a change. For example, "a.jpg" followed by
     * "a.jpg" keeps the bitmap, while "a.jpg" followed by "b.jpg" reloads.
     */
    @Override
    public final void bindData(SettingsReader settingsReader) {
        boolean z = true;
        // The image is reloaded only when its URL changes.
        if (this.data != null && settingsReader != null && this.data.getString("img") != null && this.data.getString("img").equals(settingsReader.getString("img"))) {
            z = false;
        }
        this.data = settingsReader;
        if (this.data != null) {
            String string = this.data.getString("content", null);
            // Null or empty content hides the title entirely instead of showing an empty bar.
            if (string == null || string.length() == 0) {
                this.titleView.setVisibility(8);
            } else {
                this.titleView.setVisibility(0);
                this.titleView.setText(string);
            }
            if (this.descView != null) {
                this.descView.setText(this.data.getString("desc", ""));
            }
            // Types 101 to 109 get a new tag label on every bind, built from tag_text_1 and
            // tag_style_1 (default 1).
            if (this.type > 100 && this.type < 110) {
                this.titleView.setLabel(new TagLabel(this.data.getString("tag_text_1", ""), this.data.getInt("tag_style_1", 1), ViewUtil.dpToPixels(getContext(), 11.0f), getContext()), 0);
            }
            if (this.type == 111) {
                // Only the exact string "1" adds the theme drawable at the title's left with a 5dp
                // gap. Any other value, including the default "0", removes compound drawables.
                if ("1".equals(this.data.getString("playicon", "0"))) {
                    Drawable loadDrawable = ThemeResourceManager.getInstance().loadDrawable(10232);
                    this.titleView.setCompoundDrawablesWithIntrinsicBounds(loadDrawable, (Drawable) null, (Drawable) null, (Drawable) null);
                    this.titleView.setCompoundDrawablePadding(ViewUtil.dpToPixels(getContext(), 5.0f));
                } else {
                    this.titleView.setCompoundDrawables(null, null, null, null);
                }
            }
            String string2 = this.data.getString("flagText", "");
            if (com.google.android.gcm.AppUtils.isNotEmpty(string2)) {
                // Type 131 never creates a flag view, so this whole block does nothing for it.
                // Other types build the view once and reuse it.
                if (this.type != 131 && this.flagView == null) {
                    this.flagView = new TextView(getContext());
                    this.flagView.setTextSize(1, 11.0f);
                    int dpToPixels = ViewUtil.dpToPixels(getContext(), 4.0f);
                    int dpToPixels2 = ViewUtil.dpToPixels(getContext(), 1.0f);
                    int dpToPixels3 = ViewUtil.dpToPixels(getContext(), 2.0f);
                    if (this.type == 122) {
                        this.flagView.setTextSize(1, 13.0f);
                        dpToPixels = ViewUtil.dpToPixels(getContext(), 4.0f);
                    }
                    this.flagView.setGravity(19);
                    this.flagView.setMaxLines(2);
                    this.flagView.setPadding(dpToPixels, dpToPixels2, dpToPixels, dpToPixels3);
                    TextView textView = this.flagView;
                    ThemeResourceManager.getInstance();
                    textView.setTextColor(ThemeResourceManager.getColor(415));
                    // No position rules, so the badge sits at the container's top-left above the
                    // earlier children.
                    this.container.addView(this.flagView, new RelativeLayout.LayoutParams(-2, -2));
                }
                if (this.flagView != null) {
                    this.flagView.setVisibility(0);
                    this.flagView.setText(string2);
                    // flagBg equal to 1 picks one theme colour and any other value picks the
                    // other; refresh repeats the same choice.
                    if (this.data.getInt("flagBg", 0) == 1) {
                        TextView textView2 = this.flagView;
                        ThemeResourceManager.getInstance();
                        textView2.setBackgroundColor(ThemeResourceManager.getColor(417));
                    } else {
                        TextView textView3 = this.flagView;
                        ThemeResourceManager.getInstance();
                        textView3.setBackgroundColor(ThemeResourceManager.getColor(416));
                    }
                }
            } else if (this.flagView != null) {
                this.flagView.setVisibility(8);
            }
            String string3 = this.data.getString("num", "");
            if (com.google.android.gcm.AppUtils.isNotEmpty(string3)) {
                // Only type 103 builds the number badge. Other types with a non-empty num show
                // nothing, because numView stays null.
                if (this.type == 103) {
                    int dpToPixels4 = this.type == 103 ? ViewUtil.dpToPixels(getContext(), 10.0f) : ViewUtil.dpToPixels(getContext(), 5.0f);
                    if (this.numView == null) {
                        this.numView = new TextView(getContext());
                        this.numView.setTextSize(1, 12.0f);
                        this.numView.setGravity(17);
                        this.numView.setMaxLines(1);
                        TextView textView4 = this.numView;
                        ThemeResourceManager.getInstance();
                        textView4.setTextColor(ThemeResourceManager.getColor(415));
                        this.numView.setBackgroundDrawable(ThemeResourceManager.getInstance().loadDrawable(10284));
                        // A 32x22dp badge. Rules 7 and 8 (ALIGN_RIGHT, ALIGN_BOTTOM) pin it to the
                        // image's bottom-right corner, inset by 10dp.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewUtil.dpToPixels(getContext(), 32.0f), ViewUtil.dpToPixels(getContext(), 22.0f));
                        layoutParams.addRule(7, R.id.image);
                        layoutParams.addRule(8, R.id.image);
                        layoutParams.rightMargin = dpToPixels4;
                        layoutParams.bottomMargin = dpToPixels4;
                        this.container.addView(this.numView, layoutParams);
                    }
                }
                if (this.numView != null) {
                    this.numView.setVisibility(0);
                    this.numView.setText(string3);
                }
            } else if (this.numView != null) {
                this.numView.setVisibility(8);
            }
        } else {
            // data stays null after this branch, so the next bind with a reader always reloads the
            // image.
            this.titleView.setText("Loading..");
            this.image.setImageDrawable(new ColorDrawable(285212672));
            if (this.descView != null) {
                this.descView.setText("Loading..");
            }
        }
        if (z && this.data != null) {
            this.image.setImageDrawable(new ColorDrawable(285212672));
            // Types 101 to 129 pass image type 2 to the loader, and all others, including 131 and
            // 132, pass 1. For example, type 112 gives 2 and type 100 gives 1.
            int imageType = (this.type <= 100 || this.type >= 130) ? 1 : 2;
            ImageCache2.getInstance().loadImage(this.data, this.data.getString("img"), imageType, new ThumbnailLoadCallback(this));
        }
        // Runs after every bind so badges created just now and the current flagBg choice get theme
        // colours.
        refresh();
    }

    /**
     * Type 131 uses a different title colour from all other types. The null checks cover descView,
     * which only type 111 has, and the lazily created badges.
     */
    @Override
    public final void refresh() {
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        if (this.type == 131) {
            this.titleView.setTextColor(ThemeResourceManager.getColor(414));
        } else {
            this.titleView.setTextColor(ThemeResourceManager.getColor(429));
        }
        this.titleView.refreshLabels();
        if (this.image != null && this.image.getDrawable() != null) {
            Drawable drawable = this.image.getDrawable();
            ThemeResourceManager.applyNightFilter(drawable);
            this.image.setImageDrawable(drawable);
        }
        if (this.descView != null) {
            this.descView.setTextColor(ThemeResourceManager.getColor(430));
        }
        if (this.numView != null) {
            TextView textView = this.numView;
            ThemeResourceManager.getInstance();
            textView.setTextColor(ThemeResourceManager.getColor(415));
            this.numView.setBackgroundDrawable(ThemeResourceManager.getInstance().loadDrawable(10284));
        }
        if (this.flagView != null) {
            // The background choice follows the last bound data; with no data, the non-1 colour is
            // used.
            if (this.data != null && this.data.getInt("flagBg", 0) == 1) {
                this.flagView.setBackgroundColor(ThemeResourceManager.getColor(417));
            } else {
                this.flagView.setBackgroundColor(ThemeResourceManager.getColor(416));
            }
            this.flagView.setTextColor(ThemeResourceManager.getColor(415));
        }
        // Only the overlay image receives the theme background drawable; invalidate then redraws
        // the container.
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(this.overlayImage, themeResourceManager.getDrawable2(10400));
        this.container.invalidate();
    }

    @Override
    public final View createView() {
        return this.container;
    }
}
