/*
 * Builds a text-only card with six fixed lines of HTML content above a one-line caption from ext_1
 * and ext_2, stacked in a vertical LinearLayout. The constructor themes the views and shows
 * placeholder text. bindData stores the reader and reruns updateText to fill both views. refresh
 * reapplies theme colours and the container background.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.browser.core.homepage.card.view.BaseCard;

import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

public final class TextCard extends BaseCard {
    private LinearLayout container = new LinearLayout(getContext());
    private TextView contentView;
    private TextView extView;

    public TextCard(Context context) {
        super(context);
        this.container.setOrientation(1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        this.contentView = new TextView(getContext());
        this.contentView.setMaxLines(6);
        // Min and max lines are both six, so the content area keeps one height whatever the text
        // length.
        this.contentView.setMinLines(6);
        this.contentView.setTextSize(1, 14.0f);
        this.contentView.setTypeface(Typeface.DEFAULT);
        this.container.addView(this.contentView, layoutParams);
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
        // data is still null here, so this only writes the loading and placeholder texts.
        updateText();
        this.container.setOnClickListener(this);
    }

    private void updateText() {
        if (this.data == null) {
            this.contentView.setText("Loading..");
            this.extView.setText("EXT-1 路 EXT-2");
            return;
        }
        String string = this.data.getString("content", "");
        // Empty or missing content leaves the previous text in place. A card rebound to a reader
        // without content keeps its earlier content or "Loading..".
        if (com.google.android.gcm.AppUtils.isNotEmpty(string)) {
            this.contentView.setText(Html.fromHtml(string));
        }
        String string2 = this.data.getString("ext_1", "");
        String string3 = this.data.getString("ext_2", "");
        this.extView.setVisibility(0);
        // Caption: "A" and "B" give "A . B", and one non-empty value is shown alone. When both are
        // empty the caption is GONE rather than blank.
        if (string2.length() > 0 && string3.length() > 0) {
            this.extView.setText(string2 + " . " + string3);
        } else if (string2.length() > 0) {
            this.extView.setText(string2);
        } else if (string3.length() > 0) {
            this.extView.setText(string3);
        } else {
            this.extView.setVisibility(8);
        }
    }

    /**
     * Every bind rewrites both texts from the new reader; a null reader puts back the loading and
     * placeholder texts.
     */
    @Override
    public final void bindData(SettingsReader settingsReader) {
        this.data = settingsReader;
        updateText();
    }

    @Override
    public final void refresh() {
        ThemeResourceManager themeResourceManager = ThemeResourceManager.getInstance();
        this.contentView.setTextColor(ThemeResourceManager.getColor(414));
        this.extView.setTextColor(ThemeResourceManager.getColor(435));
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(this.container, themeResourceManager.loadDrawable(10400));
    }

    @Override
    public final View createView() {
        return this.container;
    }
}
