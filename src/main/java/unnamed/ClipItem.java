package unnamed;

/**
 * Text of one popup row. It is null when the stored entry at that index was null.
 */
public final class ClipItem
{

    public ClipItem(String s)
    {
        text = s;
    }

    public final String getText()
    {
        return text;
    }

    private String text;
}
