package unnamed;

/**
 * One entry of BannerSetting's ignore list: field 1 holds the value of a banner the user closed.
 */
public final class IgnoreMd5Item extends BaseStruct {
    public IgnoreMd5Item(String name) {
        super(0, name, 2);
    }

    public IgnoreMd5Item(LocalVideoRecord record) {
        super(record);
    }

    public final String getValue() {
        return getString(1);
    }

    public final void setValue(String value) {
        setString(1, "value", value);
    }
}
