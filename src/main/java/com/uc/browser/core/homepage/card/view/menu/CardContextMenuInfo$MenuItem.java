package com.uc.browser.core.homepage.card.view.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ThemeResourceManager;

/**
 * One menu row: title at the left, optional sub text at the right and an icon at the far right,
 * all vertically centered.
 */
public class CardContextMenuInfo$MenuItem extends FrameLayout
{
    private Context context;
    private TextView titleView;
    private TextView subTextView;
    private ImageView iconView;

    public CardContextMenuInfo$MenuItem(final Context context) {
        super(context);
        this.context = context;
        final ThemeResourceManager instance = ThemeResourceManager.getInstance();
        final int dimensionPixelSize2 = instance.getDimensionPixelSize2(2131296600);
        final int dimensionPixelSize3 = instance.getDimensionPixelSize2(2131296601);
        final int dimensionPixelSize4 = instance.getDimensionPixelSize2(2131296602);
        final int dimensionPixelSize5 = instance.getDimensionPixelSize2(2131296603);
        final int dimensionPixelSize6 = instance.getDimensionPixelSize2(2131296606);
        final int dimensionPixelSize7 = instance.getDimensionPixelSize2(2131296609);
        final int dimensionPixelSize8 = instance.getDimensionPixelSize2(2131296607);
        // The sub text's right margin reserves the icon width, the icon's right margin and extra
        // spacing, so sub text never overlaps the icon.
        final int n = dimensionPixelSize5 + dimensionPixelSize7 + instance.getDimensionPixelSize2(2131296608);
        // Full title width, used while no sub text is shown. measureWidth uses the same sum.
        final int n2 = instance.getDimensionPixelSize2(2131296604) + instance.getDimensionPixelSize2(2131296605);
        final int dimensionPixelSize9 = instance.getDimensionPixelSize2(2131296605);
        this.titleView = new TextView(this.context);
        this.subTextView = new TextView(this.context);
        this.iconView = new ImageView(this.context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, dimensionPixelSize2);
        layoutParams.leftMargin = dimensionPixelSize6;
        layoutParams.rightMargin = dimensionPixelSize6;
        // 19 is LEFT | CENTER_VERTICAL. The 21 used below is RIGHT | CENTER_VERTICAL.
        layoutParams.gravity = 19;
        this.titleView.setLayoutParams(layoutParams);
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, dimensionPixelSize2);
        layoutParams2.leftMargin = dimensionPixelSize8;
        layoutParams2.rightMargin = n;
        layoutParams2.gravity = 21;
        this.subTextView.setLayoutParams(layoutParams2);
        this.subTextView.setMaxWidth(dimensionPixelSize9);
        final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(dimensionPixelSize5, dimensionPixelSize5);
        layoutParams3.rightMargin = dimensionPixelSize7;
        layoutParams3.gravity = 21;
        this.iconView.setLayoutParams(layoutParams3);
        // Unit 0 means pixels. These sizes must stay in sync with the ones measureWidth uses.
        this.titleView.setTextSize(0, dimensionPixelSize3);
        this.titleView.setTypeface(Typeface.DEFAULT);
        this.titleView.setSingleLine();
        this.titleView.setGravity(16);
        this.subTextView.setTextSize(0, dimensionPixelSize4);
        this.subTextView.setTypeface(Typeface.DEFAULT);
        this.subTextView.setSingleLine();
        this.subTextView.setGravity(16);
        this.addView(this.titleView);
        this.addView(this.subTextView);
        this.addView(this.iconView);
        this.titleView.setMaxWidth(n2);
        this.subTextView.setMaxWidth(dimensionPixelSize9);
        // Sub text and icon start as GONE (8). setSubText and setIconVisible show them per item.
        this.subTextView.setVisibility(8);
        this.iconView.setVisibility(8);
        final ThemeResourceManager instance2 = ThemeResourceManager.getInstance();
        this.iconView.setBackgroundDrawable(instance2.loadDrawable(10052));
        this.titleView.setTextColor(ThemeResourceManager.getColor(452));
        this.subTextView.setTextColor(ThemeResourceManager.getColor(453));
        this.setBackgroundDrawable(instance2.loadDrawable(10412));
    }

    public final void setIconVisible(final boolean b) {
        int visibility;
        if (b) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        this.iconView.setVisibility(visibility);
    }

    /**
     * When e(text) fails, the sub text is hidden and the title takes both slots. Otherwise the
     * title keeps only its own slot. Example: a 200 title slot and an 80 sub slot give 280 without
     * sub text and 200 with it.
     */
    public void setSubText(final String text) {
        final ThemeResourceManager instance = ThemeResourceManager.getInstance();
        final int dimensionPixelSize2 = instance.getDimensionPixelSize2(2131296604);
        final int dimensionPixelSize3 = instance.getDimensionPixelSize2(2131296605);
        this.subTextView.setText(text);
        if (!com.google.android.gcm.a.e(text)) {
            this.titleView.setMaxWidth(dimensionPixelSize3 + dimensionPixelSize2);
            this.subTextView.setVisibility(8);
        }
        else {
            this.titleView.setMaxWidth(dimensionPixelSize2);
            this.subTextView.setVisibility(0);
        }
    }

    public void setText(final String text) {
        this.titleView.setText(text);
    }
}
