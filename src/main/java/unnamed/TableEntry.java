/*
 * Menu table record pairing an id with display text and a flags value, all fixed at construction.
 */
package unnamed;

public final class TableEntry {

    public final String text;

    public final int id;

    public final int flags;

    public TableEntry(int i, String s) {
        text = s;
        id = i;
        flags = 0;
    }

    public TableEntry(int i, String s, byte subEntry) {
        text = s;
        id = i;
        flags = 0x71000;
    }
}
