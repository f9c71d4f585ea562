/*
 * Plain holder pairing a title, a ParamMap, a position and a ListItem.
 */
package unnamed;

public final class ItemEntry {
    public String title;
    public ParamMap info;
    public int position;
    public ListItem item;
}
