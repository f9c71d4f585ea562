/*
 * Accessors for a scanned path entry kept in a BaseStruct: field 1 holds the path and field 2 its
 * last-modified time. ScanManager hands each entry of a finished scan's entry map to the store's
 * addVideo.
 */
package unnamed;

public final class LocalVideoPath extends BaseStruct {
    public LocalVideoPath() {
        this("LocalVideoPath");
    }

    private LocalVideoPath(String str) {
        super(str, 70);
    }

    public LocalVideoPath(LocalVideoRecord protoDescriptor) {
        super(protoDescriptor);
    }

    public final String getPath() {
        return getString(1);
    }

    public final void setLastModified(long j) {
        super.setLong(2, "lastModified", j);
    }

    public final void setPath(String str) {
        super.setString(1, "path", str);
    }

    public final long getLastModified() {
        return getLong(2);
    }
}
