/*
 * Builds an image-and-text card. A full-width image has the title overlaid on its bottom edge,
 * like, dislike and comment stats sit below the image, and an optional flag label is created the
 * first time data asks for one. bindData fills the title, stats and flag from a SettingsReader,
 * shows a placeholder, and starts an ImageCache2 load. That load's callback posts a task that sets
 * the bitmap only if "img" has not changed. refresh applies theme colors and icons, re-filters the
 * current image drawable, and sets the image background.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.ImageViewEx;

import unnamed.ImageCache2;
import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 图文
 */
public final class TextImageCard extends BaseCard {

    /**
     * Package-visible so the posted TextImageCardImageRunnable can set the loaded bitmap on it.
     */
    ImageViewEx image;

    private RelativeLayout root;
    private TextView contentView;
    private TextView likeView, dislikeView, commentView;
    private TextView flagView;

    public TextImageCard(Context context) {
        super(context);

        ThemeResourceManager ti = ThemeResourceManager.getInstance();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(-1, -2);

        root = new RelativeLayout(getContext());

        image = new ImageViewEx(getContext());
        image.setId(R.id.image);
        image.setResolutionType(2.2f);
        root.addView(image, ilp);
        // The outer size is used as horizontal padding and the inner size as vertical padding
        // around the title text.
        int outerPadding = ti.getDimensionPixelSize2(R.dimen.thumbnail_card_dimension_pixel_size2);
        int innerPadding = ti.getDimensionPixelSize2(R.dimen.thumbnail_card_dimension_pixel_size);
        contentView = new TextView(getContext());
        contentView.setId(R.id.title_view);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTypeface(Typeface.DEFAULT);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_card_dimen));
        contentView.setBackgroundColor(ThemeResourceManager.getColor(428));
        contentView.setPadding(outerPadding, innerPadding, outerPadding, innerPadding);
        // ALIGN_BOTTOM ties the title's bottom to the image's bottom. It is added after the image,
        // so it is drawn over the lower part of the image.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.image);
        contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        root.addView(contentView, lp);

        // Same stat row as SideImageCard, but anchored BELOW the image instead of below the text.
        int btnWidth = ViewUtil.dpToPixels(getContext(), 60);
        RelativeLayout.LayoutParams btnlp, btnlp2, btnlp3;
        likeView = createStatView();
        likeView.setId(R.id.like_view);
        btnlp = new RelativeLayout.LayoutParams(btnWidth, -2);
        btnlp.addRule(RelativeLayout.BELOW, R.id.image);
        btnlp.setMargins(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
        root.addView(likeView, btnlp);
        dislikeView = createStatView();
        dislikeView.setId(R.id.dislike_view);
        btnlp2 = new RelativeLayout.LayoutParams(btnWidth, -2);
        btnlp2.addRule(RelativeLayout.BELOW, R.id.image);
        btnlp2.addRule(RelativeLayout.RIGHT_OF, R.id.like_view);
        btnlp2.setMargins(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
        root.addView(dislikeView, btnlp2);
        commentView = createStatView();
        commentView.setId(R.id.comment_view);
        btnlp3 = new RelativeLayout.LayoutParams(btnWidth, -2);
        btnlp3.addRule(RelativeLayout.BELOW, R.id.image);
        btnlp3.addRule(RelativeLayout.RIGHT_OF, R.id.dislike_view);
        btnlp3.setMargins(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
        root.addView(commentView, btnlp3);

        // refresh runs before the initial bindData(), so placeholder content set here is not
        // night-filtered until the next refresh.
        refresh();
        bindData();

        root.setOnClickListener(this);
    }

    @Override
    public void bindData(SettingsReader data) {
        this.data = data;
        bindData();
        refresh();
    }

    private void bindData() {
        if (data != null) {

            // The default here is null, unlike the stats. A missing "content" key hides the title,
            // while an empty string still shows an empty title strip.
            String imgThumbUrl = data.getString("content", null);
            if (imgThumbUrl == null) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(imgThumbUrl);
                contentView.setVisibility(View.VISIBLE);
            }

            String like = data.getString("like", "");
            if (like != null && like.length() > 0) {
                likeView.setText(like);
                likeView.setVisibility(View.VISIBLE);
            } else {
                likeView.setVisibility(View.GONE);
            }

            String dislike = data.getString("dislike", "");
            if (dislike != null && dislike.length() > 0) {
                dislikeView.setText(dislike);
                dislikeView.setVisibility(View.VISIBLE);
            } else {
                dislikeView.setVisibility(View.GONE);
            }

            String comment = data.getString("comment", "");
            if (comment != null && comment.length() > 0) {
                commentView.setText(comment);
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // The placeholder replaces any previous bitmap before the asynchronous load begins.
            image.setImageDrawable(new ColorDrawable(0x11000000));
            String imgUrl = data.getString("img");
            ImageCache2.getInstance().loadImage(data, imgUrl,
                    2, new TextImageCardImageCallback(this));

            // flagView is created only when a non-empty flagText first arrives. It is added with
            // no layout rules, so it sits at the top-left of root over the image. Later bindings
            // reuse it, and empty text hides it.
            String flagText = data.getString("flagText", "");
            if (flagText.length() > 0) {
                if (flagView == null) {
                    flagView = new TextView(getContext());
                    flagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.f);
                    int hspace = ViewUtil.dpToPixels(getContext(), 2);
                    flagView.setPadding(hspace, 0, hspace, 0);
                    flagView.setTextColor(ThemeResourceManager.getInstance().getColor(415));

                    RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(-2, -2);
                    root.addView(flagView, flp);
                }

                flagView.setVisibility(View.VISIBLE);
                flagView.setText(flagText);
                // "flagBg" is read as an int color. When absent, it falls back to theme color 418.
                int flagBg = data.getInt("flagBg", ThemeResourceManager.getInstance().getColor(418));
                flagView.setBackgroundColor(flagBg);
            } else if (flagView != null) {
                flagView.setVisibility(View.GONE);
            }
        } else {
            // Sample content for a card with no data. Stat visibility is not changed, and the flag
            // is only updated if it was created earlier.
            contentView.setText("content");
            image.setImageDrawable(new ColorDrawable(0x11000000));
            likeView.setText("100");
            dislikeView.setText("200");
            commentView.setText("300");

            if (flagView != null) {
                flagView.setBackgroundColor(0x88FF0000);
                flagView.setText("Flag");
            }
        }
    }

    @Override
    public View createView() {
        return root;
    }

    @Override
    public void refresh() {
        ThemeResourceManager ti = ThemeResourceManager.getInstance();
        contentView.setTextColor(ti.getColor(429));
        // Re-applies the night filter to the drawable currently showing and sets it again, so a
        // theme change reaches a bitmap that is already loaded.
        if (image != null && image.getDrawable() != null) {
            Drawable imageCopy = image.getDrawable();
            ThemeResourceManager.applyNightFilter(imageCopy);
            image.setImageDrawable(imageCopy);
        }
        likeView.setTextColor(ti.getColor(435));
        likeView.setCompoundDrawablesWithIntrinsicBounds(ti.loadDrawable(10054), null, null, null);
        dislikeView.setTextColor(ti.getColor(435));
        dislikeView.setCompoundDrawablesWithIntrinsicBounds(ti.loadDrawable(10045), null, null, null);
        commentView.setTextColor(ti.getColor(435));
        commentView.setCompoundDrawablesWithIntrinsicBounds(ti.loadDrawable(10044), null, null, null);

        if (flagView != null) {
            flagView.setTextColor(ti.getColor(415));
        }

        // The theme background is applied to the image, not to root, behind whatever drawable the
        // image shows.
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(image, ThemeResourceManager.getInstance().loadDrawable(10400));

        // Forces a redraw of the whole card after the colors and drawables change.
        root.invalidate();
    }

    private TextView createStatView() {
        Context context = getContext();
        TextView v = new TextView(context);
        v.setMinLines(1);
        v.setMaxLines(1);
        v.setCompoundDrawablePadding(ViewUtil.dpToPixels(getContext(), 6));
        v.setEllipsize(TextUtils.TruncateAt.END);
        v.setTypeface(Typeface.DEFAULT);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.side_image_card_dimen));
        v.setPadding(0, 0, ViewUtil.dpToPixels(getContext(), 6), 0);
        return v;
    }
}
