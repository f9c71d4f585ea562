/*
 * Builds a card row with a two-line title and a one-line subtitle on the left and an image pinned
 * to the right edge, its width scaled by the resolution argument. bindData swaps the record,
 * refills text and tag labels, starts the image load answered by CardImageCallback, and reruns
 * refresh so colors, background and night filter match the theme.
 */
package com.uc.browser.core.homepage.card.view.items;

import com.uc.browser.R;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.ImageViewEx;

import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 是图 + 文卡片
 * 一般会带一个 tag 跟一个 textView
 */
public final class ImageTextCardItem extends BaseCard {
    private RelativeLayout container = new RelativeLayout(getContext());
    /**
     * Package-private so CardImageCallback can set the loaded bitmap on it.
     */
    ImageViewEx image = new ImageViewEx(getContext());

    private TextView title;
    private TextView subtitle;

    //
    // Constructors
    //

    public ImageTextCardItem(Context context, float resolution) {
        super(context);

        image.setId(R.id.card_image);
        // Width is 58.5 × resolution dp, e.g. 58.5 at 1.0 and 117 at 2.0; height wraps the
        // drawable.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtil.dpToPixels(getContext(), 58.5f * resolution),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(image, params);

        title = new TextView(getContext());
        title.setId(R.id.card_title);
        title.setPadding(0, 0,ViewUtil.dpToPixels(getContext(), 10), 0);
        title.setMinLines(2);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(Typeface.DEFAULT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Title and subtitle stay left of the image; the title starts 3dp from the top and the
        // subtitle's bottom lines up with the image's bottom, 3dp up.
        params.addRule(RelativeLayout.LEFT_OF, R.id.card_image);
        params.topMargin = ViewUtil.dpToPixels(getContext(), 3);
        container.addView(title, params);

        subtitle = new TextView(getContext());
        subtitle.setPadding(0, 0, ViewUtil.dpToPixels(getContext(), 10), 0);
        subtitle.setMinLines(1);
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setTypeface(Typeface.DEFAULT);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.card_image);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.card_image);
        params.bottomMargin = ViewUtil.dpToPixels(getContext(), 3);
        container.addView(subtitle, params);

        // No data is bound yet, so updateContent takes the "Loading.." branch and gives the image
        // a translucent background.
        refresh();
        updateContent();

        image.setResolutionType(resolution);
        container.setOnClickListener(this);
    }

    private void updateContent() {
        if (this.data == null) {
            // The no-data placeholder is a background color rather than a drawable, so it stays
            // behind any bitmap set later.
            image.setBackgroundColor(0x11000000);
            title.setText("Loading..");
        } else {
            final float pixelSize = ViewUtil.dpToPixels(getContext(), 11);
            //title
            String html = this.data.getString("content", "");
            // content is parsed as HTML, so markup in it renders as styled text, unlike
            // LabelCardItem, which sets it as plain text.
            title.setText(Html.fromHtml(html));
            //main tag config
            TagLabel tag = new TagLabel(this.data.getString("tag_text_1", ""), this.data.getInt("tag_style_1", 1), pixelSize, getContext());
            title.setLabel(tag, 0);
            //subtitle
            String subtitleText1 = this.data.getString("ext_1", "");
            String subtitleText2 = this.data.getString("ext_2","");
            // Same join as the flag card, e.g. "A" and "B" give "A . B", but with both empty the
            // subtitle keeps its space with empty text instead of being hidden.
            if ((subtitleText1.length() > 0) && (subtitleText2.length() > 0)) {
                String subtitleText = subtitleText1 + " . " + subtitleText2;
                this.subtitle.setText(subtitleText);
            } else if (subtitleText1.length() > 0) {
                this.subtitle.setText(subtitleText1);
            } else if (subtitleText2.length() > 0) {
                this.subtitle.setText(subtitleText2);
            } else {
                this.subtitle.setText("");
            }

            TagLabel subtitleTag = new TagLabel(this.data.getString("tag_text_2", ""), this.data.getInt("tag_style_2", 21), pixelSize, true, getContext());
            this.subtitle.setLabel(subtitleTag, 2);

            image.setImageDrawable(new ColorDrawable(0x11000000));
            // CardImageCallback applies the bitmap only if its URL still matches this.data's "img"
            // when it arrives.
            ImageCache2.getInstance().loadImage(this.data, this.data.getString("img"), 2, new CardImageCallback(this));
        }
    }

    @Override
    public final void bindData(SettingsReader data) {
        // Clears the old picture at once when the new record names a different image; a previous
        // record without "img" skips this check.
        if ((this.data != null) && this.data.getString("img") != null && !this.data.getString("img").equals(data.getString("img"))) {
            image.setImageDrawable(new ColorDrawable(0x11000000));
        }

        this.data = data;
        updateContent();
        // Running refresh after updateContent applies the night filter to the placeholder just
        // set.
        refresh();
    }

    @Override
    public final void refresh() {
        ThemeResourceManager r = ThemeResourceManager.getInstance();
        title.setTextColor(ThemeResourceManager.getColor(414));
        subtitle.setTextColor(ThemeResourceManager.getColor(435));
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(container, r.loadDrawable(10400));
        if ((image != null) && (image.getDrawable() != null)) {
            Drawable drawable = image.getDrawable();
            ThemeResourceManager.applyNightFilter(drawable);
            image.setImageDrawable(drawable);
        }
    }

    @Override
    public final View createView() {
        return container;
    }
}
