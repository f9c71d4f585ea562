/*
 * Builds a home-page card with a header line, a right-aligned extra line, and two side-by-side
 * rate tiles, each showing a currency prefix, a price and a change value. The constructor builds
 * the whole view tree once into container, which createView returns. bindData reads string fields
 * from a SettingsReader, fills the texts and sets deltaAUp and deltaBUp. refresh then applies
 * theme colours, choosing each delta colour from those flags, so it must run after any flag
 * change. Taps on a tile reach onClick, which passes that tile's URL to the listener in
 * listenerRef.
 */
package com.uc.browser.core.homepage.card.view.items;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import com.uc.browser.R;

import com.uc.browser.core.homepage.card.view.BaseCard;
import com.uc.browser.core.homepage.card.view.CardClickListener;
import com.uc.browser.core.homepage.card.view.LinearLayoutEx;

import unnamed.SettingsReader;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil;

public final class ExchangeRateCard extends BaseCard {

    /**
     * Root of the card; every other view built here is a descendant of it.
     */
    private RelativeLayout container;
    private TextView contentText;
    private TextView extraText;

    private View divider;

    private LinearLayoutEx ratesLayout;

    private RelativeLayout rateALayout;
    private RelativeLayout rateBLayout;
    
    /**
     * refresh reads these direction flags to pick the delta colour. They start as A up and B down
     * until bindData parses the deltas.
     */
    private boolean deltaAUp = true;
    private boolean deltaBUp = false;

    /**
     * When hasDivider is false no view with id divider_5 exists, so RelativeLayout ignores the
     * content text's BELOW rule and that text sits at the top.
     */
    public ExchangeRateCard(Context context, boolean hasDivider)
    {
        super(context);

        container = new RelativeLayout(getContext());

        if (hasDivider) {
            // divider
            this.divider = new View(getContext());
            this.divider.setId(R.id.divider_5);
            // The divider is padded 16dp on each side and is one pixel high through its layout
            // params.
            int paddingLeft = ViewUtil.dpToPixels(getContext(), 16);
            this.divider.setPadding(paddingLeft, 0, paddingLeft, 0);
            container.addView(this.divider, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        // content
        int contentHeight = ViewUtil.dpToPixels(getContext(), 30);
        // contentText has no id, so no sibling is positioned relative to it; it is one line in a
        // fixed 30dp-high row.
        contentText = new TextView(getContext());
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        contentText.setMaxLines(1);
        contentText.setMinLines(1);
        contentText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, contentHeight);
        contentParams.addRule(RelativeLayout.BELOW, R.id.divider_5);
        container.addView(contentText, contentParams);

        // ext 1
        extraText = new TextView(getContext());
        extraText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        extraText.setMaxLines(1);
        extraText.setMinLines(1);
        // The id is required because the rates row is anchored BELOW extra_text; changing it would
        // move the tiles.
        extraText.setId(R.id.extra_text);
        extraText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        RelativeLayout.LayoutParams ext_1_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, contentHeight);
        // extraText is aligned to the right edge of the container with no vertical rule, so it
        // sits on the top row.
        ext_1_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(extraText, ext_1_Params);

        // rates
        this.ratesLayout = new LinearLayoutEx(getContext());
        this.ratesLayout.setGap(ViewUtil.dpToPixels(getContext(), 10));
        this.ratesLayout.setId(R.id.rates_layout);
        int padding = ViewUtil.dpToPixels(getContext(), 8);
        this.ratesLayout.setPadding(0, 0, 0, padding);
        RelativeLayout.LayoutParams ratesParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratesParams.addRule(RelativeLayout.BELOW, R.id.extra_text);
        container.addView(this.ratesLayout, ratesParams);

        // rate A
        rateALayout = createRateLayout();
        this.ratesLayout.addView(rateALayout);
        // Both tiles send clicks to this card's onClick, which tells them apart by object
        // identity.
        rateALayout.setOnClickListener(this);
        // rate B
        rateBLayout = createRateLayout();
        this.ratesLayout.addView(rateBLayout);
        rateBLayout.setOnClickListener(this);

        // Applies theme colours once so the card is coloured before any data is bound.
        refresh();
    }

    @Override
    public final void bindData(SettingsReader data) {
        // data is stored before the null check, so binding null clears what onClick reads while
        // the shown texts keep their old values.
        this.data = data;

        if (this.data == null) {
            return;
        }

        contentText.setText(this.data.getString("content", ""));
        String ext1 = this.data.getString("ext_1", "");
        String ext2 = this.data.getString("ext_2", "");
        // ext_2 is appended after two spaces only when it is non-empty. For example, ext_1
        // "Updated" and ext_2 "10:00" give "Updated  10:00".
        if (!TextUtils.isEmpty(ext2)) {
            ext1 += "  " + this.data.getString("ext_2", "");
        }
        extraText.setText(ext1);

        String rateA = this.data.getString("rateA", "");
        String deltaA = this.data.getString("deltaA", "");
        // The prefix falls back to "$" for tile A and "€" for tile B when the currency key is
        // missing.
        String prefixA = this.data.getString("currencyA", "$");
        try {
            // A leading "+" counts as up without parsing; otherwise the value must parse to a
            // positive float. "0.35" is up, while "-0.12" and "0" are down. An empty or
            // non-numeric delta throws, the exception is caught, and the flag keeps its earlier
            // value.
            deltaAUp = deltaA.startsWith("+") || Float.valueOf(deltaA) > 0;
        }
        catch (Exception e) {}
        setRateTexts(rateALayout, prefixA, rateA, deltaA);

        String rateB = this.data.getString("rateB", "");
        String deltaB = this.data.getString("deltaB", "");
        String prefixB = this.data.getString("currencyB", "€");
        try {
            // Same rule as tile A: "+" prefix or a positive number means up.
            deltaBUp = deltaB.startsWith("+") || Float.valueOf(deltaB) > 0;
        }
        catch (Exception e) {}
        
        setRateTexts(rateBLayout, prefixB, rateB, deltaB);

        // Recolours the card so each delta colour matches the flags just computed.
        refresh();
    }

    /**
     * Finds the three children by the ids createRateLayout assigns, so the layout passed in must
     * come from createRateLayout.
     */
    private static void setRateTexts(RelativeLayout layout, String prefix, String price, String delta) {
        TextView pricePrefixText = (TextView) layout.findViewById(R.id.price_prefix_text);
        pricePrefixText.setText(prefix);
        TextView priceText = (TextView) layout.findViewById(R.id.price_text);
        priceText.setText(price);
        TextView deltaText = (TextView) layout.findViewById(R.id.delta_text);
        deltaText.setText(delta);
    }

    /**
     * The prefix and price get fixed theme colours; the delta gets one of two theme colours,
     * chosen by up.
     */
    private static void setRateColors(RelativeLayout layout, boolean up) {
        ThemeResourceManager theme = ThemeResourceManager.getInstance();
        TextView pricePrefixText = (TextView) layout.findViewById(R.id.price_prefix_text);
        pricePrefixText.setTextColor(theme.getColor(447));
        TextView priceText = (TextView) layout.findViewById(R.id.price_text);
        priceText.setTextColor(theme.getColor(414));
        TextView deltaText = (TextView) layout.findViewById(R.id.delta_text);
        if (up) {
            deltaText.setTextColor(theme.getColor(448));
        }
        else {
            deltaText.setTextColor(theme.getColor(449));
        }
    }

    /**
     * Builds one tile: a 40dp prefix, 55dp tall, on the left; a bold price to its right, 8dp from
     * the top; the delta under the price. Both tiles reuse the same child ids, but lookups stay
     * correct because findViewById searches only within the tile.
     */
    private RelativeLayout createRateLayout() {
        RelativeLayout layout = new RelativeLayout(getContext());
        
        TextView pricePrefixText = new TextView(getContext());
        pricePrefixText.setId(R.id.price_prefix_text);
        pricePrefixText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        pricePrefixText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        int prefixPadding = ViewUtil.dpToPixels(getContext(), 6);
        // The right padding is twice the left (6dp and 12dp), which spaces the prefix away from
        // the price.
        pricePrefixText.setPadding(prefixPadding, 0, prefixPadding * 2, 0);
        layout.addView(pricePrefixText, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                ViewUtil.dpToPixels(getContext(), 55)));
        
        TextView price = new TextView(getContext());
        price.setId(R.id.price_text);
        price.setTypeface(Typeface.DEFAULT_BOLD);
        price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        priceParams.topMargin = ViewUtil.dpToPixels(getContext(), 8);
        priceParams.addRule(RelativeLayout.RIGHT_OF, R.id.price_prefix_text);
        layout.addView(price, priceParams);
        
        TextView deltaText = new TextView(getContext());
        deltaText.setId(R.id.delta_text);
        deltaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, R.id.price_prefix_text);
        textParams.addRule(RelativeLayout.BELOW, R.id.price_text);
        layout.addView(deltaText, textParams);
        
        return layout;
    }

    @Override
    public final View createView() {
        return container;
    }

    @Override
    public final void refresh() {
        // Every colour and background comes from the theme, so calling refresh again repaints the
        // card for the current theme.
        ThemeResourceManager theme = ThemeResourceManager.getInstance();
        if (divider != null) {
            divider.setBackgroundColor(theme.getColor(451));
        }
        contentText.setTextColor(theme.getColor(410));
        extraText.setTextColor(theme.getColor(435));
        setRateColors(rateALayout, deltaAUp);
        setRateColors(rateBLayout, deltaBUp);
        // Both tiles get the same theme drawable as their background.
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(rateALayout, theme.getDrawable2(10400));
        com.google.android.gcm.AppUtils.setBackgroundKeepPadding(rateBLayout, theme.getDrawable2(10400));
    }

    @Override
    public final void onClick(View view) {
        // view - rate A/B layouts
        if (this.listenerRef == null || this.listenerRef.get() == null || data == null) {
            return;
        }
        // A tile acts on a tap only when its key (urlA or urlB) is present in data; otherwise the
        // tap is ignored.
        if (view == rateALayout && data.getString("urlA", null) != null) {
            ((CardClickListener) this.listenerRef.get()).onCardClicked(data.getString("urlA", ""),
                    this);
        }
        else if (view == rateBLayout && data.getString("urlB", null) != null) {
            ((CardClickListener) this.listenerRef.get()).onCardClicked(data.getString("urlB", ""),
                    this);
        }
    }
}
