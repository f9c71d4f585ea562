/*
 * Holder of one clipboard text shown as a popup row; the text never changes after construction.
 */
package unnamed;

public final class ClipItem
{

    public ClipItem(String text)
    {
        this.text = text;
    }

    public final String getText()
    {
        return text;
    }

    private String text;
}
