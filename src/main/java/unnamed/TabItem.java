/*
 * Holds a tab's label, drawn by TabBar, and its reported value.
 */
package unnamed;

public final class TabItem {
    public int value;
    public String label;

    public TabItem(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
