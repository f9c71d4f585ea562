/*
 * Menu entry kept by MenuAdapter, holding an id, group, title, icon and enabled, visible and
 * checked flags. Setting visibility always notifies the owning adapter, which is how visibility
 * edits reach the popup list. One String serves as both title and condensed title, and many
 * MenuItem setters return this or null without storing anything.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class MenuItemImpl implements MenuItem {
    /**
     * Package-visible so MenuAdapter.add can assign it directly after construction; it is 0 until
     * then.
     */
    int groupId;

    private int itemId;

    private boolean enabled;

    private boolean visible;

    private boolean checked;

    private String title;

    private Resources resources;

    private MenuAdapter owner;

    private Drawable icon;

    /**
     * The Menu argument is cast to MenuAdapter, so any other Menu fails with ClassCastException.
     * Because setVisible notifies that owner, construction itself triggers a notifyDataSetChanged
     * before the caller has added this item anywhere.
     */
    public MenuItemImpl(Context context, Menu nothing, int id) {
        resources = context.getResources();
        itemId = id;
        owner = (MenuAdapter) nothing;
        setEnabled(true);
        setVisible(true);
    }

    public final boolean collapseActionView() {
        return false;
    }

    public final boolean expandActionView() {
        return false;
    }

    public final ActionProvider getActionProvider() {
        return null;
    }

    public final View getActionView() {
        return null;
    }

    public final char getAlphabeticShortcut() {
        return '\0';
    }

    public final int getGroupId() {
        return groupId;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final Intent getIntent() {
        return null;
    }

    public final int getItemId() {
        return itemId;
    }

    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    public final char getNumericShortcut() {
        return '\0';
    }

    public final int getOrder() {
        return 0;
    }

    public final SubMenu getSubMenu() {
        return null;
    }

    public final CharSequence getTitle() {
        return title;
    }

    public final CharSequence getTitleCondensed() {
        return title;
    }

    public final boolean hasSubMenu() {
        return false;
    }

    public final boolean isActionViewExpanded() {
        return false;
    }

    public final boolean isCheckable() {
        return false;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final MenuItem setActionProvider(ActionProvider actionprovider) {
        return null;
    }

    public final MenuItem setActionView(int i) {
        return null;
    }

    public final MenuItem setActionView(View view) {
        return null;
    }

    public final MenuItem setAlphabeticShortcut(char c) {
        return this;
    }

    public final MenuItem setCheckable(boolean flag) {
        return this;
    }

    public final MenuItem setChecked(boolean flag) {
        checked = flag;
        return this;
    }

    public final MenuItem setEnabled(boolean flag) {
        enabled = flag;
        return this;
    }

    /**
     * If the resource lookup throws, the exception is swallowed and the previous icon stays.
     */
    public final MenuItem setIcon(int i) {
        try {
            icon = resources.getDrawable(i);
        } catch (Exception e) {
        }
        return this;
    }

    public final MenuItem setIcon(Drawable drawable) {
        icon = drawable;
        return this;
    }

    public final MenuItem setIntent(Intent intent) {
        return this;
    }

    public final MenuItem setNumericShortcut(char c) {
        return this;
    }

    public final MenuItem setOnActionExpandListener(
            android.view.MenuItem.OnActionExpandListener onactionexpandlistener) {
        return null;
    }

    public final MenuItem setOnMenuItemClickListener(
            android.view.MenuItem.OnMenuItemClickListener onmenuitemclicklistener) {
        return this;
    }

    public final MenuItem setShortcut(char c, char c1) {
        return this;
    }

    public final void setShowAsAction(int i) {
    }

    public final MenuItem setShowAsActionFlags(int i) {
        return null;
    }

    /**
     * Unlike the CharSequence overload there is no null guard; the resolved string replaces the
     * title, which also changes getTitleCondensed.
     */
    public final MenuItem setTitle(int i) {
        title = resources.getString(i);
        return this;
    }

    /**
     * A null title is ignored, keeping the previous one; any other value is stored through
     * toString.
     */
    public final MenuItem setTitle(CharSequence charsequence) {
        if (charsequence != null)
            title = charsequence.toString();
        return this;
    }

    /**
     * Writes the same field as setTitle, so the condensed title and the full title are always
     * equal.
     */
    public final MenuItem setTitleCondensed(CharSequence charsequence) {
        if (charsequence != null)
            title = charsequence.toString();
        return this;
    }

    /**
     * Notifies the owner even when the flag is unchanged; the constructor sets owner before its
     * own call, so the owner is always present here.
     */
    public final MenuItem setVisible(boolean flag) {
        visible = flag;
        owner.notifyDataSetChanged();
        return this;
    }
}
