package unnamed;

/**
 * A named resource (an icon or an image a page names): 1 name, 2 format (such as "png"), 3 data.
 */
public final class ResourceEntry extends BaseStruct {
    public ResourceEntry(LocalVideoRecord record) {
        super(record);
    }

    public final String getName() {
        return getString(1);
    }

    public final String getFormat() {
        return getString(2);
    }

    public final byte[] getData() {
        return getBytes(3);
    }
}
