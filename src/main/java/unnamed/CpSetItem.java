package unnamed;

/**
 * One cp parameter: 1 name, 2 value, 3 the comma-separated values it may take.
 */
public final class CpSetItem extends BaseStruct {
    public CpSetItem(LocalVideoRecord record) {
        super(record);
    }

    public final String getName() {
        return getString(1);
    }

    public final String getValue() {
        return getString(2);
    }

    public final String getValueList() {
        return getString(3);
    }
}
