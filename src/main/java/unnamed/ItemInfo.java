/*
 * Plain mutable record of one item's id, offset, size, name, status, progress and priority.
 */
package unnamed;

final class ItemInfo {
    public int id;
    public int offset;
    public int size;
    public String name;
    public int status;
    public int progress;
    public int priority;
}
