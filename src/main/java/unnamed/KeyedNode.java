/*
 * Singly linked list node carrying a short tag and a text value, chained through next.
 */
package unnamed;

public final class KeyedNode {
    public KeyedNode next = null;
    public short tag;
    public String text;

    public KeyedNode(short tag, String text) {
        this.tag = tag;
        this.text = text;
    }
}
