package com.uc.browser.core.homepage.card.view.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.MenuItem2;
import unnamed.ScreenSize;
import unnamed.ThemeResourceManager;

/**
 * List adapter for a card's context menu. Rows keep insertion order, because addItem appends
 * without sorting by sortOrder.
 */
public final class CardContextMenuInfo extends MenuAdapter {
    MenuItemListener listener;
    private ArrayList items = new ArrayList();

    public CardContextMenuInfo(final Context context) {
        super(context);
    }

    /**
     * Convenience overload. n becomes the row's sortOrder, which getItemId reports as the row id.
     */
    public final void addItem(final int n, final String s) {
        final MenuItem2 item = new MenuItem2();
        item.name = s;
        item.sortOrder = n;
        this.addItem(item);
    }

    /**
     * A null listener only drops the bridge. The old listener field stays set, but with no bridge
     * the dialog forwards no selection.
     */
    public final void setListener(final MenuItemListener listener) {
        if (listener != null) {
            this.listener = listener;
            this.setBridge(new ListenerForwarder(this));
        }
        else {
            this.setBridge(null);
        }
    }

    /**
     * Returns the widest row, capped at screen width minus twice the side margin and never below
     * the minimum width. Example: screen 720 and margin 20 give a cap of 680, so a 700-pixel row
     * yields 680.
     */
    @Override
    public final float measureWidth() {
        final ThemeResourceManager instance = ThemeResourceManager.getInstance();
        final float n = instance.getDimensionPixelSize2(2131296611);
        float max;
        if (this.items == null) {
            max = n;
        }
        else {
            max = 0.0f;
            final int dimensionPixelSize2 = instance.getDimensionPixelSize2(2131296601);
            final int dimensionPixelSize3 = instance.getDimensionPixelSize2(2131296602);
            final int dimensionPixelSize4 = instance.getDimensionPixelSize2(2131296603);
            final int dimensionPixelSize5 = instance.getDimensionPixelSize2(2131296606);
            final int dimensionPixelSize6 = instance.getDimensionPixelSize2(2131296609);
            final int dimensionPixelSize7 = instance.getDimensionPixelSize2(2131296607);
            final int dimensionPixelSize8 = instance.getDimensionPixelSize2(2131296608);
            final int n4 = ScreenSize.width - (dimensionPixelSize5 << 1);
            final int n5 = instance.getDimensionPixelSize2(2131296604);
            final int n6 = n5 + instance.getDimensionPixelSize2(2131296605);
            final int n7 = instance.getDimensionPixelSize2(2131296605);
            final Iterator<MenuItem2> iterator = this.items.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                final MenuItem2 next = iterator.next();
                // Each row is measured with a throwaway TextView that uses the row view's text
                // size, typeface and single-line mode, so the measured width matches what is
                // drawn.
                final TextView textView = new TextView(this.context);
                textView.setTextSize(0, dimensionPixelSize2);
                textView.setTypeface(Typeface.DEFAULT);
                textView.setSingleLine();
                textView.setText(next.name);
                // AT_MOST with n6 mirrors the title's full max width in the row view, so a long
                // title is measured as truncated.
                textView.measure(View.MeasureSpec.makeMeasureSpec(n6, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(ScreenSize.height, Integer.MIN_VALUE));
                float n8 = textView.getMeasuredWidth() + dimensionPixelSize5 + dimensionPixelSize5;
                // When sub text is present, its width is added together with its left margin and
                // the extra right spacing, matching the row view's layout.
                if (com.google.android.gcm.a.e(next.selectedValue)) {
                    final TextView textView2 = new TextView(this.context);
                    textView2.setTextSize(0, dimensionPixelSize3);
                    textView2.setTypeface(Typeface.DEFAULT);
                    textView2.setSingleLine();
                    textView2.setText(next.selectedValue);
                    textView2.measure(View.MeasureSpec.makeMeasureSpec(n7, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(ScreenSize.height, Integer.MIN_VALUE));
                    n8 += textView2.getMeasuredWidth() + dimensionPixelSize7 + dimensionPixelSize8;
                }
                float n9;
                // Kind 2 rows show the icon, so the icon size is added on top of the icon margin.
                if (next.getKind() == 2) {
                    n9 = n8 + dimensionPixelSize6 + dimensionPixelSize4;
                }
                else {
                    n9 = n8 + dimensionPixelSize6;
                }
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
            // Rows narrower than the minimum still get the minimum width.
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
            // Item ids are sortOrder values, not positions, so two items may share an id.
            n = ((MenuItem2) this.items.get(index)).sortOrder;
        }
        return n;
    }

    /**
     * Reused rows may still show the previous item's sub text or icon, so every field is reset on
     * each call.
     */
    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        CardContextMenuInfo$MenuItem item;
        if (view == null) {
            item = new CardContextMenuInfo$MenuItem(this.context);
        }
        else {
            item = (CardContextMenuInfo$MenuItem)view;
        }
        final MenuItem2 menuItem2 = (MenuItem2)this.getItem(n);
        item.setText(menuItem2.name);
        item.setSubText(menuItem2.selectedValue);
        item.setIconVisible(menuItem2.getKind() == 2);
        return item;
    }
}
