package unnamed;

/**
 * One config group to poll: 1 key, 2 URL, 3 recycle in seconds, 4 expiry in seconds.
 */
public final class ResItem extends BaseStruct {
    public ResItem(LocalVideoRecord record) {
        super(record);
    }

    public final String getKey() {
        return getString(1);
    }

    public final String getUrl() {
        return getString(2);
    }

    public final int getRecycle() {
        return getInt(3);
    }

    public final int getExpire() {
        return getInt(4);
    }
}
