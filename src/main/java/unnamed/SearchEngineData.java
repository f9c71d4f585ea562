package unnamed;

/**
 * A search engine of the server's list: 1 name, 2 sn, 3 search URL, 4 icon data, 5 page attribute.
 */
public final class SearchEngineData extends BaseStruct {
    public SearchEngineData(LocalVideoRecord record) {
        super(record);
    }

    public final String getName() {
        return getString(1);
    }

    public final String getSn() {
        return getString(2);
    }

    public final String getUrl() {
        return getString(3);
    }

    public final byte[] getIconData() {
        return getBytes(4);
    }

    public final int getPageAttribute() {
        return getInt(5);
    }
}
