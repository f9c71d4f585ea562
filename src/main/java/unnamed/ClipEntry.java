package unnamed;

/**
 * One stored clip of the clipboard history: its text in field 1.
 */
public final class ClipEntry extends BaseStruct
{
    public ClipEntry(String text)
    {
        super("ClipEntry", 49);
        setString(1, "text", text);
    }

    public ClipEntry(LocalVideoRecord record)
    {
        super(record);
    }

    public final String getText()
    {
        return getString(1);
    }
}
