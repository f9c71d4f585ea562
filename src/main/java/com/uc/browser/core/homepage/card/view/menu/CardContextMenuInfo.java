/*
 * Supplies the rows of a card's context menu and works out how wide the popup must be to fit them.
 * Items are appended as MenuItem2 records, and getView binds each one to a MenuItem row that shows
 * a title, an optional sub text and, for kind 2 items, an icon. measureWidth sizes each row off
 * screen with TextViews built from the same dimension resources the row layout uses, so the two
 * must be changed together. setListener wraps the caller's MenuItemListener in a
 * ListenerForwarder, which the dialog calls when a row is clicked.
 */
package com.uc.browser.core.homepage.card.view.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.uc.browser.R;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.MenuItem2;
import unnamed.ScreenSize;
import unnamed.ThemeResourceManager;

public final class CardContextMenuInfo extends MenuAdapter {
    /**
     * ListenerForwarder reads this field again on every click, so replacing it takes effect
     * without a new bridge.
     */
    MenuItemListener listener;
    /**
     * Rows appear in the order they were added; nothing here sorts by sortOrder.
     */
    private ArrayList items = new ArrayList();

    public CardContextMenuInfo(final Context context) {
        super(context);
    }

    /**
     * The value n becomes the item's sortOrder, which getItemId later reports as the row id.
     */
    public final void addItem(final int n, final String s) {
        final MenuItem2 item = new MenuItem2();
        item.name = s;
        item.sortOrder = n;
        this.addItem(item);
    }

    public final void setListener(final MenuItemListener listener) {
        // A non-null listener installs a new forwarder. Null only removes the bridge, so clicks
        // reach no one, and it leaves the listener field as it was.
        if (listener != null) {
            this.listener = listener;
            this.setBridge(new ListenerForwarder(this));
        }
        else {
            this.setBridge(null);
        }
    }

    @Override
    public final float measureWidth() {
        final ThemeResourceManager instance = ThemeResourceManager.getInstance();
        // This is the floor on the result: the menu is never narrower than this, even when the
        // list is empty or every label is short.
        final float n = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimen);
        float max;
        if (this.items == null) {
            max = n;
        }
        else {
            max = 0.0f;
            final int dimensionPixelSize2 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size2);
            final int dimensionPixelSize3 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size3);
            final int dimensionPixelSize4 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size4);
            final int dimensionPixelSize5 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size5);
            final int dimensionPixelSize6 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size6);
            final int dimensionPixelSize7 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size7);
            final int dimensionPixelSize8 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size8);
            // This is the cap for any one row: the screen width minus twice the title's side
            // margin.
            final int n4 = ScreenSize.width - (dimensionPixelSize5 << 1);
            final int n5 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n5);
            // This is the widest the title may be, the same limit MenuItem gives the title when no
            // sub text is shown. The sub text's own cap is n7.
            final int n6 = n5 + instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n6);
            final int n7 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n6);
            final Iterator<MenuItem2> iterator = this.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                final MenuItem2 next = iterator.next();
                // A throwaway TextView, styled like the row's title, is measured at most n6 wide,
                // so a long label counts only as wide as the row allows.
                final TextView textView = new TextView(this.context);
                textView.setTextSize(0, dimensionPixelSize2);
                textView.setTypeface(Typeface.DEFAULT);
                textView.setSingleLine();
                textView.setText(next.name);
                textView.measure(View.MeasureSpec.makeMeasureSpec(n6, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(ScreenSize.height, Integer.MIN_VALUE));
                // Title width plus the left and right margins MenuItem sets on the title.
                float n8 = textView.getMeasuredWidth() + dimensionPixelSize5 + dimensionPixelSize5;
                if (com.google.android.gcm.AppUtils.isNotEmpty(next.selectedValue)) {
                    final TextView textView2 = new TextView(this.context);
                    textView2.setTextSize(0, dimensionPixelSize3);
                    textView2.setTypeface(Typeface.DEFAULT);
                    textView2.setSingleLine();
                    textView2.setText(next.selectedValue);
                    textView2.measure(View.MeasureSpec.makeMeasureSpec(n7, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(ScreenSize.height, Integer.MIN_VALUE));
                    // Sub text adds its measured width (at most n7), its left margin and the extra
                    // gap that MenuItem adds to its right margin.
                    n8 += textView2.getMeasuredWidth() + dimensionPixelSize7 + dimensionPixelSize8;
                }
                float n9;
                // Every row reserves the icon's right margin. Kind 2 rows also reserve the icon's
                // own width, the same test getView uses to show the icon.
                if (next.getKind() == 2) {
                    n9 = n8 + dimensionPixelSize6 + dimensionPixelSize4;
                }
                else {
                    n9 = n8 + dimensionPixelSize6;
                }
                // Only a wider row can raise the result, and a row wider than n4 is clamped to n4.
                // Example: a title 100 wide with two 10 margins gives 120; sub text 40 plus gaps
                // of 5 and 5 gives 170; an icon margin of 8 gives 178; a kind 2 icon 20 wide gives
                // 198. On a 720 screen n4 is 700, so 198 stands.
                if (n9 <= max) {
                    continue;
                }
                if (n9 > n4) {
                    max = n4;
                }
                else {
                    max = n9;
                }
            }
            // The floor is applied last, so with a floor n of 150 the example above returns 198,
            // while an empty list returns 150.
            if (!(max > n)) {
                max = n;
            }
        }
        return max;
    }

    public final void addItem(final MenuItem2 menuItem2) {
        this.items.add(menuItem2);
    }

    @Override
    public final int getCount() {
        int size;
        if (this.items == null) {
            size = 0;
        }
        else {
            size = this.items.size();
        }
        return size;
    }

    @Override
    public final Object getItem(final int index) {
        Object value;
        if (this.items == null) {
            value = null;
        }
        else {
            value = this.items.get(index);
        }
        return value;
    }

    @Override
    public final long getItemId(final int index) {
        long n;
        if (this.items == null) {
            n = 0L;
        }
        else {
            // The id is the sortOrder given at add time, so two items added with the same order
            // share an id.
            n = ((MenuItem2) this.items.get(index)).sortOrder;
        }
        return n;
    }

    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        MenuItem item;
        // Any view the list passes in is cast to MenuItem and reused; otherwise a new row is
        // built.
        if (view == null) {
            item = new MenuItem(this.context);
        }
        else {
            item = (MenuItem)view;
        }
        final MenuItem2 menuItem2 = (MenuItem2)this.getItem(n);
        item.setText(menuItem2.name);
        item.setSubText(menuItem2.selectedValue);
        // The sub text and icon are set on every bind, so a reused row never keeps the previous
        // item's state.
        item.setIconVisible(menuItem2.getKind() == 2);
        return item;
    }

    /**
     * Lays out one menu row: the title is pinned left, the sub text and icon are pinned right, and
     * all are vertically centred in a fixed-height FrameLayout.
     */
    public static class MenuItem extends FrameLayout
    {
        private Context context;
        private TextView titleView;
        private TextView subTextView;
        private ImageView iconView;

        public MenuItem(final Context context) {
            super(context);
            this.context = context;
            final ThemeResourceManager instance = ThemeResourceManager.getInstance();
            final int dimensionPixelSize2 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_menu_item_dimension_pixel_size2);
            final int dimensionPixelSize3 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size2);
            final int dimensionPixelSize4 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size3);
            final int dimensionPixelSize5 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size4);
            final int dimensionPixelSize6 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size5);
            final int dimensionPixelSize7 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size6);
            final int dimensionPixelSize8 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size7);
            // The sub text's right margin is the icon's width, the icon's right margin and one
            // more gap, so the sub text ends left of where the icon sits.
            final int n = dimensionPixelSize5 + dimensionPixelSize7 + instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_dimension_pixel_size8);
            final int n2 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n5) + instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n6);
            final int dimensionPixelSize9 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n6);
            this.titleView = new TextView(this.context);
            this.subTextView = new TextView(this.context);
            this.iconView = new ImageView(this.context);
            // -2 is WRAP_CONTENT, and the height is the fixed row height. Gravity 19 is
            // CENTER_VERTICAL|LEFT here, and 21 below is CENTER_VERTICAL|RIGHT.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, dimensionPixelSize2);
            layoutParams.leftMargin = dimensionPixelSize6;
            layoutParams.rightMargin = dimensionPixelSize6;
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
            // Text size unit 0 means pixels, so sizes match the measuring TextViews in
            // measureWidth.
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
            // The sub text and icon start as GONE (8); getView turns them on for each item through
            // setSubText and setIconVisible.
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
            // 0 is VISIBLE and 8 is GONE, so a hidden icon takes no space in the layout.
            if (b) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            this.iconView.setVisibility(visibility);
        }

        /**
         * When isNotEmpty(text) fails, the sub text is hidden and the title takes both slots. Otherwise the
         * title keeps only its own slot. Example: a 200 title slot and an 80 sub slot give 280 without
         * sub text and 200 with it.
         */
        public void setSubText(final String text) {
            final ThemeResourceManager instance = ThemeResourceManager.getInstance();
            final int dimensionPixelSize2 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n5);
            final int dimensionPixelSize3 = instance.getDimensionPixelSize2(R.dimen.card_context_menu_info_n6);
            this.subTextView.setText(text);
            if (!com.google.android.gcm.AppUtils.isNotEmpty(text)) {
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
}
