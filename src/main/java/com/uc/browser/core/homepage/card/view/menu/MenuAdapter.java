/*
 * Base adapter for context menus: subclasses give the rows and a width, while it holds the anchor
 * point set by ContextMenuDialog.showAt and the click forwarder.
 */
package com.uc.browser.core.homepage.card.view.menu;

import android.content.Context;
import android.graphics.Point;
import android.widget.BaseAdapter;

public abstract class MenuAdapter extends BaseAdapter
{
    protected Context context;
    private Point offset;
    private ListenerForwarder bridge;
    
    public MenuAdapter(final Context context) {
        this.context = context;
        this.offset = new Point(0, 0);
    }
    
    public abstract float measureWidth();
    
    public final void setOffset(final int x, final int y) {
        this.offset.x = x;
        this.offset.y = y;
    }
    
    public final void setBridge(final ListenerForwarder bridge) {
        this.bridge = bridge;
    }
    
    public final Point getOffset() {
        return this.offset;
    }
    
    public final ListenerForwarder getBridge() {
        return this.bridge;
    }
    
    /**
     * -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, which tells a ListView not to recycle these rows.
     */
    @Override
    public int getItemViewType(final int n) {
        return -1;
    }
}
