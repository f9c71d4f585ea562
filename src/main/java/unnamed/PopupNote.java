/*
 * Holds a single piece of note text carried by PopupData.
 */
package unnamed;

public final class PopupNote {
    public CharSequence text = null;
}
