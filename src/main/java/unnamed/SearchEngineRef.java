package unnamed;

/**
 * An engine named by a search category: 1 name, 2 sn (names may repeat, the pair is unique), 3 default flag (1 for the category's default).
 */
public final class SearchEngineRef extends BaseStruct {
    public SearchEngineRef(LocalVideoRecord record) {
        super(record);
    }

    public final String getName() {
        return getString(1);
    }

    public final String getSn() {
        return getString(2);
    }

    public final int getDefaultFlag() {
        return getInt(3);
    }
}
