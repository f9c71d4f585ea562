/*
 * Passes a clicked row from the dialog to the owner's current listener. Anything that is not a
 * MenuItem2 arrives as null, and nothing happens when no listener is set.
 */
package com.uc.browser.core.homepage.card.view.menu;

import unnamed.MenuItem2;

public final class ListenerForwarder
{
    private CardContextMenuInfo owner;
    
    ListenerForwarder(final CardContextMenuInfo owner) {
        this.owner = owner;
    }
    
    public final void onSelected(final Object o) {
        if (this.owner.listener != null) {
            if (o instanceof MenuItem2) {
                this.owner.listener.onMenuItemSelected((MenuItem2)o);
            }
            else {
                this.owner.listener.onMenuItemSelected(null);
            }
        }
    }
}
