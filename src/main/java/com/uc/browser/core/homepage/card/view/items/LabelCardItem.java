/*
 * Builds a text card row with a small icon and a title that can carry two tag labels. The
 * constructor only stores defaults; setLayoutType, setTextSize, setMaxLines and setVerticalPadding
 * change them, and initViews then builds the views from those values and runs refresh and
 * updateContent. Until initViews runs, container, icon and title are null, so bindData, refresh
 * and createView need it to have been called. layoutType picks the icon form and placement;
 * colorMode picks how refresh colors the title.
 */
package com.uc.browser.core.homepage.card.view.items;

import com.uc.browser.R;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.browser.core.homepage.card.view.BaseCard;

import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

/**
 * 带一个 title 的卡片
 */
public final class LabelCardItem extends BaseCard {

    /**
     * 0 draws a theme-colored dot, 1 a 13dp theme icon over a placeholder, 2 hides the icon; other
     * values get no icon styling in initViews or refresh.
     */
    private int layoutType;
    private RelativeLayout container;
    private ImageView icon;
    private TextView title;

    private int iconSize;
    private int textSize;
    private int maxLines;
    private int titleMarginLeft;
    private int verticalPadding;
    private int colorMode;

    //
    // Constructors
    //

    public LabelCardItem(Context context) {
        // iconSize 2 and titleMarginLeft 5 are plain pixel counts; setLayoutType replaces
        // iconSize, and for types 0 and 1 also titleMarginLeft, with dp conversions.
        super(context);
        this.layoutType = 0;
        this.iconSize = 2;
        this.textSize = 14;
        this.maxLines = 2;
        this.titleMarginLeft = 5;
        this.verticalPadding = 4;
        this.colorMode = 0;
    }

    private void updateContent() {
        if (this.data == null) {
            this.title.setText("Loading..");
        } else {
            final float pixelSize = ViewUtil.dpToPixels(getContext(), 11);
            this.title.setText(this.data.getString("content", ""));

            TagLabel tag = new TagLabel(this.data.getString("tag_text_1", ""), this.data.getInt("tag_style_1", 1), pixelSize, getContext());
            this.title.setLabel(tag, 0);
            tag = new TagLabel(this.data.getString("tag_text_2", ""), this.data.getInt("tag_style_2", 1), pixelSize, true, getContext());
            this.title.setLabel(tag, 2);

            // Calling refresh after binding reapplies colors using the new record's highLight
            // value.
            refresh();
        }
    }

    @Override
    public final void bindData(SettingsReader data) {
        this.data = data;

        updateContent();
    }

    public final void setLayoutType(int layoutType) {
        this.layoutType = layoutType;

        // Only sizes and colorMode are stored; nothing is rebuilt, so a call after initViews
        // changes neither the icon size nor the title margin.
        switch (layoutType) {
            case 0:
                this.iconSize = ViewUtil.dpToPixels(getContext(), 4);
                this.titleMarginLeft = ViewUtil.dpToPixels(getContext(), 4);
                this.colorMode = 0;
                break;

            case 1:
                this.iconSize = ViewUtil.dpToPixels(getContext(), 13);
                this.titleMarginLeft = ViewUtil.dpToPixels(getContext(), 5);
                this.colorMode = 1;
                break;

            // Used for type 2 and any other value; colorMode and titleMarginLeft keep their
            // previous values.
            default:
                this.iconSize = ViewUtil.dpToPixels(getContext(), 2);
                break;
        }
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public final void setMaxLines(int max) {
        this.maxLines = max;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void refresh() {
        ThemeResourceManager theme = ThemeResourceManager.getInstance();
        // Without data, or with highLight missing, highLight is 0, so color mode 0 uses the normal
        // title color 414; highLight 1 switches to 432.
        int highLight = 0;
        if (data != null) {
            highLight = data.getInt("highLight", 0);
        }

        if (colorMode == 0) {
            if (highLight == 1) {
                ThemeResourceManager.getInstance();
                this.title.setTextColor(ThemeResourceManager.getColor(432));
            } else {
                ThemeResourceManager.getInstance();
                this.title.setTextColor(ThemeResourceManager.getColor(414));
            }

        } else if (colorMode == 1) {
            this.title.setTextColor(ThemeResourceManager.getColor(434));
        } else {
            this.title.setTextColor(ThemeResourceManager.getColor(414));
        }
        this.title.refreshLabels();

        // Type 0 paints an oval in theme color 433 as the icon's background; type 1 loads theme
        // drawable 10211 over the grey placeholder from initViews.
        if (this.layoutType == 0) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.getPaint().setColor(ThemeResourceManager.getColor(433));
            this.icon.setBackgroundDrawable(shapeDrawable);

        } else if (this.layoutType == 1) {
            this.icon.setImageDrawable(theme.loadDrawable(10211));
        }

        final Drawable background = theme.loadDrawable(10400);
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(this.container, background);
    }

    @Override
    public final View createView() {
        return this.container;
    }

    public final void initViews() {
        this.container = new RelativeLayout(getContext());
        this.container.setOnClickListener(this);

        this.icon = new ImageView(getContext());
        this.icon.setId(R.id.card_icon);
        // iconSize is read once here, so setLayoutType has to run before initViews for its sizes
        // to apply.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.iconSize, this.iconSize);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        this.title = new TextView(getContext());
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        // Equal min and max lines make the title always take maxLines lines, 2 by default,
        // reserving that height even for one-line text.
        this.title.setMaxLines(maxLines);
        this.title.setMinLines(maxLines);
        this.title.setEllipsize(TextUtils.TruncateAt.END);
        this.title.setTypeface(Typeface.DEFAULT);

        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.card_icon);
        titleParams.leftMargin = this.titleMarginLeft;

        switch (this.layoutType) {
            case 0:
                // Passing 0 removes the CENTER_VERTICAL rule added above; the icon is then placed
                // by ALIGN_TOP and a 6dp top margin, beside the title's 4dp top padding.
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.ALIGN_TOP);
                params.topMargin = ViewUtil.dpToPixels(getContext(), 6);

                titleParams.topMargin = ViewUtil.dpToPixels(getContext(), 0);
                this.title.setPadding(0, ViewUtil.dpToPixels(getContext(), 4), 0, 0);
                this.title.setLineSpace(1f);
                break;

            case 1:
                ColorDrawable placeHolder = new ColorDrawable(0x11000000);
                this.icon.setImageDrawable(placeHolder);
                break;

            case 2:
                params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                params.addRule(RelativeLayout.ALIGN_TOP);
                this.icon.setVisibility(View.GONE);
                params.topMargin = ViewUtil.dpToPixels(getContext(), 4);

                titleParams.topMargin = ViewUtil.dpToPixels(getContext(), 0);
                titleParams.addRule(RelativeLayout.RIGHT_OF, -1);
                this.title.setPadding(0, ViewUtil.dpToPixels(getContext(), 6), 0, 0);
                this.title.setLineSpace(0.8f);
                break;
        }

        this.container.addView(this.icon, params);
        this.container.addView(this.title, titleParams);

        // verticalPadding is in dp: the default 4 gives 4dp above and below, or 2dp after
        // setVerticalPadding.
        int paddingHeight = ViewUtil.dpToPixels(getContext(), this.verticalPadding);
        this.container.setPadding(0, paddingHeight, 0, paddingHeight);

        // refresh comes first so colors and background are set even while data is null;
        // updateContent then shows "Loading.." or fills in the record.
        refresh();
        updateContent();
    }

    public final void setVerticalPadding() {
        // Takes effect only if called before initViews, which reads verticalPadding once.
        this.verticalPadding = 2;
    }
}
