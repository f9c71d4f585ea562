package unnamed;

/**
 * One server parameter: 1 key, 2 value.
 */
public final class ParamItem extends BaseStruct {
    public ParamItem(LocalVideoRecord record) {
        super(record);
    }

    public final String getKey() {
        return getString(1);
    }

    public final String getValue() {
        return getString(2);
    }
}
