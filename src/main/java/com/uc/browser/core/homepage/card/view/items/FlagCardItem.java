/*
 * Builds a home-page card row with a 40dp image on the left, a one-line title and subtitle to its
 * right, and an optional rounded flag label on the title's right edge. Both constructors build the
 * views through initViews, which runs refresh and then updateContent with no data, so the card
 * first shows a grey placeholder and "Loading..". bindData stores the record and reruns
 * updateContent, which fills the text, shows or hides the flag and starts an image load answered
 * through FlagCardImageCallback and FlagCardImageUpdater. refresh reapplies theme colors, the
 * night filter and the background.
 */
package com.uc.browser.core.homepage.card.view.items;

import com.uc.browser.R;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.ImageViewEx;
import com.uc.browser.core.homepage.card.view.RoundRectTextView;

import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 带 flag 的卡片
 */
public final class FlagCardItem extends BaseCard {
    /**
     * Package-private so FlagCardImageUpdater can set the loaded bitmap on it.
     */
    ImageViewEx image;
    private RelativeLayout container;
    private RoundRectTextView flagView;

    private TextView title;
    private TextView subtitle;

    /**
     * Read by initViews, so it must be set before initViews runs; when true the 40dp image gets a
     * 20dp corner radius, which makes it a circle.
     */
    private boolean compact = false;

    public FlagCardItem(Context context) {
        super(context);
        initViews();
        container.setOnClickListener(this);
    }

    /**
     * This overload always yields a compact card with round image corners; compact is set before
     * initViews reads it.
     */
    public FlagCardItem(Context context, byte tpye) {
        super(context);
        this.compact = true;
        initViews();
        container.setOnClickListener(this);
    }

    private void initViews() {
        container = new RelativeLayout(getContext());
        image = new ImageViewEx(getContext());
        image.setId(R.id.card_image);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtil.dpToPixels(getContext(), 40), ViewUtil.dpToPixels(getContext(), 40));
        if (compact) {
            image.setCorner(ViewUtil.dpToPixels(getContext(), 20));
        }
        container.addView(image, params);


        // The 50dp right padding on title and subtitle keeps text out of the right edge, where the
        // flag view is aligned to the title.
        int titlePaddingLeft = ViewUtil.dpToPixels(getContext(), 10);
        int titlePaddingRight = ViewUtil.dpToPixels(getContext(), 50);

        title = new TextView(getContext());
        title.setId(R.id.card_title);
        title.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0);
        title.setMinLines(1);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTypeface(Typeface.DEFAULT);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.card_image);
        container.addView(title, params);

        subtitle = new TextView(getContext());
        subtitle.setPadding(titlePaddingLeft, 0, titlePaddingRight, 0);
        subtitle.setMinLines(1);
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setTypeface(Typeface.DEFAULT);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.card_image);
        // The title has no vertical rule and sits at the top; aligning the subtitle's bottom with
        // the image spreads the two lines across the image's height.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.card_image);
        container.addView(subtitle, params);


        // refresh runs first while data and flagView are still null, so its flag branch is
        // skipped; updateContent then sets the placeholder.
        refresh();
        updateContent();
    }

    private void updateContent() {
        // Without data the image gets a faint translucent grey placeholder and the title reads
        // "Loading..", while subtitle and flag are left as they are.
        if (data == null) {
            image.setImageDrawable(new ColorDrawable(0x11000000));
            title.setText("Loading..");
        } else {
            String flagText = data.getString("flagText", "");
            if (flagText.length() > 0) {
                // The flag view is created lazily for the first record with flag text and reused
                // afterwards; later records without flag text only hide it with GONE.
                if (flagView == null) {
                    int paddingLR = ViewUtil.dpToPixels(getContext(), 5); // left and right padding for flag view
                    int paddingBottom = ViewUtil.dpToPixels(getContext(), 1); // bottom padding for
                    // flag view
                    flagView = new RoundRectTextView(getContext());
                    flagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    flagView.setTypeface(Typeface.DEFAULT);
                    flagView.setPadding(paddingLR, 0, paddingLR, paddingBottom);
                    ThemeResourceManager.getInstance();
                    flagView.setTextColor(ThemeResourceManager.getColor(415));

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.card_title);
                    params.topMargin = ViewUtil.dpToPixels(getContext(), 3);
                    container.addView(flagView, params);
                }

                flagView.setVisibility(View.VISIBLE);
                flagView.setText(flagText);
                // A missing flagBg reads as 0, so only the exact value 1 picks theme color 417;
                // anything else, e.g. 0 or 2, uses 416.
                int flagBg = data.getInt("flagBg", 0);
                if (flagBg == 1) {
                    ThemeResourceManager.getInstance();
                    flagView.setBgColor(ThemeResourceManager.getColor(417));
                } else {
                    ThemeResourceManager.getInstance();
                    flagView.setBgColor(ThemeResourceManager.getColor(416));
                }

            } else {
                if (flagView != null) {
                    flagView.setVisibility(View.GONE);
                }
            }

            // The placeholder goes in before the load starts so the previous record's picture does
            // not stay visible until the callback delivers the new one.
            image.setImageDrawable(new ColorDrawable(0x11000000));
            // The updater posted by FlagCardImageCallback ignores the result unless its URL still
            // equals this record's "img".
            ImageCache2.getInstance().loadImage(this.data, this.data.getString("img"), 2, new FlagCardImageCallback(this));
            title.setText(this.data.getString("content", ""));

            String subtitleText1 = this.data.getString("ext_1", "");
            String subtitleText2 = this.data.getString("ext_2", "");
            subtitle.setVisibility(View.VISIBLE);
            // E.g. ext_1 "Paris" and ext_2 "Today" give "Paris . Today"; only ext_2 set gives
            // "Today"; both empty hides the subtitle.
            if ((subtitleText1.length() > 0) && (subtitleText2.length() > 0)) {
                String subtitleText = subtitleText1 + " . " + subtitleText2;
                subtitle.setText(subtitleText);
            } else if (subtitleText1.length() > 0) {
                subtitle.setText(subtitleText1);
            } else if (subtitleText2.length() > 0) {
                subtitle.setText(subtitleText2);
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void bindData(SettingsReader data) {
        // Old views are not cleared first; for a non-null record updateContent resets the image to
        // the placeholder and rewrites title, subtitle and flag.
        this.data = data;
        updateContent();
    }

    @Override
    public final void refresh() {
        ThemeResourceManager r = ThemeResourceManager.getInstance();
        title.setTextColor(ThemeResourceManager.getColor(414));
        subtitle.setTextColor(ThemeResourceManager.getColor(435));

        // Repeats updateContent's flagBg rule so the flag colors follow the current theme: 1 picks
        // 417, anything else 416.
        if (flagView != null) {
            int flagBg = data.getInt("flagBg", 0);
            if (flagBg == 1) {
                ThemeResourceManager.getInstance();
                flagView.setBgColor(ThemeResourceManager.getColor(417));
            } else {
                ThemeResourceManager.getInstance();
                flagView.setBgColor(ThemeResourceManager.getColor(416));
            }
            flagView.setTextColor(ThemeResourceManager.getColor(415));
        }
        // The current drawable, placeholder or loaded bitmap, is filtered again with the current
        // theme's night filter and set back on the image.
        if ((image != null) && (image.getDrawable() != null)) {
            Drawable drawable = image.getDrawable();
            ThemeResourceManager.applyNightFilter(drawable);
            image.setImageDrawable(drawable);
        }
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(container, r.loadDrawable(10400));
    }

    @Override
    public final View createView() {
        return container;
    }
}
