package unnamed;

/**
 * One banner message from the "bc_msg" config item: 1 id, 2 key (a newer message with the same key
 * replaces the older), 3 display name, 4 the message page (a KeywordResponse record).
 */
public final class BannerItem extends BaseStruct {
    public BannerItem(LocalVideoRecord record) {
        super(record);
    }

    public final int getId() {
        return getInt(1);
    }

    public final int getKey() {
        return getInt(2);
    }

    public final String getDisplayName() {
        return getString(3);
    }

    public final KeywordResponse getData() {
        StructField page = struct.getField(4);
        return page instanceof LocalVideoRecord ? new KeywordResponse((LocalVideoRecord) page) : new KeywordResponse();
    }
}
