/*
 * Accessors for one video entry, kept in a BaseStruct by field number: 1 name, 2 uri, 3 icon uri,
 * 5 from, 6 size, 7 last modified, 8 result time, 9 duration and 10 played flag. The uri is used
 * as a file path. A from of 0 puts an entry in the pending list and 1 puts it in the finished
 * list; ScanManager.onItem sets 1 for the common scan.
 */
package unnamed;

public final class LocalVideoItem extends BaseStruct {
    public LocalVideoItem() {
        this("LocalVideoItem");
    }

    private LocalVideoItem(String str) {
        super(str, 69);
    }

    /**
     * Wraps a stored record, as LocalVideoDataTable.getAll does for each entry it reads.
     */
    public LocalVideoItem(LocalVideoRecord protoDescriptor) {
        super(protoDescriptor);
    }

    public final String getName() {
        return getString(1);
    }

    public final void setFrom(int i) {
        super.setInt(5, "from", i);
    }

    public final void setSize(long j) {
        super.setLong(6, "size", j);
    }

    public final void setName(String str) {
        super.setString(1, "name", str);
    }

    public final void setHasPlayed(boolean z) {
        super.setBoolean(10, "hasPlayed", z);
    }

    public final String getUri() {
        return getString(2);
    }

    public final void setLastModified(long j) {
        super.setLong(7, "lastModified", j);
    }

    public final void setUri(String str) {
        super.setString(2, "uri", str);
    }

    public final String getIconUri() {
        return getString(3);
    }

    /**
     * The result time is what the recent checks in LocalVideoManager compare with
     * System.currentTimeMillis(), and what both comparators sort on.
     */
    public final void setResultTime(long j) {
        super.setLong(8, "resultTime", j);
    }

    public final void setIconUri(String str) {
        super.setString(3, "iconUri", str);
    }

    public final int getFrom() {
        return getInt(5);
    }

    public final void setDuration(long j) {
        super.setLong(9, "duration", j);
    }

    public final long getSize() {
        return getLong(6);
    }

    public final long getResultTime() {
        return getLong(8);
    }

    public final long getDuration() {
        return getLong(9);
    }

    public final boolean isHasPlayed() {
        return getBoolean(10);
    }
}
