/*
 * Builds a card with a 104dp-wide image on the right, two lines of text to its left, and a row of
 * like, dislike and comment stats under the text. bindData fills the text and stats from a
 * SettingsReader, shows a translucent placeholder in the image, and starts an ImageCache2 load.
 * That load's callback swaps in the bitmap only while the url still matches "img". refresh applies
 * theme colors, stat icons and the root background, and re-applies the night filter to whatever
 * drawable the image currently shows.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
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
 * 左文右图
 */
public final class SideImageCard extends BaseCard {

    private RelativeLayout root = new RelativeLayout(getContext());
    private TextView contentView;
    /**
     * Package-visible so SideImageCardImageCallback can set the loaded bitmap on it.
     */
    ImageViewEx image = new ImageViewEx(getContext());
    private TextView likeView, dislikeView, commentView;

    public SideImageCard(Context context) {
        super(context);

        // The width is fixed at 104dp and the height is left to wrap. 1.778f is passed to
        // ImageViewEx's own setResolutionType.
        image.setId(R.id.image_2);
        image.setResolutionType(1.778f);
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(ViewUtil.dpToPixels(getContext(), 104), -2);
        ilp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(image, ilp);

        // The text is always exactly two lines, ellipsized at the end. It is placed LEFT_OF the
        // image, and its 10dp right padding keeps it off the image.
        contentView = new TextView(getContext());
        contentView.setId(R.id.side_image_card_view);
        contentView.setPadding(0, 0, ViewUtil.dpToPixels(getContext(), 10), 0);
        contentView.setMinLines(2);
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        contentView.setTypeface(Typeface.DEFAULT);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
        lp.addRule(RelativeLayout.LEFT_OF, R.id.image_2);

        root.addView(contentView, lp);

        // Each stat is 60dp wide and sits 6dp below the text. They are chained left to right by
        // id: like, then dislike RIGHT_OF like, then comment RIGHT_OF dislike.
        int btnWidth = ViewUtil.dpToPixels(getContext(), 60);
        RelativeLayout.LayoutParams btnlp, btnlp2, btnlp3;
        likeView = createStatView();
        likeView.setId(R.id.like_view);
        btnlp = new RelativeLayout.LayoutParams(btnWidth, -2);
        btnlp.addRule(RelativeLayout.BELOW, R.id.side_image_card_view);
        btnlp.setMargins(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
        root.addView(likeView, btnlp);
        dislikeView = createStatView();
        dislikeView.setId(R.id.dislike_view);
        btnlp2 = new RelativeLayout.LayoutParams(btnWidth, -2);
        btnlp2.addRule(RelativeLayout.BELOW, R.id.side_image_card_view);
        btnlp2.addRule(RelativeLayout.RIGHT_OF, R.id.like_view);
        btnlp2.setMargins(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
        root.addView(dislikeView, btnlp2);
        commentView = createStatView();
        commentView.setId(R.id.comment_view);
        btnlp3 = new RelativeLayout.LayoutParams(btnWidth, -2);
        btnlp3.addRule(RelativeLayout.BELOW, R.id.side_image_card_view);
        btnlp3.addRule(RelativeLayout.RIGHT_OF, R.id.dislike_view);
        btnlp3.setMargins(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
        root.addView(commentView, btnlp3);

        // The constructor uses whatever data BaseCard holds at this point. When that is null,
        // bindData() shows the placeholder color and sample text.
        refresh();
        bindData();

        root.setOnClickListener(this);
    }

    @Override
    public void bindData(SettingsReader data) {
        // Refreshes after binding so the night filter also reaches the placeholder drawable that
        // bindData() just set.
        this.data = data;
        bindData();
        refresh();
    }

    private void bindData() {
        if (data == null) {
            // 0x11000000 is black with alpha 0x11, a faint grey placeholder. The stat views are
            // left as they are in this branch.
            image.setBackgroundColor(0x11000000);
            contentView.setText("Content [this should be long long long long long long long text, and cut cut cut cut cut here here here here]");
        } else {
            String imgThumbUrl = data.getString("content", "");
            contentView.setText(imgThumbUrl);

            String like = data.getString("like", "");
            // A stat is shown only when its value is non-empty. Because the default is "", a
            // missing key hides the stat.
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
            
            // The placeholder replaces the previous bitmap at once, so an old image is not shown
            // while the new one loads. A late result for an old url is discarded by the callback's
            // url check.
            image.setImageDrawable(new ColorDrawable(0x11000000));
            String imgUrl = data.getString("img");
            ImageCache2.getInstance().loadImage(data, imgUrl, 2, new SideImageCardImageCallback(this));
        }
    }

    @Override
    public View createView() {
        return root;
    }

    /**
     * Re-applies text colors and the three stat icons from the theme. The root background is
     * replaced through setBackgroundKeepPadding.
     */
    @Override
    public void refresh() {
        ThemeResourceManager ti = ThemeResourceManager.getInstance();
        contentView.setTextColor(ti.getColor(414));
        likeView.setTextColor(ti.getColor(435));
        likeView.setCompoundDrawablesWithIntrinsicBounds(ti.loadDrawable(10054), null, null, null);
        dislikeView.setTextColor(ti.getColor(435));
        dislikeView.setCompoundDrawablesWithIntrinsicBounds(ti.loadDrawable(10045), null, null, null);
        commentView.setTextColor(ti.getColor(435));
        commentView.setCompoundDrawablesWithIntrinsicBounds(ti.loadDrawable(10044), null, null, null);

        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(root, ThemeResourceManager.getInstance().loadDrawable(10400));
        // Re-filters the drawable currently showing, whether placeholder or loaded bitmap, and
        // sets it again so the change is displayed.
        if (image != null && image.getDrawable() != null) {
            Drawable imageCopy = image.getDrawable();
            ThemeResourceManager.applyNightFilter(imageCopy);
            image.setImageDrawable(imageCopy);
        }
    }

    /**
     * Builds one single-line, end-ellipsized stat label. Its icon is set later by refresh, with
     * 6dp between icon and text and 6dp of right padding.
     */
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
