/*
 * Adapts a growing list of menu items for a popup list: the add overloads wrap titles in
 * MenuItemImpl and append them in call order, and getCount rebuilds the visible subset that
 * getItem and getView index into. Once setDialog has linked a PopupMenuDialog, each
 * notifyDataSetChanged shows or hides that dialog and sizes its list from the dialog's itemWidth,
 * which getView raises to the widest measured title. Visibility changes flow back here, because
 * every MenuItemImpl calls its owner's notifyDataSetChanged from setVisible. Many Menu and
 * ContextMenu operations only return a fixed value or this.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.uc.browser.R;

import java.util.Iterator;
import java.util.Vector;

public final class MenuAdapter extends BaseAdapter implements ContextMenu {
    /**
     * Every added item in insertion order, visible or not; created lazily on the first add, so
     * null means nothing was ever added.
     */
    private Vector items;

    /**
     * Visible items only, rebuilt by each getCount call; positions passed to getItem and getView
     * index this list.
     */
    private Vector visibleItems;

    private int visibleCount;

    private Context context;

    /**
     * State specs for the title ColorStateList: a view whose state contains all three listed
     * states gets the first colour, and the empty second row matches every state, so it supplies
     * the colour otherwise.
     */
    private int stateColors[][] = { new int[] { 0x10100a7,
            0x101009e, 0x10100a6 }, new int[0] };

    private PopupMenuDialog dialog;
    
    public MenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Lets the next rendering pass re-measure titles from zero, so the list can shrink; the dialog
     * must have been set first.
     */
    public final void resetWidth() {
        dialog.itemWidth = 0;
    }

    public final void setDialog(PopupMenuDialog popupmenudialog) {
        dialog = popupmenudialog;
    }

    public final MenuItem add(int i) {
        return add(-1, -1, -1, i);
    }

    /**
     * The first argument becomes the group id and the second the item id; the title comes from the
     * string resource l.
     */
    public final MenuItem add(int i, int j, int k, int l) {
        return add(i, j, k,
                context.getResources().getString(l));
    }

    /**
     * The MenuItemImpl constructor already calls notifyDataSetChanged through setVisible before
     * the item is appended, so each add notifies twice, the second time with the new item in the
     * list.
     */
    public final MenuItem add(int i, int j, int k, CharSequence charsequence) {
        MenuItemImpl menuitemimpl = new MenuItemImpl(context,
                this, j);
        menuitemimpl.setTitle(charsequence);
        menuitemimpl.groupId = i;
        if (items == null)
            items = new Vector();
        items.add(menuitemimpl);
        notifyDataSetChanged();
        return menuitemimpl;
    }

    public final MenuItem add(CharSequence charsequence) {
        return add(-1, -1, -1, charsequence);
    }

    public final int addIntentOptions(int i, int j, int k, ComponentName componentname,
            Intent intents[], Intent intent, int l, MenuItem menuItems[]) {
        return 0;
    }

    public final SubMenu addSubMenu(int i) {
        return null;
    }

    public final SubMenu addSubMenu(int i, int j, int k, int l) {
        return null;
    }

    public final SubMenu addSubMenu(int i, int j, int k, CharSequence charsequence) {
        return null;
    }

    public final SubMenu addSubMenu(CharSequence charsequence) {
        return null;
    }

    /**
     * Calls getCount first for its side effect of rebuilding visibleItems. The list width is
     * itemWidth plus a third of it, for example 150 px becomes 150 + 50 = 200 px; a missing layout
     * params object is replaced by a new one.
     */
    public final void adjustDialogWidth() {
        getCount();
        if (dialog != null) {
            android.view.ViewGroup.LayoutParams layoutparams = dialog.listView.getLayoutParams();
            if (layoutparams == null)
                layoutparams = new android.view.ViewGroup.LayoutParams(-2, -2);
            layoutparams.width = dialog.itemWidth;
            layoutparams.width = layoutparams.width + dialog.itemWidth / 3;
            dialog.listView.setLayoutParams(layoutparams);
        }
    }

    /**
     * Empties the item list without notifying, so visibleItems keeps its old contents until the
     * next getCount.
     */
    public final void clear() {
        if (items != null)
            items.clear();
    }

    public final void clearHeader() {
    }

    public final void close() {
    }

    /**
     * Linear search over all items, hidden ones included; with duplicate ids the earliest added
     * wins, and items added without an id all share -1.
     */
    public final MenuItem findItem(int i) {
        if (items != null) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                MenuItem menuitem = (MenuItem) iterator.next();
                if (menuitem.getItemId() == i)
                    return menuitem;
            }

        }
        return null;
    }

    /**
     * Rebuilds visibleItems and visibleCount from items and returns the count, for example 4 items
     * with 1 hidden give 3. When nothing was ever added it returns 0 and leaves visibleItems
     * untouched.
     */
    public final int getCount() {
        int count = 0;
        if (items != null) {
            if (visibleItems == null)
                visibleItems = new Vector();
            visibleItems.clear();
            visibleCount = 0;
            Iterator iterator = items.iterator();

            do {
                if (!iterator.hasNext())
                    return visibleCount;
                MenuItem menuitem = (MenuItem) iterator.next();
                if (menuitem.isVisible()) {
                    visibleCount = visibleCount + 1;
                    visibleItems.add(menuitem);
                }
            } while (true);
        }
        return count;
    }

    /**
     * Position i must be below the size reached by the last getCount call, or Vector.elementAt
     * throws.
     */
    public final MenuItem getItem(int i) {
        if (visibleItems == null)
            return null;
        return (MenuItem) visibleItems.elementAt(i);
    }

    public final long getItemId(int i) {
        if (items != null && items.size() != 0)
            return ((MenuItem) items.elementAt(i)).getItemId();
        return -1L;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        TextView textview = (TextView) view;
        if (textview == null) {
            // Only a freshly inflated view gets its background cleared and single-line mode; a
            // recycled view keeps the settings it got when inflated.
            textview = (TextView) LayoutInflater.from(viewgroup.getContext()).inflate(
                    R.layout.menu_adapter_textview, viewgroup, false);
            textview.setBackgroundDrawable(null);
            textview.setBackgroundColor(0);
            textview.setSingleLine();
        }
        MenuItem menuitem = getItem(i);
        if (menuitem != null) {
            textview.setText(menuitem.getTitleCondensed());
            Drawable drawable = menuitem.getIcon();
            if (drawable != null) {
                // The icon is drawn as a square of menu_adapter_dimen above the text, at full
                // alpha when enabled and at 90 of 255, roughly 35 percent, when disabled.
                drawable.setBounds(0, 0, (int) viewgroup.getResources()
                        .getDimension(R.dimen.menu_adapter_dimen), (int) viewgroup.getResources()
                        .getDimension(R.dimen.menu_adapter_dimen));
                
                if (menuitem.isEnabled())
                    drawable.setAlpha(255);
                else
                    drawable.setAlpha(90);
                textview.setCompoundDrawables(null, drawable, null, null);
            }
            if (!menuitem.isVisible()) {
                textview.setVisibility(8);
            } else {
                textview.setVisibility(0);
                android.text.TextPaint textpaint = textview.getPaint();  
                // Width needed is twice the padding plus the title's text width, for example 2 × 8
                // + 120 = 136 px; within getView itemWidth only ever grows.
                int j = 2 * (int) viewgroup.getResources()
                        .getDimension(R.dimen.popup_menu_dialog_padding);
                
                int k = j + (int) textpaint.measureText(menuitem.getTitleCondensed()
                                .toString());
                if (dialog.itemWidth < k)
                    dialog.itemWidth = k;
            }
            int colors[] = new int[2];
            // Colours are fetched from ThemeResourceManager on every bind, so each rendered row
            // uses the colours current at that moment.
            ThemeResourceManager.getInstance();
            colors[0] = ThemeResourceManager.getColor(0x11a);
            ThemeResourceManager.getInstance();
            colors[1] = ThemeResourceManager.getColor(0x119);
            textview.setTextColor(new ColorStateList(stateColors, colors));
        }
        return textview;
    }

    public final boolean hasVisibleItems() {
        return getCount() > 0;
    }

    public final boolean isShortcutKey(int i, KeyEvent keyevent) {
        return false;
    }

    /**
     * Show or hide follows visibleItems as left by the most recent getCount, and adjustDialogWidth
     * then rebuilds it and resizes the list.
     */
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        
        if (dialog != null) {
            if (visibleItems == null
                    || visibleItems.size() == 0)
                dialog.hide();
            else
                dialog.show();
            adjustDialogWidth();
        }
    }

    public final boolean performIdentifierAction(int i, int j) {
        return false;
    }

    public final boolean performShortcut(int i, KeyEvent keyevent, int j) {
        return false;
    }

    public final void removeGroup(int i) {
    }

    public final void removeItem(int i) {
    }

    public final void setGroupCheckable(int i, boolean flag, boolean flag1) {
    }

    public final void setGroupEnabled(int i, boolean flag) {
    }

    /**
     * Each matching item's setVisible notifies this adapter, so a group of n items triggers n
     * notifications.
     */
    public final void setGroupVisible(int i, boolean flag) {
        if (items != null) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                MenuItem menuitem = (MenuItem) iterator.next();
                if (menuitem.getGroupId() == i)
                    menuitem.setVisible(flag);
            }

        }
    }

    public final ContextMenu setHeaderIcon(int i) {
        return this;
    }

    public final ContextMenu setHeaderIcon(Drawable drawable) {
        return this;
    }

    public final ContextMenu setHeaderTitle(int i) {
        return this;
    }

    public final ContextMenu setHeaderTitle(CharSequence charsequence) {
        return this;
    }

    public final ContextMenu setHeaderView(View view) {
        return this;
    }

    public final void setQwertyMode(boolean flag) {
    }

    public final int size() {
        return 0;
    }
}
