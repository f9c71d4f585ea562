/*
 * Receives the chosen menu item, or null when the clicked row held something else.
 */
package com.uc.browser.core.homepage.card.view.menu;

import unnamed.MenuItem2;

public interface MenuItemListener
{
    void onMenuItemSelected(final MenuItem2 item);
}
