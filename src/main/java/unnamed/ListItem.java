/*
 * Item record with a name, optional subtitle, state, priority, timestamp and tag, holding its
 * CardLoadListener owner weakly. Each new item takes the next value of a static counter as its id,
 * so ids follow creation order from 0.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ListItem implements Comparable {
    public Object tag;
    String name;
    int state;
    private WeakReference ownerRef;
    boolean flagged;
    public int priority;
    public long timestamp;
    String subtitle;
    public int id;
    
    private static int nextId = 0;

    public ListItem(final String name, final CardLoadListener owner) {
        this.state = 0;
        this.flagged = false;
        this.priority = -1;
        this.name = name;
        // Held weakly, so getOwner returns null once the owner has been collected.
        this.ownerRef = new WeakReference<CardLoadListener>(owner);
        this.id = nextId++;
    }
    
    public ListItem(final String name, final CardLoadListener owner, final String subtitle) {
        this.state = 0;
        this.flagged = false;
        this.priority = -1;
        this.name = name;
        this.ownerRef = new WeakReference<CardLoadListener>(owner);
        this.subtitle = subtitle;
        this.id = nextId++;
    }
    
    public final CardLoadListener getOwner() {
        return ((CardLoadListener) this.ownerRef.get());
    }

    /**
     * Every pair compares equal, so a stable sort leaves the items in their existing order.
     */
    public final int compareTo(Object other) {
        return 0;
    }
}
