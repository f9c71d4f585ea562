package unnamed;

/**
 * Java 封装，该对象有如下结构
 * string: string type
 */
public final class StringBean extends BaseStruct
{
    public StringBean()
    {
        this("StringBean");
    }

    private StringBean(String stringBean)
    {
        // 74 is passed to BaseStruct as is.
        super(stringBean, 74);
    }

    public StringBean(LocalVideoRecord rec)
    {
        super(rec);
    }

    public final String getString()
    {
        // Field 1; returns an empty string when the field is absent.
        return getString(1);
    }

    public final void setString(String string)
    {
        // Stored as field 1 under the name "string".
        setString(1, "string", string);
    }
}
